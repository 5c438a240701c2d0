/*
 * Shows the second page of the traffic report: a twelve-slot chart of monthly allowance against
 * monthly usage, the share of the allowance used overall, and the average usage per month so far
 * this year. initView binds the text views, creates the month database helper, runs queryDb and
 * then configures the ChartView with the arrays and scale that queryDb filled in. queryDb first
 * finds the largest monthly allowance, then scales every row against it and sums the raw byte
 * counts for the two text fields. A refresh broadcast reruns the whole of initView.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.TrafficReportActivity;
import zz.dela.cmcc.traffic.ui.ChartView;
import zz.dela.cmcc.traffic.util.MonthSqliteHelper;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class TrafficReportFragment2 extends Fragment{
	public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.TrafficReportFragment2.ACTION_REFRESH";
	private RefreshReceiver refreshReceiver;
	private TextView report2_percent_text;
	private TextView report2_average_text;
	private MonthSqliteHelper monthSqliteHelper;
	private ChartView ccView;
	/**
	 * Largest mealTotalRes in monthtraffic. queryDbForScale sets it and passes it to the chart.
	 */
	private long maxScale = 0;
	private long mealUsedResSum = 0;
	private long mealTotalResSum = 0;
	
	/**
	 * Used and total values for twelve chart slots, each already scaled so that the month with the
	 * largest allowance comes to about 300.
	 */
	int[] data = new int[12];
	int[] totalData = new int[12];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_traffic_report2, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		refreshReceiver = new RefreshReceiver();
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
		TrafficReportActivity activity = (TrafficReportActivity)getActivity();
		activity.loadData();
	}
	
	private void initView(){		
		report2_percent_text = (TextView)getView().findViewById(R.id.report2_percent_text);
		report2_average_text = (TextView)getView().findViewById(R.id.report2_average_text);
		monthSqliteHelper = new MonthSqliteHelper(getActivity());
		// Must run before the ccView setters, because it fills maxScale, data and totalData.
		queryDb();
		
		ccView = (ChartView)getView().findViewById(R.id.mycharview);
		ccView.setMaxScale(maxScale);
		ccView.setData(data);
		ccView.setTotalData(totalData);
		ccView.setHasYLine(false);
		ccView.setHasXScale(true);
		ccView.setBackgroundColor(0xff342e3e);
		ccView.setLineColor(0xff999999);
		ccView.setLineWith(2);
		ccView.setDataPaintType(5);
		ccView.setTextColor(0xff999999);
		ccView.setRightMargins(0);
		ccView.setLeftMargins(0);
	}
	
	/**
	 * Ignores both arguments and rebuilds the page from the database through initView.
	 */
	public void refreshData(String month , String percent){
		initView();
	}
		
	@Override
	public void onDestroyView() {
		if(refreshReceiver != null){
			getActivity().unregisterReceiver(refreshReceiver);
		}
		
		super.onDestroyView();
	}
	
	public class RefreshReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_REFRESH)){
				refreshData(intent.getStringExtra("average_used"),intent.getStringExtra("average_used_percent"));
			}
		}
	}
	
	private void queryDb(){
		// Must run before the loop below, because the scaling divides by maxScale.
		queryDbForScale();
		SQLiteDatabase db = monthSqliteHelper.getWritableDatabase();
		db.setLocale(Locale.CHINA);
		Cursor cursor = db.query("monthtraffic", null, null, null, null, null, "_id desc");
		long mealUsedRes = 0;
		long mealTotalRes = 0;
		// Rows come newest first, so filling from index 11 downward puts the newest month in the
		// last slot.
		int i = 11;
		// Sums are reset on each call, so a refresh recounts them instead of adding to the
		// previous totals.
		mealUsedResSum = 0;
		mealTotalResSum = 0;
		while(cursor.moveToNext()){
			cursor.getInt(cursor.getColumnIndex("month"));		
			mealTotalRes = cursor.getLong(cursor.getColumnIndex("mealTotalRes"));
			mealUsedRes = cursor.getLong(cursor.getColumnIndex("mealUsedRes"));
			// Divides by one three-hundredth of maxScale. For example, if maxScale is 3000 the
			// divisor is 10, so 1500 bytes used gives a value of 150.
			data[i] = (int)((float)mealUsedRes/(float)(maxScale/300));
			totalData[i] = (int)((float)mealTotalRes/(float)(maxScale/300));
			mealUsedResSum += mealUsedRes;
			mealTotalResSum += mealTotalRes;
			i--;
		}
		cursor.close();
		db.close();
		// 保留0位小数
		DecimalFormat decimalFormat=new DecimalFormat("#");
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM");
		String month = simpleDateformat.format(new Date());
		// Used sum over allowance sum, times 100, with no decimals. For example, 600 out of 800
		// gives "75".
		String percent = decimalFormat.format(Double.parseDouble(((float)mealUsedResSum/(float)mealTotalResSum)*100+""));
		report2_percent_text.setText(percent);
		// Divides total usage by the current month number from the "MM" pattern. In March, for
		// instance, the sum is divided by 3.
		String average_text = TrafficUtil.formatTrafficInfoDataOneBit((long)((float)mealUsedResSum/Integer.parseInt(month)));
		report2_average_text.setText(Html.fromHtml(average_text));
	}
	
	/**
	 * Scans every monthtraffic row and keeps the largest mealTotalRes. If the table is empty, it
	 * leaves maxScale at 0.
	 */
	private void queryDbForScale(){
			maxScale = 0;
			SQLiteDatabase db = monthSqliteHelper.getWritableDatabase();
			db.setLocale(Locale.CHINA);
			Cursor cursor = db.query("monthtraffic", null, null, null, null, null, "_id desc");
			long mealTotalRes = 0;
			
			while(cursor.moveToNext()){
				mealTotalRes = cursor.getLong(cursor.getColumnIndex("mealTotalRes"));
				if(mealTotalRes >= maxScale){
					maxScale = mealTotalRes;
				}
			}
			cursor.close();
			db.close();
		}

}
