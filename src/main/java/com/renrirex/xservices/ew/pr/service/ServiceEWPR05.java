/*
 * Tests a rule by handing it to one of three rule services. testRule stores the rule key and the
 * attributes of the param block under names that depend on ruleType, and sets the matching service
 * ID. It then forwards the whole request through XServiceManager.call and returns that result.
 */
package com.renrirex.xservices.ew.pr.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.util.Map;

/**
 * 测试规则
 */
public class ServiceEWPR05 extends ServiceEPBase{

	/**
	 * Returns the request as received.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo)
	{
		return inInfo;
	}
	
	/**
	 * 测试规则执行效果
	 * @param inInfo 入参
	 * <ul>
	 * <li>String:ruleKey 规则key</li>
	 * <li>String:ruleType 规则类型（PROCESS-流程触发规则、BRANCH-分支判定规则、PARTICIPANT-参与者提取规则）</li>
	 * <li>block:param 参数对象（取其属性）</li>
	 * </ul>
	 * @return EiInfo 规则服务调用结果
	 */
	public EiInfo testRule(EiInfo inInfo)
	{
		String ruleKey = inInfo.getString("ruleKey");
		// The attributes of the param block become the rule's parameter map, passed on whole.
		Map<?, ?> param =inInfo.getBlock("param").getAttr();
		String ruleType = inInfo.getString("ruleType");
		// Each rule type writes its own pair of keys and its own target service. For any other
		// ruleType nothing is set here, and the request goes to XServiceManager.call as received.
		if ("PROCESS".equals(ruleType)) {
			inInfo.set("processRuleKey", ruleKey);
			inInfo.set("processRuleParam", param);
			inInfo.set(EiConstant.serviceId, "S_EW_64");
		} else if ("BRANCH".equals(ruleType)) {
			inInfo.set("branchRuleKey", ruleKey);
			inInfo.set("branchRuleParam", param);
			inInfo.set(EiConstant.serviceId, "S_EW_65");
		} else if ("PARTICIPANT".equals(ruleType)) {
			inInfo.set("participantRuleKey", ruleKey);
			inInfo.set("participantRuleParam", param);
			inInfo.set(EiConstant.serviceId, "S_EW_66");
		}
		return XServiceManager.call(inInfo);
	}
}
