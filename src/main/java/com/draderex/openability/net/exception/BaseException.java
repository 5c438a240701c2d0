/*
 * Checked exception for failed requests, such as a non-200 HTTP status.
 */
package com.draderex.openability.net.exception;

/**
 * 类说明： 网络请求异常
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
