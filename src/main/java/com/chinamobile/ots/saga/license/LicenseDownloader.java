/*
 * Fetches a license file from the server on a background thread and stores it on disk. run calls
 * downloadLicense, which posts a JSON body and writes the response stream to the path held by
 * LicenseMetaData. The body is built from the heartbeat client id and auth cookie, device and SIM
 * identifiers, the login phone number, the app's own version name and a hashed app id. That path
 * must be set before the thread runs. run swallows failures, so nothing reports the outcome to
 * callers.
 */
package com.chinamobile.ots.saga.license;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.heartbeat.HeartbeatBean;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.MD5Builder;
import com.chinamobile.ots.util.common.SIMUtil;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseDownloader extends Thread {
	private Context context = null;
	private String downloadUrl = null;

	public LicenseDownloader(Context context, String downloadUrl) {
		this.context = context;
		this.downloadUrl = downloadUrl;
	}

	private void writeLicenseFile(InputStream inputStream, String currentPath)
			throws Exception {
		String path = FileUtils.WriteFile(currentPath, inputStream);
		if (path == null) {
			throw new Exception("Writing file error!");
		}
	}

	/**
	 * Returns a one-element list holding the written path; throws on a missing URL, a connection
	 * failure or a write failure.
	 */
	private List downloadLicense() throws Exception {
		List list = new ArrayList();
		// A null or empty URL fails before any connection is opened.
		if (downloadUrl == null || "".equals(downloadUrl)) {
			throw new Exception("Download information is not complete!");
		}
		URL url = new URL(downloadUrl);
		URLConnection connection = url.openConnection();
		HttpURLConnection con = (HttpURLConnection) connection;
		con.addRequestProperty("Content-type", "application/json");
		con.addRequestProperty("Accept", "application/x-gzip");
		con.setDoOutput(true);
		con.setDoInput(true);
		// 设置请求的方法为POST
		con.setRequestMethod("POST");
		OutputStreamWriter os = new OutputStreamWriter(
				con.getOutputStream(), "utf8");
		// The body is written and flushed before getInputStream, which completes the request and
		// reads the reply; for HTTP error statuses HttpURLConnection throws from getInputStream,
		// so no file is written.
		os.write(buildRequestJson());
		os.flush();
		InputStream downloadFile = null;
		downloadFile = con.getInputStream();
		String filePath = LicenseMetaData.getInstance()
				.getLicense_file_path();
		// Throws when FileUtils.WriteFile returns null instead of a path.
		writeLicenseFile(downloadFile, filePath);
		list.add(filePath);
		return list;
	}

	/**
	 * 构建请求参数
	 */
	private String buildRequestJson() {
		// Stays empty if a JSONException occurs, in which case an empty body is posted.
		String postStr = "";
		try {
			HeartbeatBean hearBean = HeartbeatBean.getInstance();
			String clientid = hearBean.getCliendID();
			String authcookie = hearBean.getAuthcookie();
			String model = DeviceInfoUtil.getDeviceModel();
			String imei = DeviceInfoUtil.getIMEI(context);
			String imsi = SIMUtil.getIMSI(context);
			String phoneno = LoginManager.getInstance()
					.getLoginBean(context).getPhoneNo();
			String tools_version = ComponentUtil
					.getSelfVersionName(context);
			String appid = LoginManager.getInstance().getAppID();
			// An empty app id falls back to the OTS package name; unlike LicenseApply, the id is
			// hashed with MD5 whether or not it contains a dot, and is sent raw only if MD5 is
			// unavailable.
			if (TextUtils.isEmpty(appid)) {
				appid = EnvironmentInfo.getInstance().getOtsInfo()
						.getOtsPackageName();
			}

			try {
				appid = MD5Builder.getMD5(appid);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			JSONObject jObjReq = new JSONObject();
			// Null values become empty strings so every key is present in the body.
			jObjReq.put("clientid", clientid == null ? "" : clientid);
			jObjReq.put("authcookie", authcookie == null ? "" : authcookie);
			jObjReq.put("model", model == null ? "" : model);
			jObjReq.put("imei", imei == null ? "" : imei);
			jObjReq.put("imsi", imsi == null ? "" : imsi);
			jObjReq.put("phoneno", phoneno == null ? "" : phoneno);
			jObjReq.put("tools_version",
					tools_version == null ? "" : tools_version);
			jObjReq.put("appid", appid);
			postStr = jObjReq.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postStr;
	}

	@Override
	public void run() {
		try {
			// Every exception, including the one thrown for an empty list, is caught and dropped.
			List list = downloadLicense();
			if (list == null || list.size() == 0) {
				throw new Exception("License Download Failed");
			}
		} catch (Exception e) {
		}
	}

}
