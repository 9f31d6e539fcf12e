/*
 * Holds the outcome of running a command on one host: an exit value plus an output-line list and
 * an error builder that callers fill in place through the getters, since neither has a setter.
 */
package com.tordevo.sys.entities;

import java.util.ArrayList;
import java.util.List;

public class LinuxCommandResult {
	private String host;
	private int exitValue;
	private List<String> results = new ArrayList<String>();
	private StringBuilder error = new StringBuilder();

	public LinuxCommandResult(){}

	public LinuxCommandResult(String host){
		this.host = host;
	}

	public int getExitValue() {
		return exitValue;
	}

	public void setExitValue(int exitValue) {
		this.exitValue = exitValue;
	}

	public List<String> getResults() {
		return results;
	}

	public StringBuilder getError() {
		return error;
	}

}
