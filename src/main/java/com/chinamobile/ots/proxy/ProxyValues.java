/*
 * Constants for the proxy service: int codes naming message types, and String keys, mostly numbers
 * written as text, naming entries in those messages. They are grouped under the section banners,
 * and within a group a request code is usually followed by _RES codes and _KEY strings. Some int
 * codes also serve as add-on test tags in ProxyManager.createAdditionalReport.
 */
package com.chinamobile.ots.proxy;

/**
 * Holds only static final values.
 */
public class ProxyValues {

	public static final String action="com.chinamobile.ProxyService";//server绑定Service的Action，以便于Activity能根据ACTION来绑定到Server上面
	
	/*******************外部请求消息类型**************************/
	
	public static final int THIRD_PARTY_BIND =101;
	
	/**
	 * Bind and unbind use 101 and 102; service start, its response and service stop use 201 to
	 * 203.
	 */
	public static final int THIRD_PARTY_UNBIND  =102;
	
	
	public static final int THIRD_PARTY_START_OTSSERVICE = 201;
	
	public static final int THIRD_PARTY_START_OTSSERVICE_RES = 202;
	
	public static final int THIRD_PARTY_STOP_OTSSERVICE = 203;
	
	/*************************同步Case 相关*********************/
	
	public static final int THIRD_PARTY_SYNCCASE = 301;
	
	/**
	 * Sync-case keys are text from "303" to "311", and the sync event codes continue at 312 to
	 * 315, so within this group no int code and key share a number.
	 */
	public static final int THIRD_PARTY_SYNCCASE_RES = 302;
	
	public static final String THIRD_PARTY_SYNCCASE_TOTALSIZE_KEY="303";
	
	public static final String THIRD_PARTY_SYNCCASE_SUCCESSLIST_KEY="304";
	
	public static final String THIRD_PARTY_SYNCCASE_RESULTINFO_KEY="305";
	
	public static final String THIRD_PARTY_SYNCCASE_CURRENT_INDEX_KEY="306";
	
	public static final String THIRD_PARTY_SYNCCASE_CURRENT_NAME_KEY="307";
	
	public static final String THIRD_PARTY_SYNCCASE_CURRENT_ID_KEY="308";

	public static final String THIRD_PARTY_SYNCCASE_CURRENT_PATH_KEY="310";
	
	public static final String THIRD_PARTY_SYNCCASE_CURRENT_SUCCESS_KEY="311";
	
	/**
	 * Sync events are numbered in the order start, progress, finish, fail.
	 */
	public static final int THIRD_PARTY_SYNCCASE_ONSTART = 312;
	
	public static final int THIRD_PARTY_SYNCCASE_ONPROGRESS=313;
	
	public static final int THIRD_PARTY_SYNCCASE_ONFINISH=314;
	
	public static final int THIRD_PARTY_SYNCCASE_ONFAIL=315;
	
	/*********************容量拨测***********************/
	
	public static final int THIRD_PARTY_CAPACITYINVOKE=501;
	
	public static final int THIRD_PARTY_CAPACITYINVOKE_INTERRUPT=502;
	
	public static final int THIRD_PARTY_CAPACITYINVOKE_RES=503;
	
	public static final int THIRD_PARTY_CAPACITYINVOKE_ONEXECUTIONSINGLECASEPRESTART_RES=504;

	public static final int THIRD_PARTY_CAPACITYINVOKE_ONEXECUTIONSINGLECASEPROGRESS_RES=505;
	
	public static final int THIRD_PARTY_CAPACITYINVOKE_ONEXECUTIONSINGLECASEFINISH_RES=506;
	
	public static final String THIRD_PARTY_CAPACITYINVOKE_EXECUTTION_ONSINGLECASEPRESTART_KEY="507";
	
	public static final String THIRD_PARTY_CAPACITYINVOKE_EXECUTTION_ONSINGLECASEPROGRESS_KEY="508";
	
	public static final String THIRD_PARTY_CAPACITYINVOKE_EXECUTTION_ONSINGLECASEFINISH_KEY="509";
	
	public static final String THIRD_PARTY_CAPACITYINVOKE_CASEPATH_KEY="510";
	
	public static final String THIRD_PARTY_CAPACITYINVOKE_UITITLE_KEY="511";
	
	/**
	 * The whole-case codes are declared out of numeric order: progress 563, start 564, finish 566,
	 * interrupt 565.
	 */
	public static final int THIRD_PARTY_CAPACITYINVOKE_ONEXECUTIONCASEPROGRESS_RES=563;
	
	public static final int THIRD_PARTY_CAPACITYINVOKE_ONEXECUTIONCASESTART_RES=564;
	
	public static final int THIRD_PARTY_CAPACITYINVOKE_ONEXECUTIONCASEFINISH_RES=566;
	
	public static final int THIRD_PARTY_CAPACITYINVOKE_ONEXECUTIONCASEINTERRUPT_RES=565;
	
	/**
	 * Has the same digits as the int ONEXECUTIONCASEPROGRESS_RES, but as a String key it is
	 * compared separately and cannot collide with it.
	 */
	public static final String THIRD_PARTY_CAPACITYINVOKE_EXECUTTION_ONCASESTART_KEY="563";
	/********************容量拨测可视化**********************/

	public static final int THIRD_PARTY_CAPACITY_BROWSE=512;

	/**
	 * From 512 to 524, int codes and String keys form one sequence, so each number in this range
	 * names exactly one constant.
	 */
	public static final int THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION=513;
	
	public static final String THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_TYPE="514";
	
	public static final int THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_WEB=515;
	
	public static final int THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_VIDEO=516;
	
	public static final String THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_WEBSITE_KEY="517";
	
	public static final int THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_RES=518;
	
	public static final int THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_ONDETAILPROGRESS_RES=519;
	
	public static final int THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_ONSUMMARYPROGRESS_RES=520;
	
	public static final int THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_ONFINISHS_RES=521;

	public static final String THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_ONDETAILPROGRESS_KEY="522";

	public static final String THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_ONSUMMARYPROGRESS_KEY="523";

	public static final String THIRD_PARTY_CAPACITY_BROWSE_VISUALIZATION_ONFINISHS_KEY="524";
	
	/**********************服务测试**********************/
	
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST=530;
		
	public static final String THIRD_PARTY_CAPACITY_SERVICE_TEST_TYPE_KEY="532";//这个是type
	
	public static final String THIRD_PARTY_CAPACITY_SERVICE_TEST_CASEPATH_KEY="533";
	
	/**
	 * The interrupt code 531 is declared after keys 532 and 533 but is numbered before them.
	 */
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_INTERRUPT=531;
	
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_RES=534;
	
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_ONDETAILPROGRESS_RES=535;
	
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_ONSUMMARYPROGRESS_RES=536;
	
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_ONFINISHS_RES=537;
	
	
	public static final String THIRD_PARTY_CAPACITY_SERVICE_TEST_ONDETAILPROGRESS_KEY="538";

	public static final String THIRD_PARTY_CAPACITY_SERVICE_TEST_ONSUMMARYPROGRESS_KEY="539";

	public static final String THIRD_PARTY_CAPACITY_SERVICE_TEST_ONFINISHS_KEY="540";

	public static final String THIRD_PARTY_CAPACITY_SERVICE_TEST_DATA_KEY="541";

	
	/**
	 * The add-on test tags double as defaultTag values in ProxyManager.createAdditionalReport.
	 * There only HE_LX 544, HE_SPEEDTEST 571 and CODE_ANSWER 572 get their own report directory
	 * and serial; 542 and 543 take the default branch.
	 */
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_HE_VIDEO=542;//外挂测试 
	
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_HE_FETION=543;//外挂测试
	
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_HE_LX=544;//外挂测试
	
	/**
	 * 2000 lies outside the 5xx range of the other add-on tags and has no case in
	 * createAdditionalReport's switch, so it takes the default report directory.
	 */
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_HE_COMIC=2000;//动漫lte业务外挂测试
	
	/**
	 * In createAdditionalReport this tag writes to a subfolder named by tag under the third-party
	 * report directory, with serial "01001" unless additionalInfo overrides it.
	 */
	public static final int THIRD_PARTY_CAPACITY_SERVICE_TEST_HE_SPEEDTEST = 571; // 测速外挂
	/** 答题外挂 (value chosen: 572 is used by no other code here) */
	public static final int THIRD_PARTY_CAPACITY_CODE_ANSWER = 572;
	/*******************外挂测试创建报告**************************/
	public static final int THIRD_PARTY_CREATE_ADDITIONAL_REPORT=545;
	
	/**
	 * Create 545 and stop 546 have names matching ProxyManager's createAdditionalReport and
	 * stopAdditionalReport; result code 547 pairs with key "548".
	 */
	public static final int THIRD_PARTY_STOP_ADDITIONAL_REPORT=546;
		
	public static final int THIRD_PARTY_ADDITIONAL_REPORT_RES=547;
		
	public static final String THIRD_PARTY_ADDITIONAL_REPORT_RES_KEY="548";
	
	

	/****************第三方上传报告文件 ***************************/
	
	public static final int THIRD_PARTY_UPLOAD_REPORTS=549;
	
	
	/******************************* 增强MOS相关 ********************************/

	public static final int THIRD_PARTY_CHECK_MOS = 550;
	
	/**
	 * The MOS group interleaves codes 550, 551 and 555 to 560 with keys 552 to 554 and 561 to 562,
	 * using each number once.
	 */
	public static final int THIRD_PARTY_CHECK_MOS_RES = 551;
	
	public static final String THIRD_PARTY_CHECK_MOS_TIME_RES_KEY = "552";
	
	public static final String THIRD_PARTY_CHECK_MOS_TAG_RES_KEY = "553";
	
	public static final String THIRD_PARTY_CHECK_MOS_VALUE_RES_KEY = "554";
	
	public static final int THIRD_PARTY_CHECK_MOS_START = 555;
	
	public static final int THIRD_PARTY_CHECK_MOS_STOP = 556;
	
	public static final int THIRD_PARTY_CHECK_MOS_RES_ONCE = 557;
	
	public static final int THIRD_PARTY_CHECK_MOS_RES_LOOP = 558;
	
	public static final int THIRD_PARTY_CHECK_MOSMAV_UPLOAD_STATE = 559;
	
	public static final int THIRD_PARTY_CHECK_MOSMAV_UPLOAD_STATE_RES = 560;
	
	public static final String THIRD_PARTY_CHECK_MOSMAV_UPLOAD_STATE_RES_KEY = "561";
	
	public static final String THIRD_PARTY_CHECK_MOSMAV_UPLOAD_STATE_PATH_RES_KEY = "562";
	
	/******************************* Ctp 一键注册 ********************************/
	public static final int THIRD_PARTY_REGISTER_CTP = 567;
	/**
	 * The CTP registration codes 567 to 569 and key "570" sit between the case-execution codes 563
	 * to 566 and the add-on tags 571 and 572.
	 */
	public static final int THIRD_PARTY_REGISTER_CTP_OBTAIN = 568;
	public static final int THIRD_PARTY_REGISTER_CTP_OBTAIN_RES = 569;
	public static final String   THIRD_PARTY_REGISTER_CTP_OBTAIN_RES_KEY = "570";

	
	/******************设备信息相关**************/
	//静态信息
	public static final int THIRD_PARTY_DEVICEINFO=401;
	/**
	 * The device-info keys 403 to 414 follow request 401 and response 402, one key per static
	 * device property.
	 */
	public static final int THIRD_PARTY_DEVICEINFO_RES=402;
	public static final String THIRD_PARTY_DEVICEINFO_MRF_KEY="403";
	public static final String THIRD_PARTY_DEVICEINFO_MODEL_KEY="404";
	public static final String THIRD_PARTY_DEVICEINFO_OSVERSION_KEY="405";
	public static final String THIRD_PARTY_DEVICEINFO_IMEI_KEY="406";
	public static final String THIRD_PARTY_DEVICEINFO_CPU_KEY="407";
	public static final String THIRD_PARTY_DEVICEINFO_RESOLUTION_KEY="408";
	public static final String THIRD_PARTY_DEVICEINFO_MEMORY_KEY="409";
	public static final String THIRD_PARTY_DEVICEINFO_BATTERY_KEY="410";
	public static final String THIRD_PARTY_DEVICEINFO_BASEBANDVERION_KEY="411";
	public static final String THIRD_PARTY_DEVICEINFO_KERNELVERSION_KEY="412";
	public static final String THIRD_PARTY_DEVICEINFO_INTERNALVERSION_KEY="413";
	public static final String THIRD_PARTY_DEVICEINFO_MEMORY_FREE_KEY="414";
	
	

	
	
	/*********************第三方的注册信息********************/
	public static final String APPID_KEY="appid";
	
	/**
	 * Registration keys are plain words rather than numeric text, matching the four string fields
	 * of ThirdPartyAppInfo.
	 */
	public static final String APPNAME_KEY="appname";
	
	public static final String APPVERSION_KEY="appversion";
	
	public static final String APPLANGUAGE_KEY="applanguage";
	

	/*********************网络待机信息************************/
	//801..804
	public static final String THIRD_PARTY_STANDBY_LTE_KEY="801";
	
	public static final String THIRD_PARTY_STANDBY_3G_KEY="802";
	
	public static final String THIRD_PARTY_STANDBY_GSM_KEY="803";
	
	public static final String THIRD_PARTY_STANDBY_WIFI_KEY="804";	
	
	/*****************信息收集**********************/
	//601..604
	public static final String THIRD_PARTY_SINALINFO_GSMRSSI_KEY="601";
	
	/**
	 * The four signal keys name the same quantities SampleTask copies into EnvironmentInfo each
	 * sample: GSM RSSI, CDMA RSSI, LTE RSRP and LTE SINR.
	 */
	public static final String THIRD_PARTY_SINALINFO_CDMARSSI_KEY="602";
	
	public static final String THIRD_PARTY_SINALINFO_LTERSRP_KEY="603";
	
	public static final String THIRD_PARTY_SINALINFO_LTESINR_KEY="604";
	
	//701..706
	public static final String THIRD_PARTY_CELLINFO_CID_KEY="701";
	
	/**
	 * Cell keys 701 to 706 cover the six cell fields SampleTask writes: CID, LAC, BID, PCI, TAC
	 * and CI.
	 */
	public static final String THIRD_PARTY_CELLINFO_LAC_KEY="702";	
	
	public static final String THIRD_PARTY_CELLINFO_BID_KEY="703";
		
	public static final String THIRD_PARTY_CELLINFO_PCI_KEY="704";
	
	public static final String THIRD_PARTY_CELLINFO_TAC_KEY="705";
		
	public static final String THIRD_PARTY_CELLINFO_CI_KEY="706";
	
	/**
	 * Matches the location data SampleTask stores unless location is disabled.
	 */
	public static final String THIRD_PARTY_LOCATION_KEY="901";
	
}
