/*
 * Lists data-package offers and lets the user buy one. Each offer is a map with "name", "traffic",
 * "level" and "bossCode" entries. For every row, getView calls queryDb, which scans the local
 * mealinfo table and leaves the number of matching orders in the shared count field. getView reads
 * that field at once to choose the bought or buy look of the button, then resets it. Tapping the
 * button opens a confirm dialog, whose confirm action calls buyTraffic to post the order and
 * report the server's answer through showOrderDialog.
 */
package zz.dela.cmcc.traffic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.MySqliteHelper;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 流量加油包适配器
 */
public class TrafficRefueBoAdapter extends BaseAdapter {
	private Context context = null;
	
	LayoutInflater inflater = null;
	/**
	 * Must not be null, because getCount and getItem use it without a check.
	 */
	private List<Map<String, Object>> list_data = null;
	
	public TrafficRefueBoAdapter( Context context, List<Map<String, Object>> data) {
		this.context = context;
		list_data = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the whole data list, then refreshes the bound view.
	 */
	public void notifyDataSetChanged(List<Map<String, Object>> data) {
		list_data = data;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_refue_bo_, null);
			viewHolder = new ViewHolder();
			viewHolder.trafficBoIv = (ImageView) convertView
					.findViewById(R.id.traffic_bo_iv);
			viewHolder.btn = (Button) convertView.findViewById(R.id.buy_btn);
			viewHolder.trafficBoTv = (TextView) convertView
					.findViewById(R.id.traffic_bo_tv);
			viewHolder.openBoFunTv = (TextView) convertView
					.findViewById(R.id.open_bo_fun_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each map needs "traffic" and "level" here, plus "name" and "bossCode" when buying. A
		// missing key throws on toString.
		final Map<String, Object> map = list_data.get(position);

		viewHolder.trafficBoTv.setText(map.get("traffic").toString());
		viewHolder.openBoFunTv.setText(map.get("level").toString());

		// queryDb must run before count is read, since it is the only place that fills the field.
		// Resetting the field afterwards keeps one row's result from carrying into the next.
		queryDb(map);
		if(count>0){//已经订购
			viewHolder.btn.setBackgroundResource(R.drawable.bg_circle_blue_selector);
			// Offers whose level contains 次 can be bought more than once, so the label shows the
			// number of orders. For example, two matching rows give 已购买(2).
			if(map.get("level").toString().contains("次"))
				viewHolder.btn.setText("已购买("+count+")");
			else
				viewHolder.btn.setText("已购买");
			viewHolder.btn.setPadding(0, 0, 0, 0);
		}else{
			viewHolder.btn.setBackgroundResource(R.drawable.bg_circle_green_selector);
			viewHolder.btn.setText("购 买");
			viewHolder.btn.setPadding(0, 0, 0, 0);
		}
		count =0;//重置数据库查询计数

		// The listener is set on every bind, so a recycled button always acts on the map and
		// position of its current row.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = DialogUtil.getConfirmDialog2(context, 
						"你选择购买：", map.get("name").toString(), map.get("level").toString(),
						"详情:" + String.valueOf(map.get("traffic")), "取消", "确定购买", null, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//购买业务
								buyTraffic(v, map,position);
							}
						});
				dialog.show();
			}
		});

		return convertView;
	}

	/**
	 *  购买流量
	 */
	private void buyTraffic(final View v, final Map<String, Object> map,int position) {
		// With no stored phone number the user is not logged in: a toast is shown and no request
		// is sent.
		String phoneNumber = SharedPreferencesUtil.getPhoneNumber();// 手机号码
		if (TextUtils.isEmpty(phoneNumber)) {
			Toast.makeText(v.getContext(), "尚未登录，请返回登录", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams rp = new RequestParams();

		rp.put("phoneNumber", phoneNumber.trim());
		rp.put("productId", map.get("bossCode").toString().trim());
		Http.post("/front/hn/busi!dgjy", rp, new MyTextAsyncResponseHandler(context,
				"正在购买……") {

			@Override
			public void onSuccess(String t) {
				Log.i("123000dingou", t);
				try {
					JSONObject obj = new JSONObject(t);
					String message = obj.getString("message");
					int status = obj.getInt("status");
					// The server reports success with status 0. Any other status shows the
					// server's message. A response that is not JSON holding both message and
					// status shows a generic failure.
					if (status == 0) {//订购成功！
						showOrderDialog("订购成功！", map, true);
					}else{//订购失败
						showOrderDialog(message, map, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showOrderDialog("订购失败！", map, false);
				}
			}

		});
	}

	/**
	 *  显示订购结果
	 */
	private void showOrderDialog(String msg,Map<String, Object> map,boolean flag) {
		// The result dialog has only a 返回 button. Its text is the result message followed by the
		// 10086 unsubscribe hint.
		Dialog dialog = DialogUtil.getConfirmDialog2(context, 
				"你选择购买的：", map.get("name").toString(), map.get("level").toString(),
				msg+"\n如需退订：请拨打10086", null, "返回", null, null
				);
		dialog.show();
	}

	/**
	 * Filled by queryDb and read, then reset, by getView after each row. The two methods share it
	 * instead of queryDb returning a value.
	 */
	int count = 0;
	
	/**
	 * 
	 *  查询流量订购信息
	 */
	private void queryDb(Map<String, Object> map) {
		// level must contain at least one "/" because str[1] is read. The part after the slash
		// picks the period class. For example, "10元/季" gives str[0] 10元 and flag 季, so only meal
		// names containing 10元, 流量 and 季 are counted. "10元/月" keeps flag 流量, so names containing
		// 10元 and 流量 but neither 年 nor 季 are counted.
		String level = map.get("level").toString();
		String[] str = level.split("/");
		String flag = "流量";
		if (str[1].contains("季"))
			flag = "季";
		else if (str[1].contains("年"))
			flag = "年";

		// A new helper and database connection are opened for every bound row and closed at the
		// end of this method.
		MySqliteHelper mySqliteHelper = new MySqliteHelper(context);
		SQLiteDatabase db = mySqliteHelper.getWritableDatabase();
		db.setLocale(Locale.CHINA);
		// Every row of mealinfo is read, newest _id first, and matching on mealName happens in
		// Java.
		Cursor c = db.query("mealinfo", null, null, null, null, null, "_id desc");
		count = 0;
		while(c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("mealName"));
			if (flag.equals("流量")) {//选择的流量包含[月]，数据库查询的不含“季”和“年”为一类
				if (name.contains(str[0]) && name.contains("流量") && !name.contains("年") && !name.contains("季")) {
					count++;
				}
			} else {//选择的是包含“季”或“年”的一类，就只查数据库包含“季”或“年”的一类
				if (name.contains(str[0]) && name.contains("流量") && name.contains(flag)) {
					count++;
				}
			}
		}
		c.close();
		db.close();
	}

	private class ViewHolder {
		public ImageView trafficBoIv;
		public TextView trafficBoTv;
		public Button btn;
		public TextView openBoFunTv;
	}
}
