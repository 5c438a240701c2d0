/*
 * Runs an OnHandlerWorking job and returns its result, either inline on the main thread or on a
 * HandlerWorkThread that the caller waits on until a result or the timeout. count is a
 * process-wide tally, updated under the class lock, of threads started by work and not yet quit
 * through quite. workThread holds only the latest thread, so quite acts on that one.
 */
package com.chinamobile.ots.util.handler;

import android.os.Looper;

public class HandlerWorkingManager {

	public static int count = 0;
	private OnHandlerWorking worker = null;
	private HandlerWorkThread workThread = null;

	public HandlerWorkingManager() {

	}

	public HandlerWorkingManager(OnHandlerWorking worker) {
		this.worker = worker;
	}

	public boolean quite() {
		boolean res = false;
		if (workThread != null) {
			workThread.close();
			// quit returns false when the thread has no Looper, and count is then left unchanged.
			res = workThread.quit();
			if (res) {
				synchronized (HandlerWorkingManager.class) {
					count--;
				}
			}
		}

		return res;
	}

	/**
	 * @param worker
	 */
	public void setOnHandlerWorking(OnHandlerWorking worker) {
		this.worker = worker;
	}

	/**
	 * 在主线程中直接执行，否则在新的工作线程中执行并等待结果<br/>
	 * 
	 * @param timeout
	 *            等待时间（毫秒），-1 表示一直等待
	 * @param args
	 * @return
	 */
	public Object work(long timeout, boolean quit, Object[] args) {
		Object res = null;
		if (worker == null)
			return res;
		// On the main thread the job runs synchronously, and timeout and quit are ignored.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			res = worker.handlerWorking(args);
		} else {
			synchronized (HandlerWorkingManager.class) {
				count++;
			}
			workThread = new HandlerWorkThread("", worker, args);
			workThread.start();
			workThread.waitForEnd(timeout);
			// Null if the job did not finish within the timeout.
			res = workThread.getRes_t();
			// With quit false the thread stays alive and count stays raised until quite is called.
			if (quit) {
				quite();
			}
		}

		return res;
	}

	public Object work(long timeout, Object[] args) {
		return work(timeout, true, args);
	}

	/**
	 * 在新的工作线程中执行<br/>
	 * 
	 * @param timeout
	 *            等待时间（毫秒）<br/>
	 * @param args
	 * @return
	 */
	public Object workInNewThread(long timeout, Object... args) {
		Object res = null;
		if (worker == null)
			return res;
		workThread = new HandlerWorkThread("", worker, args);
		workThread.start();
		workThread.waitForEnd(timeout);
		res = workThread.getRes_t();
		// This path always quits and drops its thread, and never changes count.
		workThread.quit();
		workThread.close();
		workThread = null;
		return res;
	}

}
