/*
 * Implements GroovyService by handing each of its three calls, with the same script text and
 * variable map, to one GroovyScriptEngine that each instance creates when constructed and keeps
 * for its lifetime.
 */
package com.renrirex.bpm.engine.groovy;

import com.renrirex.bpm.engine.GroovyService;

import java.util.Map;

public class GroovyServiceImpl implements GroovyService  {
    private GroovyScriptEngine gse = new GroovyScriptEngine();


    @Override
    public Object executeObject(String script, Map<String, Object> vars) {
        return gse.executeObject(script,vars);
    }

    @Override
    public void execute(String script, Map<String, Object> vars) {
        gse.execute(script,vars);
    }

    @Override
    public boolean executeBoolean(String script, Map<String, Object> vars) {
        return gse.executeBoolean(script,vars);
    }
}
