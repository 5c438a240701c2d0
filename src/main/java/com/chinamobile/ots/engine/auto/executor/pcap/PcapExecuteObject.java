/*
 * Wraps a PcapExecuteThread: construction loads and sets up the plugin, and callers then start,
 * stop, point reports elsewhere or wait for the end. A Handler, when given, receives status lists
 * during capture and a completion message from wiatForEnd.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import android.content.Context;
import android.os.Handler;

public class PcapExecuteObject {
    PcapExecuteThread executeThread;
    private PcapConfiguration pcapConfiguration;
    /**
     * Null when the two-argument constructor is used.
     */
    Handler handler;

    public PcapExecuteObject(Context mActivity, PcapConfiguration mPcapConfiguration) {
        pcapConfiguration = mPcapConfiguration;
        executeThread = new PcapExecuteThread(mActivity, mPcapConfiguration);
    }

    public PcapExecuteObject(Context mActivity, PcapConfiguration mPcapConfiguration, Handler handler) {
        this.handler = handler;
        pcapConfiguration = mPcapConfiguration;
        executeThread = new PcapExecuteThread(mActivity, mPcapConfiguration, handler);
    }

    public PcapConfiguration getPcapConfiguration() {
        return pcapConfiguration;
    }

    /**
     * Only this field changes; the execute thread keeps the configuration passed at construction.
     */
    public void setPcapConfiguration(PcapConfiguration mPcapConfiguration) {
        pcapConfiguration = mPcapConfiguration;
    }

    public void startPcapThread() {
        executeThread.startPcap();
    }

    /**
     * Asks the plugin to stop, then polls for at most about 10000 ms, so the caller blocks only
     * briefly rather than without limit.
     */
    public void stopPcapThread() {
        executeThread.stopPcap();
        executeThread.waitForPcapEnd(10000);
    }

    public void updatePcapReportFilePath(String detail_report_file_path, String abstract_report_file_path) {
        if (executeThread != null) {
            executeThread.updatePcapReportFilePathConfiguration(detail_report_file_path, abstract_report_file_path);
        }
    }

    /**
     * Returns at once, because the wait runs on a new PcapEndWaiter thread.
     */
    public void wiatForEnd() {
        new PcapEndWaiter(this).start();
    }

}
