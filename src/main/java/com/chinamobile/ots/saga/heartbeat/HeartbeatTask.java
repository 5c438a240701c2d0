/*
 * One heartbeat tick on the Timer thread: refresh the bean's JSON, post it synchronously and pass
 * the reply to the manager.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.UnsupportedEncodingException;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

class HeartbeatTask extends TimerTask {

	final HeartBeatManager manager;

	HeartbeatTask(HeartBeatManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Without a bean, this tick only logs and returns; the timer keeps firing.
		if (manager.heartbeatBean == null) {
			OTSLog.e("HeartbeatTask", "用户心跳信息不存在，无法发送心跳信息！");
			return;
		}
		manager.heartbeatBean.update();

		StringEntity entity = null;
		try {
			entity = new StringEntity(manager.heartbeatBean.getHeartBeatInfo(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		OTSLog.e("", "111---HeartBeatInfo--->" + manager.heartbeatBean.getHeartBeatUrl());

		// Asks for the connection to be closed after this reply.
		Header[] headers = { new BasicHeader("Connection", "Close") };
		String httpResult = OTSHttpClientManager.getSyncHttpClient().post(null,
				manager.heartbeatBean.getHeartBeatUrl(), headers, entity, "text/json");

		// The manager stores the reply and picks success or failure from its text.
		manager.handleHeartbeatResponse(httpResult);
	}
}
