/*
 * Shows the detail of one traffic package (title, level and description taken from the launching
 * Intent) and lets the user order it. onCreate reads the Bundle_Key_Type extra and stores the
 * result in type. initView uses type to pick the colors and background, and the order button uses
 * it to choose how to order. For province 531 with 加油包, or 791/891 with 可选包, the button opens an
 * SMS composer prefilled with the bossCode. Otherwise it shows a confirmation dialog whose confirm
 * button calls buyTraffic, which posts the order and shows the server's reply through
 * showOrderDialog.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.DialogUtil;

public class TrafficRefueBoActivityDetail extends BaseActivity {
    private TextView tv_jiayou_detail_title = null;// 加油包标题
    private TextView tv_jiayou_detail_content = null;// 加油包内容
    private TextView tv_jiayou_detail_text = null;// 加油包描述
    private Button btn_jiayou_order = null;// 加油包订购
    private LinearLayout mLinearLayout_Bg;
    private String title = null;
    private String content = null;
    private String traffic = null;
    private String bossCode = null;
    /**
     * Holds Value_Type_JiaYou or Value_Type_KeXuan, or stays null when the extra is missing or has
     * any other value; a null type gets no typed title, colors or SMS branch, and ordering then
     * always goes through the confirmation dialog.
     */
    private String type;// 加油包还是可选包
    /**
     * Intent extra key and its two accepted values; callers must pass one of these exact strings
     * for the typed title, colors and SMS ordering to apply.
     */
    public static String Bundle_Key_Type = "Bundle_Key_Type";
    public static String Value_Type_JiaYou = "Value_Type_JiaYou";
    public static String Value_Type_KeXuan = "Value_Type_KeXuan";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackVisible(View.VISIBLE);
        setTitleColor(Color.parseColor("#1c86ee"));
        // setContentView must run before initView, because initView looks up its views in this
        // layout.
        setContentView(R.layout.activity_traffic_refue_bo_new_detail);
        if (getIntent().hasExtra(Bundle_Key_Type)) {
            if (Value_Type_JiaYou.equals(getIntent().getStringExtra(Bundle_Key_Type))) {// 加油包
                setTitle("流量加油包");
                type = Value_Type_JiaYou;
            } else if (Value_Type_KeXuan.equals(getIntent().getStringExtra(Bundle_Key_Type))) {// 可选包
                // mProvinceCode comes from BaseActivity; province 891 relabels the optional
                // package as a promotion here and gets its own background in initView.
                if (mProvinceCode != null && "891".equals(mProvinceCode)) {// 891 省份的可选包显示为流量促销包
                    setTitle("流量促销包");
                } else {
                    setTitle("流量可选包");
                }
                type = Value_Type_KeXuan;
            }
        }
        Intent intent = getIntent();
        // The extra keys do not match the field names: "traffic" fills title, "level" fills
        // content, and "description" fills the traffic field, which is shown as the description
        // text.
        title = intent.getStringExtra("traffic");
        content = intent.getStringExtra("level");
        bossCode = intent.getStringExtra("bossCode");
        traffic = intent.getStringExtra("description");
        initView();
    }

    private void initView() {
        mLinearLayout_Bg = (LinearLayout) findViewById(R.id.ActivityTrafficRefueBoDetail_LinearLayout_Bg);
        tv_jiayou_detail_title = (TextView) findViewById(R.id.text_jiayou_list_item_title);
        tv_jiayou_detail_content = (TextView) findViewById(R.id.text_jiayou_list_item_content);
        tv_jiayou_detail_text = (TextView) findViewById(R.id.tv_jiayou_detail);
        btn_jiayou_order = (Button) findViewById(R.id.btn_jiayou_order);
        if (Value_Type_JiaYou.equals(type)) {
            mLinearLayout_Bg.setBackgroundResource(R.drawable.refuel_selector);
            tv_jiayou_detail_title.setTextColor(Color.parseColor("#7da206"));
            tv_jiayou_detail_content.setTextColor(Color.parseColor("#7da206"));
        } else if (Value_Type_KeXuan.equals(type)) {
            if (mProvinceCode != null && "891".equals(mProvinceCode)) {// 促销包背景
                mLinearLayout_Bg.setBackgroundResource(R.drawable.refuel_selector_promotion);
            } else {// 可选包背景
                mLinearLayout_Bg.setBackgroundResource(R.drawable.refuel_selector_two);
            }
            tv_jiayou_detail_title.setTextColor(Color.parseColor("#0085d9"));
            tv_jiayou_detail_content.setTextColor(Color.parseColor("#0085d9"));
        }
        tv_jiayou_detail_title.setText(title);
        tv_jiayou_detail_content.setText(content);
        tv_jiayou_detail_text.setText(traffic);
        // Re-reads the bossCode extra into a final local so the click listener can capture it;
        // buyTraffic instead reads the field that onCreate filled from the same extra.
        final String bossCode = getIntent().getStringExtra("bossCode");
        Log.i("provinceCode", "省编码===" + mProvinceCode + "bossCode---->>" + bossCode);
        btn_jiayou_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Value_Type_JiaYou.equals(type)) {
                    // Returning after starting the SMS intent skips the confirmation dialog, so
                    // these provinces never reach buyTraffic. For example, type Value_Type_JiaYou
                    // with mProvinceCode "531" sends the bossCode as the SMS body, while with
                    // "791" the same package goes to the dialog.
                    if ("531".equals(mProvinceCode)) {// 531 省份的加油包通过短信发送业务代码到10086
                        Uri smsToUri = Uri.parse("smsto:10086");
                        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                        mIntent.putExtra("sms_body", bossCode);
                        startActivity(mIntent);
                        return;
                    }
                } else if (Value_Type_KeXuan.equals(type)) {// 可选包
                    if ("791".equals(mProvinceCode) || "891".equals(mProvinceCode)) {
                        // 791、891 省份的可选包通过短信发送业务代码到10086
                        Uri smsToUri = Uri.parse("smsto:10086");
                        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                        mIntent.putExtra("sms_body", bossCode);
                        startActivity(mIntent);
                        return;
                    }
                }
                // The dialog shows title, content and description; the cancel side gets a null
                // listener, so only the confirm button places the order.
                DialogUtil.getConfirmDialog2(TrafficRefueBoActivityDetail.this, "你选择购买：", title, content,
                        traffic, "取消", "确认购买", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyTraffic();
                            }
                        }).show();
            }
        });
    }


    /**
     * Sends the trimmed phone number and the bossCode (as productId) to the order endpoint; with
     * no stored phone number it only shows a not-logged-in toast and sends no request.
     */
    private void buyTraffic() {
        if (TextUtils.isEmpty(mPhoneNumber)) {
            Toast.makeText(this, "尚未登录，请返回登录", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("phoneNumber", mPhoneNumber.trim());
            params.put("productId", bossCode);
            Http.post("/front/hn/busi!dgjy", params, new MyTextAsyncResponseHandler(
                    TrafficRefueBoActivityDetail.this, "正在购买……") {

                @Override
                public void onStart() {
                    super.onStart();
                    // The button is disabled here and re-enabled in onFinish, so a second order
                    // cannot be started while one is in flight.
                    btn_jiayou_order.setEnabled(false);
                }

                @Override
                public void onSuccess(String content) {
                    Log.i("123000dingou", content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // getString and getInt throw JSONException when a key is absent, so a
                        // reply missing message or status ends in the generic failure dialog;
                        // status 0 means success, and any other value shows the server's message.
                        String message = object.getString("message");
                        int status = object.getInt("status");
                        if (status == 0) {
                            showOrderDialog("订购成功！", true);
                        } else {
                            showOrderDialog(message, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showOrderDialog("订购失败！", false);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    btn_jiayou_order.setEnabled(true);
                }
            });
        }
    }

    /**
     * 显示订购结果对话框
     * @param msg
     * @param flag
     */
    private void showOrderDialog(String msg, boolean flag) {
        // Appends the unsubscribe hint to msg and offers only a 返回 button with a null listener;
        // flag is not read, so success and failure dialogs differ only in their text.
        DialogUtil.getConfirmDialog2(TrafficRefueBoActivityDetail.this, "你选择购买的：", title, content, msg
                + "\n如需退订：请拨打10086", null, "返回", null,
                null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to UEProbAgent, paired with the onPause call below.
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }

}
