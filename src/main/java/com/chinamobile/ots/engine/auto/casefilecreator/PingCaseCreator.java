/*
 * Builds a PING case (capacity 04002) and holds its parameter JSON, which one of two setters fills
 * before CaseBaseCreator creates the case. Unlike the BROWSE and HTTP JSON, it also carries an
 * empty taskitemfile.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class PingCaseCreator extends CaseBaseCreator {

	private String paramJson = "";

	@Override
	public CaseJsonDescriptor getCaseFileJsonBean() {
		CaseJsonDescriptor jsonDescriptor = new CaseJsonDescriptor();
		jsonDescriptor.setCapacityID("04002");
		jsonDescriptor.setCapacityName("PING");
		jsonDescriptor.setCaseID("00000000");
		jsonDescriptor.setCaseName("PING测试");

		return jsonDescriptor;
	}

	@Override
	public String getParamJson() {
		return paramJson;
	}

	/**
	 * 设置caseXXX.json文件的参数
	 * @param serverAddressList ping地址列表
	 * @param packetSize 包大小
	 * @param repeat 重复次数
	 * @param taskInterval 测试间隔
	 * @param timeOut 超时时间
	 * @param ttl 生存时间
	 */
	public void setParamJsonStr(String[] serverAddressList, String packetSize,
			String repeat, String taskInterval, String timeOut, String ttl) {
		String addr = "";
		StringBuffer buf = new StringBuffer();
		// Comma-joins the addresses, so {"a","b"} becomes "a,b". The trailing comma is cut below,
		// so an empty array throws StringIndexOutOfBoundsException.
		for (int i = 0; i < serverAddressList.length; i++) {
			buf.append(serverAddressList[i] + ",");
		}
		addr = buf.toString();
		addr = addr.substring(0, addr.length() - 1);

		// All numeric settings arrive as strings and are inserted without escaping; addrtype is
		// fixed at 0.
		paramJson = "{\"taskitemfile\":\"\",\"taskitemid\":\"04002\"," +
				"\"taskitemname\":\"PING\",\"taskitempara\": {" +
				"\"addr\":\"" + addr + "\"," +
				"\"addrtype\":\"0\",\"packetsize\":\"" + packetSize + "\"," +
				"\"pingExecutionMode\":\"Ping任务\"," +
				"\"repeat\":\"" + repeat + "\"," +
				"\"taskinterval\":\"" + taskInterval + "\"," +
				"\"timeout\":\"" + timeOut + "\"," +
				"\"ttl\":\"" + ttl + "\"}}";
	}

	/**
	 * 设置caseXXX.json文件的参数
	 * @param repeat 重复次数
	 * @param urls 地址列表
	 */
	public void setPingParamJsonStrWithAddr(int repeat, String... urls) {
		String addr = "";
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < urls.length; i++) {
			buf.append(urls[i] + ",");
		}
		addr = buf.toString();
		addr = addr.substring(0, addr.length() - 1);
		// Fixes packetsize 64, taskinterval 1, timeout 60 and ttl 32, so only repeat and the
		// addresses vary. At least one address is needed for the trim above.
		paramJson = "{\"taskitemfile\":\"\",\"taskitemid\":\"04002\"," +
				"\"taskitemname\":" +
				"\"PING\",\"taskitempara\": {" +
				"\"addr\":\"" + addr + "\"," +
				"\"addrtype\":\"0\",\"packetsize\":\"64\"," +
				"\"pingExecutionMode\":\"Ping任务\"," +
				"\"repeat\":" +
				"\"" + repeat + "\"," +
				"\"taskinterval\":\"1\",\"timeout\":\"60\"," +
				"\"ttl\":\"32\"}}";
	}
}
