/*
 * Shows the current month's data-usage detail screen to a logged-in user and sends anyone else to
 * the login screen. onCreate sets the month heading, fills the list with package entries whose
 * resource code is 4 or 5, and binds the summary views. It then writes today's usage, total,
 * remaining and remaining-per-day figures from stored values. A recommendation check posts the
 * stored total and used bytes with the phone number and turns the reply into a message on the
 * handler. The handler then shows or hides the footer that holds the two purchase buttons; the
 * handler, that footer view and the "trafficinfo" preferences are the state these paths share.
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

public class TrafficSubsidiaryActivity2 extends BaseActivity implements View.OnClickListener,OnGetDataListener {

	public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.SoftFragment.ACTION_REFRESH";
	@ViewInject(R.id.list_bill)
	private ListView list_bill;

	private BillTriffaListAdapter adapter;
	private TextView remaTv;
	private TextView todayUsedTv;
	private TextView dayOfMomthAvgTv;
	private List<Long> rx_txs;
	private long rx_tx_sum;
	private GetDataUtil getDataUtil;
	private LinearLayout payFlowPackage;
	private LinearLayout payFlowMeal;
	private TextView trafficAll;
	private LinearLayout foot;

	@ViewInject(R.id.ActivityKeyQuery_Month)
	private TextView tv_month;
	private MySqliteHelper helper;
	/**
	 * Message codes the handler maps to showing (RECOMMEND_FLOW) or hiding (NOT_RECOMMEND_FLOW)
	 * the footer; any other code is ignored.
	 */
	private static final int RECOMMEND_FLOW=1;
	private static final int NOT_RECOMMEND_FLOW=2;
	SharedPreferences preferences;
	/**
	 * Byte counts last read from the "trafficinfo" preferences by recommend or
	 * getTrafficSubsidiaryData; both read 0 when nothing is stored.
	 */
	long remain;
	long total;
	String remainM;
	String totalM;
	/**
	 * Built with the no-argument constructor while the activity is created, so it runs on the main
	 * thread's looper, and the network replies reach the footer only through it. It relies on
	 * initView having set foot before any message arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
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
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a login the screen is never built: the user is sent to LoginActivity and this
		// activity finishes.
		if (!SharedPreferencesUtil.getIsLoginState()){
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}else{
			
			setTitle("流量明细");
			setTitleBackVisible(0);
			setContentView(R.layout.activity_traffic_details2);
			// Fills the @ViewInject fields list_bill and tv_month, so it must follow
			// setContentView and come before setMonthText and queryDb, which use them.
			ViewUtils.inject(this);
			getDataUtil=new GetDataUtil(this);
			getDataUtil.setOnGetDataListener(this);
			getSharedPreferences("userinfo", Context.MODE_PRIVATE); 
			if (!SharedPreferencesUtil.getIsLoginState()){
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}else{
				// Order matters here: helper must exist before queryDb, and initView must run
				// before setText because setText writes into the views that initView looks up.
				helper=new MySqliteHelper(this);
				setMonthText();
				queryDb();
				initView();
		    	setText();

			}
		
		}
	}

	public void setText(){
		try {
			SharedPreferences pre = getSharedPreferences("trafficinfo",Context.MODE_PRIVATE);
			pre.getLong("remain_traffic_byte",0);
			pre.getLong("total_traffic_byte",0);
			// Today's usage comes from TrafficUtil.queryDayByte and is formatted as HTML, which is
			// why each figure goes through Html.fromHtml.
			String dayUsedTrafficSmall = TrafficUtil.formatTrafficInfoDataSmallSize(TrafficUtil.queryDayByte(this));
			todayUsedTv.setText(Html.fromHtml(dayUsedTrafficSmall));
			Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
			trafficAll.setText(Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize(SharedPreferencesUtil.getFlowTotal())));
			remaTv.setText(Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize(SharedPreferencesUtil.getFlowRemain())));
			// Remaining-per-day is the stored remainder divided by the days left in the month,
			// using long division, so 3000 remaining with 10 days left shows 300. With zero days
			// left the whole remainder is shown instead, which also avoids dividing by zero.
			if(DateUtil.daysToEndOfMonth()==0){			
				dayOfMomthAvgTv.setText(Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize(SharedPreferencesUtil.getFlowRemain())));
			}else{
				dayOfMomthAvgTv.setText(Html.fromHtml(TrafficUtil.formatTrafficInfoDataSmallSize(SharedPreferencesUtil.getFlowRemain()
						/ DateUtil.daysToEndOfMonth())));	
			}
		} catch (Exception e) {
			// Any exception stops the remaining updates and leaves those views as they were.
			e.printStackTrace();
		}
	
	}

		/**
		 * Looks up the summary and footer views and wires both purchase buttons to onClick. It
		 * also reads remainM and totalM from "trafficinfo", which are empty strings when the keys
		 * are missing.
		 */
		public void initView() {
			dayOfMomthAvgTv =  (TextView) findViewById(R.id.remain_day_avg_tv);
			remaTv =  (TextView) findViewById(R.id.remain_use);
			todayUsedTv =  (TextView) findViewById(R.id.today_used_tv);
			trafficAll = (TextView) findViewById(R.id.traffic_all);
			foot = (LinearLayout) findViewById(R.id.ll_foot);
			payFlowPackage = (LinearLayout) findViewById(R.id.btn_pay_flowpackage);
			payFlowPackage.setOnClickListener(this);
			payFlowMeal = (LinearLayout) findViewById(R.id.btn_pay_flowmeal);
			payFlowMeal.setOnClickListener(this);
			preferences = getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
			remainM = preferences.getString("remain_traffic", "");
			totalM = preferences.getString("pref_phone_provider_time", "");
		}
		
		@Override
		public void onClick(View v) {
			// The package button opens FlowSupplyActivity and the meal button opens
			// FourGChooseMealBySelfActivity; any other id does nothing.
			switch (v.getId()) {
		
			case R.id.btn_pay_flowpackage:
				Intent packageIntent = new Intent(TrafficSubsidiaryActivity2.this,FlowSupplyActivity.class);
				startActivity(packageIntent);
				break;
			case R.id.btn_pay_flowmeal:
				Intent mealIntent = new Intent(TrafficSubsidiaryActivity2.this,FourGChooseMealBySelfActivity.class);
				startActivity(mealIntent);
				break;
			}
		}
		/**
		 * Sends the same phone, total and used parameters as recommend, but through GetDataUtil,
		 * so the reply arrives in onGetDataSuccess. Used is total minus remaining: for example,
		 * 1000 total and 300 remaining sends used 700.
		 */
		private void getTrafficSubsidiaryData() {
			SharedPreferences preferences = getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
			total=preferences.getLong("total_traffic_byte", 0);
			remain=preferences.getLong("remain_traffic_byte", 0);
			long used=total - remain;
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			RequestParams requestParams = new RequestParams();
			requestParams.put("phoneNumber", phoneNumber.trim());
			requestParams.put("total", String.valueOf(total));
			requestParams.put("used", String.valueOf(used));
			getDataUtil.getTrafficSubsidiaryData(this, requestParams);
		}
		
		/**
		 * Posts the usage figures straight to the recommendFlow path through Http.get and judges
		 * the reply by the same rule as onGetDataSuccess.
		 */
		public void recommend(){
			SharedPreferences preferences = getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
	        total=preferences.getLong("total_traffic_byte", 0);
			remain=preferences.getLong("remain_traffic_byte", 0);
			long used=total - remain;
			RequestParams requestParams = new RequestParams();
			requestParams.put("phoneNumber", mPhoneNumber.trim());
			requestParams.put("total", String.valueOf(total));
			requestParams.put("used", String.valueOf(used));
			System.out.println("总流量------------"+String.valueOf(total));
			System.out.println("已用流量------------"+String.valueOf(used));
			Http.get("/front/hn/busi!recommendFlow", requestParams, new MyTextAsyncResponseHandler(this, null) {
				
				@Override
				public void onSuccess(String content) {
					System.out.println("资费推荐之流量篇------------"+content);

					Message message=Message.obtain();
					try {
						JSONObject object = new JSONObject(content);
						object.getString("returnMessage");
						String returnCode = object.getString("returnCode");
						JSONObject beanObject = object.getJSONObject("bean");
						// The footer is shown only when returnCode is "0" and bean.result is
						// "yes". A missing key or malformed JSON throws into the catch, which
						// hides the footer.
						if(returnCode.equals("0") && beanObject.getString("result").equals("yes")){
							message.what=RECOMMEND_FLOW;
							handler.sendEmptyMessage(message.what);			
						}else{
							message.what=NOT_RECOMMEND_FLOW;
							handler.sendEmptyMessage(message.what);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						message.what=NOT_RECOMMEND_FLOW;
						handler.sendEmptyMessage(message.what);

					}
				}
			});
		}
		/**
		 * 如果当前日期没有超过话费出账日，则设置当前月的明细标题日期为上个月。
		 */
		private void setMonthText(){
			boolean isTime = SharedPreferencesUtil.getIsRealTimeGetFeeProvince();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 value used in the
			// heading.
			int month = cal.get(Calendar.MONTH)+1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Real-time provinces always show the current month. Otherwise only the 1st of a month
			// shows the previous one: 1 March shows 2, 2 March shows 3, and 1 January wraps to 12.
			if(isTime){	 //判断信控，true 信控 ；false 后付费
				//正常逻辑
			}else{	 //后付费
				if(day==1){	//只有1号要比较
					if(month == 1)	month = 12;
					else	month = month - 1;
				}
			}
			tv_month.setText("以下是您"+month+"月的流量明细：");
		}
		
		/**
		 * Reads every row of the mealinfo table newest first (_id desc) and keeps only rows whose
		 * code is "4", "5", "04" or "05". The cursor and database are closed before the adapter is
		 * built.
		 */
		private void queryDb(){
			List<EveryMealInfo> everyMealInfos = new ArrayList<>();
			SQLiteDatabase db = null;
			db = helper.getWritableDatabase();
			db.setLocale(Locale.CHINA);
			Cursor cursor = db.query("mealinfo", null, null, null, null, null, "_id desc");
			everyMealInfos.clear();
			while (cursor.moveToNext()) {
				EveryMealInfo everyMealInfo = new EveryMealInfo();
				String mealName = cursor.getString(cursor.getColumnIndex("mealName"));
				long mealTotalRes = cursor.getLong(cursor.getColumnIndex("mealTotalRes"));
				long mealRemainRes = cursor.getLong(cursor.getColumnIndex("mealRemainRes"));
				String unit = cursor.getString(cursor.getColumnIndex("unit"));
				String resourceCode = cursor.getString(cursor.getColumnIndex("resourceCode"));
				everyMealInfo.setMealName(mealName);
				everyMealInfo.setMealTotalRes(mealTotalRes);
				everyMealInfo.setMealRemainRes(mealRemainRes);
				everyMealInfo.setUnit(unit);
				everyMealInfo.setResourceCode(resourceCode);
				if(!"04".equals(resourceCode) &&  ! "05".equals(resourceCode) && !"4".equals(resourceCode) &&  ! "5".equals(resourceCode)){
					continue;
				}else {
					everyMealInfos.add(everyMealInfo);
				}
			}
			cursor.close();
			db.close();
			// From here on, the list used is HomeFragment.everyMealInfos; when that list is null
			// or empty, no adapter is set and the list stays blank.
			everyMealInfos = HomeFragment.everyMealInfos;
			if(everyMealInfos!=null && everyMealInfos.size()>0){
			Log.i("queryDb" ,everyMealInfos.toString());
			List<EveryMealInfo> list = new ArrayList<>();
			List<EveryMealInfo> list4 = new ArrayList<>();
			List<EveryMealInfo> list5 = new ArrayList<>();
			for (int i = 0; i < everyMealInfos.size(); i++) {
				EveryMealInfo everyMealInfo = everyMealInfos.get(i);
				// A null code counts as 0 and is dropped, and "04" parses to 4. A code that is not
				// a number throws NumberFormatException, which this method does not catch.
				int code = Integer.parseInt(everyMealInfo.getResourceCode()==null?"0":everyMealInfo.getResourceCode());
				switch (code) {
				case 4:
					list4.add(everyMealInfo);
					break;
				case 5:
					list5.add(everyMealInfo);
					break;
				default:
					break;
				}
			}
			// Entries with code 4 come first, then code 5, and each group keeps its source order.
			list.addAll(list4);
			list.addAll(list5);
			adapter = new BillTriffaListAdapter(TrafficSubsidiaryActivity2.this, list);
			list_bill.setAdapter(adapter);
			}
		}
	
		@Override
		public void onGetDataStart() {
			
		}

		@Override
		public void onGetDataSuccess(String url, String content) {
			// Applies the same rule as recommend: returnCode "0" with bean.result "yes" shows the
			// footer, while anything else, including unparseable content, hides it. The url
			// argument is not consulted.
			Message message=Message.obtain();
			try {
				JSONObject object = new JSONObject(content);
				object.getString("returnMessage");
				String returnCode = object.getString("returnCode");
				JSONObject beanObject = object.getJSONObject("bean");
				if(returnCode.equals("0") && beanObject.getString("result").equals("yes")){
					message.what=RECOMMEND_FLOW;
					handler.sendEmptyMessage(message.what);			
				}else{
					message.what=NOT_RECOMMEND_FLOW;
					handler.sendEmptyMessage(message.what);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				message.what=NOT_RECOMMEND_FLOW;
				handler.sendEmptyMessage(message.what);

			}
		
		}

		/**
		 * Start, failure and finish callbacks do nothing, so a failed request leaves the footer as
		 * it was.
		 */
		@Override
		public void onGetDataFailure() {
			
		}

		@Override
		public void onGetDataFinish() {
			
		}

		@Override
		public void onResume() {
			super.onResume();
			// Reports resume and pause to UEProbAgent in matching pairs.
			UEProbAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			UEProbAgent.onPause(this);
		}
}
