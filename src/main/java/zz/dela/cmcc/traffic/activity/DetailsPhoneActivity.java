/*
 * Shows a logged-in user's phone bill for one of six month tabs: a total plus an expandable list
 * of charge entries, each with optional sub-items. On creation the tab months are worked out from
 * today's date, the starting tab is chosen, and getData clears the screen and asks GetDataUtil for
 * that month's bill. The reply comes back through the OnGetDataListener callbacks, and parseBill
 * fills the shared list secondbillMaterialInfos and the total. It then posts a message to the
 * handler, which writes the total and rebuilds the adapter. The adapter and the handler read the
 * shared list and currentSelectMonth, so a month change must go through getData for the list,
 * total and tabs to stay in step.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.SencondItemInfo;
import zz.dela.cmcc.traffic.bean.ThirdItemInfo;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 话费详单界面
 *
 */
public class DetailsPhoneActivity extends BaseActivity implements OnGetDataListener {

	private static final String TAG = "DetailsPhoneActivity";

	/**
	 * The only message code handleMessage acts on; any other what value is ignored.
	 */
	private static final int ChargeBillActivity_Handler_FillData = 0;

	/**
	 * Intent extra key. A value of "1" switches the title to the bill wording; a missing or other
	 * value keeps the detail title.
	 */
	public static String TYPE = "Type";
	private String type;
	
	private TextView tvBillsTotal;
	private ExpandableListView edlvDetail;
	private Button payBtn;

	/**月账单的TextView*/
	private TextView month1;
	private TextView month2;
	private TextView month3;
	private TextView month4;
	private TextView month5;
	private TextView month6;
	/** 月账单的ID数组*/
	private int[] monthTabIds;
	/**
	 * Tab labels such as "10月" for tabs 0 to 4. finalMonth6 instead holds today's yyyyMM and is
	 * used as the request month for tab 5, not as a label.
	 */
	private String finalMonth1;
	private String finalMonth2;
	private String finalMonth3;
	private String finalMonth4;
	private String finalMonth5;
	private String finalMonth6;
	/** 选择月份的容器*/
	private LinearLayout monthTabs;


	
	/**月份索引*/
	private int monthIndex = -1;

	/**
	 * Created in onCreate only on the logged-in path, so getData must not run before then.
	 */
	private GetDataUtil getDataUtil;

	// 本月的正确月份
	private String[] finalMonths = new String[12];

	/**
	 * Built once from the current four-digit year, so dateData holds "year-01" to "year-12" for
	 * this calendar year only.
	 */
	private String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
	private String[] dateData = { year + "-01", year + "-02", year + "-03", year + "-04", year + "-05", year + "-06",
			year + "-07", year + "-08", year + "-09", year + "-10", year + "-11", year + "-12" };
	private String totalCharge;
	/**
	 * Replaced by clearData and refilled by parseBill. The adapter reads this field on every call,
	 * so a new list instance is picked up without a new adapter.
	 */
	private ArrayList<SencondItemInfo> secondbillMaterialInfos = new ArrayList<SencondItemInfo>();
	private LinearLayout llPay;

	/**
	 * Tab index 0 to 5, where 5 is the current month. It drives whether the pay row shows, whether
	 * the list is enabled and whether child rows are drawn.
	 */
	protected int currentSelectMonth = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 未登录时跳转到登录界面
		if (!SharedPreferencesUtil.getIsLoginState()) {

			Intent intent = new Intent(DetailsPhoneActivity.this, LoginActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			// 设置标题
			setTitle("话费详情");
			// 获取传递过来的类型
			if (getIntent().hasExtra(TYPE)) {
				type = getIntent().getStringExtra(TYPE);
			}
			
			// Comparing only when type is non-empty keeps a missing extra from reaching equals on
			// null.
			if (!TextUtils.isEmpty(type) && type.equals("1")) {
				setTitle("我的账单");
			}
			
			setTitleBackVisible(View.VISIBLE);
			// 设置布局
			setContentView(R.layout.activity_fee_details2);
			
			if (!SharedPreferencesUtil.getIsLoginState()) {

				Intent intent = new Intent(DetailsPhoneActivity.this, LoginActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				// When true, the screen opens on tab 4, the month before the current one, with the
				// pay row hidden; otherwise it opens on the current month.
				boolean isShowLastMonth = getIntent().getBooleanExtra("isShowLastMonth", false);
				getDataUtil = new GetDataUtil(this);
				getDataUtil.setOnGetDataListener(this);

				// initView must run before setChangeMonthListener, because it fills monthTabIds
				// and monthTabs, which the listener loop walks.
				initView();
				setChangeMonthListener();
				// 如果只显示上月
				if (isShowLastMonth) {
					currentSelectMonth = 4;
					llPay.setVisibility(View.GONE);
					changeTabs(4);
					// Strips the dash so the request month is yyyyMM, e.g. "Y-02" becomes "Y02".
					getData(finalMonths[4].replace("-", ""), 4);
				} else {
					llPay.setVisibility(View.VISIBLE);
					changeTabs(5);
					getData(finalMonth6, 5);
				}
			}

		}

	}

	/**
	 * 显示列表数据。
	 */
	protected void initExListView() {
		// Index 5 is the current month: the list is disabled and the pay row shown. Earlier months
		// enable the list and hide payment.
		if (currentSelectMonth == 5) {
			edlvDetail.setEnabled(false);
			llPay.setVisibility(View.VISIBLE);
		} else {
			edlvDetail.setEnabled(true);
			llPay.setVisibility(View.GONE);
		}
		// A new adapter each time makes the list redraw from the current secondbillMaterialInfos.
		MyAdapter adapter = new MyAdapter();
		edlvDetail.setAdapter(adapter);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		llPay = (LinearLayout) findViewById(R.id.ll_pay);
		tvBillsTotal = (TextView) findViewById(R.id.tv_bills_total);
		edlvDetail = (ExpandableListView) findViewById(R.id.edlv_detail);
		payBtn = (Button) findViewById(R.id.bills_pay_btn);
		// Opens the payment screen. The button sits inside llPay, so it can only be reached while
		// that row is visible.
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailsPhoneActivity.this, MobilePayActivity.class);
				startActivity(intent);
			}
		});
		
		initMonthTabsView();
	}
	
	private void initMonthTabsView(){
		// Must run first, since the tab labels below are taken from finalMonths, which this fills.
		formatMonthPosition();

		finalMonth6 = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date());
		// Takes the month part after the dash, e.g. "Y-02" gives "02月". The sixth tab gets no
		// label here.
		finalMonth5 = finalMonths[4].split("-")[1] + "月";
		finalMonth4 = finalMonths[3].split("-")[1] + "月";

		finalMonth3 = finalMonths[2].split("-")[1] + "月";
		finalMonth2 = finalMonths[1].split("-")[1] + "月";

		finalMonth1 = finalMonths[0].split("-")[1] + "月";
		// 获取月BTN
		month1 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month1);
		month2 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month2);
		month3 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month3);
		month4 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month4);
		month5 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month5);
		month6 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month6);
		// 设置现实的月份
		month1.setText(finalMonth1);
		month2.setText(finalMonth2);
		month3.setText(finalMonth3);
		month4.setText(finalMonth4);
		month5.setText(finalMonth5);
		// 获取月容器LinearLayout
		monthTabs = (LinearLayout) findViewById(R.id.ActivityChargeBill_LinearLayout_MonthTabs);
		//获取tabs的ID数组
		monthTabIds = new int[] { 
				R.id.ActivityChargeBill_TextView_Month1,
				R.id.ActivityChargeBill_TextView_Month2, 
				R.id.ActivityChargeBill_TextView_Month3,
				R.id.ActivityChargeBill_TextView_Month4, 
				R.id.ActivityChargeBill_TextView_Month5,
				R.id.ActivityChargeBill_TextView_Month6 };
	}

	/**
	 * 格式化月账单的TAB位置
	 */
	private void formatMonthPosition() {
		// Fills finalMonths so index 5 is the current month and 0 to 4 are the five months before
		// it. Example for March: tempMonth is 3, so i=0 gives j=-3, wrapped to 9, which is
		// "year-10". Because month < 6 and i <= 2, indices 0 to 2 get last year: "prev-10",
		// "prev-11", "prev-12". Indices 3, 4 and 5 are "year-01", "year-02" and "year-03".
		int position = 6;
		int month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
		int tempMonth = position - month;
		for (int i = 0; i < 12; i++) {
			int j = i - tempMonth;
			// Both wraps keep j inside 0..11 for any month from 1 to 12.
			if (j < 0) {
				j = j + 12;

			}
			if (j > 11) {
				j = j - 12;
			}

			// Only when the current month is before June do some of the first tabs fall in last
			// year. There are 6 - month of them, so 3 for March and 0 from June on.
			if (month < position && i <= 4 - (month - 1)) {
				finalMonths[i] = dateData[j].replace(year,    String.valueOf(Integer.parseInt(year) - 1) );
			} else {
				finalMonths[i] = dateData[j];
			}

		}
	}
	
	/**
	 * 设置改变月份的监听
	 */
	private void setChangeMonthListener() {
		// Each tab index is captured in finalI so every click handler loads its own month. Tab 5
		// uses finalMonth6, which is the same yyyyMM as finalMonths[5] without its dash.
		for (int i = 0; i < monthTabIds.length; i++) {
			final int finalI = i;
			View view = monthTabs.findViewById(monthTabIds[i]);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					changeTabs(finalI);
					currentSelectMonth = finalI;
					if (finalI != 5) {
						llPay.setVisibility(View.GONE);
					} else {
						llPay.setVisibility(View.VISIBLE);
					}
					if (finalI == 0) {
						getData(finalMonths[0].replace("-", ""), 0);
					} else if (finalI == 1) {
						getData(finalMonths[1].replace("-", ""), 1);
					} else if (finalI == 2) {
						getData(finalMonths[2].replace("-", ""), 2);
					} else if (finalI == 3) {
						getData(finalMonths[3].replace("-", ""), 3);
					} else if (finalI == 4) {
						getData(finalMonths[4].replace("-", ""), 4);
					} else if (finalI == 5) {
						getData(finalMonth6, 5);
					}
				}
			});
		}
	}

	/**
	 *  改变月份导航栏（TABS）视图
	 * @param index  
	 */
	private void changeTabs( int index) {
		// Exactly one tab, the one at index, ends up selected; all the others are cleared.
		for (int i = 0; i < monthTabIds.length; i++) {
			if (i == index) {
				monthTabs.findViewById(monthTabIds[i]).setSelected(true);
			} else {
				monthTabs.findViewById(monthTabIds[i]).setSelected(false);
			}
		}

	}

	/**
	 * 获取话费详情数据
	 * 
	 * @param month  月份
	 * @param monthIndex  月份索引
	 */
	private void getData(String month, int monthIndex) {
		// The screen is cleared before the request, so it shows an empty list and "0.0元" until a
		// reply is parsed. A failed or non-zero-status reply leaves it that way.
		clearData();
		getDataUtil.getBillData(this, month);
		this.monthIndex = monthIndex;
	}

	/**
	 * Reads bill_rec.history_bill_info. bill_material may come as an array or as a single object;
	 * the choice is made by whether its text starts with "[". Sub-items in
	 * third_bill_material_info are handled the same way.
	 */
	private void parseBill(String data) {
		Log.i(TAG, data);
		// Emptying the list first means entries from an earlier reply are never merged with this
		// one.
		secondbillMaterialInfos.clear();
		try {

			JSONObject jsonObject = new JSONObject(data);
			JSONObject objectBillInfo = jsonObject.getJSONObject("bill_rec").getJSONObject("history_bill_info");
			totalCharge = objectBillInfo.getString("toatl_bill");
			if (objectBillInfo.getString("bill_material").startsWith("[")) {
				JSONArray jsonArray = objectBillInfo.getJSONArray("bill_material");
				for (int i1 = 0; i1 < jsonArray.length(); i1++) {
					ArrayList<ThirdItemInfo> thirdItemInfos = new ArrayList<ThirdItemInfo>();
					JSONObject materialObject = jsonArray.getJSONObject(i1);
					String bill_entries = materialObject.getString("bill_entries");
					String bill_entries_value = materialObject.getString("bill_entries_value");
					
					// Entries whose value parses to zero are skipped, e.g. "0.00" is dropped and
					// "12.50" is kept.
					if(Double.parseDouble(bill_entries_value)==0){
						continue;
					}
					SencondItemInfo billMaterialInfo = new SencondItemInfo();
					billMaterialInfo.setBill_entries(bill_entries);
					billMaterialInfo.setBill_entries_value(bill_entries_value);

					// Looks for the key name in the entry's JSON text. Entries without it keep a
					// null sub-list, which getChildrenCount treats as zero children.
					if (jsonArray.getString(i1).contains("third_bill_material_info")) {

						if (materialObject.getString("third_bill_material_info").startsWith("[")) {

							JSONArray array = materialObject.getJSONArray("third_bill_material_info");
							for (int j = 0; j < array.length(); j++) {
								JSONObject object = array.getJSONObject(j);
								ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
								thirdItemInfo.setThird_items_name(object.getString("third_items_name"));
								thirdItemInfo.setThird_items_value(object.getString("third_items_value"));
								thirdItemInfos.add(thirdItemInfo);
							}
						} else {
							JSONObject object = materialObject.getJSONObject("third_bill_material_info");
							ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
							thirdItemInfo.setThird_items_name(object.getString("third_items_name"));
							thirdItemInfo.setThird_items_value(object.getString("third_items_value"));
							thirdItemInfos.add(thirdItemInfo);
						}

						billMaterialInfo.setThird_bill_material_info(thirdItemInfos);
					}

					secondbillMaterialInfos.add(billMaterialInfo);

				}

			} else {
				JSONObject materialObject = objectBillInfo.getJSONObject("bill_material");
				String bill_entries = materialObject.getString("bill_entries");
				String bill_entries_value = materialObject.getString("bill_entries_value");
				
				// In the single-object case only positive values are kept, so a zero or negative
				// entry leaves the list empty.
				if(Double.parseDouble(bill_entries_value)>0){
					ArrayList<ThirdItemInfo> thirdItemInfos = new ArrayList<ThirdItemInfo>();
					SencondItemInfo billMaterialInfo = new SencondItemInfo();
					billMaterialInfo.setBill_entries(bill_entries);
					billMaterialInfo.setBill_entries_value(bill_entries_value);
					if (objectBillInfo.getString("bill_material").contains("third_bill_material_info")) {

						if (materialObject.getString("third_bill_material_info").startsWith("[")) {

							JSONArray array = materialObject.getJSONArray("third_bill_material_info");
							for (int j = 0; j < array.length(); j++) {
								JSONObject object = array.getJSONObject(j);
								ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
								thirdItemInfo.setThird_items_name(object.getString("third_items_name"));
								thirdItemInfo.setThird_items_value(object.getString("third_items_value"));
								thirdItemInfos.add(thirdItemInfo);
							}
						} else {
							JSONObject object = materialObject.getJSONObject("third_bill_material_info");
							ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
							thirdItemInfo.setThird_items_name(object.getString("third_items_name"));
							thirdItemInfo.setThird_items_value(object.getString("third_items_value"));
							thirdItemInfos.add(thirdItemInfo);
						}

					}
					// This branch always sets a sub-list, which is empty when the key is absent.
					billMaterialInfo.setThird_bill_material_info(thirdItemInfos);
					secondbillMaterialInfos.add(billMaterialInfo);
				}
				

			}

		} catch (JSONException e) {
			e.printStackTrace();
			// After any parse error, the list is emptied and no fill message is sent.
			secondbillMaterialInfos.clear();
			return;
		}

		// The fill message is sent only after a complete parse. After a JSONException the screen
		// stays as clearData left it.
		DecimalFormat TWOPLACES = new DecimalFormat("0.00");
		Log.i(TAG, "secondbillMaterialInfos == " + secondbillMaterialInfos);
		handler.sendEmptyMessage(ChargeBillActivity_Handler_FillData);
	}

	@Override
	public void onGetDataStart() {
		System.out.println("onGetDataStart");
	}

	@Override
	public void onGetDataSuccess(String url, String content) {

		System.out.println("onGetDataSuccess" + content);

		try {
			JSONObject object = new JSONObject(content);
			// The reply is an envelope: status 0 means success, and its data field is a JSON
			// string that parseBill parses again. Any other status is ignored, and errors are only
			// printed.
			int status = object.getInt("status");
			String message = object.getString("message");
			if (status == 0) {
				String data = object.getString("data");
				parseBill(data);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetDataFailure() {
		System.out.println("onGetDataFailure");
	}

	@Override
	public void onGetDataFinish() {
		System.out.println("onGetDataFinish");
	}

	/**
	 * A Handler built with no Looper argument is bound to the thread that creates the activity, so
	 * view updates from parseBill run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ChargeBillActivity_Handler_FillData:
				tvBillsTotal.setText(totalCharge + "元");

				initExListView();

				break;
			}
		}

	};

	/**
	 * 清除数据。
	 */
	private void clearData() {
		tvBillsTotal.setText("0.0元");
		// Gives the adapter a new empty list rather than clearing the old one, then redraws it as
		// empty.
		secondbillMaterialInfos = new ArrayList<SencondItemInfo>();
		initExListView();
	}

	/**
	 * 
	 * 内部类  列表实现适配器
	 */
	private class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return secondbillMaterialInfos.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// A null sub-list counts as zero children, so entries without sub-items show no expand
			// arrow and have nothing to open.
			return secondbillMaterialInfos.get(groupPosition).getThird_bill_material_info() == null ? 0 : secondbillMaterialInfos.get(groupPosition).getThird_bill_material_info().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return secondbillMaterialInfos.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return secondbillMaterialInfos.get(groupPosition).getThird_bill_material_info().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			ViewHolderGroup vh;
			if (convertView == null) {
				convertView = View.inflate(DetailsPhoneActivity.this, R.layout.item_group_expandlistview, null);
				vh = new ViewHolderGroup();
				vh.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
				vh.tvGroupValue = (TextView) convertView.findViewById(R.id.tv_group_value);
				vh.ivGroup = (ImageView) convertView.findViewById(R.id.img_group);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolderGroup) convertView.getTag();
			}
			
			// The expand arrow is hidden for the current month and for groups with no sub-items.
			if (currentSelectMonth == 5){
				vh.ivGroup.setVisibility(View.INVISIBLE);
			}else if( secondbillMaterialInfos.get(groupPosition).getThird_bill_material_info() == null ||  secondbillMaterialInfos.get(groupPosition).getThird_bill_material_info().size() == 0 ){
				vh.ivGroup.setVisibility(View.INVISIBLE);
			}else{
				vh.ivGroup.setVisibility(View.VISIBLE);
			}
			
			//设置展开状态图标
			if (isExpanded) {
				vh.ivGroup.setImageResource(R.drawable.activity_chargebill_openthirdmenu_imageview);
			} else {
				vh.ivGroup.setImageResource(R.drawable.activity_chargebill_closethirdmenu_imageview);
			}
			
			vh.tvGroupName.setText(secondbillMaterialInfos.get(groupPosition).getSecond_name());
			vh.tvGroupValue.setText(secondbillMaterialInfos.get(groupPosition).getBill_entries_value() + "元");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// No child rows are drawn for the current month. This matches initExListView, which
			// disables the list for index 5.
			if(currentSelectMonth == 5){
				return null;
			}
			ViewHolderChild vh;
			if (convertView == null) {
				convertView = View.inflate(DetailsPhoneActivity.this, R.layout.item_child_expandlistview, null);
				vh = new ViewHolderChild();
				vh.tvChildName = (TextView) convertView.findViewById(R.id.tv_child_name);
				vh.tvChildValue = (TextView) convertView.findViewById(R.id.tv_child_value);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolderChild) convertView.getTag();
			}
			// Each child row shows one sub-item's name and value, with "元" added to the value.
			vh.tvChildName.setText(secondbillMaterialInfos.get(groupPosition).getThird_bill_material_info().get(childPosition).getThird_items_name());
			vh.tvChildValue.setText(
					secondbillMaterialInfos.get(groupPosition).getThird_bill_material_info().get(childPosition).getThird_items_value() 
					+ "元");
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Caches a group row's views in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolderGroup {
		TextView tvGroupName;
		TextView tvGroupValue;
		ImageView ivGroup;
	}

	/**
	 * Caches a child row's name and value views in the row's tag, in the same way.
	 */
	private class ViewHolderChild {
		TextView tvChildName;
		TextView tvChildValue;
	}

}
