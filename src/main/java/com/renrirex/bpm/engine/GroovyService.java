/*
 * Runs a script string against a map of named parameters and returns an object, nothing, or a
 * boolean.
 */
package com.renrirex.bpm.engine;

import java.util.Map;

/**
 * 
 * @功能描述：Groovy脚本服务类
 *
 */
public interface GroovyService {
	public Object executeObject(String script,Map<String, Object> param);
	
	public void execute(String script,Map<String, Object> param);
	
	public boolean executeBoolean(String script,Map<String, Object> param);

}
