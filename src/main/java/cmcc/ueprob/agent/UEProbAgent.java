/*
 * Records how an app is used and sends the records to a collector. The static calls each start a
 * TriggerThread, and the work lands in the package-private TriggerThread_* methods of the single
 * instance. Resume and pause share their state through the app-statement preferences: resume
 * writes the session id, the resume time and the screen's class, and pause reads these to write an
 * activity record, then stamps the pause time that the next resume compares against. Records are
 * appended to the file cache, and upload merges that cache with a header into one POST.
 */
package cmcc.ueprob.agent;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONObject;

/**
 * Usage probe. Screens call onResume/onPause (and onEvent); each call runs on its own
 * TriggerThread, which hands it to the shared agent. Records (sessions, activity durations,
 * events) go to a cache file; with upload policy 29 each pause posts {header, body} to the
 * collector (PublicResource.webservice_log_api) and clears the cache on HTTP 200. The static
 * calls never throw into a screen.
 */
public class UEProbAgent {

	/**
	 * The constructor is private, so this is the only instance.
	 */
	static final UEProbAgent mstatic_Agent = new UEProbAgent();

	/** The upload policy "upload when a screen pauses". */
	public static final int UPLOAD_ON_PAUSE = 29;

	/**
	 * Keys in the app-statement preferences: resume writes the session id, the resume time and the
	 * resume activity; pause writes the pause time and removes the resume activity.
	 */
	private static final String SP_SESSION_ID = "session_id";
	private static final String SP_LAST_PAUSE = "last_pause_millis";
	private static final String SP_RESUME_MILLIS = "resume_millis";
	private static final String SP_RESUME_ACTIVITY = "resume_activity";

	private UEProbAgent() {
	}

	/**
	 * Sets the collector and policies: service_api, proxy_addr, proxy_port, upload_policy,
	 * batch_policy (keys that are absent keep their value).
	 */
	public static void InitialConfig(JSONObject config) {
		try {
			// Each value falls back to the current one, so an absent key leaves that setting as it
			// was.
			PublicResource.webservice_log_api = config.optString("service_api", PublicResource.webservice_log_api);
			// The proxy changes only when proxy_addr is present, and the port then falls back to
			// 80 if proxy_port is absent.
			if (config.has("proxy_addr")) {
				PublicResource.wifi_proxy_addr = config.optString("proxy_addr", null);
				PublicResource.wifi_proxy_port = config.optInt("proxy_port", 80);
			}
			PublicResource.flag_upload_policy = config.optInt("upload_policy", PublicResource.flag_upload_policy);
			PublicResource.flag_batch_policy = config.optInt("batch_policy", PublicResource.flag_batch_policy);
		} catch (Throwable e) {
			// Any failure, including a NullPointerException from a null config, is logged here and
			// not rethrown.
			Utilities.Log_Error("InitialConfig failed: " + e);
		}
	}

	public static void onResume(Context ctx) {
		try {
			// The app key and channel are read on the caller's thread; either one is null when the
			// meta-data is missing.
			new TriggerThread(ctx, Utilities.GetAppKey(ctx), Utilities.GetChannel(ctx), TriggerThread.T_RESUME).start();
		} catch (Throwable e) {
			Utilities.Log_Error("onResume failed: " + e);
		}
	}

	public static void onPause(Context ctx) {
		try {
			new TriggerThread(ctx, TriggerThread.T_PAUSE).start();
		} catch (Throwable e) {
			Utilities.Log_Error("onPause failed: " + e);
		}
	}

	public static void onEvent(Context ctx, String tag, String attr, String label, int acc) {
		try {
			new TriggerThread(ctx, Utilities.GetAppKey(ctx), tag, attr, label, acc, TriggerThread.T_EVENT).start();
		} catch (Throwable e) {
			Utilities.Log_Error("onEvent failed: " + e);
		}
	}

	// ---- run on TriggerThread, one at a time ----

	void TriggerThread_OnResumeAction(Context ctx, String appKey, String channel) throws Exception {
		SharedPreferences sp = Util_SPTools.GetAppStatement(ctx);
		long now = System.currentTimeMillis();
		String sessionId = sp.getString(SP_SESSION_ID, null);
		// a resume within new_session_timer of the last pause continues the session
		if (sessionId == null || now - sp.getLong(SP_LAST_PAUSE, 0) > PublicResource.new_session_timer) {
			// A null key or channel becomes the text "null" in this concatenation, so the id is
			// still made.
			sessionId = Utilities.GetMD5Hash(appKey + ":" + channel + ":" + now);
			JSONObject session = new JSONObject();
			session.put(JSONUtilities.tkn_session_id.getKey(), sessionId);
			session.put(JSONUtilities.tkn_start_millis.getKey(), now);
			// Only a new session writes a sessions record; a continued session writes none.
			Util_FileCache.AppendRecord(ctx, JSONUtilities.tkn_sessions.getKey(), session);
		}
		// The class name of ctx is recorded, so the pause record names whatever Context was passed
		// in, whether that is a screen or the application.
		sp.edit().putString(SP_SESSION_ID, sessionId).putLong(SP_RESUME_MILLIS, now)
				.putString(SP_RESUME_ACTIVITY, ctx.getClass().getName()).commit();
	}

	void TriggerThread_OnPauseAction(Context ctx) throws Exception {
		SharedPreferences sp = Util_SPTools.GetAppStatement(ctx);
		long now = System.currentTimeMillis();
		String activity = sp.getString(SP_RESUME_ACTIVITY, null);
		// A null activity means no resume has happened since the last pause (pause removes it), so
		// a second pause writes no duration record.
		if (PublicResource.flag_activity_duration_track && activity != null) {
			// A missing resume time defaults to now, which gives a duration of 0. With a resume at
			// 1000 and a pause at 4500, the record holds start 1000, end 4500 and duration 3500.
			long start = sp.getLong(SP_RESUME_MILLIS, now);
			JSONObject record = new JSONObject();
			record.put(JSONUtilities.tkn_session_id.getKey(), sp.getString(SP_SESSION_ID, ""));
			record.put(JSONUtilities.tkn_activity.getKey(), activity);
			record.put(JSONUtilities.tkn_start_millis.getKey(), start);
			record.put(JSONUtilities.tkn_end_millis.getKey(), now);
			record.put(JSONUtilities.tkn_duration.getKey(), now - start);
			Util_FileCache.AppendRecord(ctx, JSONUtilities.tkn_activities.getKey(), record);
		}
		// The pause time is committed before the upload, so an exception from upload still leaves
		// the session timing up to date.
		sp.edit().putLong(SP_LAST_PAUSE, now).remove(SP_RESUME_ACTIVITY).commit();
		// Under any other policy, records stay in the cache.
		if (PublicResource.flag_upload_policy == UPLOAD_ON_PAUSE) {
			upload(ctx);
		}
	}

	void TriggerThread_OnErrorAction(Context ctx, String appKey) throws Exception {
		JSONObject record = new JSONObject();
		// When no session has started, the session id is "".
		record.put(JSONUtilities.tkn_session_id.getKey(), Util_SPTools.GetAppStatement(ctx).getString(SP_SESSION_ID, ""));
		record.put(JSONUtilities.tkn_activity.getKey(), ctx.getClass().getName());
		record.put(JSONUtilities.tkn_time.getKey(), System.currentTimeMillis());
		Util_FileCache.AppendRecord(ctx, JSONUtilities.tkn_errors.getKey(), record);
	}

	void TriggerThread_OnEventAction(Context ctx, String appKey, String tag, String attr, String label, int acc)
			throws Exception {
		JSONObject record = new JSONObject();
		record.put(JSONUtilities.tkn_session_id.getKey(), Util_SPTools.GetAppStatement(ctx).getString(SP_SESSION_ID, ""));
		record.put(JSONUtilities.tkn_tag.getKey(), tag);
		record.put(JSONUtilities.tkn_attr.getKey(), attr);
		record.put(JSONUtilities.tkn_label.getKey(), label);
		record.put(JSONUtilities.tkn_acc.getKey(), acc);
		record.put(JSONUtilities.tkn_time.getKey(), System.currentTimeMillis());
		Util_FileCache.AppendRecord(ctx, JSONUtilities.tkn_events.getKey(), record);
	}

	/**
	 * The user id goes under the key "userid" in the same preferences that hold the session state.
	 */
	void TriggerThread_OnUserIDAction(Context ctx, String appKey, String userId) {
		Util_SPTools.GetAppStatement(ctx).edit().putString(JSONUtilities.tkn_userid.getKey(), userId).commit();
	}

	/** Posts {header, body} to the collector; the cache is cleared when it answers 200. */
	private void upload(Context ctx) throws Exception {
		JSONObject body = Util_JsonTools.CreateBodyJsonFormFileCache(ctx);
		// When there is no body, the method returns before any header is built or any connection
		// is opened.
		if (body == null) {
			return;
		}
		JSONObject header = Util_JsonTools.CreateHeaderJson(ctx);
		if (header == null) {
			// When no fresh header can be built, the last stored header is used.
			header = Util_SPTools.ReadHeaderFileSP(ctx);
		}
		if (header == null) {
			Utilities.Log_Error("No header; records stay cached");
			return;
		}
		JSONObject log = new JSONObject();
		log.put(JSONUtilities.tkn_header.getKey(), header);
		log.put(JSONUtilities.tkn_body.getKey(), body);

		// A malformed collector address throws here and reaches the caller, and the cache stays as
		// it is.
		URL url = new URL(PublicResource.webservice_log_api);
		// A proxy is used only when a proxy address is configured.
		HttpURLConnection conn = (HttpURLConnection) (PublicResource.wifi_proxy_addr == null ? url.openConnection()
				: url.openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(PublicResource.wifi_proxy_addr, PublicResource.wifi_proxy_port))));
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// The bytes are UTF-8, which matches the charset declared in the Content-Type.
			out.write(log.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 clears the cache; any other code, 204 included, keeps the records for the
			// next pause.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Util_FileCache.DelCacheFile(ctx);
			} else {
				Utilities.Log_Error("Collector answered " + conn.getResponseCode());
			}
		} finally {
			// Disconnecting in finally releases the connection even when writing or reading the
			// response throws.
			conn.disconnect();
		}
	}
}
