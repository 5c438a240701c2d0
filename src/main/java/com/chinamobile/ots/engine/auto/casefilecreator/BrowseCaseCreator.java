/*
 * Builds a BROWSE case (capacity 02001, case ID 00000000) for the creation steps in
 * CaseBaseCreator. It also holds the case's parameter JSON, which one of the two setters must fill
 * before a case is created.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class BrowseCaseCreator extends CaseBaseCreator {

	/**
	 * Stays empty until a setter runs, and the last setter call wins.
	 */
	private String paramJson = "";

	@Override
	public CaseJsonDescriptor getCaseFileJsonBean() {
		CaseJsonDescriptor jsonDescriptor = new CaseJsonDescriptor();
		jsonDescriptor.setCapacityID("02001");
		jsonDescriptor.setCapacityName("BROWSE");
		jsonDescriptor.setCaseID("00000000");
		jsonDescriptor.setCaseName("BROWSE测试");

		return jsonDescriptor;
	}

	@Override
	public String getParamJson() {
		return paramJson;
	}

	/**
	 * Joins the addresses with commas, so {"a","b"} gives "a,b", and stores them as linkname with
	 * addrtype 0. An empty array throws StringIndexOutOfBoundsException at the trim, and values
	 * are inserted without escaping.
	 */
	public void setParamJsonStr(String[] serverAddressList, String runTime) {
		String linkName = "";
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < serverAddressList.length; i++) {
			buf.append(serverAddressList[i] + ",");
		}
		linkName = buf.toString();
		linkName = linkName.substring(0, linkName.length() - 1);

		paramJson = "{\"taskitemid\":\"02001\",\"taskitemname\":\"BROWSE\"," +
				"\"taskitempara\": {\"addrtype\":\"0\",\"linkname\":\"" +
				linkName + "\"," +
				"\"runtime\":\"" + runTime + "\"}}";
	}

	/**
	 * Builds the same JSON as setParamJsonStr, but takes the run time as an int and the URLs as
	 * varargs, so at least one URL is needed.
	 */
	public void setBrowseParamJsonStrWithUrl(int runTime, String... urls) {
		String urlList = "";
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < urls.length; i++) {
			buf.append(urls[i] + ",");
		}
		urlList = buf.toString();
		urlList = urlList.substring(0, urlList.length() - 1);
		paramJson = "{\"taskitemid\":\"02001\",\"taskitemname\":\"BROWSE\"," +
				"\"taskitempara\": {\"addrtype\":\"0\",\"linkname\":\"" + urlList + "\"," +
				"\"runtime\":\"" + runTime + "\"}}";
	}
}
