/*
 * Callback reporting whether a case-list request succeeded, or failed with a message.
 */
package com.chinamobile.ots.saga.synccases;

/**
 * 同步用例列表时使用的监听器
 *
 */
public interface SyncCaseGetListener {

	public void onSuccess();

	public void onFailure(String msg);

}
