/*
 * Plain holder of one device's descriptive fields, with a getter and setter per field and a
 * one-line toString for logging; every field is a string except lastUpdateTime. DeviceInfoManager
 * fills it in initDeviceBean, stores it in shared preferences, and reads it back in getDeviceBean.
 * Setters store values as given with no checks, so any field may be null or empty.
 */
package com.chinamobile.ots.device;

import java.util.Date;

public class DeviceBean {

	/**
	 * MD5 of Build.MODEL followed by the IMEI, as built in initDeviceBean; if the MD5 step throws,
	 * the manager puts its fallback value here instead.
	 */
	private String authKey;

	private String model;

	private String info;

	private String type;

	private String mfr;

	private String belong;

	private String os;

	private String osVer;

	/**
	 * SDK version number turned into a string by initDeviceBean, for example the int 19 becomes
	 * "19".
	 */
	private String osVerCode;

	/**
	 * getDeviceBean treats a null or empty imei as no stored bean and rebuilds the whole object,
	 * so this field decides whether the cached copy is reused.
	 */
	private String imei;

	private String mac;

	private String hwVer;

	private String battery;

	private String fwVer;

	private String kernelVer;

	private String bbVer;

	private String internalVer;

	/**
	 * Filled from DeviceInfoUtil.getResolution by initDeviceBean.
	 */
	private String distinguish;

	/**
	 * initDeviceBean joins the CPU name and the current frequency with a comma, in that order.
	 */
	private String cpu;

	/**
	 * cpuPercent, freeRAM and occupyRAM are not set by initDeviceBean and are left out of
	 * toString.
	 */
	private String cpuPercent;

	/**
	 * Total RAM already formatted as text by FileSizeFormatter, not a raw byte count.
	 */
	private String memory;

	private String freeRAM;

	private String occupyRAM;

	private String img;

	private String moreinfo;

	/**
	 * initDeviceBean sets this to null, so toString prints the word null until a caller sets a
	 * time.
	 */
	private Date lastUpdateTime;

	

	public String getAuthKey() {
		return authKey;
	}

	public String getBattery() {
		return battery;
	}

	public String getBbVer() {
		return bbVer;
	}

	public String getBelong() {
		return belong;
	}

	public String getCpu() {
		return cpu;
	}

	public String getCpuPercent() {
		return cpuPercent;
	}

	public String getDistinguish() {
		return distinguish;
	}

	public String getFreeRAM() {
		return freeRAM;
	}

	public String getFwVer() {
		return fwVer;
	}

	public String getHwVer() {
		return hwVer;
	}

	public String getImei() {
		return imei;
	}

	public String getImg() {
		return img;
	}

	public String getInfo() {
		return info;
	}

	public String getInternalVer() {
		return internalVer;
	}

	public String getKernelVer() {
		return kernelVer;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getMac() {
		return mac;
	}

	public String getMemory() {
		return memory;
	}

	public String getMfr() {
		return mfr;
	}

	public String getModel() {
		return model;
	}

	public String getMoreinfo() {
		return moreinfo;
	}

	public String getOccupyRAM() {
		return occupyRAM;
	}

	public String getOs() {
		return os;
	}

	public String getOsVer() {
		return osVer;
	}

	public String getOsVerCode() {
		return osVerCode;
	}

	public String getType() {
		return type;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public void setBbVer(String bbVer) {
		this.bbVer = bbVer;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public void setCpuPercent(String cpuPercent) {
		this.cpuPercent = cpuPercent;
	}

	public void setDistinguish(String distinguish) {
		this.distinguish = distinguish;
	}

	public void setFreeRAM(String freeRAM) {
		this.freeRAM = freeRAM;
	}

	public void setFwVer(String fwVer) {
		this.fwVer = fwVer;
	}

	public void setHwVer(String hwVer) {
		this.hwVer = hwVer;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setInternalVer(String internalVer) {
		this.internalVer = internalVer;
	}

	public void setKernelVer(String kernelVer) {
		this.kernelVer = kernelVer;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public void setMfr(String mfr) {
		this.mfr = mfr;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setMoreinfo(String moreinfo) {
		this.moreinfo = moreinfo;
	}

	public void setOccupyRAM(String occupyRAM) {
		this.occupyRAM = occupyRAM;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public void setOsVerCode(String osVerCode) {
		this.osVerCode = osVerCode;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// String concatenation turns null fields into the text null; osVerCode follows osVer
		// without a label of its own.
		String deviceInfo = "authKey: " + getAuthKey() 
				+ ", model: " + getModel() 
				+ ", info: " + getInfo()
				+ ", type: " + getType() 
				+ ", mfr: " + getMfr() 
				+ ", belong: " + getBelong()
				+ ", os: " + getOs() 
				+ ", osVer: "+ getOsVer()
				+ ", "+ getOsVerCode()
				+ ", imei: " + getImei() 
				+ ", mac: " + getMac() 
				+ ", hwVer: "+ getHwVer()
				+ ", fwVer: " + getFwVer() 
				+ ",kernelVer: "+ getKernelVer()
				+ ", bbVer: " + getBbVer()
				+ ", internalVer: "+ getInternalVer()
				+ ", distinguish: "+ getDistinguish()
				+ ", cpu: " + getCpu()
				+ ", cpu Percent: "	+ getCpuPercent()
				+ ", memory: " + getMemory()
				+ ", img: " + getImg() 
				+ ", moreInfo: " + getMoreinfo()
				+ ", lastUpdateTime: " + getLastUpdateTime();
		return "" + deviceInfo;
	}
	
	
	
}
