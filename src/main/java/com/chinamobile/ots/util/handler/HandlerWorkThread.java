/*
 * Runs one OnHandlerWorking call on its own HandlerThread and stores the returned object for
 * callers that poll for it. The work runs in onLooperPrepared once the thread starts. waitForEnd
 * polls every 20 ms, without limit for -1 and up to the timeout otherwise. The Looper keeps
 * running afterwards, so the owner must quit the thread.
 */
package com.chinamobile.ots.util.handler;

import android.os.HandlerThread;

/**
 * 工作线程类<br/>
 */
public class HandlerWorkThread extends HandlerThread {
	/**
	 * 返回结果
	 */
	private Object result = null;

	private Object[] args = null;

	private OnHandlerWorking worker = null;

	private boolean running = true;

	public HandlerWorkThread(String name) {
		super(name);
		running = true;
	}

	public HandlerWorkThread(String name, OnHandlerWorking worker, Object[] args) {
		super(name);
		this.worker = worker;
		this.args = args;
		running = true;
	}

	/**
	 * 一直等待，直到有结果<br/>
	 */
	private void waitUntilResultReady() {
		while (result == null) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 最多等待指定时间，直到有结果<br/>
	 * 
	 * @param timeout
	 *            等待时间（毫秒）
	 */
	private void waitForResult(long timeout) {
		long start = System.currentTimeMillis();
		long now = System.currentTimeMillis();
		// Example: a timeout of 0 sleeps once for 20 ms, then stops. Another negative value
		// returns at once. The result may still be null.
		while (now - start <= timeout && result == null) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			now = System.currentTimeMillis();
		}
	}

	public void close() {
		running = false;
		worker = null;
		args = null;
	}

	public Object getRes_t() {
		return result;
	}

	@Override
	protected void onLooperPrepared() {
		// Runs once on this thread after its Looper is ready, before any messages are handled.
		result = worker.handlerWorking(args);
	}

	/**
	 * 等待工作结束<br/>
	 * 
	 * @param timeout
	 *            等待时间（毫秒）
	 */
	public void waitForEnd(long timeout) {
		if (timeout == -1) {// -1 表示一直等待直到有结果
			waitUntilResultReady();
		} else {
			waitForResult(timeout);
		}
	}

}
