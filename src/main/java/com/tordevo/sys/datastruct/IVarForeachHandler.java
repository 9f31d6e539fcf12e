package com.tordevo.sys.datastruct;

/**
 * Var.foreach 遍历回调.
 */
public interface IVarForeachHandler {

	/**
	 * key: 对象的key或数组的下标(字符串形式), value: 对应的值.
	 */
	public void execute(String key, Var value);
}
