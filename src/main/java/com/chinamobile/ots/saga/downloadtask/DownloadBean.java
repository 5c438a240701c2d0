/*
 * Holds the case id and script URL of the download in progress, and builds the JSON body posted to
 * that URL.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.saga.heartbeat.HeartbeatBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBean {
    private String downloadUrl = "";
    private String taskId = "";

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTaskid() {
        return taskId;
    }

    /**
     * The body carries clientid and authcookie from the HeartbeatBean singleton plus taskid, with
     * a null id sent as an empty string; a JSON error yields an empty body.
     */
    public String postStr() {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientid", HeartbeatBean.getInstance().getCliendID());
            String str2 = "taskid";
            jsonObject.put(str2, taskId != null ? taskId : "");
            jsonObject.put("authcookie", HeartbeatBean.getInstance().getAuthcookie());
            System.out.println("POST信息为：" + jsonObject.toString());
            str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    public void setDownloadUrl(String str) {
        downloadUrl = str;
    }

    public void setTaskid(String str) {
        taskId = str;
    }
}
