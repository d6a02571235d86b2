/*
 * Stand-in for the platform framework: base of the services called by service and method name.
 * Holds the dao and runs named statements for the blocks of an EiInfo.
 */
package com.renrirex.iplat4j.core.service.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

public class ServiceBase {
	/** page size of a query whose result block carries no paging attributes */
	private static final int DEFAULT_LIMIT = 10;

	private final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(getClass());

	/** the "dao" bean: taken from the running context, or injected when the service is a bean */
	protected Dao dao;

	public ServiceBase() {
		ApplicationContext ctx = PlatApplicationContext.getApplicationContext();
		if (ctx != null && ctx.containsBean("dao")) {
			dao = (Dao) ctx.getBean("dao");
		}
	}

	@Autowired(required = false)
	@Qualifier("dao")
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	protected void log(String msg) {
		logger.debug(msg);
	}

	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo update(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo delete(EiInfo inInfo) {
		return inInfo;
	}

	/** the statement with the conditions of row 0 of the query block into the result block */
	public EiInfo query(EiInfo inInfo, String sqlName) {
		return query(inInfo, sqlName, null, false, null, EiConstant.queryBlock, EiConstant.resultBlock,
				EiConstant.resultBlock);
	}

	/** the same, with the columns of the bean */
	public EiInfo query(EiInfo inInfo, String sqlName, DaoEPBase bean) {
		return query(inInfo, sqlName, bean, false, null, EiConstant.queryBlock, EiConstant.resultBlock,
				EiConstant.resultBlock);
	}

	/**
	 * Runs the select statement with the plain attributes and row 0 of inBlock (the query block
	 * when inBlock is null) as parameters, and puts one page of the rows into outBlock (created when
	 * absent). Paging comes from the attributes offset/limit of outBlock in the request (0 and
	 * 10 when absent; a negative limit reads all rows). countBlock gets the attributes count,
	 * offset and limit. The columns come from meta, else from the bean, else from the rows.
	 * isCount is accepted for the signature; the total is always counted.
	 * Returns inInfo with status 1, or status -1 and the message on an exception.
	 */
	public EiInfo query(EiInfo inInfo, String sqlName, DaoEPBase bean, boolean isCount, EiBlockMeta meta,
			String inBlock, String outBlock, String countBlock) {
		try {
			Map params = queryParams(inInfo, inBlock);
			EiBlock out = inInfo.addBlock(outBlock);
			int offset = intAttr(out, "offset", 0);
			int limit = intAttr(out, "limit", DEFAULT_LIMIT);
			List rows = dao.query(sqlName, params, offset, limit);
			int count = dao.count(sqlName, params);
			out.getRows().clear();
			out.addRows(rows);
			if (meta != null) {
				out.addBlockMeta(meta);
			} else if (bean != null) {
				out.addBlockMeta(bean.eiMetadata);
			} else if (out.getBlockMeta().getMetas().isEmpty() && out.getRowCount() > 0) {
				for (Object key : out.getRow(0).keySet()) {
					out.addMeta(new EiColumn(String.valueOf(key)));
				}
			}
			EiBlock counted = countBlock == null ? out : inInfo.addBlock(countBlock);
			counted.set("count", Integer.valueOf(count));
			counted.set("offset", Integer.valueOf(offset));
			counted.set("limit", Integer.valueOf(limit));
			inInfo.setStatus(1);
			inInfo.setMsg("查询成功，本页" + out.getRowCount() + "条记录，总共" + count + "条记录");
		} catch (Exception e) {
			logger.error("query " + sqlName + " failed", e);
			inInfo.setStatus(-1);
			inInfo.setMsg("查询失败：" + e.getMessage());
		}
		return inInfo;
	}

	/** the plain attributes, overlaid by row 0 of the block */
	private static Map queryParams(EiInfo inInfo, String inBlock) {
		Map params = new HashMap();
		for (Object o : inInfo.getAttr().entrySet()) {
			Map.Entry en = (Map.Entry) o;
			params.put(en.getKey(), en.getValue());
		}
		EiBlock block = inInfo.getBlock(inBlock == null ? EiConstant.queryBlock : inBlock);
		if (block != null && block.getRowCount() > 0) {
			params.putAll(block.getRow(0));
		}
		return params;
	}

	private static int intAttr(EiBlock block, String key, int def) {
		Object v = block.get(key);
		if (v == null || v.toString().trim().length() == 0) {
			return def;
		}
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public EiInfo insert(EiInfo inInfo, String sqlName) {
		return insert(inInfo, sqlName, EiConstant.resultBlock);
	}

	/** runs the insert statement for every row of the block */
	public EiInfo insert(EiInfo inInfo, String sqlName, String blockId) {
		return modify(inInfo, sqlName, blockId, "insert", "新增");
	}

	public EiInfo update(EiInfo inInfo, String sqlName) {
		return update(inInfo, sqlName, EiConstant.resultBlock);
	}

	/** runs the update statement for every row of the block */
	public EiInfo update(EiInfo inInfo, String sqlName, String blockId) {
		return modify(inInfo, sqlName, blockId, "update", "修改");
	}

	public EiInfo delete(EiInfo inInfo, String sqlName) {
		return delete(inInfo, sqlName, EiConstant.resultBlock);
	}

	/** runs the delete statement for every row of the block */
	public EiInfo delete(EiInfo inInfo, String sqlName, String blockId) {
		return modify(inInfo, sqlName, blockId, "delete", "删除");
	}

	private EiInfo modify(EiInfo inInfo, String sqlName, String blockId, String op, String opName) {
		int n = 0;
		try {
			EiBlock block = inInfo.getBlock(blockId);
			if (block != null) {
				for (int i = 0; i < block.getRowCount(); i++) {
					Map row = block.getRow(i);
					if ("insert".equals(op)) {
						dao.insert(sqlName, row);
					} else if ("update".equals(op)) {
						dao.update(sqlName, row);
					} else {
						dao.delete(sqlName, row);
					}
					n++;
				}
			}
			inInfo.setStatus(1);
			inInfo.setMsg(opName + "成功，共" + n + "条记录");
		} catch (Exception e) {
			logger.error(op + " " + sqlName + " failed", e);
			inInfo.setStatus(-1);
			inInfo.setMsg(opName + "失败：" + e.getMessage());
		}
		return inInfo;
	}
}
