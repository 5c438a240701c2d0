package com.chinamobile.ots;

/**
 * Mutable static switches read across the library. All start as false.
 */
public class OTSLibraryConf {

	/**
	 * 是否使用recordDB 存储测试记录
	 */
	public static boolean isRecordDB = false;

	/**
	 * 是否校验license
	 */
	public static boolean isCheckLicense=false;

	/**
	 * 是否允许在手机网络下上传测试报告
	 */
	public static boolean isUploadReportAnyNetwork = false;
}
