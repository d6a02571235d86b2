/*
 * Each distinct script text is compiled once with one shared GroovyShell, and the resulting Script
 * class is cached under the exact text. Every call then creates a fresh Script instance bound to
 * the caller's variables. The three public methods all go through run and differ only in what they
 * do with the result.
 */
package com.renrirex.bpm.engine.groovy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

/**
 * Groovy脚本执行引擎：以给定变量作为脚本绑定执行脚本（如迁移线条件、流程规则表达式）。
 * 同一段脚本只编译一次，每次执行创建新的脚本实例，因此可被多个线程同时使用。
 */
public class GroovyScriptEngine {

	private final GroovyShell shell = new GroovyShell();

	// 脚本文本 -> 编译后的脚本类
	private final Map<String, Class<? extends Script>> scriptClasses = new ConcurrentHashMap<String, Class<? extends Script>>();

	/**
	 * 执行脚本并返回脚本最后一个表达式的值。vars 作为脚本的变量绑定，脚本中对未声明变量的赋值
	 * 会写入 vars；vars 为 null 时脚本没有外部变量。
	 */
	public Object executeObject(String script, Map<String, Object> vars) {
		return run(script, vars);
	}

	/**
	 * 执行脚本，不关心返回值
	 */
	public void execute(String script, Map<String, Object> vars) {
		run(script, vars);
	}

	/**
	 * 执行脚本并按 Groovy 的真值规则把结果转换为布尔值（null、false、0、空串、空集合为 false）
	 */
	public boolean executeBoolean(String script, Map<String, Object> vars) {
		Object result = run(script, vars);
		return DefaultTypeTransformation.castToBoolean(result);
	}

	private Object run(String script, Map<String, Object> vars) {
		// Null, empty or whitespace-only text is rejected before compiling.
		if (script == null || script.trim().length() == 0) {
			throw new IllegalArgumentException("Groovy script is empty");
		}
		Binding binding = (vars == null) ? new Binding() : new Binding(vars);
		// createScript instantiates the cached class with this binding, so no instance or binding
		// is shared between calls.
		Script instance = InvokerHelper.createScript(getScriptClass(script), binding);
		return instance.run();
	}

	private Class<? extends Script> getScriptClass(String script) {
		// Keys are the exact text, so scripts differing only in whitespace get separate entries.
		// Two threads missing at once may both parse the same text; the later put just replaces an
		// equivalent class.
		Class<? extends Script> scriptClass = scriptClasses.get(script);
		if (scriptClass == null) {
			// parse compiles the text into a Script object; only its class is kept, and that
			// parsed instance is never run.
			scriptClass = shell.parse(script).getClass();
			scriptClasses.put(script, scriptClass);
		}
		return scriptClass;
	}
}
