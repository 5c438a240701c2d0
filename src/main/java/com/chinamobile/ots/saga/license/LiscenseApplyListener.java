package com.chinamobile.ots.saga.license;

/**
 * 授权申请回调接口
 */
public interface LiscenseApplyListener {

	/**
	 * 授权申请成功
	 * 
	 * @param msg
	 */
	public void onSuccess(String msg);

	/**
	 * 授权申请失败
	 * 
	 * @param e
	 */
	public void onFailure(String e);
}
