/*
 * Subtype of BaseException thrown when a response cannot be parsed.
 */
package com.draderex.openability.net.exception;

/**
 * 类说明： 响应解析异常
 */
public class ParserException extends BaseException {

    public ParserException(String message) {
        super(message);
    }
}
