/*
 * Shows a logged-in user's traffic detail screen. If the user is not logged in, it sends them to
 * LoginActivity; otherwise it builds the month heading, a list of plan entries with resource codes
 * 4 and 5, and summary values for total, remaining, today's usage and the daily average. Two
 * request paths parse the same JSON reply: recommend() through Http.get, and
 * getTrafficSubsidiaryData() whose reply arrives in onGetDataSuccess. Each posts RECOMMEND_FLOW or
 * NOT_RECOMMEND_FLOW to the handler, which shows or hides the footer. onCreate must run its steps
 * in order because setText reads views that initView looks up.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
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
import java.util.Locale;

import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.BillTriffaListAdapter;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.fragment.HomeFragment;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.MySqliteHelper;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class TrafficSubsidiaryActivity extends BaseActivity implements
        View.OnClickListener, OnGetDataListener {
    /**
     * Message codes sent to handler: RECOMMEND_FLOW shows the footer and NOT_RECOMMEND_FLOW hides
     * it.
     */
    private static final int RECOMMEND_FLOW = 1;
    private static final int NOT_RECOMMEND_FLOW = 2;
        public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.SoftFragment.ACTION_REFRESH";
    /**
     * Filled by ViewUtils.inject in onCreate, so it stays null until the layout has been set and
     * injected.
     */
    @ViewInject(R.id.list_bill)
    private ListView list_bill;
    /**
     * Created in queryDb only when the plan list is non-empty; otherwise the list view gets no
     * adapter.
     */
    private BillTriffaListAdapter adapter;
    private GetDataUtil getDataUtil;
    private LinearLayout llRemainDayAvg;
    private LinearLayout llRemainUse;
    private LinearLayout llTodayUsed;
    private LinearLayout llTrafficAll;
    private LinearLayout foot;
    private TextView todayUsedTv;
    private TextView remaTv;
    private TextView dayOfMomthAvgTv;
    private TextView trafficAll;
    private TextView trafficAllDesc;
    private TextView remainUseDesc;
    private TextView remainDayAvgDesc;
    private TextView todayUsedDesc;
    private MySqliteHelper helper;
    private List<Long> rx_txs;
    private long rx_tx_sum;

    @ViewInject(R.id.ActivityKeyQuery_Month)
    private TextView tv_month;

    SharedPreferences preferences;
    String remainM;
    String totalM;
    long total;
    long remain;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread. Footer visibility changes posted from the response callbacks
     * therefore run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only the two flow codes act on the footer; any other what value leaves it unchanged.
            switch (msg.what) {
                case RECOMMEND_FLOW:
                    foot.setVisibility(View.VISIBLE);
                    break;
                case NOT_RECOMMEND_FLOW:
                    foot.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };
        /**
         * Fills the four summary text views. The total and remaining values come from
         * SharedPreferencesUtil, and today's usage comes from TrafficUtil.queryDayByte; each is
         * formatted as HTML. Any exception is caught and printed, so on failure the views keep
         * their previous text. If initView has not run, the views are null and the resulting
         * exception is swallowed here.
         */
        public void setText() {
                try {
                SharedPreferences pre = getSharedPreferences("trafficinfo", MODE_PRIVATE);
            long remain_traffic_byte = pre.getLong("remain_traffic_byte", 0l);
                        String todayUsedTraffic;
            long total_traffic_byte = pre.getLong("total_traffic_byte", 0l);

                long query = TrafficUtil.queryDayByte(this);
                todayUsedTraffic = TrafficUtil.formatTrafficInfoDataSmallSize2(query);

                todayUsedTv.setText(Html.fromHtml(todayUsedTraffic));
                        Calendar c = Calendar.getInstance();
            int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

            long totalTemp = SharedPreferencesUtil.getFlowTotal();

            long restTemp=SharedPreferencesUtil.getFlowRemain();

            trafficAll.setText(Html.fromHtml(TrafficUtil
                    .formatTrafficInfoDataSmallSize2(totalTemp)));

            remaTv.setText(Html.fromHtml(TrafficUtil
                    .formatTrafficInfoDataSmallSize2(restTemp)));
            // When no days are left in the month, the whole remainder is shown as the daily
            // average, which also avoids dividing by zero.
            if (DateUtil.daysToEndOfMonth() == 0) {
                dayOfMomthAvgTv.setText(Html.fromHtml(TrafficUtil
                        .formatTrafficInfoDataSmallSize2(restTemp)));
            } else {
                // Integer division truncates: with 305 units remaining and 10 days left, the
                // average shown is 30.
                dayOfMomthAvgTv
                        .setText(Html.fromHtml(TrafficUtil
                                .formatTrafficInfoDataSmallSize2(restTemp
                                        / DateUtil.daysToEndOfMonth())));
            }

                } catch (Exception e) {
                        e.printStackTrace();
                }
        }
        /**
         * Looks up the summary views and the footer and wires the two purchase buttons to onClick.
         * It must run before setText and before any handler message, because both dereference
         * these fields.
         */
        public void initView() {
                dayOfMomthAvgTv = (TextView) findViewById(R.id.remain_day_avg_tv);
                remaTv = (TextView) findViewById(R.id.remain_use);
                todayUsedTv = (TextView) findViewById(R.id.today_used_tv);
                trafficAll = (TextView) findViewById(R.id.traffic_all);

                foot = (LinearLayout) findViewById(R.id.ll_foot);
                llTrafficAll = (LinearLayout) findViewById(R.id.ll_traffic_all);
                llRemainUse = (LinearLayout) findViewById(R.id.ll_remain_use);
                llRemainDayAvg = (LinearLayout) findViewById(R.id.ll_remain_day_avg_tv);
                llTodayUsed = (LinearLayout) findViewById(R.id.ll_today_used_tv);
                trafficAllDesc = (TextView) findViewById(R.id.traffic_all_desc);
                remainUseDesc = (TextView) findViewById(R.id.remain_use_desc);
                remainDayAvgDesc = (TextView) findViewById(R.id.remain_day_avg_desc);
                todayUsedDesc = (TextView) findViewById(R.id.today_used_desc);
                findViewById(R.id.btn_pay_flowpackage).setOnClickListener(this);
                findViewById(R.id.btn_pay_flowmeal).setOnClickListener(this);

                // Caches two strings from the same "trafficinfo" preferences; each is "" when its
                // key is absent.
                preferences=getSharedPreferences("trafficinfo", MODE_PRIVATE);
                        remainM = preferences.getString("remain_traffic", "");
            totalM = preferences.getString("pref_phone_provider_time", "");
        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to LoginActivity, and this activity finishes without
        // inflating its layout.
        if (!SharedPreferencesUtil.getIsLoginState()) {
            startActivity(new Intent(TrafficSubsidiaryActivity.this,
                    LoginActivity.class));
            finish();
        } else {
            setTitle("流量明细");
            setTitleBackVisible(View.VISIBLE);
            setSupplementTraffic(View.VISIBLE);
            // The layout must be set before ViewUtils.inject and every findViewById call, or the
            // injected and looked-up views are null.
            setContentView(R.layout.activity_traffic_details2);
            ViewUtils.inject(this);
            // The listener is registered so that replies from getDataUtil reach onGetDataSuccess
            // on this activity.
            getDataUtil = new GetDataUtil(this);
            getDataUtil.setOnGetDataListener(this);
                this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            if (!SharedPreferencesUtil.getIsLoginState()) {
                startActivity(new Intent(TrafficSubsidiaryActivity.this,
                    LoginActivity.class));
                finish();
            } else {
                // helper must exist before queryDb opens the database.
                helper  =new MySqliteHelper(this);
                setMonthText();
                queryDb();
                initView();
                setText();
            }
        }

    }


    /**
     * Opens the top-up package screen or the plan selection screen, depending on which button in
     * initView was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_flowpackage:
                // 流量加油包
                Intent packageIntent = new Intent(
                        TrafficSubsidiaryActivity.this,
                        FlowSupplyActivity.class);
                startActivity(packageIntent);
                break;
            case R.id.btn_pay_flowmeal:
                Intent mealIntent = new Intent(TrafficSubsidiaryActivity.this,
                        FourGChooseMealBySelfActivity.class);
                startActivity(mealIntent);
                break;
        }
    }

    /**
     * Sends the total and used byte counts along with the user's phone number. Used is total minus
     * remain, both read from "trafficinfo" with 0 as the default, so 1000 total and 400 remaining
     * gives 600. The phone number must be non-null, since trim is called on it. The reply comes
     * back through onGetDataSuccess.
     */
    private void getTrafficSubsidiaryData() {
        SharedPreferences preferences = getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
        // Stores into the total and remain fields as well as using the values locally.
        total = preferences.getLong("total_traffic_byte", 0);
        remain = preferences.getLong("remain_traffic_byte", 0);
        long used = total - remain;
        String phoneNumber = SharedPreferencesUtil.getPhoneNumber();

        RequestParams requestParams = new RequestParams();
        requestParams.put("phoneNumber", phoneNumber.trim());
        requestParams.put("total", String.valueOf(total));
        requestParams.put("used", String.valueOf(used));
        getDataUtil.getTrafficSubsidiaryData(this, requestParams);
    }

    /**
     * Builds the same parameters as getTrafficSubsidiaryData, but uses mPhoneNumber and handles
     * the reply inline. The footer is shown only when returnCode is "0" and bean.result is "yes".
     * A missing key or malformed JSON throws, and that is treated the same as a negative answer.
     */
    public void recommend() {
        SharedPreferences preferences = getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
        total = preferences.getLong("total_traffic_byte", 0);
        remain = preferences.getLong("remain_traffic_byte", 0);
        long used = total - remain;
        RequestParams requestParams = new RequestParams();
        requestParams.put("phoneNumber", mPhoneNumber.trim());
        requestParams.put("total", String.valueOf(total));
        requestParams.put("used", String.valueOf(used));
            System.out.println("总流量------------" + String.valueOf(total));
            System.out.println("已用流量------------" + String.valueOf(used));
            Http.get("/front/hn/busi!recommendFlow",
                    requestParams, new MyTextAsyncResponseHandler(this, null) {
                        @Override
                        public void onSuccess(String content) {
                            System.out.println("资费推荐之流量篇------------"
                                    + content);
                            // Only message.what is used; the value is passed to sendEmptyMessage,
                            // so the Message object itself is never sent.
                            Message message = Message.obtain();
                            try {
                                JSONObject json = new JSONObject(content);
                                String returnMessage = json
                                        .getString("returnMessage");
                                String returnCode = json.getString("returnCode");
                                JSONObject result = json.getJSONObject("bean");
                                // Both conditions are needed: a returnCode of "0" alone, with
                                // result "no", still hides the footer.
                                if (returnCode.equals("0")
                                        && result.getString("result").equals(
                                        "yes")) {
                                    message.what = RECOMMEND_FLOW;
                                    TrafficSubsidiaryActivity.this.handler.sendEmptyMessage(message.what);
                                } else {
                                    message.what = NOT_RECOMMEND_FLOW;
                                    TrafficSubsidiaryActivity.this.handler.sendEmptyMessage(message.what);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                message.what = NOT_RECOMMEND_FLOW;
                                TrafficSubsidiaryActivity.this.handler.sendEmptyMessage(message.what);
                            }
                        }

                    });
    }

    @Override
    public void onGetDataStart() {

    }

    /**
     * Parses the reply to getTrafficSubsidiaryData with the same rules as recommend(); the url
     * argument is ignored. It needs "returnCode", "returnMessage" and a "bean" object holding
     * "result", because getString and getJSONObject throw when a key is absent.
     */
    @Override
    public void onGetDataSuccess(String url, String content) {
        Message message = Message.obtain();
        try {
            JSONObject json = new JSONObject(content);
            String returnMessage = json.getString("returnMessage");
            String returnCode = json.getString("returnCode");
            JSONObject result= json.getJSONObject("bean");
            if (returnCode.equals("0") && result.getString("result").equals("yes")){
                message.what = RECOMMEND_FLOW;
                handler.sendEmptyMessage(message.what);
            }else {
                message.what = NOT_RECOMMEND_FLOW;
                handler.sendEmptyMessage(message.what);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = NOT_RECOMMEND_FLOW;
            handler.sendEmptyMessage(message.what);
        }
    }

    @Override
    public void onGetDataFailure() {

    }

    @Override
    public void onGetDataFinish() {

    }

    /**
     * Chooses which month the heading names. Provinces that fetch fees in real time always show
     * the current month. Otherwise, on the first day of a month the previous month is shown,
     * wrapping January to December. For example, 1 March gives 2, 1 January gives 12, and 2 March
     * gives 3.
     */
    private void setMonthText() {
        int month;
        boolean isRealTime = SharedPreferencesUtil.getIsRealTimeGetFeeProvince();
        Calendar calendar = Calendar.getInstance();
        int cMonth = calendar.get(Calendar.MONTH) + 1;// 月份从0开始，0-11
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前日
        if (isRealTime) {
            month = cMonth;
        } else {
            if (cDay == 1) {
                if (cMonth == 1) {
                    month = 12;
                } else {
                    month = cMonth - 1;
                }
            } else {
                month = cMonth;
            }
        }
        tv_month.setText("以下是您" + month + "月的流量明细：");
    }

    /**
     * Reads the "mealinfo" table newest first (ordered by _id descending) and keeps rows whose
     * resourceCode is "04", "05", "4" or "5". Under the existing comment, that list is then
     * replaced by HomeFragment.everyMealInfos, and the adapter is built from that shared list. If
     * that list is null or empty, nothing is shown.
     */
    private void queryDb(){
        List<EveryMealInfo> everyMealInfos=new ArrayList<EveryMealInfo>();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.setLocale(Locale.CHINA);
        Cursor cursor = null;
        try {
        cursor = db.query("mealinfo", null, null, null, null, null,
                "_id desc");
        everyMealInfos.clear();
        // getColumnIndex returns -1 for a missing column, so every named column must exist in the
        // table for these reads to work.
        while (cursor.moveToNext()) {
            EveryMealInfo everyMealInfo = new EveryMealInfo();
            String mealName = cursor.getString(cursor
                    .getColumnIndex("mealName"));
            long mealTotalRes = cursor.getLong(cursor
                    .getColumnIndex("mealTotalRes"));
            long mealRemainRes = cursor.getLong(cursor
                    .getColumnIndex("mealRemainRes"));
            String unit = cursor.getString(cursor.getColumnIndex("unit"));
            String resourceCode = cursor.getString(cursor
                    .getColumnIndex("resourceCode"));
                everyMealInfo.setMealName(mealName);
                everyMealInfo.setMealTotalRes(mealTotalRes);
                everyMealInfo.setMealRemainRes(mealRemainRes);
                everyMealInfo.setUnit(unit);
                everyMealInfo.setResourceCode(resourceCode);

            if ("04".equals(resourceCode)|| "05".equals(resourceCode)||"4".equals(resourceCode)|| "5".equals(resourceCode)) {
                everyMealInfos.add(everyMealInfo);
            }

        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        //使用当前list内容
        everyMealInfos= HomeFragment.everyMealInfos;
        if (everyMealInfos!=null&&everyMealInfos.size()>0){
            Log.i("queryDb",everyMealInfos.toString());

            List<EveryMealInfo> everyMealInfos4=new ArrayList<EveryMealInfo>();
            List<EveryMealInfo> everyMealInfos5=new ArrayList<EveryMealInfo>();
            List<EveryMealInfo> everyMealInfosAll=new ArrayList<EveryMealInfo>();
            // Codes are compared as integers, so "04" and "4" both fall into the code 4 group; a
            // null code becomes 0 and is dropped.
            int resourceCode=0;
            for (int i = 0; i < everyMealInfos.size(); i++) {
                EveryMealInfo everyMealInfo = everyMealInfos.get(i);
                resourceCode= Integer.parseInt(everyMealInfo.getResourceCode() == null ? "0"
                        : everyMealInfo.getResourceCode());
                if(4==resourceCode){
                    everyMealInfos4.add(everyMealInfo);
                }else if(5==resourceCode){
                    everyMealInfos5.add(everyMealInfo);
                }
            }
            // The result lists every code 4 entry first and then every code 5 entry, each group
            // keeping its source order; entries with other codes are left out.
            everyMealInfosAll.addAll(everyMealInfos4);
            everyMealInfosAll.addAll(everyMealInfos5);

            adapter = new BillTriffaListAdapter(this, everyMealInfosAll);
            list_bill.setAdapter(adapter);
        }
    }
    /**
     * UEProbAgent.onResume is paired with UEProbAgent.onPause in onPause, bracketing the time the
     * activity is in the foreground.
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
}
