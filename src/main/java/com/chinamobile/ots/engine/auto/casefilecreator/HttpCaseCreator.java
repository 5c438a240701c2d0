/*
 * Builds an HTTP case (capacity 03001) and holds its parameter JSON. One of the two setters must
 * set that JSON before CaseBaseCreator creates the case; until then it is empty.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class HttpCaseCreator extends CaseBaseCreator {
	/**
	 * The last setter call wins.
	 */
	private String paramJson = "";

	@Override
	public CaseJsonDescriptor getCaseFileJsonBean() {
		CaseJsonDescriptor jsonDescriptor = new CaseJsonDescriptor();
		jsonDescriptor.setCapacityID("03001");
		jsonDescriptor.setCapacityName("HTTP");
		jsonDescriptor.setCaseID("00000000");
		jsonDescriptor.setCaseName("HTTP测试");

		return jsonDescriptor;
	}

	@Override
	public String getParamJson() {
		return paramJson;
	}

	/**
	 * 设置caseXXXX.json文件的参数
	 * @param addrType 链路类型
	 * @param fileName 测试网址
	 * @param requestType 请求类型
	 * @param runTime 运行时长
	 * @param save 存储文件
	 * @param threadnum 线程数
	 */
	public void setParamJsonStr(String addrType, String fileName,
			String requestType, String runTime, String save, String threadnum) {
		// buffersize is fixed at 1048576 and postserver is empty. Each argument is inserted
		// without escaping, so a quote inside one breaks the JSON.
		paramJson = "{\"taskitemid\":\"03001\",\"taskitemname\":\"HTTP\"," +
				"\"taskitempara\": {\"addrtype\":\"" + addrType + "\"," +
				"\"buffersize\":\"1048576\",\"filename\":\"" + fileName + "\"," +
				"\"postserver\":\"\", \"requesttype\":\"" + requestType + "\"," +
				"\"runtime\":\"" + runTime + "\"," +
				"\"save\":\"" + save + "\"," +
				"\"threadnum\":\"" + threadnum + "\"}}";
	}

	/**
	 * 设置caseXXXX.json文件的参数
	 * @param url 下载文件网址
	 */
	public void setDownloadParamJsonStrWithUrl(String url) {
		// Fixes addrtype 0, requesttype 0, runtime 1, save 1 and threadnum 1, so only the file URL
		// varies.
		paramJson = "{\"taskitemid\":\"03001\",\"taskitemname\":\"HTTP\"," +
				"\"taskitempara\": {\"addrtype\":\"0\"," +
				"\"buffersize\":\"1048576\",\"filename\":\"" + url + "\"," +
				"\"postserver\":\"\",\"requesttype\":\"0\"," +
				"\"runtime\":\"1\"," +
				"\"save\":\"1\"," +
				"\"threadnum\":\"1\"}}";
	}
}
