/*
 * Names the SharedPreferences file and the keys stored in it. LicenseApply sets one of the two
 * sent flags after a 200 reply, and LicenseStateChecker stores the current state code under
 * LICENSESTATE_CURRENT.
 */
package com.chinamobile.ots.saga.license;

public class LicensePreference {
	
	/*测试组*/
	public static final String TEST_GROUP = "test_group";
	
	/*license申请配置文件SharedPreferences的名字*/
	public static final String LICENSECONFIGFILENAME = "licenseInfo";
	
	/*license申请页面打开的类型*/
	public static final String LICENSEAPPLYACTIVITYOPENTYPE = "licenseapplyactivityopentype";

	/* 保存当前license状态 */
	public static final String LICENSESTATE_CURRENT = "licensestate_current";

	/* license申请信息是否已发送的标志 */
	public static final String ISLICENSEAPPLYINFOSEND_PUBLIC = "islicenseapplyinfosend_public";
	/**
	 * Set by LicenseApply for any login whose belong info, description and district are not all
	 * "public".
	 */
	public static final String ISLICENSEAPPLYINFOSEND_ADVANCE = "islicenseapplyinfosend_advance";

	/* Description信息 */
	public static final String DESCRIPTIONINFO = "DESCRIPTIONINFO";

	/* belonglocation信息位置信息 */
	public static final String PROVINCEINFO = "PROVINCEINFO";
	public static final String DISTRICTINFO = "DISTRICTINFO";
	public static final String DEPARTMENT1INFO = "department1info";
	public static final String DEPARTMENT2INFO = "department2info";

	public static final String LICENSEAPPLYACTIVITYCANCELED = "licenseapplyactivitycancled";

	/* license状态标记 */
	public static final String ISLicense_illegal = "ISLicense_illegal";

	/**
	 * LicenseStateChecker stores numeric codes such as "200" under LICENSESTATE_CURRENT, not these
	 * strings.
	 */
	public static final String ISLicense_legal = "ISLicense_legal";

	public static final String ISLicense_toupdate = "ISLicense_toupdate";

	public static final String ISLicense_unchecked = "ISLicense_unchecked";

	public static final String ISLicense_invalid = "ISLicense_invalid";
}
