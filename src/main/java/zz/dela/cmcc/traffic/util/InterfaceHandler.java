/*
 * Holds two static lookup tables keyed by strings: interfaceMap pairs each interface-name constant
 * declared below with a Chinese description, and moduleIdMap pairs request paths (and some bare
 * names) with either a module code such as bl_00001 or a description. Both maps are filled once,
 * in source order, by static initializer blocks when the class is first loaded, and they stay
 * public and mutable afterward. getDesc reads only interfaceMap, while moduleIdMap is read
 * directly by whoever needs a path's code.
 */
package zz.dela.cmcc.traffic.util;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: zz.dela.cmcc.traffic.util
 * </p>
 * <p>
 * Description: 方便映射url地址的类
 * </p>
 */
public class InterfaceHandler {
	/**
	 * Each constant's value equals its own field name, so the same string serves as the
	 * interfaceMap key and, in some moduleIdMap entries, as a bare key; the trailing comments
	 * mirror the descriptions stored below.
	 */
	public final static String queryPointToFlows = "queryPointToFlows";//积分兑换流量
	public final static String queryPointToFee = "queryPointToFee";//积分兑换话费
	public final static String buyJybFlows = "buyJybFlows";//获取%s加油包信息
	public final static String buyKxbFlows = "buyKxbFlows";//获取%s可选包信息
	public final static String qureyRecommendAppList = "qureyRecommendAppList";//获取App推荐列表
	public final static String queryKnowledgeListNew = "queryKnowledgeListNew";//4G模糊查询小知识
	public final static String qurey4GByTac = "qurey4GByTac";// 判断是否为4G号码
	public final static String getFourGBusi = "getFourGBusi";//获取4G套餐[4G商旅套餐]
	public final static String getFourGFly = "getFourGFly";//获取4G套餐[4G飞享套餐]
	public final static String getFourGSurfNet = "getFourGSurfNet";//获取4G套餐[4G上网套餐]
	public final static String getFourOptional = "getFourOptional";//获取4G自选套餐
	public final static String jyList = "jyList";//获取%s一键加油包信息
	/**
	 * Its stored description, unlike this declaration, carries a %s placeholder (see the fixFlows
	 * entry in the first static block).
	 */
	public final static String fixFlows = "fixFlows";
	public final static String qureyFamilyUsersByMasterPhone = "qureyFamilyUsersByMasterPhone";//根据主号码查询所有的关怀号码(亲密)
	public final static String saveFamilyUsers = "saveFamilyUsers";//添加关怀号码(亲密)
	public final static String deleteFamilyUsersByMasterAndMemberPhone = "deleteFamilyUsersByMasterAndMemberPhone";//删除关怀号码(亲密)
	public final static String updateFamilyUsers = "updateFamilyUsers";//更新关怀号码(亲密)
	public final static String zb = "zb";//获取占比
	public final static String addFeedback = "addFeedback";//意见反馈
	public final static String getRealFee = "getRealFee"; //从10085获取实时话费
	public final static String getBillSum = "getBillSum"; //从10085获取账单
	public final static String getPayRecord = "getPayRecord"; //从10085获取缴费记录
	public final static String getAllBusi = "getAllBusi"; //从10085获取已订购业务
	public final static String getPoints = "getPoints"; //从10085获取积分信息
	public final static String getPackageInfo = "getPackageInfo"; //从10085获取流量套餐信息
	public final static String recommendFee = "recommendFee"; //从10085获取实时话费(推荐话费)
	public final static String dgjy = "dgjy"; //从10085订购加油包
	public final static String cardPay = "cardPay";//10085充值卡充值
	public final static String getInterfaceValue = "getInterfaceValue";
	public final static String queryFamilyUsersInfoByMasterPhone = "queryFamilyUsersInfoByMasterPhone";
	public final static String uploadPic="uploadPic";//上传头像
	public final static String recommendFlow = "recommendFlow";
	public final static String processInputFile = "processInputFile";//上传文件
	public final static String getActivityListToApp = "getActivityListToApp";//查询优惠活动列表
	public final static String getActivityToAppById = "getActivityToAppById";//根据id查询优惠活动信息
	public final static String getAppRecdListToApp = "getAppRecdListToApp";
	public final static String saveException = "saveException";//保存异常信息
	public final static String shareDetail="shareDetail";
	public final static String selectMember="selectMember";
	public final static String manageMember="manageMember";
	public final static String shareFlows="shareFlows";

	public final static String cancelBusi = "cancelBusi";//统一退订
	public final static String findFlowPackages="findFlowPackages";
	public final static String createShareAppLink="createShareAppLink";//创建4G管理分享url
	public final static String operateShareAppLink="operateShareAppLink";
	public final static String qureyExceptionByPhone="qureyExceptionByPhone";
	public final static String checkRandomNumber="checkRandomNumber";//用户登录
	public final static String register="register";//发送短信验证码
	public final static String getPhoneServer="getPhoneServer";//获取手机号码

	/**
	 * Filled by the first static block, with the constants above as keys and human-readable text
	 * as values; a lookup of any string never put here returns null.
	 */
	public static Map<String, String> interfaceMap = new HashMap<String, String>();

	static {
		// Each put uses the constant rather than a literal, so the key always matches the exact
		// value a caller passes to getDesc.
		interfaceMap.put(queryPointToFlows, "积分兑换流量");
		interfaceMap.put(queryPointToFee, "积分兑换话费");
		// Descriptions containing %s are stored unfilled and getDesc returns them as they are, so
		// filling the placeholder is left to the caller.
		interfaceMap.put(buyJybFlows, "获取%s加油包信息");
		interfaceMap.put(buyKxbFlows, "获取%s可选包信息");
		interfaceMap.put(qureyRecommendAppList,  "获取App推荐列表");
		interfaceMap.put(queryKnowledgeListNew,  "4G模糊查询小知识");
		interfaceMap.put(qurey4GByTac,  "判断是否为4G号码");
		interfaceMap.put(getFourGBusi,  "获取4G套餐[4G商旅套餐]");
		interfaceMap.put(getFourGFly,  "获取4G套餐[4G飞享套餐]");
		interfaceMap.put(getFourGSurfNet,  "获取4G套餐[4G上网套餐]");
		interfaceMap.put(getFourOptional,  "获取4G自选套餐");
		interfaceMap.put(jyList, "获取%s一键加油包信息");
		interfaceMap.put(fixFlows, "分省确定实时流量查询%s");
		interfaceMap.put(qureyFamilyUsersByMasterPhone, "根据主号码查询所有的关怀号码(亲密)");
		interfaceMap.put(saveFamilyUsers, "添加关怀号码(亲密)");
		interfaceMap.put(deleteFamilyUsersByMasterAndMemberPhone, "删除关怀号码(亲密)");
		interfaceMap.put(updateFamilyUsers, "更新关怀号码(亲密)");
		interfaceMap.put(zb, "获取占比");
		interfaceMap.put(addFeedback, "意见反馈");
		interfaceMap.put(getRealFee, "从10085获取实时话费");
		interfaceMap.put(getBillSum, "从10085获取账单");
		interfaceMap.put(getPayRecord, "从10085获取缴费记录");
		interfaceMap.put(getAllBusi, "从10085获取已订购业务");
		interfaceMap.put(getPoints, "从10085获取积分信息");
		interfaceMap.put(getPackageInfo, "从10085获取流量套餐信息");
		interfaceMap.put(recommendFee, "从10085获取实时话费(推荐话费)");
		interfaceMap.put(dgjy, "从10085订购加油包");
		interfaceMap.put(cardPay, "10085充值卡充值");
		interfaceMap.put(getInterfaceValue, "获取接口配置数据");
		interfaceMap.put(queryFamilyUsersInfoByMasterPhone, "查询亲密号码余量信息");
		interfaceMap.put(uploadPic,"上传头像");
		interfaceMap.put(recommendFlow, "推荐流量");
		interfaceMap.put(processInputFile, "上传文件");
		interfaceMap.put(getActivityListToApp, "app查询优惠活动列表");
		interfaceMap.put(getActivityToAppById, "app根据id查询优惠活动信息");
		interfaceMap.put(getAppRecdListToApp, "xxxxxxxxxxxx");
		interfaceMap.put(saveException, "保存异常信息");
		interfaceMap.put(shareDetail, "4G套餐多终端共享使用明细查询");
		interfaceMap.put(selectMember, "套餐多终端共享成员查询");
		interfaceMap.put(manageMember, "套餐多终端共享成员管理");
		interfaceMap.put(shareFlows, "4G共享,套餐余量查询");
		interfaceMap.put(cancelBusi, "统一退订");
		interfaceMap.put(findFlowPackages,"查询季度和半年度流量套餐");
		interfaceMap.put(createShareAppLink,"创建4G管理分享url");
		interfaceMap.put(operateShareAppLink,"4G管理分享url点击次数");
		interfaceMap.put(qureyExceptionByPhone,"查询异常信息错误");
		interfaceMap.put(checkRandomNumber,"用户登录");
		interfaceMap.put(register,"发送短信验证码");
		interfaceMap.put(getPhoneServer,"获取手机号码");

	}

	/**
	 * Keys are matched exactly: most are full action paths like /front/hn/busi!getPoints, a few
	 * are bare names, and the qurey4GByTac entry includes the query prefix ?tac_id=, so a lookup
	 * must present the string in that same form.
	 */
	public static Map<String, String> moduleIdMap = new HashMap<String, String>();

	static {
		// Several paths share one code; for example queryPointToFlows, queryPointToFee,
		// queryPointToCall and getPoints all map to bl_00001.
		moduleIdMap.put("/front/hn/busi!queryPointToFlows", "bl_00001");
		moduleIdMap.put("/front/hn/busi!queryPointToFee", "bl_00001");
		moduleIdMap.put("/front/hn/busi!queryPointToCall", "bl_00001");
		moduleIdMap.put("/front/hn/busi2!getPushMessage", "fw_00007");
		moduleIdMap.put("/front/hn/busi!buyJybFlows", "bl_00024");
		moduleIdMap.put("/front/hn/busi!buyKxbFlows", "bl_00025");
		// Uses the constant, so the key is the bare name qureyRecommendAppList rather than a path.
		moduleIdMap.put(qureyRecommendAppList, "fw_00006");
		moduleIdMap.put("/front/hn/busi!queryKnowledgeListNew", "fw_00006");
		moduleIdMap.put("/front/hn/busi!qurey4GByTac?tac_id=", "cx_00001");
		moduleIdMap.put("/front/hn/busi!getFourGBusi", "bl_00013");
		moduleIdMap.put("/front/hn/busi!getFourGFly", "bl_00010");
		moduleIdMap.put("/front/hn/busi!getFourGSurfNet", "bl_00011");
		moduleIdMap.put("/front/hn/busi!getFourOptional", "bl_00009");
		// The bare name jyList and the path /front/hn/busi!jyList are different keys, so they keep
		// different codes: bl_00004 here and cx_00004 on the next line.
		moduleIdMap.put(jyList, "bl_00004");
		moduleIdMap.put("/front/hn/busi!jyList", "cx_00004");
		moduleIdMap.put("/front/hn/busi!qureyFamilyUsersByMasterPhone", "cx_00011");
		moduleIdMap.put("/front/hn/busi!saveFamilyUsers", "cx_00011");
		moduleIdMap.put("/front/hn/busi!deleteFamilyUsersByMasterAndMemberPhone", "cx_00011");
		moduleIdMap.put("/front/hn/busi!updateFamilyUsers", "cx_00011");
		// From this entry on, some values are description text rather than a code, so a value read
		// from this map does not always follow the bl_/cx_/fw_ pattern.
		moduleIdMap.put(zb, "获取占比");
		moduleIdMap.put("/front/hn/busi!addFeedback", "fw_00003");
		moduleIdMap.put("/front/hn/busi!getRealFee", "cx_00008");
		moduleIdMap.put("/front/hn/busi!getBillSum", "cx_00006");
		moduleIdMap.put("/front/hn/busi!getPayRecord", "cx_00012");
		moduleIdMap.put("/front/hn/busi!getAllBusi", "bl_00003");
		moduleIdMap.put("/front/hn/busi!getPoints", "bl_00001");
		moduleIdMap.put("/front/hn/busi!getPackageInfo", "cx_00004");
		moduleIdMap.put("/front/hn/busi!recommendFee", "cx_00008");
		moduleIdMap.put("/front/hn/busi!dgjy", "bl_00024");
		moduleIdMap.put("/front/hn/busi!cardPay", "bl_00005");
		moduleIdMap.put("/front/hn/busi!fixFlows","cx_00001");
		moduleIdMap.put("getInterfaceValue", "获取接口配置数据");
		moduleIdMap.put(queryFamilyUsersInfoByMasterPhone, "查询亲密号码余量信息");
		moduleIdMap.put("uploadPic","上传头像");
		moduleIdMap.put("recommendFlow", "推荐流量");
		moduleIdMap.put("processInputFile", "上传文件");
		moduleIdMap.put("getActivityListToApp", "app查询优惠活动列表");
		moduleIdMap.put("getActivityToAppById", "app根据id查询优惠活动信息");
		moduleIdMap.put("getAppRecdListToApp", "xxxxxxxxxxxx");
		moduleIdMap.put("saveException", "保存异常信息");
		moduleIdMap.put("shareDetail", "4G套餐多终端共享使用明细查询");
		moduleIdMap.put("selectMember", "套餐多终端共享成员查询");
		moduleIdMap.put("manageMember", "套餐多终端共享成员管理");
		moduleIdMap.put("shareFlows", "4G共享,套餐余量查询");
		// Paths under busi2 are separate keys from those under busi, so the prefix must match for
		// the lookup to hit.
		moduleIdMap.put("/front/hn/busi2!cancelBusi", "统一退订");
		moduleIdMap.put("/front/hn/busi2!findFlowPackages", "bl_00026");
		moduleIdMap.put("/front/hn/busi2!createShareAppLink","fw_00005");
		moduleIdMap.put("operateShareAppLink","fw_00005");
		moduleIdMap.put("qureyExceptionByPhone","查询异常信息错误");
		moduleIdMap.put("/front/hn/login!checkRandomNumber","cx_00005");
		moduleIdMap.put("/front/hn/login!register","cx_00005");
		moduleIdMap.put("/front/hn/common!getPhoneServer","cx_00005");
		// Repeats an earlier key with the same value cx_00008, so the map's contents do not
		// change.
		moduleIdMap.put("/front/hn/busi!getRealFee","cx_00008");
		// Repeats the earlier saveFamilyUsers path; HashMap.put replaces the old value, so lookups
		// return bl_00006 and not cx_00011.
		moduleIdMap.put("/front/hn/busi!saveFamilyUsers","bl_00006");
		// This path is a different key from the bare saveException entry, so both remain: the path
		// yields cx_00001 and the bare name yields the description.
		moduleIdMap.put("/front/hn/busi2!saveException","cx_00001");
	}

	/**
	 * Looks up only interfaceMap, so a path key such as /front/hn/busi!getPoints returns null; a
	 * null key also returns null because HashMap accepts null keys.
	 */
	public static String getDesc(String key) {
		return interfaceMap.get(key);
	}
}
