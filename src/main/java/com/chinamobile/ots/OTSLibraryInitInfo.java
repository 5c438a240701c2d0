/*
 * Carries the values a caller hands to OTSLibraryInit.init: user location, phone, description,
 * project code, app identity and user role, each starting as an empty string. init fills an empty
 * app ID with the package name and an empty version from that package. initLibrary reads phone,
 * province and district to choose between these values and the stored registration.
 */
package com.chinamobile.ots;

/**
 * OTSLibrary（OTSSDK核心库）初始化信息类 里面有初始化的包含的信息 区域、电话号码、描述、项目编号、应用ID、应用版本
 *
 */
public class OTSLibraryInitInfo
{

	/** 用户所在省份 **/
	private String province = "";
	/** 用户所在城市 **/
	private String district = "";
	/** 电话号码 **/
	private String phoneNum = "";
	/** 项目描述 **/
	private String description = "";
	/** 项目编号 **/
	private String projectCode = "";
	/** APP 信息 **/
	private String appID = "";
	/** APP 版本 **/
	private String appVersion = "";

	/**
	 * Given to login and to the silent monitor item as the host app's name.
	 */
	private String appName = "";

	/**
	 * Copied into the third-party user info only when phone, province or district is non-empty.
	 */
	private String userRole = "";

	private String channelID = "";

	/**
	 * 获取应用的包名
	 */
	public String getAppID()
	{
		return appID;
	}

	/**
	 * 获取应用的名字
	 */
	public String getAppName()
	{
		return appName;
	}

	/**
	 * 获取应用的版本
	 */
	public String getAppVersion()
	{
		return appVersion;
	}

	public String getChannelID()
	{
		return channelID;
	}

	/**
	 * 获取项目描述
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * 获取城市
	 */
	public String getDistrict()
	{
		return district;
	}

	/**
	 * 获取手机号码
	 */
	public String getPhoneNum()
	{
		return phoneNum;
	}

	/**
	 * 获取项目编号
	 */
	public String getProjectCode()
	{
		return projectCode;
	}

	/**
	 * 获取省份
	 */
	public String getProvince()
	{
		return province;
	}

	public String getUserRole()
	{
		return userRole;
	}

	/**
	 * 设置应用的包名
	 * 
	 * @param appID
	 */
	public void setAppID(String appID)
	{
		this.appID = appID;
	}

	/**
	 * 设置应用的名字
	 * 
	 * @param appName
	 */
	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	/**
	 * 设置应用的版本
	 * 
	 * @param appVersion
	 */
	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public void setChannelID(String channelID)
	{
		this.channelID = channelID;
	}

	/**
	 * 设置项目描述
	 * 
	 * @param description
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * 设置城市
	 * 
	 * @param district
	 */
	public void setDistrict(String district)
	{
		this.district = district;
	}

	/**
	 * 设置手机号码
	 * 
	 * @param phoneNum
	 */
	public void setPhoneNum(String phoneNum)
	{
		this.phoneNum = phoneNum;
	}

	/**
	 * 设置项目编号
	 * 
	 * @param projectCode
	 */
	public void setProjectCode(String projectCode)
	{
		this.projectCode = projectCode;
	}

	/**
	 * 设置省份
	 * 
	 * @param province
	 */
	public void setProvince(String province)
	{
		// A province differing from the stored one only in letter case does not count as a
		// registration change.
		this.province = province;
	}

	public void setUserRole(String userRole)
	{
		this.userRole = userRole;
	}
}
