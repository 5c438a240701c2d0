package com.chinamobile.ots.saga.url;

/**
 * 资源升级接口
 */
public class SagaUrl$ResourceUpdateUrl {
    public static String TESTANDCTPSERVER_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/getServerInfo.do?type=";
    public static String DEVICESERVER_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/device/findDeviceInfor.do?deviceModel=";
    public static String LICENSEINFO_PREFIXURL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/getRootOrgs.do?cmp=";
    /**
     * The initial web and video prefixes carry no port, so the HTTP default of 80 applies.
     * updateResourceUrl adds the given port to all five prefixes.
     */
    public static String WEB_PREFIXURL = "http://" + SagaUrl.IP + "/ctp/sagav3/resource/getGlobalRes.do?type=weblist_";
    public static String VIDEO_PREFIXURL = "http://" + SagaUrl.IP + "/ctp/sagav3/resource/getGlobalRes.do?type=videolist_";

    /**
     * 更新资源接口
     *
     * @param ip   新IP
     * @param port 新PORT
     */
    public static void updateResourceUrl(String ip, String port) {
        // Rewrites all five prefixes. SagaUrl.IP and PORT are left unchanged.
        TESTANDCTPSERVER_PREFIXURL = "http://" + ip + ":" + port + "/ctp/getServerInfo.do?type=";
        DEVICESERVER_PREFIXURL = "http://" + ip + ":" + port + "/ctp/device/findDeviceInfor.do?deviceModel=";
        LICENSEINFO_PREFIXURL = "http://" + ip + ":" + port + "/ctp/orginfo/v3/query/getRootOrgs.do?cmp=";
        WEB_PREFIXURL = "http://" + ip + ":" + port + "/ctp/sagav3/resource/getGlobalRes.do?type=weblist_";
        VIDEO_PREFIXURL = "http://" + ip + ":" + port + "/ctp/sagav3/resource/getGlobalRes.do?type=videolist_";
    }
}
