/*
 * Sends the login request and reacts to the reply: each attempt rebuilds the request body from
 * LoginManager, posts it, and ends in onSuccess or onFailure through the async HTTP handler this
 * class extends. A failure, an unparsable reply or a failed license check schedules another
 * attempt on a Timer whose LoginRetryTask calls doLogin again, waiting 30 s, then 60 s, then 300
 * s. An accepted reply sets the report and sync URLs, starts the report upload threads and, if
 * enabled, the heartbeat, then marks success and clears the retry state. cancelLogin cancels the
 * timer and clears retryEnabled.
 */
package com.chinamobile.ots.saga.login;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;
import com.chinamobile.ots.saga.heartbeat.HeartbeatBean;
import com.chinamobile.ots.saga.heartbeat.HeartbeatMsgDispatch;
import com.chinamobile.ots.saga.license.LicenseStateChecker;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;
import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.log.OTSLog;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMsgDispatch extends AsyncHttpResponseHandler {
	/**
	 * Weak so a pending retry does not keep the Context alive; get() may return null once it is
	 * collected, and that null is then passed on to LoginManager and HeartbeatMsgDispatch.
	 */
	private WeakReference contextRef;
	private StringEntity loginEntity = null;
	private LoginBean loginBean = null;
	private String result;
	private int responseCode;
	private LoginListener loginListener = null;
	/**
	 * Holds at most one pending retry; it is discarded rather than reused after cancel(), because
	 * a cancelled Timer rejects new tasks.
	 */
	private Timer retryTimer;
	
	private boolean retryEnabled = true;
	private boolean heartbeatEnabled = true;
	private boolean licenseCheckEnabled = false;
	/**
	 * Set only after a parsed reply has passed the license check and the follow-up services were
	 * started.
	 */
	private boolean loginSuccess = false;
	/**
	 * Counts consecutive retries to pick the backoff delay; a successful login resets it to 0.
	 */
	private int retryCount = 0;

	/*
	 *策略设计
	 */
	private boolean useBackoffRetry = true;

	/**
	 * Builds the bean and entity up front so both fields are set before the first request,
	 * although doLogin rebuilds them on every attempt.
	 */
	public LoginMsgDispatch(Context context) {
		contextRef = new WeakReference(context);
		loginBean = LoginManager.getInstance().getLoginBean(context);
		loginEntity = LoginManager.getInstance().getLoginEntity(loginBean);
		retryEnabled = true;
		retryCount = 0;
	}

	public LoginMsgDispatch(Context context, boolean heartbeatEnabled, boolean licenseCheckEnabled) {
		this(context);
		this.heartbeatEnabled = heartbeatEnabled;
		this.licenseCheckEnabled = licenseCheckEnabled;
	}

	public LoginMsgDispatch(Context context, boolean heartbeatEnabled, boolean licenseCheckEnabled, LoginListener l) {
		this(context, heartbeatEnabled, licenseCheckEnabled);
		this.loginListener = l;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	private void scheduleBackoffRetry() {
		// Example: the first failure waits 30000 ms, the second 60000 ms, and the third and every
		// later one 300000 ms, until a success resets the count.
		retryCount++;
		switch (retryCount) {
		case 1:
			scheduleRetry(30000l);
			break;
		case 2:
			scheduleRetry(60000l);
			break;
		case 3:
			scheduleRetry(300000l);
			break;
		default:
			scheduleRetry(300000l);
			break;
		}
	}

	private void startPeriodicRetry() {
		if (retryTimer == null) {
			retryTimer = new Timer();
			// Fires after 30 ms and then every 15000 ms until cancelRetryTimer runs; if a timer
			// already exists it keeps running and no second one is added.
			retryTimer.schedule(new LoginRetryTask(this), 30l, 15000l);
		}
	}

	/**
	 * LoginRetryTask calls this on the Timer thread; reloading the bean on each call lets a retry
	 * pick up changed login data.
	 */
	final void doLogin() {
		loginBean = LoginManager.getInstance().getLoginBean((Context) contextRef.get());
		loginEntity = LoginManager.getInstance().getLoginEntity(loginBean);
		// Asks the server to close the connection after replying, so each attempt opens a fresh
		// one.
		Header[] headers = { new BasicHeader("Connection", "Close") };
		OTSHttpClientManager.getAsyncHttpClient().post((Context) null, SagaUrl.LoginUrl.LOGIN, headers, loginEntity,
				null, this);
	}

	private void cancelRetryTimer() {
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer.purge();
			retryTimer = null;
		}
	}

	/**
	 * Replacing any existing timer keeps at most one retry pending; the new Timer runs
	 * LoginRetryTask once, after timeInterval ms.
	 */
	private void scheduleRetry(long timeInterval) {
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer.purge();
			retryTimer = null;
		}
		retryTimer = new Timer();
		retryTimer.schedule(new LoginRetryTask(this), timeInterval);
	}

	/**
	 * Returns null for a null or empty body or for invalid JSON, and callers treat that as a
	 * failed attempt. Each field is read in its own try, so a missing key only leaves that field
	 * unset; interval, privilege, server, sync and upload sit inside a nested config object.
	 */
	private LoginResponse parseResponse(String response) {
		LoginResponse userLoginResponse = null;
		if (response != null && !"".equals(response)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				// For DebugCTPType 0, 1 and 2, a body that mentions detail is unwrapped: the
				// detail string is parsed again as the real reply, so {detail: "{clientid: c1}"}
				// reads as {clientid: c1}. If the text appears but there is no string detail key,
				// the JSONException makes the method return null.
				switch (GlobalConf.DebugCTPType) {
				case 0:
				case 1:
				case 2:
					if (response.contains("detail")) {
						String detail = new JSONObject(response).getString("detail");
						jsonObject = new JSONObject(detail);
					}
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			userLoginResponse = new LoginResponse();
			try {
				userLoginResponse.setAuthcookie(jsonObject.getString("authcookie"));
			} catch (JSONException e) {
			}
			try {
				userLoginResponse.setClientid(jsonObject.getString("clientid"));
			} catch (JSONException e1) {
			}
			try {
				userLoginResponse.setInterval(jsonObject.getJSONObject("config").getLong("interval"));
			} catch (JSONException e2) {
			}
			try {
				userLoginResponse.setPrivilege(jsonObject.getJSONObject("config").getString("privilege"));
			} catch (JSONException e3) {
			}
			try {
				userLoginResponse.setServer(jsonObject.getJSONObject("config").getString("server"));
			} catch (JSONException e4) {
			}
			try {
				userLoginResponse.setSync(jsonObject.getJSONObject("config").getString("sync"));
			} catch (JSONException e6) {
			}
			try {
				userLoginResponse.setUploadServer(jsonObject.getJSONObject("config").getString("upload"));
			} catch (JSONException e8) {
			}
			try {
				userLoginResponse.setLicensestate(jsonObject.getString("licensestate"));
			} catch (JSONException e9) {
			}
			try {
				userLoginResponse.setUserstate(jsonObject.getString("userstate"));
			} catch (JSONException e10) {
			}
			return userLoginResponse;
		}
		return userLoginResponse;
	}

	/**
	 * Cancels the pending timer and blocks the retries that onFailure and an unparsable reply
	 * would otherwise schedule.
	 */
	public void cancelLogin() {
		cancelRetryTimer();
		retryEnabled = false;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		result = "errotMsg: " + error.getMessage() + ", content: " + content;
		// The listener is told of each failed attempt before its retry is scheduled.
		if (loginListener != null) {
			loginListener.onFailuer(result);
		}
		OTSLog.d("", "111--login-onFailure-response-->" + result);
		if (retryEnabled) {
			if (useBackoffRetry) {
				scheduleBackoffRetry();
			} else {
				startPeriodicRetry();
			}
		}
	}

	@Override
	public void onSuccess(String response) {
		result = response;
		// The listener receives the raw body before parsing, so it is told of success even when
		// the reply is later rejected and retried.
		if (loginListener != null) {
			loginListener.onSuccess(response);
		}
		OTSLog.d("", "111--login-onSuccess-response-->" + result);
		// An empty body stops here, with no retry scheduled and loginSuccess left false.
		if (result != null && !result.equals("")) {
			LoginResponse userLoginResponse = parseResponse(result);
			if (userLoginResponse == null) {
				if (retryEnabled) {
					if (useBackoffRetry) {
						scheduleBackoffRetry();
					} else {
						startPeriodicRetry();
					}
				}
			} else {
				HeartbeatBean heartbeatBean = HeartbeatBean.getInstance().init(userLoginResponse);
				// A check that throws counts as a failed login: a retry is scheduled, and the
				// return skips the URL updates, uploads, heartbeat and success flag.
				if (licenseCheckEnabled) {
					try {
						LicenseStateChecker.getInstance().check(userLoginResponse.getLicensestate());
					} catch (Exception e) {
						if (useBackoffRetry) {
							scheduleBackoffRetry();
						} else {
							startPeriodicRetry();
						}
						return;
					}
				}

				// DebugCTPType decides where the report and sync URLs come from: 0 and 2 take them
				// from the reply when they are non-empty, 1 uses a fixed host and port, and any
				// other value keeps the current ones.
				switch (GlobalConf.DebugCTPType) {
				case 0:
				case 2:
					if (!TextUtils.isEmpty(userLoginResponse.getSync())) {
						SagaUrl.DEVICE_ONLINE_CHECK_SERVER = userLoginResponse.getSync();
					}
					if (!TextUtils.isEmpty(userLoginResponse.getUploadServer())) {
						SagaUrl.updateReportIPAndPort(userLoginResponse.getUploadServer());
					}
					break;
				case 1:
					SagaUrl.updateReportIPAndPort("203.0.113.10", "9000");
					break;
				default:
					break;
				}

				// Both upload threads are started on each accepted reply.
				UploadReportManager.getInstance().startTestReportUploadThread();
				UploadReportManager.getInstance().startTestReportUploadWavThread();
				if (heartbeatEnabled) {
					// The heartbeat is set up from the heartbeatBean built from this same reply.
					HeartBeatManager mHeartBeatManager = HeartBeatManager.getInstance().init(heartbeatBean);
					mHeartBeatManager.setListener(new HeartbeatMsgDispatch((Context) contextRef.get()));
					mHeartBeatManager.startHeartbeat();
				}
				// Resetting retryCount makes a later failure start again from the 30000 ms delay.
				loginSuccess = true;
				retryCount = 0;
				cancelRetryTimer();
			}
		}
	}

	@Override
	protected void sendResponseMessage(HttpResponse response) {
		// Records the status code and logs the request bean before passing the response on to the
		// parent handler.
		responseCode = response.getStatusLine().getStatusCode();
		OTSLog.d("", "111--login-request-->" + this.loginBean.toString());
		OTSLog.d("", "111--login-responseCode-->" + responseCode);
		super.sendResponseMessage(response);
	}
}
