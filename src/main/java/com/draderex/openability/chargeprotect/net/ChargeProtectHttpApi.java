/*
 * Sends one Req through Apache HttpClient and returns whatever the given parser makes of the
 * reply. reqRsp checks the network type and builds a GET or POST. It applies the request's own
 * headers plus the common headers from pubHeaders, picks a proxy for WAP-type networks through
 * getProxyHttpHost, and runs the request through a new BaseHttpApi. Instance creates a new object
 * on every call, so no state is shared between requests.
 */
package com.draderex.openability.chargeprotect.net;

import android.content.Context;
import android.util.Base64;

import com.draderex.openability.net.datatype.Req;
import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.BaseException;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.http.AbstractHttpApi;
import com.draderex.openability.net.http.BaseHttpApi;
import com.draderex.openability.net.http.HttpApi;
import com.draderex.openability.net.parser.Parser;
import com.draderex.openability.net.util.HttpUtil;
import com.draderex.openability.util.NomalUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;

/**
 * 类说明： 资费保护网络请求 <p>
 */
public class ChargeProtectHttpApi {

    private Context mContext;

    public static ChargeProtectHttpApi Instance(Context context) {
        return new ChargeProtectHttpApi(context);
    }

    private ChargeProtectHttpApi(Context context){
        this.mContext = context;
    }

    public Rsp reqRsp(Req req, Parser<?> parser) throws ParserException,
            BaseException, IOException {
        Rsp rsp = null;

        int iNetType = NomalUtil.getNetType(mContext);
        // 0表示无网络
        if(iNetType != NomalUtil.NET_NONE && req.getUrl() != null){
            HttpRequestBase httpRequest = null;
            if (req.getReqType() == Req.GET) {
                httpRequest = HttpUtil.createHttpGet(req.getUrl());
            } else if (req.getReqType() == Req.POST) {
                httpRequest = HttpUtil.createHttpPost(req.getUrl(),
                        req.getBody());
            } else {
                // A request type other than GET or POST also returns null without sending
                // anything.
                return rsp;
            }

            // setHeaders replaces all existing headers, so it runs before the common headers are
            // added, or they would be wiped.
            httpRequest.setHeaders(req.getHeaders());
            HttpUtil.addHeaders(httpRequest, pubHeaders());
            HttpHost proxy = getProxyHttpHost(iNetType);

            // A fresh client is built for each call using the proxy chosen above, which is null
            // for network types without a WAP proxy.
            HttpApi mHttpApi = new BaseHttpApi(AbstractHttpApi.createHttpClient(proxy));
            rsp = mHttpApi.doHttpRequest(httpRequest, parser);
        }

        return rsp;
    }

    private List<Header> pubHeaders() {
        List<Header> headers = new LinkedList<Header>();
        headers.add(new BasicHeader("Content-type",
                "text/html;charset=UTF-8"));

        /*
         * KFNL-Plug头域
         * 填写<一点信插件类型>+";"+<集客插件渠道>+";"。此头域的内容需做BASE64编码。
         *
         * 举例：
         * 如一点信插件类型为”HTDD13”，集客插件渠道为”R160116”，则此情况下，KFNL-Plug
         * 头域的原始字符串为”HTDD13;R160116;”。经BASE64编码后，头域内填写编码后的字符串。
         */
        String kfnlplug;

        // With the current settings, the raw value before encoding is AQXF;4GTRAFFIC;
        kfnlplug = ChargeProtectSetting.PLUGTYPE + ";" + ChargeProtectSetting.PLUGCH + ";";

        // NO_WRAP keeps the Base64 text free of line breaks, which a header value must not
        // contain.
        headers.add(new BasicHeader("KFNL-Plug",Base64.encodeToString(kfnlplug.getBytes(),Base64.NO_WRAP)));

        return headers;
    }

    public static HttpHost getProxyHttpHost(int type) {
        HttpHost httpHost = null;
        // The three WAP types share one proxy host and CTWAP uses another, all plain HTTP on port
        // 80, while every other type gets null.
        switch (type) {
            case NomalUtil.NET_CMWAP:
                httpHost = new HttpHost("10.0.0.172", 80, "http");
                break;
            case NomalUtil.NET_UNIWAP:
                httpHost = new HttpHost("10.0.0.172", 80, "http");
                break;
            case NomalUtil.NET_3GWAP:
                httpHost = new HttpHost("10.0.0.172", 80, "http");
                break;
            case NomalUtil.NET_CTWAP:
                httpHost = new HttpHost("10.0.0.200", 80, "http");
                break;
            default:
                break;
        }
        return httpHost;
    }
}
