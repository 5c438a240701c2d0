/*
 * Plain holder for the values that LoginMsgDispatch.parseResponse pulls from a login reply; each
 * setter stores one value and each getter returns it unchanged. Parsing fills the fields one at a
 * time and skips any key that is missing, so an unset field stays null, or 0 for interval.
 * onSuccess reads the sync and upload servers and the license state from it, and HeartbeatBean is
 * initialized from the whole object.
 */
package com.chinamobile.ots.saga.login;

public class LoginResponse {
	String authcookie;
	String clientId;
	/**
	 * Comes from config.interval in the reply; stays 0 when that key is absent.
	 */
	long interval;
	String licenseState;
	String privilege;
	String server;
	String sync;
	String uploadServer;
	String userState;

	public String getAuthcookie() {
		return this.authcookie;
	}

	public String getClientid() {
		return this.clientId;
	}

	public long getInterval() {
		return this.interval;
	}

	public String getLicensestate() {
		return this.licenseState;
	}

	public String getPrivilege() {
		return this.privilege;
	}

	public String getServer() {
		return this.server;
	}

	public String getSync() {
		return this.sync;
	}

	public String getUploadServer() {
		return this.uploadServer;
	}

	public String getUserstate() {
		return this.userState;
	}

	public void setAuthcookie(String authcookie) {
		this.authcookie = authcookie;
	}

	public void setClientid(String clientid) {
		this.clientId = clientid;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setLicensestate(String licensestate) {
		this.licenseState = licensestate;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

	public void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	public void setUserstate(String userstate) {
		this.userState = userstate;
	}
}
