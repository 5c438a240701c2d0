package com.chinamobile.ots.saga.url;

/**
 * 更新版本接口
 */
public class SagaUrl$VersionManagerUrl {
    /**
     * Fixed address, not derived from SagaUrl.IP or PORT.
     */
    public static String VERSION = "http://203.0.113.3/cgi-bin/checkver_android2.cgi?ver=latest";
}
