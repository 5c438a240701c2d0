/*
 * Keeps one shared FIFO queue of IExecutor tasks together with the shared ExecutorThreadPool.
 * Callers enqueue tasks, and executeExecutorQueue starts the pool's workers, which pull tasks back
 * out through dequeue. closeDispatcher drops pending tasks and stops the workers.
 * reSizeExecutorThreadPool restarts the pool with a new thread count.
 */
package com.chinamobile.ots.engine.executor.control;

import com.chinamobile.ots.engine.executor.model.IExecutor;
import com.chinamobile.ots.engine.executor.thread.ExecutorThreadPool;

/**
 * 引擎执行器调处器。
 * 
 * 
 */
public class ExecutorDispatcher {

	private static ExecutorDispatcher instance = null;

	private ExecutorQueue queue = null;
	private ExecutorThreadPool threadPool = null;

	private boolean initialized = false;

	/**
	 * 初始化
	 */
	private ExecutorDispatcher() {
		if (!initialized) {
			queue = new ExecutorQueue();
			threadPool = ExecutorThreadPool.getInstance();
			// This only allocates a two-slot thread array; no worker runs until
			// executeExecutorQueue calls start.
			threadPool.open(2);
			initialized = true;
		}
	}

	public static ExecutorDispatcher getInstance() {
		if (instance == null) {
			instance = new ExecutorDispatcher();
		}
		return instance;
	}

	/**
	 * 清空处理队列
	 */
	public void clear() {
		queue.clear();
	}

	/**
	 * 关闭调度器：清空队列并关闭线程池。
	 */
	public void closeDispatcher() {
		if (initialized) {
			queue.clear();
			threadPool.shutdown();
			initialized = false;
		}
	}

	/**
	 * 从执行器队列里取出未被执行器执行完的IExecutor实例。
	 * 
	 * @return IExecutor 迭代器取出的IExecutor的实例。
	 * @throws InterruptedException
	 */
	public IExecutor dequeue() throws InterruptedException {
		return queue.dequeue();
	}

	/**
	 * 将IExecutor实例添加到执行器队列中，队列会对其进行执行。
	 * 
	 * @param executor
	 *            IExecutor的一个实例。
	 */
	public void enqueue(IExecutor executor) {
		queue.enqueue(executor);
	}

	/**
	 * 执行执行器队列。
	 */
	public void executeExecutorQueue() {
		if (threadPool != null) {
			threadPool.start();
		}
	}

	/**
	 * 重新设置线程池大小
	 * 
	 * @param size
	 */
	public void reSizeExecutorThreadPool(int size) {
		if (threadPool != null) {
			threadPool.reOpen(size);
		}
	}
}
