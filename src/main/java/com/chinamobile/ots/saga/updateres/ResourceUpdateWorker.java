/*
 * Does a synchronous HTTP GET of the URL in parameters[0] with the shared client and returns the
 * reply; fetchFromServer runs it on a worker thread.
 */
package com.chinamobile.ots.saga.updateres;

import com.chinamobile.ots.util.handler.OnHandlerWorking;
import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;

class ResourceUpdateWorker
        implements OnHandlerWorking {


    final ResourceUpdateManager manager;

    ResourceUpdateWorker(ResourceUpdateManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public Object handlerWorking(Object[] parameters) {
        return OTSHttpClientManager.getSyncHttpClient().get((String) parameters[0]);
    }
}
