/*
 * Maintains the category tree that process definitions are filed under. It reads one category into
 * the request, and it creates or edits a category after checking that no sibling under the same
 * parent already uses its key. It deletes a category only when the category has neither child
 * categories nor process definitions. Reads, edits and deletes go through the dao with tewpd00
 * statements, while creation and the sibling lookup go through the BPM category manager from
 * BpmServiceFactory. Each public method returns the same EiInfo it received.
 */
package com.renrirex.xservices.ew.pd.service;

import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.EiInfoUtil;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpd00;
import com.renrirex.xservices.common.ew.domain.Tewpd01;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class ServiceEWPD00 extends ServiceEPBase
{	
	@Override
	public EiInfo initLoad(EiInfo inInfo)
	{
		return super.initLoad(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo)
	{
		dao.query("tewpd00.query", new HashMap<String,Object>());
		return super.query(inInfo);
	}
	
	/**
	 * Copies the first matching category's id, key, name, description and parent id into top-level
	 * fields of the incoming EiInfo. If no row matches categoryId, the info goes back without
	 * those fields.
	 */
	public EiInfo getCategoryInfo(EiInfo inInfo) {
		this.log("调用EWPD00中getCategoryInfo方法开始");
		String categoryId=inInfo.getString("categoryId");
		Map<String,String> map=new HashMap<String,String>();//新建map
		map.put("id", categoryId);
		List<Tewpd00> list = dao.query("tewpd00.query", map);
		if(CollectionUtils.isNotEmpty(list)){
			inInfo.set("id", list.get(0).getId());
			inInfo.set("categoryKey", list.get(0).getCategoryKey());
			inInfo.set("categoryName", list.get(0).getCategoryName());
			inInfo.set("description", list.get(0).getDescription());
			inInfo.set("parentId", list.get(0).getParentId());
		}
		this.log("调用EWPD00中getCategoryInfo方法结束");
		return inInfo;
	}
	
	public EiInfo saveCategoryInfo(EiInfo inInfo){
		
	this.log("调用EWPD00中saveCategoryInfo方法开始");
	// Row 0 of block categoryInfoA is bound to a Tewpd00. The key check runs before
	// insertCategory, so a duplicate key under the same parent ends in a BpmException and nothing
	// is inserted.
	Tewpd00 tewpd00=(Tewpd00)EiInfoUtil.getBean(inInfo, "categoryInfoA", 0, Tewpd00.class);//A对象	
	
	if(this.getCategory(tewpd00.getParentId(), tewpd00.getCategoryKey()) != null){
		throw new BpmException("同目录下存在相同编码的目录！");
	}
	else {
		//获取BpmCategoryManager实例对象，调用insertCategory方法，实现目录的新建
		BpmServiceFactory.getBpmCategoryManager().insertCategory(
				tewpd00);
		
	}	
	this.log("调用EWPD00中saveCategoryInfo方法结束");
	return inInfo;
	}
	
	/**
	 * 修改目录
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo saveCategoryInfoUpdate(EiInfo inInfo){
		this.log("调用EWPD00中saveCategoryInfoUpdate方法开始");
		Tewpd00 tewpd00=(Tewpd00)EiInfoUtil.getBean(inInfo, "categoryInfoB", 0, Tewpd00.class);//B对象
		// When the key equals the originCategoryKey the form sent, the sibling check is skipped,
		// because the category would otherwise find itself under its own parent and be rejected.
		if(tewpd00.getCategoryKey().equals(inInfo.getString("categoryInfoB-0-originCategoryKey"))){
			//没做任何修改，直接保存
		} else {
			if(this.getCategory(tewpd00.getParentId(), tewpd00.getCategoryKey()) != null){
				throw new BpmException("同目录下存在相同编码的目录！");
			}
		}
		// Reviser and revise time are stamped on every update, whether or not the key changed. The
		// time is the 14-character string from curDateTimeStr14.
		tewpd00.setRecRevisor(String.valueOf(UserSession.getLoginName()));
		tewpd00.setRecReviseTime(DateUtils.curDateTimeStr14()); // 修改时间
		dao.update("tewpd00.update", tewpd00);
		this.log("调用EWPD00中saveCategoryInfoUpdate方法结束");
		return inInfo;
	}
	
	/**
	 * 获取目录实体
	 * @param parentId 父类目录ID
	 * @param name 子类目录编码
	 * @return Tewpd00
	 */
	private Tewpd00 getCategory(String parentId, String name){
		// Scans the parent's direct children for an exact, case-sensitive key match and returns
		// the first hit. It returns null when nothing matches, so an empty child list means no
		// conflict.
		this.log("调用EWPD00中getCategory方法开始");
		List<Tewpd00> subcats = BpmServiceFactory.getBpmCategoryManager().getCategoryInfoByParentId(parentId);
		for (Tewpd00 cat : subcats) {
			if (cat.getCategoryKey().equals(name)) {
				this.log("调用EWPD00中getCategory方法结束");
				return cat;
			}
		}
		this.log("调用EWPD00中getCategory方法结束");
		return null;
	}
	
	/**
	 * 删除目录
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo deleteCategory(EiInfo inInfo) {
		this.log("调用EWPD00中deleteCategory方法开始");
		String categoryId = inInfo.getString("categoryId");
		Map<String,Object> map = new HashMap<String,Object>();
		// The same id goes under both parentid and category, so one map serves the child-category
		// lookup and the process-definition lookup. Deletion is refused with a BpmException while
		// either list is non-empty, and tewpd00.delete runs only after both checks pass.
		map.put("parentid", categoryId);
		map.put("category", categoryId);
		List<Tewpd00> bpmCategoryList = dao.query("EWPD00.querybyparentid",map);
		if(bpmCategoryList.size()!=0){
			throw new BpmException("删除失败,该目录下存在子目录!");
		}
		List<Tewpd01> bpmProcessDefList = dao.query("EWPD01.query",map);
		if(bpmProcessDefList.size()!=0){
			throw new BpmException("删除失败,该目录下存在流程定义!");
		}
		Map<String,String> parameter = new HashMap<String,String>();
		parameter.put("id", categoryId);
		dao.delete("tewpd00.delete", parameter);
		this.log("调用EWPD00中deleteCategory方法结束");
		return inInfo;
	}
}
