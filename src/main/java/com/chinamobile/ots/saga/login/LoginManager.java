/*
 * Runs login to the server: builds or reuses a LoginBean, serializes it into a UTF-8 StringEntity
 * and posts it to LoginUrl.LOGIN with a Connection: Close header. Each attempt creates a
 * LoginMsgDispatch that holds the caller's autoCancel, autoRetry and listener; it is passed as the
 * response handler and answers isLoginSuccess. autoRetry also sets useLicense, which decides
 * whether the license id from LicenseHelper goes into the bean. The shared instance comes from
 * getInstance, and logout must follow a login because it cancels through the current dispatcher.
 */
package com.chinamobile.ots.saga.login;

import android.content.Context;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;
import com.chinamobile.ots.saga.license.util.LicenseHelper;
import com.chinamobile.ots.saga.url.SagaUrl.LoginUrl;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.MD5Builder;
import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class LoginManager {

	private StringEntity loginEntity = null;
	/**
	 * Cached across logins; only close() or an empty key makes getLoginBean build a new one, so
	 * appId and appVersion set later take effect only then.
	 */
	private LoginBean loginBean = null;
	private LoginMsgDispatch msgDispatch = null;

	private String appId = "";
	private String appVersion = "";
	private String appName = "";
	
	private boolean useLicense = false;
	/**
	 * Set once the post has been issued, not when the server answers; isLoginSuccess reports the
	 * outcome.
	 */
	private boolean loginStarted = false;

	LoginManager() {

	}

	private void doLogin(Context context, boolean autoCancel,
			boolean autoRetry, LoginListener listener) {

		// Must be set before getLoginBean, which reads it to choose the license id.
		useLicense = autoRetry;
		this.getInstance().setLoginBean(this.getLoginBean(context));
		// The entity is built from the bean just cached, so the body carries this attempt's
		// license id and the current environment values.
		this.getInstance().setLoginEntity(
				this.getLoginEntity(this.getInstance().getCachedLoginBean()));
		this.getInstance().setMsgDispatch(
				new LoginMsgDispatch(context, autoCancel, autoRetry, listener));

		Header[] headers = {new BasicHeader("Connection", "Close")};
		// The dispatcher created above is passed as the response handler, so the result goes to it
		// rather than back to this method.
		OTSHttpClientManager.getAsyncHttpClient().post(null, LoginUrl.LOGIN,
				headers, getInstance().getEntity(),
				null, this.getInstance().getMsgDispatch());
		
		OTSLog.d("", "111---loginserver-->"+ LoginUrl.LOGIN);
	}

	private void setLoginBean(LoginBean bean) {
		this.loginBean = bean;
	}

	private void setMsgDispatch(LoginMsgDispatch msgDispatch) {
		this.msgDispatch = msgDispatch;
	}

	private void setLoginEntity(StringEntity entity) {
		this.loginEntity = entity;
	}

	private StringEntity getEntity() {
		return this.loginEntity;
	}

	private LoginBean getCachedLoginBean() {
		return this.loginBean;
	}

	private LoginMsgDispatch getMsgDispatch() {
		return this.msgDispatch;
	}

	public static LoginManager getInstance() {
		return LoginManagerHolder.loginManager;
	}

	public void close() {
		this.loginBean = null;
	}

	public String getAppID() {
		return appId;
	}
	
	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public LoginBean getLoginBean(Context context) {

		if ((getInstance().getCachedLoginBean() == null)
				|| getInstance().getCachedLoginBean().getKey().equals("")) {
			LoginBean loginBean = new LoginBean();
			loginBean.setKey("IMEI" + DeviceInfoUtil.getIMEI(context));
			loginBean.setUsername("admin");
			loginBean.setPassword("password");
			loginBean.setDriver("SPEEDTESTING_FOR_MOBILE");
			loginBean.setPhoneNo("13800000000");
			loginBean.setLicenseId(useLicense ? LicenseHelper.getInstance()
					.getLiscenseObject().licenseid : "");
			loginBean.setOsVersion("android");
			loginBean.setOsBuildtime("2013-04-26 14:42:01");
			loginBean.setOsType("android");
			loginBean.setBelongInfo("");
			loginBean.setDescription("");
			loginBean.setDistrictInfo("");
			loginBean.setDepartment("");
			loginBean.setSubDepartment("");
			loginBean.setTestProject("");
			loginBean.setCode("android");
			String appid = appId;
			// An unset appId falls back to the package name from EnvironmentInfo; the result is
			// then MD5-hashed, or sent unchanged when MD5 is unavailable.
			if (appid == null || appid.equals("")) {
				appid = EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName();
			}
			try {
				appid = MD5Builder.getMD5(appid);
			} catch (NoSuchAlgorithmException e) {
				// 无法计算MD5时使用原始的appid
			}
			loginBean.setAppid(appid);
			loginBean.setAppversion(this.getAppVersion());
			loginBean.setDeviceType("MOBILE_ANDROID");
			getInstance().setLoginBean(loginBean);
			return loginBean;
		} else {
			// A reused bean keeps all its other fields and only gets its license id refreshed,
			// which decodes the license file again when useLicense is true.
			getInstance().getCachedLoginBean().setLicenseId(
					useLicense ? LicenseHelper.getInstance().getLiscenseObject().licenseid
							: "");
			return getInstance().getCachedLoginBean();
		}
	}

	public StringEntity getLoginEntity(LoginBean loginBean) {
		StringEntity se = null;
		try {
			// UTF-8 is a charset every Java platform must support, so the null return is not
			// expected in practice.
			se = new StringEntity(loginBean.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return se;
	}

	public boolean isLogin() {
		return this.loginStarted;
	}

	public boolean isLoginSuccess() {
		if (msgDispatch != null) {
			return msgDispatch.isLoginSuccess();
		}
		return false;
	}

	public void login(Context context) {
		this.doLogin(context, true, true, null);
		loginStarted = true;
	}

	public void login(Context context, boolean autoCancel, boolean autoRetry) {
		useLicense = autoRetry;
		this.doLogin(context, autoCancel, autoRetry, null);
		loginStarted = true;
	}

	public void login(Context context, boolean autoCancel,
			boolean autoRetry, LoginListener listener) {

		useLicense = autoRetry;
		doLogin(context, autoCancel, autoRetry, listener);
		loginStarted = true;
	}

	public void logout() {
		// Throws if no login has created a dispatcher yet, or if a previous logout has already set
		// it to null.
		LoginManager.getInstance().getMsgDispatch().cancelLogin();
		HeartBeatManager.getInstance().stopHeartbeat();
		loginStarted = false;
		msgDispatch = null;
	}

	public void setAppID(String appId) {
		this.appId = appId;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

}
