package com.chinamobile.ots.util.http.manager;

public class OTSHttpClientManager
{

    public OTSHttpClientManager()
    {
    }
    
    /**
     * Both getters return one shared instance each, built the first time it is requested.
     */
    public static OTSASyncHttpClient getAsyncHttpClient()
    {
        return AsyncHttpClientHolder.asyncClient;
    }
    
    public static OTSSyncHttpClient getSyncHttpClient()
    {
        return SyncHttpClientHolder.syncClient;
    }
}
