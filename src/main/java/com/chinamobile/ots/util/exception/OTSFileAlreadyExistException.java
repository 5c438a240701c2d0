/*
 * Checked exception signalling that a file already exists, with an optional detail message.
 */
package com.chinamobile.ots.util.exception;

/**
 * 文件已存在异常
 */
public class OTSFileAlreadyExistException extends Exception {

	public OTSFileAlreadyExistException() {
		super();
	}

	/**
	 * @param detailMessage
	 */
	public OTSFileAlreadyExistException(String detailMessage) {
		super(detailMessage);
	}
	
	
}
