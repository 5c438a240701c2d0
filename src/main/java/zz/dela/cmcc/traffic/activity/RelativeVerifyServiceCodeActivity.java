/*
 * Lets the user enter a relative's service password, check it with the server and then save that
 * relative. The relative's phone, name and label index arrive as intent extras. A click on OK with
 * a non-empty entry calls verifyCode, which posts the password to checkRandomNumber. Only a JSON
 * reply with status 0 leads to commitRelativeInfo, which posts the same password and the
 * relative's details to saveFamilyUsers. That second reply is parsed with Gson, and a nested state
 * of "0" closes the screen. onResume and onPause report to UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.AddFamilyUsersBean;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.DeviceUtil;

/**
 * 通过验证服务密码的方式设置亲密信息
 * <p>
 * 被访问方输入服务密码
 */
public class RelativeVerifyServiceCodeActivity extends BaseActivity {
    private TextView relative_usertxt;
    private EditText code_et;
    private Button ok_btn;
    /**
     * These three extras are read once in onCreate. getStringExtra yields null for a missing key,
     * and a null is sent as is in both requests.
     */
    private String relative_phone;      //亲密的手机号码
    private String relative_name;       //亲密的姓名
    private String relative_label_index;    //亲密的标签下标

    String testJson = "{\"busiCode\":null,\"opId\":null,\"phone\":null," +
            "\"returnCode\":\"0\",\"returnMessage\":null,\"bean\":{\"state\":\"0\"},\"beans\":[]}";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入服务密码");
        setTitleBackVisible(View.VISIBLE);
        // The layout must be set before initView, because findViewById only finds views of the
        // inflated layout.
        setContentView(R.layout.activity_relative_verifyservicecode);
        relative_phone = getIntent().getStringExtra("phone");
        relative_name = getIntent().getStringExtra("name");
        // The extras are read before initView because the label text built there uses the name and
        // phone.
        relative_label_index = getIntent().getStringExtra("labelIndex");
        initView();
        // setListener runs after initView because it uses ok_btn, which initView assigns.
        setListener();
    }

    private void initView() {
        relative_usertxt = (TextView) findViewById(R.id.textView);
        code_et = (EditText) findViewById(R.id.code_et);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        relative_usertxt.setText(relative_name + "(" + relative_phone + ")" + "的服务密码");
    }

    private void setListener() {
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = code_et.getText().toString();
                // Only the empty check happens here; verifyCode reads the field again instead of
                // taking this value.
                if (!TextUtils.isEmpty(code)) {
                    verifyCode();
                } else {
                    Toast.makeText(RelativeVerifyServiceCodeActivity.this, "服务密码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void verifyCode() {
        String code = code_et.getText().toString();
        String ip = DeviceUtil.getPhoneIp();

        RequestParams params = new RequestParams();
        params.put("phoneNumber", relative_phone);
        params.put("randomNum", code);
        params.put("ClientIP", ip);
        // This screen sends "01" to the same endpoint where SendPeopleVerificationCodeActivity
        // sends "02".
        params.put("pwdType", "01");
        params.put("channelID", "10002");
        Http.post("/front/hn/login!checkRandomNumber", params, new MyTextAsyncResponseHandler(this, "正在验证...") {
            @Override
            public void onSuccess(String s) {
                System.out.println("verifyCode success" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    // A reply without status does nothing at all: no toast and no commit.
                    if (json.has("status")) {
                        int status = json.getInt("status");
                        // message is read before status is tested, so a reply with status 0 but no
                        // message throws here and never reaches commitRelativeInfo.
                        String msg = json.getString("message");
                        if (status == 0) {
                            // 验证成功
                            String province = json.getString("province");
                            commitRelativeInfo();
                        } else {
                            Toast.makeText(RelativeVerifyServiceCodeActivity.this, "您输入的服务密码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, so the user gets no message and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 把亲密信息提交到服务器
     */
    private void commitRelativeInfo() {
        // The password is read from the field again and sent as member_pass together with the
        // relative's number, name and label index.
        String code = code_et.getText().toString();
        RequestParams params = new RequestParams();
        // mPhoneNumber is not declared in this class, so it comes from BaseActivity.
        params.put("master_phone_number", mPhoneNumber);
        params.put("member_phone_number", relative_phone);
        params.put("member_pass", code);
        params.put("member_role_name", relative_name);
        params.put("ext1", relative_label_index);
        params.put("state", "0");

        Http.post("/front/hn/busi!saveFamilyUsers", params, new MyTextAsyncResponseHandler(this, "正在添加亲密...") {
            @Override
            public void onSuccess(String s) {
                // If Gson throws, bean stays null and nothing is shown to the user.
                AddFamilyUsersBean bean = null;
                try {
                    bean = new Gson().fromJson(s, AddFamilyUsersBean.class);
                } catch (Exception e) {
                    bean = null;
                    e.printStackTrace();
                }
                if (bean != null) {
                    // A missing nested bean or state shows the return message. The screen closes
                    // only on state 0.
                    if (bean.getBean() != null && "0".equals(bean.getBean().getState())) {
                        Toast.makeText(RelativeVerifyServiceCodeActivity.this, "亲密添加成功", Toast.LENGTH_SHORT).show();
                        RelativeVerifyServiceCodeActivity.this.finish();
                    } else {
                        Toast.makeText(RelativeVerifyServiceCodeActivity.this, bean.getReturnMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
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
