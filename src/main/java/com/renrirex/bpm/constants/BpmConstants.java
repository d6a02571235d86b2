package com.renrirex.bpm.constants;

/**
 * <p>Bpm组件静态变量访问接口.<p>
 * 
 */
public interface BpmConstants {
	/**
	 * <p>bpmn后缀.<p>
	 */
	public final String BPMN_SUFFIX = ".bpmn20.xml";
}
