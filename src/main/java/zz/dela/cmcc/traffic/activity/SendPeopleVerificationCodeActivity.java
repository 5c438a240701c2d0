/*
 * Lets the user enter an SMS code for a relative, check it with the server and then save that
 * relative. It works like the service-password screen but sends pwdType "02" and shows the
 * server's own message on failure. A 60-second countdown on the resend button starts in onCreate
 * without sending a code from this screen. When the countdown ends, the button reads 重新获取 and is
 * enabled. A click on it then posts the relative's number with the device IMSI and IMEI to
 * register, and the countdown restarts unless the reply's bean state is "1". The shared timer and
 * timerCount are written by startTimer and stopTimer, and onDestroy cancels the timer.
 */
package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.AddFamilyUsersBean;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.DeviceUtil;

/**
 * 通过验证短信验证码的方式设置亲密信息
 * <p>
 * 被访问方输入验证码
 */
public class SendPeopleVerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText code_et;
    private Button ok_btn;
    private Button resend_btn;
    private String relative_phone;      //亲密的手机号码
    private String relative_name;       //亲密的姓名
    private String relative_label_index;    //亲密的标签下标

    /**
     * This is null while no countdown runs. stopTimer sets it back to null so that the next
     * startTimer builds a new Timer, because a cancelled java.util.Timer rejects further schedule
     * calls.
     */
    private Timer timer;
    /**
     * This counts the ticks of the current countdown. It is only changed on the UI thread and is
     * reset to 0 by stopTimer.
     */
    private int timerCount = 0;

    String testJson = "{\"busiCode\":null,\"opId\":null,\"phone\":null," +
            "\"returnCode\":\"0\",\"returnMessage\":null,\"bean\":{\"state\":\"0\"},\"beans\":[]}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入验证码");
        setTitleBackVisible(View.VISIBLE);
        setContentView(R.layout.activity_send_peo_verify_code);
        relative_phone = getIntent().getStringExtra("phone");
        relative_name = getIntent().getStringExtra("name");
        relative_label_index = getIntent().getStringExtra("labelIndex");
        initView();
        setListener();
        // The countdown starts as soon as the screen opens, so resend is blocked for the first 60
        // seconds.
        startTimer();
    }

    private void initView() {
        code_et = (EditText) findViewById(R.id.code_et);
        resend_btn = (Button) findViewById(R.id.resend_btn);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        // The button starts disabled with the full count, which matches what the first tick shows
        // straight away.
        resend_btn.setEnabled(false);
        resend_btn.setText("60秒");
    }

    private void setListener() {
        resend_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // The task runs on the Timer's own thread, so every view change and every change to
        // timerCount is posted to the UI thread.
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        // Trace: the first tick at 0 ms shows 60秒 and makes the count 1. The tick
                        // with count 59 shows 1秒 and makes it 60. The next tick, about 60 seconds
                        // after start, stops the timer and offers 重新获取.
                        if (timerCount == 60) {
                            stopTimer();
                            resend_btn.setText("重新获取");
                            resend_btn.setEnabled(true);
                        } else {
                            resend_btn.setEnabled(false);
                            // With timerCount at 0 this shows 60秒, and with 59 it shows 1秒.
                            resend_btn.setText(60 - timerCount + "秒");
                            timerCount++;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Resetting here means every restarted countdown begins again at 60秒.
            timerCount = 0;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == resend_btn.getId()) {
            // The resend click only acts once the countdown has ended and set this label. During
            // the countdown the button is also disabled.
            if (resend_btn.getText().equals("重新获取")) {
                // 重新发送验证码
                sendVerifyCode(relative_phone);
            }
        } else if (id == ok_btn.getId()) {
            String code = code_et.getText().toString();
            // Only the empty check happens here; verifyCode reads the field again instead of
            // taking this value.
            if (!TextUtils.isEmpty(code)) {
                verifyCode();
            } else {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 验证验证码
     */
    private void verifyCode() {
        String code = code_et.getText().toString();
        String ip = DeviceUtil.getPhoneIp();

        RequestParams params = new RequestParams();
        params.put("phoneNumber", relative_phone);
        params.put("randomNum", code);
        params.put("ClientIP", ip);
        params.put("pwdType", "02");
        // The same endpoint with pwdType "01" checks a service password on
        // RelativeVerifyServiceCodeActivity.
        params.put("channelID", "10002");
        Http.post("/front/hn/login!checkRandomNumber", params, new MyTextAsyncResponseHandler(this, "正在验证...") {
            @Override
            public void onSuccess(String s) {
                System.out.println("verifyCode success" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("status")) {
                        int status = json.getInt("status");
                        // message is read before status is tested. A reply without it throws into
                        // the catch below, so nothing is committed even when status is 0.
                        String msg = json.getString("message");
                        if (status == 0) {
                            // 验证成功
                            String province = json.getString("province");
                            commitRelativeInfo();
                        } else {
                            // Unlike the service-password screen, this shows the server's message
                            // text for any status other than 0.
                            Toast.makeText(SendPeopleVerificationCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, so the user sees nothing and can press OK
                    // again.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 把亲密信息提交到服务器
     */
    private void commitRelativeInfo() {
        String code = code_et.getText().toString();
        RequestParams params = new RequestParams();
        // mPhoneNumber is not declared in this class, so it comes from BaseActivity. The entered
        // SMS code is sent as member_pass.
        params.put("master_phone_number", mPhoneNumber);
        params.put("member_phone_number", relative_phone);
        params.put("member_pass", code);
        params.put("member_role_name", relative_name);
        params.put("ext1", relative_label_index);
        params.put("state", "0");

        Http.post("/front/hn/busi!saveFamilyUsers", params, new MyTextAsyncResponseHandler(this, "正在添加亲密...") {
            @Override
            public void onSuccess(String s) {
                AddFamilyUsersBean bean = null;
                try {
                    bean = new Gson().fromJson(s, AddFamilyUsersBean.class);
                } catch (Exception e) {
                    // If Gson throws, bean stays null and no toast appears.
                    bean = null;
                    e.printStackTrace();
                }
                if (bean != null) {
                    // A missing nested bean or state shows the return message. The screen closes
                    // only on state 0.
                    if (bean.getBean() != null && "0".equals(bean.getBean().getState())) {
                        Toast.makeText(SendPeopleVerificationCodeActivity.this, "亲密添加成功", Toast.LENGTH_SHORT).show();
                        SendPeopleVerificationCodeActivity.this.finish();
                    } else {
                        Toast.makeText(SendPeopleVerificationCodeActivity.this, bean.getReturnMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 给亲密发送验证码
     */
    private void sendVerifyCode(String phoneNumber) {
        // Both device identifiers come from DeviceUtil for this device and are sent with the
        // relative's number.
        String imsi = DeviceUtil.getSimImsi(this);
        String imei = DeviceUtil.getSimImei(this);
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("imsi", imsi);
        params.put("imei", imei);
        params.put("ext2", "371");
        params.put("ext3", "4G");
        Http.post("/front/hn/login!register", params, new MyTextAsyncResponseHandler(this, "正在发送验证码") {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A reply without bean, or a bean without state, shows no toast and does not
                    // restart the countdown, so the button stays enabled with 重新获取.
                    if (json.has("bean")) {
                        JSONObject obj = json.getJSONObject("bean");
                        if (obj.has("state")) {
                            // Only "1" counts as failure, and the button stays enabled for another
                            // try. Any other state counts as success.
                            if (obj.getString("state").equals("1")) {
                                Toast.makeText(SendPeopleVerificationCodeActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                            } else {
                                // 发送成功
                                Toast.makeText(SendPeopleVerificationCodeActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                // The timer was stopped when the previous countdown ended, so this
                                // creates a new Timer and starts again at 60秒.
                                startTimer();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled before the activity goes away, so no further ticks post updates
        // to its views.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume and pause is forwarded to UEProbAgent after the framework call.
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }
}
