/*
 * Sends one Req through a freshly built HTTP client. It checks connectivity, builds a GET or POST,
 * applies the Req's headers and then adds a content-type header and a plug header. It routes the
 * request through the proxy chosen for the current network type.
 */
package com.draderex.openability.smsfilter.net;

import android.content.Context;
import android.util.Base64;

import com.draderex.openability.chargeprotect.net.ChargeProtectHttpApi;
import com.draderex.openability.net.datatype.Req;
import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.BaseException;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.http.AbstractHttpApi;
import com.draderex.openability.net.http.BaseHttpApi;
import com.draderex.openability.net.util.HttpUtil;
import com.draderex.openability.net.parser.Parser;
import com.draderex.openability.util.NomalUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;

/**
 * 类说明： 短信过滤网络请求（点击上报），KFNL-Plug为"AQXF;PHONEKEEPER;"
 */
public class SmsFilterHttpApi {

    private static final String KFNL_PLUG = "AQXF;PHONEKEEPER;";

    private Context mContext;

    /**
     * Returns a new instance on every call; nothing is shared between callers.
     */
    public static SmsFilterHttpApi Instance(Context context) {
        return new SmsFilterHttpApi(context);
    }

    private SmsFilterHttpApi(Context context) {
        mContext = context;
    }

    public Rsp reqRsp(Req req, Parser<?> parser) throws ParserException, BaseException, IOException {
        int netType = NomalUtil.getNetType(mContext);
        // With no network or no URL it returns null without throwing, so callers must handle both
        // a null result and the declared exceptions.
        if (netType == NomalUtil.NET_NONE || req.getUrl() == null) {
            return null;
        }
        HttpRequestBase httpRequest;
        if (req.getReqType() == Req.GET) {
            httpRequest = HttpUtil.createHttpGet(req.getUrl());
        } else if (req.getReqType() == Req.POST) {
            httpRequest = HttpUtil.createHttpPost(req.getUrl(), req.getBody());
        } else {
            return null;
        }
        // setHeaders replaces the request's headers with the Req's own, so it must run before
        // addHeaders. In the other order the two added headers would be lost.
        httpRequest.setHeaders(req.getHeaders());
        List<Header> headers = new LinkedList<Header>();
        headers.add(new BasicHeader("Content-type", "text/html;charset=UTF-8"));
        // The plug text is sent Base64-encoded, and NO_WRAP keeps a trailing newline out of the
        // header value.
        headers.add(new BasicHeader("KFNL-Plug", Base64.encodeToString(KFNL_PLUG.getBytes(), Base64.NO_WRAP)));
        HttpUtil.addHeaders(httpRequest, headers);

        // ChargeProtectHttpApi chooses the proxy from the network type, and a null proxy means a
        // direct connection.
        HttpHost proxy = ChargeProtectHttpApi.getProxyHttpHost(netType);
        return new BaseHttpApi(AbstractHttpApi.createHttpClient(proxy)).doHttpRequest(httpRequest, parser);
    }
}
