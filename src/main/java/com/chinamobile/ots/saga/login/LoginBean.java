/*
 * Holds the values for a login request and, through update, turns them into the JSON body that
 * LoginManager posts. update builds a nested object with key, an authentication object holding
 * username and password, licenseid, driver, an attribute object grouping device, OS and
 * cell-signal data, and then description, belonglocation, district and code. Only part of that
 * JSON comes from this bean. Model, IMEI, IMSI, hardware, memory, cell ids, signal levels and tool
 * version are read from EnvironmentInfo on each call, so two calls can return different text.
 * toString returns the same string, so printing the bean prints the whole request body, password
 * included.
 */
package com.chinamobile.ots.saga.login;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean implements Serializable {

	/**
	 * Identifies the device to the server; LoginManager sets it to "IMEI" followed by the device
	 * IMEI, and builds a new bean when this key is empty.
	 */
	private String key = null;
	private String username = null;
	private String password = null;
	private String driver = null;
	private String licenseId = null;
	private String phoneNo = null;
	private String belongInfo = null;
	private String districtInfo = null;
	private String description = null;
	private String department = null;
	private String subDepartment = null;
	private String testProject = null;
	private String orgCode = null;
	private String orgName = null;
	/**
	 * Starts as "android" so that the OS version key is present even if the setter is never
	 * called.
	 */
	private String osVersion = "android";
	private String osBuildtime = null;
	private String osType = null;

	private String osVersionNumber = null;
	private String clientid = null;

	private String authcookie = null;

	private String code = null;

	private String appid = null;
	private String appversion = null;
	private boolean autoDownload = false;
	private boolean autoUpload = false;
	/**
	 * Starts empty rather than null so that the device type key is always written to the JSON.
	 */
	private String deviceType = "";

	public String getAppid() {
		return appid;
	}

	public String getAppversion() {
		return appversion;
	}

	public String getAuthcookie() {
		return authcookie;
	}

	public String getBelongInfo() {
		return belongInfo;
	}

	public String getClientid() {
		return clientid;
	}

	public String getCode() {
		return code;
	}

	public String getDepartment() {
		return department;
	}

	public String getDescription() {
		return description;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDistrictInfo() {
		return districtInfo;
	}

	public String getDriver() {
		return driver;
	}

	public String getKey() {
		return key;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getOsBuildtime() {
		return osBuildtime;
	}

	public String getOsType() {
		return osType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getOsVersionNumber() {
		return osVersionNumber;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getSubDepartment() {
		return subDepartment;
	}

	public String getTestProject() {
		return testProject;
	}

	public String getUsername() {
		return username;
	}

	public boolean isAutoDownload() {
		return autoDownload;
	}

	public boolean isAutoUpload() {
		return autoUpload;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public void setAuthcookie(String authcookie) {
		this.authcookie = authcookie;
	}

	public void setAutoDownload(boolean autoDownload) {
		this.autoDownload = autoDownload;
	}

	public void setAutoUpload(boolean autoUpload) {
		this.autoUpload = autoUpload;
	}

	public void setBelongInfo(String belongInfo) {
		this.belongInfo = belongInfo;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDistrictInfo(String districtInfo) {
		this.districtInfo = districtInfo;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setOsBuildtime(String osBuildtime) {
		this.osBuildtime = osBuildtime;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setOsVersionNumber(String osVersionNumber) {
		this.osVersionNumber = osVersionNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setSubDepartment(String subDepartment) {
		this.subDepartment = subDepartment;
	}

	public void setTestProject(String testProject) {
		this.testProject = testProject;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String toString() {
		String result = update();
		return result;
	}

	public String update() {
		// A fresh object is built on every call, so nothing is cached between calls. A getter that
		// returns null leaves its key out, because org.json's put removes the mapping for a null
		// value.
		JSONObject loginInfo = new JSONObject();
		JSONObject authInfo = new JSONObject();
		JSONObject OSInfo = new JSONObject();
		JSONObject deviceInfo = new JSONObject();
		JSONObject signal = new JSONObject();
		JSONObject atribute = new JSONObject();

		try {

			authInfo.put("username", getUsername());
			authInfo.put("password", getPassword());
			// The device block mixes bean fields (phoneno, appid, appversion, type) with values
			// that EnvironmentInfo reports at this moment.
			deviceInfo.put("model", EnvironmentInfo.getInstance()
					.getDeviceInfo().getModel());
			deviceInfo.put("imei", EnvironmentInfo.getInstance()
					.getDeviceInfo().getImei());
			deviceInfo.put("imsi", EnvironmentInfo.getInstance().getSimInfo()
					.getImsi());
			deviceInfo.put("phoneno", getPhoneNo());
			deviceInfo.put("mfr", EnvironmentInfo.getInstance().getDeviceInfo()
					.getMfr());
			deviceInfo.put("cpu", EnvironmentInfo.getInstance().getDeviceInfo()
					.getCpu());
			deviceInfo.put("resolution", EnvironmentInfo.getInstance()
					.getDeviceInfo().getDistinguish());
			deviceInfo.put("memorytotal", EnvironmentInfo.getInstance()
					.getDeviceInfo().getMemory());
			deviceInfo.put("memoryoccupty", EnvironmentInfo.getInstance()
					.getResConsumeInfo().getRamOccupty());
			deviceInfo.put("appid", getAppid());
			deviceInfo.put("appversion", getAppversion());
			deviceInfo.put("type", getDeviceType());
			// Cell and signal readings go into an object stored under "value" in attribute; signal
			// carries the GSM RSSI and signal2 the LTE RSRP.
			signal.put("cid", EnvironmentInfo.getInstance().getCellInfo().getCid());
			signal.put("lac", EnvironmentInfo.getInstance().getCellInfo().getLac());
			signal.put("pci", EnvironmentInfo.getInstance().getCellInfo().getPci());
			signal.put("tac", EnvironmentInfo.getInstance().getCellInfo().getTac());
			signal.put("signal", EnvironmentInfo.getInstance().getSignalInfo().getGsmRSSI());
			signal.put("signal2", EnvironmentInfo.getInstance().getSignalInfo().getLteRSRP());
			OSInfo.put("version", getOsVersion());
			// release and osversion both take the device OS version, while version comes from the
			// bean field.
			OSInfo.put("release", EnvironmentInfo.getInstance()
					.getDeviceInfo().getOsVer());
			OSInfo.put("buildtime", getOsBuildtime());
			OSInfo.put("toolsversion", EnvironmentInfo.getInstance().getOtsInfo()
					.getOtsVersion());
			OSInfo.put("revision", EnvironmentInfo.getInstance().getOtsInfo()
					.getOtsRevision());
			OSInfo.put("ostype", getOsType());
			OSInfo.put("osversion", EnvironmentInfo.getInstance()
					.getDeviceInfo().getOsVer());
			OSInfo.put("baseband", EnvironmentInfo.getInstance().getDeviceInfo()
					.getBbVer());
			OSInfo.put("kernel", EnvironmentInfo.getInstance().getDeviceInfo()
					.getKernelVer());
			OSInfo.put("internalversion", EnvironmentInfo.getInstance()
					.getDeviceInfo().getInternalVer());
			atribute.put("device", deviceInfo);
			atribute.put("OS",  OSInfo);
			atribute.put("value", signal);

			// Top-level keys; licenseid is an empty string rather than absent when LoginManager
			// builds the bean without a license.
			loginInfo.put("key", getKey());
			loginInfo.put("authentication", authInfo);
			loginInfo.put("licenseid", getLicenseId());
			loginInfo.put("driver", getDriver());
			loginInfo.put("attribute", atribute);
			loginInfo.put("description", getDescription());
			loginInfo.put("belonglocation", getBelongInfo());
			loginInfo.put("district", getDistrictInfo());
			loginInfo.put("code", getCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginInfo.toString();
	}
}
