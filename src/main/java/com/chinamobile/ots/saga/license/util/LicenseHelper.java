/*
 * Decodes a license file with a public key, maps its JSON fields into a LiscenseObject, and checks
 * the license for existence, capability length, expiry and a match with the device IMEI. Callers
 * get the shared helper from getInstance and must set both paths, with init or the setters, before
 * any check. Every check calls getLiscenseObject, which decodes the file again and overwrites
 * licenseJson, so a changed file is seen on the next call. getCapacitiesFromLicense turns the
 * capability string into nine two-character items, or falls back to
 * LicenseMetaData.DEFAULT_CAPACITIES.
 */
package com.chinamobile.ots.saga.license.util;

import android.util.Log;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.license.LicenseMetaData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 用于license操作的辅助类
 *
 */
public class LicenseHelper {

	/**
	 * Created lazily under the class lock; close() sets it back to null, so the next getInstance
	 * builds a fresh helper whose paths are null.
	 */
	private static LicenseHelper instance = null;

	private License3j decoder = null;

	private String publicPath = null;// 公钥文件路径

	private String licensePath = null;// license文件存放路径

	/**
	 * Holds the JSON from the latest decode, which is null when decoding failed or after it was
	 * cleared.
	 */
	private JSONObject licenseJson = null;// 保存license的解析数据

	public static final int FIRENDLY_USER = 0;
	public static final int PROFESSIONAL_USER = 1;

	private LicenseHelper() {
		decoder = new License3j();
	}

	public static synchronized LicenseHelper getInstance() {
		if (instance == null) {
			instance = new LicenseHelper();
		}
		return instance;
	}

	public void close() {
		instance = null;
		licenseJson = null;
	}

	public void init(String liscenseFilePath,String publicKeyPath) {
		licensePath = liscenseFilePath;
		publicPath = publicKeyPath;
	}

	private JSONObject decodeLicense(String theLicensePath) {
		JSONObject json = null;
		try {
			// Any exception from the decoder is swallowed, so any failure while decoding yields
			// null instead of an exception.
			json = decoder.decode(publicPath,theLicensePath);
		} catch (Exception e) {
		}
		return json;
	}

	// 将解析后的license文件保存在对象中
	private LiscenseObject parseLicenseObject(JSONObject json) {
		// Each field keeps its empty-string default when the key is absent or json is null,
		// because getString then throws and the catch ignores it. So no field of the result is
		// ever null, and the length and equals calls in the checks rely on that.
		String licenseid = "";
		try {
			licenseid = json.getString("licenseid");
		} catch (Exception e) {
		}
		String toolsversion = "";
		try {
			toolsversion = json.getString("toolsversion");
		} catch (Exception e) {
		}
		String capability = "";
		try {
			capability = json.getString("capability");
		} catch (Exception e) {
		}
		String distributetime = "";
		try {
			distributetime = json.getString("distributetime");
		} catch (Exception e) {
		}
		String expiretime = "";
		try {
			expiretime = json.getString("expiretime");
		} catch (Exception e) {
		}
		String imei = "";
		try {
			imei = json.getString("imei");
		} catch (Exception e) {
		}

		String imsi = "";
		try {
			imsi = json.getString("imsi");
		} catch (Exception e) {
		}
		String phoneno = "";
		try {
			phoneno = json.getString("phoneno");
		} catch (Exception e) {
		}
		LiscenseObject licenseObject = new LiscenseObject();
		licenseObject.licenseid = licenseid;
		licenseObject.toolsversion = toolsversion;
		licenseObject.capability = capability;
		licenseObject.distributetime = distributetime;
		licenseObject.expiretime = expiretime;
		licenseObject.imei = imei;
		licenseObject.imsi = imsi;
		licenseObject.phoneno = phoneno;

		return licenseObject;
	}

	/**
	 * 检查license文件是否存在
	 */
	public boolean isLicenseFileExist() {
		// Only existence is tested, so a directory at this path also counts.
		if (licensePath == null || licensePath.equals("")) {
			return false;
		}
		File licensef = new File(licensePath);
		return licensef.exists();
	}

	/**
	 * 检查license文件是否存在，以及capacities、有效期和IMEI字段是否合法
	 */
	public boolean isLicenseValid() {
		boolean value = false;
		// 1.判断license文件是否存在
		value = isLicenseFileExist();
		if (!value) {
			return value;
		}

		// 2.1检查capacities字段是否合法
		value = checkLicenseCapacitiesValid();
		if (!value) {
			return value;
		}
		// 2.2检查期限字段是否合法
		value = checkLicenseDateValid();
		if (!value) {
			return value;
		}
		// 2.3检查IMEI字段是否合法
		value = checkLicenseIMEIValid();
		return value;
	}

	private String[] splitCapacities(String capacities) {
		Log.e("", "-----capability-------" + capacities);
		String[] capabilitys = null;
		// license文件capacities字段有18位，每2位表示一项
		if (capacities.length() == 18) {
			capabilitys = new String[9];
			if (capacities != null && capacities.equals("")) {
				return capabilitys;
			}
			if (capacities != null
					&& capacities.length() == 18) {
				for (int i = 0; i < 9; i++) {
					capabilitys[i] = capacities.substring(i * 2, (i + 1) * 2);
				}
			}
		} else {
			capabilitys = LicenseMetaData.DEFAULT_CAPACITIES;
		}
		return capabilitys;
	}

	public String[] getCapacitiesFromLicense() {
		String[] capabilitys = null;
		LiscenseObject liscenseObject = getLiscenseObject();
		// Only IMEI and expiry are checked here, not file existence; a missing or undecodable file
		// gives an empty IMEI, which matches only if the device IMEI is also empty.
		if (checkLicenseIMEIValid() && checkLicenseDateValid()) {
			capabilitys = splitCapacities(liscenseObject.capability);
		} else {
			capabilitys = LicenseMetaData.DEFAULT_CAPACITIES;
		}
		return capabilitys;
	}

	public void clearLicenseJsonStr() {
		licenseJson = null;
	}

	public LiscenseObject getLiscenseObject() {
		LiscenseObject licenseObject = null;
		licenseJson = decodeLicense(licensePath);
		licenseObject = parseLicenseObject(licenseJson);
		return licenseObject;
	}

	/**
	 * 检查LicenseCapacities字段是否合法
	 *
	 */
	public boolean checkLicenseCapacitiesValid() {
		LiscenseObject liObj = getLiscenseObject();
		// Only the length is checked, not the characters, so any 18-character string passes.
		return liObj.capability.length() == 18;
	}

	/**
	 * 检查LICENSE有效期是否合法
	 */
	public boolean checkLicenseDateValid() {
		boolean value = false;
		LiscenseObject obj = getLiscenseObject();

		// The license holds only while now is strictly before the expiry, read as year-month-day
		// hour:minute in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date curDate = new Date();
		Date exp = null;
		try {
			exp = sdf.parse(obj.expiretime);
		} catch (Exception e) {
			exp = new Date();
		}
		value = curDate.before(exp);
		return value;
	}

	/**
	 * 检查LICENSE文件中IMEI号是否合法
	 */
	public boolean checkLicenseIMEIValid() {
		boolean value = false;
		LiscenseObject obj = this.getLiscenseObject();
		// Exact, case-sensitive comparison with the IMEI reported by EnvironmentInfo.
		value = obj.imei.equals(EnvironmentInfo.getInstance().getDeviceInfo()
				.getImei());
		return value;
	}

	/**
	 * 删除licnese文件
	 */
	public void deleteLicenseFile() {
		if(licensePath == null || licensePath.equals("")){
			return;
		}
		File licenseFile = new File(licensePath);
		// The cached JSON is cleared whether or not a file was deleted, and a failed delete is not
		// reported.
		if (licenseFile.exists() && licenseFile.isFile()) {
			licenseFile.delete();
			this.clearLicenseJsonStr();
		}
		this.clearLicenseJsonStr();
	}

	public String getLicpath() {
		return licensePath;
	}

	public void setLicpath(String licpath) {
		this.licensePath = licpath;
	}

	public String getPublicpath() {
		return publicPath;
	}

	public void setPublicpath(String publicpath) {
		this.publicPath = publicpath;
	}

	/**
	 * 存放解析后的license信息
	 *
	 */
	public class LiscenseObject {
		/**
		 * Values copied from the license JSON by parseLicenseObject; each is set to a string,
		 * which is empty when the key was missing.
		 */
		public String licenseid;
		public String toolsversion;
		public String capability;
		public String distributetime;
		public String expiretime;
		public String imei;
		public String imsi;
		public String phoneno;

		@Override
		public String toString() {
			String info = "licenseid: " + licenseid + ", toolsversion: " + toolsversion
					+ ", capability: " + capability + ", distributetime: "
					+ distributetime + ", expiretime: " + expiretime
					+ ", imei: " + imei + ", imsi: " + imsi + " , phoneno: "
					+ phoneno;
			return info;
		}
	}
}
