package com.chinamobile.ots.saga.url;

/**
 * 获取license接口
 */
public class SagaUrl$LicenseUrl {
    /**
     * Each address here is built once, from SagaUrl.IP and PORT as they are at class
     * initialization. updateIPAndPort does not rebuild them.
     */
    public static String LICENSE_INFO_OBTAIN = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/sagav3/device/getLicenceManage.do?";
    public static String LICENSE_APPLY_ADDRESS = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/service/createLicenseFile.do";
    public static String REGIST_BACK_DEPARTMENT = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/querybyloacation.do";
    public static String TEST_REGIST_BACK_DEPARTMENT = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/getSecondOrgsByCode.do";
    public static String TEST_SEND_VALIDATE_CODE = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/orginfo/v3/query/validateCode.do";
    public static String LISCENSE_DOWNLOAD_URL = "http://" + SagaUrl.IP + ":" + SagaUrl.PORT + "/ctp/loadLicenseUrl.do";
}
