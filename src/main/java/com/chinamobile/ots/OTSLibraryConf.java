/*
 * Library-wide static switches for the record database, license checking and report upload on any
 * network. Two nested classes hold constant project codes and app package names for custom
 * projects; the constants are static, so no instance is needed to read them.
 */
package com.chinamobile.ots;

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

	public static class APPConfig {

		/**
		 * Stored by the constructor but not read by the constants.
		 */
		final OTSLibraryConf libraryConf;
	
		//定制项目编号
		public static final String DATIBA_PROJECT_CODE="";
		public static final String LTEONLINE_PROJECT_CODE="";
		public static final String XIAOXUNTONG_PROJECT_CODE="";
	

		public APPConfig(OTSLibraryConf libraryConf) {
			this.libraryConf = libraryConf;
		}
	
	
	}

	public static class APPIDList {

		/**
		 * Set from the constructor argument; the constants below don't depend on it.
		 */
		final OTSLibraryConf libraryConf;
	
		//定制项目应用包名
		public static final String DATIBA_APPID="com.example.datiba.servey";
		public static final String LTEONLINE_APPID="zz.dela.cmcc.traffic";
		public static final String XIAOXUNTONG_APPID = "net.zdsoft.szxy.android";

	
		public APPIDList(OTSLibraryConf libraryConf) {
			this.libraryConf = libraryConf;
		}
	}
}
