package com.chinamobile.ots.engine.executor.data;

/**
 * 执行反馈。
 * 
 * 功能点：存储非ui反馈数据。
 * 
 * 
 */
public class ExecutorResponse {
	/** 反馈情况下的数据实例。 */
	Object data = null;
	/** 反馈情况下传递的数据实例。 */
	Object tag = null;

	/**
	 * 获取反馈情况下的数据。
	 * 
	 * @return 反馈情况下的数据。
	 */
	public Object getData() {
		// Null until setData is called; the field is package-private, so classes in this package
		// can also set it directly.
		return data;
	}

	/**
	 * 获取反馈情况下传递的数据。
	 * 
	 * @return 反馈情况下传递的数据。
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * 设置反馈情况下的数据。
	 * 
	 * @param data
	 *            反馈数据。
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 设置反馈情况下传递的数据。
	 * 
	 * @param tag
	 *            反馈情况下传递的数据。
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
}
