// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from its callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
