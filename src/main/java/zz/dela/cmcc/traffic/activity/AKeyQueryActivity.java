/*
 * Shows the plan-balance screen for a logged-in user. It displays the cached fee, balance and
 * points from shared preferences, a bill list built from the plan entries held by HomeFragment,
 * and a footer whose visibility depends on a server recommendation. onCreate redirects to
 * LoginActivity when the user is not logged in; otherwise it binds views, fills them and then
 * calls recommend. recommend sends the total and used traffic over HTTP, and its response handler
 * posts RECOMMEND_FLOW or NOT_RECOMMEND_FLOW to a Handler that shows or hides the footer. The
 * links and buttons open other activities, some with a type extra.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.BillListAdapter;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.fragment.HomeFragment;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.MySqliteHelper;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class AKeyQueryActivity extends BaseActivity implements View.OnClickListener, OnGetDataListener {
    /**
     * Message codes passed from the recommend response to the handler: 1 shows the footer and 2
     * hides it.
     */
    private static final int NOT_RECOMMEND_FLOW = 2;
    private static final int RECOMMEND_FLOW = 1;
    private BillListAdapter adapter;
    private GetDataUtil dataUtil;
    private MySqliteHelper helper;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.tv_charge)
    private TextView tv_charge;
    @ViewInject(R.id.exchange_traffic_btn)
    private TextView tv_exchange;
    @ViewInject(R.id.tv_integral)
    private TextView tv_integral;
    @ViewInject(R.id.ActivityKeyQuery_Month)
    private TextView tv_month;
    @ViewInject(R.id.my_order_btn)
    private TextView tv_my_bill;
    @ViewInject(R.id.list_bill)
    private ListView list_bill;
    @ViewInject(R.id.btn_more_business)
    private Button btn_more_business;
    @ViewInject(R.id.btn_change_card)
    private Button btn_change_card;
    @ViewInject(R.id.pay_records_btn)
    private Button btn_pay_record;
    /**
     * Assigned in onCreate rather than injected; the handler touches it once the recommend
     * response arrives.
     */
    private LinearLayout foot;
    private LinearLayout flowMealBtn;
    private LinearLayout flowPackageBtn;
    String phoneNumber = "";
    String yuan = "<font><small><small><small>元</small></small></small>";
    String fen = "<font><small><small><small>分</small></small></small>";
    /**
     * Created with the default constructor while the activity is built, so it is bound to that
     * thread's looper, normally the main one, where handleMessage may change views. Codes other
     * than the two defined ones are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECOMMEND_FLOW:
                    AKeyQueryActivity.this.foot.setVisibility(View.VISIBLE);
                    return;
                case NOT_RECOMMEND_FLOW:
                    AKeyQueryActivity.this.foot.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, the login screen is started and this one finishes; the
        // return skips all view setup, so no view field is used.
        if (!SharedPreferencesUtil.getIsLoginState()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setTitle("套餐余量");
        setTitleBackVisible(0);
        setContentView(R.layout.activity_key_query);
        // Injection must follow setContentView so the annotated fields can be found in the
        // inflated layout; setListener and the text setters below rely on those fields.
        ViewUtils.inject(this);
        this.dataUtil = new GetDataUtil(this);
        this.dataUtil.setOnGetDataListener(this);
        // The values come from locally stored preferences, not a fresh request, and Html.fromHtml
        // turns the formatted strings into styled text.
        this.tv_charge.setText(Html.fromHtml(DataFormatUtil.formatFee(SharedPreferencesUtil.getFeeCurrentMonth())));
        this.tv_balance.setText(Html.fromHtml(DataFormatUtil.formatFee(SharedPreferencesUtil.getFeeRemain())));
        this.tv_integral.setText(Html.fromHtml(DataFormatUtil.formatIntegral(SharedPreferencesUtil.getPoint())));
        setListener();
        setMonthText();
        this.helper = new MySqliteHelper(this);
        queryMealInfo();
        // foot is looked up before recommend runs, so the handler has a view to show or hide when
        // the response comes back.
        this.foot = (LinearLayout) findViewById(R.id.lt_foot_l);
        this.flowMealBtn = (LinearLayout) findViewById(R.id.btn_pay_flowmeal);
        this.flowPackageBtn = (LinearLayout) findViewById(R.id.btn_pay_flowpackage);
        this.flowMealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(AKeyQueryActivity.this, FourGChooseMealBySelfActivity.class);
                AKeyQueryActivity.this.startActivity(intent2);
            }
        });
        this.flowPackageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(AKeyQueryActivity.this, FlowSupplyActivity.class);
                AKeyQueryActivity.this.startActivity(intent2);
            }
        });
        recommend();
    }

    private void setListener() {
        this.tv_my_bill.setOnClickListener(this);
        this.tv_exchange.setOnClickListener(this);
        this.btn_more_business.setOnClickListener(this);
        this.btn_change_card.setOnClickListener(this);
        this.btn_pay_record.setOnClickListener(this);
    }

    private void setMonthText() {
        boolean isTime = SharedPreferencesUtil.getIsRealTimeGetFeeProvince();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int temp = month;
        // Without real-time fee data, the first day of a month still shows the previous month
        if (!isTime) {
            // For example, on day 1 of month 1 this shows 12, on day 1 of month 5 it shows 4, and
            // on any later day it shows the current month.
            if (day == 1) {
                if (month == 1) {
                    temp = 12;
                } else {
                    temp = month - 1;
                }
            } else {
                temp = month;
            }
        }
        this.tv_month.setText("以下是您" + temp + "月的套餐余量：");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are matched by comparing ids with the injected fields, so each branch depends on
        // its field having been injected.
        if (id == this.tv_my_bill.getId()) {
            Intent intent = new Intent(this, DetailsPhoneActivity.class);
            startActivity(intent);
        } else if (id == this.tv_exchange.getId()) {
            Intent intent2 = new Intent(this, IntegralToTrafficActivity.class);
            // The exchange link and the more-business button open the same activity and differ
            // only in the type extra they pass.
            intent2.putExtra("type", "integral");
            startActivity(intent2);
        } else if (id == this.btn_more_business.getId()) {
            Intent intent3 = new Intent(this, IntegralToTrafficActivity.class);
            intent3.putExtra("type", "more_business");
            startActivity(intent3);
        } else if (id == this.btn_change_card.getId()) {
        } else if (id == this.btn_pay_record.getId()) {
            Intent intent4 = new Intent(this, MobilePayActivity.class);
            startActivity(intent4);
        }
    }

    /**
     * Reads the static list HomeFragment keeps; when it is null or empty, nothing is shown and no
     * adapter is set.
     */
    private void queryMealInfo() {
        new ArrayList<>();
        List<EveryMealInfo> infoLists = HomeFragment.everyMealInfos;
        if (infoLists != null && infoLists.size() > 0) {
            Log.i("queryDb", infoLists.toString());
            List<EveryMealInfo> homeVoice = new ArrayList<>();
            List<EveryMealInfo> homeSms = new ArrayList<>();
            List<EveryMealInfo> homeTraffic = new ArrayList<>();
            List<EveryMealInfo> jiayinVoice = new ArrayList<>();
            List<EveryMealInfo> jiayinSms = new ArrayList<>();
            List<EveryMealInfo> jiayinTraffic = new ArrayList<>();
            // Group the entries by resource code so they are listed in code order
            for (int i = 0; i < infoLists.size(); i++) {
                EveryMealInfo info = infoLists.get(i);
                // A null resource code counts as 0 and is dropped. A code that is not a number
                // makes parseInt throw NumberFormatException, which this method does not catch.
                int type = Integer.parseInt(info.getResourceCode() == null ? "0" : info.getResourceCode());
                // Only codes 1 to 5 are kept. For example, codes 3, 1, 1 are listed as 1, 1, 3,
                // and entries with the same code keep their original order.
                if (1 == type) {
                    homeVoice.add(info);
                } else if (2 == type) {
                    homeSms.add(info);
                } else if (3 == type) {
                    homeTraffic.add(info);
                } else if (4 == type) {
                    jiayinVoice.add(info);
                } else if (5 == type) {
                    jiayinSms.add(info);
                }
            }
            List<EveryMealInfo> infoList = new ArrayList<>();
            infoList.addAll(homeVoice);
            infoList.addAll(homeSms);
            infoList.addAll(homeTraffic);
            infoList.addAll(jiayinVoice);
            infoList.addAll(jiayinSms);
            // The adapter is built only here, so the list reflects HomeFragment's data as it was
            // when onCreate ran.
            this.adapter = new BillListAdapter(this, infoList);
            this.list_bill.setAdapter(this.adapter);
        }
    }

    /**
     * All the GetDataUtil callbacks are empty, so nothing delivered through dataUtil changes this
     * screen.
     */
    @Override
    public void onGetDataStart() {
    }

    @Override
    public void onGetDataSuccess(String url, String content) {
    }

    @Override
    public void onGetDataFailure() {
    }

    @Override
    public void onGetDataFinish() {
    }

    public void recommend() {
        // the plan's traffic totals in bytes, as the home screen stores them
        long permonthLiuliang = SharedPreferencesUtil.getFlowTotal();
        long surplusLiuliang = SharedPreferencesUtil.getFlowRemain();
        // Used traffic is total minus remaining, so 1000 total and 300 remaining give 700.
        long yiyongLiuliang = permonthLiuliang - surplusLiuliang;
        String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
        // The request carries the trimmed number, the plan total and the used amount, each as a
        // decimal string.
        RequestParams requestParams = new RequestParams();
        requestParams.put("phoneNumber", phoneNumber.trim());
        requestParams.put("total", String.valueOf(permonthLiuliang));
        requestParams.put("used", String.valueOf(yiyongLiuliang));
        System.out.println("总流量------------" + String.valueOf(permonthLiuliang));
        System.out.println("已用流量------------" + String.valueOf(yiyongLiuliang));
        Http.get("/front/hn/busi!recommendFlow", requestParams, new MyTextAsyncResponseHandler(this, null) {
            @Override
            public void onSuccess(String content) {
                System.out.println("资费推荐之流量篇------------" + content);
                Message msg = Message.obtain();
                // Only returnCode 0 together with bean.result yes shows the footer. Every other
                // answer hides it, including malformed JSON or a missing key that makes getString
                // or getJSONObject throw.
                try {
                    JSONObject jObject = new JSONObject(content);
                    jObject.getString("returnMessage");
                    String returnCode = jObject.getString("returnCode");
                    // bean is read before returnCode is tested, so a reply without it ends in the
                    // catch block, which also hides the footer.
                    JSONObject jSONObject = jObject.getJSONObject("bean");
                    if (returnCode.equals("0")) {
                        String result = jSONObject.getString("result");
                        if (result.equals("yes")) {
                            msg.what = RECOMMEND_FLOW;
                            // sendEmptyMessage posts a new message that carries only msg.what; the
                            // obtained msg itself is not sent.
                            AKeyQueryActivity.this.handler.sendEmptyMessage(msg.what);
                        } else {
                            msg.what = NOT_RECOMMEND_FLOW;
                            AKeyQueryActivity.this.handler.sendEmptyMessage(msg.what);
                        }
                    } else {
                        msg.what = NOT_RECOMMEND_FLOW;
                        AKeyQueryActivity.this.handler.sendEmptyMessage(msg.what);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = NOT_RECOMMEND_FLOW;
                    AKeyQueryActivity.this.handler.sendEmptyMessage(msg.what);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // UEProbAgent is told of every resume and pause of this screen, each time after the
        // superclass call.
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }
}
