/*
 * Shows one month's phone bill as a ring chart with a breakdown of second-level charge items and
 * their third-level rows, and offers six month tabs ending at the current month. On create it
 * sends users who are not logged in to the login screen; otherwise it builds the tabs and requests
 * the current month through GetDataUtil, and each tab click clears the old items and requests its
 * own month. The success callback parses the JSON into secondbillMaterialInfos, turns that list
 * into the parallel items, colors and type arrays, and posts a message whose handler rebuilds the
 * StatisticsView and fills the detail views. The chart's position callback indexes back into the
 * same list, so the list, the arrays and the chart slices must stay in one order.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.ChargeBillThirdMenuListAdapter;
import zz.dela.cmcc.traffic.bean.SencondItemInfo;
import zz.dela.cmcc.traffic.bean.ThirdItemInfo;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.ui.OnDateChangedLinstener;
import zz.dela.cmcc.traffic.ui.StatisticsView;
import zz.dela.cmcc.traffic.util.NetWorkUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class ChargeBillActivity extends BaseActivity implements
		OnGetDataListener {

	/**
	 * Container that initRoundCakeView empties and refills with a new StatisticsView on every bill
	 * load, so it holds at most one chart.
	 */
	private LinearLayout billTypes;

	private StatisticsView mView;
	// 选项值,传递给画圆的方法
	private float[] items;
	// 颜色
	private ArrayList colors;
	// type应为二级菜单中服务项名称对应的数组
	private String[] type;
	// 账单总金额
	private String totalCharge;

	// 六个按钮显示的月份名称
	private String finalMonth1, finalMonth2, finalMonth3, finalMonth4,
			finalMonth5, finalMonth6;
	/**
	 * Parent of the six tab views; click listeners and selection state are reached through it by
	 * id.
	 */
	private LinearLayout monthTabs;
	// 六个按钮id的数组,用来做统一的点击处理
	private int[] monthTabIds;

	// 二级菜单和三级菜单的数据
	private ArrayList<SencondItemInfo> secondbillMaterialInfos = new ArrayList<SencondItemInfo>();

	private TextView secondMenuName, secondMenuMoney, isThisMonth;
	private ChargeBillThirdMenuListAdapter adapter;
	private LinearLayout thirdMenu;
	private ImageView openThirdMenu;
	private LinearLayout openThirdMenuLinearLayout;
	private ListView thirdMenuDescribe;
	/**
	 * Expanded state of the third-level list; toggled by the arrow row and reset to false on every
	 * month click.
	 */
	private boolean isOpenThirdMenu = false;

	/**
	 * Third-level rows of the chosen second-level item; assigned that item's own list and handed
	 * to the adapter each time the selection changes.
	 */
	private List<ThirdItemInfo> thirdMenuInfos = new ArrayList<ThirdItemInfo>();
	// 线性布局shape;
	private View shape;

	/**
	 * Issues the bill requests and reports back through this activity's OnGetDataListener methods.
	 */
	private GetDataUtil getDataUtil;
	// handler消息分类规定
	private static final int ChargeBillActivity_Handler_FillData = 0;
	private TextView month1, month2, month3, month4, month5, month6;
	// 灰色的颜色编号
	private String colorGray = "#C0C0C0";
	// 点击了哪个月份按钮的编号,默认显示当月暂时展示在第6个按钮上
	private int monthIndex = -1;
	// 方便日志打印
	private String TAG = "ChargeBillActivity";

	// 各按钮对应的月份 如：yyyy-03
	private String[] finalMonths = new String[12];
	// 当前时间的年份
	private String year = new SimpleDateFormat("yyyy").format(new Date());

	// 当前年份的12个月 如：yyyy-03
	private String[] dateData = { year + "-01", year + "-02", year + "-03",
			year + "-04", year + "-05", year + "-06", year + "-07",
			year + "-08", year + "-09", year + "-10", year + "-11",
			year + "-12" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login the activity hands off to LoginActivity and finishes, so none of the
		// view or request setup below runs.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			setTitle("话费账单");
			setTitleBackVisible(View.VISIBLE);
			// 设置右按钮是否需要一直显示
			setTitleAddBillVisible(View.VISIBLE);

			setContentView(R.layout.activity_charge_bill);

			getDataUtil = new GetDataUtil(this);
			getDataUtil.setOnGetDataListener(this);
			// 如果没有网络或是网络连接异常
			if (!NetWorkUtil.hasAvailableNetWork(this)) {
				// Offline, the list is still empty here, so this builds the gray placeholder
				// arrays; the posted message is handled only after onCreate returns, by which time
				// initView has bound the views it needs.
				parseBillMaterialInfos();
				handler.sendEmptyMessage(ChargeBillActivity_Handler_FillData);
			}
			// Must run before setChangeMonthListener and changeTabs, which read monthTabIds and
			// monthTabs that are set during it.
			initView();
			setChangeMonthListener();

			// 默认选中第6个月
			changeTabs(5);
		}
	}

	private void initView() {
		// Views are bound first because getData, called last, hides the detail views and starts
		// the current-month request.
		initMonthTabsView();
		initSecondMenuView();
		initThirdMenuView();

		// 展示第6个选项卡对应的当前月份
		getData(finalMonth6, 5);
	}

	/**
	 * 初始化请求月份
	 */
	private void initMonthTabsView() {
		// Fills finalMonths first, because the tab labels below are cut from its entries.
		formatMonthPosition();
		// The sixth tab requests with the year and two-digit month joined without a separator, the
		// same shape the other tabs get by removing the dash from their finalMonths entry.
		finalMonth6 = new SimpleDateFormat("yyyyMM").format(new Date());
		// Labels keep the two-digit month text, so an entry ending in "-02" becomes "02月".
		finalMonth5 = finalMonths[4].split("-")[1] + "月";
		finalMonth4 = finalMonths[3].split("-")[1] + "月";
		finalMonth3 = finalMonths[2].split("-")[1] + "月";
		finalMonth2 = finalMonths[1].split("-")[1] + "月";
		finalMonth1 = finalMonths[0].split("-")[1] + "月";

		/** 根据id获取当前显示月标签 */
		month1 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month1);
		month2 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month2);
		month3 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month3);
		month4 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month4);
		month5 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month5);
		month6 = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Month6);

		month1.setText(finalMonth1);
		month2.setText(finalMonth2);
		month3.setText(finalMonth3);
		month4.setText(finalMonth4);
		month5.setText(finalMonth5);

		/** 多个选项卡 */
		monthTabs = (LinearLayout) findViewById(R.id.ActivityChargeBill_LinearLayout_MonthTabs);
		/** 存储多个选项卡 id */
		monthTabIds = new int[] {
				R.id.ActivityChargeBill_TextView_Month1,
				R.id.ActivityChargeBill_TextView_Month2,
				R.id.ActivityChargeBill_TextView_Month3,
				R.id.ActivityChargeBill_TextView_Month4,
				R.id.ActivityChargeBill_TextView_Month5,
				R.id.ActivityChargeBill_TextView_Month6 };
	}

	/** 设置二级分类菜单 */
	private void initSecondMenuView() {
		shape = findViewById(R.id.ActivityChargeBill_Shape);
		secondMenuName = (TextView) findViewById(R.id.ActivityChargeBill_TextView_SecondMenuName);
		secondMenuMoney = (TextView) findViewById(R.id.ActivityChargeBill_TextView_SecondMenuMoney);
	}

	/** 设置三级分类菜单 */
	private void initThirdMenuView() {
		// One adapter for the page's lifetime; later selections refill it through setItems instead
		// of replacing it.
		adapter = new ChargeBillThirdMenuListAdapter(this);
		thirdMenuDescribe = (ListView) findViewById(R.id.ActivityChargeBill_ListView_ThirdMenuDescribe);
		thirdMenuDescribe.setFocusable(false);
		thirdMenuDescribe.setAdapter(adapter);
		openThirdMenuLinearLayout = (LinearLayout) findViewById(R.id.ActivityChargeBill_LinearLayout_OpenThirdMenu);
		openThirdMenu = (ImageView) findViewById(R.id.ActivityChargeBill_ImageView_OpenThirdMenu);

		// 设置点击监听
		openThirdMenuLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag, the list visibility and the arrow drawable change together so they
				// stay in step.
				isOpenThirdMenu = !isOpenThirdMenu;
				if (isOpenThirdMenu) {
					thirdMenuDescribe.setVisibility(View.VISIBLE);
					openThirdMenu
							.setBackgroundResource(R.drawable.activity_chargebill_openthirdmenu_imageview);
				} else {
					thirdMenuDescribe.setVisibility(View.GONE);
					openThirdMenu
							.setBackgroundResource(R.drawable.activity_chargebill_closethirdmenu_imageview);
				}
			}
		});
		// 根据状态信息,初始化ListView数据
		if (isOpenThirdMenu) {
			thirdMenuDescribe.setVisibility(View.VISIBLE);
			openThirdMenu
					.setBackgroundResource(R.drawable.activity_chargebill_openthirdmenu_imageview);
		} else {
			thirdMenuDescribe.setVisibility(View.GONE);
			openThirdMenu
					.setBackgroundResource(R.drawable.activity_chargebill_closethirdmenu_imageview);
		}
		isThisMonth = (TextView) findViewById(R.id.ActivityChargeBill_TextView_Foot);
	}

	private void setFootData() {
		// The footer shows only for the current-month tab (index 5) or before any tab is recorded
		// (-1); its text depends on whether any items were parsed, and other months hide it.
		if (monthIndex == -1 || monthIndex == 5) {
			
			if (secondbillMaterialInfos.size() > 0) {
				isThisMonth.setText("本月账单未出账，请以次月出账后数据为准");
			}else {
				isThisMonth.setText("本月账单尚未出账，请在出账后查询账单明细 ");
			}
			
			isThisMonth.setVisibility(View.VISIBLE);
		} else {
			isThisMonth.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置月份按钮点击监听
	 */
	private void setChangeMonthListener() {
		for (int i = 0; i < monthTabIds.length; i++) {
			// Each listener captures its own copy of the index, so the shared body knows which tab
			// was clicked.
			final int finalI = i;
			monthTabs.findViewById(monthTabIds[i]).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 上一个月的数据需要先清空
							secondbillMaterialInfos.clear();
							// 收齐三级账单项tab页
							isOpenThirdMenu = false;
							thirdMenuDescribe.setVisibility(View.GONE);
							openThirdMenu
									.setBackgroundResource(R.drawable.activity_chargebill_closethirdmenu_imageview);
							// 选项切换
							changeTabs(finalI);
							
							// Tabs 0 to 4 request finalMonths[i] with the dash removed, so
							// "yyyy-02" becomes "yyyy02"; tab 5 uses finalMonth6, which is already
							// in that form.
							if (finalI == 0) {
								// 取第1个月份数据
								getData(finalMonths[0].replace("-", ""),0);
							} else if (finalI == 1) {
								// 取第2个月份数据
								getData(finalMonths[1].replace("-", ""),1);
							} else if (finalI == 2) {
								// 取第3个月份数据
								getData(finalMonths[2].replace("-", ""),2);
							} else if (finalI == 3) {
								// 取第4个月份数据
								getData(finalMonths[3].replace("-", ""),3);
							} else if (finalI == 4) {
								// 取第5个月份数据
								getData(finalMonths[4].replace("-", ""),4);
							} else if (finalI == 5) {
								// 取第6个月份数据
								getData(finalMonth6, 5);
							}
						}
					});
		}
	}

	// 将按钮与具体月份对应起来，finalMonths[5]代表当前月份，
	// 其中，finalMonths[0]代表 (当前月份—5) 月
	private void formatMonthPosition() {

		// temp shifts indices so that slot 5 lands on the current month. Example, in March: temp
		// is 3, so i=0 gives k=-3, wrapped to 9 ("-10"), and i=5 gives k=2 ("-03").
		int position = 6;
		int k;
		// temp为当前月份与第6个按钮位置的相差月数
		int temp;
		// 获取当前月份
		int month = Integer
				.parseInt(new SimpleDateFormat("MM").format(new Date()));
		// 计算相差月数
		temp = position - month;
		for (int i = 0; i < 12; i++) {
			k = i - temp;
			// month is 1 to 12, so temp is 5 to -6 and k = i - temp stays within -5 to 17; a
			// single add or subtract of 12 brings it back into 0 to 11.
			if (k < 0)
				k += 12;
			if (k > 11)
				k -= 12;
			// 如：当前月份是3月，此时下标 0~2 的月份，应该为上一年
			if (month < position && i <= 4 - (month - 1)) {
				// Only when the current month is before June do the first slots fall in the
				// previous year; the bound 4-(month-1) equals 5-month, so in March slots 0 to 2
				// (October to December) get the year minus one, and from June on no slot does.
				finalMonths[i] = dateData[k].replace(year,
						(Integer.parseInt(year) - 1) + "");
			} else {
				finalMonths[i] = dateData[k];
			}
		}
	}

	/**
	 * 选项卡的选中状态切换
	 */
	private void changeTabs(int index) {
		// Marks only the tab at index as selected and clears the rest; an index outside 0 to 5
		// clears all six.
		for (int i = 0; i < monthTabIds.length; i++) {
			if (i == index) {
				monthTabs.findViewById(monthTabIds[i]).setSelected(true);
			} else {
				monthTabs.findViewById(monthTabIds[i]).setSelected(false);
			}
		}
	}

	private void getData(String month,int monthIndex) {
		// 上一个月的数据需要清空
		secondbillMaterialInfos.clear();
		// Clears the list and hides every detail view so the previous month is not shown while the
		// request is pending; monthIndex is stored for setFootData.
		shape.setVisibility(View.GONE);
		secondMenuName.setVisibility(View.GONE);
		openThirdMenuLinearLayout.setVisibility(View.GONE);
		thirdMenuDescribe.setVisibility(View.GONE);
		isThisMonth.setVisibility(View.GONE);
		getDataUtil.getBillData(this, month);
		this.monthIndex = monthIndex;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks Http to cancel requests made for this activity, so no bill callback is handled
		// after destroy.
		Http.cancelRequests(this);
	}

	/**
	 * 监听账单数据的回调
	 */
	@Override
	public void onGetDataStart() {

	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		// 返回的代码
		try {
			JSONObject object = new JSONObject(content);
			// Only status 0 leads to parsing; any other status or a JSON error leaves the detail
			// views hidden as getData left them.
			int status = object.getInt("status");
			String info = object.getString("message");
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

	private void parseBill(String data) {
		// Expects bill_rec.history_bill_info holding toatl_bill and bill_material. bill_material
		// and each third_bill_material_info may be either a JSON array or a single object, told
		// apart by whether their string form starts with "[".
		Log.i(TAG, data);
		// 将要解析的数据先清空
		secondbillMaterialInfos.clear();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject object = jsonObject.getJSONObject("bill_rec");
			JSONObject objectBillInfo = object
					.getJSONObject("history_bill_info");

			totalCharge = objectBillInfo.getString("toatl_bill");
			// 判断出是否为数组
			if (objectBillInfo.getString("bill_material").startsWith("[")) {
				JSONArray jsonArray = objectBillInfo
						.getJSONArray("bill_material");
				// 循环取出多条二级菜单数据
				for (int i = 0; i < jsonArray.length(); i++) {
					// 三级数据为动态长度
					ArrayList<ThirdItemInfo> thirdItemInfos = new ArrayList<ThirdItemInfo>();
					JSONObject materialObject = jsonArray.getJSONObject(i);

					String bill_entries = materialObject
							.getString("bill_entries");
					String bill_entries_value = materialObject
							.getString("bill_entries_value");

					// 金额为0的服务项不加入列表
					if (Double.parseDouble(bill_entries_value) != 0) {
						// In the array branch only zero-valued entries are dropped, so negative
						// amounts are kept; the single-object branch below keeps only amounts
						// above zero.
						SencondItemInfo billMaterialInfo = new SencondItemInfo();
						billMaterialInfo.setBill_entries(bill_entries);
						billMaterialInfo.setBill_entries_value(bill_entries_value);

						// 如果不存在third_bill_material_info，则不需要处理
						if (jsonArray.getString(i).contains(
								"third_bill_material_info")) {
							// 判断出是否为数组
							if (materialObject.getString(
									"third_bill_material_info").startsWith("[")) {
								// The key's presence is tested by a substring search on this
								// entry's JSON text; a JSON array yields one row per element, and
								// an object yields a single row.
								JSONArray array = materialObject
										.getJSONArray("third_bill_material_info");

								for (int j = 0; j < array.length(); j++) {
									JSONObject object2 = array.getJSONObject(j);

									ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
									thirdItemInfo.setThird_items_name(object2
											.getString("third_items_name"));
									thirdItemInfo.setThird_items_value(object2
											.getString("third_items_value"));
									thirdItemInfos.add(thirdItemInfo);
								}
							} else {
								JSONObject object2 = materialObject
										.getJSONObject("third_bill_material_info");
								ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
								thirdItemInfo.setThird_items_name(object2
										.getString("third_items_name"));
								thirdItemInfo.setThird_items_value(object2
										.getString("third_items_value"));
								thirdItemInfos.add(thirdItemInfo);
							}
							// In the array branch the third-level list is attached only when the
							// key was found.
							billMaterialInfo
									.setThird_bill_material_info(thirdItemInfos);
						}
						secondbillMaterialInfos.add(billMaterialInfo);
					}
				}
			} else {
				JSONObject materialObject = objectBillInfo
						.getJSONObject("bill_material");
				String bill_entries = materialObject.getString("bill_entries");
				String bill_entries_value = materialObject
						.getString("bill_entries_value");
				if (Double.parseDouble(bill_entries_value) > 0) {

					// 三级数据为动态长度
					ArrayList<ThirdItemInfo> thirdItemInfos = new ArrayList<ThirdItemInfo>();
					SencondItemInfo billMaterialInfo = new SencondItemInfo();
					billMaterialInfo.setBill_entries(bill_entries);
					billMaterialInfo.setBill_entries_value(bill_entries_value);

					// 如果不存在third_bill_material_info，则不需要处理
					if (objectBillInfo.getString("bill_material").contains(
							"third_bill_material_info")) {
						// 判断出是否为数组
						if (materialObject.getString(
								"third_bill_material_info")
								.startsWith("[")) {
							JSONArray array = materialObject
									.getJSONArray("third_bill_material_info");

							for (int j = 0; j < array.length(); j++) {
								JSONObject object2 = array.getJSONObject(j);

								ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
								thirdItemInfo.setThird_items_name(object2
										.getString("third_items_name"));
								thirdItemInfo.setThird_items_value(object2
										.getString("third_items_value"));
								thirdItemInfos.add(thirdItemInfo);
							}
						} else {
							JSONObject object2 = materialObject
									.getJSONObject("third_bill_material_info");
							ThirdItemInfo thirdItemInfo = new ThirdItemInfo();
							thirdItemInfo.setThird_items_name(object2
									.getString("third_items_name"));
							thirdItemInfo.setThird_items_value(object2
									.getString("third_items_value"));
							thirdItemInfos.add(thirdItemInfo);
						}
					}
					// In the single-object branch the third-level list is attached even when it is
					// empty.
					billMaterialInfo
							.setThird_bill_material_info(thirdItemInfos);
					secondbillMaterialInfos.add(billMaterialInfo);
				}
			}
		} catch (JSONException e) {
			// A JSON error stops parsing midway; entries already added stay in the list and still
			// go through the steps below.
			e.printStackTrace();
		}

		DecimalFormat myformat = new DecimalFormat("0.00");
		// Runs even for an empty or partial list, then posts the rebuild to the handler so the
		// chart is redrawn with whatever was parsed.
		parseBillMaterialInfos();
		Log.i(TAG, "secondbillMaterialInfos == " + secondbillMaterialInfos);
		handler.sendEmptyMessage(ChargeBillActivity_Handler_FillData);
	}

	/** 解析账单数据 */
	private void parseBillMaterialInfos() {
		// Finds the largest amount and moves that entry to the front; the strict less-than keeps
		// the first of equal maxima. Example: amounts 10, 35, 20 give largestIndex 1 and the order
		// 35, 10, 20.
		int largestIndex = -1;
		float largestAmount = Float.NEGATIVE_INFINITY;
		if (secondbillMaterialInfos.size() > 0) {
			// 找出金额最大的服务项，移到最前
			for (int i = 0; i < secondbillMaterialInfos.size(); i++) {
				if (largestAmount < Float.parseFloat(secondbillMaterialInfos.get(i)
						.getBill_entries_value())) {
					largestAmount = Float.parseFloat(secondbillMaterialInfos.get(i)
							.getBill_entries_value());
					largestIndex = i;
				}
			}
			SencondItemInfo sencondItemInfo = secondbillMaterialInfos
					.remove(largestIndex);
			secondbillMaterialInfos.add(0, sencondItemInfo);

			// items, colors and type are rebuilt in list order, so index i of each describes entry
			// i, which the chart callback relies on.
			items = new float[secondbillMaterialInfos.size()];
			colors = new ArrayList();
			type = new String[secondbillMaterialInfos.size()];

			for (int i = 0; i < secondbillMaterialInfos.size(); i++) {
				items[i] = Float.parseFloat(secondbillMaterialInfos.get(i)
						.getBill_entries_value());
				colors.add(secondbillMaterialInfos.get(i).getSecondMenuColor());
				type[i] = secondbillMaterialInfos.get(i).getSecond_name();
			}
		} else {
			// With no items the chart gets a single full gray slice with the unbilled label, so it
			// still draws.
			items = new float[] { 100 };
			colors = new ArrayList();
			colors.add(colorGray);
			// type应为二级菜单中服务项名称对应的数组
			type = new String[] { "账单未出账" };
		}
	}

	/** 绘制环型图以及其他组建 */
	private void initRoundCakeView() {
		// 设置环型图选择后的 二级、三级菜单展示
		billTypes = (LinearLayout) findViewById(R.id.ActivityChargeBill_LinearLayout_BillTypes);
		// type应为二级菜单中服务项名称对应的数组
		mView = new StatisticsView(this, items, 50, type, totalCharge, colors);
		// position indexes secondbillMaterialInfos directly, which matches the chart slices
		// because parseBillMaterialInfos built the arrays from the list in its final order.
		mView.setDateChangedListener(new OnDateChangedLinstener() {
			@Override
			public void onDateChanged(String startDate, String endDate) {
			}

			@Override
			public void onShowChargeBillData(int position) {

				// With an empty list the gray placeholder state is shown and the third-level row
				// is hidden.
				if (secondbillMaterialInfos.size() > 0) {
					// 设置位置变化时二级菜单的默认选择状态
					secondMenuName.setText(secondbillMaterialInfos.get(
							position).getSecond_name());
					secondMenuMoney.setText(secondbillMaterialInfos.get(
							position).getBill_entries_value());
					int color = Color.parseColor(secondbillMaterialInfos.get(
							position).getSecondMenuColor());
					secondMenuName.setTextColor(color);
					// 得到显示的颜色
					GradientDrawable myGrad = (GradientDrawable) shape
							.getBackground();
					// The shape's background is cast to GradientDrawable and recolored so the
					// marker matches the chosen item's color.
					myGrad.setColor(color);
					// 三级菜单的交互
					thirdMenuInfos = secondbillMaterialInfos.get(position)
							.getThird_bill_material_info();
					adapter.setItems(thirdMenuInfos);
					adapter.notifyDataSetChanged();
					// 展示相关元素
					shape.setVisibility(View.VISIBLE);
					secondMenuName.setVisibility(View.VISIBLE);
					openThirdMenuLinearLayout.setVisibility(View.VISIBLE);
				} else {
					// 颜色
					GradientDrawable myGrad = (GradientDrawable) shape
							.getBackground();
					myGrad.setColor(Color.parseColor(colorGray));
					secondMenuName.setTextColor(Color.BLACK);
					secondMenuName.setText("账单未出账");
					// 隐藏三级菜单条目
					openThirdMenuLinearLayout.setVisibility(View.GONE);
					thirdMenuDescribe.setVisibility(View.GONE);
				}
			}
		});
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Removes the previous chart before adding the new one, so repeated loads keep exactly
		// one.
		billTypes.removeAllViews();
		// 将View对象放到容器对象中
		billTypes.addView(mView, layoutParams);
		// 初始化二级、三级菜单数据
		initSecondAndThirdMenuData();
		// Runs after the menu data so the footer reflects the current list size and monthIndex.
		setFootData();
	}

	private void initSecondAndThirdMenuData() {

		// Shows the first entry, which is the largest after reordering, and keeps the third-level
		// list expanded or collapsed as the flag says; the else branch matches the chart
		// callback's empty state.
		if (secondbillMaterialInfos.size() > 0) {
			// 初始二级菜单的默认选择状态应该是第一个并且有圆圈的
			secondMenuName.setText(secondbillMaterialInfos.get(0)
					.getSecond_name());
			secondMenuMoney.setText(secondbillMaterialInfos.get(0)
					.getBill_entries_value());
			int color = Color.parseColor(secondbillMaterialInfos.get(0)
					.getSecondMenuColor());
			secondMenuName.setTextColor(color);
			// 得到显示的颜色
			GradientDrawable myGrad = (GradientDrawable) shape.getBackground();
			myGrad.setColor(color);
			// 初始三级菜单的默认项
			thirdMenuInfos = secondbillMaterialInfos.get(0)
					.getThird_bill_material_info();
			adapter.setItems(thirdMenuInfos);
			adapter.notifyDataSetChanged();

			shape.setVisibility(View.VISIBLE);
			secondMenuName.setVisibility(View.VISIBLE);
			openThirdMenuLinearLayout.setVisibility(View.VISIBLE);
			// 根据布尔值 展开thirdMenu
			if (isOpenThirdMenu) {
				thirdMenuDescribe.setVisibility(View.VISIBLE);
			} else {
				thirdMenuDescribe.setVisibility(View.GONE);
			}
		} else {
			GradientDrawable myGrad = (GradientDrawable) shape.getBackground();
			myGrad.setColor(Color.parseColor(colorGray));
			secondMenuName.setTextColor(Color.BLACK);
			secondMenuName.setText("账单未出账");
			// 隐藏三级菜单条目
			openThirdMenuLinearLayout.setVisibility(View.GONE);
			thirdMenuDescribe.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetDataFailure() {
		// Failure is only logged; the detail views stay hidden as getData left them.
		Log.i(TAG, "请求失败");
	}

	@Override
	public void onGetDataFinish() {

	}

	/**
	 * Built on the main thread with the activity, so its messages run on the UI thread after the
	 * current work finishes; both the offline path in onCreate and parseBill post to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ChargeBillActivity_Handler_FillData:
				initRoundCakeView();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to UEProbAgent; paired with the call in onPause.
		UEProbAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}

}
