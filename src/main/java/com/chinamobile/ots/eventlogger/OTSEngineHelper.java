package com.chinamobile.ots.eventlogger;

import com.chinamobile.ots.OTSLibraryInit;
import com.chinamobile.ots.OTSRegister;
import com.chinamobile.ots.utils.FileUtils;
import com.chinamobile.ots.utils.JsonUtils;

import java.util.Map;

public class OTSEngineHelper {
    /**
     * userInfo must not be null. A missing key sets that field to null.
     */
    protected static void registerCTPByUserInfo(Map<String, String> userInfo) {
        String phoneNum = userInfo.get("PHONE_NUMBER");
        String pro = userInfo.get("PROVINCE_CODE");
        String city = userInfo.get("CITY_CODE");
        String role = userInfo.get("ROLE");

        OTSRegister ri = new OTSRegister();
        ri.setDepartment("");
        ri.setDescription("");
        ri.setDistrict(city);
        ri.setOrgCode("");
        ri.setOrgName("");
        ri.setPhoneNum(phoneNum);
        ri.setProjectCode("");
        ri.setProvince(pro);
        ri.setSubDepartment("");
        ri.setUserRole(role);

        OTSLibraryInit.getInstance().registerCTP(ri, null);
    }

    /**
     * synchronized covers only starting the thread. Each write runs on its own thread, so lines
     * from separate calls may land in any order.
     */
    protected static synchronized void addLog(
            final Map<String, String> params,
            final Map<String, String> monitorInfo, final String str,
            final String filePath, final String fineName) {
        new Thread() {
            @Override
            public void run() {
                // When both maps are null only str is written. Otherwise str is ignored and the
                // maps are wrapped. Each line ends with CRLF and is written in GB2312.
                if (params == null && monitorInfo == null) {
                    FileUtils.gb2312Write(filePath, fineName, str + "\r\n");
                } else {
                    String temp = JsonUtils.wrapperInfo(params, monitorInfo);
                    temp += "\r\n";
                    FileUtils.gb2312Write(filePath, fineName, temp);
                }
            }
        }.start();
    }
}
