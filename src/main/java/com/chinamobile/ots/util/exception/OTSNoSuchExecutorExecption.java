/*
 * Checked exception signalling that a requested executor does not exist, with an optional detail
 * message.
 */
package com.chinamobile.ots.util.exception;

/**
 * 不存此执行器异常
 */
public class OTSNoSuchExecutorExecption extends Exception {

	public OTSNoSuchExecutorExecption() {
		super();
	}

	/**
	 * @param detailMessage
	 */
	public OTSNoSuchExecutorExecption(String detailMessage) {
		super(detailMessage);
	}
	
}
