/*
 * Drives case synchronisation. It builds the request URL and sends it asynchronously. On a reply,
 * the response handler parses the XML into case trees, splits them by type and hands the groups to
 * a background download thread. appID, savePath and targetCaseIDs are set on the instance before a
 * sync and are read later from the response callback, so they should stay unchanged between
 * doSyncCase and the reply. When no external listener is set, the manager itself receives download
 * progress, and of that it only logs the final count.
 */
package com.chinamobile.ots.saga.synccases;

import com.chinamobile.ots.saga.synccases.bean.SyncCaseBean;
import com.chinamobile.ots.saga.synccases.bean.SyncConfBean;
import com.chinamobile.ots.saga.synccases.util.ISyncCaseListener;
import com.chinamobile.ots.saga.synccases.util.SyncCaseXMLParser;
import com.chinamobile.ots.saga.synccases.util.SyncCasesDownloadThread;
import com.chinamobile.ots.saga.url.SagaUrl.SyncCasesUrl;
import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.log.OTSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncCaseManager implements ISyncCaseListener {

    // 需要下载器内部使用的一些参数
    private String appID = "";

    private String savePath = "";

    /**
     * Case ids to download. Null means every leaf case is downloaded; otherwise cases whose id is
     * absent from the list are skipped.
     */
    private List targetCaseIDs;

    /**
     * Download progress receiver. When null, startDownload uses this manager instead.
     */
    private ISyncCaseListener listener;

    /**
     * Each call starts a new thread. The thread keeps the list reference given at construction, so
     * replacing it later with setTargetCaseIDs does not affect a running download.
     */
    final void startDownload(HashMap taskMap) {
        SyncCasesDownloadThread download = new SyncCasesDownloadThread(taskMap,
                targetCaseIDs);
        if (listener != null) {
            download.setSyncFinish(listener);
        }
        else {
            download.setSyncFinish(this);
        }

        download.start();
    }

    /**
     * Groups only the top-level beans by their own type, not their sub-cases. Example: roots typed
     * 0, 1 and 2 give list0 [0, 2] and list1 [1], and both lists map to the same savePath. Null or
     * empty input returns an empty map, so the thread then downloads nothing.
     */
    final HashMap classifyCases(List parseXMLCases) {
        // 根据用例类型分组，类型0与2为一组，其余为另一组，均保存到savePath
        HashMap<List, String> map = new HashMap<List, String>();
        if (parseXMLCases != null && parseXMLCases.size() > 0) {
            List list0 = new ArrayList();
            List list1 = new ArrayList();
            for (int i = 0; i < parseXMLCases.size(); i++) {
                SyncCaseBean caseBean = (SyncCaseBean) parseXMLCases.get(i);
                if (caseBean.getType().equals("0")
                        || caseBean.getType().equals("2")) {
                    list0.add(caseBean);
                }
                else {
                    list1.add(caseBean);
                }
            }
            map.put(list0, savePath);
            map.put(list1, savePath);
        }
        return map;
    }

    /**
     * 根据配置生成用例下载的url
     */
    public String createSyncCaseUrl() {
        // Uses fixed ids, user and password values. The server address and appID feed
        // SyncConfBean.toString, which assembles the final query string.
        SyncConfBean syncConf = new SyncConfBean();
        syncConf.setIds("all");
        syncConf.setUser("admin");
        syncConf.setPwd("password");
        syncConf.setAppID(appID);
        syncConf.setRemoteServer(SyncCasesUrl.SYNCCASE);

        String url = syncConf.toString();
        return url;
    }

    /**
     * Same as the three-argument form, with no list callback.
     */
    public void doSyncCase(String strURL, String savePath) {
        doSyncCase(strURL, savePath, null);
    }

    /**
     * 从指定的url下载所有用例
     * 
     * @param strURL
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    public void doSyncCase(String strURL, String savePath,
            SyncCaseGetListener caseGetListener) {
        // Stored before the request because the response callback reads it later through
        // classifyCases.
        this.savePath = savePath;

        OTSHttpClientManager.getAsyncHttpClient().get(strURL,
                new SyncCaseResponseHandler(this, caseGetListener));
    }

    public String getAppID() {
        return appID;
    }

    public List getTargetCaseIDs() {
        return targetCaseIDs;
    }

    /**
     * Fallback receiver used only when no listener is set; it just logs the success count against
     * the total.
     */
    @Override
    public void onFinish(int total, ArrayList successTasks) {
        OTSLog.e("", "111--SyncCaseUtil-onFinish--success->"
                + successTasks.size() + "--total-->" + total);
    }

    @Override
    public void onProgress(int progressValue, String name, String id,
            String savePath, boolean success) {
    }

    @Override
    public void onStart(int total) {

    }

    /**
     * Returns null when parsing throws. classifyCases then yields an empty map, so nothing is
     * downloaded.
     */
    protected List parseXML2CaseBean(String response) {
        SyncCaseXMLParser parser = new SyncCaseXMLParser();
        List metaLst = null;
        try {
            metaLst = parser.doParse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaLst;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setListener(ISyncCaseListener listener) {
        this.listener = listener;
    }

    public void setTargetCaseIDs(List targetCaseIDs) {
        this.targetCaseIDs = targetCaseIDs;
    }

}
