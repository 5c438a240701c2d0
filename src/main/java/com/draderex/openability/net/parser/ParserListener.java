package com.draderex.openability.net.parser;

/**
 * 类说明： 异步解析监听接口（同步调用时传null）
 */
public interface ParserListener {
}
