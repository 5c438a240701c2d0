/*
 * Callback pair through which login outcome messages reach the caller.
 */
package com.chinamobile.ots.saga.login;

public interface LoginListener {
	public void onFailuer(String message);
	public void onSuccess(String message);
}
