/*
 * Runs a phone-number login screen that signs users in with a one-time SMS code instead of a
 * stored password. The user enters an 11-digit number, confirms a dialog that registers the number
 * with the server, and a 60-second countdown on the code button starts. The code is typed in or
 * filled in by an SMS broadcast receiver. The login button is enabled only when the number and
 * code lengths are valid. On success, verifyCode stores the number, province and a history entry
 * in shared preferences before opening the main screen. Previously used numbers are offered in a
 * drop-down popup that can select or delete entries.
 */
package zz.dela.cmcc.traffic.activity;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.chinamobile.ots.OTSRegister;
import com.chinamobile.ots.eventlogger.OTSEngine;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.AppManager;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.LoginInfo;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.MyUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class DynamicLoginActivity extends Activity implements OnFocusChangeListener, OnClickListener{
	private static final String TAG = "DynamicLoginActivity";
	private ImageView userIcon;
	private ImageView dropDown;
	private ImageView phonNumState;
	private ImageView phonNumState2;
	private ImageView passworState;
	private EditText phoneNum;
	private EditText password;
	private TextView phoneNumAlt;
	private TextView pwdAlt;
	private TextView serviceLogin;
	private TextView haveTrouble;
	private TextView ignoreLogin;
	private View phoneNumAltLine;
	private View pwdAltLine;
	private Button getCodeBtn;
	private Button loginBtn;
	/**
	 * Sent to the server as "0" + pwdType, so the value 2 goes out as "02".
	 */
	private int pwdType = 2;//输入的密码的类型
	/**
	 * Login history loaded once in onCreate; the drop-down adapter, its delete buttons and
	 * writeLoginToLocal all read and change this same list and write it back to preferences.
	 */
	private List<LoginInfo> loginDateFromSP;
	/**
	 * Non-null only while the history popup is open; popDismiss resets it to null.
	 */
	private PopupWindow popWindow= null;
	private SmsVerifyReceiver smsVerifyReceiver;
	/**
	 * Phone number handed over in the "telInput" extra, and passed back under the same key when
	 * switching to LoginActivity.
	 */
	private String telShuruD;
	/**
	 * Set only from a successful verifyCode response; register also sends it as "ext2".
	 */
	private String provinceCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dynamiclogin);
		AppManager.getAppManager().addActivity(this);
		// getData must run before echoInfo, because echoInfo falls back to telShuruD when no
		// number was saved.
		getData();
		initView();
		setListener();
		// Must be loaded before the drop-down arrow is shown or hidden and before any adapter
		// reads it.
		loginDateFromSP = SharedPreferencesUtil.getLoginDateFromSP();
		if(loginDateFromSP.size()>0){
			dropDown.setVisibility(View.VISIBLE);
		}else{
			dropDown.setVisibility(View.GONE);
		}
		// Listeners are already attached at this point, so the setText calls in echoInfo fire
		// watcherPhoneNum and update the icons and login button.
		echoInfo();
		smsVerifyReceiver = new SmsVerifyReceiver();
		// The BROADCAST_SMS permission argument limits delivery to senders holding that
		// permission; the receiver stays registered until onDestroy.
		registerReceiver(smsVerifyReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), "android.permission.BROADCAST_SMS", null);
	}
	/**
	 * 回显历史登录的信息
	 */
	private void echoInfo() {
		// A number saved from an earlier login takes precedence; telShuruD is used only if the
		// field is still empty after this.
		String prePhoneNumber = SharedPreferencesUtil.getPhoneNumber();
		if(!TextUtils.isEmpty(prePhoneNumber)){
			phoneNum.setText(prePhoneNumber);//设置手机号
			password.setFocusable(true);
			// With a number already filled in, focus moves straight to the code field.
			password.requestFocus();
		}
		
		if (phoneNum != null) {
			String str = phoneNum.getText().toString();
			if (TextUtils.isEmpty(str)) {
				if (!TextUtils.isEmpty(telShuruD)) {
					phoneNum.setText(telShuruD);
				} 
			}
		}
	}

	/**
	 * 获取密码登录界面输入的电话号码
	 */
	private void getData() {
		Intent intent = getIntent();
		if(intent!=null){
			// The extra is optional; without it telShuruD stays null and echoInfo skips it.
			if(intent.hasExtra("telInput")){
				telShuruD = intent.getStringExtra("telInput");
			}
		}
	}
	
	private void initView() {
		userIcon = (ImageView) findViewById(R.id.iv_usericon);
		dropDown = (ImageView) findViewById(R.id.iv_dropdown);
		phonNumState = (ImageView) findViewById(R.id.iv_phonenum_state);
		phonNumState2 = (ImageView) findViewById(R.id.iv_phonenum_state2);//手机号输入正确图标显示
		passworState = (ImageView) findViewById(R.id.iv_pwd_state);
		phoneNum = (EditText) findViewById(R.id.et_phonenum);
		password = (EditText) findViewById(R.id.et_pwd);
		phoneNumAlt = (TextView) findViewById(R.id.tv_phonenum_alt);
		pwdAlt = (TextView) findViewById(R.id.tv_pwd_alt);
		serviceLogin = (TextView) findViewById(R.id.tv_servicelogin);
		haveTrouble = (TextView) findViewById(R.id.tv_havetrouble);
		ignoreLogin = (TextView) findViewById(R.id.tv_ignorelogin);
		phoneNumAltLine = findViewById(R.id.v_phonenum_altline);
		pwdAltLine = findViewById(R.id.v_pwd_altline);
		getCodeBtn = (Button) findViewById(R.id.btn_getpwd);
		loginBtn = (Button) findViewById(R.id.btn_login);
	}
	
	private void setListener() {
		phoneNum.addTextChangedListener(watcherPhoneNum);
		phoneNum.setOnFocusChangeListener(this);
		phonNumState.setOnClickListener(this);
		password.addTextChangedListener(watcherPwd);
		passworState.setOnClickListener(this);
		password.setOnFocusChangeListener(this);
		serviceLogin.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		haveTrouble.setOnClickListener(this);
		ignoreLogin.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		dropDown.setOnClickListener(this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Hints are hidden while a field has focus and are evaluated only when focus leaves it.
		switch(v.getId()){
		case R.id.et_phonenum://输入框焦点改变监听
			if(!hasFocus){
				String phone = phoneNum.getText().toString().trim();
				// Covers empty input too, since an empty string has length 0.
				if(phone.length()<11){//失去焦点，显示“输入的号码格式错误”
					phoneNumAlt.setVisibility(View.VISIBLE);
					phoneNumAltLine.setVisibility(View.VISIBLE);
					phoneNumAlt.setText("输入的号码格式错误");
				}else if(phone.length()==11 && AppUtil.Form.isTelephone(phone) == false){
					phoneNumAlt.setVisibility(View.VISIBLE);
					phoneNumAlt.setText("请输入正确的移动手机号码");
					phoneNumAltLine.setVisibility(View.VISIBLE);
				}else if(phone.length()==11 && isMobilePhonNum(phone) == true){
					//显示手机号输入正确图标
					phonNumState.setVisibility(View.GONE);
					// Reached for any 11-digit number that passed the branch above, because
					// isMobilePhonNum accepts every string.
					phonNumState2.setVisibility(View.VISIBLE);
				}
			}else{
				phoneNumAlt.setVisibility(View.GONE);
				phoneNumAltLine.setVisibility(View.GONE);
			}
			break;
		case R.id.et_pwd:
			String pwd = password.getText().toString().trim();
			if(!hasFocus){
				// For example, a 4-character code shows the hint when focus leaves the field; 6 or
				// more hides it.
				if(pwd.length()<6){//失去焦点，显示“请输入6位短信验证码”
					pwdAlt.setVisibility(View.VISIBLE);
					pwdAlt.setText("请输入6位短信验证码");
					pwdAltLine.setVisibility(View.VISIBLE);
				}else{//失去焦点，密码位数足够，隐藏提示文字和下划线
					pwdAlt.setVisibility(View.GONE);
					pwdAltLine.setVisibility(View.GONE);
				}
			}else{
				pwdAlt.setVisibility(View.GONE);
				pwdAltLine.setVisibility(View.GONE);
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Clear icon for the phone field; clearing the text also fires watcherPhoneNum, which
		// disables the login button.
		case R.id.iv_phonenum_state:
			phoneNum.setText("");
			phonNumState.setVisibility(View.GONE);
			phonNumState2.setVisibility(View.GONE);
			phoneNumAlt.setVisibility(View.GONE);
			phoneNumAltLine.setVisibility(View.GONE);
			break;
		case R.id.iv_dropdown:
			// The arrow points up while the popup is open; every path that closes it through
			// popDismiss turns it back down.
			dropDown.setImageResource(R.drawable.login_arrows_up);//箭头向上
			View contentView = View.inflate(this,R.layout.item_login_pop,null);
			View parent = findViewById(R.id.v_anchor);//popwindow相对锚点显示
			// The content view must be focusable in touch mode so it receives the back key handled
			// below.
			contentView.setFocusable(true);
			contentView.setFocusableInTouchMode(true);//必须设置为可以获取焦点
			contentView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popDismiss();
					return true;
				}
			});
			contentView.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result=false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						popDismiss();
						result=true;
						break;
					}
					return result;
				}
			});
			ListView lv = (ListView) contentView.findViewById(R.id.lv);
			lv.setDividerHeight(MyUtil.dip2px(this, 2));
			//如果宽高指定为一个确定的值，PopupWindow就会按照我们指定的大小显示；如果宽高设置的值中带有WRAP_CONTENT，则PopupWindow会按照其真实大小显示；此时如果PopupWindow的大小超出其父控件的大小，则会覆盖掉父控件
			popWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// A focusable popup takes the key events, so the back key reaches contentView's key
			// listener instead of the activity.
			popWindow.setFocusable(true);//获取焦点
			popWindow.setTouchable(true);//弹窗可点击
			popWindow.showAsDropDown(parent);//显示在锚点下面
			Myadapter myadapter = new Myadapter();
			lv.setAdapter(myadapter);
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions map one-to-one to loginDateFromSP because the adapter's getCount
					// is that list's size.
					phoneNum.setText(loginDateFromSP.get(position).getPhone());
					dropDown.setImageResource(R.drawable.login_arrows_down);//箭头向下
					popDismiss();
				}
			});
			break;
		case R.id.iv_pwd_state:
			password.setText("");
			passworState.setVisibility(View.GONE);
			pwdAlt.setVisibility(View.GONE);
			pwdAltLine.setVisibility(View.GONE);
			break;
		case R.id.btn_getpwd:
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			// A code is requested only with an active network and a number that passes
			// verifyPhoneEt, which shows its own error toast.
			if(activeNetwork!=null && activeNetwork.isAvailable()){
				String l = phoneNum.getText().toString();
				if(verifyPhoneEt(l)){//判断手机号是否合法
					showSendPhoneDialog(this,l);
				}
			}else{
				String type = "当前无可用网络";
			   Toast.makeText(this, type, Toast.LENGTH_SHORT).show();
			}
			break;
        case R.id.btn_login:
    		// The phone check runs first; an invalid number stops here after verifyPhoneEt's
    		// toast.
    		String phone = phoneNum.getText().toString().trim();
    		boolean verifyPhoneEt = verifyPhoneEt(phone);
    		if(verifyPhoneEt){
    			String pwd = password.getText().toString();
    			if(TextUtils.isEmpty(pwd)){
    				if(pwd == null || pwd.equals("")) {
                        // A disabled code button means the countdown is running, so a code was
                        // already requested; otherwise the user is told to request one.
                        if(!getCodeBtn.isEnabled()){
                        	Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                        }else{
                        	Toast.makeText(this, "请点击获取验证码", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
    			}else{
    				// Only a non-empty code reaches the server check.
    				verifyCode();
    			}
    		}
			break;
		case R.id.tv_servicelogin:
			Intent intent = new Intent(this,LoginActivity.class);
			if (phoneNum != null) {
				telShuruD = phoneNum.getText().toString();
			}
			// Passes the current field text, even if empty, so LoginActivity can prefill its
			// number.
			intent.putExtra("telInput", telShuruD);
			// This screen is finished before the next starts, so back does not return here.
			finish();
			startActivity(intent);
			break;
		case R.id.tv_havetrouble:
			Intent trouble = new Intent(this,LoginHelpActivity.class);
			startActivity(trouble);
			break;
		case R.id.tv_ignorelogin:
			finish();
			startActivity(new Intent(this,NewMyActivity.class));
			break;
		}
	}
	
	private void popDismiss(){
		// Guarded so it is safe to call when no popup was ever created; the arrow is reset either
		// way.
		if (popWindow !=null && popWindow .isShowing()){
		popWindow.dismiss();
		popWindow  =  null ;}
		dropDown.setImageResource(R.drawable.login_arrows_down);//箭头向下
	}
	
	
    /** 
     * 验证验证码
     */
    private void verifyCode(){
    	Log.i(TAG,"密码类型:"+pwdType);//pwdType:2
    	// Concatenating with "" turns the Editable into a String without extra trimming.
    	String phoneNumber = ""+phoneNum.getText();
    	String randomNum = ""+password.getText();//从短信接收方获取
    	String clientIp = DeviceUtil.getPhoneIp();
        RequestParams params = new RequestParams();
        params.put("phoneNumber",phoneNumber);
        params.put("randomNum", randomNum);
        params.put("ClientIP", clientIp);
        params.put("pwdType", "0"+pwdType);
        params.put("channelID", "10002");
        // The channel name is looked up under the "prob_app_channel" key through
        // MyUtil.getChannelName.
        params.put("appStoreId", MyUtil.getChannelName(this, "prob_app_channel"));
        
            Http.post("/front/hn/login!checkRandomNumber", params,
                new MyTextAsyncResponseHandler(this, "登录中...") {
                    @Override
                    public void onSuccess(String content) {
                        Log.i(TAG, "verifyCode success-->"+content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // Two reply shapes are handled: one carrying "returnCode", and one
                            // carrying "status" and "message"; a reply with neither does nothing.
                            if(object.has("returnCode")){
                            	String returnCode = object.getString("returnCode");
                            	if("1".equals(returnCode)){
                            		Toast.makeText(DynamicLoginActivity.this,"请输入正确的移动手机号码",Toast.LENGTH_SHORT).show();
                            	}
                            }else if(object.has("status")){
                                int flag = object.getInt("status");
                                String message = object.getString("message");
                                // Status 0 means success; "province" is read only in that case and
                                // would throw JSONException if absent, which the catch below only
                                // logs.
                                if (flag == 0) {
                                    provinceCode = object.getString("province");
                                    
                                    // Saving the number here is what echoInfo reads to prefill the
                                    // field on the next visit.
                                    writeLoginInfoPrefer(phoneNumber);
                                    writeProvinceCodePrefer(provinceCode);//保存省份信息到SP

                                    // 在SharePreferences中存入账户，密码为空
                                    LoginInfo loginInfo = new LoginInfo(phoneNumber,"");
                                    // The history entry has an empty password, since this login
                                    // uses a one-time code.
                                    writeLoginToLocal(loginInfo);//获取用户登录信息，存储到SP中
                                    
                                    Intent intent = new Intent(DynamicLoginActivity.this,NewMyActivity.class);
                                    startActivity(intent);
                                    
                                    // Registers the number and province with the OTSEngine event
                                    // logger after the main screen has been started.
                                    OTSRegister register = new OTSRegister();
                                    register.setPhoneNum(phoneNumber);//设置手机号码
                                    register.setProvince(provinceCode);//设置登录的省份
                                    OTSEngine.registerCTP(register, null);
                                    finish();
                                }else{//验证失败
                                    // Any non-zero status shows the server's message text
                                    // unchanged.
                                    Toast.makeText(DynamicLoginActivity.this,message,Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
	/**
	 * 记录登录成功后的手机号码到sp
	 */
	private void writeLoginInfoPrefer(String loginedInfo) {
		// Also marks the user as logged in through SharedPreferencesUtil.setIsLoginState(true).
		SharedPreferencesUtil.setPhoneNumber(loginedInfo);
		SharedPreferencesUtil.setIsLoginState(true);
	}
	/**
	 * 记录登录成功后的省份编码
	 */
	private void writeProvinceCodePrefer(String provinceCode2) {
		SharedPreferencesUtil.setProvinceCode(provinceCode2);
	}
	
	/**
	 * 保存用户登录信息到sp
	 * @param loginInfo
	 */
	protected void writeLoginToLocal(LoginInfo loginInfo) {
		// Scans the whole list, so a number already present is never added twice; for example,
		// logging in again with a stored number leaves the list and preferences unchanged.
		boolean isExist = false;
		for(LoginInfo login : loginDateFromSP){
			if(login.getPhone().equals(loginInfo.getPhone())){
				isExist = true;
			}
		}
		// Only new numbers are appended, and the whole list is written back to preferences.
		if(!isExist){
			loginDateFromSP.add(loginInfo);
			SharedPreferencesUtil.setLoginData2SP(loginDateFromSP);
		}
	}

	/**
	 * Lists loginDateFromSP inside the drop-down popup; each row shows a number and a delete icon.
	 */
	private class Myadapter extends BaseAdapter{
		@Override
		public int getCount() {
			return loginDateFromSP.size();
		}
		@Override
		public Object getItem(int position) {
			// Clicks are handled through the position, not through getItem, so returning null here
			// does not affect selection.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			// Reuses the recycled row and its ViewHolder when the ListView supplies one, so
			// findViewById runs only when a row is first inflated.
			if(convertView == null){
				view = View.inflate(DynamicLoginActivity.this,R.layout.item_login_listview,null);
				holder = new ViewHolder();
				holder.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
				holder.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tvPhone.setText(loginDateFromSP.get(position).getPhone());
			holder.ivDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes the entry at the row's position and saves the shortened list to
					// preferences at once.
					if(loginDateFromSP.contains(loginDateFromSP.get(position))){
						loginDateFromSP.remove(loginDateFromSP.get(position));
						SharedPreferencesUtil.setLoginData2SP(loginDateFromSP);
					}
					// When the last entry is removed, the arrow is hidden so an empty popup cannot
					// be opened.
					if(loginDateFromSP.size()<=0){
						dropDown.setVisibility(View.GONE);
					}else{
						dropDown.setImageResource(R.drawable.login_arrows_down);//箭头向下
					}
					// The popup is closed rather than refreshed, so the next open builds a new
					// adapter from the updated list.
					popDismiss();
				}
			});
			return view;
		}
	}
	
	/**
	 * Caches a row's views in the row's tag for reuse by Myadapter.getView.
	 */
	private class ViewHolder{
		TextView tvPhone;
		ImageView ivDelete;
	}
	
	/**
	 * 验证码设置编辑框文字监听
	 */
	private TextWatcher watcherPwd = new TextWatcher() {
		/**
		 * 输入过程中
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		/**
		 * 输入之前
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		/**
		 * 输入之后
		 */
		@Override
		public void afterTextChanged(Editable s) {
			
			// Reads both fields, because the login button depends on the code and the number
			// together.
			String pwd = password.getText().toString().trim();
			String phone = phoneNum.getText().toString().trim();
			// Shows the clear icon as soon as the code field has text; the branches below may hide
			// it again.
			if(!TextUtils.isEmpty(pwd)){
				passworState.setVisibility(View.VISIBLE);
			}
			//验证码=6位 && 手机号=11位&&手机号合法
			if ((pwd.length() == 6) && phone.length() == 11 && isMobilePhonNum(phone) == true) {
				// For example, code "123456" with an 11-digit number enables the button and hides
				// the clear icon; code "12345" disables it and keeps the icon.
				loginBtn.setBackgroundResource(R.drawable.login_btn_bg2);//登录按钮颜色改变
				loginBtn.setEnabled(true);
				passworState.setVisibility(View.GONE);
			}else{
				loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);//登录按钮颜色改变
				loginBtn.setEnabled(false);
				passworState.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
     * 手机号号段校验，当前一律视为合法
     * @param phoneNumStr
        * @return
        */
	private boolean isMobilePhonNum(String phoneNumStr) {
		// Returns true for every input, so callers' conditions reduce to their length checks.
		return true;
	}
	
	/**
	 * 给输入的手机号马设置编辑框内容改变监听
	 */
	private TextWatcher watcherPhoneNum = new TextWatcher() {
		/**
		 * 输入过程中
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		/**
		 * 输入之前
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		/**
		 * 输入之后 
		 * 手机号为空时：状态不显示；“立即登录”按钮背景为灰
		 * 手机号不足11位：显示手机号错误图标；“立即登录”按钮背景为灰
		 * 手机号合法时：显示手机号正确图标；若验证码符合，“立即登录”按钮颜色改变；
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Mirrors watcherPwd: the button turns on only with an 11-digit number and a
			// 6-character code.
			String phone = phoneNum.getText().toString().trim();
			// 1 to 10 digits shows the warning icon and disables login.
			if(!TextUtils.isEmpty(phone) && phone.length()<11){
				phonNumState.setVisibility(View.VISIBLE);
				phonNumState2.setVisibility(View.GONE);
				loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);//登录按钮颜色改变
				loginBtn.setEnabled(false);
			}else if((phone.length() == 11)&&isMobilePhonNum(phone) == true){
				// For exactly 11 characters, the check icon is shown and login is enabled only if
				// the code already has 6 characters.
				phonNumState.setVisibility(View.GONE);//显示手机号正确
				phonNumState2.setVisibility(View.VISIBLE);
				String pwd = password.getText().toString().trim();
				if (pwd.length() == 6) {
					loginBtn.setBackgroundResource(R.drawable.login_btn_bg2);//登录按钮颜色改变
					loginBtn.setEnabled(true);
				}else{
					loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);//登录按钮颜色改变
					loginBtn.setEnabled(false);
				}
			}else{
				// Reached for an empty field or more than 11 characters: both icons are hidden and
				// login is disabled.
				phonNumState.setVisibility(View.GONE);
				phonNumState2.setVisibility(View.GONE);
				loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);//登录按钮颜色改变
				loginBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * 验证手机号格式是否正确,并提示错误信息
	 * @param PhoneNum
	 * @return
	 */
	private boolean verifyPhoneEt(String PhoneNum) {
		// Empty input and input failing AppUtil.Form.isTelephone each show their own toast and
		// return false.
		boolean result = false;
		if (TextUtils.isEmpty(PhoneNum)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            result = false;
        } else if (AppUtil.Form.isTelephone(PhoneNum) == false) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            result = false;
        } else {
            result = true;
        }
		return result;

	}
	
	 /**
	  * Holds the countdown Timer so both the handler and onDestroy can cancel it.
	  */
	 Timer timer = null;
	private void startTimer(){
		timer = new Timer();
		getCodeBtn.setBackgroundResource(R.drawable.login_vcode_bg2);
		getCodeBtn.setEnabled(false);
		TimerTask task = new TimerTask(){
			// The counter is decremented before sending, and the first run is immediate, so the
			// button shows 59 first and reaches 0 after 59 more seconds.
			int i = 60;
			public void run() {
				i--;
				Message msg = Message.obtain();
				msg.arg1 = i;
				msg.what = 0;
				// The task runs on the Timer's background thread, so view updates are passed to
				// the handler instead of made here.
				handler.sendMessage(msg);
			}
		};
		// A period of 1000 ms gives one tick per second until the handler cancels the timer.
		timer.schedule(task,0,1000);
	}
	
	/**
	 * Created during activity construction, so it processes messages on the main thread, where
	 * views may be changed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//倒计时开始后，获取验证码按钮显示“（n）秒后可重新获取”
			if(msg.what == 0){
				//更新倒计时上的数字
				getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);//设置尺寸单位为sp，dp和sp在分辨率相同的情况下显示效果是一样的，只是在字体大小调节时sp尺寸变化，dp不变化
				// Each tick shows the remaining seconds, for example "(59)", in the smaller 12sp
				// size.
				getCodeBtn.setText("(" + msg.arg1 + ")秒后可重新获取");
				getCodeBtn.setTextColor(Color.parseColor("#ffffff"));
				// At 0 the button is restored to its 16sp "get code" state and the timer is
				// cancelled, so no negative counts are shown.
				if(msg.arg1 <= 0){//倒计时结束
					getCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);//设置尺寸单位为sp
					getCodeBtn.setEnabled(true);
					getCodeBtn.setBackgroundResource(R.drawable.login_vcode_bg);
					getCodeBtn.setText("点击获取");
					getCodeBtn.setTextColor(Color.parseColor("#ffffff"));
				    pwdAlt.setVisibility(View.GONE);//隐藏文字显示
				    pwdAltLine.setVisibility(View.GONE);//隐藏底部线条显示
					if(timer != null) {
						timer.cancel();
					}
				}
			}
		}
	};
	
	/**
	 * 获取验证码，显示给用户的提示
	 * @param context
	 * @param phoneNum
	 */
	private void showSendPhoneDialog(Context context,final String phoneNum){
		
		// Nothing is sent until the user confirms; the confirm handler does the request, the
		// countdown and the sent notice.
		DialogUtil.getConfirmDialog2(context, null, null, null, "是否发送验证码到您的手机：" + phoneNum, "取消", "确定", null, new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				registerAndGetRandomBySMS();
				// The countdown starts right after the request is issued, without waiting for the
				// server's reply.
				startTimer();
				pwdAlt.setText("已经发送验证码到您的手机：" + phoneNum);
				pwdAlt.setVisibility(View.VISIBLE);//显示文字提示
				pwdAltLine.setVisibility(View.VISIBLE);//显示底部线条
			}
		}).show();
	}
	
	 /*
     * 注册并通过短信方式接收验证码
     *
     * */
	private void registerAndGetRandomBySMS(){
		// Rechecks the field, because its text may have changed while the dialog was open.
		String loginTel = phoneNum.getText().toString();
		boolean flag = verifyPhoneEt(loginTel);
		if(flag){//若手机号为合理的手机号，发送注册请求
			register();
		}
	}
	
	
	
    /**
	 * 注册
	 */
    private void register(){
        // Sends the number with the SIM's IMSI and IMEI read through DeviceUtil.
        String phoneNumber = ""+phoneNum.getText();
        String imsi = DeviceUtil.getSimImsi(this);
        String imei = DeviceUtil.getSimImei(this);
        RequestParams params = new RequestParams();
        params.put("phoneNumber",phoneNumber);
        params.put("imsi", imsi);
        params.put("imei", imei);
        params.put("ext2", provinceCode);
        params.put("ext3", "4G");
        Http.post("/front/hn/login!register", params,
                new MyTextAsyncResponseHandler(this, null) {
                    @Override
                    public void onSuccess(String content) {
                        Log.i(TAG, "register success" + content);
                        try {
                            // A reply without "returnCode" throws JSONException, which is only
                            // logged.
                            JSONObject object = new JSONObject(content);
                            // returnCode
                            String returnCode = object.getString("returnCode");
                            System.out.println("returnCode::"+ returnCode);
                            if ("0".equals(returnCode)) {
                                if (object.has("bean")) {
                                    JSONObject json_bean = object.getJSONObject("bean");
                                    if (json_bean.has("state")) {
                                        String state = json_bean.getString("state");
                                        // Of the bean states, only "1" produces visible feedback;
                                        // "0" and "2" are accepted without any change on screen.
                                        if (state.equals("0")) {
                                        } else if (state.equals("2")) {
                                        } else if (state.equals("1")) {//状态为注册失败
                                            Toast.makeText(DynamicLoginActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } else if ("1".equals(returnCode)) {
                                // Matches the wrong-number message in verifyCode.
                                Toast.makeText(DynamicLoginActivity.this,"请输入正确的移动手机号码",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    /**
     * Extracts the code from an incoming SMS and fills the code field.
     */
    private class SmsVerifyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())){
				String number = null;
				String centerAddress = null;
				StringBuilder body = new StringBuilder();
				Bundle bundle = intent.getExtras();
				if(bundle == null){
					return;
				}
				// The "pdus" extra is expected to be an array of byte arrays; anything else is
				// skipped instead of causing a cast failure.
				Object pdusObj = bundle.get("pdus");
				if(!(pdusObj instanceof Object[])){
					return;
				}
				Object[] pdus = (Object[]) pdusObj;
				// A long SMS arrives as several PDUs; their bodies are joined in order, and the
				// sender comes from the last PDU that was read.
				for(Object p : pdus){
					if(!(p instanceof byte[])){
						continue;
					}
					byte[] pdu = (byte[]) p;
					SmsMessage smsMessage = SmsMessage.createFromPdu(pdu);
					if(smsMessage == null){
						continue;
					}
					number = smsMessage.getOriginatingAddress(); 
					String serviceCenter = smsMessage.getServiceCenterAddress();
					centerAddress = serviceCenter == null ? null : serviceCenter.replace("+86", "");
					body.append(smsMessage.getMessageBody());
				}
				
				// Only messages from this fixed sender number are used; others are ignored.
				if("106589996400".equals(number)){
					if(centerAddress != null && centerAddress.length() >= 8){
						centerAddress.substring(4, 8);
					}
					String string = body.toString();
					// Splits on the full-width colon and takes the first 6 characters after it;
					// for example, "...：123456..." yields "123456".
					String[] split = string.split("：");
					// Messages without a colon, or with fewer than 6 characters after it, leave
					// the field untouched.
					if(split.length > 1 && split[1].length() >= 6){
						string = split[1].substring(0, 6);
						// setText fires watcherPwd, so a valid number plus this code enables the
						// login button.
						password.setText(string.trim());
					}
				}
			}
		}
    }


	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onCreate.
		if(smsVerifyReceiver!=null){
			unregisterReceiver(smsVerifyReceiver);
		}
		if(timer != null) {
			timer.cancel();
		}
		// Drops pending countdown messages so none reach the handler after the activity is
		// destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}
	/*
	 * 应用数据统计
	 * */
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to UEProbAgent for usage statistics; onPause reports the matching
		// pause.
		UEProbAgent.onResume(this);
	}
	/*
	 * 应用数据统计
	 * */
	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
	/*
	 * 触摸界面时关闭弹窗
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by any view close the history popup.
		popDismiss();
		return super.onTouchEvent(event);
	}
}
