/*
 * Base for request executors. It wraps one HttpClient and runs requests on it, and its static
 * factory builds clients with fixed timeouts and an optional proxy.
 */
package com.draderex.openability.net.http;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 类说明： 网络请求基类，持有HttpClient
 */
public abstract class AbstractHttpApi implements HttpApi {

    /**
     * 30 × 1000 = 30000 ms, used as both the connect timeout and the socket read timeout.
     */
    private static final int TIMEOUT = 30 * 1000;

    protected final HttpClient mHttpClient;

    public AbstractHttpApi(HttpClient httpClient) {
        mHttpClient = httpClient;
    }

    /**
     * Description: 创建HttpClient
     *
     * @param proxy wap接入点的代理，直连时为null
     */
    public static HttpClient createHttpClient(HttpHost proxy) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        // A null proxy leaves the client connecting directly.
        if (proxy != null) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return new DefaultHttpClient(params);
    }

    protected HttpResponse executeHttpRequest(HttpRequestBase httpRequest) throws IOException {
        try {
            return mHttpClient.execute(httpRequest);
        } catch (IOException e) {
            // Aborting releases the request's connection before the original IOException is
            // rethrown unchanged to the caller.
            httpRequest.abort();
            throw e;
        }
    }
}
