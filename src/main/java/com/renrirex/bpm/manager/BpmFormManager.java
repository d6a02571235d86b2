package com.renrirex.bpm.manager;

/**
 * 流程表单管理 Manager Service
 *
 */
public class BpmFormManager {
	/**
	 * 根据表单Id获取表单对应的url
	 * @param formId
	 * @return formUrl
	 */
	public String getFormUrl(String formId){
		// Returns null for every formId, so callers must handle null.
		return null;
	}

}
