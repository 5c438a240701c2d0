package com.chinamobile.ots.engine.auto.executor;

/**
 * Thread that schedules an upload of the same status string every interval milliseconds (5000 by
 * default) until stop is set.
 */
public class TaskStatusRepoter$ExecuteStatusTask extends Thread {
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
	private boolean stop = false;

	public TaskStatusRepoter$ExecuteStatusTask(TaskStatusRepoter taskStatusRepoter) {
		owner = taskStatusRepoter;
	}

	@Override
	public void run() {
		while (!stop) {
			owner.uploadStatus(executeStatus);
			try {
				// An interrupt only cuts this sleep short. The loop keeps uploading until stop is
				// true.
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
