/*
 * Progress callbacks for a batch download: start with the total, one call per attempted case, then
 * finish with the saved paths.
 */
package com.chinamobile.ots.saga.synccases.util;

import java.util.ArrayList;

/**
 * 批量下载用例的进度监听
 */
public interface ISyncCaseListener {
    public void onStart(int total);

    public void onProgress(int progressValue, String name, String id,
            String savePath, boolean success);

    public void onFinish(int total, ArrayList<String> successTasks);

}
