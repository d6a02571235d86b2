/*
 * Lists, closes and deletes delegation records. query turns the enableStatus choice into one flag
 * cell in the query block, pages through EWPC11.queryForPage and rewrites each delegater and
 * accepter cell as code-name. deleteDelegation and closeDelegation rebuild an EWPC11 bean from
 * each selected result row and set its status to Deleted or Closed. Both stamp the login name and
 * current time as reviser and send the bean to the same EWPC11.updateClosed statement. The two
 * private helpers build display strings for process and group values.
 */
package com.renrirex.xservices.ew.pc.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpd01;
import com.renrirex.xservices.ew.pc.domain.EWPC11;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理维护
 *
 */
public class ServiceEWPC11 extends ServiceEPBase {
	/**
	 * 初始化
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 初始化grid的block
		inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(new EWPC11().eiMetadata);
		return inInfo;
	}

	/**
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		this.log("调用EWPC11中query方法开始");
		String enableStatus = inInfo.getBlock(EiConstant.queryBlock)
				.getCellStr(0, "enableStatus");
		// Exactly one of active, expired or closed is set to 1; any other status, including a
		// blank one, sets none of them.
		if ("Running".equals(enableStatus)) {// 生效中
			inInfo.getBlock(EiConstant.queryBlock).setCell(0, "active", "1");
		} else if ("Expired".equals(enableStatus)) {// 已过期
			inInfo.getBlock(EiConstant.queryBlock).setCell(0, "expired", "1");
		} else if ("Closed".equals(enableStatus)) {// 已关闭
			inInfo.getBlock(EiConstant.queryBlock).setCell(0, "closed", "1");
		}
		EiInfo outInfo = super.query(inInfo, "EWPC11.queryForPage");

		for (int i = 0; i < outInfo.getBlock(EiConstant.resultBlock)
				.getRowCount(); i++) {
			// 将代理工号-名称存入
			outInfo.setCell(EiConstant.resultBlock, i, "delegater",
					outInfo.getCellStr(EiConstant.resultBlock, i, "delegater")
							+ "-"
							+ outInfo.getCellStr(EiConstant.resultBlock, i,
									"delegaterName"));
			outInfo.setCell(EiConstant.resultBlock, i, "accepter",
					outInfo.getCellStr(EiConstant.resultBlock, i, "accepter")
							+ "-"
							+ outInfo.getCellStr(EiConstant.resultBlock, i,
									"accepterName"));
		}
		this.log("调用EWPC11中query方法结束");
		return outInfo;
	}

	private String getProcessDefDisplayName(String processDefName,
			String delegateType) {
		this.log("调用EWPC11中getProcessDefDisplayName方法开始");
		// The ALL type returns an empty string before processDefName is looked at.
		if ("ALL".equals(delegateType)) { // 当流程选择了类型是“全部”的时候，显示为空
			return "";
		} else {
			// A null or empty name is returned unchanged, so a null input gives null back.
			if ("".equals(processDefName) || null == processDefName) {
				this.log("调用EWPC11中getProcessDefDisplayName方法结束");
				return processDefName;
			}
			List<String> list = new ArrayList<String>();
			// A value such as P1,P2 becomes the list [P1, P2], which is passed as processKey to
			// EWPC11.queryProcess.
			if (processDefName.contains(",")) {
				String[] processDefNames = processDefName.split(",");
				for (String st : processDefNames) {
					list.add(st);
				}
			} else {
				list.add(processDefName);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("processKey", list);
			List<Tewpd01> pds = super.dao.query("EWPC11.queryProcess", map);
			String ProcessDefDisplayName = "";
			// Names are joined in the order the query returns them, each followed by a comma. The
			// last comma is then cut, so NameA and NameB give NameA,NameB, and no results give an
			// empty string.
			for (Tewpd01 bean : pds) {
				ProcessDefDisplayName = ProcessDefDisplayName
						+ bean.getProcessName() + ",";
			}
			if (ProcessDefDisplayName.length() > 0) {
				ProcessDefDisplayName = ProcessDefDisplayName.substring(0,
						ProcessDefDisplayName.length() - 1);
			}
			this.log("调用EWPC11中getProcessDefDisplayName方法结束");
			return ProcessDefDisplayName;
		}
	}

	private String getGroupDisplayName(String Delegate) {
		this.log("调用EWPC11中getGroupDisplayName方法开始");
		// Null or empty input gives an empty string; any other value is returned exactly as given.
		if ("".equals(Delegate) || Delegate == null) {
			this.log("调用EWPC11中getGroupDisplayName方法结束");
			return "";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupEname", Delegate);

		return Delegate;
	}

	/**
	 * 删除代理数据
	 */
	public EiInfo deleteDelegation(EiInfo inInfo) {
		this.log("调用EWPC11中deleteDelegation方法开始");
		try {
			for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
					.getRowCount(); i++) {
				EWPC11 bean = new EWPC11();
				bean.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				// The row is not removed. Deletion is the status Deleted, written through the same
				// update statement that closing uses.
				bean.setEnableStatus("Deleted");
				bean.setRecRevisor(String.valueOf(UserSession.getLoginName()));
				bean.setRecReviseTime(DateUtils.curDateTimeStr14());
				super.dao.update("EWPC11.updateClosed", bean);
			}
		} catch (Exception e) {
			// A failing row stops the loop with status -1, and rows before it have already been
			// passed to update.
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			return inInfo;
		}
		this.log("调用EWPC11中deleteDelegation方法结束");
		return inInfo;
	}

	/**
	 * 关闭代理数据
	 */
	public EiInfo closeDelegation(EiInfo inInfo) {
		this.log("调用EWPC11中closeDelegation方法开始");
		try {
			for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
					.getRowCount(); i++) {
				EWPC11 bean = new EWPC11();
				bean.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				// Closing differs from deleting only in this status value; the reviser stamp and
				// statement are the same.
				bean.setEnableStatus("Closed");
				bean.setRecRevisor(String.valueOf(UserSession.getLoginName()));
				bean.setRecReviseTime(DateUtils.curDateTimeStr14());
				super.dao.update("EWPC11.updateClosed", bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			return inInfo;
		}
		this.log("调用EWPC11中closeDelegation方法结束");
		return inInfo;
	}

}
