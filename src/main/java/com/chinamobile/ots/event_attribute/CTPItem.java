package com.chinamobile.ots.event_attribute;

/**
 * 基础属性key，对应为{@link CTPItem}中的value
 * 
 */
public class CTPItem {

	/**
	 * 角色标示
	 */
	public final static String ROLE = "ROLE";

	/**
	 * 项目标示
	 */
	public final static String PROJECT_CODE = "PROJECT_CODE";

	/**
	 * 市
	 */
	public final static String CITY_CODE = "CITY_CODE";

	/**
	 * 省
	 */
	public final static String PROVINCE_CODE = "PROVINCE_CODE";

	/**
	 * 手机号码
	 */
	public final static String PHONE_NUMBER = "PHONE_NUMBER";
}
