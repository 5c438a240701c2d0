package com.chinamobile.ots.engine.executor.model;

import com.chinamobile.ots.engine.executor.data.ExecutorListener;
import com.chinamobile.ots.engine.executor.data.ExecutorRequest;
import com.chinamobile.ots.engine.executor.data.ExecutorResponse;

/**
 * 引擎执行器接口。
 * 
 * 
 */

public interface IExecutor {

	/**
	 * 引擎执行器执行方法。
	 */
	public void execute();

	/**
	 * 获取执行器回调接口。
	 * 
	 * @return 执行器回调接口。
	 */
	public ExecutorListener getExecutorListener();

	/**
	 * 获取执行器请求数据。
	 * 
	 * @return 执行器请求数据。
	 */
	public ExecutorRequest getRequest();

	/**
	 * 获取执行器反馈数据。
	 * 
	 * @return 执行器反馈数据。
	 */
	public ExecutorResponse getResponse();

	/**
	 * 当前执行器是否被终止。
	 * 
	 * @return <code>true</code> , 被终止；<code>false</code> , 没有被终止。
	 */
	public boolean isTerminated();

	/**
	 * 设置执行器回调接口。
	 * 
	 * @param listener
	 *            执行器回调接口。
	 */
	public void setExecutorListener(ExecutorListener listener);

	/**
	 * 设置执行器请求数据。
	 * 
	 * @param request
	 *            执行器请求数据。
	 */
	public void setRequest(ExecutorRequest request);

	/**
	 * 设置执行器反馈数据。
	 * 
	 * @param response
	 *            执行器反馈数据。
	 */
	public void setResponse(ExecutorResponse response);

	/**
	 * 设置执行器是否被终止。
	 * 
	 * @param terminated
	 *            是否被终止。
	 */
	public void setTerminated(boolean terminated);
}
