/*
 * Offers blocking versions of the DELETE, GET, POST, PUT and download calls, each returning a
 * String. sendRequest runs the request on the caller's thread. The response handler writes the
 * outcome into this client's result and responseCode fields, which the public method then reads
 * and returns. Non-download calls use the one SyncResponseHandler bound to this instance, while
 * each download builds a new MyFileResponseHandler. Because result and responseCode live on the
 * instance and are not cleared between calls, one client should serve one thread at a time, which
 * is why SyncHttpClientHolder gives each thread its own.
 */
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

public class OTSSyncHttpClient extends AsyncHttpClient
{
    /**
     * Download handler that copies outcomes into the enclosing client. On success it stores the
     * status code as text, so 200 becomes "200". On failure it stores the onRequestFailed message
     * built with the content "fail".
     */
    public class MyFileResponseHandler extends FileHttpResponseHandler
    {

        private final OTSSyncHttpClient syncClient;
        
        public void onFailure(Throwable throwable, byte body[])
        {
            // The received bytes are not part of the stored text, only the throwable's message and
            // the fixed word fail. The parent still gets the original body.
            syncClient.result = syncClient.onRequestFailed(throwable, "fail");
            super.onFailure(throwable, body);
        }
        
        public void onProgress(long totalSize, long currentSize, long speed)
        {
            // Logged with an empty tag, and the three values are passed on to the parent
            // unchanged.
            OTSLog.v("", (new StringBuilder("111--totalSize->")).append(totalSize).append("--currentSize->").append(currentSize).append("--speed-").append(speed).toString());
            super.onProgress(totalSize, currentSize, speed);
        }        
        
        public void onSuccess(int statusCode, byte body[])
        {
            // For downloads the result is the status code, not the body. The body is left to the
            // file handler.
            syncClient.result = String.valueOf(statusCode);
            super.onSuccess(statusCode, body);
        }
        
        protected void sendResponseMessage(HttpResponse httpresponse)
        {
            // The status is recorded before the parent processes the response, so responseCode is
            // set even if later handling throws.
            syncClient.responseCode = httpresponse.getStatusLine().getStatusCode();
            super.sendResponseMessage(httpresponse);
        }
        
        public MyFileResponseHandler(String savePath)
        {
            super(savePath);
            // Stores the enclosing instance explicitly, so every callback writes to the client
            // that started the download.
            syncClient = OTSSyncHttpClient.this;
        }
    }

    /**
     * Last HTTP status recorded by a handler of this client. It is 0, the int default, until the
     * first response arrives.
     */
    int responseCode;
    /**
     * A single handler shared by every non-download call on this instance.
     */
    protected AsyncHttpResponseHandler responseHandler;
    /**
     * Outcome of the latest request: body text, status text for downloads, or a failure message.
     * It keeps its old value until a callback overwrites it.
     */
    protected String result;

    public OTSSyncHttpClient()
    {
        // Bound to this instance, so its callbacks fill this client's result and responseCode.
        responseHandler = new SyncResponseHandler(this);
    }
    
    public String delete(Context context, String url)
    {
        // The cast picks the Header[] overload, which does the work.
        delete(context, url, ((Header []) (null)));
        return result;
    }
    
    public String delete(Context context, String url, Header headers[])
    {
        HttpDelete httpdelete = new HttpDelete(url);
        if(headers != null)
            httpdelete.setHeaders(headers);
        // Because sendRequest returns only after the request has run, result here reflects this
        // call whenever a callback fired.
        sendRequest(httpClient, httpContext, httpdelete, null, responseHandler, context);
        return result;
    }
    
    public String delete(String url)
    {
        delete(null, url);
        return result;
    }
    
    public String download(Context context, String url, RequestParams requestparams, String savePath)
    {
        // Parameters are appended to the URL, and the download itself is a plain GET.
        url = getUrlWithQueryString(url, requestparams);
        HttpGet httpget = new HttpGet(url);
        // Downloads get a fresh file handler per call instead of responseHandler. savePath is the
        // destination file path.
        sendRequest(httpClient, httpContext, httpget, null, new MyFileResponseHandler(savePath), context);
        return result;
    }
    
    public String download(Context context, String url, RequestParams requestparams, String saveDir, String fileName)
    {
        StringBuilder stringbuilder;
        // Joins directory and file name with exactly one separator. "/data/x" or "/data/x/" with
        // "a.bin" both give "/data/x/a.bin". saveDir must not be null.
        if(saveDir.endsWith(File.separator))
            stringbuilder = new StringBuilder(String.valueOf(saveDir));
        else
            stringbuilder = (new StringBuilder(String.valueOf(saveDir))).append(File.separator);
        download(context, url, requestparams, stringbuilder.append(fileName).toString());
        return result;
    }
    
    public String download(Context context, String url, String savePath)
    {
        // Without the cast, null would fit both the RequestParams and the String saveDir
        // overloads, and the call would not compile.
        download(context, url, ((RequestParams) (null)), savePath);
        return result;
    }
    
    public String download(Context context, String url, String saveDir, String fileName)
    {
        // No parameters. The five-argument overload joins saveDir and fileName into the file path.
        download(context, url, ((RequestParams) (null)), saveDir, fileName);
        return result;
    }
    
    public String download(String url, String savePath)
    {
        // Returns the inner call's value directly, and that value is already result.
        return download(null, url, ((RequestParams) (null)), savePath);
    }
    
    public String download(String url, String saveDir, String fileName)
    {
        return download(null, url, ((RequestParams) (null)), saveDir, fileName);
    }
    
    public String get(Context context, String url)
    {
        get(context, url, null);
        return result;
    }
    
    public String get(Context context, String url, RequestParams requestparams)
    {
        get(context, url, null, requestparams);
        return result;
    }
    
    public String get(Context context, String url, Header headers[], RequestParams requestparams)
    {
        // The query string takes the params, so a GET never carries an entity.
        url = getUrlWithQueryString(url, requestparams);
        HttpGet httpget = new HttpGet(url);
        if(headers != null)
            httpget.setHeaders(headers);
        sendRequest(httpClient, httpContext, httpget, null, responseHandler, context);
        return result;
    }
    
    public String get(String url)
    {
        get(url, null);
        return result;
    }
    
    public String get(String url, RequestParams requestparams)
    {
        get(null, url, null, requestparams);
        return result;
    }
    
    public int getResponseCode()
    {
        return responseCode;
    }
    
    public String onRequestFailed(Throwable throwable, String content)
    {
        // Builds the failure text. For example, a throwable with message "timeout" and content
        // "fail" gives "errotMsg: timeout, content: fail". The throwable must not be null, because
        // getMessage is called on it.
        return (new StringBuilder("errotMsg: ")).append(throwable.getMessage()).append(", content: ").append(content).toString();
    }
    
    public String post(Context context, String url, RequestParams requestparams)
    {
        // The null content type means no Content-Type header is added, and the Header[] cast picks
        // the RequestParams overload with no headers.
        post(context, url, ((Header []) (null)), requestparams, null);
        return result;
    }
    
    public String post(Context context, String url, HttpEntity httpentity, String contentType)
    {
        // The Header[] cast keeps the call on the HttpEntity overload.
        post(context, url, ((Header []) (null)), httpentity, contentType);
        return result;
    }
    
    public String post(Context context, String url, Header headers[], RequestParams requestparams, String contentType)
    {
        HttpEntity httpentity = paramsToEntity(requestparams);
        // Returns that call's result, so no separate read of the field is needed.
        return post(context, url, headers, httpentity, contentType);
    }
    
    public String post(Context context, String url, Header headers[], HttpEntity httpentity, String contentType)
    {
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPost(url), httpentity);
        if(headers != null)
            request.setHeaders(headers);
        // A null contentType adds no Content-Type header.
        sendRequest(httpClient, httpContext, request, contentType, responseHandler, context);
        return result;
    }
    
    public String post(String url)
    {
        // Chains to post(null, url, null), so the body comes from paramsToEntity(null) with no
        // Context or headers.
        return post(url, ((RequestParams) (null)));
    }
    
    public String post(String url, RequestParams requestparams)
    {
        return post(null, url, requestparams);
    }
    
    public String put(Context context, String url, RequestParams requestparams)
    {
        // PUT from params sends no explicit content type.
        HttpEntity httpentity = paramsToEntity(requestparams);
        put(context, url, httpentity, null);
        return result;
    }
    
    public String put(Context context, String url, HttpEntity httpentity, String contentType)
    {
        put(context, url, (Header [])null, httpentity, contentType);
        return result;
    }
    
    public String put(Context context, String url, Header headers[], HttpEntity httpentity, String contentType)
    {
        // The entity is attached before the headers, the same order as post, so Content-Type from
        // sendRequest is added last.
        HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPut(url), httpentity);
        if(headers != null)
            request.setHeaders(headers);
        sendRequest(httpClient, httpContext, request, contentType, responseHandler, context);
        return result;
    }
    
    public String put(String url)
    {
        // Forwards null params, so the body is whatever paramsToEntity returns for null.
        return put(url, ((RequestParams) (null)));
    }
    
    public String put(String url, RequestParams requestparams)
    {
        return put(null, url, requestparams);
    }
    
    /**
     * Same Content-Type rule as the asynchronous client, but nothing is submitted to a pool and no
     * requestMap entry is made.
     */
    protected void sendRequest(DefaultHttpClient defaulthttpclient, HttpContext httpcontext, HttpUriRequest httpurirequest, String contentType, AsyncHttpResponseHandler asynchttpresponsehandler, Context context)
    {
        if(contentType != null)
            httpurirequest.addHeader("Content-Type", contentType);
        // runs on the calling thread so that result is set before returning
        AsyncHttpRequest asynchttprequest = new AsyncHttpRequest(defaulthttpclient, httpcontext, httpurirequest, asynchttpresponsehandler);
        asynchttprequest.run();
    }
}
