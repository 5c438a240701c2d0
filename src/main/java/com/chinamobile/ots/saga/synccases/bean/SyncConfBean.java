/*
 * Holds request settings and turns them into the case-list URL through toString. It adds device
 * and tool information read from EnvironmentInfo at the time of the call.
 */
package com.chinamobile.ots.saga.synccases.bean;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.MD5Builder;

import java.security.NoSuchAlgorithmException;

public class SyncConfBean {
    private String caseId;

    private String ids;

    private String user;

    private String pwd;

    private String remoteServer;

    private String appID;

    public String getAppID() {
        return appID;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getIds() {
        return ids;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRemoteServer() {
        return remoteServer;
    }

    public String getUser() {
        return user;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRemoteServer(String remoteServer) {
        this.remoteServer = remoteServer;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Parameters are joined with "&&", and the server string is prepended with no separator
        // before "user=". Null fields appear as the text null.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getRemoteServer());
        sBuilder.append("user=" + getUser() + "&&");
        sBuilder.append("ids=" + getIds() + "&&");
        sBuilder.append("pwd=" + getPwd() + "&&");

        // caseId is added only when it is non-empty.
        if (getCaseId() != null && !getCaseId().equals("")) {
            sBuilder.append("caseId=" + getCaseId() + "&&");
        }
        sBuilder.append("imei=" + EnvironmentInfo.getInstance().getDeviceInfo().getImei() + "&&");
        // A non-empty appID overrides the package name, and the chosen value is then hashed with
        // MD5.
        String appid = EnvironmentInfo.getInstance().getOtsInfo()
                .getOtsPackageName();

        if (getAppID() != null && !getAppID().equals("")) {
            appid = getAppID();
        }
        try {
            // If MD5 is unavailable, the unhashed value is sent instead.
            appid = MD5Builder.getMD5(appid);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        sBuilder.append("appid=" + appid + "&&");

        sBuilder.append("toolVersion="
                + EnvironmentInfo.getInstance().getOtsInfo().getOtsVersion()
                + "&&");
        // This is the last parameter, so the URL ends without a trailing separator.
        sBuilder.append("reVersion="
                + EnvironmentInfo.getInstance().getOtsInfo().getOtsRevision());

        return sBuilder.toString();
    }
}
