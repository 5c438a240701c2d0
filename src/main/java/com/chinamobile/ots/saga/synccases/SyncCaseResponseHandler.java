/*
 * Handles the HTTP reply to a case-list request for a SyncCaseManager. On success it parses the
 * body, groups the cases, starts the download thread and then tells the optional listener. On
 * failure it passes a combined error and content message to the listener.
 */
package com.chinamobile.ots.saga.synccases;

import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;
import com.chinamobile.ots.util.log.OTSLog;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;

class SyncCaseResponseHandler extends AsyncHttpResponseHandler {
    private final SyncCaseGetListener listener;

    final SyncCaseManager manager;

    SyncCaseResponseHandler(SyncCaseManager manager,
            SyncCaseGetListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        String response = "failure: " + error.getMessage() + ", content: "
                + content;
        OTSLog.e("", "111--SyncCaseUtil-onFailure-response-->" + response);
        // The listener is optional; without one, failures are only logged.
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    @Override
    public void onSuccess(String response) {
        OTSLog.d("", "111--SyncCaseUtil-onSuccess-response-->" + response);
        List metaLst = manager.parseXML2CaseBean(response);

        // 按类型分类用例
        HashMap<List, String> map = manager.classifyCases(metaLst);

        // Downloads run on a separate thread, so the onSuccess below fires as soon as they start,
        // not when they finish.
        manager.startDownload(map);

        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    protected void sendResponseMessage(HttpResponse response) {
        OTSLog.d(
                "",
                "111--SyncCaseUtil-responseCode-->"
                        + response.getStatusLine().getStatusCode());
        // The status code is logged first, then the base class continues its normal response
        // handling.
        super.sendResponseMessage(response);
    }

}
