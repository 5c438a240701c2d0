/*
 * Deprecated holder of string keys for project, role, city, province and phone-number fields; each
 * string equals its constant's name.
 */
package com.chinamobile.ots.type;

@Deprecated
public class CTPItem {
	
	public static final String PROJECT_CODE	= "PROJECT_CODE";
	public static final String ROLE			= "ROLE";
	public static final String CITY_CODE	= "CITY_CODE";
	public static final String PROVINCE_CODE= "PROVINCE_CODE";
	public static final String PHONE_NUMBER	= "PHONE_NUMBER";
	
}
