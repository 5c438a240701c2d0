/*
 * Shows the logged-in user's bill for the current month and the five months before it, with one
 * tab per month. initView builds the month list through formatPosition, labels the tabs and
 * requests the current month; each tab click set up in setListener requests its own month through
 * GetDataUtil. Replies arrive in onGetDataSuccess, which checks the status and passes the payload
 * to parseBill. parseBill turns the bill entries into BillMaterialInfo rows for MyBillListAdapter
 * and shows the formatted total. Without a saved login state, onCreate starts LoginActivity and
 * finishes without building any views.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.MyBillListAdapter;
import zz.dela.cmcc.traffic.bean.BillMaterialInfo;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class MyBillsActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetDataListener {
    private TextView textView,textView3;
    private TextView month_tv1, month_tv2, month_tv3, month_tv4, month_tv5;
    String time0, time1, time2, time3, time4,time5;
    /**
     * Four-digit current year, fixed when the activity is created; dateData and formatPosition
     * build on it.
     */
    private String year = new SimpleDateFormat("yyyy").format(new Date());

    /**
     * Filled by formatPosition; slots 0 to 5 hold the six months ending with the current one,
     * oldest first, in "yyyy-MM" form.
     */
    private String[] tempDateData = new String[12];
    /**
     * Every month of the current year in "yyyy-MM" form, indexed by month minus one.
     */
    private String[] dateData = {
            year + "-01",
            year + "-02",
            year + "-03",
            year + "-04",
            year + "-05",
            year + "-06",
            year + "-07",
            year + "-08",
            year + "-09",
            year + "-10",
            year + "-11",
            year + "-12",

    };
    private TextView billsTotalTv;
    private Button payBtn;
    private ListView billsLv;

    private GetDataUtil getDataUtil;
    private ArrayList<BillMaterialInfo> billMaterialInfos = new ArrayList<BillMaterialInfo>();
    private TextView tvHoldCheck;
    float amount = 0;
    private LinearLayout foot ;

    /**
     * Six tab ids; indexes 0 to 4 match month_tv1 to month_tv5, and index 5 is the current-month
     * tab.
     */
    private int[] mTabsIds;
    private LinearLayout mTabsLayout;
    private String total;
    private MyBillListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!SharedPreferencesUtil.getIsLoginState()){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }else{
            setTitle("我的账单");
            setTitleBackVisible(View.VISIBLE);
            setContentView(R.layout.activity_my_bills);
            initView();
            setListener();
            // Index 5 is the current-month tab, matching the getData(time5) request already made
            // in initView.
            changeTabs(5);
        }
    }


    private void initView() {

        getDataUtil = new GetDataUtil(this);
        getDataUtil.setOnGetDataListener(this);

        textView = (TextView) findViewById(R.id.textView);
        textView3 = (TextView) findViewById(R.id.textView3);
        tvHoldCheck = (TextView) findViewById(R.id.tv_hold_check);
        textView.setText(year);

        // Current month as "yyyyMM", the key sent when the current-month tab is shown.
        time5 = new SimpleDateFormat("yyyyMM")
                .format(new Date());

        month_tv1 = (TextView) findViewById(R.id.month_tv1);
        month_tv2 = (TextView) findViewById(R.id.month_tv2);
        month_tv3 = (TextView) findViewById(R.id.month_tv3);
        month_tv4 = (TextView) findViewById(R.id.month_tv4);
        month_tv5 = (TextView) findViewById(R.id.month_tv5);

        // Must run before the tab labels below, because they read tempDateData.
        formatPosition();

        // Month part plus the month character; for example, "YYYY-11" gives "11月".
        time4 = tempDateData[4].split("-")[1] + "月";
        time3 = tempDateData[3].split("-")[1] + "月";
        time2 = tempDateData[2].split("-")[1] + "月";
        time1 = tempDateData[1].split("-")[1] + "月";
        time0 = tempDateData[0].split("-")[1] + "月";

        month_tv1.setText(time0);
        month_tv2.setText(time1);
        month_tv3.setText(time2);
        month_tv4.setText(time3);
        month_tv5.setText(time4);

        billsTotalTv = (TextView) findViewById(R.id.bills_total_tv);
        payBtn = (Button) findViewById(R.id.bills_pay_btn);
        billsLv = (ListView) findViewById(R.id.bills_lv);
        foot = (LinearLayout) findViewById(R.id.foot);
        // The pay footer shows only while the current month is selected; the past-month tabs hide
        // it.
        foot.setVisibility(View.VISIBLE);
        mTabsLayout = (LinearLayout) findViewById(R.id.bills_tabs_layout);
        mTabsIds = new int[]{R.id.month_tv1, R.id.month_tv2, R.id.month_tv3, R.id.month_tv4, R.id.month_tv5, R.id.month_tv6};

        // Requests the current month straight away, so the first screen matches the preselected
        // tab.
        getData(time5);
    }


    private void setListener() {
        billsLv.setOnItemClickListener(this);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBillsActivity.this, MobilePayActivity.class);
                startActivity(intent);
            }
        });
        for (int i = 0; i < mTabsIds.length; i++) {
            billMaterialInfos.clear();
            // Copy of the loop index for the anonymous listener, which needs an effectively final
            // value.
            final  int finalI = i;
            mTabsLayout.findViewById(mTabsIds[i]).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvHoldCheck.setVisibility(View.GONE);
                    changeTabs(finalI);
                    Log.i("billMaterialInfos",""+finalI+"rr");
                    if (finalI == 0){
                        // Removing the dash turns "yyyy-MM" into the same "yyyyMM" form that time5
                        // uses.
                        getData(tempDateData[0].replace("-", ""));
                        // The year label comes from the tab's own entry, so a month from the
                        // previous year shows that year.
                        textView.setText(tempDateData[0].split("-")[0]);
                        textView3.setText("以下是您"+tempDateData[0].split("-")[1]+"月账单的查询结果：");
                        foot.setVisibility(View.GONE);
                    }else if(finalI == 1){
                        getData(tempDateData[1].replace("-", ""));
                        textView.setText(tempDateData[1].split("-")[0]);
                        textView3.setText("以下是您"+time1+"账单的查询结果：");
                        foot.setVisibility(View.GONE);
                    }else if(finalI == 2){
                        getData(tempDateData[2].replace("-", ""));
                        textView.setText(tempDateData[2].split("-")[0]);
                        textView3.setText("以下是您"+time2+"账单的查询结果：");
                        foot.setVisibility(View.GONE);
                    }else if(finalI == 3){
                        getData(tempDateData[3].replace("-", ""));
                        textView.setText(tempDateData[3].split("-")[0]);
                        textView3.setText("以下是您"+time3+"账单的查询结果：");
                        foot.setVisibility(View.GONE);
                    }else if(finalI == 4){
                        getData(tempDateData[4].replace("-", ""));
                        textView.setText(tempDateData[4].split("-")[0]);
                        textView3.setText("以下是您"+time4+"账单的查询结果：");
                        foot.setVisibility(View.GONE);
                    }else if(finalI == 5){
                        // Tab 5 queries time5 directly rather than tempDateData[5]; both name the
                        // current month.
                        getData(time5);
                        textView.setText(time5.substring(0,4));
                        textView3.setText("以下是您本月账单的查询结果：");
                        foot.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Marks only the tab at index as selected and clears all the others, so exactly one tab
     * carries the selected state.
     */
    private void changeTabs(int index) {
        for (int i = 0; i < mTabsIds.length; i++) {
            if (i == index) {
                mTabsLayout.findViewById(mTabsIds[i]).setSelected(true);
            } else {
                mTabsLayout.findViewById(mTabsIds[i]).setSelected(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Results come back through the OnGetDataListener callbacks below, not as a return value.
     */
    private void getData(String time) {
        getDataUtil.getBillData(this, time);
    }

    @Override
    public void onGetDataStart() {

    }


    /**
     * Expects a JSON object with "status" and "message", plus a "data" string holding the bill
     * when status is 0. Any other status shows the hold-check text, hides the list and sets the
     * total to zero.
     */
    @Override
    public void onGetDataSuccess(String url, String content) {
        try {
            JSONObject object = new JSONObject(content);
            int status = object.getInt("status");
            String message = object.getString("message");
            if (status == 0) {
                String data = object.getString("data");
                parseBill(data);
            } else {
                    tvHoldCheck.setVisibility(View.VISIBLE);
                    billsLv.setVisibility(View.GONE);
                    billsTotalTv.setText("00.00");
            }
        } catch (JSONException e) {
            // On a JSONException or NullPointerException, only the hold-check text is shown; the
            // list and total from the previous request stay as they were.
            e.printStackTrace();
            tvHoldCheck.setVisibility(View.VISIBLE);
        } catch (NullPointerException e){
            tvHoldCheck.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds billMaterialInfos from the bill JSON and replaces the list adapter. "bill_material"
     * may be an array or a single object, told apart by whether its text starts with "[". A
     * material with no third-level detail gives one row, and only when its value is positive. A
     * material with third-level detail gives one row per third-level item, and each such row
     * carries the parent entry name and value.
     */
    private void parseBill(String data) {
        billMaterialInfos.clear();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject objectBillInfo = jsonObject.getJSONObject("bill_rec").getJSONObject("history_bill_info");
            // The key is read exactly as it is spelled in the reply.
            total = objectBillInfo.getString("toatl_bill");
            // Checking the raw text tells an array from an object before choosing getJSONArray or
            // getJSONObject, since each throws on the other shape.
            if (objectBillInfo.getString("bill_material").startsWith("[")) {
                JSONArray jsonArray = objectBillInfo.getJSONArray("bill_material");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject materialObject = jsonArray.getJSONObject(i);

                    String bill_entries = materialObject.getString("bill_entries");
                    String bill_entries_value = materialObject.getString("bill_entries_value");

                    // Tests the serialised element text for the key; an element without it is
                    // treated as a plain entry.
                    if (!jsonArray.getString(i).contains("third_bill_material_info")) {
                        // Entries with a zero or negative value are dropped; for example, "0.00"
                        // adds nothing, while "12.5" adds a row.
                        if(Double.parseDouble(bill_entries_value) >0) {
                            BillMaterialInfo billMaterialInfo = new BillMaterialInfo();
                            billMaterialInfo.setBill_entries(bill_entries);
                            billMaterialInfo.setBill_entries_value(bill_entries_value);
                            billMaterialInfos.add(billMaterialInfo);
                        }
                    } else if (materialObject.getString("third_bill_material_info").startsWith("[")) {
                        JSONArray array = materialObject.getJSONArray("third_bill_material_info");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            BillMaterialInfo billMaterialInfo = new BillMaterialInfo();
                            billMaterialInfo.setBill_entries(bill_entries);
                            billMaterialInfo.setBill_entries_value(bill_entries_value);
                            String third_items_name = object.getString("third_items_name");
                            String third_items_value = object.getString("third_items_value");
                            billMaterialInfo.setThird_items_name(third_items_name);
                            billMaterialInfo.setThird_items_value(third_items_value);
                            billMaterialInfos.add(billMaterialInfo);
                        }
                    } else {
                        JSONObject object = materialObject.getJSONObject("third_bill_material_info");

                        BillMaterialInfo billMaterialInfo = new BillMaterialInfo();
                        billMaterialInfo.setBill_entries(bill_entries);
                        billMaterialInfo.setBill_entries_value(bill_entries_value);
                        String third_items_name = object.getString("third_items_name");
                        String third_items_value = object.getString("third_items_value");
                        billMaterialInfo.setThird_items_name(third_items_name);
                        billMaterialInfo.setThird_items_value(third_items_value);
                        billMaterialInfos.add(billMaterialInfo);
                    }
                }
                billsLv.setVisibility(View.VISIBLE);
            } else {
                // A single material object goes through the same three cases as the array
                // elements.
                JSONObject materialObject = objectBillInfo.getJSONObject("bill_material");
                String bill_entries = materialObject.getString("bill_entries");
                String bill_entries_value = materialObject.getString("bill_entries_value");
                if (objectBillInfo.getString("bill_material").contains("third_bill_material_info")) {
                    if (materialObject.getString("third_bill_material_info").startsWith("[")) {
                        JSONArray array = materialObject.getJSONArray("third_bill_material_info");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            BillMaterialInfo billMaterialInfo = new BillMaterialInfo();
                            billMaterialInfo.setBill_entries(bill_entries);
                            billMaterialInfo.setBill_entries_value(bill_entries_value);
                            String third_items_name = object.getString("third_items_name");
                            String third_items_value = object.getString("third_items_value");
                            billMaterialInfo.setThird_items_name(third_items_name);
                            billMaterialInfo.setThird_items_value(third_items_value);
                            billMaterialInfos.add(billMaterialInfo);
                        }
                        billsLv.setVisibility(View.VISIBLE);
                    } else {
                        JSONObject object = materialObject.getJSONObject("third_bill_material_info");

                        BillMaterialInfo billMaterialInfo = new BillMaterialInfo();
                        billMaterialInfo.setBill_entries(bill_entries);
                        billMaterialInfo.setBill_entries_value(bill_entries_value);
                        String third_items_name = object.getString("third_items_name");
                        String third_items_value = object.getString("third_items_value");
                        billMaterialInfo.setThird_items_name(third_items_name);
                        billMaterialInfo.setThird_items_value(third_items_value);
                        billMaterialInfos.add(billMaterialInfo);
                    }
                    billsLv.setVisibility(View.VISIBLE);
                    billsTotalTv.setText("00.00");
                } else {
                    // Same rule as in the array case: only a positive value produces a row.
                    if(Double.parseDouble(bill_entries_value) > 0) {
                        BillMaterialInfo billMaterialInfo = new BillMaterialInfo();
                        billMaterialInfo.setBill_entries(bill_entries);
                        billMaterialInfo.setBill_entries_value(bill_entries_value);
                        billMaterialInfos.add(billMaterialInfo);
                    }
                    billsLv.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tvHoldCheck.setVisibility(View.VISIBLE);
            // The total falls back to "0" so the formatting below still runs, and any rows
            // collected before the failure are still shown.
            total = "0";
        }
        Log.i("billMaterialInfos",billMaterialInfos.toString());
        // Two decimal places; for example, a total of "56.5" is shown as "56.50元".
        DecimalFormat df = new DecimalFormat("0.00");
        billsTotalTv.setText(df.format(Float.parseFloat(total))+"元");
        // A new adapter is built for every reply, so the list always reflects the latest
        // billMaterialInfos.
        adapter = new MyBillListAdapter(this, billMaterialInfos);
        billsLv.setAdapter(adapter);
    }

    @Override
    public void onGetDataFailure() {

    }

    @Override
    public void onGetDataFinish() {

    }

    /**
     * Places the current month in slot 5 and the five months before it in slots 0 to 4. tempMonth
     * is 6 minus the current month, and slot i takes dateData[i - tempMonth], wrapped into 0 to
     * 11. For March, tempMonth is 3, so slots 0 to 5 take October, November, December, January,
     * February and March.
     */
    private void formatPosition() {
        int position = 6;
        int month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
        int tempMonth = position - month;
        // All twelve slots are filled, but the tab code reads only slots 0 to 4; the current month
        // is queried through time5.
        for (int i = 0; i < 12; i++) {
            int j = 0;
            j = i - tempMonth;
            if (j < 0) {
                j += 12;
            }
            if (j > 11) {
                j -= 12;
            }
            // months that fall before January belong to the previous year
            if (month < position && i <= 4 - (month-1)) {
                // For March, 4 - (3 - 1) is 2, so slots 0 to 2 (October to December) get the
                // previous year. From June on, no slot from 0 to 5 wraps, so no year is changed.
                tempDateData[i] = dateData[j]
                        .replace(year, (Integer.parseInt(year) - 1) + "");
            } else {
                tempDateData[i] = dateData[j];
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are reported to UEProbAgent with this activity.
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }

}
