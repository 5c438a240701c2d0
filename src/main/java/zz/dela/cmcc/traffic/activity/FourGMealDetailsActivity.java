/*
 * Shows one 4G plan, passed in as a serialized FourGMealBean, and lets the user order it. The
 * order button opens a confirm dialog. Confirming opens the SMS code dialog, and a verified code
 * sends the plan-change request. The reply for the changeFourGPlan path is shown as a result
 * dialog or a toast. GetDataUtil and SMSVerificationUtil both report back to this activity through
 * listener callbacks.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.FourGMealBean;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.ui.StringUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SMSVerificationUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 4G套餐详情: one plan of a 4G series list (extra "4GMealBean"); "办理" changes the plan to it after an SMS code check.
 */
public class FourGMealDetailsActivity extends BaseActivity implements View.OnClickListener, OnGetDataListener,
		SMSVerificationUtil.OnSMSVerificationListener {
	private FourGMealBean fourGMealBean;
	private GetDataUtil getDataUtil;
	private SMSVerificationUtil mSMSVerificationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the login check, so a missing bean can close the screen without sending the
		// user to login.
		fourGMealBean = (FourGMealBean) getIntent().getSerializableExtra("4GMealBean");
		if (!SharedPreferencesUtil.getIsLoginState() || fourGMealBean == null) {
			// Only a logged-out user with a valid plan is sent to login; with no plan the screen
			// just closes.
			if (fourGMealBean != null) startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setTitle("套餐详情");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_fourg_meal_details);
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		// mPhoneNumber is the number the base class read from preferences in super.onCreate, and
		// the SMS code check is tied to it.
		mSMSVerificationUtil = new SMSVerificationUtil(this, mPhoneNumber);
		mSMSVerificationUtil.setOnSMSVerificationListener(this);

		((TextView) findViewById(R.id.fourg_meal_details_name_tv)).setText(fourGMealBean.getFourGMealName());
		((TextView) findViewById(R.id.fourg_meal_details_price_tv)).setText(fourGMealBean.getFourGMealPrice() + "元/月");
		((TextView) findViewById(R.id.fourg_meal_details_flow_tv)).setText(fourGMealBean.getFourGMealFlow());
		((TextView) findViewById(R.id.fourg_meal_details_minute_tv)).setText(fourGMealBean.getFourGMealMinute() + "分钟");
		((TextView) findViewById(R.id.fourg_meal_details_out_tv)).setText(fourGMealBean.getOutOfMealDetails());
		((TextView) findViewById(R.id.fourg_meal_details_share_tv)).setText(fourGMealBean.getManyTerminalsSharing());
		Button button = (Button) findViewById(R.id.fourg_meal_details_btn);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Confirming here only opens the SMS code dialog. The plan change itself is sent only
		// after the code checks out, in onSMSVerificationSuccess.
		DialogUtil.getConfirmDialog2(this, "温馨提示", null, null,
				"您选择办理" + fullName() + "，验证短信验证码后为您办理，套餐次月生效", "以后再说", "确认办理", null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSMSVerificationUtil.showSendSMSVerifyCodeDialog();
					}
				}).show();
	}

	private String fullName() {
		// Builds the display name from the plan name and price. It is used in both dialogs and
		// sent with the order.
		return StringUtil.fourgMealFullNameString(fourGMealBean.getFourGMealName(), fourGMealBean.getFourGMealPrice());
	}

	@Override
	public void onSMSVerificationSuccess() {
		// Orders the plan by its pay code, sending the full name and "01" with it.
		getDataUtil.fourGMealBanLi(this, mPhoneNumber, fourGMealBean.getPayCode(), fullName(), "01");
	}

	@Override
	public void onGetDataStart() {
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		// The listener may receive replies for other requests, so only the plan-change path is
		// handled.
		if (!"/front/hn/busi!changeFourGPlan".equals(url)) return;
		try {
			JSONObject object = new JSONObject(content);
			// status 0 means success; any other value toasts the server's message. A reply that is
			// not JSON, or that lacks status or message, throws JSONException and ends in the
			// generic failure toast.
			if (object.getInt("status") == 0) {
				DialogUtil.showNetworkRequestsResultDialog(this, true, "办理成功",
						"您已成功办理" + fullName() + ",套餐将于次月生效，敬请期待！", "我知道了");
			} else {
				Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "办理失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetDataFailure() {
	}

	@Override
	public void onGetDataFinish() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking, paired with onPause.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
