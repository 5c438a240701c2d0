/*
 * Turns a subclass's case description and parameter JSON into a test case. createCaseJson returns
 * both JSON strings, while createCaseJsonFile writes them as case.json and Case<NAME>.json into a
 * per-case folder and zips that folder. Each public method first calls init, which fetches a fresh
 * descriptor from getCaseFileJsonBean and derives the folder path; buildCaseJson then reads that
 * descriptor. The parameter JSON comes from getParamJson, so a subclass setter must run before
 * either create method, or that JSON stays empty.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

import android.text.TextUtils;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.ZipUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用例文件创建基类
 * @ClassName：CaseBaseCreator
 *
 */
public abstract class CaseBaseCreator {
	/**
	 * Folder for the case files, set by init; it keeps its last value, initially empty, when the
	 * descriptor is null.
	 */
	private String caseDirPath = "";
	private CaseJsonDescriptor jsonDescriptor;

	/**
	 * Replaces the descriptor on every call, so edits to an earlier one are lost. With capacity
	 * 02001 and case 00000000, the path ends in OSQ.V1.0-02001.00000000.
	 */
	private void init() {
		// 初始化用例的相关信息
		jsonDescriptor = getCaseFileJsonBean();

		if (jsonDescriptor != null) {
			// 如果caseID为空，使用毫秒时间的后5位
			if (TextUtils.isEmpty(jsonDescriptor.getCaseID())) {
				String caseID = System.currentTimeMillis() + "";
				// Keeps the last five digits of the millisecond time, so a time ending in 12345
				// gives "12345".
				caseID = caseID.substring(caseID.length() - 5, caseID.length());
				jsonDescriptor.setCaseID(caseID);
			}

			// 创建用例执行路径
			caseDirPath = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL)
					+ File.separator
					+ "OSQ.V1.0-" + jsonDescriptor.getCapacityID() + "." + jsonDescriptor.getCaseID();
		}
	}

	/**
	 * 创建用例文件json串
	 */
	private String buildCaseJson() throws JSONException {
		String caseJson = "";
		// A null descriptor yields an empty case.json string.
		if (jsonDescriptor == null) {
			return caseJson;
		}

		// 如果caseID为空，使用毫秒时间的后5位
		if (TextUtils.isEmpty(jsonDescriptor.getCaseID())) {
			String caseID = System.currentTimeMillis() + "";
			caseID = caseID.substring(caseID.length() - 5, caseID.length());
			jsonDescriptor.setCaseID(caseID);
		}

		// 创建case.json用到的数据
		String baseStandardNum = jsonDescriptor.getCapacityID() + "."
				+ jsonDescriptor.getCaseID(); // 能力ID.用例ID
		String caseNumber = "OSQ.V1.0-" + jsonDescriptor.getCapacityID() + "."
				+ jsonDescriptor.getCaseID();// OSQ.V1.0-能力ID.用例ID
		String childFileName = jsonDescriptor.getCaseName(); // 用例二级目录名称
		String cid = jsonDescriptor.getCaseID(); // 用例自定义编号
		String config = ""; // 暂时为空串
		String createTime = DateFormater
				.format11(System.currentTimeMillis()); // 生成用例文件时的时间
		String id = ""; // 用例ID
		String remark = ""; // 备注
		// taskitemname is upper-cased while testDomain keeps the original case, so "Ping" gives
		// PING and Ping. A null capacity name throws NullPointerException here.
		String taskItemName = jsonDescriptor.getCapacityName().toUpperCase(); // 测试能力名称
		String testDomain = jsonDescriptor.getCapacityName(); // 各能力名
		String version = "1.0"; // 版本

		JSONObject json = new JSONObject();
		json.put("baseStandardNum", baseStandardNum);
		json.put("caseNumber", caseNumber);
		json.put("childFileName", childFileName);
		json.put("cid", cid);
		json.put("config", config);
		json.put("configflag", true);// 是否为配置调测功能
		json.put("createtime", createTime);
		json.put("id", id);
		json.put("remark", remark);
		json.put("taskitemname", taskItemName);
		json.put("testDomain", testDomain);
		json.put("version", version);

		caseJson = json.toString();

		return caseJson;
	}

	/**
	 * 将用例的文件数据压缩到zip文件中
	 */
	private String zipCaseFolder() {
		// The zip is written into the case execute directory itself, next to the case folder.
		String zipDestFileDirPath = OTSDirManager.getFullPath(
				OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL)
				+ File.separator;

		String zipFilePath = ZipUtil.doZipFolder(caseDirPath, zipDestFileDirPath,
				false);

		return zipFilePath;
	}

	/**
	 * 创建json字符串
	 * @return 包含case.json和caseXXX.json内容的CaseJsonBean
	 * @throws JSONException
	 */
	public CaseJsonBean createCaseJson() throws JSONException {
		init();

		String caseJson = buildCaseJson();
		String caseParamJson = getParamJson();

		CaseJsonBean caseJsonBean = new CaseJsonBean();
		caseJsonBean.setCaseJson(caseJson);
		caseJsonBean.setCaseParamJson(caseParamJson);

		return caseJsonBean;
	}

	/**
	 * 创建json文件
	 * @return 用例的压缩文件路径
	 * @throws JSONException
	 */
	public String createCaseJsonFile() throws JSONException {
		// Needs a non-null descriptor, because the parameter file name reads its capacity name.
		init();

		/* 创建case.json文件 */
		String caseJson = buildCaseJson();
		// Both JSON files go into the same folder, which zipCaseFolder then packs.
		FileUtils.WriteFile(caseDirPath, "case.json", caseJson, false);

		/* 创建caseXXX.json文件 */
		String caseParamJson = getParamJson();
		// The file name comes from the upper-cased capacity name, e.g. "PING" gives CasePING.json,
		// the name CaseFileParser reads.
		FileUtils.WriteFile(caseDirPath, "Case"
				+ jsonDescriptor.getCapacityName().toUpperCase() + ".json",
				caseParamJson, false);

		return zipCaseFolder();
	}

	/**
	 * 返回用例的描述信息
	 */
	public abstract CaseJsonDescriptor getCaseFileJsonBean();

	/**
	 * 返回用例参数json字符串
	 */
	public abstract String getParamJson();
}
