/*
 * Formats its message from a fixed in-memory table keyed by code rather than a resource bundle. An
 * unknown code uses "%s", which needs at least one argument. The Throwable form sets code "99" and
 * the cause's message.
 */
package com.tordevo.sys.exception;

import com.tordevo.sys.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class WeektypeCastException  extends Exception{

	private static final long serialVersionUID = 1L;

	private static final Map<String, String> ERROR_MSG = new HashMap<String, String>();

	private String code;

	private String desc;

	static {
		ERROR_MSG.put("C0", "数据类型不正确");
		ERROR_MSG.put("C1", "获取值路径为空");
		// "C2" takes one argument placed inside the brackets, e.g. new WeektypeCastException("C2",
		// "a.b").
		ERROR_MSG.put("C2", "路径【%s】不存在");
	}

	public WeektypeCastException(String code, Object ... args){
		this.code = code;
		String desc = "";
		if(ERROR_MSG.containsKey(this.code)){
			desc = ERROR_MSG.get(this.code);
		}
		this.desc = String.format(StringUtil.isNull(desc) ? "%s" : desc, args);
	}

	public WeektypeCastException(Throwable cause){
		super(cause);
		this.code = "99";
		this.desc = cause.getMessage();
	}

	public String getCode() {
		return this.code;
	}

	@Override
	public String getMessage(){
		return this.desc;
	}
}
