package com.draderex.openability.chargeprotect.net;

/**
 * 类说明： 资费保护设置
 * <p>
 */
public class ChargeProtectSetting {

    /**
     * 外部接口Url
     */
    public final static String PLUGURL = "http://" + System.getProperty("server.address", "127.0.0.1:18080") + "/opencapacity/service";
    // 通信协议版本号
    public final static String PROTOCOL = "1.0.0";
    /**
     * 插件类型
     */
    public static final String PLUGTYPE = "AQXF";
    /**
     * 插件分配渠道
     */
    public static final String PLUGCH = "4GTRAFFIC";
    /**
     * 插件版本号
     */
    public static final String PLUGVER = "1.0.0";

}
