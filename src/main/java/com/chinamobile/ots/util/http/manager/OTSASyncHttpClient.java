package com.chinamobile.ots.util.http.manager;

import android.content.Context;

import com.chinamobile.ots.util.http.AsyncHttpClient;
import com.chinamobile.ots.util.http.AsyncHttpRequest;
import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;
import com.chinamobile.ots.util.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Non-blocking client. Each request is queued on threadPool and the method returns at once, so
 * results arrive only through the given handler.
 */
public class OTSASyncHttpClient extends AsyncHttpClient
{

    public OTSASyncHttpClient()
    {
    }
    
    public void delete(Context context, String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        delete(context, s, ((Header []) (null)), asynchttpresponsehandler);
    }
    
    public void delete(Context context, String s, Header aheader[], AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        HttpDelete httpdelete = new HttpDelete(s);
        // setHeaders runs only for a non-null array, so null leaves the request with no custom
        // headers.
        if(aheader != null)
            httpdelete.setHeaders(aheader);
        // DELETE carries no body, so no Content-Type is passed.
        sendRequest(httpClient, httpContext, httpdelete, null, asynchttpresponsehandler, context);
    }
    
    public void delete(String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // Without a Context the request is not recorded in requestMap.
        delete(null, s, asynchttpresponsehandler);
    }
    
    public void download(Context context, String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        download(context, s, null, asynchttpresponsehandler);
    }
    
    /**
     * Sends the same GET as get(), but without custom headers. The query string from requestparams
     * is appended to the URL first.
     */
    public void download(Context context, String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        s = getUrlWithQueryString(s, requestparams);
        HttpGet httpget = new HttpGet(s);
        sendRequest(httpClient, httpContext, httpget, null, asynchttpresponsehandler, context);
    }
    
    public void download(String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        download(null, s, null, asynchttpresponsehandler);
    }
    
    public void download(String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        download(null, s, requestparams, asynchttpresponsehandler);
    }
    
    public void get(Context context, String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(context, s, null, asynchttpresponsehandler);
    }
    
    public void get(Context context, String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(context, s, null, requestparams, asynchttpresponsehandler);
    }
    
    public void get(Context context, String s, Header aheader[], RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        s = getUrlWithQueryString(s, requestparams);
        HttpGet httpget = new HttpGet(s);
        if(aheader != null)
            httpget.setHeaders(aheader);
        sendRequest(httpClient, httpContext, httpget, null, asynchttpresponsehandler, context);
    }
    
    public void get(String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(null, s, null, asynchttpresponsehandler);
    }
    
    public void get(String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(null, s, requestparams, asynchttpresponsehandler);
    }
    
    /**
     * A null content type here means sendRequest adds no Content-Type header.
     */
    public void post(Context context, String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        HttpEntity httpentity = paramsToEntity(requestparams);
        post(context, s, httpentity, null, asynchttpresponsehandler);
    }
    
    public void post(Context context, String s, HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        post(context, s, null, httpentity, s1, asynchttpresponsehandler);
    }
    
    public void post(Context context, String s, Header aheader[], RequestParams requestparams, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        HttpEntity httpentity = paramsToEntity(requestparams);
        post(context, s, aheader, httpentity, s1, asynchttpresponsehandler);
    }
    
    public void post(Context context, String s, Header aheader[], HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // The entity is attached before the headers are set. sendRequest appends Content-Type
        // after setHeaders, so a Content-Type in aheader plus a non-null s1 gives two such
        // headers.
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPost(s), httpentity);
        if(aheader != null)
            request.setHeaders(aheader);
        sendRequest(httpClient, httpContext, request, s1, asynchttpresponsehandler, context);
    }
    
    public void post(String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        post(null, s, null, asynchttpresponsehandler);
    }
    
    public void post(String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        post(null, s, requestparams, asynchttpresponsehandler);
    }
    
    public void put(Context context, String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        HttpEntity httpentity = paramsToEntity(requestparams);
        put(context, s, httpentity, null, asynchttpresponsehandler);
    }
    
    public void put(Context context, String s, HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        put(context, s, null, httpentity, s1, asynchttpresponsehandler);
    }
    
    public void put(Context context, String s, Header aheader[], HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPut(s), httpentity);
        if(aheader != null)
            request.setHeaders(aheader);
        sendRequest(httpClient, httpContext, request, s1, asynchttpresponsehandler, context);
    }
    
    public void put(String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        put(null, s, null, asynchttpresponsehandler);
    }
    
    public void put(String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        put(null, s, requestparams, asynchttpresponsehandler);
    }
    
    protected void sendRequest(DefaultHttpClient defaulthttpclient, HttpContext httpcontext, HttpUriRequest httpurirequest, String s, AsyncHttpResponseHandler asynchttpresponsehandler, Context context)
    {
        // addHeader appends, so this runs after any setHeaders call without replacing it.
        if(s != null)
            httpurirequest.addHeader("Content-Type", s);
        AsyncHttpRequest asynchttprequest = new AsyncHttpRequest(defaulthttpclient, httpcontext, httpurirequest, asynchttpresponsehandler);
        // submit returns immediately and the request runs later on a pool thread.
        Future future = threadPool.submit(asynchttprequest);
        // Only requests made with a Context are tracked, grouped under that Context.
        if(context != null)
        {
            List list = (List)requestMap.get(context);
            // The first request for a Context creates its list, and later ones append to it.
            if(list == null)
            {
                list = new LinkedList();
                requestMap.put(context, list);
            }
            // Futures are held weakly, so this list alone does not keep finished requests
            // reachable.
            list.add(new WeakReference(future));
        }
    }
}
