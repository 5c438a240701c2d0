/*
 * Runs a login screen that takes a phone number and a service password. onCreate builds the views,
 * wires the listeners and loads the saved LoginInfo list, then echoInfo pre-fills the fields from
 * intent extras and from that list. Two TextWatchers and onFocusChange keep the clear icons, the
 * hint texts and the login button's enabled state in step with the input, while onClick routes the
 * clicks of the registered views. A login tap checks the number, then verifyPwd posts the
 * credentials; a status of 0 stores the number, province and account and opens NewMyActivity. The
 * shared flags pwdIsRemember and isRememberPhoneInfo, set by the dropdown, the dialog and the
 * watchers, decide whether the password is kept in the saved list.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.AppManager;
import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.LoginInfo;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.MyUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * The activity is its own click and focus listener, so the view id in each switch picks the branch
 * that runs.
 */
public class LoginActivity extends Activity implements OnClickListener, OnFocusChangeListener {
    private static final String TAG = "LoginActivity";
    private ImageView userIcon;
    private ImageView phonNumState;
    private ImageView phonNumState2;
    private ImageView passworState;
    private ImageView dropDown;
    private EditText phoneNum;
    private EditText password;
    private TextView hiddenPwd;
    private TextView rememberPwdTv;
    private TextView forgetPwd;
    private TextView dynamicLogin;
    private TextView haveTrouble;
    private TextView ignoreLogin;
    private TextView phoneNumAlt;
    private TextView pwdAlt;
    private Button rememberPwdBtn;
    private Button loginBtn;
    private View phoneNumAltLine;
    private View pwdAltLine;

    /**
     * True while the password field uses the numeric password input type; the tv_hiddenpwd click
     * flips it.
     */
    private boolean pwdIsHidden = true;
    /**
     * State of the remember-password toggle. Clicks flip it, echoInfo and a dropdown pick set it,
     * the dialog's cancel clears it, and every phone text change clears it.
     */
    private boolean pwdIsRemember = false;
    /**
     * Read once in onCreate and then changed in place by the row delete and by writeLoginToLocal,
     * each of which writes the whole list back to preferences.
     */
    private List<LoginInfo> loginDateFromSP;
    /**
     * Read by writeLoginToLocal to decide whether the password is stored or blanked. Only the
     * dialog's OK, echoInfo and a dropdown pick of an entry with a password set it to true.
     */
    protected boolean isRememberPhoneInfo = false;
    /**
     * Sent as "0" + pwdType, so the value 1 becomes the string "01".
     */
    private int pwdType = 1;
    private String provinceCode;
    /**
     * Phone number handed between this screen and DynamicLoginActivity through the "telInput"
     * extra.
     */
    private String telShuruL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the over-limit reminder flag to true every time this screen is created.
        SharedPreferencesUtil.setIsOpenFlowOverRemind(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login2);
        AppManager.getAppManager().addActivity(this);
        // getData must run before echoInfo, which falls back on telShuruL. initView must run
        // before setListener, which attaches listeners to the views it finds.
        getData();
        initView();
        setListener();

        // Loaded after initView because the dropDown visibility depends on the list size, and
        // before echoInfo, which walks this list.
        loginDateFromSP = SharedPreferencesUtil.getLoginDateFromSP();
        if (loginDateFromSP.size() > 0) {
            dropDown.setVisibility(View.VISIBLE);
        } else {
            dropDown.setVisibility(View.GONE);
        }
        echoInfo();
    }

    /**
     * Leaves telShuruL null when the intent has no "telInput" extra.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("telInput")) {
            telShuruL = intent.getStringExtra("telInput");
        }

    }

    private void echoInfo() {
        // The "phoneNum" extra may be null. In that case the equals call in the loop below matches
        // no saved phone, so no password is filled in.
        String prePhoneNumber = getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(prePhoneNumber)) {
            // Setting the text runs watcherPhoneNum, which clears the remember flags. The loop
            // below runs afterwards, so any flags it sets are the ones that stick.
            phoneNum.setText(prePhoneNumber);
            password.setFocusable(true);
            password.requestFocus();
        }
        if (loginDateFromSP.size() > 0) {
            for (LoginInfo info : loginDateFromSP) {
                if (info.getPhone().equals(prePhoneNumber)) {
                    if (!TextUtils.isEmpty(info.getPwd())) {
                        password.setText(info.getPwd());
                        rememberPwdBtn.setBackgroundResource(R.drawable.login_rememberpwd2);
                        pwdIsRemember = true;
                        isRememberPhoneInfo = true;
                        break;
                    }
                }
            }
        }
        // telShuruL is used only when the field is still empty, so a "phoneNum" extra takes
        // precedence over "telInput".
        if (phoneNum != null) {
            String str = phoneNum.getText().toString();
            if (TextUtils.isEmpty(str)) {
                if (!TextUtils.isEmpty(telShuruL)) {
                    phoneNum.setText(telShuruL);
                }
            }
        }

    }

    private void initView() {
        userIcon = (ImageView) findViewById(R.id.iv_usericon);
        phonNumState = (ImageView) findViewById(R.id.iv_phonenum_state);
        phonNumState2 = (ImageView) findViewById(R.id.iv_phonenum_state2);
        passworState = (ImageView) findViewById(R.id.iv_pwd_state);
        dropDown = (ImageView) findViewById(R.id.iv_dropdown);
        phoneNum = (EditText) findViewById(R.id.et_phonenum);
        password = (EditText) findViewById(R.id.et_pwd);
        hiddenPwd = (TextView) findViewById(R.id.tv_hiddenpwd);
        rememberPwdTv = (TextView) findViewById(R.id.tv_remberpwd);
        forgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);
        dynamicLogin = (TextView) findViewById(R.id.tv_dynamiclogin);
        haveTrouble = (TextView) findViewById(R.id.tv_havetrouble);
        ignoreLogin = (TextView) findViewById(R.id.tv_ignorelogin);
        phoneNumAlt = (TextView) findViewById(R.id.tv_phonenum_alt);
        pwdAlt = (TextView) findViewById(R.id.tv_pwd_alt);
        rememberPwdBtn = (Button) findViewById(R.id.btn_remberpwd);
        loginBtn = (Button) findViewById(R.id.btn_login);
        phoneNumAltLine = findViewById(R.id.v_phonenum_altline);
        pwdAltLine = findViewById(R.id.v_pwd_altline);
    }

    private void setListener() {
        // TextWatchers also fire on setText from code, so every programmatic fill of these fields
        // runs the validation below.
        phoneNum.addTextChangedListener(watcherPhoneNum);
        phoneNum.setOnFocusChangeListener(this);
        phonNumState.setOnClickListener(this);
        dropDown.setOnClickListener(this);
        password.addTextChangedListener(watcherPwd);
        hiddenPwd.setOnClickListener(this);
        passworState.setOnClickListener(this);
        password.setOnFocusChangeListener(this);
        rememberPwdTv.setOnClickListener(this);
        rememberPwdBtn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        haveTrouble.setOnClickListener(this);
        ignoreLogin.setOnClickListener(this);
        dynamicLogin.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        dropDown.setOnClickListener(this);
    }

    /**
     * The dropdown that is currently open. It is null when none is showing, and popDismiss resets
     * it.
     */
    private PopupWindow popWindow = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the number, which also runs watcherPhoneNum, and hides both state icons and
            // the error hint.
            case R.id.iv_phonenum_state:
                phoneNum.setText("");
                phonNumState.setVisibility(View.GONE);
                phonNumState2.setVisibility(View.GONE);
                phoneNumAlt.setVisibility(View.GONE);
                phoneNumAltLine.setVisibility(View.GONE);
                break;
            // Builds a new popup on every tap. It is anchored under v_anchor and lists
            // loginDateFromSP through Myadapter.
            case R.id.iv_dropdown:
                dropDown.setImageResource(R.drawable.login_arrows_up);
                View contentView = View.inflate(this, R.layout.item_login_pop, null);
                View anchor = findViewById(R.id.v_anchor);
                // Making the content view focusable lets it receive the back key handled below.
                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);
                // Touches that reach the root content view close the popup and are consumed.
                contentView.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popDismiss();
                        return true;
                    }
                });
                contentView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popDismiss();
                            return true;
                        }
                        return false;
                    }
                });
                ListView lv = (ListView) contentView.findViewById(R.id.lv);
                // Divider height is 2 dp converted to pixels for this screen's density.
                lv.setDividerHeight(MyUtil.dip2px(this, 2));
                popWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                popWindow.setFocusable(true);
                popWindow.setTouchable(true);
                // Outside touches dismiss the window itself. The activity's onTouchEvent also
                // calls popDismiss so the arrow icon is reset.
                popWindow.setOutsideTouchable(true);
                popWindow.showAsDropDown(anchor);
                Myadapter adapter = new Myadapter();
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        phoneNum.setText(loginDateFromSP.get(position).getPhone());
                        password.setText(loginDateFromSP.get(position).getPwd());
                        dropDown.setImageResource(R.drawable.login_arrows_down);
                        if (TextUtils.isEmpty(loginDateFromSP.get(position).getPwd())) {
                            rememberPwdBtn.setBackgroundResource(R.drawable.login_rememberpwd1);
                            isRememberPhoneInfo = false;
                            pwdIsRemember = false;
                        } else {
                            rememberPwdBtn.setBackgroundResource(R.drawable.login_rememberpwd2);
                            isRememberPhoneInfo = true;
                            pwdIsRemember = true;
                        }
                        popDismiss();
                    }
                });
                break;
            // Empties the password, which runs watcherPwd, and hides its clear icon and hint.
            case R.id.iv_pwd_state:
                password.setText("");
                passworState.setVisibility(View.GONE);
                pwdAlt.setVisibility(View.GONE);
                pwdAltLine.setVisibility(View.GONE);
                break;
            case R.id.btn_login:
                // verifyPhoneEt shows its own toast and returns false when the number is empty or
                // rejected.
                boolean nextPhone = verifyPhoneEt(phoneNum.getText().toString().trim());
                if (nextPhone) {
                    String pwd = password.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(LoginActivity.this,
                                "\u8bf7\u8f93\u5165\u670d\u52a1\u5bc6\u7801",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // verifyPwd reads both fields untrimmed, even though these checks use
                        // trimmed text.
                        verifyPwd();
                    }
                }

                break;
            case R.id.tv_havetrouble:
                startActivity(new Intent(this, LoginHelpActivity.class));
                break;
            case R.id.tv_ignorelogin:
                // Closes the login screen and opens NewMyActivity without logging in.
                finish();
                startActivity(new Intent(this, NewMyActivity.class));
                break;

            case R.id.tv_hiddenpwd:
                // While hidden, the field switches to the phone input type so the digits show;
                // otherwise it goes back to the numeric password type. The label shows the next
                // action.
                if (pwdIsHidden) {
                    password.setInputType(InputType.TYPE_CLASS_PHONE);
                    hiddenPwd.setText("隐藏密码");
                } else {
                    password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    hiddenPwd.setText("显示密码");
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
                }
                // Moves the caret to the length of the trimmed text after the input type changes.
                password.setSelection(password.getText().toString().trim().length());
                // Flips pwdIsHidden so the next click takes the other branch.
                pwdIsHidden = !pwdIsHidden ? true : false;
                break;
            case R.id.btn_remberpwd:
            case R.id.tv_remberpwd:
                // If remember is on, one click turns it off at once. If it is off, the dialog asks
                // first.
                if (pwdIsRemember) {
                    rememberPwdBtn.setBackgroundResource(R.drawable.login_rememberpwd1);
                    isRememberPhoneInfo = false;
                } else {
                    showRememberPwdDialog();
                }
                // show() does not block, so this flip sets pwdIsRemember to true while the dialog
                // is still open; Cancel sets it back to false.
                pwdIsRemember = !pwdIsRemember ? true : false;
                break;
            case R.id.tv_forgetpwd:
                showForgotPwdDialog();
                break;
            case R.id.tv_dynamiclogin:
                // Passes the current field text, even if empty, as "telInput" so
                // DynamicLoginActivity can pre-fill it.
                finish();
                Intent intent = new Intent(LoginActivity.this, DynamicLoginActivity.class);
                if (phoneNum != null) {
                    telShuruL = phoneNum.getText().toString();
                }
                intent.putExtra("telInput", telShuruL);
                startActivity(new Intent(intent));
                break;
            default:
                break;
        }

    }

    /**
     * Resets the arrow to "down" even when no popup is showing, so any call leaves the icon
     * consistent.
     */
    private void popDismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
        dropDown.setImageResource(R.drawable.login_arrows_down);

    }

    /**
     * Reads loginDateFromSP live. getItem and getItemId return placeholders because the item click
     * and the delete index the list by position directly.
     */
    private class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return loginDateFromSP.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            // Inflates a row only when no recycled view is given, and caches its child views in a
            // ViewHolder tag for reuse.
            if (convertView == null) {
                view = View.inflate(LoginActivity.this, R.layout.item_login_listview, null);
                vh = new ViewHolder();
                vh.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
                vh.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            vh.tvPhone.setText(loginDateFromSP.get(position).getPhone());
            // A new listener is bound on every getView, capturing this row's position.
            vh.ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginDateFromSP.contains(loginDateFromSP.get(position))) {
                        // Removes the entry at this position from the in-memory list, then
                        // persists the whole list.
                        loginDateFromSP.remove(loginDateFromSP.get(position));
                        SharedPreferencesUtil.setLoginData2SP(loginDateFromSP);

                    }
                    // When the last entry is deleted the dropdown arrow is hidden. The popup is
                    // closed in either case, so the next open rebuilds the list.
                    if (loginDateFromSP.size() <= 0) {
                        dropDown.setVisibility(View.GONE);
                    } else {
                        dropDown.setImageResource(R.drawable.login_arrows_down);
                    }
                    popDismiss();
                }
            });
            return view;
        }
    }

    private class ViewHolder {
        TextView tvPhone;
        ImageView ivDelete;
    }

    private void showRememberPwdDialog() {
        // OK sets isRememberPhoneInfo only, because the caller in onClick has already flipped
        // pwdIsRemember to true. Cancel clears both flags.
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog_buy);
        dialog.setContentView(R.layout.dialog_isremberpwd);
        final TextView cancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView okBtn = (TextView) dialog.findViewById(R.id.tv_ok);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rememberPwdBtn.setBackgroundResource(R.drawable.login_rememberpwd1);
                isRememberPhoneInfo = false;
                pwdIsRemember = false;
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rememberPwdBtn.setBackgroundResource(R.drawable.login_rememberpwd2);
                isRememberPhoneInfo = true;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showForgotPwdDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog_buy);
        dialog.setContentView(R.layout.dialog_forgotpwd);
        final TextView cancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView okBtn = (TextView) dialog.findViewById(R.id.tv_ok);
        // This local dialog view shadows the dynamicLogin field of the activity.
        TextView dynamicLogin = (TextView) dialog.findViewById(R.id.tv_dynamiclogin);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends a fixed text to a fixed number with the default SmsManager. The sent and
                // delivery intents are null, so no result is reported back.
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage("10086", null, "CZMM", null, null);
                dialog.dismiss();
            }
        });
        dynamicLogin.setOnClickListener(new OnClickListener() {

            // Does the same as the tv_dynamiclogin click, but closes the dialog first.
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(LoginActivity.this, DynamicLoginActivity.class);
                if (phoneNum != null) {
                    telShuruL = phoneNum.getText().toString();
                }
                intent.putExtra("telInput", telShuruL);
                finish();
                startActivity(new Intent(intent));
            }
        });
        dialog.show();
    }

    private TextWatcher watcherPhoneNum = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Any change to the number clears the remember state, since a saved password belongs to
        // one number. With 7 characters such as "1380013", the clear icon shows and login is
        // disabled. With 11 characters, the check mark shows and login is enabled only if the
        // password is 6 to 8 characters. When empty or longer than 11, both icons hide and login
        // is disabled.
        @Override
        public void afterTextChanged(Editable s) {
            rememberPwdBtn.setBackgroundResource(R.drawable.login_rememberpwd1);
            isRememberPhoneInfo = false;
            pwdIsRemember = false;
            String phoneNumStr = phoneNum.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNumStr) && phoneNumStr.length() < 11) {
                phonNumState.setVisibility(View.VISIBLE);
                phonNumState2.setVisibility(View.GONE);
                loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);
                loginBtn.setEnabled(false);
            } else if (phoneNumStr.length() == 11 && isMobilePhonNum(phoneNumStr)) {
                phonNumState.setVisibility(View.GONE);
                phonNumState2.setVisibility(View.VISIBLE);

                String pwdStr = password.getText().toString().trim();
                // Same 6-to-8 length rule as watcherPwd, so the login button state matches
                // whichever field changed last.
                if (pwdStr.length() != 6 && pwdStr.length() != 7 && pwdStr.length() != 8) {
                    loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setBackgroundResource(R.drawable.login_btn_bg2);
                    loginBtn.setEnabled(true);
                }
            } else {
                phonNumState.setVisibility(View.GONE);
                phonNumState2.setVisibility(View.GONE);
                loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);
                loginBtn.setEnabled(false);
            }
        }
    };

    private TextWatcher watcherPwd = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Login is enabled only for a 6-to-8 character password together with an 11-character
            // number. For "12345" the button is disabled and the clear icon is shown. For a valid
            // pair the clear icon hides.
            String pwdStr = password.getText().toString().trim();
            String phoneNumStr = phoneNum.getText().toString().trim();
            if (!TextUtils.isEmpty(pwdStr)) {
                passworState.setVisibility(View.VISIBLE);
            }

            if ((pwdStr.length() == 6 || pwdStr.length() == 7 || pwdStr.length() == 8)
                    && phoneNumStr.length() == 11 && isMobilePhonNum(phoneNumStr)) {
                passworState.setVisibility(View.GONE);
                loginBtn.setBackgroundResource(R.drawable.login_btn_bg2);
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setBackgroundResource(R.drawable.login_btn_bg1);
                loginBtn.setEnabled(false);
                // The else branch shows the clear icon even when the password is empty.
                passworState.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phonenum:

                // Checks run only when the field loses focus; regaining focus hides the hint. A
                // number longer than 11 matches no branch, so no hint appears.
                if (!hasFocus) {
                    String phoneNumStr = phoneNum.getText().toString().trim();
                    if (phoneNumStr.length() < 11) {
                        phoneNumAlt.setVisibility(View.VISIBLE);
                        phoneNumAltLine.setVisibility(View.VISIBLE);
                        phoneNumAlt.setText("输入的号码格式错误");
                    } else if (phoneNumStr.length() == 11 && !isMobilePhonNum(phoneNumStr)) {
                        phoneNumAlt.setVisibility(View.VISIBLE);
                        phoneNumAlt.setText("请输入正确的移动手机号码");
                        phoneNumAltLine.setVisibility(View.VISIBLE);
                    } else if (phoneNumStr.length() == 11 && isMobilePhonNum(phoneNumStr)) {
                        phonNumState.setVisibility(View.GONE);
                        phonNumState2.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneNumAlt.setVisibility(View.GONE);
                    phoneNumAltLine.setVisibility(View.GONE);
                }

                break;
            case R.id.et_pwd:
                String pwdStr = password.getText().toString().trim();
                if (!hasFocus) {
                    // On blur, a trimmed length outside 6 to 8 shows the hint. For example, 5 or 9
                    // characters show it, and 6 hides it.
                    if (pwdStr.length() < 6 || pwdStr.length() > 8) {
                        pwdAlt.setVisibility(View.VISIBLE);
                        pwdAlt.setText("请输入6到8位服务密码");
                        pwdAltLine.setVisibility(View.VISIBLE);
                    } else {
                        pwdAlt.setVisibility(View.GONE);
                        pwdAltLine.setVisibility(View.GONE);
                    }
                } else {
                    pwdAlt.setVisibility(View.GONE);
                    pwdAltLine.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the number, the password under the key "randomNum", the device IP, pwdType, a fixed
     * channel id and the app channel name. The handler receives a loading text to display.
     */
    private void verifyPwd() {
        // Concatenating with "" turns the Editable into a String without trimming.
        final String phoneNumber = "" + phoneNum.getText();
        final String randomNum = "" + password.getText();
        String clientIp = DeviceUtil.getPhoneIp();
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("randomNum", randomNum);
        params.put("ClientIP", clientIp);
        params.put("pwdType", "0" + pwdType);
        params.put("channelID", "10002");
        params.put("appStoreId", MyUtil.getChannelName(this, "prob_app_channel"));

        Http.post("/front/hn/login!checkRandomNumber", params, new MyTextAsyncResponseHandler(this, "登录中...") {
            @Override
            public void onSuccess(String content) {
                Log.i(TAG, "verifyCode success-->" + content);
                System.out.println("verifyCode success-->" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // A response with returnCode takes this branch only; "1" shows a toast and any
                    // other value does nothing. Otherwise status decides success.
                    if (object.has("returnCode")) {
                        String returnCode = object.getString("returnCode");
                        if ("1".equals(returnCode)) {
                            Toast.makeText(LoginActivity.this, "请输入正确的移动手机号码", Toast.LENGTH_SHORT).show();
                        }

                    } else if (object.has("status")) {
                        int flag = object.getInt("status");
                        String message = object.getString("message");
                        if (0 == flag) {
                            // On success, the order is: save the number and login state, the
                            // province, then the account list. After that it opens the next
                            // screen, registers the number and province with OTSEngine, and
                            // finishes this screen.
                            LoginActivity.this.provinceCode = object.getString("province");
                            writeLoginInfoPrefer(phoneNumber);
                            writeProvinceCodePrefer(provinceCode);

                            writeLoginToLocal(new LoginInfo(phoneNumber, randomNum));
                            Intent intent = new Intent(LoginActivity.this, NewMyActivity.class);
                            startActivity(intent);
                            OTSRegister otss = new OTSRegister();
                            otss.setPhoneNum(phoneNumber);
                            otss.setProvince(provinceCode);
                            OTSEngine.registerCTP(otss, null);
                            finish();
                        } else {
                            // Any nonzero status shows the server's own message text.
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, so the user sees no feedback.
                    e.printStackTrace();
                }
            }
        });
    }

    // 把成功登陆的手机号，信息写入本地添加List<LoginInfo>集合
    protected void writeLoginToLocal(LoginInfo info) {
        // The password is blanked first unless remember is on. A matching phone and password sets
        // NoSame and writes nothing. A matching phone with a different password removes the old
        // entry. For example, saved {p, ""} plus a remembered {p, "123456"} drops the old entry
        // and appends the new one at the end. An unknown phone is simply appended and saved. The
        // loop relies on saved entries having non-null phone and password.
        boolean NoSame = false;
        boolean isChange = false;
        if (!isRememberPhoneInfo) {
            info.setPwd("");
        }
        LoginInfo remove = null;

        for (LoginInfo loginInfo : loginDateFromSP) {
            if (loginInfo.getPhone().equals(info.getPhone())) {
                if (loginInfo.getPwd().equals(info.getPwd())) {
                    NoSame = true;
                    break;
                } else {
                    isChange = true;
                    remove = loginInfo;
                    break;
                }
            }
        }
        if (isChange) {
            loginDateFromSP.remove(remove);

        }
        if (!NoSame) {
            if (!isRememberPhoneInfo) {
                info.setPwd("");
            }
            loginDateFromSP.add(info);
            SharedPreferencesUtil.setLoginData2SP(loginDateFromSP);
        }
    }

    /**
     * 把登陆成功的归属地信息写入sp本地储存
     * 
     * @param provinceCode
     */
    private void writeProvinceCodePrefer(String provinceCode) {
        SharedPreferencesUtil.setProvinceCode(provinceCode);
    }

    /**
     * 将登陆成功的手机号写入sp,并记录登录状态
     * 
     * @param loginTel
     */

    private void writeLoginInfoPrefer(String loginTel) {
        SharedPreferencesUtil.setPhoneNumber(loginTel);
        SharedPreferencesUtil.setIsLoginState(true);
    }

    /**
     * 验证账号信息
     **/
    private boolean verifyPhoneEt(String loginTel) {
        // Returns true only for a non-empty number that AppUtil.Form.isTelephone accepts; each
        // failure shows its own toast.
        if (TextUtils.isEmpty(loginTel)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (!AppUtil.Form.isTelephone(loginTel)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private boolean isMobilePhonNum(String phoneNumStr) {
        return true;
    }

    /**
     * Forwards resume to UEProbAgent, paired with the onPause call below.
     */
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

    /**
     * Touches that no child view consumes close the dropdown and reset its arrow before the
     * default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        popDismiss();
        return super.onTouchEvent(event);
    }

}
