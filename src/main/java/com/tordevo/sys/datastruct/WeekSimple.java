/*
 * Wraps a single non-container value for the weak-type tree, storing lists and maps as their JSON
 * text rather than as containers.
 */
package com.tordevo.sys.datastruct;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevo.sys.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 弱类型 -- 非容器类型
 */
class WeekSimple extends Var implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a non-null value is set; isNull still reports false in that state.
	 */
	private Object priValue = null;
	
	public WeekSimple(){
		
	}

	public WeekSimple(Object object){
		setValue(object);
	}
	
	@SuppressWarnings("unchecked")
	void setValue(Object object){
		// Null input leaves any earlier value in place.
		if (null == object) {
			return;
		}

		if (object instanceof List) {
			// A List or Map is stored as JSON text, so getObject returns a String for it, not the
			// collection.
			JSONArray arr = new JSONArray((List<Object>) object);
			priValue = arr.toString();
			return;
		}

		if (object instanceof Map) {
			JSONObject obj = new JSONObject((Map<String, Object>) object);
			priValue = obj.toString();
			return;
		}

		priValue = object;
	}
	
	Object getValue(){
		// Dates are formatted as text here for JSON output, while getObject returns the Date
		// itself.
		if(priValue instanceof Date){
			return DateUtil.getFormat((Date)priValue,"yyyy-MM-dd HH:mm:ss");
		}else{
			return priValue;
		}
	}
	
	public boolean isObject() {
		return false;
	}
	
	public boolean isArray() {
		return false;
	}
	
	public boolean isBasicType() {
		return true;
	}
	
	public boolean isNull(){
		return false;
	}
	
	public void foreach(IVarForeachHandler handler){}

	public void clear(){
		priValue = null;
	}
	
	public Object getObject(){
		return priValue;
	}
	
	public void addAll(Var var) {}
	
	public String toString(){
		// A value that was never set prints as an empty string, not "null".
		if(null == priValue){
			return "";
		}
		return priValue.toString();
	}
	
	public String toXml(boolean include){
		if(null == priValue){
			return "";
		}
		return priValue.toString();
	}
}
