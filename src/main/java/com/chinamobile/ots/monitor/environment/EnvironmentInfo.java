/*
 * Keeps one eagerly created, process-wide snapshot with three replaceable references (device bean,
 * network info, location) and five fixed sub-objects for SIM, host-app user, library, cell and
 * signal details. The replaceable references are volatile, so a reader on another thread sees the
 * most recently set object. The sub-objects are final and are changed in place through their
 * setters. Their plain fields carry no such visibility guarantee. Every string in the sub-objects
 * starts as "N/A", and readers get that value until a writer fills it. Resource use is not stored;
 * each request wraps whichever device bean is current.
 */
package com.chinamobile.ots.monitor.environment;

import com.chinamobile.ots.device.DeviceBean;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil;
import com.chinamobile.ots.util.gps.LocationData;

/**
 * Process-wide snapshot of the device environment, written by the sampling task and the start-up,
 * read by reports, login and licence requests.
 */
public class EnvironmentInfo {

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static final EnvironmentInfo instance = new EnvironmentInfo();

	/**
	 * Null until setDeviceInfo is first called; ResConsumeInfo handles that case by reporting
	 * "N/A".
	 */
	private volatile DeviceBean deviceInfo;
	/**
	 * Null until setNetworkInfo is called, and the getter returns null until then.
	 */
	private volatile NetworkStandbyUtil.NetworkInfo networkInfo;
	/** zero latitude and longitude: no fix yet */
	private volatile LocationData locationData = new LocationData();
	/**
	 * Final for the life of the process. Callers update its fields one setter at a time, so a
	 * reader on another thread may see some fields from a new update and others from an old one.
	 */
	private final SIMInfo simInfo = new SIMInfo();
	private final ThirdPartUserInfo thirdPartUserInfo = new ThirdPartUserInfo();
	private final OtsInfo otsInfo = new OtsInfo();
	private final CellInfo cellInfo = new CellInfo();
	private final SignalInfo signalInfo = new SignalInfo();

	/**
	 * Private, so the static instance is the only one that exists.
	 */
	private EnvironmentInfo() {
	}

	public static EnvironmentInfo getInstance() {
		return instance;
	}

	public DeviceBean getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceBean deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public NetworkStandbyUtil.NetworkInfo getNetworkInfo() {
		return networkInfo;
	}

	public void setNetworkInfo(NetworkStandbyUtil.NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;
	}

	public LocationData getLocationData() {
		return locationData;
	}

	public void setLocationData(LocationData locationData) {
		this.locationData = locationData;
	}

	public SIMInfo getSimInfo() {
		return simInfo;
	}

	public ThirdPartUserInfo getThirdPartUserInfo() {
		return thirdPartUserInfo;
	}

	public OtsInfo getOtsInfo() {
		return otsInfo;
	}

	public CellInfo getCellInfo() {
		return cellInfo;
	}

	public SignalInfo getSignalInfo() {
		return signalInfo;
	}

	/**
	 * Builds a new wrapper on each call around the device bean that is current at that moment. A
	 * later setDeviceInfo does not change a wrapper that was already returned.
	 */
	public ResConsumeInfo getResConsumeInfo() {
		return new ResConsumeInfo(deviceInfo);
	}

	/**
	 * The setters accept null. After a null is set, the getter returns null instead of the "N/A"
	 * default.
	 */
	public static class SIMInfo {
		private String phoneNum = "N/A";
		private String areaCode = "N/A";
		private String imsi = "N/A";

		public String getPhoneNum() { return phoneNum; }
		public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
		public String getAreaCode() { return areaCode; }
		public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
		public String getImsi() { return imsi; }
		public void setImsi(String imsi) { this.imsi = imsi; }
	}

	/** The host app's user, as given at start-up or registration. */
	public static class ThirdPartUserInfo {
		private String phoneNum = "N/A";
		private String province = "N/A";
		private String district = "N/A";
		private String description = "N/A";
		private String userRole = "N/A";

		public String getPhoneNum() { return phoneNum; }
		public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
		public String getProvince() { return province; }
		public void setProvince(String province) { this.province = province; }
		public String getDistrict() { return district; }
		public void setDistrict(String district) { this.district = district; }
		public String getDescription() { return description; }
		public void setDescription(String description) { this.description = description; }
		public String getUserRole() { return userRole; }
		public void setUserRole(String userRole) { this.userRole = userRole; }
	}

	public static class OtsInfo {
		private String otsRevision = "N/A";
		private String otsVersion = "N/A";
		private String otsPackageName = "N/A";

		public String getOtsRevision() { return otsRevision; }
		public void setOtsRevision(String otsRevision) { this.otsRevision = otsRevision; }
		public String getOtsVersion() { return otsVersion; }
		public void setOtsVersion(String otsVersion) { this.otsVersion = otsVersion; }
		public String getOtsPackageName() { return otsPackageName; }
		public void setOtsPackageName(String otsPackageName) { this.otsPackageName = otsPackageName; }
	}

	public static class CellInfo {
		private String bid = "N/A";
		private String ci = "N/A";
		private String cid = "N/A";
		private String lac = "N/A";
		private String pci = "N/A";
		private String tac = "N/A";

		public void setBid(String bid) { this.bid = bid; }
		public String getCi() { return ci; }
		public void setCi(String ci) { this.ci = ci; }
		public String getCid() { return cid; }
		public void setCid(String cid) { this.cid = cid; }
		public String getLac() { return lac; }
		public void setLac(String lac) { this.lac = lac; }
		public String getPci() { return pci; }
		public void setPci(String pci) { this.pci = pci; }
		public String getTac() { return tac; }
		public void setTac(String tac) { this.tac = tac; }
	}

	public static class SignalInfo {
		private String cdmaRSSI = "N/A";
		private String gsmRSSI = "N/A";
		private String lteRSRP = "N/A";
		private String lteSINR = "N/A";

		public void setCdmaRSSI(String cdmaRSSI) { this.cdmaRSSI = cdmaRSSI; }
		public String getGsmRSSI() { return gsmRSSI; }
		public void setGsmRSSI(String gsmRSSI) { this.gsmRSSI = gsmRSSI; }
		public String getLteRSRP() { return lteRSRP; }
		public void setLteRSRP(String lteRSRP) { this.lteRSRP = lteRSRP; }
		public String getLteSINR() { return lteSINR; }
		public void setLteSINR(String lteSINR) { this.lteSINR = lteSINR; }
	}

	/** Resource use, as last sampled into the device bean. */
	public static class ResConsumeInfo {
		private final DeviceBean device;

		/**
		 * Package-private, so code outside this package obtains instances only through
		 * getResConsumeInfo.
		 */
		ResConsumeInfo(DeviceBean device) {
			this.device = device;
		}

		/**
		 * Returns "N/A" when no device bean is set or the bean's occupied-RAM value is null;
		 * otherwise returns the bean's string unchanged. For example, before any setDeviceInfo
		 * call this method gives "N/A".
		 */
		public String getRamOccupty() {
			return device == null || device.getOccupyRAM() == null ? "N/A" : device.getOccupyRAM();
		}

	}
}
