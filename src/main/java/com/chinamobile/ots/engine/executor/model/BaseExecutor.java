/*
 * Gives IExecutor implementations plain field storage for the listener, request, response and
 * terminated flag, leaving only execute() for subclasses to write. The fields start as null or
 * false, and the getters return them exactly as set. An execute() body must therefore cope with a
 * null listener, request or response unless callers set them before the task runs.
 */
package com.chinamobile.ots.engine.executor.model;

import com.chinamobile.ots.engine.executor.data.ExecutorListener;
import com.chinamobile.ots.engine.executor.data.ExecutorRequest;
import com.chinamobile.ots.engine.executor.data.ExecutorResponse;

/**
 * 引擎执行器接口的封装。
 * 
 * 
 */
public abstract class BaseExecutor implements IExecutor {

	private ExecutorListener listener = null;
	private ExecutorRequest request = null;
	private ExecutorResponse response = null;
	/**
	 * This flag is only stored and returned here; nothing in this class reads it, so execute()
	 * must poll isTerminated() itself to stop early.
	 */
	private boolean terminated = false;

	/**
	 * 获取执行器回调接口。
	 * 
	 * @return 执行器回调接口。
	 */
	@Override
	public ExecutorListener getExecutorListener() {
		return listener;
	}

	/**
	 * 获取执行器请求数据。
	 * 
	 * @return 执行器请求数据。
	 */
	@Override
	public ExecutorRequest getRequest() {
		return request;
	}

	/**
	 * 获取执行器反馈数据。
	 * 
	 * @return 执行器反馈数据。
	 */
	@Override
	public ExecutorResponse getResponse() {
		return response;
	}

	/**
	 * 当前执行器是否被终止。
	 * 
	 * @return <code>true</code> , 被终止；<code>false</code> , 没有被终止。
	 */
	@Override
	public boolean isTerminated() {
		return terminated;
	}

	/**
	 * 设置执行器回调接口。
	 * 
	 * @param listener
	 *            执行器回调接口。
	 */
	@Override
	public void setExecutorListener(ExecutorListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置执行器请求数据。
	 * 
	 * @param request
	 *            执行器请求数据。
	 */
	@Override
	public void setRequest(ExecutorRequest request) {
		this.request = request;
	}

	/**
	 * 设置执行器反馈数据。
	 * 
	 * @param response
	 *            执行器反馈数据。
	 */
	@Override
	public void setResponse(ExecutorResponse response) {
		this.response = response;
	}

	/**
	 * 设置执行器是否被终止。
	 * 
	 * @param terminated
	 *            是否被终止。
	 */
	@Override
	public void setTerminated(boolean terminated) {
		this.terminated = terminated;
	}
}
