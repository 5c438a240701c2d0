/*
 * Asks the server for this device's registration record with one HTTP GET. The query carries the
 * URL-encoded IMEI, an MD5 of the app id and a license-check flag. getRegisterInfo blocks, returns
 * the body text or its "detail" field, and turns every failure into an empty string.
 * getRegisterInfoAsync runs the same call on a new thread and passes the result to the listener
 * there. parseRegisterInfoJsonStr turns that text into a name and description pair. Set appid and
 * the flag before requesting, because buildUrl reads them at call time.
 */
package com.chinamobile.ots.saga.register;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.MD5Builder;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 从CTP获取本设备已登记的注册信息 (LicenseUrl.LICENSE_INFO_OBTAIN)
 */
public class RegisterInfoObtain {

	/** 注册信息获取的回调, 失败时为空字符串 */
	public interface OnRegisterInfoListener {
		void onRegisterObtain(String result);
	}

	/** 注册信息, description 形如 "描述||机构||项目编码" */
	public static class RegisteredInfo {
		public String name = "";
		public String description = "";
	}

	private Context context;
	private String appid = "";
	private boolean checkLicenseState = false;

	public RegisterInfoObtain(Context context) {
		this.context = context;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCheckLicenseState(boolean checkLicenseState) {
		this.checkLicenseState = checkLicenseState;
	}

	private String buildUrl() throws Exception {
		String id = appid;
		// An empty app id falls back to the library package name from EnvironmentInfo. That name
		// is "N/A" until it is set, and the hash is then taken over that placeholder.
		if (TextUtils.isEmpty(id)) {
			id = EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName();
		}
		// With no context, or with a null IMEI, an empty string is encoded, so the query still
		// carries an imei parameter.
		String imei = context == null ? "" : DeviceInfoUtil.getIMEI(context);
		return SagaUrl.LicenseUrl.LICENSE_INFO_OBTAIN + "imei=" + URLEncoder.encode(imei == null ? "" : imei, "UTF-8")
				+ "&appid=" + MD5Builder.getMD5(id) + "&checklicense=" + checkLicenseState;
	}

	/**
	 * 同步获取注册信息 (阻塞, 勿在主线程调用)
	 * 
	 * @return 注册信息的JSON文本, 失败时为空字符串
	 */
	public String getRegisterInfo() {
		String result = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Any status other than 200, redirects included, returns the empty result without
			// reading the body.
			if (conn.getResponseCode() != 200) {
				return result;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			result = out.toString("UTF-8");
			// This is a plain substring test: any body that contains the text "detail" is parsed
			// as JSON. If the body has no detail key, getString throws, and the catch returns "".
			if (result.contains("detail")) {
				result = new JSONObject(result).getString("detail");
			}
		} catch (Exception e) {
			OTSLog.e("RegisterInfoObtain", "111---getRegisterInfo fail-->" + e.getMessage());
			result = "";
		}
		return result;
	}

	public void getRegisterInfoAsync(final OnRegisterInfoListener listener) {
		new Thread() {
			@Override
			public void run() {
				String result = getRegisterInfo();
				// The listener runs on the worker thread, not the caller's thread, so UI code must
				// switch threads itself.
				if (listener != null) {
					listener.onRegisterObtain(result);
				}
			}
		}.start();
	}

	/**
	 * @return 解析出的注册信息, 空或无法解析时为null
	 */
	public RegisteredInfo parseRegisterInfoJsonStr(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			RegisteredInfo info = new RegisteredInfo();
			// Missing keys give empty strings, so a JSON object with neither key still yields a
			// non-null info.
			info.name = obj.optString("name", "");
			info.description = obj.optString("description", "");
			return info;
		} catch (Exception e) {
			return null;
		}
	}
}
