/*
 * Runs a periodic heartbeat. A singleton holds the HeartbeatBean, and a java.util.Timer fires
 * HeartbeatTask, which posts the bean's JSON and hands the reply back to handleHeartbeatResponse
 * for the listener. init must supply the bean before startHeartbeat, because startHeartbeat reads
 * the bean's interval. Starting again cancels the previous timer, so at most one timer from this
 * manager runs. Stopping also clears DownloadCodeSet.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.saga.downloadtask.DownloadCodeSet;
import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;

import org.apache.http.entity.StringEntity;

public class HeartBeatManager {
	/**
	 * Read directly by HeartbeatTask; null until init is called.
	 */
	HeartbeatBean heartbeatBean = null;

	private IHeartbeatListener listener;

	/**
	 * Non-null exactly while a heartbeat is scheduled; isHeartbeatStop treats null as stopped.
	 */
	private Timer timer = null;

	private Timer getTimer() {
		return timer;
	}

	private void setTimer(Timer timer) {
		this.timer = timer;
	}

	private void setHeartbeatBean(HeartbeatBean heartbeatBean) {
		this.heartbeatBean = heartbeatBean;
	}

	private HeartbeatBean getHeartbeatBean() {
		return heartbeatBean;
	}

	HeartBeatManager() {

	}

	public static HeartBeatManager getInstance() {
		return HeartBeatManagerHolder.instance;
	}

	/**
	 * Stores the bean on the singleton, not necessarily on this receiver, and returns the
	 * singleton for chaining.
	 */
	public HeartBeatManager init(HeartbeatBean heartbeatBean) {
		getInstance().setHeartbeatBean(heartbeatBean);
		return getInstance();
	}

	public boolean isHeartbeatStop() {
		return timer == null;
	}

	public void setListener(IHeartbeatListener listener) {
		this.listener = listener;
	}

	public void startHeartbeat() {
		if (getInstance().getTimer() != null) {
			getInstance().getTimer().cancel();
			getInstance().setTimer(null);
		}
		getInstance().setTimer(new Timer());
		// The first tick comes after 30 ms, then every interval ms; 15000 gives ticks near 30,
		// 15030 and 30030 ms. Timer.schedule is fixed-delay, so a slow synchronous post pushes
		// later ticks back. The interval is read only here, so a new value needs a restart.
		getInstance().getTimer().schedule(new HeartbeatTask(this), 30, heartbeatBean.getInterval());
	}

	public void stopHeartbeat() {
		if (getInstance().getTimer() != null) {
			getInstance().getTimer().cancel();
			getInstance().setTimer(null);
		}
		// Clears DownloadCodeSet even when no timer was running.
		DownloadCodeSet.removeAll();
	}

	/**
	 * A null result raises no callback. The body is stored on the bean before either callback.
	 * Failure means "error" or the resolve-host text appears anywhere in the body, or the client's
	 * "errotMsg" failure text.
	 */
	final void handleHeartbeatResponse(String result) {
		if (result != null) {
			heartbeatBean.setHeartBeatResp(result);
			if (result.contains("error") || result.startsWith("errotMsg")
					|| result.contains("content: can't resolve host")) {
				if (listener != null) {
					listener.onHeartbeatFailure(heartbeatBean, result);
				}
			} else {
				if (listener != null) {
					listener.onHeartbeatSuccess(getInstance().getHeartbeatBean(), result);
				}
			}
		}
	}

	/**
	 * Posts each JSON string as its own asynchronous request to the heartbeat URL.
	 * HeartbeatResponseCollector appends the replies to one shared buffer instead of passing them
	 * to handleHeartbeatResponse.
	 */
	public void uploadPauseHeartbeatInfo(List<String> pauseHeartbeatInfoList) {
		StringEntity entity;
		StringBuffer result = new StringBuffer();
		for (String heartbeatJson : pauseHeartbeatInfoList) {
			try {
				entity = new StringEntity(heartbeatJson, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// A string that cannot be encoded is skipped, and the remaining strings are still
				// sent.
				continue;
			}

			OTSHttpClientManager.getAsyncHttpClient().post(null, heartbeatBean.getHeartBeatUrl(), entity, "text/json",
					new HeartbeatResponseCollector(this, result));
		}
	}
}
