/*
 * Stands for a value that does not exist: it reports null, holds nothing, ignores foreach, clear
 * and addAll, and prints as "null" in text but as nothing in XML.
 */
package com.tordevo.sys.datastruct;

import java.io.Serializable;

/**
 * 弱类型 -- 不存在的类型
 */
class WeekUndefined extends Var implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public WeekUndefined() {
		
	}
	

	public boolean isObject() {
		return false;
	}
	
	public boolean isNull(){
		return true;
	}

	public boolean isArray() {
		return false;
	}
	
	public boolean isBasicType() {
		return false;
	}
	
	public boolean isUndefined(){
		return true;
	}

	/**
	 * Containers don't use this text in JSON; after the isNull check they write a real null.
	 */
	public String toString(){
		return "null";
	}

	public String toXml(boolean include){
		return "";
	}
	
	public void foreach(IVarForeachHandler handler){}
	
	public void clear(){}
	
	public void addAll(Var var) {}
	
	public Object getObject(){
		return null;
	}

}
