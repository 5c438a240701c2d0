/*
 * Implements every ExecutorListener callback as an empty method, so a subclass overrides only the
 * stages it needs and silently ignores the rest.
 */
package com.chinamobile.ots.engine.executor.data;

/**
 * 执行器回调接口适配器。
 * 
 * 
 */
public class ExecutorListenerAdapter implements ExecutorListener {

	@Override
	public void onFailure(ExecutorResponse responseData) {}

	@Override
	public void onFinish() {}

	@Override
	public void onPreStart() {}

	@Override
	public void onRunning(ExecutorResponse responseData) {}

	@Override
	public void onSuccess(ExecutorResponse responseData) {}
}
