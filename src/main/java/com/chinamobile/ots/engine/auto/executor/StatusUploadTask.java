/*
 * Posts one status JSON string as a UTF-8 body to the remote task-state URL, with 5-second connect
 * and read timeouts. TaskStatusRepoter creates one instance per upload and runs it once on its own
 * Timer thread. Any exception is printed rather than passed on, and the client's connection
 * manager is shut down after every run.
 */
package com.chinamobile.ots.engine.auto.executor;

import com.chinamobile.ots.saga.url.SagaUrl;

import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 消息上报线程
 */
class StatusUploadTask extends TimerTask {
    final TaskStatusRepoter owner;
    private final String statusJson;

    StatusUploadTask(TaskStatusRepoter taskstatusrepoter, String s) {
        super();
        owner = taskstatusrepoter;
        statusJson = s;
    }

    @Override
    public void run() {
        String uploadURL = SagaUrl.REMOTE_TASK_STATE_UPLOAD;
        DefaultHttpClient httpClient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);
            // A new client is built on each run, so no connection state is shared between uploads.
            httpClient = new DefaultHttpClient(httpParams);
            HttpPost httppost = new HttpPost(uploadURL);
            StringEntity entity = new StringEntity(statusJson, "UTF-8");
            httppost.setEntity(entity);

            httpClient.execute(httppost).getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager releases the connections of this per-run client
            // whether or not the request succeeded.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
