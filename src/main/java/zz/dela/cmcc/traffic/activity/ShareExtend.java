/*
 * Shares an app recommendation and adds the user's link when the server supplies one. With a
 * login, a stored number and a network, it first requests the link and waits for the callback;
 * otherwise it shares at once. share acts at most once per screen: it opens the share chooser and
 * closes this screen, so later callbacks do nothing.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.NetWorkUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * "分享" of the personal centre: asks the server for the user's share link
 * (busi2!createShareAppLink), then offers the recommendation through the phone's share sheet.
 * Logged out, offline or without a link it shares the recommendation alone.
 */
public class ShareExtend extends Activity implements OnGetDataListener {

	/**
	 * Set by the first share call. It blocks the repeats that the success, failure and finish
	 * callbacks would otherwise each trigger.
	 */
	private boolean shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String phone = SharedPreferencesUtil.getPhoneNumber();
		// All three conditions must hold before the link request; if any fails, no link is
		// fetched.
		if (SharedPreferencesUtil.getIsLoginState() && !TextUtils.isEmpty(phone) && NetWorkUtil.isNetworkAvailable(this)) {
			GetDataUtil getDataUtil = new GetDataUtil(this);
			getDataUtil.setOnGetDataListener(this);
			getDataUtil.getShareData(this, phone);
		} else {
			// Shares right away with no link, then closes.
			share(null);
		}
	}

	private void share(String link) {
		if (shared) {
			return;
		}
		shared = true;
		String text = "推荐你使用" + getString(R.string.app_name) + "，流量话费随时看，业务随手办"
				+ (TextUtils.isEmpty(link) ? "" : "：" + link);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "分享"));
		finish();
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		String link = null;
		try {
			JSONObject json = new JSONObject(content);
			if ("0".equals(json.optString("returnCode"))) {
				JSONObject bean = json.optJSONObject("bean");
				// bean.url is taken only when returnCode is "0". optString with a null default
				// leaves link null if url is missing.
				link = bean != null ? bean.optString("url", null) : null;
			}
		} catch (Exception e) {
			// A bad reply still leads to a share, just without a link.
			e.printStackTrace();
		}
		share(link);
	}

	@Override
	public void onGetDataFailure() {
		share(null);
	}

	@Override
	public void onGetDataFinish() {
		// Also shares without a link. If a callback has already shared, the shared flag makes this
		// call do nothing.
		share(null);
	}

	@Override
	public void onGetDataStart() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		UEProbAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
