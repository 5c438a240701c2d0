/*
 * Reacts to heartbeat results. A reply that announces test cases stops the heartbeat and starts
 * downloading them. A failure stops the heartbeat, logs out and logs in again.
 */
package com.chinamobile.ots.saga.heartbeat;

import android.content.Context;
import android.util.Log;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskManager;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskMsgDispatch;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.util.log.OTSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatMsgDispatch implements IHeartbeatListener {

	private Context context = null;

	public HeartbeatMsgDispatch(Context context) {
		this.context = context;
	}

	public void onHeartbeatSuccess(HeartbeatBean heartbeatBean, String result) {
		OTSLog.d("OTSLog", "111--onHeartbeatSuccess-result-->" + result);
		Log.e("", "111--onHeartbeatSuccess-result-->" + result);
		try {
			JSONObject ConcreteContent = new JSONObject(result);
			// Only DebugCTPType 0, 1 and 2 unwrap the body; any other type keeps the body as the
			// payload. The reassigned result is what startDownload receives.
			switch (GlobalConf.DebugCTPType) {
				case 0:
				case 1:
				case 2:
					// the actual content is wrapped in the "detail" field
					result = new JSONObject(result).getString("detail");
					ConcreteContent = new JSONObject(result);
					break;
			}
			// casecount is trimmed, so "3" starts a download while " 0 " keeps the heartbeat
			// running. A missing key throws JSONException, which is caught below, so nothing
			// happens.
			if (ConcreteContent.getString("casecount") != null && !ConcreteContent.getString("casecount").trim().equals("0")) {
				// Stopping first also clears DownloadCodeSet before the new download starts.
				HeartBeatManager.getInstance().stopHeartbeat();
				String taskDirPath = OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR);

				new DownloadTaskManager(taskDirPath, new DownloadTaskMsgDispatch(context)).startDownload(result);
			}
		} catch (JSONException e) {

		}

	}

	public void onHeartbeatFailure(HeartbeatBean heartbeatBean, String result) {
		OTSLog.d("OTSLog", "111--onHeartbeatFailure-result-->" + result);
		Log.e("", "111--onHeartbeatFailure-result-->" + result);
		// Stops and logs out before logging in again with both flags set to true.
		HeartBeatManager.getInstance().stopHeartbeat();

		LoginManager.getInstance().logout();
		LoginManager.getInstance().login(context, true, true);
	}
}
