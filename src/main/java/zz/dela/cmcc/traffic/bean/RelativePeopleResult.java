package zz.dela.cmcc.traffic.bean;

import java.util.List;

/**
 * Reply of busi!qureyFamilyUsersByMasterPhone, read with Gson: returnCode "0" and the members in
 * beans.
 */
public class RelativePeopleResult {

	private String returnCode;
	private String returnMessage;
	private List<RelativePeopleBean> beans;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public List<RelativePeopleBean> getBeans() {
		return beans;
	}
}
