/*
 * Plain holder for one outgoing request. SmsFilterHttpApi reads its URL, optional body, method
 * code and extra headers to build the HTTP request.
 */
package com.draderex.openability.net.datatype;

import org.apache.http.Header;

/**
 * 类说明： 网络请求数据（地址、请求体、请求方式、附加头域）
 */
public class Req {

    /** GET方式 */
    public static final int GET = 1;
    /** POST方式 */
    public static final int POST = 2;

    private String url;
    private byte[] body;
    /**
     * Must be GET or POST. SmsFilterHttpApi returns null for any other value, including the
     * default 0.
     */
    private int reqType;
    private Header[] headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    /** 附加头域，可为null */
    public Header[] getHeaders() {
        return headers;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }
}
