/*
 * Synchronous executor. It sends the request, throws BaseException for any status other than 200,
 * and otherwise returns the parser's result as an Rsp.
 */
package com.draderex.openability.net.http;

import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.BaseException;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.Parser;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 类说明： 同步网络请求，200时交给解析器
 */
public class BaseHttpApi extends AbstractHttpApi {

    public BaseHttpApi(HttpClient httpClient) {
        super(httpClient);
    }

    @Override
    public Rsp doHttpRequest(HttpRequestBase httpRequest, Parser<?> parser)
            throws ParserException, BaseException, IOException {
        try {
            HttpResponse response = executeHttpRequest(httpRequest);
            int code = response.getStatusLine().getStatusCode();
            if (code != HttpStatus.SC_OK) {
                throw new BaseException("http status " + code);
            }
            // The parser's result is cast to Rsp, so the parser must produce an Rsp subclass. It
            // must also read everything it needs here, before the connection is shut down.
            return (Rsp) parser.parse(response);
        } finally {
            // Shutting down in finally closes the client's connections whatever the outcome. The
            // client therefore serves a single request, which is why SmsFilterHttpApi builds a new
            // one for each call.
            mHttpClient.getConnectionManager().shutdown();
        }
    }
}
