/*
 * Draws a twelve-month bar chart of used versus plan traffic from the monthtraffic table, with a
 * usage-percentage label and a monthly-average label. Each pass through initView runs queryDb
 * (which first calls queryDbForScale) to fill the scaled arrays and both labels. It then runs
 * formatPosition to rotate the arrays so the current month sits at a fixed slot, and hands the
 * rotated copies to a new RectView. An ACTION_REFRESH broadcast repeats the pass, and the receiver
 * lives from onActivityCreated to onDestroyView.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.TrafficReportActivity;
import zz.dela.cmcc.traffic.ui.RectView;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.MonthSqliteHelper;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class TrafficReportFragment4 extends Fragment {

	private TextView report2_percent_text;//百分比
	private TextView report2_average_text;//平均
	public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.TrafficReportFragment2.ACTION_REFRESH";
	private RefreshReceiver refreshReceiver;

	private MonthSqliteHelper monthSqliteHelper;
	private RelativeLayout mycharviewLayout;
	/**
	 * Fields initialise in source order, so year is already set when dateData uses it; both stay
	 * fixed for the fragment's life.
	 */
	String year = new SimpleDateFormat("yyyy").format(new Date());
	float[] tempData = new float[12];
	float[] tempTotalData = new float[12];
	String[] tempDateData = new String[12];

	// x轴的内容
	String[] dateData = { year + "-01", year + "-02", year + "-03",
			year + "-04", year + "-05", year + "-06", year + "-07",
			year + "-08", year + "-09", year + "-10", year + "-11",
			year + "-12",

	};

	// 刻度最大值，取各月套餐总量中的最大值
	private long maxScale = 0;
	private long mealUsedResSum = 0;// 总的流量使用量
	private long mealTotalResSum = 0;// 总的流量套餐量

	/**
	 * queryDb fills this from index 11 downward, newest row first, scaled so that maxScale maps to
	 * 300.
	 */
	float[] data = new float[12];// y轴的实际值
	float[] totalData = new float[12];// y轴的实际值


	int months = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_traffic_report4, null);
		return view;
	}

	/**
	 * This runs here because initView needs getView(); the cast requires the host to be a
	 * TrafficReportActivity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		//注册广播监听
		refreshReceiver = new RefreshReceiver();
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
		((TrafficReportActivity)getActivity()).loadData();
	}


	/**
	 * queryDb must come before formatPosition, which reads the arrays that queryDb fills; the old
	 * chart is removed so repeated refreshes do not stack views.
	 */
	private void initView() {
		report2_percent_text = (TextView)getView().findViewById(R.id.report2_percent_text);
		report2_average_text = (TextView)getView().findViewById(R.id.report2_average_text);

		monthSqliteHelper = new MonthSqliteHelper(getActivity());
		queryDb();
		formatPosition();
		mycharviewLayout = (RelativeLayout)getView().findViewById(R.id.mycharview);



		RectView ccView = new RectView(getActivity()); // 建立一副新的画布
		// -1 is MATCH_PARENT, so the chart is screen-wide and fills its parent's height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.getScreenWidth(getActivity()), -1);
		ccView.setLayoutParams(lp);
		ccView.setMaxScale(maxScale);
		ccView.setBackgroundColor(Color.TRANSPARENT);

		ccView.setUsedTraffics(tempData);
		ccView.setTotalTraffics(tempTotalData);
		ccView.setDateData(tempDateData);

		mycharviewLayout.removeAllViews();
		mycharviewLayout.addView(ccView);// 在画布上重新绘图

	}


	/**
	 * 格式化坐标，依照现在的月份格式化x坐标左移
	 */
	private void formatPosition(){
		// The current month lands at slot position-1, and j = i - tempMonth is wrapped into 0..11.
		// In August, position is 6 and tempMonth is -2, so slot 5 gets index 7 ("-08") and slots
		// 10 and 11 wrap to indices 0 and 1.
		int month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));

		// 5月的切换要平滑过渡

		int position ;
		if (month==5) {
			position = 5;
		}else if (month>5) {
			position = 6;
		}else {
			position = 4;
		}

		int tempMonth = position - month;

		for (int i = 0; i < 12; i++) {
			int j = i - tempMonth;
			if (j < 0) {
				j = j + 12;
			}
			if (j > 11) {
				j = j - 12;
			}
			tempData[i] = data[j];
			tempTotalData[i] = totalData[j];// 更新y轴实际值
			// In March, position 4 gives tempMonth 1, so slot 0 gets index 11 ("-12"). The bound
			// (4-2)-(3-1) = 0 relabels only that slot with the previous year.
			if (month<position && i<= (position-2)-(month-1)) {
				// 跨年处理：前面的月份属于上一年
				tempDateData[i] = dateData[j].replace(year,(Integer.parseInt(year)-1)+"");// 更新x轴实际值
			}else{
				tempDateData[i] = dateData[j];// 更新x轴实际值	
			}
		}
	}

	public class RefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_REFRESH)){
				refreshData(intent.getStringExtra("average_used") , intent.getStringExtra("average_used_percent"));
			}
		}

	}

	//更新数据
	public void refreshData(String total , String total_percent){
		// Both labels and the chart are recomputed from the database rather than from the passed
		// strings.
		initView();
	}
	
	@Override
	public void onDestroyView() {
		// This skips unregistering if onActivityCreated never registered the receiver on the
		// activity.
		if(null != refreshReceiver){
			getActivity().unregisterReceiver(refreshReceiver);
		}
		super.onDestroyView();
	}
	
	
	
	/**
	 * The scaling divisor needs maxScale, so queryDbForScale runs first; with maxScale 3000, a use
	 * of 1500 gives a height of 150.
	 */
	private void queryDb() {
		queryDbForScale();
		// 获取数据库
		SQLiteDatabase dbReader = monthSqliteHelper.getWritableDatabase();
		dbReader.setLocale(Locale.CHINA);
		// 查询
		Cursor dateCursor = dbReader.query("monthtraffic", null, null, null,
				null, null, "_id desc");
		long mealTotalRes = 0;// 流量套餐
		long mealUsedRes = 0;// 流量使用
		int temp = 11;
		mealUsedResSum = 0;
		mealTotalResSum = 0;
		while (dateCursor.moveToNext()) {
			dateCursor.getInt(dateCursor.getColumnIndex("month"));
			mealTotalRes = dateCursor.getLong(dateCursor
					.getColumnIndex("mealTotalRes"));
			mealUsedRes = dateCursor.getLong(dateCursor
					.getColumnIndex("mealUsedRes"));

			// 按刻度最大值换算为图表高度（最大值对应300）

			data[temp] = mealUsedRes / (maxScale / 300F);// 流量使用情况
			totalData[temp] = mealTotalRes / (maxScale / 300F);// 套餐

			mealUsedResSum = mealUsedResSum + mealUsedRes;
			mealTotalResSum = mealTotalResSum + mealTotalRes;
			temp = temp - 1;
		}

		dateCursor.close();
		dbReader.close();

		DecimalFormat df = new DecimalFormat("#");// 格式化为整数
		// An empty plan total shows 0 instead of dividing by zero; otherwise 600 used of 800 gives
		// 75, formatted with no decimals.
		if (mealTotalResSum == 0) {
			report2_percent_text.setText("0");
		} else {
			String filesize = df.format(Double.parseDouble(""
					+ (mealUsedResSum / (float) mealTotalResSum) * 100));// 返回的是String类型
			report2_percent_text.setText(filesize);
		}
		
		
		// The average divides by the months counted in queryDbForScale and is truncated to a long;
		// 0 months yields 0.
		report2_average_text.setText(Html.fromHtml(TrafficUtil.formatTrafficInfoDataOneBit((long)(months == 0 ? 0 : mealUsedResSum / (float) months))));//保留1位小数

	}

	/**
	 * 查询刻度最大值及有数据的月份数
	 */
	private void queryDbForScale() {
		// Both values are reset because each refresh repeats the scan; maxScale takes the largest
		// plan total and months counts the nonzero totals.
		months = 0; //首先查询有数据的月份多少月
		maxScale = 0;
		SQLiteDatabase dbReader = monthSqliteHelper.getWritableDatabase();
		dbReader.setLocale(Locale.CHINA);
		// 查询
		Cursor dateCursor = dbReader.query("monthtraffic", null, null, null,
				null, null, "_id desc");
		while (dateCursor.moveToNext()) {
			long mealRes = dateCursor.getLong(dateCursor
					.getColumnIndex("mealTotalRes"));
			// 刻度最大值取套餐总量中的最大值
			if (mealRes >= maxScale) {
				maxScale = mealRes;
			}
			
			if(mealRes != 0){
				months++;
			}
		}
		dateCursor.close();
		dbReader.close();

	}

}
