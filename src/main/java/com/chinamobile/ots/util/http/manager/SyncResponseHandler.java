/*
 * Response handler for OTSSyncHttpClient that handles messages on the thread running the request
 * and stores the outcome in that client. It keeps the body text on success, an onRequestFailed
 * message on failure, and the status in responseCode.
 */
package com.chinamobile.ots.util.http.manager;

import android.os.Message;

import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;

import org.apache.http.HttpResponse;

class SyncResponseHandler extends AsyncHttpResponseHandler
{

    final OTSSyncHttpClient syncClient;
    
    public void onFailure(Throwable throwable, String s)
    {
        syncClient.result = syncClient.onRequestFailed(throwable, s);
    }
    
    public void onSuccess(String s)
    {
        syncClient.result = s;
    }
    
    // handle messages directly instead of posting them to a Handler
    protected void sendMessage(Message message)
    {
        handleMessage(message);
    }
    
    protected void sendResponseMessage(HttpResponse httpresponse)
    {
        // The status is recorded before the parent handles the response.
        syncClient.responseCode = httpresponse.getStatusLine().getStatusCode();
        super.sendResponseMessage(httpresponse);
    }
    
    SyncResponseHandler(OTSSyncHttpClient client)
    {
        super();
        syncClient = client;
    }
}
