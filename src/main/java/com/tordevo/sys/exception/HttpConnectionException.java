/*
 * Carries an HTTP-style status and builds its text in getMessage from that status. Status -1 comes
 * only from the Throwable constructor and returns the standard message derived from the cause.
 * Below 200, the raw msg is returned. From 200 up, a fixed Chinese text is used for 400, 404 and
 * 503, and "status:msg" otherwise.
 */
package com.tordevo.sys.exception;

import java.util.HashMap;
import java.util.Map;

public class HttpConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	private static final int HTTP_CODE_SUCC_MIN = 200;

	private static final Map<Integer,String> ERROR_MSG = new HashMap<Integer, String>();

	private int status;
	private String msg;

	static{
		ERROR_MSG.put(400, "请求参数无效");
		ERROR_MSG.put(404, "请求url资源未找到");
		ERROR_MSG.put(503, "程序异常，请检查");
	}

	public HttpConnectionException(int status){
		super();
		this.status = status;
	}

	public HttpConnectionException(int status, String msg){
		super();
		this.status = status;
		this.msg = msg;
	}

	public HttpConnectionException(int status, Exception e){
		super();
		this.status = status;
		// e must be non-null, but its message may be null and is stored as is.
		this.msg = e.getMessage();
	}

	public HttpConnectionException(Throwable e) {
		super(e);
		this.status = -1;
	}

	public int getStatus(){
		return this.status;
	}

	@Override
	public String getMessage(){
		if(-1 == this.status){
			return super.getMessage();
		}else if(this.status < HTTP_CODE_SUCC_MIN){
			return this.msg;
		}
		String msgStr = "";

		if(ERROR_MSG.containsKey(status)){
			msgStr = ERROR_MSG.get(status);
		}else{
			// For example, status 500 with no msg gives "500:null", and status 302 with msg
			// "moved" gives "302:moved".
			msgStr = status + ":" + msg;
		}

		return msgStr;
	}


}
