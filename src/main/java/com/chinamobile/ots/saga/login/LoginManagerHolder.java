/*
 * Holds a static LoginManager, created once when this holder class is first initialized.
 */
package com.chinamobile.ots.saga.login;

class LoginManagerHolder {
	
	static LoginManager loginManager = new LoginManager();
}
