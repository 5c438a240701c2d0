/*
 * Collects a phone number and nickname for a new flow-share member and adds the member on the
 * server after SMS verification. The number is either typed or filled in from a picked contact.
 * Tapping the image or the contacts label starts a contact pick, and onActivityResult turns the
 * chosen contact into field values. The add button checks both fields and opens the SMS
 * verification dialog; its success callback sends an "01" member request through GetDataUtil. When
 * that reply has returnCode "0", the activity returns a FlowShareMemberModel to its caller under
 * FLOWSHAREMEMBERMODEL_DATA and finishes.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.FlowShareMemberModel;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SMSVerificationUtil;

//流量共享添加成员
public class FlowShareAddMemberActivity extends BaseActivity implements
		View.OnClickListener, SMSVerificationUtil.OnSMSVerificationListener,OnGetDataListener{

	
	private ImageView mImageView;
	private TextView mTextView_Contacts;
	private EditText mEditText_PhoneNumber,mEditText_NickName;
	private Button mButton;
	private GetDataUtil getDataUtil;
	private SMSVerificationUtil mSMSVerificationUtil;
	/**
	 * Field values captured on the add button tap and used only for validation; the request and
	 * the result read the EditTexts again.
	 */
	private String phone2,name2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("添加");
		setTitleBackVisible(View.VISIBLE);

		setContentView(R.layout.activity_flow_share_add_member);

		init();
	}

	private void init() {
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		
		mEditText_PhoneNumber = (EditText) findViewById(R.id.ActivityFlowShareAddMember_EditText_PhoneNumber);
		mImageView = (ImageView) findViewById(R.id.ActivityFlowShareAddMember_ImageView);
		mTextView_Contacts = (TextView) findViewById(R.id.ActivityFlowShareAddMember_TextView_Contacts);
		mEditText_NickName = (EditText) findViewById(R.id.ActivityFlowShareAddMember_EditText_NickName);
		mButton = (Button) findViewById(R.id.ActivityFlowShareAddMember_Button);
		
		// Verification runs against mPhoneNumber, and this activity receives the success callback.
		mSMSVerificationUtil = new SMSVerificationUtil(this, mPhoneNumber);
		mSMSVerificationUtil.setOnSMSVerificationListener(this);
		
		mImageView.setOnClickListener(this);
		mTextView_Contacts.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the image and the contacts label open the system contact picker; the chosen contact
		// comes back in onActivityResult under RequestCodeContact.
		case R.id.ActivityFlowShareAddMember_ImageView:
		case R.id.ActivityFlowShareAddMember_TextView_Contacts:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(Contacts.CONTENT_URI);
			startActivityForResult(intent, RequestCodeContact);
			break;
		case R.id.ActivityFlowShareAddMember_Button:
				phone2 = mEditText_PhoneNumber.getText().toString();
				name2 = mEditText_NickName.getText().toString();
			// A non-empty number must be exactly 11 characters, so "1381234" is rejected here. An
			// empty number falls through to the empty check below.
			if(!TextUtils.isEmpty(phone2)&&phone2.length()!=11){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(phone2+"")||TextUtils.isEmpty(name2+"")){
				Toast.makeText(this, "号码、称呼不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else{
				// Both fields are filled, so SMS verification starts; the member is only added
				// once onSMSVerificationSuccess fires.
				mSMSVerificationUtil.showSendSMSVerifyCodeDialog();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onSMSVerificationSuccess() {
		addMemberActivity();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks, picks that return no data and results for other request codes.
		if(requestCode==RequestCodeContact && resultCode==RESULT_OK && data!=null){
			Uri contactData = data.getData();
			Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
					String hasPhone = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
					String phoneNumber = null;
					// Any HAS_PHONE_NUMBER value other than "1" skips the phone query, and the
					// pick then ends in the invalid-contact toast.
					if (hasPhone.equalsIgnoreCase("1")) {
						hasPhone = "true";
					} else {
						hasPhone = "false";
					}
					if (Boolean.parseBoolean(hasPhone)) {
						Cursor phones = getContentResolver().query(
								Phone.CONTENT_URI, null,
								Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
						// Each row overwrites phoneNumber, so for a contact with several numbers
						// the last row returned wins.
						while (phones.moveToNext()) {
							phoneNumber = phones.getString(phones
									.getColumnIndex(Phone.NUMBER));
							Log.i("phoneNumber", phoneNumber);
						}
						phones.close();
					}
					if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
						// Strips dashes and the +86 prefix. For example, "+86 138-1234-5678"
						// becomes "+86 13812345678", then " 13812345678", and trim gives
						// "13812345678".
						mEditText_PhoneNumber.setText(phoneNumber.replace("-", "")
								.replace("+86", "").trim());
						// Moves the text cursor to the end of the filled-in number.
						Selection.setSelection(mEditText_PhoneNumber.getText(),
								mEditText_PhoneNumber.getText().length());
						// The nickname is only filled when a usable number was found. Otherwise
						// both fields stay unchanged and a toast asks for a valid contact.
						if(name!=null&&!TextUtils.isEmpty(name)){
							mEditText_NickName.setText(name.trim());
						}
					}else{
						Toast.makeText(FlowShareAddMemberActivity.this, "您选择的联系人无效，请选择有效的联系人", Toast.LENGTH_SHORT).show();
					}
				}
			} finally {
				// The contact cursor is closed whether or not a row was read.
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
	}
	/**
	 * Extra key under which the new member model is returned to the caller.
	 */
	public static final String FLOWSHAREMEMBERMODEL_DATA="FlowShareMemberModel";
	private void addMemberActivity() {
		String phoneNumber = mEditText_PhoneNumber.getText().toString();
		// Sends operation code "01" with the number currently in the field; the reply arrives in
		// onGetDataSuccess.
		getDataUtil.getFlowShareManageMember("01",phoneNumber);
	}
	/**
	 * Request code that onActivityResult matches to recognise the contact pick.
	 */
	private static int RequestCodeContact = 1;


	@Override
	public void onGetDataStart() {
		
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		// Only replies for the member-management path are handled; replies for other URLs are
		// ignored.
		if("/front/hn/busi2!selectMember".equals(url)){
			System.out.println("流量共享添加成员"+content);
			try {
				JSONObject object = new JSONObject(content);
				// Any returnCode other than "0", including a missing one, shows the server message
				// and leaves the screen open. An unparseable reply also returns without setting a
				// result.
				if (!"0".equals(object.optString("returnCode"))) {
					Toast.makeText(this, object.optString("returnMessage"), Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// the sharing screen adds the member it gets back (FlowShareActivity.RequestCodeAdd)
			FlowShareMemberModel model = new FlowShareMemberModel();
			model.setNickName(mEditText_NickName.getText().toString());
			model.setPhoneNumber(mEditText_PhoneNumber.getText().toString());
			// A newly added member has used no shared data yet.
			model.setUsedFlow("0MB");
			setResult(RESULT_OK, new Intent().putExtra(FLOWSHAREMEMBERMODEL_DATA, model));
			finish();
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
		// Reports each resume of this screen to UEProbAgent, paired with the onPause report below.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}

}
