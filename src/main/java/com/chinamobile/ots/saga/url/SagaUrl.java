package com.chinamobile.ots.saga.url;

public class SagaUrl {
    public static String IP = "203.0.113.1";
    public static String PORT = "80";

    public static String REPORT_UPLOAD_IP = "203.0.113.1";
    public static String REPORT_UPLOAD_PORT = "9000";
    /**
     * 常用工具详情URL
     */
    public static final String COMMON_TOOL_DETAIL_URL = "http://203.0.113.2:8282/ostore/ots/classification/appDetail.html?packageName=";

    /**
     * 百度API地址
     */
    public static final String BAUDU_WEB_API_URL = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&location=";

    public static String DEVICE_ONLINE_CHECK_SERVER = "http://203.0.113.1/ctp/device/service/loginCase.do";
    /**
     * Built once when the class initializes; updateIPAndPort does not rebuild it, only
     * updateRemoteTaskState does.
     */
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
        SagaUrl.IP = ip;
        SagaUrl.PORT = port;
        // Only LOGIN is rebuilt here. Other URLs built from IP and PORT when their class
        // initialized keep the old host.
        SagaUrl$LoginUrl.LOGIN = "http://" + IP + ":" + PORT + "/ctp/service/loginCase.do";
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
            String[] data = url.split("http://")[1].split("/")[0].split(":");
            SagaUrl.updateReportIPAndPort(data[0], data[1]);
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
}
