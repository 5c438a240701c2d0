package com.chinamobile.ots.saga.url;

/**
 * apk升级接口
 */
public class SagaUrl$APKStateUpdateUrl {
    /**
     * These addresses are fixed and do not follow updates to SagaUrl.IP or PORT.
     */
    public static final String URL_USERINFO = "http://203.0.113.2:8282/ctp/sagav3/device/getUpdateSoftware.do";
    public static final String URL_GETAPKINFO = "http://203.0.113.1:7514/ostore/sagav3/resource/getGlobalRes.do?type=software_manage";
    public static final String URL_DOWNLOADAPK = "http://203.0.113.1:7514/ostore/ots/classification/index.html";
    public static final String URL_UPDATEAPK = "http://203.0.113.1:7514/ostore/ots/update/updateApps.html";
}
