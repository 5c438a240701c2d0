/*
 * Collects a close-contact entry (phone number, form of address and label), either typed in or
 * filled from the system contacts picker, validates it and hands it to one of two follow-up
 * screens. The send-code button runs the checks, asks for confirmation and posts a
 * verification-code request with the device's IMSI and IMEI. On a success reply it posts a message
 * to the handler, which opens SendPeopleVerificationCodeActivity. The service-password button runs
 * the same checks and opens RelativeVerifyServiceCodeActivity directly. Both paths pass the phone,
 * the name and the labelIndex chosen in the label dialog, then finish this screen.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class RelativeAddActivity2 extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code shared by both contact-picker views; onActivityResult only acts on results
	 * carrying it.
	 */
	private final int ADD_REQUEST_CONTACT = 100;
	/**
	 * Message `what` posted to the handler once the server accepts the code request.
	 */
	private final int SENDVERIFYCODE_SUCESS_HANDLER=0;
	private ImageView contactImageView;
	private TextView contactTv;
	private EditText itsPhonenumEt;
	private EditText itsNameET;
	private LinearLayout labelLayout;
	private TextView itsLableET;
	/**
	 * Hint views for an empty phone, name and label respectively. The click checks, the text
	 * watchers and the label dialog show or hide them.
	 */
	private TextView mTextView1,mTextView2,mTextView3;
	private Button sendCodeBtn;//发送验证码按钮
	private TextView serviceCodeBtn;//输入服务密码按钮
	/**
	 * Read once in initView; the click checks compare against it so the user cannot add their own
	 * number.
	 */
	String loginTel;//已登录用户的手机号
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("添加");
		setTitleBackVisible(View.VISIBLE);
		setTitleTVBtnMenuVisible(View.VISIBLE);
		setContentView(R.layout.activity_relativeadd);
		initView();
		setListener();
	}

	private void initView(){
		contactImageView = (ImageView) findViewById(R.id.contacts_imageView);
		contactTv = (TextView) findViewById(R.id.contacts_tv);
		itsPhonenumEt = (EditText) findViewById(R.id.its_phonenum_et);
		itsNameET = (EditText) findViewById(R.id.its_name_et);
		labelLayout = (LinearLayout) findViewById(R.id.its_label_layout);
		itsLableET = (TextView) findViewById(R.id.its_label_et);
		sendCodeBtn=(Button) findViewById(R.id.relativeadd_sendcode_btn);
		serviceCodeBtn=(TextView) findViewById(R.id.relativeadd_servicecode_btn);
		mTextView1=(TextView) findViewById(R.id.ActivityRelativeAdd_textView1);
		mTextView2=(TextView) findViewById(R.id.ActivityRelativeAdd_textView2);
		mTextView3=(TextView) findViewById(R.id.ActivityRelativeAdd_textView3);
		
		// The watchers toggle the hints as text changes, including text set from the contact
		// picker.
		itsPhonenumEt.addTextChangedListener(mTextWatcher1);
		itsNameET.addTextChangedListener(mTextWatcher2);
		loginTel = SharedPreferencesUtil.getPhoneNumber();
	}
	
	private void setListener(){
		contactImageView.setOnClickListener(this);
		contactTv.setOnClickListener(this);
		labelLayout.setOnClickListener(this);
		sendCodeBtn.setOnClickListener(this);
		serviceCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both contact views launch the same pick intent; the chosen contact comes back in
		// onActivityResult.
		case R.id.contacts_imageView:
			Intent intentPickContacts =new Intent();
			intentPickContacts.setAction(Intent.ACTION_PICK);
			intentPickContacts.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intentPickContacts, ADD_REQUEST_CONTACT);
			break;
		case R.id.contacts_tv:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, ADD_REQUEST_CONTACT);
			break;
		case R.id.its_label_layout:
			showSelectLabel();
			break;
		case R.id.relativeadd_sendcode_btn://发送验证码
			String phoneStr1=itsPhonenumEt.getText().toString();
			String nameStr1=itsNameET.getText().toString();
			String labelStr1=itsLableET.getText().toString();
			
			// Each empty field shows its own hint before any toast, so several hints can be
			// visible at once.
			if (TextUtils.isEmpty(phoneStr1)) {
				mTextView1.setVisibility(View.VISIBLE);
			}else{
				mTextView1.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(nameStr1)) {
				mTextView2.setVisibility(View.VISIBLE);
			}else{
				mTextView2.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(labelStr1)) {
				mTextView3.setVisibility(View.VISIBLE);
			}else{
				mTextView3.setVisibility(View.GONE);
			}
			// The combined toast fires only when all three fields are empty. With one or two
			// empty, the chain below reports the first failing check instead.
			if (TextUtils.isEmpty(phoneStr1) && TextUtils.isEmpty(nameStr1) && TextUtils.isEmpty(labelStr1)) {
				Toast.makeText(RelativeAddActivity2.this, "号码、称呼、标签不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Checks run in order and stop at the first failure: phone format, not the logged-in
			// number, name present, label present, then name format.
			if(!AppUtil.Form.isTelephone(phoneStr1)){
				Toast.makeText(RelativeAddActivity2.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else if(phoneStr1.equals(loginTel)){
				Toast.makeText(RelativeAddActivity2.this, "不能添加自己为亲密好友", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(nameStr1)){
				Toast.makeText(RelativeAddActivity2.this, "称呼不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(labelStr1)){
				Toast.makeText(RelativeAddActivity2.this, "标签不能为空", Toast.LENGTH_SHORT).show();
			}else {
				// The pattern comes from the data field declared further down. Field initializers
				// run before onCreate, so it is already set here. It is compiled again on each
				// click.
				Pattern  regexE=Pattern.compile(data);
				Matcher matcherE=regexE.matcher(nameStr1);
				boolean namebool=matcherE.matches();
				
				// The name must match the pattern and be at most 20 characters. For example, 张三_01
				// passes, while a 21-character name, or one with a space or hyphen, fails.
				if(!namebool || (nameStr1.length() > 20)){
					Toast.makeText(RelativeAddActivity2.this, "称呼过长或不合法", Toast.LENGTH_LONG).show();
				}else{
					showSendVerifyCodeDialog(phoneStr1);//弹出发送验证码对话框
				}
			}
			break;
		case R.id.relativeadd_servicecode_btn://输入服务密码添加
			String phoneStr2=itsPhonenumEt.getText().toString();
			String nameStr2=itsNameET.getText().toString();
			String labelStr2=itsLableET.getText().toString();
			
			if (TextUtils.isEmpty(phoneStr2)) {
				mTextView1.setVisibility(View.VISIBLE);
			}else{
				mTextView1.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(nameStr2)) {
				mTextView2.setVisibility(View.VISIBLE);
			}else{
				mTextView2.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(labelStr2)) {
				mTextView3.setVisibility(View.VISIBLE);
			}else{
				mTextView3.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(phoneStr2) && TextUtils.isEmpty(nameStr2) && TextUtils.isEmpty(labelStr2)) {
				Toast.makeText(RelativeAddActivity2.this, "号码、称呼、标签不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if(!AppUtil.Form.isTelephone(phoneStr2)){
				Toast.makeText(RelativeAddActivity2.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else if(phoneStr2.equals(loginTel)){
				Toast.makeText(RelativeAddActivity2.this, "不能添加自己为亲密好友", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(nameStr2)){
				Toast.makeText(RelativeAddActivity2.this, "称呼不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(labelStr2)){
				Toast.makeText(RelativeAddActivity2.this, "标签不能为空", Toast.LENGTH_SHORT).show();
			}else{//尝试输入服务密码
				// Fields are re-read from the views. labelIndex is sent as a string index into
				// relative_label_items. Label text is only ever set by showSelectLabel, so a
				// non-empty label means labelIndex matches it.
				Intent intentVerify = new Intent(RelativeAddActivity2.this, RelativeVerifyServiceCodeActivity.class);
				intentVerify.putExtra("phone", itsPhonenumEt.getText().toString());
				intentVerify.putExtra("name", itsNameET.getText().toString());
				intentVerify.putExtra("labelIndex",labelIndex+"");
				startActivity(intentVerify);
				// Finishing here means Back from the next screen does not return to this form.
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes are ignored.
		if (requestCode == ADD_REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// managedQuery leaves the cursor's lifecycle to the activity, which is why it is
				// not closed here.
				Cursor cursor = managedQuery(uri, null, null, null, null);
				if (cursor.moveToFirst()) {

					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// HAS_PHONE_NUMBER arrives as "1" when the contact has numbers. It is mapped
					// to "true" or "false" so that parseBoolean below makes the same test.
					String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String phoneNumber = null;
					if (hasPhone.equalsIgnoreCase("1")) {
						hasPhone = "true";
					} else {
						hasPhone = "false";
					}
					if (Boolean.parseBoolean(hasPhone)) {
						// You know that the contact has one or more phone
						// number, query data table
						Cursor phones = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
							null,
							null);
						// You use CONTACT_ID + " = " + contactId to join the table with the table for contacts.
						
						// Get the phone number
						while (phones.moveToNext()) {
							// Each row overwrites phoneNumber, so for a contact with several
							// numbers the last row returned is used.
							phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							Log.i("phoneNumber",phoneNumber);
						}
						phones.close();
					}

					// A contact with no number leaves phoneNumber null. That case gives the
					// invalid-contact toast and leaves both fields untouched.
					if (phoneNumber!=null&&!TextUtils.isEmpty(phoneNumber)) {
						// Strips hyphens and the +86 prefix, then trims: "+86 138-0000-0000"
						// becomes " 13800000000" and then "13800000000". Inner spaces are kept.
						// setText fires mTextWatcher1, which hides the phone hint.
						itsPhonenumEt.setText(phoneNumber.replace("-", "").replace("+86","").trim());
						// Moves the cursor to the end of the inserted number.
						Selection.setSelection(itsPhonenumEt.getText(), itsPhonenumEt.getText().length());
						
						// The name is only filled when a number was found; an empty display name
						// keeps whatever was typed.
						if (name!=null&&!TextUtils.isEmpty(name)) {
							itsNameET.setText(name.trim());
						}
					}else{
						Toast.makeText(this, "您选择的联系人无效，请选择有效的联系人", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	private void showSelectLabel() {
		final String[] items =  getResources().getStringArray(R.array.relative_label_items);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("提示").setItems(items, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the position in items. It is stored so both forward paths can
						// send the label as an index rather than as text.
						labelIndex = which;
						itsLableET.setText(items[which]);
						// The hint is hidden directly because itsLableET has no text watcher.
						mTextView3.setVisibility(View.GONE);
					}
				});
		dialog.create().show();
	}
	
	/**
	 * 弹出发送验证码确认对话框
	 */
	private void showSendVerifyCodeDialog(final String phoneNum){
			
		// Only the listener passed last triggers sendVerifyCode. It captures the phone that was
		// validated at click time.
		DialogUtil.getConfirmDialog2(this, null, null, null, 
				"是否发送验证码到手机：" + phoneNum, "取消", "确认", null, 
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sendVerifyCode(phoneNum);
				}
			}
		).show();
	}
	/**
	 * 发送验证码
	 * @param phoneNumber
	 */
	private void sendVerifyCode(String phoneNumber) {
		// The request carries the phone, the device's IMSI and IMEI, and two fixed extra fields.
		String imsi = DeviceUtil.getSimImsi(this);
		String imei = DeviceUtil.getSimImei(this);
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("imsi", imsi);
		params.put("imei", imei);
		params.put("ext2","371");
		params.put("ext3","4G");
		// The response handler is given this activity and a progress message. onSuccess parses the
		// reply text as JSON.
		Http.post("/front/hn/login!register", params, new MyTextAsyncResponseHandler(this, "正在发送验证码") {
			
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject object = new JSONObject(content);
					System.out.println("亲密添加好友发送验证码返回数据："+content);
					if (object.has("bean")) {
						JSONObject bean = object.getJSONObject("bean");
						if (bean.has("state")) {
							// Only state "1" counts as failure, and any other value is treated as
							// success. A reply without bean or state shows nothing. A parse error
							// shows a failure toast.
							if (bean.getString("state").equals("1")) {
								Toast.makeText(RelativeAddActivity2.this, "发送失败", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(RelativeAddActivity2.this, "发送成功", Toast.LENGTH_SHORT).show();
								// Navigation is left to the handler, which reads the fields again
								// when it runs instead of using phoneNumber.
								handler.sendEmptyMessage(SENDVERIFYCODE_SUCESS_HANDLER);
							}
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RelativeAddActivity2.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. Only the success message is handled; any other message goes straight to super.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case  SENDVERIFYCODE_SUCESS_HANDLER:
				// Values are read at this point, so any edits made while the request was in flight
				// are what the next screen receives.
				String name = itsNameET.getText().toString();
				String phone = itsPhonenumEt.getText().toString();
				String label = itsLableET.getText().toString();
				Intent intent = new Intent(RelativeAddActivity2.this, SendPeopleVerificationCodeActivity.class);
				intent.putExtra("phone",phone);
				intent.putExtra("name", name);
				intent.putExtra("labelIndex", labelIndex+"");
				startActivity(intent);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	//格式验证:中文、字母、数字、下划线(不包括其他特殊符号以及空格等)
	String data="^[\u4e00-\u9fa5A-Za-z0-9_]+$";	
	private int labelIndex = 0;
	
	/**
	 * Shows the phone hint whenever the field becomes empty and hides it otherwise; the other two
	 * callbacks do nothing.
	 */
	private TextWatcher mTextWatcher1 =new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!TextUtils.isEmpty(s)) {
				mTextView1.setVisibility(View.GONE);
			}else{
				mTextView1.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Same as mTextWatcher1, but for the name field and mTextView2.
	 */
	private TextWatcher mTextWatcher2 = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!TextUtils.isEmpty(s)) {
				mTextView2.setVisibility(View.GONE);
			}else{
				mTextView2.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	@Override
	public void onResume() {
		
		super.onResume();
		// 推荐在所有的Activity的OnResume里调用此接口
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		
		super.onPause();
		// 推荐在所有的Activity的OnPause里调用此接口
		UEProbAgent.onPause(this);
	}
}
