package com.chinamobile.ots.util.http.manager;

public class OTSHttpClientManager
{

    public OTSHttpClientManager()
    {
    }
    
    /**
     * The async client is one shared instance, and the sync client one per thread, each built the
     * first time it is requested there.
     */
    public static OTSASyncHttpClient getAsyncHttpClient()
    {
        return AsyncHttpClientHolder.asyncClient;
    }
    
    public static OTSSyncHttpClient getSyncHttpClient()
    {
        return SyncHttpClientHolder.syncClient.get();
    }
}
