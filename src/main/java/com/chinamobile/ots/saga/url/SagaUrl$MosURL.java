package com.chinamobile.ots.saga.url;

/**
 * MOS资料接口
 */
public class SagaUrl$MosURL {
    public static final String MOS_IP = "203.0.113.4";
    public static final String MOS_PORT = "80";
    /**
     * Fixed host and port, independent of SagaUrl.IP and PORT.
     */
    public static final String URL_MOSCHECK = "http://" + MOS_IP + ":" + MOS_PORT + "/ctp/getSpecifiedFile";
}
