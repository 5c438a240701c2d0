package com.chinamobile.ots.saga.url;

/**
 * 登录接口
 */
public class SagaUrl$LoginUrl {
    /**
     * Initial value only. SagaUrl.updateIPAndPort rebuilds it with the new host.
     */
    public static String LOGIN = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/service/loginCase.do";
}
