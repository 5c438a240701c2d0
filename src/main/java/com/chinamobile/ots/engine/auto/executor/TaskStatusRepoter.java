/*
 * Builds device-status JSON from the model, manufacturer, IMEI, MAC and an MD5 auth key plus five
 * test fields, then uploads it by handing the string to a StatusUploadTask on a one-shot Timer.
 * Callers either send a single status with sendExecuteStatus, or start an ExecuteStatusTask thread
 * that re-uploads one fixed string every interval milliseconds until stopReportStatusTask sets its
 * stop flag. The Context is held weakly and is read again on each getStatusString call.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Build;

import com.chinamobile.ots.engine.auto.remotetask.DeviceInfo;
import com.chinamobile.ots.engine.auto.remotetask.DeviceStatusLog;
import com.chinamobile.ots.engine.auto.remotetask.DeviceUtils;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.MD5Builder;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于发送设备的任务执行状态
 */
public class TaskStatusRepoter {
	/**
	 * Held weakly so this reporter does not keep the Context alive.
	 */
	private WeakReference contextRef;
	/**
	 * Holds the thread from the latest startReportStatusTask; stopReportStatusTask flags it to
	 * stop and clears it.
	 */
	private ExecuteStatusTask reportTask = null;

	public TaskStatusRepoter(Context context) {
		contextRef = new WeakReference(context);
	}

	final void uploadStatus(String statusJson) {
		final StatusUploadTask statusUploadTask = new StatusUploadTask(this,
				statusJson);
		// Each upload gets its own Timer, which runs the task once after 0 ms on the Timer thread;
		// cancelling in finally ends that thread even when the upload throws.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					statusUploadTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 0);
	}

	public String getStatusString(String TestInfo, String TestType,
			String TestState, String TaskID, String CaseID) {
		DeviceInfo device = new DeviceInfo();
		device.setModel(Build.MODEL);
		device.setMfr(Build.MANUFACTURER); // 设备厂商信息
		device.setImei(DeviceInfoUtil
				.getIMEI((Context) contextRef.get()));
		device.setMac(DeviceInfoUtil.getMacAddress((Context) contextRef.get()));

		String authKey = "";
		// The auth key is the MD5 of the model concatenated with the IMEI; if MD5 is unavailable,
		// the error is printed and no auth key is set on the device.
		try {
			authKey = MD5Builder.getMD5(Build.MODEL
					+ DeviceInfoUtil.getIMEI((Context) contextRef.get()));
			device.setAuthKey(authKey);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}

		DeviceStatusLog deviceStatusLog = new DeviceStatusLog();
		deviceStatusLog.setTestInfo(TestInfo);
		deviceStatusLog.setTestType(TestType);
		deviceStatusLog.setTestState(TestState);
		deviceStatusLog.setTaskID(TaskID);
		deviceStatusLog.setCaseID(CaseID);

		String statusJson = DeviceUtils.convertDeviceBeanToJson(device,
				deviceStatusLog);
		return statusJson;
	}

	public void sendExecuteStatus(String TestInfo, String TestType,
			String TestState, String TaskID, String CaseID) {
		String statusJson = getStatusString(TestInfo, TestType, TestState,
				TaskID, CaseID);
		uploadStatus(statusJson);
	}

	/**
	 * The given string is uploaded as is, not built by getStatusString, immediately and then every
	 * interval ms.
	 */
	public void startReportStatusTask(String executeStatus, int interval) {
		reportTask = new ExecuteStatusTask(this);
		reportTask.setExecuteStatus(executeStatus);
		reportTask.setInterval(interval);
		reportTask.start();
	}

	public void stopReportStatusTask() {
		reportTask.setStop(true);
		reportTask = null;
	}

	public static class ExecuteStatusTask extends Thread {
		private String executeStatus = "";
		final TaskStatusRepoter owner;

		public String getExecuteStatus() {
			return executeStatus;
		}

		public int getInterval() {
			return interval;
		}

		public boolean isStop() {
			return stop;
		}

		private int interval = 5000;
		/**
		 * Volatile so that a stop set from another thread is seen by the run loop, which checks it
		 * once per cycle, after the sleep.
		 */
		private volatile boolean stop = false;

		public ExecuteStatusTask(TaskStatusRepoter taskStatusRepoter) {
			owner = taskStatusRepoter;
		}

		@Override
		public void run() {
			while (!stop) {
				// uploadStatus only schedules the upload, so uploads can overlap when one takes
				// longer than interval.
				owner.uploadStatus(executeStatus);
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void setExecuteStatus(String executeStatus) {
			this.executeStatus = executeStatus;
		}

		public void setInterval(int interval) {
			this.interval = interval;
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}
	}
}
