package com.chinamobile.ots.saga.url;

/**
 * 同步用例接口
 */
public class SagaUrl$SyncCasesUrl {
    /**
     * Built once from SagaUrl.IP and PORT at class initialization. Later updates do not change it.
     */
    public static String SYNCCASE = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/ipauto/getImeiDepartmentFiles.do?";
}
