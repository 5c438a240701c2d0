/*
 * Holds IExecutor tasks in an unbounded first-in first-out LinkedBlockingQueue that the
 * dispatcher's worker threads read. enqueue adds without waiting, and dequeue blocks until a task
 * arrives or the waiting thread is interrupted.
 */
package com.chinamobile.ots.engine.executor.control;

import com.chinamobile.ots.engine.executor.model.IExecutor;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 执行器队列类（先进先出队列）。
 * 
 * 
 */
public class ExecutorQueue {

	private LinkedBlockingQueue queue = null;

	/**
	 * 初始化
	 */
	public ExecutorQueue() {
		queue = new LinkedBlockingQueue();
	}

	/**
	 * 清空执行器队列中的实例。
	 */
	public synchronized void clear() {
		queue.clear();
	}

	/**
	 * 从执行器队列里取出未被执行器执行完的IExecutor实例。
	 * 
	 * @return IExecutor 迭代器取出的IExecutor的实例。
	 * @throws InterruptedException
	 */
	public IExecutor dequeue() throws InterruptedException {
		// 阻塞等待时不持有对象锁，否则clear()会被一直阻塞
		return (IExecutor) queue.take();
	}

	/**
	 * 将IExecutor实例添加到执行器队列中。
	 * 
	 * @param executor
	 *            IExecutor的一个实例。
	 */
	public void enqueue(IExecutor executor) {
		queue.add(executor);
	}
}
