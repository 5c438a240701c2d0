/*
 * Holds the HTTP endpoint strings the client calls, most built from one host and port read from a
 * system property when the class loads. Static methods replace that host and port later:
 * updateIPAndPort rewrites IP, PORT and the login URL, updateRemoteTaskState and
 * ResourceUpdateUrl.updateResourceUrl rewrite their own URLs, and updateReportIPAndPort keeps a
 * separate report host and port. Each nested class builds its strings the first time it is used,
 * so it takes whatever IP and PORT hold at that moment, and later changes reach only the fields a
 * method reassigns.
 */
package com.chinamobile.ots.saga.url;

public class SagaUrl {
    // the one server setting, system property "server.address" (host:port)
    private static final String[] SERVER = System.getProperty("server.address", "127.0.0.1:18080").split(":");
    public static String IP = SERVER[0];
    public static String PORT = SERVER[1];

    public static String REPORT_UPLOAD_IP = IP;
    public static String REPORT_UPLOAD_PORT = PORT;
    /**
     * 常用工具详情URL
     */
    public static final String COMMON_TOOL_DETAIL_URL = "http://203.0.113.2:8282/ostore/ots/classification/appDetail.html?packageName=";

    /**
     * 百度API地址
     */
    public static final String BAUDU_WEB_API_URL = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&location=";

    /**
     * Built once at class load from the initial IP and PORT; updateIPAndPort does not rebuild it,
     * and REMOTE_TASK_STATE_UPLOAD changes only through updateRemoteTaskState.
     */
    public static String DEVICE_ONLINE_CHECK_SERVER = "http://" + IP + ":" + PORT + "/ctp/device/service/loginCase.do";
    public static String REMOTE_TASK_STATE_UPLOAD = "http://" + IP + ":" + PORT + "/ctp/device/updateDeviceByJson.do";

    /**
     * 一键网优固定安装链接
     */
    public static String UENETWORKREPAIRTOOL = "http://203.0.113.3/OpenTestingSystem/uerepair/1.0/release/uenetworkrepairtool_1.0.0.apk";

    /**
     * 更新IP和PORT
     *
     * @param ip   新IP
     * @param port 新PORT
     */
    public static void updateIPAndPort(String ip, String port) {
        // Only IP, PORT and LoginUrl.LOGIN change here; nested classes already initialized keep
        // the old host, while those first used after this call are built from the new values.
        SagaUrl.IP = ip;
        SagaUrl.PORT = port;
        LoginUrl.LOGIN = "http://" + IP + ":" + PORT + "/ctp/service/loginCase.do";
    }

    /**
     * 更新远程扫描状态IP和PORT
     *
     * @param ip   新IP
     * @param port 新PORT
     */
    public static void updateRemoteTaskState(String ip, String port) {
        REMOTE_TASK_STATE_UPLOAD = "http://" + ip + ":" + port + "/ctp/device/updateDeviceByJson.do";
    }

    /**
     * 从URL中解析并更新报告上传的IP和PORT
     *
     * @param url 服务地址
     */
    public static void updateReportIPAndPort(String url) {
        if (url != null && url.contains("http://")) {
            // Example: after the prefix, host:8080/path is cut at the first slash to host:8080 and
            // split on the colon into host and 8080; with no port part the array has one element
            // and port 80 is used. Strings without the prefix, and null, leave the report values
            // unchanged.
            String[] data = url.split("http://")[1].split("/")[0].split(":");
            SagaUrl.updateReportIPAndPort(data[0], data.length > 1 ? data[1] : "80");
        }
    }

    /**
     * 更新报告上传的IP和PORT
     *
     * @param ip   新IP
     * @param port 新PORT
     */
    public static void updateReportIPAndPort(String ip, String port) {
        SagaUrl.REPORT_UPLOAD_IP = ip;
        SagaUrl.REPORT_UPLOAD_PORT = port;
    }

/**
 * apk升级接口
 */
public static class APKStateUpdateUrl {
    public static final String URL_USERINFO = "http://203.0.113.2:8282/ctp/sagav3/device/getUpdateSoftware.do";
    public static final String URL_GETAPKINFO = "http://203.0.113.1:7514/ostore/sagav3/resource/getGlobalRes.do?type=software_manage";
    public static final String URL_DOWNLOADAPK = "http://203.0.113.1:7514/ostore/ots/classification/index.html";
    public static final String URL_UPDATEAPK = "http://203.0.113.1:7514/ostore/ots/update/updateApps.html";
}

    /**
     * 获取license接口
     */
    public static class LicenseUrl {
        /**
         * These strings are fixed when LicenseUrl is first initialized, using IP and PORT as they
         * stand then; no method here rebuilds them.
         */
        public static String LICENSE_INFO_OBTAIN = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/sagav3/device/getLicenceManage.do?";
        public static String LICENSE_APPLY_ADDRESS = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/service/createLicenseFile.do";
        public static String REGIST_BACK_DEPARTMENT = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/querybyloacation.do";
        public static String TEST_REGIST_BACK_DEPARTMENT = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/getSecondOrgsByCode.do";
        public static String TEST_SEND_VALIDATE_CODE = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/validateCode.do";
        public static String LISCENSE_DOWNLOAD_URL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/loadLicenseUrl.do";
    }

    /**
     * 登录接口
     */
    public static class LoginUrl {
        public static String LOGIN = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/service/loginCase.do";
    }

    /**
     * MOS资料接口
     */
    public static class MosURL {
        /**
         * Declared final, so later updateIPAndPort calls change neither these copies nor
         * URL_MOSCHECK.
         */
        public static final String MOS_IP = SagaUrl.IP;
        public static final String MOS_PORT = SagaUrl.PORT;
        /**
         * Host and port of SagaUrl.IP and PORT at class initialization.
         */
        public static final String URL_MOSCHECK = "http://" + MOS_IP + ":" + MOS_PORT + "/ctp/getSpecifiedFile";
    }

    /**
     * 资源升级接口
     */
    public static class ResourceUpdateUrl {
        public static String TESTANDCTPSERVER_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/getServerInfo.do?type=";
        public static String DEVICESERVER_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/device/findDeviceInfor.do?deviceModel=";
        public static String LICENSEINFO_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/getRootOrgs.do?cmp=";
        public static String WEB_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/sagav3/resource/getGlobalRes.do?type=weblist_";
        public static String VIDEO_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/sagav3/resource/getGlobalRes.do?type=videolist_";

        /**
         * 更新资源接口
         *
         * @param ip   新IP
         * @param port 新PORT
         */
        public static void updateResourceUrl(String ip, String port) {
            // Takes host and port as arguments instead of reading SagaUrl.IP and PORT, so these
            // prefixes can point to a different server from the one updateIPAndPort sets.
            TESTANDCTPSERVER_PREFIXURL = "http://" + ip + ":" + port + "/ctp/getServerInfo.do?type=";
            DEVICESERVER_PREFIXURL = "http://" + ip + ":" + port + "/ctp/device/findDeviceInfor.do?deviceModel=";
            LICENSEINFO_PREFIXURL = "http://" + ip + ":" + port + "/ctp/orginfo/v3/query/getRootOrgs.do?cmp=";
            WEB_PREFIXURL = "http://" + ip + ":" + port + "/ctp/sagav3/resource/getGlobalRes.do?type=weblist_";
            VIDEO_PREFIXURL = "http://" + ip + ":" + port + "/ctp/sagav3/resource/getGlobalRes.do?type=videolist_";
        }
    }

    /**
     * 同步用例接口
     */
    public static class SyncCasesUrl {
        public static String SYNCCASE = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/ipauto/getImeiDepartmentFiles.do?";
    }

    /**
     * 更新版本接口
     */
    public static class VersionManagerUrl {
        public static String VERSION = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/cgi-bin/checkver_android2.cgi?ver=latest";
    }
}
