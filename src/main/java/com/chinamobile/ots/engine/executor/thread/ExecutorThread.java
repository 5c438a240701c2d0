/*
 * Runs one worker loop on its own Thread. The loop takes the next IExecutor from the dispatcher's
 * shared queue and calls execute() on it. It repeats until stop() sets the stop flag and
 * interrupts the blocking take.
 */
package com.chinamobile.ots.engine.executor.thread;

import com.chinamobile.ots.engine.executor.control.ExecutorDispatcher;
import com.chinamobile.ots.engine.executor.model.IExecutor;

/**
 * 执行器线程，执行IExecutor的实例。
 * 
 * 
 */
public class ExecutorThread implements Runnable {

	/** 线程 */
	private Thread thread = null;

	/** 线程id */
	private int threadId;

	/** 线程状态 */
	private boolean running = false;

	/** 停止标示符 */
	private boolean stopped = true;

	/**
	 * 初始化
	 */
	public ExecutorThread(int threadId) {
		this.threadId = threadId;
		thread = new Thread(this);
	}

	/**
	 * 获得线程id
	 * 
	 * @return
	 */
	public int getThreadID() {
		return threadId;
	}

	/**
	 * 获得线程状态
	 * 
	 * @return
	 */
	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		boolean interrupted = false;
		while (!stopped) {
			IExecutor executor = null;
			try {
				executor = ExecutorDispatcher.getInstance().dequeue();
			} catch (InterruptedException exception) {
				// stop() interrupts the thread while it waits in take(). The interrupt status is
				// restored and the loop breaks instead of waiting again.
				interrupted = true;
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
				break;
			}
			if (executor != null) {
				executor.execute();
			}
		}
		running = false;
	}

	public void start() {
		// 先设置状态再启动线程，避免run()读到仍为true的停止标示符而直接退出
		running = true;
		stopped = false;
		thread.start();
	}

	public void stop() {
		stopped = true;
		thread.interrupt();
	}
}
