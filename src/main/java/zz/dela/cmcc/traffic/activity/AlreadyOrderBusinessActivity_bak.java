/*
 * Shows the signed-in user's ordered businesses as swipeable tabs. onCreate sends a user who is
 * not logged in to LoginActivity; otherwise it binds the views and asks GetDataUtil for the data,
 * with this activity registered as the reply listener. onGetDataSuccess hands the reply to
 * parseData and getJs, which sort each entry into one of four BusinessQuery list fields by its
 * busi_type and by whether its busi_info is a single object or an array. It then builds one
 * ListView page for each non-empty list among businessQueryList1 and businessQueryList0, in that
 * order, and keeps the RadioGroup, the ViewPager and the title-bar manager control in step.
 * onClickManager toggles the unsubscribe buttons on the first page's adapter.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
 * 已订业务Activity
 */
public class AlreadyOrderBusinessActivity_bak extends BaseActivity implements OnGetDataListener {

    /**
     * Log tag for this screen; it differs from the class name, so log filters must match this
     * string.
     */
    private static final String TAG = "AlreadyOrderBusinessActivity";
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    //有没有已订业务
    private TextView noOrder;
    /**
     * radioButton0 is the tab for the businessQueryList1 page and radioButton1 is the tab for the
     * businessQueryList0 page, so the button numbers do not match the list numbers.
     */
    private RadioButton radioButton0, radioButton1, radioButton2, radioButton3;
    /**
     * Holds entries whose busi_type was 01 or 02 and whose busi_info was a single object; getJs
     * fills it and it appears under radioButton1.
     */
    private List<BusinessQuery> businessQueryList0 = new ArrayList<BusinessQuery>();
    /**
     * Holds entries whose busi_type was 01 or 02 and whose busi_info was an array; it becomes the
     * first page, under radioButton0.
     */
    private List<BusinessQuery> businessQueryList1 = new ArrayList<BusinessQuery>();
    /**
     * Holds entries with busi_type 03, from either busi_info shape.
     */
    private List<BusinessQuery> businessQueryList2 = new ArrayList<BusinessQuery>();
    /**
     * Holds entries with busi_type 04, from either busi_info shape.
     */
    private List<BusinessQuery> businessQueryList3 = new ArrayList<BusinessQuery>();
    /**
     * Holds the pages in display order. MyViewPagerAdapter reads this list directly, so it must be
     * filled before the adapter is set on the pager.
     */
    private List<ListView> lists = new ArrayList<ListView>();
    private GetDataUtil getDataUtil;
    /**
     * Holds the busi_info_list array from the last parseData call, when that value was an array;
     * it stays null when the value was a single object.
     */
    private JSONArray jns = null;
    /**
     * Holds the item getJs is currently filling. A new BusinessQuery is assigned before each entry
     * is read, so every item already added to a list stays intact.
     */
    private BusinessQuery businessQuery;
    /**
     * line1, line2 and line3 hold the layout's Line views; initView shows which id each one takes.
     */
    private View line1 = null;
    private View line2 = null;
    /**
     * sr holds the busi_type of the entry getJs is processing; it picks the target list and the
     * type label.
     */
    private String sr = "";
    /**
     * shuzi holds the entry's busi_info as text; getJs checks it for [{ to decide whether to read
     * an array or a single object.
     */
    private String shuzi = "";
    /**
     * Adapter of the first page (businessQueryList1). onClickManager toggles its unsubscribe
     * buttons.
     */
    private AlreadyOrderBusinessListViewAdapter listViewAdapter;
    /**
     * ListView of the first page; onClickManager sets the adapter on it again so the rows redraw.
     */
    private ListView lv;
    private PagerAdapter myViewPagerAdapter;
    private View line3;

    /**
     * Serves the prebuilt ListViews in lists as pager pages. instantiateItem attaches the stored
     * view instead of inflating a new one, and destroyItem detaches that same instance, so each
     * page keeps its own adapter across swipes.
     */
    private class MyViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // With zero pages the pager shows nothing. onGetDataSuccess sets this adapter only
            // when at least one page exists.
            if(lists.size() == 0){
                return 0;
            }
            return lists.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the view under the pager and returns it as the page key, which isViewFromObject
            // then matches by identity.
            container.addView(lists.get(position));
            return lists.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Uses an identity test: a page matches only the exact ListView instance that
            // instantiateItem returned.
            return arg0 == (View)arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks up the instance to remove by position, so lists must not be reordered while
            // the pager shows it.
            container.removeView(lists.get(position));
        }
    }

    /**
     * Shows this screen only to a logged-in user. Without the login state it opens LoginActivity
     * and finishes, with no content view and no request. Otherwise the listener must be registered
     * and the views bound before getData runs, because the reply handler reads those views and
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharedPreferencesUtil.getIsLoginState()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // 1.设置标题显示文字
            setTitle("已订业务");

            setTitleBackVisible(0);
            getDataUtil = new GetDataUtil(this);
            // Registered before getData so that request's reply reaches onGetDataSuccess.
            getDataUtil.setOnGetDataListener(this);
            // setContentView must come before initView; otherwise its findViewById calls would
            // find nothing to bind.
            setContentView(R.layout.activity_already_order_business);
            initView();
            getData();

        }
    }

    /**
     * Binds layout views to fields. The Line ids are not mapped by number: line1 takes Line1,
     * line2 takes Line0 and line3 takes Line2.
     */
    private void initView() {
        noOrder = (TextView) findViewById(R.id.ActivityAlreadyOrderBusiness_TextView_NoOrder);
        radioGroup = (RadioGroup) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioGroup);
        radioButton0 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton0);
        radioButton1 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.ActivityAlreadyOrderBusiness_RadioButton3);
        line1 = findViewById(R.id.ActivityAlreadyOrderBusiness_View_Line1);
        line2 = findViewById(R.id.ActivityAlreadyOrderBusiness_View_Line0);
        line3 = findViewById(R.id.ActivityAlreadyOrderBusiness_View_Line2);
        viewPager = (ViewPager) findViewById(R.id.ActivityAlreadyOrderBusiness_ViewPager);

    }

    /**
     * Overrides a BaseActivity hook for the manager control. It flips the first page's adapter
     * between showing and hiding unsubscribe buttons, then sets the same adapter on lv again so
     * the ListView rebuilds its rows with the new flag. It depends on onGetDataSuccess having
     * built the first page, because lv and listViewAdapter are assigned only there.
     */
    @Override
    public void onClickManager() {
        // Locks on the adapter so the flag flip and the re-set happen as one step for any code
        // that locks the same object.
        synchronized (listViewAdapter) {
            if (listViewAdapter.isShowUnsubscribeButton()) {
                listViewAdapter.setShowUnsubscribeButton(false);
            } else {
                listViewAdapter.setShowUnsubscribeButton(true);
            }
            lv.setAdapter(listViewAdapter);
        }
    }

    /**
     * Starts the request; the reply arrives later through the OnGetDataListener callbacks, and
     * onGetDataSuccess tells requests apart by URL.
     */
    private void getData() {
        // 从服务器端获取数据
        getDataUtil.getYiDingYeWuData();
    }

    /**
     * Parses the ordered-business reply, then builds tabs and pages. The tab setup after the URL
     * check runs on each call and uses whatever the four lists hold at that point.
     */
    @Override
    public void onGetDataSuccess(String url, String content) {
        // Only this request path is parsed; for any other URL the method goes straight to the tab
        // setup.
        if ("/front/hn/busi!getAllBusi".equals(url)) {
            Log.i(TAG, "content = " + content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Only status 0 leads to parsing. Any other status leaves the lists empty, so both
                // tabs end up hidden.
                int status = jsonObject.getInt("status");
                // The message is read but not kept. A reply without a message key throws here,
                // which skips parsing.
                jsonObject.getString("message");
                if (status == 0) {
                    // Reads data as text and passes it to parseData, which parses it again as an
                    // object.
                    String orderNeedsHistoryInfo = jsonObject.getString("data");
                    parseData(jsonObject, orderNeedsHistoryInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Builds the first page from array-shaped 01 and 02 entries, shown under radioButton0.
        if(businessQueryList1!=null){
            if(businessQueryList1.size()==0){
                radioButton0.setVisibility(View.GONE);
            }else{
                // lv and listViewAdapter are fields so onClickManager can reach this page later.
                lv = new ListView(this);
                listViewAdapter = new AlreadyOrderBusinessListViewAdapter(this, 1, businessQueryList1);
                lv.setAdapter(listViewAdapter);
                lists.add(lv);
                radioButton0.setVisibility(View.VISIBLE);
                // Hidden for now; the checks below set the final state once they know which tab is
                // checked.
                setManagerVisible(View.GONE);
            }
        }
        // Builds the second page from single-object 01 and 02 entries, under radioButton1. Pages
        // are appended in order, so this is page 1 when the first page exists and page 0 when it
        // does not.
        if(businessQueryList0!=null){
            if(businessQueryList0.size()==0){
                radioButton1.setVisibility(View.GONE);
            }else{
                ListView listView = new ListView(this);
                AlreadyOrderBusinessListViewAdapter adapter = new AlreadyOrderBusinessListViewAdapter(this, 2, businessQueryList0);
                listView.setAdapter(adapter);
                lists.add(listView);
                radioButton1.setVisibility(View.VISIBLE);
            }
        }
        // These checks read the tab visibility set just above, so the checked tab matches page 0.
        if(radioButton0.getVisibility()==View.VISIBLE){
            // On the first reply the RadioGroup listener is not set yet, so this check only
            // updates the button and does not move the pager.
            radioButton0.setChecked(true);
            setManagerVisible(View.VISIBLE);
        }else if(radioButton1.getVisibility()==View.VISIBLE){
            // The first-page adapter was not built in this case, so the manager control stays
            // hidden.
            radioButton1.setChecked(true);
            setManagerVisible(View.GONE);
        }
        Log.i(TAG, "businessQueryList0==" + businessQueryList0);
        Log.i(TAG, "businessQueryList1==" + businessQueryList1);
        Log.i(TAG, "businessQueryList2==" + businessQueryList2);
        Log.i(TAG, "businessQueryList3==" + businessQueryList3);
        // The pager adapter and page listener are set only when there is at least one page; with
        // none, the pager keeps no adapter.
        if(lists.size() != 0){
            myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            // setOnPageChangeListener replaces any earlier listener, so the pager never has more
            // than one page listener.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageSelected(int position) {
                	// Only page 0 shows the manager control, matching the first-page adapter that
                	// onClickManager toggles.
                	if(position==0){
                		setManagerVisible(View.VISIBLE);
                	}else{
                		setManagerVisible(View.GONE);
                	}
                    // Maps each page to the RadioGroup child at twice its index: page 0 goes to
                    // child 0 and page 1 to child 2. This relies on each button being followed by
                    // one other child in the group. A null child is skipped.
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position*2);
                    if(radioButton != null){
                        radioButton.setChecked(true);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
        // Tab taps move the pager. When the page changes, onPageSelected checks the matching
        // button again; since it is already checked, no further change event follows.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first two buttons are handled; any other id falls to default and
                // changes nothing.
                switch (checkedId) {
                case R.id.ActivityAlreadyOrderBusiness_RadioButton1:
                	viewPager.setCurrentItem(1);
                	setManagerVisible(View.GONE);
                    break;
                case R.id.ActivityAlreadyOrderBusiness_RadioButton0:
                	viewPager.setCurrentItem(0);
                	setManagerVisible(View.VISIBLE);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Left empty, so a failed request shows no message and builds no pages.
     */
    @Override
    public void onGetDataFailure() {
    }

    /**
     * Nothing is shown when a request starts or finishes.
     */
    @Override
    public void onGetDataStart() {
    }

    @Override
    public void onGetDataFinish() {
    }

    /**
     * Reads busi_info_list from the data object. That value can be an array of entries or a single
     * entry object, and each entry is passed to getJs. The two shapes are told apart by taking the
     * value as text and checking whether it starts with [{. Any failure, such as a missing key or
     * text shorter than two characters, is caught and printed; whatever was added before it stays.
     */
    private void parseData(JSONObject jsonObject, String orderNeedsHistoryInfo) {
        try {
            JSONObject js=new JSONObject(orderNeedsHistoryInfo);
            // Android's org.json getString returns an array or object value as its JSON text,
            // which is what the prefix test below inspects.
            String sf=js.getString("busi_info_list");
            // For example, text [{...},{...}] takes the array path and {...} takes the object
            // path. An empty array [] fails the test, then fails getJSONObject, so nothing is
            // added.
            if(sf.substring(0, 2).equals("[{")){
            	jns=js.getJSONArray("busi_info_list");
            	for(int i=0;i<jns.length();i++){
                    JSONObject jsonObject1 = jns.getJSONObject(i);
                // getJs catches its own exceptions, so one bad entry does not stop this loop from
                // reaching the next.
                getJs(jsonObject1);
                }
            }else{
            	JSONObject jss=js.getJSONObject("busi_info_list");
            	getJs(jss);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns one entry into BusinessQuery items and appends them to a list chosen by busi_type and
     * busi_info shape. Arrays of type 01 and 02 go to businessQueryList1, and single objects of 01
     * and 02 go to businessQueryList0. Type 03 goes to businessQueryList2 and 04 to
     * businessQueryList3; any other type adds nothing. Optional keys default to an empty string.
     * One try covers the whole method, so an exception ends this entry at that element and keeps
     * the items already added.
     */
    private void getJs(JSONObject jsonObject1) {
        try {
            // Both keys are required; if either is missing, getString throws and this entry adds
            // nothing.
            sr=jsonObject1.getString("busi_type");
            shuzi=jsonObject1.getString("busi_info");
            if (sr.equals("01")) {
                // Busi_info text that contains [{ is read as an array of objects; any other text
                // is read as a single object.
                if(shuzi.contains("[{")){
                    JSONArray shuju=jsonObject1.getJSONArray("busi_info");
                    for(int j=0;j<shuju.length();j++){
                        businessQuery = new BusinessQuery();
                        JSONObject jbt=shuju.getJSONObject(j);
                        // Collects this element's keys so that the optional fields below are read
                        // only when present.
                        Iterator it = jbt.keys();
                        List<String> keyListstr = new ArrayList<String>();
                        while(it.hasNext()){
                            keyListstr.add(it.next().toString());
                        }
                        // buness_type and busi_name are required here; if either is missing, the
                        // rest of this array is skipped.
                        String buness_type = jbt.getString("buness_type");
                        // The cast needs a string value. A non-string value throws
                        // ClassCastException, which the outer catch also handles.
                        String busi_name = (String) jbt.get("busi_name");
                        String busi_fee = "";
                        if(keyListstr.contains("busi_fee")){
                            busi_fee = (String) jbt.get("busi_fee");
                        }
                        String order_time = "";
                        String ot = "";
                        if(keyListstr.contains("order_time")){
                            order_time = (String) jbt.get("order_time");
                            // getDate reformats the first eight characters, so 12345678 becomes
                            // 1234-56-78.
                            ot = getDate(order_time);
                        }
                        String valid_date = "";
                        String vd = "";
                        if(keyListstr.contains("valid_date")){
                            valid_date = (String) jbt.get("valid_date");
                            vd = getDate(valid_date);
                        }
                        String expire_date = "";
                        String ed = "";
                        if(keyListstr.contains("expire_date")){
                            expire_date = (String) jbt.get("expire_date");
                            ed = getDate(expire_date);
                        }
                        String fee_type = "";
                        if(keyListstr.contains("fee_type")){
                            fee_type = jbt.getString("fee_type");
                        }
                        // sr is 01 in this branch, so only the first test matches and the label is
                        // 套餐. The four tests repeat the same code-to-label mapping used in every
                        // branch.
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
                        // The fee is stored with a leading minus sign: 10 becomes -10, and a
                        // missing fee becomes just -.
                        businessQuery.setBusi_fee("-"+busi_fee);
                        businessQuery.setOrder_time(ot);
                        businessQuery.setValid_date(vd);
                        businessQuery.setExpire_date(ed);
                        businessQuery.setFee_type(fee_type);
                        // Array elements of type 01 join businessQueryList1, the first page.
                        businessQueryList1.add(businessQuery);
                    }
                }else{
                    // Handles the single-object form of type 01; its one item goes to
                    // businessQueryList0.
                    businessQuery = new BusinessQuery();
                    JSONObject shuju=(JSONObject)jsonObject1.get("busi_info");
                    String buness_type = (String) shuju.get("buness_type");
                    // optString returns an empty string for a missing buness_code instead of
                    // throwing. The other single-object branches use get, which needs the key.
                    String buness_code = shuju.optString("buness_code");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
                    List<String> keyListstr = new ArrayList<String>();
                    while(it.hasNext()){
                       keyListstr.add(it.next().toString());
                    }
                    String busi_fee = "";
            		if(keyListstr.contains("busi_fee")){
            			busi_fee = (String) shuju.get("busi_fee");
            		}
            		String order_time = "";
            		String ot = "";
            		if(keyListstr.contains("order_time")){
            			order_time = (String) shuju.get("order_time");
            			ot = getDate(order_time);
            		}
            		String valid_date = "";
            		String vd = "";
            		if(keyListstr.contains("valid_date")){
            			valid_date = (String) shuju.get("valid_date");
            			vd = getDate(valid_date);
            		}
            		String expire_date = "";
            		String ed = "";
            		if(keyListstr.contains("expire_date")){
            			expire_date = (String) shuju.get("expire_date");
            			ed = getDate(expire_date);
            		}
                    String fee_type = "";
            		if(keyListstr.contains("fee_type")){
            			fee_type = shuju.getString("fee_type");
            		}
                    Log.i(TAG,"buness_type"+buness_type);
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
                    businessQuery.setBusi_fee("-"+busi_fee);
            		businessQuery.setOrder_time(ot);
            		businessQuery.setValid_date(vd);
            		businessQuery.setExpire_date(ed);
                    businessQuery.setFee_type(fee_type);
                    // Single-object 01 items join businessQueryList0, the second tab.
                    businessQueryList0.add(businessQuery);
                }   
            } else if(sr.equals("02")){
                // Handles the array form of type 02. Each element also records buness_type and,
                // when present, buness_code; elements whose buness_type is 02 can add biz_code and
                // s_p_code.
                if(shuzi.contains("[{")){               
                JSONArray shuju=jsonObject1.getJSONArray("busi_info");
                    for (int j=0;j<shuju.length();j++) {
                        businessQuery = new BusinessQuery();
                        JSONObject jbt=shuju.getJSONObject(j);
                        Iterator it = jbt.keys();
                        List<String> keyListstr = new ArrayList<String>();
                        while(it.hasNext()){
                           keyListstr.add(it.next().toString());
                        }
                        String buness_type = jbt.getString("buness_type");
                        businessQuery.setBuness_type(buness_type);
                        // Only a buness_type of exactly 02 reads the two codes, and each code only
                        // when its key is present.
                        if(buness_type.equals("02")){
                            if(keyListstr.contains("biz_code")){
                                String buness_code1 = jbt.getString("biz_code");
                                businessQuery.setBiz_code(buness_code1);
                            }
                            if(keyListstr.contains("s_p_code")){
                                String sp_code = jbt.getString("s_p_code");
                                businessQuery.setSp_code(sp_code);
                            }
                        }
                        if(keyListstr.contains("buness_code")){
                            String buness_code = jbt.getString("buness_code");
                            businessQuery.setBuness_code(buness_code);
                        }
                        String busi_name = (String) jbt.get("busi_name");
                        String busi_fee = "";
                        if(keyListstr.contains("busi_fee")){
                            busi_fee = (String) jbt.get("busi_fee");
                        }
                        String order_time = "";
                        String ot = "";
                        if(keyListstr.contains("order_time")){
                            order_time = (String) jbt.get("order_time");
                            ot = getDate(order_time);
                        }
                        String valid_date = "";
                        String vd = "";
                        if(keyListstr.contains("valid_date")){
                            valid_date = (String) jbt.get("valid_date");
                            vd = getDate(valid_date);
                        }
                        String expire_date = "";
                        String ed = "";
                        if(keyListstr.contains("expire_date")){
                            expire_date = (String) jbt.get("expire_date");
                            ed = getDate(expire_date);
                        }
                        String fee_type = "";
                        if(keyListstr.contains("fee_type")){
                            fee_type = jbt.getString("fee_type");
                        }
                         if (sr.equals("01")) {
                                businessQuery.setBusi_type("套餐");
                            }
                         // sr is 02 here, so the label is 增值业务.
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
                         businessQuery.setBusi_fee("-"+busi_fee);
                         businessQuery.setOrder_time(ot);
                         businessQuery.setValid_date(vd);
                         businessQuery.setExpire_date(ed);
                         businessQuery.setFee_type(fee_type);
                         // Array-form 02 items share businessQueryList1 with array-form 01 items.
                         businessQueryList1.add(businessQuery);
                                             }
                }else{
                    // Handles the single-object form of 02. buness_type, buness_code and busi_name
                    // are all read with get, so each key is required.
                    businessQuery = new BusinessQuery();
                    JSONObject shuju=(JSONObject)jsonObject1.get("busi_info");
                    String buness_type = (String) shuju.get("buness_type");
                    String buness_code = (String) shuju.get("buness_code");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
            		List<String> keyListstr = new ArrayList<String>();
            		while(it.hasNext()){
            		   keyListstr.add(it.next().toString());
            		}
            		// Stored before the 02 test, so the item keeps its buness_type whether or not
            		// the codes are read.
            		businessQuery.setBuness_type(buness_type);
                    if(buness_type.equals("02")){
                        if(keyListstr.contains("biz_code")){
                            String buness_code1 = shuju.getString("biz_code");
                            businessQuery.setBiz_code(buness_code1);
                        }
                        if(keyListstr.contains("s_p_code")){
                            String sp_code = shuju.getString("s_p_code");
                            businessQuery.setSp_code(sp_code);
                        }
                    }
            		String busi_fee = "";
            		if(keyListstr.contains("busi_fee")){
            			busi_fee = (String) shuju.get("busi_fee");
            		}
            		String order_time = "";
            		String ot = "";
            		if(keyListstr.contains("order_time")){
            			order_time = (String) shuju.get("order_time");
            			ot = getDate(order_time);
            		}
            		String valid_date = "";
            		String vd = "";
            		if(keyListstr.contains("valid_date")){
            			valid_date = (String) shuju.get("valid_date");
            			vd = getDate(valid_date);
            		}
            		String expire_date = "";
            		String ed = "";
            		if(keyListstr.contains("expire_date")){
            			expire_date = (String) shuju.get("expire_date");
            			ed = getDate(expire_date);
            		}
                    String fee_type = "";
            		if(keyListstr.contains("fee_type")){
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
                    businessQuery.setBusi_fee("-"+busi_fee);
            		businessQuery.setOrder_time(ot);
            		businessQuery.setValid_date(vd);
            		businessQuery.setExpire_date(ed);
                    businessQuery.setFee_type(fee_type);
                    // Single-object 02 items join businessQueryList0 with single-object 01 items.
                    businessQueryList0.add(businessQuery);
                }
                
                
                // Prints the running size of businessQueryList0 after every 02 entry, whichever
                // shape it had.
                System.out.println("增值业务：：：：：" +businessQueryList0.size());
            }else if(sr.equals("03")){
                // Type 03 tests the single-object shape first, the reverse of the branches above;
                // both shapes end in businessQueryList2.
                if(!shuzi.contains("[{")){
                    businessQuery = new BusinessQuery();
                    JSONObject shuju=(JSONObject)jsonObject1.get("busi_info");
                    // These three keys are read with get, so each is required and a missing one
                    // ends this entry.
                    String s = (String) shuju.get("buness_type");
                    String s1 = (String) shuju.get("buness_code");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
            		List<String> keyListstr = new ArrayList<String>();
            		while(it.hasNext()){
            		   keyListstr.add(it.next().toString());
            		}
                    String busi_fee = "";
            		if(keyListstr.contains("busi_fee")){
            			busi_fee = (String) shuju.get("busi_fee");
            		}
            		String order_time = "";
            		String ot = "";
            		if(keyListstr.contains("order_time")){
            			order_time = (String) shuju.get("order_time");
            			ot = getDate(order_time);
            		}
            		String valid_date = "";
            		String vd = "";
            		if(keyListstr.contains("valid_date")){
            			valid_date = (String) shuju.get("valid_date");
            			vd = getDate(valid_date);
            		}
            		String expire_date = "";
            		String ed = "";
            		if(keyListstr.contains("expire_date")){
            			expire_date = (String) shuju.get("expire_date");
            			ed = getDate(expire_date);
            		}
                    String fee_type = "";
            		if(keyListstr.contains("fee_type")){
            			fee_type = shuju.getString("fee_type");
            		}
                    if (sr.equals("01")) {
                        businessQuery.setBusi_type("套餐");
                    }
                    if (sr.equals("02")) {
                        businessQuery.setBusi_type("增值业务");
                    }
                    // sr is 03 here, so the label is 服务功能.
                    if (sr.equals("03")) {
                        businessQuery.setBusi_type("服务功能");
                    }
                    if (sr.equals("04")) {
                        businessQuery.setBusi_type("其它");
                    }
                    businessQuery.setBusi_name(busi_name);
                    businessQuery.setBusi_fee("-"+busi_fee);
            		businessQuery.setOrder_time(ot);
            		businessQuery.setValid_date(vd);
            		businessQuery.setExpire_date(ed);
                    businessQuery.setFee_type(fee_type);
                    businessQueryList2.add(businessQuery);
                }else{
                // Handles the array form of type 03, one element at a time.
                JSONArray shuju=jsonObject1.getJSONArray("busi_info");
                for(int j=0;j<shuju.length();j++){
                    businessQuery = new BusinessQuery();
                    JSONObject jbt=shuju.getJSONObject(j);
                    Iterator it = jbt.keys();
            		List<String> keyListstr = new ArrayList<String>();
            		while(it.hasNext()){
            		   keyListstr.add(it.next().toString());
            		}
                    String buness_type = jbt.getString("buness_type");
                    // For buness_type 02, biz_code is required here, because get throws without
                    // it. It is stored as buness_code, whereas the 02 branch stores it as
                    // biz_code.
                    if(buness_type.equals("02")){
                        String buness_code1 = (String) jbt.get("biz_code");
                        businessQuery.setBuness_code(buness_code1);
                    }
                    String busi_name = (String) jbt.get("busi_name");
                    String busi_fee = "";
            		if(keyListstr.contains("busi_fee")){
            			busi_fee = (String) jbt.get("busi_fee");
            		}
            		String order_time = "";
            		String ot = "";
            		if(keyListstr.contains("order_time")){
            			order_time = (String) jbt.get("order_time");
            			ot = getDate(order_time);
            		}
            		String valid_date = "";
            		String vd = "";
            		if(keyListstr.contains("valid_date")){
            			valid_date = (String) jbt.get("valid_date");
            			vd = getDate(valid_date);
            		}
            		String expire_date = "";
            		String ed = "";
            		if(keyListstr.contains("expire_date")){
            			expire_date = (String) jbt.get("expire_date");
            			ed = getDate(expire_date);
            		}
                    String fee_type = "";
            		if(keyListstr.contains("fee_type")){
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
                     businessQuery.setBusi_fee("-"+busi_fee);
                	 businessQuery.setOrder_time(ot);
                	 businessQuery.setValid_date(vd);
                	 businessQuery.setExpire_date(ed);
                     businessQuery.setFee_type(fee_type);
                     businessQueryList2.add(businessQuery);
                }
                }
            }else if(sr.equals("04")){
                // Type 04 also tests the single object first. Both shapes end in
                // businessQueryList3 with the label 其它.
                if (!shuzi.contains("[{")) {
                    businessQuery = new BusinessQuery();
                    JSONObject shuju=(JSONObject)jsonObject1.get("busi_info");
                    String buness_type = (String) shuju.get("buness_type");
                    String buness_code = (String) shuju.get("buness_code");
                    String busi_name = (String) shuju.get("busi_name");
                    Iterator it = shuju.keys();
            		List<String> keyListstr = new ArrayList<String>();
            		while(it.hasNext()){
            		   keyListstr.add(it.next().toString());
            		}
                    String busi_fee = "";
            		if(keyListstr.contains("busi_fee")){
            			busi_fee = (String) shuju.get("busi_fee");
            		}
            		String order_time = "";
            		String ot = "";
            		if(keyListstr.contains("order_time")){
            			order_time = (String) shuju.get("order_time");
            			ot = getDate(order_time);
            		}
            		String valid_date = "";
            		String vd = "";
            		if(keyListstr.contains("valid_date")){
            			valid_date = (String) shuju.get("valid_date");
            			vd = getDate(valid_date);
            		}
            		String expire_date = "";
            		String ed = "";
            		if(keyListstr.contains("expire_date")){
            			expire_date = (String) shuju.get("expire_date");
            			ed = getDate(expire_date);
            		}
                    String fee_type = "";
            		if(keyListstr.contains("fee_type")){
            			fee_type = shuju.getString("fee_type");
            		}
                    // Writes buness_type to standard output, not to the Log tag.
                    System.out.println("buness_type"+buness_type);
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
                    businessQuery.setBusi_fee("-"+busi_fee);
            		businessQuery.setOrder_time(ot);
            		businessQuery.setValid_date(vd);
            		businessQuery.setExpire_date(ed);
                    businessQuery.setFee_type(fee_type);
                    businessQueryList3.add(businessQuery);
                }else{
                // Handles the array form of type 04, read element by element as in type 03.
                JSONArray shuju=jsonObject1.getJSONArray("busi_info");
                for(int j=0;j<shuju.length();j++){
                    businessQuery = new BusinessQuery();
                    JSONObject jbt=shuju.getJSONObject(j);
                    Iterator it = jbt.keys();
            		List<String> keyListstr = new ArrayList<String>();
            		while(it.hasNext()){
            		   keyListstr.add(it.next().toString());
            		}
                    String buness_type = jbt.getString("buness_type");
                    // Same rule as type 03: for buness_type 02, biz_code is required and saved as
                    // buness_code.
                    if(buness_type.equals("02")){
                        String buness_code1 = (String) jbt.get("biz_code");
                        businessQuery.setBuness_code(buness_code1);
                    }
                    String busi_name = (String) jbt.get("busi_name");
                    String busi_fee = "";
            		if(keyListstr.contains("busi_fee")){
            			busi_fee = (String) jbt.get("busi_fee");
            		}
            		String order_time = "";
            		String ot = "";
            		if(keyListstr.contains("order_time")){
            			order_time = (String) jbt.get("order_time");
            			ot = getDate(order_time);
            		}
            		String valid_date = "";
            		String vd = "";
            		if(keyListstr.contains("valid_date")){
            			valid_date = (String) jbt.get("valid_date");
            			vd = getDate(valid_date);
            		}
            		String expire_date = "";
            		String ed = "";
            		if(keyListstr.contains("expire_date")){
            			expire_date = (String) jbt.get("expire_date");
            			ed = getDate(expire_date);
            		}
                    String fee_type = "";
            		if(keyListstr.contains("fee_type")){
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
                     businessQuery.setBusi_fee("-"+busi_fee);
                	 businessQuery.setOrder_time(ot);
                	 businessQuery.setValid_date(vd);
                	 businessQuery.setExpire_date(ed);
                     businessQuery.setFee_type(fee_type);
                     businessQueryList3.add(businessQuery);
            }
	            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts dashes after the fourth and sixth characters and drops everything after the eighth.
     * So 12345678 gives 1234-56-78, and 1234567890 gives the same result. Text shorter than eight
     * characters throws StringIndexOutOfBoundsException, which in getJs ends the current entry.
     * Callers pass only values whose key was present.
     */
    public String getDate(String str){
        String t1 = str.substring(0,4);
        String t2 = str.substring(4,6);
        String t3 = str.substring(6,8);
        return t1+"-"+t2+"-"+t3;
    }
    
    /**
     * Tells UEProbAgent the screen resumed, after the base class has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        UEProbAgent.onResume(this);
    }
    
    /**
     * Tells UEProbAgent the screen paused, after the base class has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }
}
