/*
 * On a background thread, calls stopAll on the proxy manager's connection utility, then collects
 * every report path it holds and passes them, with their folder, to the listener.
 */
package com.chinamobile.ots.proxy;

import com.chinamobile.ots.proxy.i.AdditionalReporsListener;

import java.io.File;
import java.util.List;

class ReportsCreateThread extends Thread {
    final ProxyManager manager;
    private final AdditionalReporsListener listener;

    ReportsCreateThread(ProxyManager param, AdditionalReporsListener listener) {
        this.manager = param;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.connectionUtil.stopAll();
        List allPaths = manager.connectionUtil.getAllReportPath();
        String[] reports = (String[]) allPaths.toArray(new String[allPaths.size()]);
        String resultDir = "";
        if (reports.length > 0) {
            try {
                // The folder comes from the first report only; with no reports it stays an empty
                // string, and an exception from a null path is printed.
                resultDir = new File(reports[0]).getParent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onReportsCreate(resultDir, reports);
        }
    }
}
