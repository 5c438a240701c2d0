/*
 * Holds the client's login identity and builds the JSON heartbeat body. init copies the interval,
 * URL, client id, cookie and states from a LoginResponse. update then combines these with the
 * current state, task id and values, plus live device, location, cell and signal data from
 * EnvironmentInfo. update caches the JSON, so getHeartBeatInfo and toString return the last body
 * built. HeartBeatManager stores each server reply through setHeartBeatResp.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.login.LoginResponse;
import com.chinamobile.ots.util.common.DecimalFormatUtil;
import com.chinamobile.ots.util.common.MD5Builder;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatBean {
	private String heartBeatInfo = null;

	/**
	 * Heartbeat period in milliseconds; it is 15 s until a login response overrides it.
	 */
	private long interval = 1000 * 15;
	private String privilege = null;
	/**
	 * Filled from the login response's server value; every heartbeat is posted to this URL.
	 */
	private String heartBeatUrl = null;
	private String cliendID = null;
	private String authcookie = null;
	private String licenseState = null;
	private String userState = null;
	/**
	 * Last non-null server reply, set by HeartBeatManager before any listener callback.
	 */
	private String heartBeatResp = null;
	private String state = null;
	private String taskId = null;
	private String value = null;

	HeartbeatBean() {

	}

	public static HeartbeatBean getInstance() {
		return HeartbeatBeanHolder.instance;
	}

	/**
	 * The login values go to the singleton but update runs on this receiver, so the two agree only
	 * when called as getInstance().init(...).
	 */
	public HeartbeatBean init(LoginResponse loginResponse) {
		applyLoginResponse(loginResponse);
		update();
		return getInstance();
	}

	private void applyLoginResponse(LoginResponse loginResponse) {
		getInstance().setInterval(loginResponse.getInterval());
		getInstance().setPrivilege(loginResponse.getPrivilege());
		getInstance().setHeartBeatUrl(loginResponse.getServer());
		getInstance().setCliendID(loginResponse.getClientid());
		getInstance().setAuthcookie(loginResponse.getAuthcookie());
		getInstance().setLicenseState(loginResponse.getLicensestate());
		getInstance().setUserState(loginResponse.getUserstate());
	}

	/**
	 * Rebuilds the body on every call, so each tick carries fresh environment data. A
	 * JSONException stops the remaining puts, but the keys already added are still cached and
	 * returned.
	 */
	public String update() {
		JSONObject heartBeatJson = new JSONObject();
		try {
			heartBeatJson.put("clientid", getCliendID());
			heartBeatJson.put("authcookie", getAuthcookie());
			heartBeatJson.put("state", getState());
			heartBeatJson.put("taskid", getTaskid());
			heartBeatJson.put("values", getValue());
			heartBeatJson.put("toolsversion", EnvironmentInfo.getInstance().getOtsInfo().getOtsVersion());
			heartBeatJson.put("revision", EnvironmentInfo.getInstance().getOtsInfo().getOtsRevision());
			// Coordinates and speed are converted and then sent as strings rather than numbers.
			heartBeatJson.put("longitude",
					DecimalFormatUtil.convertLongitudeToSexagesimal(
							EnvironmentInfo.getInstance().getLocationData().longitude) + "");
			heartBeatJson.put("latitude",
					DecimalFormatUtil.convertLatitudeToSexagesimal(
							EnvironmentInfo.getInstance().getLocationData().latitude) + "");
			heartBeatJson.put("velocity", EnvironmentInfo.getInstance().getLocationData().speed + "");
			heartBeatJson.put("cid", EnvironmentInfo.getInstance().getCellInfo().getCid());
			heartBeatJson.put("lac", EnvironmentInfo.getInstance().getCellInfo().getLac());
			heartBeatJson.put("pci", EnvironmentInfo.getInstance().getCellInfo().getPci());
			heartBeatJson.put("tac", EnvironmentInfo.getInstance().getCellInfo().getTac());
			heartBeatJson.put("signal", EnvironmentInfo.getInstance().getSignalInfo().getGsmRSSI());
			heartBeatJson.put("signal2", EnvironmentInfo.getInstance().getSignalInfo().getLteRSRP());
			heartBeatJson.put("imsi", EnvironmentInfo.getInstance().getSimInfo().getImsi());
			heartBeatJson.put("imei", EnvironmentInfo.getInstance().getDeviceInfo().getImei());
			heartBeatJson.put("model", EnvironmentInfo.getInstance().getDeviceInfo().getModel());
			String appid = LoginManager.getInstance().getAppID();
			// A null or empty app id falls back to the package name. The result is MD5-hashed, and
			// if MD5 is unavailable the plain id is sent.
			if (appid == null || appid.equals("")) {
				appid = EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName();
			}
			try {
				appid = MD5Builder.getMD5(appid);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			heartBeatJson.put("appid", appid);
			heartBeatJson.put("appversion", LoginManager.getInstance().getAppVersion());
			heartBeatJson.put("category", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Cached for getHeartBeatInfo and toString; both return null until the first update.
		heartBeatInfo = heartBeatJson.toString();

		return heartBeatJson.toString();
	}

	@Override
	public String toString() {
		return heartBeatInfo;
	}

	public String getCliendID() {
		return cliendID;
	}

	public void setCliendID(String cliendID) {
		this.cliendID = cliendID;
	}

	public String getAuthcookie() {
		return authcookie;
	}

	public void setAuthcookie(String authcookie) {
		this.authcookie = authcookie;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTaskid() {
		return taskId;
	}

	public void setTaskid(String loginResult) {
		this.taskId = loginResult;
	}

	public String getValue() {

		return value;
	}

	public void setValue(String loginResult) {
		this.value = loginResult;

	}

	/**
	 * Locks on the cached string itself, so update must have run at least once before this is
	 * called.
	 */
	public String getHeartBeatInfo() {
		synchronized (heartBeatInfo) {
			return heartBeatInfo;
		}
	}

	public String getHeartBeatUrl() {
		return heartBeatUrl;
	}

	public void setHeartBeatUrl(String heartBeatUrl) {
		this.heartBeatUrl = heartBeatUrl;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getLicenseState() {
		return licenseState;
	}

	public void setLicenseState(String licenseState) {
		this.licenseState = licenseState;
	}

	/**
	 * Called through handleHeartbeatResponse from HeartbeatTask on the Timer thread.
	 */
	public synchronized void setHeartBeatResp(String heartBeatResp) {
		this.heartBeatResp = heartBeatResp;
	}

	public String getHeartBeatResp() {
		return heartBeatResp;
	}

}
