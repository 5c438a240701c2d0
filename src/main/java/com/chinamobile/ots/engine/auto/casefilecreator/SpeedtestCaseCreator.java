/*
 * Builds a SPEEDTEST case (capacity 01001) and holds its parameter JSON, which one of the two
 * setters must fill before CaseBaseCreator creates the case.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

/**
 * 创建SPEEDTEST业务的调测用例信息
 * 
 */

public class SpeedtestCaseCreator extends CaseBaseCreator {
	/**
	 * Stays empty until a setter runs, and the last setter call wins.
	 */
	private String paramJson = "";

	@Override
	public CaseJsonDescriptor getCaseFileJsonBean() {
		CaseJsonDescriptor jsonDescriptor = new CaseJsonDescriptor();
		jsonDescriptor.setCapacityID("01001");
		jsonDescriptor.setCapacityName("SPEEDTEST");
		jsonDescriptor.setCaseID("00000000");
		jsonDescriptor.setCaseName("SPEEDTEST测试");

		return jsonDescriptor;
	}

	@Override
	public String getParamJson() {
		return paramJson;
	}
	
	public void setParamJsonStr(String serverAddress, String protocol,
			int downLinkNum, int upLinkNum, String packetSize, int timeDuration) {
		// Writes the server address into both serveraddress and servername, and fixes serverid at
		// 1 and packettype at 0. The int arguments are quoted, so a downLinkNum of 4 becomes "4".
		paramJson = "{\"taskitemfile\":\"\",\"taskitemid\":\"01001\"," +
				"\"taskitemname\":\"SPEEDTEST\"," +
				"\"taskitempara\": {\"downlinknum\":\""+ downLinkNum +"\"," +
				"\"packetsize\":\"" + packetSize + "\"," +
				"\"packettype\":\"0\"," +
				"\"protocol\":\"" + protocol + "\"," +
				"\"serveraddress\":\"" + serverAddress + "\"," +
				"\"serverid\":\"1\"," +
				"\"servername\":\"" + serverAddress + "\"," +
				"\"timeduration\":\"" + timeDuration + "\"," +
				"\"uplinknum\":\"" + upLinkNum + "\"}}";
	}

	public void setSpeedTestParamJsonStrWithServer(String serverAddress, String protocol, int downLinkNum, int upLinkNum) {
		// Differs from setParamJsonStr by an empty packetsize, packettype 3 and a fixed
		// timeduration of 30. All other fields are filled the same way.
		paramJson = "{\"taskitemfile\":\"\",\"taskitemid\":\"01001\"," +
				"\"taskitemname\":\"SPEEDTEST\"," +
				"\"taskitempara\": {\"downlinknum\":\"" + downLinkNum + "\"," +
				"\"packetsize\":\"\"," +
				"\"packettype\":\"3\"," +
				"\"protocol\":\"" + protocol + "\"," +
				"\"serveraddress\":\"" + serverAddress + "\"," +
				"\"serverid\":\"1\"," +
				"\"servername\":\"" + serverAddress + "\"," +
				"\"timeduration\":\"30\"," +
				"\"uplinknum\":\"" + upLinkNum + "\"}}";
	}
}
