/*
 * Holds string keys mapped to Var values and converts between Java maps, JSON, XML and plain
 * objects. Input maps are wrapped value by value through fromObject. toJson, toXml and getObject
 * walk the entries and recurse into nested arrays and objects. Entries follow HashMap order, so
 * the order of iteration, JSON and XML output is not fixed. A lookup of a missing key returns null
 * here, unlike WeekArray, which returns an undefined value.
 */
package com.tordevo.sys.datastruct;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.config.FastJsonConfig;
import com.tordevo.sys.exception.WeektypeCastException;
import com.tordevo.sys.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 弱类型 -- 容器封装
 */
public class WeekObject extends Var implements Serializable{

	private static final Logger log = LoggerFactory.getLogger(WeekObject.class);

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set here and replaced, not nulled, by clear and by null input; isNull still guards against
	 * null.
	 */
	private Map<String, Var> priMap = new HashMap<String, Var>(16);
	
	public WeekObject(){
		
	}
	
	public WeekObject(Object object){
		setValue(object);
	}
	
	@SuppressWarnings("unchecked")
	void setValue(Object object){
		Map<String,Object> tempMap = null;
		if(null == object){
			priMap = new HashMap<String, Var>(16);
			return;
		}
		// Any non-Map input is logged as a cast failure, and the method returns with the map
		// unchanged.
		if(object instanceof Map){
			tempMap = (Map<String,Object>)object;
		}else{
			try {
				throw new WeektypeCastException("C0");
			} catch (WeektypeCastException e) {
				log.error("类型转换失败. ",e);
				e.printStackTrace();
			}
			return;
		}
		
		// Entries are added on top of the current map, so existing keys that are absent from the
		// input remain, and matching keys are replaced.
		Iterator<String> tempMapKeyIt = tempMap.keySet().iterator();
		
		while(tempMapKeyIt.hasNext()){
			String key = tempMapKeyIt.next();
			priMap.put(key, fromObject(tempMap.get(key)));
		}
	}

	public void setValue(String key,Object object){
		priMap.put(key,fromObject(object));
	}

	Var getValue(String key){
		// A missing key gives null, so callers must check the result before use.
		if(priMap.containsKey(key)){
			return priMap.get(key);
		}else{
			return null;
		}
	}
	
	Var removeValue(String key){
		// Returns the removed value, or null when the key is absent.
		Var wt = priMap.get(key);
		if(null != wt){
			priMap.remove(key);
		}
		
		return wt;
	}
	
	public boolean isObject() {
		return true;
	}

	public boolean isArray() {
		return false;
	}

	public boolean isBasicType() {
		return false;
	}
	
	public boolean isNull(){
		// An empty map counts as null, so foreach does nothing on an empty object.
		return null == priMap || priMap.isEmpty();
	}
	
	public void foreach(IVarForeachHandler handler){
		if(isNull()){
			return;
		}
		if(null == handler){
			return;
		}
		Iterator<String> keyIt = priMap.keySet().iterator();
		while(keyIt.hasNext()){
			String key = keyIt.next();
			handler.execute(key,priMap.get(key));
		}
	}
	
	public void addAll(Var var){
		// Only another WeekObject is merged. Its entries overwrite matching keys and share the
		// same Var instances. Any other Var is ignored without notice.
		if(var.isObject()){
			WeekObject obj = (WeekObject)var;
			priMap.putAll(obj.priMap);
		}
	}
	
	private static final FastJsonConfig JSON_CONFIG = new FastJsonConfig();

	static {
		JSON_CONFIG.setDateFormat("yyyy-MM-dd HH:mm:ss");
		JSON_CONFIG.setSerializerFeatures(
				SerializerFeature.DisableCircularReferenceDetect,
				SerializerFeature.WriteMapNullValue,
				SerializerFeature.WriteNullListAsEmpty);
	}
	
	JSONObject toJson(){
		JSONObject jobj = new JSONObject();
		
		Iterator<String> tempMapKeyIt = priMap.keySet().iterator();
		while(tempMapKeyIt.hasNext()){
			String key = tempMapKeyIt.next();
			Var value = priMap.get(key);
			// Same order as WeekArray.toJson: an empty container value is matched by isObject or
			// isArray before isNull, so it is written as {} or [] rather than null.
			if(value.isBasicType()){
				jobj.put(key, ((WeekSimple)value).getValue());
			}else if(value.isObject()){
				jobj.put(key, ((WeekObject)value).toJson());
			}else if(value.isArray()){
				jobj.put(key, ((WeekArray)value).toJson());
			}else if(value.isNull()){
				jobj.put(key, null);
			}else{
				jobj.put(key, value.toString());
			}
		}

		return jobj;
	}
	
	public String toString(){
		return JSON.toJSONString(toJson(), JSON_CONFIG.getSerializeConfig(), JSON_CONFIG.getSerializeFilters(),
				JSON_CONFIG.getDateFormat(), JSON.DEFAULT_GENERATE_FEATURE, JSON_CONFIG.getSerializerFeatures());
	}
	
	public String toXml(boolean include){
		StringBuilder sb = new StringBuilder();

		Iterator<String> tempMapKeyIt = priMap.keySet().iterator();
		while(tempMapKeyIt.hasNext()){
			String key = tempMapKeyIt.next();
			Var value = priMap.get(key);
			// Here isNull is checked first, unlike in toJson. An empty nested object, an empty
			// array and an undefined value therefore all become an empty element. A value that
			// matches no branch is skipped.
			if(value.isNull()){
				StringUtil.appendXmlElement(sb, key, "");
			}else if(value.isBasicType()){
				// A basic value contributes its raw text from WeekSimple.toXml.
				StringUtil.appendXmlElement(sb, key, ((WeekSimple)value).toXml(include));
			}else if(value.isObject()){
				StringUtil.appendXmlElement(sb, key, ((WeekObject)value).toXml(include));
			}else if(value.isArray()){
				StringUtil.appendXmlElement(sb, key, ((WeekArray)value).toXml(include));
			}
		}
		
		return sb.toString();
	}

	public void clear(){
		priMap = new HashMap<String, Var>(16);
	}

	/**
	 * Builds a new HashMap of plain values, recursing through nested containers.
	 */
	public Object getObject(){
		Map<String,Object> retMap = new HashMap<String, Object>(16);
		Iterator<String> it = priMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			retMap.put(key, priMap.get(key).getObject());
		}
		
		return retMap;
	}
}
