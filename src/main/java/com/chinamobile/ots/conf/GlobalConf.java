/*
 * Holds process-wide settings as static fields: fixed server addresses, mutable flags, and two
 * nested groups whose reset methods restore defaults in memory and write them to the configuration
 * shared preferences. Nothing in this class reads values back from preferences, so each field
 * starts at its initializer in a new process, and reset restores those same values.
 */
package com.chinamobile.ots.conf;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalConf {

	/**
	 * Name of the shared preferences file both reset methods write to.
	 */
	public static final String CONFIGURATION = "configuration";

	//测试使用IP地址信息
	public static final String debugIP = "203.0.113.233";//测试地址
	public static final String debugPort = "8080";//测试地址
	/**
	 * Balancing and report addresses share a host and differ only in port, 80 versus 9000.
	 */
	public static final String balancingIP = "203.0.113.170";//地网负载地址
	public static final String balancingPort = "80";//地网负载地址

	public static final String balancingReportIP = "203.0.113.170";//地网负载地址
	public static final String balancingReportPort = "9000";//地网负载地址

	//CTP服务器类型
	public static int DebugCTPType = 2;	

	public static boolean isUseInnerCapacity = true;//默认使用内置Jar包资源
	public static boolean isUseInnerStoreRes = true;//默认使用内置访问存储资源

	/**
	 * These flags are plain public statics: changes last only for the process and are not saved by
	 * this class.
	 */
	public static boolean isRefershQuickTestListview = true;
	public static boolean isStartDriveTest = false;
	public static boolean isUseDefaultCTPServers = true;//是否使用默认ctp服务器

	/**
	 * User-facing settings: each value has a matching key constant, which reset uses to persist
	 * it.
	 */
	public static class BasicConfiguration {

		/**
		 * Key strings are the stored preference names, so renaming one orphans values already
		 * saved under the old name; note showRateOfProgress_key lacks the _key suffix its siblings
		 * use.
		 */
		public static final String isUploadReportAuto_key = "isUploadReportAuto_key";
		public static final String isUploadAnyNetwork_key = "isUploadAnyNetwork_key";
		public static final String isMonitorWhenTesting_key = "isMonitorWhenTesting_key";
		public static final String isCapturePacketWhenTesting_key = "isCapturePacketWhenTesting_key";
		public static final String isDeviceInfoWhenTesting_key = "isDeviceInfoWhenTesting_key";
		public static final String isAutoStartAppWhenBooting_key = "isAutoStartAppWhenBooting_key";
		public static final String isAutoStartTestWhenBooting_key = "isAutoStartTestWhenBooting_key";
		public static final String showRateOfProgress_key = "showRateOfProgress";
		public static final String selfphonenumber_key = "selfphonenumber_key";
		public static final String targetphonenumber_key = "targetphonenumber_key";

		public static boolean isUploadReportAuto = true;// 是否自动上传测试报告XML和csv,默认自动上传
		public static boolean isUploadAnyNetwork = true;//是否使用WIFI和4G网络上传数据,true为都可以，false为只能使用wifi网络
		public static boolean isMonitorWhenTesting = false;//测试过程中是否监测网络，默认不监测
		public static boolean isCapturePacketWhenTesting = false;//测试期间抓包，是否写文件，目前为写文件拷贝到LOCAL目录下，并自动上传
		public static boolean isDeviceInfoWhenTesting = true;//测试过程中是否监控设备信息，默认监测
		public static boolean isAutoStartAppWhenBooting_value = false;//开机自启动应用是否启动,默认关闭
		public static boolean isAutoStartTestWhenBooting_value = true;//开机自启动测试是否启动,默认打开
		public static int showRateOfProgress = 80;//界面刷新最小间隔：每单位时间的进度
		public static String selfphonenumber = "";//是否配置自身手机号码，用户主动测试的时候可以配置，不测试时为空
		public static String targetphonenumber = "";//是否配置目标手机号码，用户主动测试的时候可以配置，不测试时为空

		/**
		 * Sets every field back to its declared default and then writes all ten to the
		 * configuration preferences; the in-memory values change even if the commit fails, since
		 * commit's result is ignored.
		 */
		public static void reset(Context context){
			isUploadReportAuto = true;// 是否自动上传测试报告XML和csv,默认自动上传
			isUploadAnyNetwork = true;//是否使用WIFI和4G网络上传数据,true为都可以，false为只能使用wifi网络
			isMonitorWhenTesting = false;//测试过程中是否监测网络，默认不监测
			isCapturePacketWhenTesting = false;//测试期间抓包，是否写文件，目前为写文件拷贝到LOCAL目录下，并自动上传
			isDeviceInfoWhenTesting = true;//测试过程中是否监控设备信息，默认监测
			isAutoStartAppWhenBooting_value = false;//开机自启动应用是否启动,默认关闭
			isAutoStartTestWhenBooting_value = true;//开机自启动测试是否启动,默认打开
			showRateOfProgress = 80;//界面刷新最小间隔：每单位时间的进度
			selfphonenumber = "";//是否配置自身手机号码，用户主动测试的时候可以配置，不测试时为空
			targetphonenumber = "";//是否配置目标手机号码，用户主动测试的时候可以配置，不测试时为空
			// Preferences are opened through the application context, so any Context from the app,
			// including an Activity, can be passed.
			Context con = context.getApplicationContext();
			SharedPreferences sf = con.getSharedPreferences(GlobalConf.CONFIGURATION,Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sf.edit();
			e.putBoolean(BasicConfiguration.isUploadReportAuto_key, isUploadReportAuto);
			e.putBoolean(BasicConfiguration.isUploadAnyNetwork_key, isUploadAnyNetwork);
			e.putBoolean(BasicConfiguration.isMonitorWhenTesting_key, isMonitorWhenTesting);
			e.putBoolean(BasicConfiguration.isCapturePacketWhenTesting_key, isCapturePacketWhenTesting);
			e.putBoolean(BasicConfiguration.isDeviceInfoWhenTesting_key, isDeviceInfoWhenTesting);
			e.putBoolean(BasicConfiguration.isAutoStartAppWhenBooting_key, isAutoStartAppWhenBooting_value);
			e.putBoolean(BasicConfiguration.isAutoStartTestWhenBooting_key, isAutoStartTestWhenBooting_value);
			// showRateOfProgress is the only int; the phone numbers are strings and the rest
			// booleans.
			e.putInt(BasicConfiguration.showRateOfProgress_key, showRateOfProgress);
			e.putString(selfphonenumber_key, selfphonenumber);
			e.putString(targetphonenumber_key, targetphonenumber);
			// commit writes synchronously, so the caller's thread blocks until the values are on
			// disk.
			e.commit();
		}
	}

	/**
	 * Settings kept apart from BasicConfiguration but stored in the same preferences file, so its
	 * key must not collide with theirs.
	 */
	public static class PrivateConfiguration {
		
		public static final String isUseDefaultSpeedtestServers_key = "isUseDefaultSpeedtestServers_key";
		public static boolean isUseDefaultSpeedtestServers = true;//是否使用默认测速服务器

		/**
		 * Same pattern as BasicConfiguration.reset, for the single speedtest-server flag.
		 */
		public static void reset(Context con_application){
			isUseDefaultSpeedtestServers = true;//是否使用默认测速服务器
			Context con = con_application.getApplicationContext();
			SharedPreferences sf = con.getSharedPreferences(GlobalConf.CONFIGURATION,Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sf.edit();
			e.putBoolean(PrivateConfiguration.isUseDefaultSpeedtestServers_key, isUseDefaultSpeedtestServers);
			e.commit();
		}
	}

}
