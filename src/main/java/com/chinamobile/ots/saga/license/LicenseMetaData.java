/*
 * Holds license-related constants and a lazily created singleton that keeps three file paths:
 * public key, license file and capacity file. The paths start empty and are set through the
 * setters. LicenseDownloader reads the license path when it writes a downloaded file.
 */
package com.chinamobile.ots.saga.license;

/**
 * Licnese 模块的静态信息 提供与license相关的常量，并设置管理licencse文件的文件路径
 */
public class LicenseMetaData {

	/**
	 * 用于从服务器端下载的License文件，并使用公钥验证
	 */
	public static final String OTS_CTP_PUBRING_FILE = "ctp_pubring.asc";

	/**
	 * 用于从服务端下载，并作为判断license文件是否存在，是否有效的标记
	 */
	public static final String OTS_CTP_LIC_FILE = "lic_ctp.out";

	/**
	 * 解析license权限操作文件
	 */
	public static final String OTS_LICENSE_CAPACITIES_FILE = "license_capacities.xml";

	/**
	 * Nine slots, of which only the last two are set.
	 */
	public static final String[] DEFAULT_CAPACITIES = { "", "", "", "", "", "", "", "08",
	"09" };

	/**
	 * 无license情况下，分配默认权限，公版
	 */
	public static final String PUBLIC_CAPACITIES = "010203100510100809";

	private static LicenseMetaData instance = null;

	/**
	 * 用于验证license的公钥存储路径
	 */
	private String publicKeyFilePath = "";

	/**
	 * license文件存储路径
	 */
	private String licenseFilePath = "";

	/**
	 * 权限操作能力文件路径
	 */
	private String functionCapacitiesFilePath = "";

	private LicenseMetaData() {
	}

	public static LicenseMetaData getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops a second
		// thread that waited on the lock from creating another instance.
		if (instance == null) {
			synchronized (LicenseMetaData.class) {
				if (instance == null) {
					instance = new LicenseMetaData();
				}
			}
		}
		return instance;
	}

	public String getFunction_capacities_file_path() {
		return functionCapacitiesFilePath;
	}

	public String getLicense_file_path() {
		return licenseFilePath;
	}

	public String getPublic_key_for_license_file_path() {
		return publicKeyFilePath;
	}

	public void setFunction_capacities_file_path(String path) {
		functionCapacitiesFilePath = path;
	}

	public void setLicense_file_path(String path) {
		licenseFilePath = path;
	}

	public void setPublic_key_for_license_file_path(String path) {
		publicKeyFilePath = path;
	}

}
