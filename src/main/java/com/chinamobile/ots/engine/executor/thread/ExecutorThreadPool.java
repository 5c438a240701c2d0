/*
 * Keeps one shared array of ExecutorThread workers. open sizes the array, start fills it with
 * newly started threads, and shutdown stops them and drops the array. open must run before start,
 * because start reads threads.length.
 */
package com.chinamobile.ots.engine.executor.thread;

/**
 * 执行器线程池，
 * 
 * 
 */
public class ExecutorThreadPool {

	private static ExecutorThreadPool instance = null;

	private int threadCount = 1;

	private ExecutorThread[] threads = null;

	private boolean started = false;

	private ExecutorThreadPool() {
	}

	public static ExecutorThreadPool getInstance() {
		if (instance == null) {
			instance = new ExecutorThreadPool();
		}
		return instance;
	}

	/**
	 * 设置线程池大小
	 * 
	 * @param size
	 */
	public void open(int size) {
		this.threadCount = size;
		threads = new ExecutorThread[threadCount];
	}

	/**
	 * 重新设置线程池大小
	 * 
	 * @param size
	 */
	public void reOpen(int size) {
		shutdown();
		open(size);
		start();
	}

	/**
	 * 关闭线程池
	 */
	public void shutdown() {
		if (!started) {
			return;
		}
		for (ExecutorThread t : threads) {
			t.stop();
		}
		// With the array dropped, start cannot run again until open allocates a new one, as reOpen
		// does.
		threads = null;
		started = false;
	}

	/**
	 * 开始线程池
	 */
	public void start() {
		if (!started) {
			for (int i = 0; i < threads.length; i++) {
				threads[i] = new ExecutorThread(i);
				threads[i].start();
			}
			started = true;
		}
	}
}
