/*
 * Static builders for GET and POST requests, plus a helper that appends extra headers to a
 * request.
 */
package com.draderex.openability.net.util;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 类说明： 请求构建工具
 */
public class HttpUtil {

    public static HttpRequestBase createHttpGet(String url) {
        return new HttpGet(url);
    }

    public static HttpRequestBase createHttpPost(String url, byte[] body) {
        HttpPost post = new HttpPost(url);
        // A null body leaves the POST without an entity.
        if (body != null) {
            post.setEntity(new ByteArrayEntity(body));
        }
        return post;
    }

    public static void addHeaders(HttpRequestBase httpRequest, List<Header> headers) {
        // A null list does nothing. addHeader appends, so headers with the same name that are
        // already present are kept.
        if (headers == null) {
            return;
        }
        for (Header header : headers) {
            httpRequest.addHeader(header);
        }
    }
}
