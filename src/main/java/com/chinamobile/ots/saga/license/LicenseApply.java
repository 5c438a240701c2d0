/*
 * Sends a license application to the license server on a background thread and reports the
 * server's reply through a listener. run calls sendLicenseApply, which builds a JSON body from the
 * LoginBean and device readings in EnvironmentInfo and posts it. It then reads the UTF-8 reply,
 * records a sent flag in the license SharedPreferences file and, for some debug types, cuts the
 * reply down to its detail field. Success passes that text to onSuccess, and any exception thrown
 * on the way passes its message to onFailure. setAppVersion and setOnApplyListener must be called
 * before start, since run and the request builder read those fields.
 */
package com.chinamobile.ots.saga.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.library.R;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.login.LoginBean;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.MD5Builder;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseApply extends Thread {
	/**
	 * Replaced by its MD5 digest inside buildRequestJson when it contains a dot, so after a
	 * request the field may no longer hold the value given to the constructor.
	 */
	private String appId = "";
	/**
	 * Empty unless setAppVersion is called; an empty value means the OTS version from
	 * EnvironmentInfo is sent as toolsversion instead.
	 */
	private String appVersion = "";
	private Context context;
	private LoginBean loginBean;
	/**
	 * Null means results are dropped, since run checks it before calling either callback.
	 */
	private LiscenseApplyListener listener;

	public LicenseApply(Context context, LoginBean loginBean, String appId) {
		this.context = context;
		this.loginBean = loginBean;
		this.appId = appId;
	}

	/**
	 * Returns the response body text, or its detail field; throws with a localized message when
	 * the post fails or the status is not 200, and run hands that message to onFailure.
	 */
	private String sendLicenseApply() throws Exception {
		BasicHttpParams params = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(params);
		HttpPost httpPost = new HttpPost(SagaUrl.LicenseUrl.LICENSE_APPLY_ADDRESS);
		String requestJson = buildRequestJson();
		StringEntity entity = null;
		try {
			entity = new StringEntity(requestJson, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}
		HttpResponse httpResp;
		try {
			httpPost.addHeader("Content-Type",
					"text/json");
			httpPost.setEntity(entity);
			// Any failure here, a timeout or otherwise, is rethrown as one Exception carrying the
			// localized connect-timeout text, so callers see that text whatever the cause.
			httpResp = httpClient.execute(httpPost);
		} catch (Exception e) {
			Log.e("", "--license--license申请发送失败，连接超时！");
			throw new Exception(
					context.getString(R.string.registered_fail_connect_time_out));
		}
		// Only 200 counts as success; for example a 500 reply throws with the localized
		// return-code text followed by 500, and no sent flag is stored.
		if (httpResp.getStatusLine().getStatusCode() != 200) {
			Log.e("", "--license--license申请发送失败，返回码："
					+ httpResp.getStatusLine().getStatusCode());
			throw new Exception(
					context.getString(R.string.registered_fail_connect_time_out_return_code)
							+ httpResp.getStatusLine().getStatusCode());
		}
		HttpEntity httpEntity = httpResp.getEntity();
		InputStreamReader inputStreamReader = null;
		StringBuffer sb = null;
		try {
			inputStreamReader = new InputStreamReader(httpEntity.getContent(),
					"UTF-8");
			char[] buffer = new char[1024];
			sb = new StringBuffer();
			int read = 0;
			// Reads the body in 1024-char chunks until read returns -1; errors while reading are
			// only printed, so whatever was read before the error stays in sb.
			while ((read = inputStreamReader.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, read));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
				}
			}
		}

		// Shuts the client down once the body has been read, releasing its connections; a new
		// client is created for each call.
		httpClient.getConnectionManager().shutdown();
		//发送成功才设置发送标志位
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences(LicensePreference.LICENSECONFIGFILENAME,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			// The public flag is chosen only when belong info, description and district all equal
			// "public"; for example belong "public", description "public", district "east" sets
			// the advance flag instead.
			if (loginBean.getBelongInfo() != null
					&& loginBean.getBelongInfo().equals("public")
					&& loginBean.getDescription() != null
					&& loginBean.getDescription().equals("public")
					&& loginBean.getDistrictInfo() != null
					&& loginBean.getDistrictInfo().equals("public")) {
				editor.putBoolean(
						LicensePreference.ISLICENSEAPPLYINFOSEND_PUBLIC,
						true);
			} else {
				editor.putBoolean(
						LicensePreference.ISLICENSEAPPLYINFOSEND_ADVANCE,
						true);
			}
			// Any exception in this block is only printed, so a failing preferences write does not
			// stop the response from being returned.
			editor.commit();
		} catch (Exception e) {
			System.out.println("111-----exception-publicStr-->"
					+ e.getMessage());
		}
		String response = sb.toString();
		OTSLog.d("", "111---appliy license response-->" + response);
		// For debug types 0, 1 and 2, a reply containing "detail" is parsed as JSON and replaced
		// by that field's string, e.g. {"detail":"ok"} yields ok; if parsing fails the raw body is
		// kept, and other debug types always get the raw body.
		switch (GlobalConf.DebugCTPType) {
		case 0:
		case 1:
		case 2:
			if (response.contains("detail")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					response = jsonObject.getString("detail");
				} catch (JSONException e) {
					OTSLog.e("", "111--->" + e.getMessage());
				}
			}
			break;
		}
		return response;
	}

	/**
	 * 构建请求参数
	 */
	private String buildRequestJson() {
		JSONObject jObjReq = new JSONObject();
		JSONObject jObjAut = new JSONObject();
		JSONObject jObjOs = new JSONObject();
		JSONObject jObjAttribute = new JSONObject();
		JSONObject jObjDevice = new JSONObject();

		// Any appId containing a dot, such as com.example.app, is replaced by its MD5 digest; an
		// appId without a dot is sent unchanged, as is the original if MD5 is unavailable.
		if (appId.contains("com.") || appId.contains("net.")
				|| appId.contains(".")) {
			try {
				appId = MD5Builder.getMD5(appId);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		// authentication holds username and password, attribute holds the device and OS objects,
		// and the other keys sit at the top level. A JSONException is only printed, so the body
		// then holds whatever keys were put before it.
		try {
			jObjAut.put("username", loginBean.getUsername());
			jObjAut.put("password", loginBean.getPassword());
			jObjDevice.put("model", EnvironmentInfo.getInstance()
					.getDeviceInfo().getModel());
			jObjDevice.put("imei", EnvironmentInfo.getInstance()
					.getDeviceInfo().getImei());
			jObjDevice.put("imsi",
					EnvironmentInfo.getInstance().getSimInfo().getImsi());
			jObjDevice.put("phoneno", loginBean.getPhoneNo());
			jObjDevice.put("mfr", EnvironmentInfo.getInstance().getDeviceInfo()
					.getMfr());
			jObjDevice.put("cpu", EnvironmentInfo.getInstance().getDeviceInfo()
					.getCpu());
			jObjDevice.put("resolution", EnvironmentInfo.getInstance()
					.getDeviceInfo().getDistinguish());
			jObjDevice.put("memorytotal", EnvironmentInfo.getInstance()
					.getDeviceInfo().getMemory());
			jObjDevice.put("memoryoccupty", EnvironmentInfo.getInstance()
					.getResConsumeInfo().getRamOccupty());
			jObjDevice.put("cid",
					EnvironmentInfo.getInstance().getCellInfo().getCid());
			jObjDevice.put("lac",
					EnvironmentInfo.getInstance().getCellInfo().getLac());
			jObjDevice.put("pci",
					EnvironmentInfo.getInstance().getCellInfo().getPci());
			jObjDevice.put("tac",
					EnvironmentInfo.getInstance().getCellInfo().getTac());
			jObjDevice.put("signal",
					EnvironmentInfo.getInstance().getSignalInfo().getGsmRSSI());
			jObjDevice.put("signal2",
					EnvironmentInfo.getInstance().getSignalInfo().getLteRSRP());
			jObjDevice.put("appid", appId);
			jObjDevice.put("type", "MOBILE_ANDROID");
			jObjOs.put("version", loginBean.getOsVersion());
			jObjOs.put("release", EnvironmentInfo.getInstance().getDeviceInfo()
					.getOsVer());
			jObjOs.put("buildtime", loginBean.getOsBuildtime());
			jObjOs.put(
					"toolsversion",
					TextUtils.isEmpty(appVersion) ? EnvironmentInfo
							.getInstance().getOtsInfo().getOtsVersion()
							: appVersion);
			jObjOs.put("revision", EnvironmentInfo.getInstance().getOtsInfo()
					.getOtsRevision());
			jObjOs.put("ostype", loginBean.getOsType());
			jObjAttribute.put("device", jObjDevice);
			jObjAttribute.put("OS", jObjOs);
			jObjReq.put("key", loginBean.getKey());
			jObjReq.put("authentication", jObjAut);
			jObjReq.put("licenseid", loginBean.getLicenseId());
			jObjReq.put("driver", loginBean.getDriver());
			jObjReq.put("attribute", jObjAttribute);
			// Joins three login fields with "||"; for example public, OrgA and P1 give
			// public||OrgA||P1.
			jObjReq.put("description", loginBean.getDescription() + "||"
					+ loginBean.getOrgName() + "||"
					+ loginBean.getTestProject());
			jObjReq.put("belonglocation", loginBean.getBelongInfo());
			jObjReq.put("district", loginBean.getDistrictInfo());
			jObjReq.put("org", loginBean.getOrgCode());
			jObjReq.put("code", loginBean.getTestProject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObjReq.toString();
	}

	@Override
	public void run() {
		// Thread.run does nothing here because no Runnable was passed to the Thread constructor.
		super.run();
		try {
			// Both callbacks run on this worker thread, not on the thread that called start.
			String response = sendLicenseApply();
			if (listener != null)
				listener.onSuccess(response);
		} catch (Exception e) {
			if (listener != null)
				listener.onFailure(e.getMessage());
		}
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setOnApplyListener(LiscenseApplyListener listener) {
		this.listener = listener;
	}
}
