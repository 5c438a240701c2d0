/*
 * Sends every log write through a single background thread. addLog queues a task that appends one
 * CRLF-terminated line with FileUtils.gb2312Write, and awaitLogs blocks until all earlier tasks
 * have run. It also turns a user-info map into an OTSRegister for CTP registration.
 */
package com.chinamobile.ots.eventlogger;

import com.chinamobile.ots.OTSLibraryInit;
import com.chinamobile.ots.OTSRegister;
import com.chinamobile.ots.utils.FileUtils;
import com.chinamobile.ots.utils.JsonUtils;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OTSEngineHelper {
    protected static void registerCTPByUserInfo(Map<String, String> userInfo) {
        // Missing keys yield null, and that null is passed on into the register fields.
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

        // No listener is passed, so the caller gets no result from the registration.
        OTSLibraryInit.getInstance().registerCTP(ri, null);
    }

    /** One writer thread (ended when idle), so lines land and reach the recorders in call order. */
    private static final ThreadPoolExecutor writer = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /** Waits until every line queued so far is written. */
    protected static void awaitLogs() {
        try {
            // The no-op task is queued behind all earlier writes on the one FIFO thread, so its
            // completion via get() means those writes are done.
            writer.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            // On interruption or failure, the error is printed and the method returns without
            // confirming the writes.
            e.printStackTrace();
        }
    }

    protected static synchronized void addLog(
            final Map<String, String> params,
            final Map<String, String> monitorInfo, final String str,
            final String filePath, final String fineName) {
        // Because the method is synchronized and the executor runs one task at a time, lines reach
        // the file in call order.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // The raw string is written only when both maps are null. Otherwise
                // JsonUtils.wrapperInfo formats them, even if one of them is null.
                if (params == null && monitorInfo == null) {
                    FileUtils.gb2312Write(filePath, fineName, str + "\r\n");
                } else {
                    String temp = JsonUtils.wrapperInfo(params, monitorInfo);
                    temp += "\r\n";
                    FileUtils.gb2312Write(filePath, fineName, temp);
                }
            }
        });
    }
}
