/*
 * Shows the first page of a traffic report: the plan's total data allowance, how many other users
 * that allowance and this month's usage are said to exceed, and a list of stored plan entries. On
 * startup, initView binds the views and creates the database helper, a refresh receiver is
 * registered on the host activity, the activity is asked to load data, and queryDb fills the list
 * from the mealinfo table. The total and remaining amounts come from SharedPreferencesUtil, and
 * used is total minus remaining. Each amount goes through a fixed piecewise table that gives a
 * percentage string, which fills both the sentence text and the bar charts.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.TrafficReportActivity;
import zz.dela.cmcc.traffic.adapter.ReportListAdapter;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.ui.DataElement;
import zz.dela.cmcc.traffic.ui.RectProgressView;
import zz.dela.cmcc.traffic.util.MySqliteHelper;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class TrafficReportFragment1 extends Fragment{
	public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.TrafficReportFragment1.ACTION_REFRESH";
	private String[] nameArray = {"本地总量排名","本地月均排名"};
	
	/**
	 * List of plan entries, filled by queryDb through ReportListAdapter.
	 */
	private ListView taocan_list;
	private List<DataElement> dataElementArray = new ArrayList<DataElement>();
	/**
	 * Registered on the host activity in onActivityCreated and unregistered in onDestroyView, so
	 * its life matches the fragment's view.
	 */
	private RefreshReceiver refreshReceiver;
	private MySqliteHelper helper;
	private ReportListAdapter adapter;
	private TextView report1_total_mb;
	private RectProgressView chart1;
	private RectProgressView chart2;
	private TextView text_content1;
	private TextView text_content2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_traffic_report1, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first, because queryDb needs helper and taocan_list, and the lines below write
		// to text_content1, text_content2, chart1 and chart2.
		initView();
		report1_total_mb = (TextView)getView().findViewById(R.id.report1_total_mb);
		refreshReceiver = new RefreshReceiver();
		// Registered before loadData is called, so any ACTION_REFRESH broadcast sent from then on
		// reaches this fragment.
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
		TrafficReportActivity activity = (TrafficReportActivity)getActivity();
		activity.loadData();
		queryDb();
		
		SharedPreferences sp = getActivity().getSharedPreferences("trafficinfo", getActivity().MODE_PRIVATE);
		long total = SharedPreferencesUtil.getFlowTotal();
		long remain = SharedPreferencesUtil.getFlowRemain();
		long used = total - remain;
		
		//总量
		String total_str = TrafficUtil.formatTrafficInfoData(total);
		report1_total_mb.setText(total_str);
		
		String chartTotalText = getTrafficTotalScale(total);
		String chartUsedText = getTrafficUsedScale(used);
		String content1 = String.format("您已订购套餐的土豪程度已经超越了<font color=\"#f7931e\"><big><big>%1$s</big></big></font>的用户", chartTotalText);
		String content2 = String.format("您本月已使用的流量已经超越了<font color=\"#0192e4\"><big><big>%1$s</big></big></font>的用户", chartUsedText);
		text_content1.setText(Html.fromHtml(content1));
		text_content2.setText(Html.fromHtml(content2));
		
		// Turns the percentage string into tenths of a percent by removing the percent sign and
		// the decimal separator, then divides by 10 to get whole percent. For example, "10.7%"
		// becomes "107", then 107 / 10 = 10. A comma is stripped too, in case the default locale
		// formats the decimal with a comma.
		int totalPercent = Integer.parseInt(chartTotalText.trim().replace("%", "").replace(".", "").replace(",", "").trim())/10;
		int usedPercent = Integer.parseInt(chartUsedText.trim().replace("%", "").replace(".", "").replace(",", "").trim())/10;
		Log.i("progress1", totalPercent+"---"+usedPercent);
		// A 0 result, as from "0.0%", is raised to 1, so each chart always gets a progress of at
		// least 1.
		totalPercent = totalPercent == 0 ? 1 : totalPercent;
		usedPercent = usedPercent == 0 ? 1 : usedPercent;
		chart1.setmProgress(totalPercent);
		chart2.setmProgress(usedPercent);
	}
	
	/**
	 * Looks up views on the already inflated fragment view, so it can only run once onCreateView
	 * has returned.
	 */
	private void initView(){
		helper = new MySqliteHelper(getActivity());
		taocan_list = (ListView)getView().findViewById(R.id.taocan_list);
		chart1 = (RectProgressView)getView().findViewById(R.id.chart1);
		chart2 = (RectProgressView)getView().findViewById(R.id.chart2);
		text_content1 = (TextView)getView().findViewById(R.id.text_content1);
		text_content2 = (TextView)getView().findViewById(R.id.text_content2);
	}
	
	/**
	 * Called by RefreshReceiver with the "total" and "total_percent" extras. It rebinds the views
	 * and formats those values into the traffic_report_total_percent string.
	 */
	public void refreshData(String total , String percent){
		initView();
		String result = String.format(getResources().getString(R.string.traffic_report_total_percent),total, percent+"%");
	}
	
	
	@Override
	public void onDestroyView() {
		if(refreshReceiver != null){
			// Unregistered on the same activity it was registered on, before the view is torn
			// down.
			getActivity().unregisterReceiver(refreshReceiver);
		}
		
		super.onDestroyView();
	}
	
	public class RefreshReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_REFRESH)){
				refreshData(intent.getStringExtra("total"),intent.getStringExtra("total_percent"));
			}
		}
	}
	
	/**
	 * Reads every row of mealinfo, newest _id first, into EveryMealInfo objects holding name,
	 * total and remaining. The cursor and database are closed before the list is handed to a new
	 * adapter.
	 */
	private void queryDb(){
		List<EveryMealInfo>  infos = new ArrayList<EveryMealInfo>();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.setLocale(Locale.CHINA);
		Cursor cursor = db.query("mealinfo", null, null, null, null, null, "_id desc");
		EveryMealInfo tempInfo;
		infos.clear();
		while(cursor.moveToNext()){
			tempInfo = new EveryMealInfo();
			String name = cursor.getString(cursor.getColumnIndex("mealName"));
			long total = cursor.getLong(cursor.getColumnIndex("mealTotalRes"));
			long remain = cursor.getLong(cursor.getColumnIndex("mealRemainRes"));
			tempInfo.setMealName(name);
			tempInfo.setMealTotalRes(total);
			tempInfo.setMealRemainRes(remain);
			infos.add(tempInfo);
		}
		cursor.close();
		db.close();
		
		Log.i("queryDb", infos.toString());
		adapter = new ReportListAdapter(getActivity(), infos);
		taocan_list.setAdapter(adapter);
	}
	
	/**
	 * Maps a plan allowance in bytes to a percentage string. Up to 1 GiB it interpolates linearly
	 * inside bands that start at 0, 150, 300 and 500 MiB. Above 1 GiB it returns fixed steps that
	 * reach 100.0% past 10 GiB. For example, 400 MiB falls in the 300–500 MiB band: 62.2 + 22.4 ×
	 * 100/200 = 73.4, giving "73.4%".
	 */
	private String getTrafficTotalScale(long traffic){
		String result="";
		if (traffic == 0) {
			result = "0.0%";
		}
		// The MiB products are int expressions that fit in an int. Comparing them with the long
		// argument widens them to long.
		if (0 < traffic && traffic <= (150*1024*1024)) {
			result = String.format("%.1f",((float)traffic*10.7f/(float)(150*1024*1024))) + "%";
		}
		if ((150*1024*1024) < traffic && traffic <= (300*1024*1024)) {
			result = String.format("%.1f",(10.7f + 51.5f*(float)(traffic-(150*1024*1024))/(float)(150*1024*1024))) + "%";
		}
		if ((300*1024*1024) < traffic && traffic <= (500*1024*1024)) {
			result = String.format("%.1f",(62.2f+22.4f*(float)(traffic - (300*1024*1024))/(float)(200*1024*1024))) + "%";
		}
		if ((500*1024*1024) < traffic && traffic <= (1024*1024*1024)) {
			result = String.format("%.1f",(84.6f+12.8f*(float)(traffic - (500*1024*1024))/(float)(520*1024*1024))) + "%";
		}
		// Bounds from here on use 1L, so that products of 2 GiB and more are computed as long and
		// do not overflow int.
		if ((1L*1024*1024*1024) < traffic && traffic <= (2L*1024*1024*1024)) {
			result = String.format("%.1f",98.8f) + "%";
		}
		if ((2L*1024*1024*1024) < traffic && traffic <= (3L*1024*1024*1024)) {
			result = String.format("%.1f",99.5f) + "%";
		}
		if ((3L*1024*1024*1024) < traffic && traffic <= (5L*1024*1024*1024)) {
			result = String.format("%.1f",99.7f) + "%";
		}
		if ((5L*1024*1024*1024) < traffic && traffic <= (10L*1024*1024*1024)) {
			result = String.format("%.1f",99.9f) + "%";
		}
		if ((10L*1024*1024*1024) < traffic && traffic <= (20L*1024*1024*1024)) {
			result = "100.0%";
		}
		if ((20L*1024*1024*1024) < traffic) {
			result = "100.0%";
		}
		return result;
	}
	
	/**
	 * Same scheme as getTrafficTotalScale, but for bytes used this month. It is linear up to 500
	 * MiB and from 500 MiB to 1 GiB, then follows fixed steps up to 100.0% above 11 GiB. For
	 * example, 250 MiB gives 39.4 × 250/500 = 19.7, or "19.7%".
	 */
	private String getTrafficUsedScale(long traffic){
		String result = null;
		if (traffic == 0) {
			result =  "0.0%";
		}
		if (0 < traffic && traffic <= (500*1024*1024)) {
			result =   String.format("%.1f",((float)traffic*39.4f/(float)(500*1024*1024))) +"%";
		}
		if ((500*1024*1024) < traffic && traffic <= (1024*1024*1024)) {
			result = String.format("%.1f",(54.2f*(float)(traffic-(500*1024*1024))/(float)(524*1024*1024) + 39.4f)) +"%";
		}
		if ((1024L*1024*1024) < traffic && traffic <= (2048L*1024*1024)) {
			result = "98.1%";
		}
		if ((2L*1024*1024*1024) < traffic && traffic <= (3L*1024*1024*1024)) {
			result = "99.4%";
		}
		if ((3L*1024*1024*1024) < traffic && traffic <= (4L*1024*1024*1024)) {
			result = "99.7%";
		}
		if ((4L*1024*1024*1024) < traffic && traffic <= (6L*1024*1024*1024)) {
			result = "99.8%";
		}
		if ((6L*1024*1024*1024) < traffic && traffic <= (11L*1024*1024*1024)) {
			result = "99.9%";
		}
		if ((11L*1024*1024*1024) < traffic) {
			result = "100.0%";
		}
		return result;
	}
}
