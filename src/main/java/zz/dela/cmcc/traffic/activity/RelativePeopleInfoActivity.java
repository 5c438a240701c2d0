/*
 * Shows one family member, passed in as a serialized RelativePeopleBean, and lets the master
 * number rename or delete it. Both actions post the master number from the base class and the
 * member's number, through a response handler that shows a progress text. Each reply goes through
 * succeeded, which toasts the server's message. A successful rename updates the bean and the shown
 * name in place; a successful delete closes the screen.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.AddFamilyUsersBean;
import zz.dela.cmcc.traffic.bean.RelativePeopleBean;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.DialogUtil;

/**
 * 亲密详情: one family member (extra "user", a RelativePeopleBean) with rename
 * (busi!updateFamilyUsers) and delete (busi!deleteFamilyUsersByMasterAndMemberPhone). The list
 * reloads when it shows again.
 */
public class RelativePeopleInfoActivity extends BaseActivity implements View.OnClickListener {

	private RelativePeopleBean user;
	private TextView nameTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("亲密详情");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_relativepeople_info);
		// The caller must pass the "user" extra, because the lines below read from it directly.
		user = (RelativePeopleBean) getIntent().getSerializableExtra("user");
		nameTv = (TextView) findViewById(R.id.relativeinfo_name_tv);
		((ImageView) findViewById(R.id.relativeinfo_avatar)).setImageResource(R.drawable.icon_avatar);
		((TextView) findViewById(R.id.relativeinfo_phone_tv)).setText(user.getMEMBER_PHONE_NUMBER());
		nameTv.setText(user.getMEMBER_ROLE_NAME());
		findViewById(R.id.relativeinfo_rename_btn).setOnClickListener(this);
		findViewById(R.id.relativeinfo_delete_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.relativeinfo_rename_btn) {
			showRenameDialog();
		} else if (v.getId() == R.id.relativeinfo_delete_btn) {
			// Deletion asks for confirmation first; deleteMember runs from the listener given
			// here.
			DialogUtil.getConfirmDialog2(this, "温馨提示", null, null,
					"确定删除亲密号码" + user.getMEMBER_PHONE_NUMBER() + "？", "取消", "确认删除", null,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							deleteMember();
						}
					}).show();
		}
	}

	private void showRenameDialog() {
		// A custom-styled dialog with its own layout for entering the new name.
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog_buy);
		dialog.setContentView(R.layout.dialog_set_relative_name);
		final EditText et = (EditText) dialog.findViewById(R.id.set_relative_name_et);
		// Prefilled from the shown name, which always matches the bean after a successful rename.
		et.setText(nameTv.getText());
		dialog.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before the check, so the rule applies to the trimmed name. For example,
				// "妈妈" passes, while "Mum!" fails on the "!".
				String name = et.getText().toString().trim();
				// the add screen's rule: Chinese, letters, digits, underscore, at most 20
				if (TextUtils.isEmpty(name) || name.length() > 20 || !name.matches("^[\u4e00-\u9fa5A-Za-z0-9_]+$")) {
					Toast.makeText(RelativePeopleInfoActivity.this, "称呼过长或不合法", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is dismissed only for a valid name, so an invalid one can be
				// corrected in place.
				dialog.dismiss();
				updateName(name);
			}
		});
		dialog.show();
	}

	private void updateName(final String name) {
		RequestParams params = new RequestParams();
		params.put("master_phone_number", mPhoneNumber);
		params.put("member_phone_number", user.getMEMBER_PHONE_NUMBER());
		params.put("member_role_name", name);
		Http.post("/front/hn/busi!updateFamilyUsers", params, new MyTextAsyncResponseHandler(this, "正在修改...") {
			@Override
			public void onSuccess(String s) {
				// The local name changes only after the server reports state "0", so a refused or
				// failed request leaves the old name shown.
				if (succeeded(s)) {
					user.setMEMBER_ROLE_NAME(name);
					nameTv.setText(name);
				}
			}
		});
	}

	private void deleteMember() {
		RequestParams params = new RequestParams();
		params.put("master_phone_number", mPhoneNumber);
		params.put("member_phone_number", user.getMEMBER_PHONE_NUMBER());
		Http.post("/front/hn/busi!deleteFamilyUsersByMasterAndMemberPhone", params,
				new MyTextAsyncResponseHandler(this, "正在删除...") {
					@Override
					public void onSuccess(String s) {
						if (succeeded(s)) {
							// Closes only on state "0"; on failure the member stays on screen.
							finish();
						}
					}
				});
	}

	/** Toasts the reply's message; true when its bean state is "0". */
	private boolean succeeded(String s) {
		// A parse failure is caught and leaves bean null.
		AddFamilyUsersBean bean = null;
		try {
			bean = new Gson().fromJson(s, AddFamilyUsersBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply that cannot be parsed, or that has no bean, is shown as a network error and
		// counts as failure.
		if (bean == null || bean.getBean() == null) {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The server's message is toasted whatever the state, so both success and refusal are
		// reported to the user.
		Toast.makeText(this, bean.getReturnMessage(), Toast.LENGTH_SHORT).show();
		// "0".equals makes a null state count as failure.
		return "0".equals(bean.getBean().getState());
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
