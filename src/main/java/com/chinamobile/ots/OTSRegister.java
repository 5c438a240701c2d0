/*
 * Holds one user registration record, with every field marked by the preferences annotation, and
 * getOTSRegisterObject reads it back through the shared preferences helper. Phone, province and
 * district decide whether a record is empty or changed. registerInfo builds a new record from the
 * init info, and registerCTP copies it into the environment user info and the login bean before a
 * license request.
 */
package com.chinamobile.ots;

import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesAnnotation;

/**
 * Fields start as null, unlike the empty strings in OTSLibraryInitInfo, so a new record has null
 * in any field not set.
 */
public class OTSRegister
{
	/**
	 * 省份
	 */
	@OTSSharedPreferencesAnnotation
	private String province;

	/**
	 * 地市
	 */
	@OTSSharedPreferencesAnnotation
	private String district;

	/**
	 * 部门
	 */
	@OTSSharedPreferencesAnnotation
	private String department;

	/**
	 * 子部门
	 */
	@OTSSharedPreferencesAnnotation
	private String subDepartment;

	/**
	 * 项目代码
	 */
	@OTSSharedPreferencesAnnotation
	private String projectCode;

	/**
	 * 所属组织机构代码
	 */
	@OTSSharedPreferencesAnnotation
	private String orgCode;

	/**
	 * 所属组织机构名称
	 */
	@OTSSharedPreferencesAnnotation
	private String orgName;

	/**
	 * 项目描述
	 */

	@OTSSharedPreferencesAnnotation
	private String description;

	/**
	 * 手机号
	 */

	@OTSSharedPreferencesAnnotation
	private String phoneNum;

	/**
	 * 三方用户角色
	 */
	@OTSSharedPreferencesAnnotation
	private String userRole;

	public String getDepartment()
	{
		return department;
	}

	public String getDescription()
	{
		return description;
	}

	public String getDistrict()
	{
		return district;
	}

	public String getOrgCode()
	{
		return orgCode;
	}

	public String getOrgName()
	{
		return orgName;
	}

	public String getPhoneNum()
	{
		return phoneNum;
	}

	public String getProjectCode()
	{
		return projectCode;
	}

	/**
	 * Compared with the given province ignoring case, unlike phone and district, which must match
	 * exactly.
	 */
	public String getProvince()
	{
		return province;
	}

	public String getSubDepartment()
	{
		return subDepartment;
	}

	public String getUserRole()
	{
		return userRole;
	}

	/**
	 * registerInfo passes an empty string here, as it does for sub-department and organization
	 * code and name.
	 */
	public void setDepartment(String department)
	{
		this.department = department;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDistrict(String district)
	{
		this.district = district;
	}

	public void setOrgCode(String orgCode)
	{
		this.orgCode = orgCode;
	}

	public void setOrgName(String orgName)
	{
		this.orgName = orgName;
	}

	public void setPhoneNum(String phoneNum)
	{
		this.phoneNum = phoneNum;
	}

	public void setProjectCode(String projectCode)
	{
		this.projectCode = projectCode;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public void setSubDepartment(String subDepartment)
	{
		this.subDepartment = subDepartment;
	}

	public void setUserRole(String userRole)
	{
		this.userRole = userRole;
	}
}
