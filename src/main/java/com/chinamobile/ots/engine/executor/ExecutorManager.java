/*
 * Keeps one process-wide registry that maps a context string to an executor class, and hands
 * executors to the ExecutorDispatcher singleton. Creating the instance starts the dispatcher's
 * queue processing once. Every doExecutor overload ends in the three-argument form, which attaches
 * the request and listener and enqueues the executor. The string overloads first build a new
 * instance of the class registered under that context, so registration must come first. close and
 * the capacity setter only forward to the dispatcher.
 */
package com.chinamobile.ots.engine.executor;

import com.chinamobile.ots.engine.executor.control.ExecutorDispatcher;
import com.chinamobile.ots.engine.executor.data.ExecutorListener;
import com.chinamobile.ots.engine.executor.data.ExecutorRequest;
import com.chinamobile.ots.engine.executor.model.IExecutor;
import com.chinamobile.ots.util.exception.OTSNoSuchExecutorExecption;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 执行器管理
 * 
 */
public class ExecutorManager {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ExecutorManager instance = null;

	private boolean initialized = false;

	/**
	 * Raw map from context string to executor Class; registering a context again replaces the
	 * earlier class.
	 */
	private Map executorClasses = null;

	private ExecutorManager() {
		if (!initialized) {
			this.executorClasses = new HashMap();
			executeExecutorQueue();
			initialized = true;

		}
	}

	private void executeExecutorQueue() {
		ExecutorDispatcher.getInstance().executeExecutorQueue();
	}

	public static ExecutorManager getInstance() {
		if (instance == null) {
			instance = new ExecutorManager();
		}
		return instance;
	}

	private IExecutor createExecutorInstance(String context)
			throws OTSNoSuchExecutorExecption {
		// A missing key and a key mapped to null raise the same not-found exception.
		if (!this.executorClasses.containsKey(context)) {
			throw new OTSNoSuchExecutorExecption("Executor: " + context + "未找到");
		}
		Class executorClass = (Class) this.executorClasses.get(context);
		if (executorClass == null) {
			throw new OTSNoSuchExecutorExecption("Executor: " + context + "未找到");
		}

		// Interfaces and abstract classes are rejected before reflection, since newInstance cannot
		// instantiate them.
		int mod = executorClass.getModifiers();
		if (((mod & Modifier.INTERFACE) != 0)
				|| ((mod & Modifier.ABSTRACT) != 0)) {
			throw new OTSNoSuchExecutorExecption("Executor: " + context
					+ "未实现");
		}

		// Any reflective failure, such as a missing or inaccessible no-argument constructor or a
		// constructor that throws, is rethrown as the not-found exception without the original
		// cause.
		try {
			Object instance = executorClass.newInstance();
			return (IExecutor) instance;
		} catch (Exception e) {
			throw new OTSNoSuchExecutorExecption("Executor: " + context + "未找到");
		}
	}

	public void close() {
		ExecutorDispatcher.getInstance().closeDispatcher();
	}

	public void doExecutor(IExecutor executor) {
		doExecutor(executor, null, null);
	}

	public void doExecutor(IExecutor executor, ExecutorListener listener) {
		doExecutor(executor, null, listener);
	}

	public void doExecutor(IExecutor executor, ExecutorRequest request) {
		doExecutor(executor, request, null);
	}

	public void doExecutor(IExecutor executor, ExecutorRequest request,
			ExecutorListener listener) {
		// A null executor is ignored without error. Otherwise request and listener are set on
		// every call, so omitted ones become null.
		if (executor != null) {
			executor.setRequest(request);
			executor.setExecutorListener(listener);
			ExecutorDispatcher.getInstance().enqueue(executor);
		}
	}

	public void doExecutor(String context) throws OTSNoSuchExecutorExecption {
		doExecutor(createExecutorInstance(context));
	}

	public void doExecutor(String context, ExecutorListener listener)
			throws OTSNoSuchExecutorExecption {
		doExecutor(createExecutorInstance(context), listener);
	}

	public void doExecutor(String context, ExecutorRequest request)
			throws OTSNoSuchExecutorExecption {
		doExecutor(createExecutorInstance(context), request);
	}

	public void doExecutor(String context, ExecutorRequest request,
			ExecutorListener listener) throws OTSNoSuchExecutorExecption {
		doExecutor(createExecutorInstance(context), request, listener);
	}

	public void reSizeExecotorConcurrentCapacity(int capacity) {
		ExecutorDispatcher.getInstance().reSizeExecutorThreadPool(capacity);
	}

	public void register(String context, Class clazz) {
		// A null class is ignored, so this method never stores a null value.
		if ((this.executorClasses != null) && (clazz != null)) {
			this.executorClasses.put(context, clazz);
		}
	}

	public void unregister(String context) {
		if (this.executorClasses != null) {
			this.executorClasses.remove(context);
		}
	}
}
