/*
 * Holds an ordered list of Var elements and converts between plain Java lists or arrays, JSON, XML
 * and plain objects. Writes go through setValue and addValue, which wrap each input with
 * fromObject. Reads past the end return a fresh undefined value instead of failing. toJson, toXml
 * and getObject walk the elements and hand nested arrays and objects to their own methods, so
 * conversion recurses through the whole tree. The shared JSON_CONFIG sets the date format and null
 * handling that toString uses.
 */
package com.tordevo.sys.datastruct;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.config.FastJsonConfig;
import com.tordevo.sys.exception.WeektypeCastException;
import com.tordevo.sys.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 弱类型封装 -- 数组
 */
public class WeekArray extends Var implements Serializable {

	private static final Logger log = LoggerFactory.getLogger(WeekArray.class);

	private static final long serialVersionUID = 1L;
	
	/**
	 * Never null: both null input and clear swap in a new empty list rather than setting null.
	 */
	private List<Var> priList = new ArrayList<Var>();
	
	public WeekArray(){
		
	}
	
	public WeekArray(Object object){
		setValue(object);
	}
	
	@SuppressWarnings("unchecked")
	void setValue(Object object){
		
		if(null == object){
			priList = new ArrayList<Var>();
			return;
		}
		
		// Lists and Object arrays are copied element by element through the indexed setter,
		// keeping their order.
		if(object instanceof List){
			List<Object> tempList = (List<Object>)object;
			for(int i = 0;i<tempList.size();i++){
				setValue(i,tempList.get(i));
			}
		}else if(object instanceof Object[]){
			Object[] tempArr = (Object[])object;
			for(int i = 0;i<tempArr.length;i++){
				setValue(i,tempArr[i]);
			}
		}else{
			// Any other input is logged as a cast failure and leaves the contents as they were; no
			// exception reaches the caller.
			try {
				throw new WeektypeCastException("C0");
			} catch (WeektypeCastException e) {
				log.error("类型转换失败. ",e);
				e.printStackTrace();
			}
		}

	}
	
	public void addValue(Object object){
		priList.add(fromObject(object));
	}
	
	/**
	 * Pads with undefined entries up to idx before setting. With size 2 and idx 4, entries are
	 * added at 2, 3 and 4, then 4 is replaced. A negative idx skips the loop, and List.set throws.
	 */
	public void setValue(int idx,Object object){
		for(int i = priList.size();i <= idx; i++){
			priList.add(newUndefined());
		}		
		priList.set(idx, fromObject(object));
	}

	public Var getValue(int idx){
		// An index past the end returns a new undefined value, not null; a negative idx passes
		// this check, and List.get throws.
		if(priList.size()-1>=idx){
			return priList.get(idx);
		}else{
			return newUndefined();
		}
	}
	
	Var removeValue(int idx){
		Var wt = null;
		// Returns null when idx is past the end; a removal shifts later elements down by one.
		if(priList.size()-1>=idx){
			wt = priList.get(idx);
			priList.remove(idx);
		}
		
		return wt;
	}
	
	JSONArray toJson(){
		JSONArray jarr = new JSONArray();
		
		for(int i = 0;i < priList.size();i++){
			Var value = priList.get(i);
			// Order matters: an empty WeekArray or WeekObject reports isNull but is matched by
			// isObject or isArray first, so it becomes [] or {} rather than null; only other null
			// values reach the null branch.
			if(value.isBasicType()){
				jarr.add(((WeekSimple)value).getValue());
			}else if(value.isObject()){
				jarr.add(((WeekObject)value).toJson());
			}else if(value.isArray()){
				jarr.add(((WeekArray)value).toJson());
			}else if(value.isNull()){
				jarr.add(null);
			}else{
				jarr.add(value.toString());
			}
		}
		
		return jarr;
	}

	@Override
	public boolean isObject() {
		return false;
	}

	@Override
	public boolean isArray() {
		return true;
	}

	@Override
	public boolean isBasicType() {
		return false;
	}
	
	/**
	 * An empty array counts as null, which foreach uses to skip work.
	 */
	public boolean isNull(){
		return priList.size() == 0;
	}
	
	public void foreach(IVarForeachHandler handler){
		if(isNull()){
			return;
		}
		if(null == handler){
			return;
		}
		for(int i = 0;i < priList.size();i++){
			// The index is passed as a decimal string, the same key type that WeekObject.foreach
			// passes.
			handler.execute(i+"", priList.get(i));
		}
	}
	
	/**
	 * Shared by all instances; the static block fills it once when the class loads.
	 */
	private static final FastJsonConfig JSON_CONFIG = new FastJsonConfig();

	static {
		JSON_CONFIG.setDateFormat("yyyy-MM-dd HH:mm:ss");
		JSON_CONFIG.setSerializerFeatures(
				SerializerFeature.DisableCircularReferenceDetect,
				SerializerFeature.WriteMapNullValue,
				SerializerFeature.WriteNullListAsEmpty);
	}
	
	public String toString(){
		return JSON.toJSONString(toJson(), JSON_CONFIG.getSerializeConfig(), JSON_CONFIG.getSerializeFilters(),
				JSON_CONFIG.getDateFormat(), JSON.DEFAULT_GENERATE_FEATURE, JSON_CONFIG.getSerializerFeatures());
	}
	
	/**
	 * Each element's XML is joined with no separator and no wrapping tag of its own.
	 */
	public String toXml(boolean include){
		StringBuilder sb = new StringBuilder();
		
		for(int i = 0;i < priList.size();i++){
			Var value = priList.get(i);
			sb.append(value.toXml(include));
		}
		return sb.toString();
	}
	
	public void clear(){
		priList = new ArrayList<Var>();
	}
	
	/**
	 * Recursively unwraps into a new ArrayList of plain values; adding to or removing from that
	 * list does not change this array.
	 */
	public Object getObject(){
		List<Object> retList = new ArrayList<Object>();
		for(int i = 0;i < priList.size();i++){
			retList.add(priList.get(i).getObject());
		}
		return retList;
	}

	public void addAll(Var var) {
		
		// A non-array is appended as one element. An array contributes its elements, and both
		// arrays then share the same Var instances rather than copies.
		if(var.isArray() == false){
			priList.add(var);
			return;
		}
		
		WeekArray arr = (WeekArray)var;
		
		if(ListUtil.isNotNull(arr.priList)){
			// The size is read once, so adding an array to itself copies its elements only once.
			for(int i = 0, size = arr.priList.size();i < size; i++){
				priList.add(arr.priList.get(i));
			}
		}
	}
	
	public int getSize(){
		return priList.size();
	}
}
