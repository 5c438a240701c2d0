/*
 * Timer task that retries the login by calling doLogin on its dispatch each time it runs.
 */
package com.chinamobile.ots.saga.login;

import java.util.TimerTask;

class LoginRetryTask extends TimerTask {
	final LoginMsgDispatch dispatch;

	LoginRetryTask(LoginMsgDispatch dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public void run() {
		dispatch.doLogin();
	}
}
