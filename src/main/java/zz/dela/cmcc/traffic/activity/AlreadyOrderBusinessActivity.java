/*
 * Shows the logged-in user's ordered businesses as swipeable lists, loaded once when the screen
 * opens. onCreate sends a user who is not logged in to LoginActivity; otherwise it binds the views
 * and asks GetDataUtil for the data, and the reply comes back later through onGetDataSuccess. That
 * callback passes the data to parseData, which calls getJs for each business group. getJs sorts
 * the entries by busi_type into four lists, working through the shared fields sr, shuzi and
 * businessQuery. Only the 套餐 and 增值业务 lists become ListView pages in lists, shown by a ViewPager
 * kept in step with the radio tabs, and onClickManager toggles the unsubscribe buttons of the 增值业务
 * list held in lv and listViewAdapter.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.AlreadyOrderBusinessListViewAdapter;
import zz.dela.cmcc.traffic.bean.BusinessQuery;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 已定业务
 *
 */
public class AlreadyOrderBusinessActivity extends BaseActivity implements
        OnGetDataListener {
    private GetDataUtil getDataUtil; // 数据工具类

    private ViewPager viewPager; // viewpager
    private RadioGroup radioGroup; // radiogroup
    private RadioButton radioButton0; // 套餐
    private RadioButton radioButton1; // 增值业务
    private RadioButton radioButton2; // 服务功能
    private RadioButton radioButton3; // 其它
    private View line0; // 套餐底部线段
    private View line1; // 服务功能底部线段
    private View line2; // 增值业务底部线段
    private TextView noOrder; // 没有已定业务
    /**
     * The entry getJs is currently filling. It is replaced by a new object for every array element
     * or single object before that entry is added to its list.
     */
    private BusinessQuery businessQuery;
    /**
     * The 增值业务 page and its adapter. onGetDataSuccess assigns them only when that list has
     * entries, so both stay null otherwise; onPageSelected and onClickManager rely on them.
     */
    private ListView lv;
    private AlreadyOrderBusinessListViewAdapter listViewAdapter;
    /**
     * Created once, in onGetDataSuccess, and only when at least one page exists.
     */
    private PagerAdapter myViewPagerAdapter;

    /**
     * getJs fills these by busi_type code: "02" goes to list 0, "01" to list 1, "03" to list 2 and
     * "04" to list 3, and a group with any other code is dropped. Nothing in this class clears
     * them, so they only grow.
     */
    private List<BusinessQuery> businessQueryList0 = new ArrayList<BusinessQuery>();// 增值业务
    private List<BusinessQuery> businessQueryList1 = new ArrayList<BusinessQuery>();// 套餐
    private List<BusinessQuery> businessQueryList2 = new ArrayList<BusinessQuery>();// 服务功能
    private List<BusinessQuery> businessQueryList3 = new ArrayList<BusinessQuery>();// 其他
    /**
     * Scratch state of the parse. jns keeps the last busi_info_list array, while getJs overwrites
     * sr and shuzi with each group's busi_type and busi_info text.
     */
    private JSONArray jns = null;
    private String sr = "";
    private String shuzi = "";

    /**
     * Pages of the ViewPager in display order, filled in onGetDataSuccess: the 套餐 list first when
     * it has entries, then the 增值业务 list. MyViewPagerAdapter serves these same ListView objects
     * and never builds new ones.
     */
    private List<ListView> lists = new ArrayList<ListView>();
    private static final String TAG = "AlreadyOrderBusinessActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to LoginActivity, and this activity finishes before
        // any view or GetDataUtil is created, so the fields used by the data callbacks stay null
        // on that path.
        boolean isLoginState = SharedPreferencesUtil.getIsLoginState();
        if (!isLoginState) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // 设置titlebar
            this.setTitle("已订业务");
            this.setTitleBackVisible(View.VISIBLE);

            // The listener is registered before getData runs, so the reply to the request reaches
            // onGetDataSuccess of this activity.
            getDataUtil = new GetDataUtil(this);
            getDataUtil.setOnGetDataListener(this);

            // The layout must be set before initView, because findViewById searches the inflated
            // content and returns null for views that are not there yet.
            setContentView(R.layout.activity_already_order_business);

            // 获取各个控件
            initView();

            // 获取网络数据
            getData();
        }
    }

    /**
     * 获取各个控件
     */
    private void initView() {
        // Only looks up views. Their visibility, checked state and adapters are set later in
        // onGetDataSuccess, which needs these references to be bound first.
        noOrder = (TextView) findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_NoOrder);
        radioGroup = (RadioGroup) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioGroup);
        radioButton0 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton0);
        radioButton1 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton3);
        line0 = findViewById(R.id.ActivityAlreadyOrderBusiness_View_Line1);
        line1 = findViewById(R.id.ActivityAlreadyOrderBusiness_View_Line0);
        line2 = findViewById(R.id.ActivityAlreadyOrderBusiness_View_Line2);
        viewPager = (ViewPager) findViewById(R.id.ActivityAlreadyOrderBusiness_ViewPager);
    }

    /**
     * 获取网络数据
     */
    private void getData() {

        // Starts the request. No result is returned here; it arrives later through the
        // OnGetDataListener callbacks below.
        getDataUtil.getYiDingYeWuData();


    }

    /**
     * The start, failure and finish callbacks are empty, so nothing on screen changes when a
     * request starts, fails or ends; only onGetDataSuccess acts.
     */
    @Override
    public void onGetDataStart() {

    }

    @Override
    public void onGetDataFailure() {

    }

    @Override
    public void onGetDataSuccess(String url, String content) {

        // Parsing happens only for the business-list URL, but the page-building steps after this
        // if run for any successful URL and use whatever the four lists already hold.
        if ("/front/hn/busi!getAllBusi".equals(url)) {
            Log.i(TAG, "content = " + content);

            try {
                // 解析返回数据
                JSONObject jsonObject = new JSONObject(content);

                // getInt and getString throw JSONException when status or message is missing. That
                // exception is caught below, so parsing is skipped, yet pages are still built from
                // the current lists.
                int status = jsonObject.getInt("status");
                String returnMessage = jsonObject.getString("message");

                // Only status 0 is parsed. For any other status the server message is shown as a
                // short toast, and an empty or null message shows nothing.
                if (status == 0) {
                    // 成功
                    parseData(jsonObject, jsonObject.getString("data"));
                } else {
                    // 出错
                    if (!TextUtils.isEmpty(returnMessage)) {
                        Toast.makeText(AlreadyOrderBusinessActivity.this,
                                returnMessage, Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The 套餐 list is added first, so when it has entries it is page 0 and 增值业务 becomes page 1.
        // The lv and listViewAdapter declared in this block are locals that shadow the fields,
        // which keeps the fields for the 增值业务 list.
        if (businessQueryList1 != null && businessQueryList1.size() != 0) {
            ListView lv = new ListView(this);
            AlreadyOrderBusinessListViewAdapter listViewAdapter = new AlreadyOrderBusinessListViewAdapter(
                    this, 2, businessQueryList1);
            lv.setAdapter(listViewAdapter);
            lists.add(lv);
            radioButton0.setVisibility(View.VISIBLE);
            // Hides the manager control while the 套餐 page is set up; the selection code at the end
            // of this method may show it again.
            setManagerVisible(View.GONE);
        }

        if (businessQueryList0 != null && businessQueryList0.size() != 0) {
            // These assignments go to the fields, which onPageSelected and onClickManager later
            // use to find the 增值业务 list. Its adapter is built with type 1, while the 套餐 adapter
            // uses type 2.
            lv = new ListView(this);
            listViewAdapter = new AlreadyOrderBusinessListViewAdapter(this, 1,
                    businessQueryList0);
            lv.setAdapter(listViewAdapter);
            lists.add(lv);
            radioButton1.setVisibility(View.VISIBLE);
        }

        // Lists 2 and 3 are parsed but only logged here; no page or tab is built for them.
        Log.i(TAG, "businessQueryList0==" + businessQueryList0);
        Log.i(TAG, "businessQueryList1==" + businessQueryList1);
        Log.i(TAG, "businessQueryList2==" + businessQueryList2);
        Log.i(TAG, "businessQueryList3==" + businessQueryList3);

        // With no pages, nothing is installed on the ViewPager, so it keeps no adapter and no page
        // listener.
        if (lists.size() != 0) {
            myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);

            // Keeps the tabs in step with swiping: each selected page updates the manager control
            // and checks one radio button.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // The 增值业务 page shows the manager control and every other page hides it.
                    if (lists.get(arg0) == lv) {
                        // viewPager的增值业务项
                        setManagerVisible(View.VISIBLE);
                    } else {
                        // viewPager的其余项
                        setManagerVisible(View.GONE);
                    }
                    // The tab is looked up at twice the page index, so page 0 checks child 0 and
                    // page 1 checks child 2; the null check skips a child that does not exist.
                    // Checking a button also fires the checked-change listener registered below.
                    RadioButton temp = (RadioButton) radioGroup
                            .getChildAt(arg0 * 2);
                    if (temp != null) {
                        temp.setChecked(true);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }

        // RadioButton0 selects the 套餐 page (page 0 when there is one) and RadioButton1 the 增值业务
        // page (the last one). Other buttons change neither the page nor the manager control.
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            // RadioButton1 asks for page 1. When there is no 套餐 page, only one
                            // page exists, and ViewPager clamps the index to that page.
                            case R.id.ActivityAlreadyOrderBusiness_RadioButton1:
                                // 切换到增值业务
                                viewPager.setCurrentItem(1);
                                setManagerVisible(View.VISIBLE);
                                break;
                            case R.id.ActivityAlreadyOrderBusiness_RadioButton0:
                                // 切换到套餐
                                viewPager.setCurrentItem(0);
                                setManagerVisible(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                });

        // The first shown tab is checked (which turns the pager to its page); the manager control
        // belongs to the 增值业务 list, the only one with unsubscribe buttons.
        if (radioButton1.getVisibility() == View.VISIBLE) {
            // The listener above is already registered, so setChecked here also moves the pager to
            // that tab's page. When both lists have entries, 增值业务 is the tab selected at start.
            radioButton1.setChecked(true);
            setManagerVisible(View.VISIBLE);
        }
        // This reads the visibility that the layout gave radioButton1, because this method only
        // ever sets the buttons to VISIBLE. When neither tab is visible, no tab is checked.
        if (radioButton1.getVisibility() == View.GONE
                && radioButton0.getVisibility() == View.VISIBLE) {
            radioButton0.setChecked(true);
            setManagerVisible(View.GONE);
        }

    }

    @Override
    public void onGetDataFinish() {

    }

    // ViewPager的适配器
    private class MyViewPagerAdapter extends PagerAdapter {
        // 获取包含的View个数
        @Override
        public int getCount() {
            // Both branches return lists.size(), so the count is 0 until a page is added.
            if (lists.size() == 0) {
                return 0;
            } else {
                return lists.size();
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt ListView for this position to the container and returns that view
            // itself as the page key.
            container.addView(lists.get(position));

            return lists.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return arg0 == (View) arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it from the pager, so the same ListView can be added
            // again the next time instantiateItem asks for that position.
            container.removeView(lists.get(position));
        }

    }

    @Override
    public void onClickManager() {
        // Requires listViewAdapter and lv to be set, which happens only when 增值业务 entries were
        // parsed; synchronizing on a null field throws NullPointerException.
        synchronized (listViewAdapter) {
            // Flips the flag that decides whether the 增值业务 rows show unsubscribe buttons.
            if (listViewAdapter.isShowUnsubscribeButton()) {
                listViewAdapter.setShowUnsubscribeButton(false);
            } else {
                listViewAdapter.setShowUnsubscribeButton(true);
            }
            // Setting the same adapter again makes the list rebuild its rows, so the buttons
            // appear or disappear at once.
            lv.setAdapter(listViewAdapter);
        }
    }

    /**
     * 解析返回的业务列表，busi_info_list 可能是数组或单个对象
     */
    private void parseData(JSONObject jsonObject, String data) {
        // The data string is parsed as an object. Any exception, including a JSON error or a list
        // value that is too short, is caught and printed, and everything added before it is kept.
        try {
            System.out.println("测试：：：" + data);
            JSONObject js = new JSONObject(data);
            // The text form of busi_info_list decides its shape: text starting with "[{" is read
            // as an array of groups, and anything else as one group object. An empty array "[]"
            // takes the object path, where getJSONObject throws and nothing is added; a value
            // shorter than two characters makes substring throw.
            if (js.getString("busi_info_list").substring(0, 2).equals("[{")) {
                jns = js.getJSONArray("busi_info_list");
                // Each group is passed to getJs in order. getJs catches its own exceptions, so one
                // bad group does not stop the next.
                for (int i = 0; i < jns.length(); i++) {
                    JSONObject jsonObject1 = jns.getJSONObject(i);
                    getJs(jsonObject1);
                }
            } else {
                JSONObject jss = js.getJSONObject("busi_info_list");
                getJs(jss);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 按业务类型解析一条业务信息，busi_info 可能是数组或单个对象
     */
    private void getJs(JSONObject jsonObject1) {
        // Any exception below, such as a missing required key, a non-string value hit by a
        // (String) cast or a date that is too short, ends this group. Entries already added to a
        // list stay there.
        try {
            // sr and shuzi are fields that are overwritten for every group. busi_type picks the
            // target list, and the text of busi_info is checked for "[{" to choose array or
            // single-object parsing. A missing busi_type or busi_info throws and drops the whole
            // group.
            sr = jsonObject1.getString("busi_type");
            shuzi = jsonObject1.getString("busi_info");

            // Within this branch sr is "01", so of the four busi_type checks further down only the
            // 套餐 one can match. The same holds in each branch for its own code.
            if (sr.equals("01")) {// 套餐
                if (shuzi.contains("[{")) {
                    // Each array element becomes a new BusinessQuery. An element that throws ends
                    // the loop, so earlier elements are kept and later ones are lost.
                    JSONArray shuju = jsonObject1.getJSONArray("busi_info");
                    for (int j = 0; j < shuju.length(); j++) {
                        businessQuery = new BusinessQuery();

                        JSONObject jbt = shuju.getJSONObject(j);
                        // The key names are collected into a list so the optional fields can be
                        // tested with contains; a field that is absent stays an empty string.
                        Iterator it = jbt.keys();
                        // 遍历jsonObject数据，添加到列表
                        List<String> keyListstr = new ArrayList<String>();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            keyListstr.add(key);
                        }
                        // buness_type and busi_name are required: getString and get throw
                        // JSONException when they are missing, and the cast fails when busi_name
                        // is not a string.
                        String buness_type = jbt.getString("buness_type");
                        String busi_name = (String) jbt.get("busi_name");
                        String busi_fee = "";
                        if (keyListstr.contains("busi_fee")) {
                            busi_fee = (String) jbt.get("busi_fee");
                        }
                        String order_time = "";
                        String orderDate = "";
                        if (keyListstr.contains("order_time")) {
                            order_time = (String) jbt.get("order_time");
                            // getDate rewrites the date string and needs at least eight
                            // characters, or it throws.
                            orderDate = getDate(order_time);
                        }
                        String valid_date = "";
                        String validDate = "";
                        if (keyListstr.contains("valid_date")) {
                            valid_date = (String) jbt.get("valid_date");
                            validDate = getDate(valid_date);
                        }
                        String expire_date = "";
                        String expireDate = "";
                        if (keyListstr.contains("expire_date")) {
                            expire_date = (String) jbt.get("expire_date");
                            expireDate = getDate(expire_date);
                        }
                        String fee_type = "";
                        if (keyListstr.contains("fee_type")) {
                            fee_type = jbt.getString("fee_type");
                        }

                        if (sr.equals("01")) {
                            businessQuery.setBusi_type("套餐");
                        }
                        if (sr.equals("02")) {
                            businessQuery.setBusi_type("增值业务");
                        }
                        if (sr.equals("03")) {
                            businessQuery.setBusi_type("服务功能");
                        }
                        if (sr.equals("04")) {
                            businessQuery.setBusi_type("其它");
                        }
                        businessQuery.setBusi_name(busi_name);
                        // The fee is stored with a leading minus sign, so "10" becomes "-10" and a
                        // missing fee becomes just "-".
                        businessQuery.setBusi_fee("-" + busi_fee);
                        businessQuery.setOrder_time(orderDate);
                        businessQuery.setValid_date(validDate);
                        businessQuery.setExpire_date(expireDate);
                        businessQuery.setFee_type(fee_type);
                        // Every 套餐 entry, in either form, ends up in businessQueryList1, the list
                        // shown as the first page.
                        businessQueryList1.add(businessQuery);
                    }
                } else {
                    businessQuery = new BusinessQuery();
                    // Single-object form: the same fields are read from the one busi_info object,
                    // which gives exactly one entry.
                    JSONObject shuju = (JSONObject) jsonObject1.get("busi_info");
                    // buness_type is required here as well; a missing key throws and the group is
                    // dropped.
                    String buness_type = (String) shuju.get("buness_type");
                    // buness_code is read here with optString, so a single 套餐 object lacking it
                    // is still kept.
                    String buness_code = shuju.optString("buness_code");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
                    // 遍历jsonObject数据，添加到列表
                    List<String> keyListstr = new ArrayList<String>();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        keyListstr.add(key);
                    }
                    String busi_fee = "";
                    if (keyListstr.contains("busi_fee")) {
                        busi_fee = (String) shuju.get("busi_fee");
                    }
                    String order_time = "";
                    String orderDate = "";
                    if (keyListstr.contains("order_time")) {
                        order_time = (String) shuju.get("order_time");
                        orderDate = getDate(order_time);
                    }
                    String valid_date = "";
                    String validDate = "";
                    if (keyListstr.contains("valid_date")) {
                        valid_date = (String) shuju.get("valid_date");
                        validDate = getDate(valid_date);
                    }
                    String expire_date = "";
                    String expireDate = "";
                    if (keyListstr.contains("expire_date")) {
                        expire_date = (String) shuju.get("expire_date");
                        expireDate = getDate(expire_date);
                    }
                    String fee_type = "";
                    if (keyListstr.contains("fee_type")) {
                        fee_type = shuju.getString("fee_type");
                    }
                    // Logs the buness_type read above; the 其它 single-object branch prints it too.
                    Log.i(TAG, "buness_type" + buness_type);

                    if (sr.equals("01")) {
                        businessQuery.setBusi_type("套餐");
                    }
                    if (sr.equals("02")) {
                        businessQuery.setBusi_type("增值业务");
                    }
                    if (sr.equals("03")) {
                        businessQuery.setBusi_type("服务功能");
                    }
                    if (sr.equals("04")) {
                        businessQuery.setBusi_type("其它");
                    }
                    businessQuery.setBusi_name(busi_name);
                    businessQuery.setBusi_fee("-" + busi_fee);
                    businessQuery.setOrder_time(orderDate);
                    businessQuery.setValid_date(validDate);
                    businessQuery.setExpire_date(expireDate);
                    businessQuery.setFee_type(fee_type);
                    businessQueryList1.add(businessQuery);
                }
            } else if (sr.equals("02")) {// 增值业务
                // Unlike the other types, 增值业务 entries also store buness_type and, when they are
                // present, their codes.
                if (shuzi.contains("[{")) {
                    JSONArray shuju = jsonObject1.getJSONArray("busi_info");
                    for (int j = 0; j < shuju.length(); j++) {
                        businessQuery = new BusinessQuery();
                        JSONObject jbt = shuju.getJSONObject(j);
                        Iterator it = jbt.keys();
                        // 遍历jsonObject数据，添加到列表
                        List<String> keyListstr = new ArrayList<String>();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            keyListstr.add(key);
                        }
                        String buness_type = jbt.getString("buness_type");
                        businessQuery.setBuness_type(buness_type);
                        String code = "";

                        // biz_code and s_p_code are read only when the entry's own buness_type is
                        // "02", while buness_code is stored for any type when its key exists. Each
                        // code is set only when its key is present.
                        if (buness_type.equals("02")) {
                            // 如果是02类型：增值业务
                            if (keyListstr.contains("biz_code")) {
                                code = jbt.getString("biz_code");
                                businessQuery.setBiz_code(code);
                            }
                            if (keyListstr.contains("s_p_code")) {
                                code = jbt.getString("s_p_code");
                                businessQuery.setSp_code(code);
                            }
                        }
                        if (keyListstr.contains("buness_code")) {
                            code = jbt.getString("buness_code");
                            businessQuery.setBuness_code(code);
                        }
                        String busi_name = (String) jbt.get("busi_name");
                        // code is cleared after the codes are stored; it plays no part in the
                        // optional fields read below.
                        code = "";
                        String busi_fee = "";
                        if (keyListstr.contains("busi_fee")) {
                            busi_fee = (String) jbt.get("busi_fee");
                        }
                        String order_time = "";
                        String orderDate = "";
                        if (keyListstr.contains("order_time")) {
                            order_time = (String) jbt.get("order_time");
                            orderDate = getDate(order_time);
                        }
                        String valid_date = "";
                        String validDate = "";
                        if (keyListstr.contains("valid_date")) {
                            valid_date = (String) jbt.get("valid_date");
                            validDate = getDate(valid_date);
                        }
                        String expire_date = "";
                        String expireDate = "";
                        if (keyListstr.contains("expire_date")) {
                            expire_date = (String) jbt.get("expire_date");
                            expireDate = getDate(expire_date);
                        }
                        String fee_type = "";
                        if (keyListstr.contains("fee_type")) {
                            fee_type = jbt.getString("fee_type");
                        }

                        if (sr.equals("01")) {
                            businessQuery.setBusi_type("套餐");
                        }
                        if (sr.equals("02")) {
                            businessQuery.setBusi_type("增值业务");
                        }
                        if (sr.equals("03")) {
                            businessQuery.setBusi_type("服务功能");
                        }
                        if (sr.equals("04")) {
                            businessQuery.setBusi_type("其它");
                        }
                        businessQuery.setBusi_name(busi_name);
                        businessQuery.setBusi_fee("-" + busi_fee);
                        businessQuery.setOrder_time(orderDate);
                        businessQuery.setValid_date(validDate);
                        businessQuery.setExpire_date(expireDate);
                        businessQuery.setFee_type(fee_type);
                        // 增值业务 entries go to businessQueryList0, the list behind the lv field and
                        // the manager toggle.
                        businessQueryList0.add(businessQuery);
                    }
                } else {
                    // Single-object form of 增值业務 with the same codes as the array form;
                    // buness_code is read after the dates and not before the name.
                    businessQuery = new BusinessQuery();
                    JSONObject shuju = (JSONObject) jsonObject1.get("busi_info");
                    String buness_type = (String) shuju.get("buness_type");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
                    // 遍历jsonObject数据，添加到列表
                    List<String> keyListstr = new ArrayList<String>();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        keyListstr.add(key);
                    }
                    String code = "";
                    businessQuery.setBuness_type(buness_type);
                    if (buness_type.equals("02")) {
                        // 如果是02类型：增值业务
                        if (keyListstr.contains("biz_code")) {
                            code = shuju.getString("biz_code");
                            businessQuery.setBiz_code(code);
                        }
                        if (keyListstr.contains("s_p_code")) {
                            code = shuju.getString("s_p_code");
                            businessQuery.setSp_code(code);
                        }
                    }
                    String busi_fee = "";
                    if (keyListstr.contains("busi_fee")) {
                        busi_fee = (String) shuju.get("busi_fee");
                    }
                    String order_time = "";
                    String orderDate = "";
                    if (keyListstr.contains("order_time")) {
                        order_time = (String) shuju.get("order_time");
                        orderDate = getDate(order_time);
                    }
                    String valid_date = "";
                    String validDate = "";
                    if (keyListstr.contains("valid_date")) {
                        valid_date = (String) shuju.get("valid_date");
                        validDate = getDate(valid_date);
                    }
                    String expire_date = "";
                    String expireDate = "";
                    if (keyListstr.contains("expire_date")) {
                        expire_date = (String) shuju.get("expire_date");
                        expireDate = getDate(expire_date);
                    }
                    // code is cleared again so buness_code starts from an empty value; it is
                    // stored only when the key is present.
                    code = "";
                    if (keyListstr.contains("buness_code")) {
                        code = shuju.getString("buness_code");
                        businessQuery.setBuness_code(code);
                    }
                    String fee_type = "";
                    if (keyListstr.contains("fee_type")) {
                        fee_type = shuju.getString("fee_type");
                    }
                    if (sr.equals("01")) {
                        businessQuery.setBusi_type("套餐");
                    }
                    if (sr.equals("02")) {
                        businessQuery.setBusi_type("增值业务");
                    }
                    if (sr.equals("03")) {
                        businessQuery.setBusi_type("服务功能");
                    }
                    if (sr.equals("04")) {
                        businessQuery.setBusi_type("其它");
                    }
                    businessQuery.setBusi_name(busi_name);
                    businessQuery.setBusi_fee("-" + busi_fee);
                    businessQuery.setOrder_time(orderDate);
                    businessQuery.setValid_date(validDate);
                    businessQuery.setExpire_date(expireDate);
                    businessQuery.setFee_type(fee_type);
                    businessQueryList0.add(businessQuery);
                }
                // Prints the running count of 增值业务 entries after each group.
                System.out.println("增值业务：：：：：" + businessQueryList0.size());

            } else if (sr.equals("03")) {// 服务功能
                // 服务功能 entries store no buness_type, only the shared display fields and, for "02"
                // entries, a code.
                if (shuzi.contains("[{")) {
                    JSONArray shuju = jsonObject1.getJSONArray("busi_info");
                    for (int j = 0; j < shuju.length(); j++) {
                        businessQuery = new BusinessQuery();

                        JSONObject jbt = shuju.getJSONObject(j);
                        Iterator it = jbt.keys();
                        // 遍历jsonObject数据，添加到列表
                        List<String> keyListstr = new ArrayList<String>();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            keyListstr.add(key);
                        }
                        // For a "02" entry the code comes from optString with a null default, so a
                        // missing biz_code stores null as buness_code.
                        String buness_type = jbt.getString("buness_type");
                        // biz_code is read here when present and stored through setBuness_code.
                        if (buness_type.equals("02")) {
                            // 如果是02类型：增值业务
                            String code = jbt.optString("biz_code", null);
                            businessQuery.setBuness_code(code);
                        }
                        String busi_name = (String) jbt.get("busi_name");
                        String busi_fee = "";
                        if (keyListstr.contains("busi_fee")) {
                            busi_fee = (String) jbt.get("busi_fee");
                        }
                        String order_time = "";
                        String orderDate = "";
                        if (keyListstr.contains("order_time")) {
                            order_time = (String) jbt.get("order_time");
                            orderDate = getDate(order_time);
                        }
                        String valid_date = "";
                        String validDate = "";
                        if (keyListstr.contains("valid_date")) {
                            valid_date = (String) jbt.get("valid_date");
                            validDate = getDate(valid_date);
                        }
                        String expire_date = "";
                        String expireDate = "";
                        if (keyListstr.contains("expire_date")) {
                            expire_date = (String) jbt.get("expire_date");
                            expireDate = getDate(expire_date);
                        }
                        String fee_type = "";
                        if (keyListstr.contains("fee_type")) {
                            fee_type = jbt.getString("fee_type");
                        }

                        if (sr.equals("01")) {
                            businessQuery.setBusi_type("套餐");
                        }
                        if (sr.equals("02")) {
                            businessQuery.setBusi_type("增值业务");
                        }
                        if (sr.equals("03")) {
                            businessQuery.setBusi_type("服务功能");
                        }
                        if (sr.equals("04")) {
                            businessQuery.setBusi_type("其它");
                        }
                        businessQuery.setBusi_name(busi_name);
                        businessQuery.setBusi_fee("-" + busi_fee);
                        businessQuery.setOrder_time(orderDate);
                        businessQuery.setValid_date(validDate);
                        businessQuery.setExpire_date(expireDate);
                        businessQuery.setFee_type(fee_type);
                        // These entries go to businessQueryList2, which onGetDataSuccess only
                        // logs.
                        businessQueryList2.add(businessQuery);
                    }
                } else {
                    // Single-object 服务功能 form. It reads the same fields as the 套餐 single-object
                    // form and differs only in the target list.
                    businessQuery = new BusinessQuery();
                    JSONObject shuju = (JSONObject) jsonObject1.get("busi_info");
                    String buness_type = (String) shuju.get("buness_type");
                    // As for 套餐, the single-object form reads buness_code with optString.
                    String buness_code = shuju.optString("buness_code");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
                    // 遍历jsonObject数据，添加到列表
                    List<String> keyListstr = new ArrayList<String>();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        keyListstr.add(key);
                    }
                    String busi_fee = "";
                    if (keyListstr.contains("busi_fee")) {
                        busi_fee = (String) shuju.get("busi_fee");
                    }
                    String order_time = "";
                    String orderDate = "";
                    if (keyListstr.contains("order_time")) {
                        order_time = (String) shuju.get("order_time");
                        orderDate = getDate(order_time);
                    }
                    String valid_date = "";
                    String validDate = "";
                    if (keyListstr.contains("valid_date")) {
                        valid_date = (String) shuju.get("valid_date");
                        validDate = getDate(valid_date);
                    }
                    String expire_date = "";
                    String expireDate = "";
                    if (keyListstr.contains("expire_date")) {
                        expire_date = (String) shuju.get("expire_date");
                        expireDate = getDate(expire_date);
                    }
                    String fee_type = "";
                    if (keyListstr.contains("fee_type")) {
                        fee_type = shuju.getString("fee_type");
                    }
                    if (sr.equals("01")) {
                        businessQuery.setBusi_type("套餐");
                    }
                    if (sr.equals("02")) {
                        businessQuery.setBusi_type("增值业务");
                    }
                    if (sr.equals("03")) {
                        businessQuery.setBusi_type("服务功能");
                    }
                    if (sr.equals("04")) {
                        businessQuery.setBusi_type("其它");
                    }
                    businessQuery.setBusi_name(busi_name);
                    businessQuery.setBusi_fee("-" + busi_fee);
                    businessQuery.setOrder_time(orderDate);
                    businessQuery.setValid_date(validDate);
                    businessQuery.setExpire_date(expireDate);
                    businessQuery.setFee_type(fee_type);
                    businessQueryList2.add(businessQuery);
                }
            } else if (sr.equals("04")) {// 其它
                // 其它 entries are parsed the same way as 服务功能 ones, including the "02" code
                // handling, and go to businessQueryList3.
                if (shuzi.contains("[{")) {
                    JSONArray shuju = jsonObject1.getJSONArray("busi_info");
                    for (int j = 0; j < shuju.length(); j++) {
                        businessQuery = new BusinessQuery();
                        JSONObject jbt = shuju.getJSONObject(j);
                        Iterator it = jbt.keys();
                        // 遍历jsonObject数据，添加到列表
                        List<String> keyListstr = new ArrayList<String>();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            keyListstr.add(key);
                        }
                        String buness_type = jbt.getString("buness_type");
                        // As in the 服务功能 branch, a "02" entry's biz_code, when present, is stored
                        // as buness_code.
                        if (buness_type.equals("02")) {
                            // 如果是02类型：增值业务
                            String code = jbt.optString("biz_code", null);
                            businessQuery.setBuness_code(code);
                        }
                        String busi_name = (String) jbt.get("busi_name");
                        String busi_fee = "";
                        if (keyListstr.contains("busi_fee")) {
                            busi_fee = (String) jbt.get("busi_fee");
                        }
                        String order_time = "";
                        String orderDate = "";
                        if (keyListstr.contains("order_time")) {
                            order_time = (String) jbt.get("order_time");
                            orderDate = getDate(order_time);
                        }
                        String valid_date = "";
                        String validDate = "";
                        if (keyListstr.contains("valid_date")) {
                            valid_date = (String) jbt.get("valid_date");
                            validDate = getDate(valid_date);
                        }
                        String expire_date = "";
                        String expireDate = "";
                        if (keyListstr.contains("expire_date")) {
                            expire_date = (String) jbt.get("expire_date");
                            expireDate = getDate(expire_date);
                        }
                        String fee_type = "";
                        if (keyListstr.contains("fee_type")) {
                            fee_type = jbt.getString("fee_type");
                        }
                        if (sr.equals("01")) {
                            businessQuery.setBusi_type("套餐");
                        }
                        if (sr.equals("02")) {
                            businessQuery.setBusi_type("增值业务");
                        }
                        if (sr.equals("03")) {
                            businessQuery.setBusi_type("服务功能");
                        }
                        if (sr.equals("04")) {
                            businessQuery.setBusi_type("其它");
                        }
                        businessQuery.setBusi_name(busi_name);
                        businessQuery.setBusi_fee("-" + busi_fee);
                        businessQuery.setOrder_time(orderDate);
                        businessQuery.setValid_date(validDate);
                        businessQuery.setExpire_date(expireDate);
                        businessQuery.setFee_type(fee_type);
                        businessQueryList3.add(businessQuery);
                    }
                } else {
                    // Single-object 其它 form. It also prints buness_type before the entry is
                    // filled.
                    businessQuery = new BusinessQuery();
                    JSONObject shuju = (JSONObject) jsonObject1.get("busi_info");
                    String buness_type = (String) shuju.get("buness_type");
                    // As for 套餐, the single-object form reads buness_code with optString.
                    String buness_code = shuju.optString("buness_code");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
                    // 遍历jsonObject数据，添加到列表
                    List<String> keyListstr = new ArrayList<String>();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        keyListstr.add(key);
                    }
                    String busi_fee = "";
                    if (keyListstr.contains("busi_fee")) {
                        busi_fee = (String) shuju.get("busi_fee");
                    }
                    String order_time = "";
                    String orderDate = "";
                    if (keyListstr.contains("order_time")) {
                        order_time = (String) shuju.get("order_time");
                        orderDate = getDate(order_time);
                    }
                    String valid_date = "";
                    String validDate = "";
                    if (keyListstr.contains("valid_date")) {
                        valid_date = (String) shuju.get("valid_date");
                        validDate = getDate(valid_date);
                    }
                    String expire_date = "";
                    String expireDate = "";
                    if (keyListstr.contains("expire_date")) {
                        expire_date = (String) shuju.get("expire_date");
                        expireDate = getDate(expire_date);
                    }
                    String fee_type = "";
                    if (keyListstr.contains("fee_type")) {
                        fee_type = shuju.getString("fee_type");
                    }
                    System.out.println("buness_type" + buness_type);

                    if (sr.equals("01")) {
                        businessQuery.setBusi_type("套餐");
                    }
                    if (sr.equals("02")) {
                        businessQuery.setBusi_type("增值业务");
                    }
                    if (sr.equals("03")) {
                        businessQuery.setBusi_type("服务功能");
                    }
                    if (sr.equals("04")) {
                        businessQuery.setBusi_type("其它");
                    }
                    businessQuery.setBusi_name(busi_name);
                    businessQuery.setBusi_fee("-" + busi_fee);
                    businessQuery.setOrder_time(orderDate);
                    businessQuery.setValid_date(validDate);
                    businessQuery.setExpire_date(expireDate);
                    businessQuery.setFee_type(fee_type);
                    // Like list 2, businessQueryList3 gets no page and is only logged after
                    // parsing.
                    businessQueryList3.add(businessQuery);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the first eight characters into groups of four, two and two and joins them with
     * dashes, so "12345678" becomes "1234-56-78"; characters after the eighth are dropped. Shorter
     * input throws StringIndexOutOfBoundsException, which getJs catches, ending the current group.
     */
    public String getDate(String string) {
        String year = string.substring(0, 4);
        String month = string.substring(4, 6);
        String day = string.substring(6, 8);
        return year + "-" + month + "-" + day;
    }

    /**
     * Each lifecycle callback reports this activity to UEProbAgent right after the superclass
     * call, so resume and pause reports stay paired.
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
