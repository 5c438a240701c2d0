/*
 * Turns one HTTP response into a typed result, or throws ParserException.
 */
package com.draderex.openability.net.parser;

import com.draderex.openability.net.exception.ParserException;

import org.apache.http.HttpResponse;

/**
 * 类说明： 响应解析接口
 */
public interface Parser<T> {

    T parse(HttpResponse httpResponse) throws ParserException;
}
