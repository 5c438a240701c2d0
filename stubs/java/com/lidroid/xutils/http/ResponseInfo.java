// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from its callers.
package com.lidroid.xutils.http;

/** A reply: the status code and the body. */
public final class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
