/*
 * Runs the login screen, where a phone number is verified with either an SMS code or a service
 * password. The style toggle switches pwdType between 2 (SMS code) and 1 (service password) and
 * reshapes the same input field for each. The get-code button asks for confirmation, posts a
 * register request and starts a countdown; the Timer thread sends each tick to the UI handler. An
 * SMS receiver, registered in onCreate and removed in onDestroy, fills the code field from
 * incoming messages. The login button posts phone, code and pwdType to the check endpoint; on
 * status 0 it stores phone, login state and province code, opens NewMyActivity and closes this
 * screen.
 */
package zz.dela.cmcc.traffic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.AppManager;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 用户登陆
 */
public class LoginActivity2 extends Activity implements OnClickListener {
	private static final String TAG = "LoginActivity";
	private RelativeLayout keepPwdLayout;
	private ImageButton keepPwdBtn;
	private ImageView icon_login;
	private TextView fuwumimaTv;// 服务密码
	private TextView yanzhengmaTv;// 验证码
	private LinearLayout loginStyleBtn;// 服务密码和验证码切换界面
	private Button getCodeBtn;// 获取验证码界面
	private Button loginBtn;// 登录

	private EditText phoneEt;// 手机号
	private EditText codeNumEt;// 验证码
	private TextView hintTv;
	private boolean isCanLogin = true;// 登录按钮是否可以
	/**
	 * Sent as pwdType by verifyCode and used by onClick to pick the empty-input prompt. It starts
	 * at 2, so the screen opens in SMS-code mode.
	 */
	private int pwdType = 2;// 2:为验证码登录，1：为服务密码
	private SmsVerifyReceiver smsVerifyReceiver;// 验证码短信广播监听
	/**
	 * True while the SMS-code layout is showing. Each tap on loginStyleBtn flips it and rebuilds
	 * the layout for the other mode.
	 */
	boolean ifFirst = true;
	/** 是否保存密码 click */
	boolean isKeep = true;
	/** 是否保存密码 state */
	boolean isKeepStatus = false;

	/**
	 * Set only from the province field of a successful check response. register sends it as ext2,
	 * so until a check succeeds in this instance it is still null.
	 */
	private String provinceCode;

	/**
	 * Created on the UI thread along with the activity, so handleMessage runs there and may touch
	 * views. The timer thread only sends messages with what 0 and the remaining seconds in arg1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 处理UI
			if (msg.what == 0) {
				// Each tick shows the remaining seconds in a smaller, pale style; for example,
				// arg1 30 gives (30)秒后可重新获取.
				getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				getCodeBtn.setText("(" + msg.arg1 + ")" + "秒后可重新获取");
				getCodeBtn.setTextColor(Color.parseColor("#a3d6f8"));
				// At zero the button is enabled and restored, and the timer is cancelled so no
				// further ticks arrive.
				if (msg.arg1 <= 0) {
					getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					getCodeBtn.setEnabled(true);
					getCodeBtn.setText("|   获取验证码");
					getCodeBtn.setTextColor(Color.parseColor("#ffffff"));
					if (timer != null) {
						timer.cancel();
					}
				}

			}
		}

	};

	/**
	 * Province codes read from the version file. Each read appends every code it finds, so
	 * repeated reads add repeated entries.
	 */
	private ArrayList<String> arrayCodes = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		initView();
		setListener();
		smsVerifyReceiver = new SmsVerifyReceiver();
		// Listens for incoming SMS so the code can be filled in without typing. Requiring
		// BROADCAST_SMS limits delivery to senders that hold that permission. onDestroy
		// unregisters the receiver.
		registerReceiver(smsVerifyReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"),
				"android.permission.BROADCAST_SMS", null);
	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		keepPwdLayout = (RelativeLayout) findViewById(R.id.ActivityLogin_relative_keep_password);
		keepPwdBtn = (ImageButton) findViewById(R.id.ActivityLogin_ImageButton_keep_password);
		icon_login = (ImageView) findViewById(R.id.ActivityLogin_ImageView_icon_login);
		fuwumimaTv = (TextView) findViewById(R.id.ActivityLogin_TextView_Servicepassword);
		yanzhengmaTv = (TextView) findViewById(R.id.ActivityLogin_TextView_authcode);
		loginStyleBtn = (LinearLayout) findViewById(R.id.ActivityLogin_Linear_style_btn);
		getCodeBtn = (Button) findViewById(R.id.ActivityLogin_Button_getcode);
		loginBtn = (Button) findViewById(R.id.ActivityLogin_Button_login);
		phoneEt = (EditText) findViewById(R.id.ActivityLogin_EditText_phone);
		codeNumEt = (EditText) findViewById(R.id.ActivityLogin_EditText_code);
		hintTv = (TextView) findViewById(R.id.ActivityLogin_TextView_hint_text);

		// Prefills the last stored phone number. An 11-character value turns the get-code text
		// white, matching the watcher below, which only reacts to later edits.
		phoneEt.setText(SharedPreferencesUtil.getPhoneNumber());
		if (phoneEt.getText().toString().length() == 11) {
			getCodeBtn.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}

	/**
	 * 设置点击事件监听
	 */
	private void setListener() {
		keepPwdBtn.setOnClickListener(this);
		loginStyleBtn.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		// Swaps the pressed and normal backgrounds. Returning false leaves the event unconsumed,
		// so the click listener still fires.
		loginBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.btn_login_pre);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.btn_login_nor);
				}
				return false;
			}
		});

		phoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only length is checked here: 11 characters turns the text white, any other
				// length pale. The number's format is checked on click by verifyPhoneEt.
				if (phoneEt.getText().toString().length() == 11) {
					getCodeBtn.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					getCodeBtn.setTextColor(Color.parseColor("#a3d6f8"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		phoneEt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					phoneEt.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});

		codeNumEt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					codeNumEt.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		final String loginTel = phoneEt.getText().toString();

		/** 点击获取验证码，确认后获取验证码的按钮进入倒计时不可点击状态 */
		if (id == getCodeBtn.getId()) {
			// The network is checked first, so no confirm dialog or countdown starts when
			// getActiveNetworkInfo returns null or an unavailable network.
			ConnectivityManager conn = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = conn.getActiveNetworkInfo();
			if (net == null || !net.isAvailable()) {// 当前无可用网络
				String type = "当前无可用网络";
				Toast.makeText(this, type, Toast.LENGTH_SHORT).show();
			} else {
				// 判断手机号格式是否正确
				String l = phoneEt.getText().toString();
				if (verifyPhoneEt(l)) {
					showSendPhoneDialog(this, l);
				}
			}
		}
		/** 登录按钮点击事件 */
		else if (id == loginBtn.getId()) {
			/** 当登录界面为服务密码登录，并点击了保存密码按钮，保存密码 */
			if (pwdType == 1) {
				// 可以保存密码，并结果保存在本地
				if (isKeepStatus) {
					// In password mode with remembering on, the typed password is stored before
					// the phone number is validated. It is therefore saved even when the login
					// goes no further.
					SharedPreferencesUtil
							.setPassword(codeNumEt.getText().toString());
				}
			}
			// 当登录的手机号码位空或者验证手机号码不合法的时候，不做处理
			if (verifyPhoneEt(loginTel)) {
				String code = codeNumEt.getText().toString();
				/** if判断验证码输入的类型 */
				if (!TextUtils.isEmpty(code)) {
					/** 输入非空，已点击了获取验证码按钮 */
					if (pwdType == 2) {
						// Both modes send the same check request; verifyCode adds pwdType as 01 or
						// 02, so only that field tells them apart.
						verifyCode();
					} else if (pwdType == 1) {// 服务密码
						verifyCode();
					}

				} else {
					/** 当登录界面为验证码界面，验证码为空 */
					if (pwdType == 2) {
						/** 获取验证码按钮为可操作状态的时候，就表示还未获取过验证码 */
						if ((code != null && !code.equals("")) || getCodeBtn.isEnabled()) {
							// Here code is empty, so the choice rests on getCodeBtn alone. If it
							// is enabled, no countdown is running and the user is told to request
							// a code first. If it is disabled, a code was just requested and the
							// user is asked to type it.
							Toast.makeText(this, "请点击获取验证码", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT)
									.show();
						}

					}
					/** 登录界面为服务密码登录界面，验证码为空，提示输入服务密码 */
					else if (pwdType == 1) {
						Toast.makeText(this, "请输入服务密码", Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
		/** 验证码和服务密码切换点击事件 */
		else if (id == loginStyleBtn.getId()) {
			// ifFirst true means SMS-code mode is showing, so this branch switches to
			// service-password mode.
			if (ifFirst == true) {// 服务密码
				ifFirst = false;
				String fuwumima = SharedPreferencesUtil.getPassword();
				boolean isbaocun = SharedPreferencesUtil
						.getIsRememberPassword();
				// Restores the saved remember choice. isKeep is kept as its inverse because
				// keepPwdBtn turns remembering on exactly when isKeep is true.
				if (isbaocun) {
					keepPwdBtn.setImageResource(R.drawable.btn_on);
				} else {
					keepPwdBtn.setImageResource(R.drawable.btn_off);
				}
				isKeepStatus = isbaocun;
				isKeep = !isbaocun;
				codeNumEt.setText("");
				keepPwdLayout.setVisibility(View.VISIBLE);

				fuwumimaTv.setBackgroundResource(R.drawable.tab_choose_focused);
				fuwumimaTv.setTextColor(0xff008ce3);
				yanzhengmaTv.setBackgroundDrawable(null);
				codeNumEt.setHint("请输入服务密码");
				codeNumEt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				codeNumEt.setText(fuwumima);

				pwdType = 1;
				getCodeBtn.setVisibility(View.GONE);
				yanzhengmaTv.setTextColor(0xffcbe2f7);
				icon_login.setImageResource(R.drawable.ic_lock);
				hintTv.setVisibility(View.GONE);
				
			} else {// 验证码
				// Switching back clears the field, so a stored password is not sent as an SMS
				// code, and restores numeric input.
				ifFirst = true;
				codeNumEt.setText("");
				keepPwdLayout.setVisibility(View.GONE);
				yanzhengmaTv.setBackgroundResource(R.drawable.tab_choose_focused);
				yanzhengmaTv.setTextColor(0xff008ce3);
				fuwumimaTv.setBackgroundDrawable(null);
				getCodeBtn.setVisibility(View.VISIBLE);
				codeNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
				codeNumEt.setHint("请输入验证码");
				pwdType = 2;
				fuwumimaTv.setTextColor(0xffcbe2f7);
				icon_login.setImageResource(R.drawable.ic_email);
				hintTv.setVisibility(View.VISIBLE);
				
			}
			String phoneNumber=SharedPreferencesUtil.getPhoneNumber();
			// Every mode switch is reported as a login event, using the stored phone number rather
			// than the one currently typed.
			UEProbAgent.onEvent(getApplicationContext(), "login",null,phoneNumber,1);
		}
		/** 保存密码按钮的点击事件 */
		else if (id == keepPwdBtn.getId()) {
			// Each tap flips the remember state and saves it at once. The password itself is only
			// stored when login is pressed in password mode.
			if (isKeep) {
				keepPwdBtn.setImageResource(R.drawable.btn_on);
				isKeep = false;
				isKeepStatus = true;
				SharedPreferencesUtil.setIsRememberPassword(isKeepStatus);
			} else if (!isKeep) {
				keepPwdBtn.setImageResource(R.drawable.btn_off);
				isKeep = true;
				isKeepStatus = false;
				SharedPreferencesUtil.setIsRememberPassword(isKeepStatus);
			}

		}
	}

	/**
	 * Shows a confirm dialog naming the number. Only the confirm button has work attached: it
	 * requests the code, starts the countdown and shows the sent-to hint.
	 */
	private void showSendPhoneDialog(Context context, String l) {
		final String phoneNum = l;
		DialogUtil.getConfirmDialog2(context, null, null,
				null, "是否发送验证码到您的手机：" + phoneNum, "取消", "确定", null,
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						registerAndGetRandomBySMS();
						startTimer();
						hintTv.setText("已经发送验证码到您的手机："+phoneNum);
						hintTv.setVisibility(View.VISIBLE);
					}
				}).show();
	}

	private void register() {// 注册
		String phoneNumber = phoneEt.getText() + "";
		String imsi = DeviceUtil.getSimImsi(this);
		String imei = DeviceUtil.getSimImei(this);

		/** 访问参数 */
		RequestParams params = new RequestParams();
		// Sends the number with the device IMSI and IMEI and the province code held from the last
		// successful check.
		params.put("phoneNumber", phoneNumber);
		params.put("imsi", imsi);
		params.put("imei", imei);
		params.put("ext2", provinceCode);
		params.put("ext3", "4G");

		String url = "/front/hn/login!register";
		Http.post(url, params, new MyTextAsyncResponseHandler(this, null) {
			@Override
			public void onSuccess(String content) {
				Log.i(TAG, "register success" + content);
				try {
					JSONObject json = new JSONObject(content);
					if (json.has("bean")) {
						JSONObject jsonObject = json.getJSONObject("bean");
						if (jsonObject.has("state")) {
							String flag = jsonObject.getString("state");
							// Only state 1 is shown to the user as a failure. Any other state, a
							// missing bean or bad JSON leaves the screen silent, and parse errors
							// are only printed.
							if (flag.equals("1")) {
								Toast.makeText(LoginActivity2.this, "获取失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	/**
	 * 读取省份代码列表，然后注册并获取验证码
	 */
	private void readNewVersionTxt() {
		// Expects a JSON object whose login_province_code array holds objects that each have a
		// province_code string. Every code is appended to arrayCodes, and then a code is
		// requested.
		String url = Http.HOST + "/gfms/app/apk/version.txt";
		Http.getTemp(url, null, new MyTextAsyncResponseHandler(this, null) {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					JSONArray provinceCodes = json
							.getJSONArray("login_province_code");
					for (int i = 0; i < provinceCodes.length(); i++) {
						JSONObject toWho = provinceCodes.getJSONObject(i);
						String provinceCode = toWho
								.getString("province_code");
						arrayCodes.add(provinceCode);
						Log.i("arrayCodes", provinceCode + "arrayCodes");
					}
					// Runs only after the whole array has parsed. A JSONException at any entry
					// skips the request, but codes read before that entry stay in arrayCodes.
					registerAndGetRandomBySMS();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 读取省份代码列表后验证登录，这里和上面存在复制代码
	private void readNewVersionTxtForService() {
		String url = Http.HOST + "/gfms/app/apk/version.txt";
		// Parses the same way as readNewVersionTxt and shows a progress text, but ends by sending
		// the login check instead of requesting a code.
		Http.getTemp(url, null, new MyTextAsyncResponseHandler(this, "登录中...") {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					JSONArray provinceCodes = json
							.getJSONArray("login_province_code");
					for (int i = 0; i < provinceCodes.length(); i++) {
						JSONObject toWho = provinceCodes.getJSONObject(i);
						String provinceCode = toWho
								.getString("province_code");
						arrayCodes.add(provinceCode);
						Log.i("arrayCodes", provinceCode + "arrayCodes");
					}
					verifyCode();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 验证手机号和验证码
	 */
	private void verifyCode() {
		Log.i(TAG, "密码类型:" + pwdType);
		System.out.println(pwdType);
		String phoneNumber = phoneEt.getText() + "";
		String randomNum = codeNumEt.getText() + "";
		String clientIp = DeviceUtil.getPhoneIp();

		/** 访问参数 */
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("randomNum", randomNum);
		params.put("ClientIP", clientIp);
		// Prefixes the mode with 0, giving 01 for service password and 02 for SMS code.
		params.put("pwdType", "0" + pwdType);
		params.put("channelID", "10002");

		String url = "/front/hn/login!checkRandomNumber";
		Http.post(url, params, new MyTextAsyncResponseHandler(this, "登录中...") {
			@Override
			public void onSuccess(String content) {
				Log.i(TAG, "verifyCode success-->" + content);
				try {
					JSONObject json = new JSONObject(content);

					if (json.has("status")) {
						int status = json.getInt("status");
						String message = json.getString("message");

						// Status 0 means success. The province is read first, so a missing
						// province field throws before the next screen opens and the user stays
						// here. Any other status shows the server's message as a toast.
						if (status == 0) {
							// 执行登录
							provinceCode = json.getString("province");

							Intent it = new Intent(LoginActivity2.this,
									NewMyActivity.class);
							startActivity(it);
							writeLoginInfoPrefer(phoneNumber);
							writeProvinceCodePrefer(provinceCode);
							// finish removes the login screen, so pressing back from NewMyActivity
							// does not return to it.
							finish();
						} else {
							Toast.makeText(LoginActivity2.this, message,
									Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Returns false, after showing a toast, for empty input or for a number that
	 * AppUtil.Form.isTelephone rejects. Callers stop without further messages, since the toast has
	 * already told the user.
	 */
	private boolean verifyPhoneEt(String loginTel) {
		if (TextUtils.isEmpty(loginTel)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!AppUtil.Form.isTelephone(loginTel)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 向服务器注册和获取验证码
	 ***/
	private void registerAndGetRandomBySMS() {// 验证码
		// 当登录的手机号码位空或者验证手机号码不合法的时候，不做处理
		String loginTel = phoneEt.getText().toString();
		// The number is validated again because the dialog callback runs later, and the field may
		// have changed since the click.
		if (verifyPhoneEt(loginTel)) {

			register();

		}
	}

	/**
	 * 将省份代码保存到共享参数中
	 * 
	 * @param provinceCode
	 *            省份代码
	 */
	private void writeProvinceCodePrefer(String provinceCode) {
		SharedPreferencesUtil.setProvinceCode(provinceCode);
	}

	/**
	 * 从共享参数中获取省份代码
	 * 
	 * @return 省份代码
	 */
	private String getProvinceCodePrefer() {
		return SharedPreferencesUtil.getProvinceCode();
	}

	/**
	 * 在共享参数中标记登录状态
	 * 
	 * @param loginTel
	 *            登录的手机号码
	 */
	private void writeLoginInfoPrefer(String loginTel) {
		// Stores the number and marks the user as logged in. verifyCode calls this after starting
		// NewMyActivity and before finish.
		SharedPreferencesUtil.setPhoneNumber(loginTel);
		SharedPreferencesUtil.setIsLoginState(true);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, stops the timer thread and drops queued tick messages, so no
		// tick updates getCodeBtn after the activity is gone.
		if (smsVerifyReceiver != null) {
			unregisterReceiver(smsVerifyReceiver);
		}
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * 通过省份名称获取省份代码
	 * 
	 * @param province
	 *            省份名称
	 * @return 省份代码
	 */
	public String getProvinceCode(String province) {
		// Looks up the province in the name array and returns the code at the same index, trimmed,
		// so the two resource arrays must stay aligned. When no name matches, position stays 0 and
		// the first code is returned; a null province throws.
		String[] provinces = null;
		String[] province_codes = null;
		provinces = getResources().getStringArray(R.array.province_names);
		province_codes = getResources()
				.getStringArray(R.array.province_codes);

		int position = 0;
		for (int i = 0; i < provinces.length; i++) {
			if (province.equals(provinces[i])) {
				position = i;
				break;
			}
		}
		return province_codes[position].trim();
	}

	private class SmsVerifyReceiver extends BroadcastReceiver {// 短信验证广播

		@Override
		public void onReceive(Context context, Intent intent) {
			// Joins the bodies of every PDU in the broadcast, since a long SMS can arrive split
			// over several. The sender and service center come from the last PDU that parsed.
			if ("android.provider.Telephony.SMS_RECEIVED".equals(intent
					.getAction())) {
				StringBuilder body = new StringBuilder();// 短信内容
				String number = null;// 短信发送者手机号
				String center = null;// 短信中心号码
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				Object obj = bundle.get("pdus");
				// A non-array pdus extra ends the handling quietly, and entries that are not byte
				// arrays or fail to parse are skipped instead of throwing.
				if (!(obj instanceof Object[])) {
					return;
				}
				Object[] pdus = (Object[]) obj;
				for (Object o : pdus) {
					if (!(o instanceof byte[])) {
						continue;
					}
					byte[] pdu = (byte[]) o;
					SmsMessage mesg = SmsMessage.createFromPdu(pdu);
					if (mesg == null) {
						continue;
					}
					number = mesg.getOriginatingAddress();
					String serviceCenter = mesg.getServiceCenterAddress();
					if (serviceCenter != null) {
						center = serviceCenter.replace("+86", "");
					}
					String part = mesg.getMessageBody();
					if (part != null) {
						body.append(part);
					}
				}

				// Only messages from this fixed sender number fill the field; messages from other
				// senders are ignored.
				if ("106589996400".equals(number)) {
					// 截取四位验证码,此处不再使用
					String randomCode = (center != null && center.length() >= 8)
							? center.substring(4, 8) : null;
					String message = body.toString();
					// 取全角冒号后的六位验证码
					String[] parts = message.split("：");
					if (parts.length < 2) {
						return;
					}
					randomCode = parts[1];
					randomCode = randomCode.substring(0,
							Math.min(6, randomCode.length()));

					// A receiver registered without a scheduler runs onReceive on the main thread,
					// so the text can be set directly.
					codeNumEt.setText(randomCode.trim());
				}

			}
		}

	}

	/**
	 * Replaced by startTimer on each confirm. The handler and onDestroy cancel the current one.
	 */
	Timer timer = null;

	private void startTimer() {
		timer = new Timer();
		// Disabling the button blocks a second request during the countdown; the handler enables
		// it again at zero.
		getCodeBtn.setEnabled(false);

		TimerTask task = new TimerTask() {
			// The first tick runs at once with i already decremented, so the button shows 59
			// immediately and reaches 0 about 59 seconds later.
			int i = 60;

			@Override
			public void run() {

				i--;
				Message msg = Message.obtain();
				msg.arg1 = i;
				msg.what = 0;
				handler.sendMessage(msg);

			}

		};
		timer.schedule(task, 0, 1000);

	}
	
	/**
	 * Opens NewMyActivity directly with no server check, storing the given number, the login state
	 * and the fixed province code 371.
	 */
	private void testLogin(String loginTel){
		Intent it =new Intent(LoginActivity2.this,NewMyActivity.class);
		startActivity(it);
		writeLoginInfoPrefer(loginTel);
		writeProvinceCodePrefer("371");
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to UEProbAgent; onPause below reports the matching pause.
		UEProbAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
		
	}

}
