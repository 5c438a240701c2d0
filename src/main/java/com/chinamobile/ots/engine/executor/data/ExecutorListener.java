package com.chinamobile.ots.engine.executor.data;

/**
 * 
 * 执行器回调接口。
 * 
 * 
 */
public interface ExecutorListener {
	/**
	 * 运行结束后执行的动作。
	 */
	public void onFinish();

	/**
	 * 运行失败时执行的动作。
	 * 
	 * @param responseData
	 *            数据实体。
	 */
	public void onFailure(ExecutorResponse responseData);

	/**
	 * 运行准备时执行的动作。
	 */
	public void onPreStart();

	/**
	 * 运行中执行的动作。
	 * 
	 * @param responseData
	 *            数据实体。
	 */
	public void onRunning(ExecutorResponse responseData);

	/**
	 * 运行成功时执行的动作。
	 * 
	 * @param responseData
	 *            数据实体。
	 */
	public void onSuccess(ExecutorResponse responseData);
}
