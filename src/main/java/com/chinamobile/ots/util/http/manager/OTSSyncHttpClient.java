package com.chinamobile.ots.util.http.manager;

import android.content.Context;

import com.chinamobile.ots.util.http.AsyncHttpClient;
import com.chinamobile.ots.util.http.AsyncHttpRequest;
import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;
import com.chinamobile.ots.util.http.FileHttpResponseHandler;
import com.chinamobile.ots.util.http.RequestParams;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Blocking variant. Each request runs on the caller's thread, and its outcome is read back from
 * the result and responseCode fields.
 */
public class OTSSyncHttpClient extends AsyncHttpClient
{
    /**
     * Download handler. It writes the body to the file path given to its constructor and records
     * the status and outcome on the owning client.
     */
    public class MyFileResponseHandler extends FileHttpResponseHandler
    {

        private final OTSSyncHttpClient syncClient;
        
        public void onFailure(Throwable throwable, byte abyte0[])
        {
            // The content part is fixed to "fail", e.g. "errotMsg: timeout, content: fail".
            syncClient.result = syncClient.onRequestFailed(throwable, "fail");
            super.onFailure(throwable, abyte0);
        }
        
        public void onProgress(long l, long l1, long l2)
        {
            OTSLog.v("", (new StringBuilder("111--totalSize->")).append(l).append("--currentSize->").append(l1).append("--speed-").append(l2).toString());
            super.onProgress(l, l1, l2);
        }        
        
        public void onSuccess(int i, byte abyte0[])
        {
            // For downloads, result is the status code as text (200 gives "200"), not the body.
            syncClient.result = String.valueOf(i);
            super.onSuccess(i, abyte0);
        }
        
        protected void sendResponseMessage(HttpResponse httpresponse)
        {
            // Stored before the super call, so the code is already set when any callback from
            // super runs.
            syncClient.responseCode = httpresponse.getStatusLine().getStatusCode();
            super.sendResponseMessage(httpresponse);
        }
        
        public MyFileResponseHandler(String s)
        {
            super(s);
            // Binds the outer client, so callbacks write to the instance that started the
            // download.
            syncClient = OTSSyncHttpClient.this;
        }
    }

    /**
     * Status of the last response. It is written only when a response arrives, so a request that
     * fails earlier leaves the previous value.
     */
    int responseCode;
    protected AsyncHttpResponseHandler responseHandler;
    /**
     * Outcome of the most recent request. This is the response body, the error text from
     * onRequestFailed, or, for downloads, the status code string.
     */
    protected String result;

    public OTSSyncHttpClient()
    {
        // One handler, bound to this client, serves every non-download request.
        responseHandler = new SyncResponseHandler(this);
    }
    
    public String delete(Context context, String s)
    {
        delete(context, s, ((Header []) (null)));
        // Each overload returns result after sendRequest, which has already run the request to
        // completion.
        return result;
    }
    
    public String delete(Context context, String s, Header aheader[])
    {
        HttpDelete httpdelete = new HttpDelete(s);
        if(aheader != null)
            httpdelete.setHeaders(aheader);
        sendRequest(httpClient, httpContext, httpdelete, null, responseHandler, context);
        return result;
    }
    
    public String delete(String s)
    {
        delete(null, s);
        return result;
    }
    
    public String download(Context context, String s, RequestParams requestparams, String s1)
    {
        s = getUrlWithQueryString(s, requestparams);
        HttpGet httpget = new HttpGet(s);
        // Downloads get a fresh file handler per call instead of responseHandler. s1 is the
        // destination file path.
        sendRequest(httpClient, httpContext, httpget, null, new MyFileResponseHandler(s1), context);
        return result;
    }
    
    public String download(Context context, String s, RequestParams requestparams, String s1, String s2)
    {
        StringBuilder stringbuilder;
        // Joins directory and file name with exactly one separator. "/data/x" or "/data/x/" with
        // "a.bin" both give "/data/x/a.bin". s1 must not be null.
        if(s1.endsWith(File.separator))
            stringbuilder = new StringBuilder(String.valueOf(s1));
        else
            stringbuilder = (new StringBuilder(String.valueOf(s1))).append(File.separator);
        download(context, s, requestparams, stringbuilder.append(s2).toString());
        return result;
    }
    
    public String download(Context context, String s, String s1)
    {
        download(context, s, ((RequestParams) (null)), s1);
        return result;
    }
    
    public String download(Context context, String s, String s1, String s2)
    {
        download(context, s, ((RequestParams) (null)), s1, s2);
        return result;
    }
    
    public String download(String s, String s1)
    {
        return download(null, s, ((RequestParams) (null)), s1);
    }
    
    public String download(String s, String s1, String s2)
    {
        return download(null, s, ((RequestParams) (null)), s1, s2);
    }
    
    public String get(Context context, String s)
    {
        get(context, s, null);
        return result;
    }
    
    public String get(Context context, String s, RequestParams requestparams)
    {
        get(context, s, null, requestparams);
        return result;
    }
    
    public String get(Context context, String s, Header aheader[], RequestParams requestparams)
    {
        s = getUrlWithQueryString(s, requestparams);
        HttpGet httpget = new HttpGet(s);
        if(aheader != null)
            httpget.setHeaders(aheader);
        sendRequest(httpClient, httpContext, httpget, null, responseHandler, context);
        return result;
    }
    
    public String get(String s)
    {
        get(s, null);
        return result;
    }
    
    public String get(String s, RequestParams requestparams)
    {
        get(null, s, null, requestparams);
        return result;
    }
    
    public int getResponseCode()
    {
        return responseCode;
    }
    
    public String onRequestFailed(Throwable throwable, String s)
    {
        // A null message or content prints as "null", e.g. "errotMsg: null, content: null".
        return (new StringBuilder("errotMsg: ")).append(throwable.getMessage()).append(", content: ").append(s).toString();
    }
    
    public String post(Context context, String s, RequestParams requestparams)
    {
        post(context, s, ((Header []) (null)), requestparams, null);
        return result;
    }
    
    public String post(Context context, String s, HttpEntity httpentity, String s1)
    {
        post(context, s, ((Header []) (null)), httpentity, s1);
        return result;
    }
    
    public String post(Context context, String s, Header aheader[], RequestParams requestparams, String s1)
    {
        HttpEntity httpentity = paramsToEntity(requestparams);
        return post(context, s, aheader, httpentity, s1);
    }
    
    public String post(Context context, String s, Header aheader[], HttpEntity httpentity, String s1)
    {
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPost(s), httpentity);
        if(aheader != null)
            request.setHeaders(aheader);
        // A null s1 adds no Content-Type header.
        sendRequest(httpClient, httpContext, request, s1, responseHandler, context);
        return result;
    }
    
    public String post(String s)
    {
        return post(s, ((RequestParams) (null)));
    }
    
    public String post(String s, RequestParams requestparams)
    {
        return post(null, s, requestparams);
    }
    
    public String put(Context context, String s, RequestParams requestparams)
    {
        HttpEntity httpentity = paramsToEntity(requestparams);
        put(context, s, httpentity, null);
        return result;
    }
    
    public String put(Context context, String s, HttpEntity httpentity, String s1)
    {
        put(context, s, (Header [])null, httpentity, s1);
        return result;
    }
    
    public String put(Context context, String s, Header aheader[], HttpEntity httpentity, String s1)
    {
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPut(s), httpentity);
        if(aheader != null)
            request.setHeaders(aheader);
        sendRequest(httpClient, httpContext, request, s1, responseHandler, context);
        return result;
    }
    
    public String put(String s)
    {
        return put(s, ((RequestParams) (null)));
    }
    
    public String put(String s, RequestParams requestparams)
    {
        return put(null, s, requestparams);
    }
    
    protected void sendRequest(DefaultHttpClient defaulthttpclient, HttpContext httpcontext, HttpUriRequest httpurirequest, String s, AsyncHttpResponseHandler asynchttpresponsehandler, Context context)
    {
        if(s != null)
            httpurirequest.addHeader("Content-Type", s);
        // runs on the calling thread so that result is set before returning
        AsyncHttpRequest asynchttprequest = new AsyncHttpRequest(defaulthttpclient, httpcontext, httpurirequest, asynchttpresponsehandler);
        asynchttprequest.run();
    }
}
