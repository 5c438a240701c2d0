/*
 * Collects a feedback text and a contact value, validates both in the submit button's click
 * handler, and posts them through GetDataUtil, which reports back through this activity's
 * OnGetDataListener callbacks. Users who are not logged in are sent to LoginActivity, and this
 * activity finishes before any view is set up. The handler checks in order that the text is
 * non-blank, uses only allowed characters and is at most 512 chars, then that the contact is
 * non-blank and fits one of three patterns. The first failing check shows a toast and stops. A
 * reply with code 0 clears both fields and shows a confirmation dialog.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 问题反馈
 * 
 */
public class HelpFeedbackActivity1 extends BaseActivity implements
		OnGetDataListener {

	private Button feedBackSubmitBtn;
	private EditText edtFeedBackContent;
	private EditText EtcontactInfo;
	private GetDataUtil getDataUtil;
	private String feedBackContent = null;
	/**
	 * Set on each submit click from the latest input and read only in that handler.
	 */
	boolean flag;
	boolean flagEmali;
	boolean flagQQ;
	boolean flagPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			Intent intent2 = new Intent(HelpFeedbackActivity1.this,
					LoginActivity.class);
			startActivity(intent2);
			finish();
		} else {
			setTitle("反馈");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_question_suggest);
			initView();
			feedBackSubmitBtn.setOnClickListener(new View.OnClickListener() {
				// The whole text must be CJK ideographs in the range shown, ASCII letters, digits
				// or underscores, so spaces and punctuation fail: "网速慢" passes, "too slow!" fails.
				private String data = "^[\u4e00-\u9fa5A-Za-z0-9_]+$";
				// Six to thirteen digits with no leading zero: "123456" matches, "012345" does
				// not.
				private String qq = "[1-9][0-9]{5,12}";
				private String check = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				// Eleven digits starting with one of the listed prefixes: "13812345678" is "138"
				// plus eight digits. Such a number also fits the qq pattern.
				private String phone = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}$";

				@Override
				public void onClick(View v) {

					feedBackContent = edtFeedBackContent.getText().toString();
					// The contact is trimmed before matching, so surrounding spaces do not fail
					// the patterns.
					String lianxi = EtcontactInfo.getText().toString().trim();
					Pattern regexF = Pattern.compile(data);
					Matcher matcherF = regexF.matcher(feedBackContent);
					flag = matcherF.matches();
					Pattern regexE = Pattern.compile(check);
					Matcher matcherE = regexE.matcher(lianxi);
					flagEmali = matcherE.matches();
					Pattern regexP = Pattern.compile(qq);
					Matcher matcherP = regexP.matcher(lianxi);
					flagQQ = matcherP.matches();

					Pattern regex = Pattern.compile(phone);
					Matcher matcher = regex.matcher(lianxi);
					flagPhone = matcher.matches();
					if (!feedBackContent.trim().equals("")
							&& feedBackContent != null) {
						if (!flag) {

							Toast.makeText(HelpFeedbackActivity1.this,
									"反馈内容不合法，请重新输入", Toast.LENGTH_LONG)
									.show();

						} else {
							// This counts chars, so a 513-char text is refused even after passing
							// the character check.
							if (feedBackContent.length() > 512) {
								Toast.makeText(HelpFeedbackActivity1.this,
										"反馈的内容已超过限制(512个汉字)", Toast.LENGTH_LONG)
										.show();
							} else {
								if (!EtcontactInfo.getText().toString().trim()
										.equals("")
										&& EtcontactInfo.getText().toString() != null) {
									// Matching any one of the three patterns is enough to submit.
									if (flagEmali || flagQQ || flagPhone) {
										getData();
									} else {
										Toast.makeText(
												HelpFeedbackActivity1.this,
												"请输入正确的联系方式",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(HelpFeedbackActivity1.this,
											"请输入联系方式", Toast.LENGTH_LONG).show();

								}
							}

						}
					} else {
						Toast.makeText(HelpFeedbackActivity1.this,
								"反馈不能为空，请填写反馈意见！", Toast.LENGTH_LONG).show();

					}
				}
			});

		}
	}

	private void getData() {
		// Both fields are read again here, and the contact is sent as typed, without the trim used
		// during validation.
		String phoneNumber = EtcontactInfo.getText().toString();
		feedBackContent = edtFeedBackContent.getText().toString();
		getDataUtil.getFeedbackData(HelpFeedbackActivity1.this, phoneNumber,
				feedBackContent);
	}

	@Override
	public void onGetDataStart() {

	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// returnCode is read as a string and parsed. A non-zero code or a JSONException leaves
			// the fields as they are and shows no message.
			int returnCode = Integer.parseInt(jsonObject
					.getString("returnCode"));
			if (returnCode == 0) {

				edtFeedBackContent.setText("");
				EtcontactInfo.setText("");
				showMealTotalDialogOld(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showMealTotalDialogOld(Context context) {
		DialogUtil
				.getConfirmDialog2(context, null, null, null, "反馈意见提交成功，谢谢！",
						null, "确定", null, null).show();
	}

	@Override
	public void onGetDataFailure() {

	}

	@Override
	public void onGetDataFinish() {

	}

	private void initView() {
		// Registering this activity as the listener before any click is what routes the reply into
		// onGetDataSuccess.
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		feedBackSubmitBtn = (Button) findViewById(R.id.suggest_submit_btn);
		edtFeedBackContent = (EditText) findViewById(R.id.question_sugess_et);
		EtcontactInfo = (EditText) findViewById(R.id.contact_info_et);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the UEProbAgent.onPause call below.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}

}
