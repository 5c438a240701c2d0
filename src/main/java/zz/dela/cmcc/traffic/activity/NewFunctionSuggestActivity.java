/*
 * Collects a new-function suggestion. The adapter records ticked items in its static
 * suggestContent, the user may add free text, and submit sends both as one feedback message
 * through GetDataUtil. A returnCode of "0" thanks the user and closes the screen; otherwise the
 * server's message or a generic error is toasted.
 */
package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;

import org.json.JSONObject;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.NewFunctionSuggestAdapter;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;

/**
 * "新功能建议" of the personal centre: the user ticks the functions wanted (NewFunctionSuggestAdapter)
 * and may write more; it is sent as feedback (busi!addFeedback).
 */
public class NewFunctionSuggestActivity extends BaseActivity implements OnGetDataListener {

	private EditText mEditText;
	private GetDataUtil getDataUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("新功能建议");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_new_function_suggest);
		// the adapter keeps the ticked entries in a static: start a new selection
		NewFunctionSuggestAdapter.suggestContent = "";
		ListView listView = (ListView) findViewById(R.id.NewFunctionSuggest_ListView);
		// The rows come from the new_function_suggest_items string array.
		listView.setAdapter(new NewFunctionSuggestAdapter(this, Arrays.asList(getResources().getStringArray(
				R.array.new_function_suggest_items))));
		mEditText = (EditText) findViewById(R.id.NewFunctionSuggest_EditText);
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		findViewById(R.id.NewFunctionSuggest_Button_Submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the ticks and the text with a space and trims the result. For example, no
				// ticks and text "B" give " B", which trims to "B".
				String content = (NewFunctionSuggestAdapter.suggestContent.trim() + " "
						+ mEditText.getText().toString().trim()).trim();
				// With nothing ticked and nothing typed the string is empty, and it is refused
				// before any request is made.
				if (TextUtils.isEmpty(content)) {
					showToastShort("请勾选或填写您想要的新功能");
					return;
				}
				// Prefixed so the feedback reads as a function suggestion.
				getDataUtil.getFeedbackData(NewFunctionSuggestActivity.this, mPhoneNumber, "新功能建议：" + content);
			}
		});
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		try {
			JSONObject json = new JSONObject(content);
			// optString returns "" for a missing key, so a reply without returnCode counts as a
			// failure.
			if ("0".equals(json.optString("returnCode"))) {
				Toast.makeText(this, "谢谢您的建议", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The generic text is used only when returnMessage is missing.
				showToastShort(json.optString("returnMessage", "提交失败，请稍后再试"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that is not JSON ends here with the generic failure text.
			showToastShort("提交失败，请稍后再试");
		}
	}

	@Override
	public void onGetDataStart() {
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
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
