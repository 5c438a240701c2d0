/*
 * Shows one flow-share member passed in under Bundle_Key_Model and lets the user rename or delete
 * it. Renaming goes through a dialog that updates the displayed nickname. The save button then
 * returns a rebuilt FlowShareMemberModel with Bundle_Value_Type_Edit. Deleting asks for
 * confirmation and sends operation "02" through GetDataUtil; a returnCode of "0" in
 * onGetDataSuccess returns Bundle_Value_Type_Delete and finishes. init must run before setlister
 * and before the extra is read, because both use the views it looks up.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.FlowShareMemberModel;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.DialogUtil;

//流量共享--成员编辑(去除成员)
public class FlowShareMemberEditorActivity extends BaseActivity implements
		View.OnClickListener,OnGetDataListener {

	/**
	 * 成员编辑
	 */
	//编辑标记
	public static String Bundle_Key_Type = "Bundle_Key_Type";
	/**
	 * Result values under Bundle_Key_Type that tell the caller whether the member was edited or
	 * deleted.
	 */
	public static String Bundle_Value_Type_Edit = "Bundle_Value_Type_Edit";
	public static String Bundle_Value_Type_Delete = "Bundle_Value_Type_Delete";
	
	
	/**
	 * Key for the serialized FlowShareMemberModel, used both for the incoming member and for the
	 * edited member sent back.
	 */
	public static String Bundle_Key_Model = "Bundle_Key_Model";
	private LinearLayout setNameRv;
	private Button delete_member,edit_member;
	private TextView namedTv,phoneTv,trafficTv;
	private FlowShareMemberModel model;
	private GetDataUtil getDataUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("成员删除");
		setTitleBackVisible(View.VISIBLE);

		setContentView(R.layout.activity_flow_share_member_deitor);
		init();
		setlister();
		// Without this extra, model stays null and the text views keep their layout contents.
		if (getIntent().hasExtra(Bundle_Key_Model)) {
			 model = (FlowShareMemberModel) getIntent()
					.getSerializableExtra(Bundle_Key_Model);
			// Null model fields are shown as empty text.
			namedTv.setText(model.getNickName() == null ? "" : model
					.getNickName().toString());
			phoneTv.setText(model.getPhoneNumber() == null ? "" : model
					.getPhoneNumber().toString());
			trafficTv.setText(model.getUsedFlow() == null ? "" : model
					.getUsedFlow().toString());
		}
	}

	
	private void init() {
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		
		setNameRv = (LinearLayout) findViewById(R.id.update_name);
		namedTv = (TextView) findViewById(R.id.update_named_tv);
		
		phoneTv = (TextView) findViewById(R.id.phone);
		trafficTv = (TextView) findViewById(R.id.traffic);
		delete_member = (Button) findViewById(R.id.delete_member);
		edit_member = (Button) findViewById(R.id.edit_member);

	}

	private void setlister() {
		setNameRv.setOnClickListener(this);
		edit_member.setOnClickListener(this);
		delete_member.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_name: // 设置称呼
			showSetRelativeNameDialog();
			break;
		case R.id.edit_member: //保存编辑
			// namedTv holds either the incoming nickname or the one last confirmed in the rename
			// dialog.
			String name = namedTv.getText().toString();
			// An empty nickname is rejected with a toast and the screen stays open.
			if(name!=null&&!TextUtils.isEmpty(name)){
				// This intent only carries result data through setResult; its FlowShareActivity
				// target does not start anything from here.
				Intent intent = new Intent(this,FlowShareActivity.class);
				// The returned model is rebuilt from the displayed texts, so the used-flow string
				// goes back exactly as shown.
				FlowShareMemberModel model = new FlowShareMemberModel();
				model.setNickName(namedTv.getText().toString());
				model.setPhoneNumber(phoneTv.getText().toString());
				model.setUsedFlow(trafficTv.getText().toString());
				intent.putExtra(Bundle_Key_Model, model);
				intent.putExtra(Bundle_Key_Type, Bundle_Value_Type_Edit);
				setResult(RESULT_OK, intent);
				finish();		
			}else{
				Toast.makeText(this, "请输入成员昵称", Toast.LENGTH_SHORT).show();
				
			}	
			break;
		case R.id.delete_member: // 删除
			showDeleteMemberDialog();
			break;

		default:
			break;
		}

	}
	
	// 删除成员
	private void deleteMember() {
		// code "02" removes the member ("01" adds it); the reply returns Bundle_Value_Type_Delete
		getDataUtil.getFlowShareManageMember("02", phoneTv.getText().toString());
	}
	
	@Override
	public void onGetDataStart() {
		
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		// Deletion replies share the member-management path with additions.
		if("/front/hn/busi2!selectMember".equals(url)){
			System.out.println("流量共享删除成员"+content);
			try {
				JSONObject object = new JSONObject(content);
				// A returnCode other than "0" shows the server message and keeps the member on
				// screen.
				if (!"0".equals(object.optString("returnCode"))) {
					Toast.makeText(this, object.optString("returnMessage"), Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparseable reply is reported to the user as a failed deletion.
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The delete result carries only the type value, without a model.
			setResult(RESULT_OK, new Intent().putExtra(Bundle_Key_Type, Bundle_Value_Type_Delete));
			finish();
		}
		
	}

	@Override
	public void onGetDataFailure() {
		
	}

	@Override
	public void onGetDataFinish() {
		
	}
	
	/**
	 * 显示设置昵称dialog
	 */
	private void showSetRelativeNameDialog() {
		// Builds the rename dialog. A confirmed name only changes namedTv, and it reaches the
		// caller only when the save button is pressed.
		final Dialog dialog = new Dialog(this,
				R.style.Theme_CustomDialog_buy);
		dialog.setContentView(R.layout.dialog_set_relative_name);
		final EditText et = ((EditText) dialog
				.findViewById(R.id.set_relative_name_et));
		// Prefills the input with the current nickname.
		et.setText(namedTv.getText());

		TextView cancleBtn = ((TextView) dialog
				.findViewById(R.id.dialog_cancel_btn));
		TextView okBtn = ((TextView) dialog.findViewById(R.id.dialog_ok_btn));
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the typed text into namedTv even when it is empty; the empty check
				// happens on save.
				namedTv.setText(et.getText());
				 FlowShareMemberModel fls = new FlowShareMemberModel();	
				if (dialog.isShowing()) {
					fls.setNickName(namedTv.getText().toString());
					
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	private void showDeleteMemberDialog() {
		// Deletion happens only through this confirmation. The listener passed here calls
		// deleteMember, and that reply finishes the screen in onGetDataSuccess.
		DialogUtil.getConfirmDialog2(this, "温馨提示", null,
				null, "删除共享成员立即生效，删除后此成员本月将不再共享流量", "暂不删除", "确认删除",
				null, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						deleteMember();
					}
				}).show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are reported to UEProbAgent in pairs.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
