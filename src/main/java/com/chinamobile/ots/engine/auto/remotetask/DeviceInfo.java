/*
 * Holds descriptive data about one test device as plain mutable fields with getters and setters.
 * DeviceUtils.convertDeviceBeanToJson reads every field except the id and writes them under
 * snake_case keys in the deviceinfo part of its JSON.
 */
package com.chinamobile.ots.engine.auto.remotetask;

import java.util.Date;

/**
 * @ClassName: DeviceInfo
 * @Description: 设备信息
 * 
 */
public class DeviceInfo {

	public DeviceInfo() {
		super();
	}

	/**
	 * Stores each argument as given, with no checks, so any of them may be null. The Date is kept
	 * by reference, so later changes to that Date object show through getLastUpdateTime.
	 */
	public DeviceInfo(Integer deviceId, String authKey, String model, String info, String type,
			String mfr, String belong, String os, String osVer, String imei, String mac, String hwVer,
			String fwVer, String bbVer, String distinguish, String cpu, String memory, String img,
			String moreinfo, Date lastUpdateTime) {
		this.deviceId = deviceId;
		this.authKey = authKey;
		this.model = model;
		this.info = info;
		this.type = type;
		this.mfr = mfr;
		this.belong = belong;
		this.os = os;
		this.osVer = osVer;
		this.imei = imei;
		this.mac = mac;
		this.hwVer = hwVer;
		this.fwVer = fwVer;
		this.bbVer = bbVer;
		this.distinguish = distinguish;
		this.cpu = cpu;
		this.memory = memory;
		this.img = img;
		this.moreinfo = moreinfo;
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Boxed Integer, so null is allowed; it is read and written through getId and setId rather
	 * than accessors named after the field.
	 */
	private Integer deviceId; // 设备id
	private String authKey; // 授权码
	private String model; // 设备型号
	private String info; // 设备中文描述
	private String type; // 设备类型
	private String mfr; // 设备生产厂家
	private String belong; // 设备归属
	private String os; // 设备操作系统
	private String osVer; // 设备操作系统版本
	private String imei; // 设备imei
	private String mac; // 设备mac
	private String hwVer; // 设备硬件版本
	private String fwVer; // 设备固件版本
	private String bbVer; // 设备基带版本
	/**
	 * Sent as device_resolution by DeviceUtils.
	 */
	private String distinguish; // 设备分辨率
	private String cpu; // 设备CPU型号
	private String memory; // 设备内存大小
	private String img; // 产品图片
	private String moreinfo; // 产品更多信息
	/**
	 * Formatted by DeviceUtils.convertDateToString, which turns a null value into an empty string.
	 */
	private Date lastUpdateTime; // 最后更新时间

	/**
	 * Returns deviceId. This id is not part of the JSON built by DeviceUtils.
	 */
	public Integer getId() {
		return deviceId;
	}

	public void setId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMfr() {
		return mfr;
	}

	public void setMfr(String mfr) {
		this.mfr = mfr;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getHwVer() {
		return hwVer;
	}

	public void setHwVer(String hwVer) {
		this.hwVer = hwVer;
	}

	public String getFwVer() {
		return fwVer;
	}

	public void setFwVer(String fwVer) {
		this.fwVer = fwVer;
	}

	public String getBbVer() {
		return bbVer;
	}

	public void setBbVer(String bbVer) {
		this.bbVer = bbVer;
	}

	public String getDistinguish() {
		return distinguish;
	}

	public void setDistinguish(String distinguish) {
		this.distinguish = distinguish;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMoreinfo() {
		return moreinfo;
	}

	public void setMoreinfo(String moreinfo) {
		this.moreinfo = moreinfo;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes it also changes this
	 * object's value.
	 */
	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
