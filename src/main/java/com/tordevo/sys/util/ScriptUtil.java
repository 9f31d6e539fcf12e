/*
 * Runs script text through javax.script engines looked up by name from one shared
 * ScriptEngineManager. evalScript returns the value of a single evaluation. loadScript evaluates a
 * script so that its functions are defined, then returns the engine only when it can call them.
 * execScript uses that engine, as an Invocable, to call a function by name. An unknown engine name
 * yields null rather than an error.
 */
package com.tordevo.sys.util;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptUtil {
	
	private static final ScriptEngineManager ENGINE_MANAGER = new ScriptEngineManager();
	
	/**
	 * Compared with Class.toString(), which puts "class " before the name, so the prefix belongs
	 * in the constant.
	 */
	private static final String WEB_JAVASCRIPT_DATE_CLASSNAME = "class sun.org.mozilla.javascript.internal.NativeDate";
	
	public static Object evalScript(String engineName, String script) throws ScriptException {
		ScriptEngine engine = ENGINE_MANAGER.getEngineByName(engineName);
		if(null == engine) {
			return null;
		}
		return engine.eval(script);
	}
	
	/**
	 * The script always runs, but the engine comes back only if it implements Invocable; otherwise
	 * the result is null.
	 */
	public static Object loadScript(String engineName, String script) throws ScriptException {
		ScriptEngine engine = ENGINE_MANAGER.getEngineByName(engineName);
		if(null == engine) {
			return null;
		}
		engine.eval(script);
		
		if(engine instanceof Invocable) {
			return engine;
		}
		
		return null;
	}
	
	public static <T> T loadScript(String engineName, String script, Class<T> clz) throws ScriptException {
		Object obj = loadScript(engineName, script);
		if(null == obj) {
			return null;
		}
		
		// A type the engine does not fit gives null instead of a ClassCastException;
		// Invocable.class passes for any engine loadScript returns.
		if(clz.isAssignableFrom(obj.getClass())) {
			return (T) obj;
		}
		
		return null;
	}
	
	public static Object execScript(Invocable invo, String funcName, Object[] param) throws ScriptException, NoSuchMethodException {
		Object retValue = null;
		// A null argument array is treated as a call with no arguments.
		if(null == param)
			param = new Object[0];
		
		switch(param.length) {
			case 0 :
				retValue = invo.invokeFunction(funcName);
				break;
			case 1 :
				retValue = invo.invokeFunction(funcName, param[0]);
				break;
			case 2 :
				retValue = invo.invokeFunction(funcName, param[0], param[1]);
				break;
			case 3 :
				retValue = invo.invokeFunction(funcName, param[0], param[1], param[2]);
				break;
			case 4 :
				retValue = invo.invokeFunction(funcName, param[0], param[1], param[2], param[3]);
				break;
			case 5 :
				retValue = invo.invokeFunction(funcName, param[0], param[1], param[2], param[3], param[4]);
				break;
			case 6 :
				retValue = invo.invokeFunction(funcName, param[0], param[1], param[2], param[3], param[4], param[5]);
				break;
			case 7 :
				retValue = invo.invokeFunction(funcName, param[0], param[1], param[2], param[3], param[4], param[5], param[6]);
				break;
			case 8 :
				retValue = invo.invokeFunction(funcName, param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7]);
				break;
			case 9 :
				retValue = invo.invokeFunction(funcName, param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7], param[8]);
				break;
			default :
				retValue = invo.invokeFunction(funcName, param);
				break;
		}
		
		if(null != retValue && WEB_JAVASCRIPT_DATE_CLASSNAME.equals(retValue.getClass().toString())) {
			
		}
		
		return retValue;
	}

}
