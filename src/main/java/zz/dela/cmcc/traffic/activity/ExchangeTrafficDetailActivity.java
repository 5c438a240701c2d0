/*
 * Shows one gift from the ExchangeTrafficModel in the launching Intent, with the user's points
 * from the "JiFen" extra, and lets the user redeem it by SMS. onCreate sends users who are not
 * logged in to LoginActivity and finishes. Otherwise it inflates the layout, then calls initView,
 * getIntegralDate and setListener in that order, because each step uses fields the step before it
 * sets. getIntegralDate decides isCanExchange once, and the click handler reads that flag together
 * with currentPoint and name. Redeeming only opens the messaging app with recipient and body
 * filled in, so the user still sends the message.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.ExchangeTrafficModel;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class ExchangeTrafficDetailActivity extends BaseActivity {

    /**
     * Key of the Intent extra that carries the user's current points as a String; the second
     * detail activity reads the same key.
     */
    public static final String Bundle_JiFen = "JiFen";
    private TextView integral_traffic_info, integral_traffic_name,
            integral_traffic_msn, integral_traffic_des,
            integral_traffic_integral, integral_traffic_sjll;
    private ImageView integral_traffic_packge;
    /**
     * Points as the string from the extra, or "0" when the extra is absent; getIntegralDate parses
     * it and the listener tests it for emptiness.
     */
    private String currentPoint;
    private ImageView send_msn_btn;
    /**
     * Product name kept so the confirmation dialog can quote it after getIntegralDate has run.
     */
    private String name;
    /**
     * Gift model read from the "ExchangeTrafficModel" extra; getIntegralDate calls its getters
     * directly, so the launching Intent must carry it.
     */
    ExchangeTrafficModel etm;
    private TextView tvCurrentPoint;
    private LinearLayout ll_title;
    private TextView tvPrice;
    private TextView tvSjllB;
    private TextView tvDuihua;
    /**
     * True only when both point strings parse and the user's points reach the gift's POINT; set
     * once per creation in getIntegralDate.
     */
    private boolean isCanExchange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored login state the detail screen is never built, and the user lands on
        // LoginActivity instead.
        if (!SharedPreferencesUtil.getIsLoginState()) {

            startActivity(new Intent(ExchangeTrafficDetailActivity.this, LoginActivity.class));
            finish();

        } else {
            setTitle("礼品详情");
            setTitleBackVisible(View.VISIBLE);
            setContentView(R.layout.activity_jf_details2);
            initView();
            getIntegralDate();
            setListener();
        }
    }

    /**
     * Must run before getIntegralDate, which writes into these views; the ids come from
     * activity_jf_details2, the layout the second detail activity also inflates.
     */
    private void initView() {

        integral_traffic_sjll = (TextView) this.findViewById(R.id.tv_sjll);
        integral_traffic_name = (TextView) this.findViewById(R.id.tv_name);
        integral_traffic_integral = (TextView) this
                .findViewById(R.id.integral_traffic_integral);
        // The redeem control is an ImageView found by the id tv_bills_total; getIntegralDate swaps
        // its image when the gift cannot be exchanged.
        send_msn_btn = (ImageView) this.findViewById(R.id.tv_bills_total);
        integral_traffic_info = (TextView) this
                .findViewById(R.id.integral_traffic_info);
        tvCurrentPoint = (TextView) this.findViewById(R.id.exchange_tv_point);
        tvPrice = (TextView) this.findViewById(R.id.tv_price);
        tvSjllB = (TextView) this.findViewById(R.id.tv_sjllb);
        tvDuihua = (TextView) this.findViewById(R.id.tv_duihua);

        ll_title = (LinearLayout) this.findViewById(R.id.ll_title);
    }

    private void getIntegralDate() {
        Intent intent = getIntent();
        etm = (ExchangeTrafficModel) intent.getSerializableExtra("ExchangeTrafficModel");
        // Layout variant from the caller, 0 when absent; it decides below whether the title row
        // and the price are shown.
        int type = intent.getIntExtra("type", 0);
        System.out.println("ExchangeTrafficModel::::" + etm);
        // A missing extra gives "0", which parses to 0, so any gift with a positive POINT then
        // counts as not exchangeable.
        if (intent != null && intent.hasExtra(Bundle_JiFen)) {
            currentPoint = getIntent().getStringExtra(Bundle_JiFen);
        } else {
            currentPoint = "0";
        }

        Log.i("integral_traffic_des", "" + integral_traffic_des);
        Log.i("etm.getPRODUCT_NAME()", "" + etm.getPRODUCT_NAME());
        name = etm.getPRODUCT_NAME();
        // Both strings go through Integer.parseInt, and an empty or non-numeric value means the gift
        // cannot be exchanged. For example, 500 points against POINT "300" gives true, and equal
        // values also pass.
        try {
            isCanExchange = Integer.parseInt(currentPoint) >= Integer.parseInt(etm.getPOINT()) ? true : false;
        } catch (NumberFormatException e) {
            isCanExchange = false;
        }
        // The gray colours and the unused-state image only change the look; the control stays
        // clickable and a tap then shows the low-points toast.
        if (!isCanExchange) {
            ColorStateList csl = getResources().getColorStateList(R.color.gray);
            tvDuihua.setTextColor(csl);
            integral_traffic_integral.setTextColor(csl);
            send_msn_btn.setImageResource(R.drawable.empty_circle_bg_unuse);
        }
        integral_traffic_integral.setText("所需积分:" + etm.getPOINT());
        integral_traffic_info.setText(etm.getDESC());
        tvSjllB.setText(name);
        tvCurrentPoint.setText(currentPoint);
        tvPrice.setText("￥" + etm.getPRICE());
        // The strike-through flag is added to the paint's existing flags, so the original
        // price is drawn struck through.
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Type 0 shows the title row and price, 1 hides the title row but keeps the price, 2 hides
        // both; any other value leaves the title row as the layout sets it and shows the price.
        if (type == 0) {
            ll_title.setVisibility(View.VISIBLE);
        } else if (type == 1 || type == 2) {
            ll_title.setVisibility(View.GONE);
        }
        if (type == 2) {
            tvPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after getIntegralDate, since the handler depends on isCanExchange, name and etm
     * being set there.
     */
    private void setListener() {
        send_msn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("1111111");
                // An empty points string makes a tap do nothing at all, neither dialog nor toast.
                if (!TextUtils.isEmpty(currentPoint)) {
                    if (isCanExchange) {
                        System.out.println("33333333");
                        DialogUtil.getConfirmDialog2(ExchangeTrafficDetailActivity.this, "温馨提示", null, null,
                                " 您选择兑换" + ExchangeTrafficDetailActivity.this.name + ",我们将通过发送免费短信的方式为您兑换", "以后再说", "确认兑换", null, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        System.out.println("444444");
                                        // Confirming does nothing when the model or its SMS_CODE
                                        // is null.
                                        if (etm != null && etm.getSMS_CODE() != null) {
                                            Intent _Intent = new Intent();
                                            // The smsto URI makes SMS_CODE the recipient and
                                            // sms_body fills in EXCHANGE_CODE; ACTION_SENDTO opens
                                            // the messaging app for the user to send it.
                                            Uri uri = Uri.parse("smsto:"
                                                    + etm.getSMS_CODE());
                                            Intent it = new Intent(
                                                    Intent.ACTION_SENDTO, uri);
                                            it.putExtra("sms_body",
                                                    etm.getEXCHANGE_CODE());
                                            startActivity(it);
                                        }
                                    }
                                }).show();
                    } else {
                        System.out.println("222222");
                        Toast.makeText(ExchangeTrafficDetailActivity.this, "积分不足，不能兑换", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume and pause is reported to UEProbAgent, so the two calls stay paired over the
        // activity's visible time.
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }
}
