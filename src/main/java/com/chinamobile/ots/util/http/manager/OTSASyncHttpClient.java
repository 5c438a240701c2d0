/*
 * Builds DELETE, GET, PUT, POST and download requests and hands each one to sendRequest.
 * sendRequest submits the request to the inherited thread pool and returns at once, so the caller
 * gets the outcome only through the AsyncHttpResponseHandler it passes in. The short overloads
 * fill in null for the Context, headers, params or content type and end in one full overload per
 * verb. For GET and download, query parameters are folded into the URL; for POST and PUT they
 * become the body through paramsToEntity. When a Context is given, sendRequest stores a weak
 * reference to the request's Future under that Context in the inherited requestMap.
 */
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

public class OTSASyncHttpClient extends AsyncHttpClient
{

    public OTSASyncHttpClient()
    {
    }
    
    public void delete(Context context, String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // The cast selects the Header[] overload, so no custom headers are set.
        delete(context, url, ((Header []) (null)), asynchttpresponsehandler);
    }
    
    public void delete(Context context, String url, Header headers[], AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        HttpDelete httpdelete = new HttpDelete(url);
        // A null array leaves the request's headers alone. A non-null array replaces any headers
        // already on the request, as setHeaders does.
        if(headers != null)
            httpdelete.setHeaders(headers);
        // DELETE sends no entity here, so no content type is passed and sendRequest adds no
        // Content-Type header.
        sendRequest(httpClient, httpContext, httpdelete, null, asynchttpresponsehandler, context);
    }
    
    public void delete(String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // A null Context means the request still runs but is not recorded in requestMap.
        delete(null, url, asynchttpresponsehandler);
    }
    
    public void download(Context context, String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        download(context, url, null, asynchttpresponsehandler);
    }
    
    public void download(Context context, String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // Parameters travel in the query string rather than a body, and the returned URL replaces
        // the argument before the GET is built.
        url = getUrlWithQueryString(url, requestparams);
        HttpGet httpget = new HttpGet(url);
        // This is the same GET that get builds, but without custom headers. What happens to the
        // body, for example writing it to a file, is up to the handler.
        sendRequest(httpClient, httpContext, httpget, null, asynchttpresponsehandler, context);
    }
    
    public void download(String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // The params are null, so the URL is passed through getUrlWithQueryString with no
        // parameters.
        download(null, url, null, asynchttpresponsehandler);
    }
    
    public void download(String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        download(null, url, requestparams, asynchttpresponsehandler);
    }
    
    public void get(Context context, String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(context, url, null, asynchttpresponsehandler);
    }
    
    public void get(Context context, String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(context, url, null, requestparams, asynchttpresponsehandler);
    }
    
    public void get(Context context, String url, Header headers[], RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        url = getUrlWithQueryString(url, requestparams);
        HttpGet httpget = new HttpGet(url);
        if(headers != null)
            httpget.setHeaders(headers);
        sendRequest(httpClient, httpContext, httpget, null, asynchttpresponsehandler, context);
    }
    
    public void get(String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(null, url, null, asynchttpresponsehandler);
    }
    
    public void get(String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        get(null, url, requestparams, asynchttpresponsehandler);
    }
    
    public void post(Context context, String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // The params become the entity here. The content type passed on is null, so sendRequest
        // adds no Content-Type header of its own.
        HttpEntity httpentity = paramsToEntity(requestparams);
        post(context, url, httpentity, null, asynchttpresponsehandler);
    }
    
    public void post(Context context, String url, HttpEntity httpentity, String contentType, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // Headers are null, so only the entity and contentType shape the request.
        post(context, url, null, httpentity, contentType, asynchttpresponsehandler);
    }
    
    public void post(Context context, String url, Header headers[], RequestParams requestparams, String contentType, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        HttpEntity httpentity = paramsToEntity(requestparams);
        post(context, url, headers, httpentity, contentType, asynchttpresponsehandler);
    }
    
    public void post(Context context, String url, Header headers[], HttpEntity httpentity, String contentType, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // The entity is attached before the headers are set. sendRequest appends Content-Type
        // after setHeaders, so a Content-Type in headers plus a non-null contentType gives two such
        // headers.
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPost(url), httpentity);
        if(headers != null)
            request.setHeaders(headers);
        sendRequest(httpClient, httpContext, request, contentType, asynchttpresponsehandler, context);
    }
    
    public void post(String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // Forwards null params, so the body is whatever paramsToEntity returns for null.
        post(null, url, null, asynchttpresponsehandler);
    }
    
    public void post(String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        post(null, url, requestparams, asynchttpresponsehandler);
    }
    
    public void put(Context context, String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // Same as post: params become the entity and no explicit content type is given.
        HttpEntity httpentity = paramsToEntity(requestparams);
        put(context, url, httpentity, null, asynchttpresponsehandler);
    }
    
    public void put(Context context, String url, HttpEntity httpentity, String contentType, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        put(context, url, null, httpentity, contentType, asynchttpresponsehandler);
    }
    
    public void put(Context context, String url, Header headers[], HttpEntity httpentity, String contentType, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // Same order as post: the entity is attached first, headers are set next, and Content-Type
        // is appended later in sendRequest.
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPut(url), httpentity);
        if(headers != null)
            request.setHeaders(headers);
        sendRequest(httpClient, httpContext, request, contentType, asynchttpresponsehandler, context);
    }
    
    public void put(String url, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        put(null, url, null, asynchttpresponsehandler);
    }
    
    public void put(String url, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        put(null, url, requestparams, asynchttpresponsehandler);
    }
    
    /**
     * Overrides the inherited dispatch. Nothing waits on the Future here, so this method returns
     * before the request has finished.
     */
    protected void sendRequest(DefaultHttpClient defaulthttpclient, HttpContext httpcontext, HttpUriRequest httpurirequest, String contentType, AsyncHttpResponseHandler asynchttpresponsehandler, Context context)
    {
        // addHeader appends rather than replaces, so a Content-Type already on the request stays
        // beside this one.
        if(contentType != null)
            httpurirequest.addHeader("Content-Type", contentType);
        AsyncHttpRequest asynchttprequest = new AsyncHttpRequest(defaulthttpclient, httpcontext, httpurirequest, asynchttpresponsehandler);
        // The task runs on a pool thread, and the handler's callbacks are the only path back to
        // the caller.
        Future future = threadPool.submit(asynchttprequest);
        if(context != null)
        {
            // Requests are grouped per Context. The list is created on the first tracked request
            // for that Context and reused for later ones.
            List list = (List)requestMap.get(context);
            if(list == null)
            {
                list = new LinkedList();
                requestMap.put(context, list);
            }
            // Only a WeakReference to the Future is stored, so this list alone does not keep it
            // reachable, and a later get() on the reference may return null.
            list.add(new WeakReference(future));
        }
    }
}
