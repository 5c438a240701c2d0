package com.chinamobile.ots.engine.executor.data;

/**
 * 执行请求。
 * 
 * 功能点：存储非ui请求数据。
 * 
 * 
 */
public class ExecutorRequest {
	/** 请求的数据实例。 */
	Object data = null;
	/** 请求开始时传递的数据实例。 */
	Object tag = null;

	/**
	 * 获取请求数据。
	 * 
	 * @return 请求数据。
	 */
	public Object getData() {
		// Null until setData is called; the field is package-private, so classes in this package
		// can also set it directly.
		return data;
	}

	/**
	 * 获取请求开始时传递的数据。
	 * 
	 * @return 请求开始时传递的数据。
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * 设置请求数据。
	 * 
	 * @param data
	 *            请求数据。
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 设置请求开始时传递的数据。
	 * 
	 * @param tag
	 *            请求开始时传递的数据。
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
}
