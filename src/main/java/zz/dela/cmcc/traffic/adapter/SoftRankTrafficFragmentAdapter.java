/*
 * Shows per-app traffic rank rows like the other rank adapters, plus a network-control entry
 * (ll_net) on each row. The label and icon of that entry follow two saved preferences, ban all
 * networking and Wi-Fi only. This adapter is the shared OnClickListener for those entries and
 * passes every click straight to the Callback given to the four-argument constructor; the
 * three-argument constructor leaves mCallback null. The fields viewHolder and viewMenu are shared
 * across getView calls and hold whichever row was bound last.
 */
package zz.dela.cmcc.traffic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class SoftRankTrafficFragmentAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context = null;
	private List<Map<String, Object>> list_data = null;

	//总流量
	private long rx_tx_sum;
	LayoutInflater inflater = null;
	// KingRoot 安装包下载地址
	public final static String KING_ROOT_URL = Http.HOST + "/soft/cache/mmgr.myapp.com/myapp/Kingroot/webapp_kingroot/image/KinguserV4.05_C100_B196_office_release_2015_05_26_105003.apk?ich_args=432b3e5ce0446681e76b8968b75549b1_7219_0_0_5_a6ab0f1adc27582520fb8cf3733abfb18762987859737602ba0a1c6c3c7aeb3c_04ba6db974b12efc8073a4dd690bf075_1_0";
	private View viewMenu;
	ViewHolder viewHolder = null;
	private Callback mCallback;
	/**
	 * Receives clicks on a row's network-control entry; the clicked view is passed as is and
	 * carries its row position as an Integer tag.
	 */
	public interface Callback {
		public void click(View v);
	}
	public SoftRankTrafficFragmentAdapter(Context context, List<Map<String, Object>> list_data, long rx_tx_sum) {
		this.context = context;
		this.list_data = list_data;
		this.rx_tx_sum = rx_tx_sum;

		inflater = LayoutInflater.from(context);
	}

	public SoftRankTrafficFragmentAdapter(Context context,
			List<Map<String, Object>> list_data, long rx_tx_sum,Callback callback) {
		this.context = context;
		this.list_data = list_data;
		this.rx_tx_sum = rx_tx_sum;
		this.mCallback = callback;
		inflater = LayoutInflater.from(context);
	}

	/** 添加数据刷新列表接口 */
	public void notifyDataSetChanged(List<Map<String, Object>> list_data, long rx_tx_sum) {
		this.list_data = list_data;
		this.rx_tx_sum = rx_tx_sum;
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int arg0) {
		 return list_data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_* attributes from the layout
			// file are not applied to the row.
			convertView = inflater.inflate(R.layout.traffic_fragment_soft_rank_item, null);
			viewMenu = convertView;
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.soft_rank_item_img);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.soft_rank_item_title);
				viewHolder.tv_info = (TextView) convertView.findViewById(R.id.soft_rank_item_info);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.soft_rank_item_progress);
			// 获取所有菜单
			viewHolder.ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_right_menu);
			viewHolder.tv_info.setTag(position);
			viewHolder.ll_net = (RelativeLayout) convertView.findViewById(R.id.relative_to_net_t);
			TextView tvNet = (TextView) convertView.findViewById(R.id.tv_to_net);
			// The layout's own label, colors and icon are captured once, at inflation and before
			// any preference branch changes them, so that a recycled row can be restored to them
			// later.
			viewHolder.netText = tvNet.getText();
			viewHolder.netColors = tvNet.getTextColors();
			viewHolder.netIcon = ((ImageView) convertView.findViewById(R.id.img_float_ranke_to_net_t)).getDrawable();
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
			viewMenu = convertView;
		}
		// The listener and tag are reset on every bind, so a recycled row reports its current
		// position: a click on row 7 hands the callback an ll_net whose tag is Integer 7.
		viewHolder.ll_net.setOnClickListener(this);
		viewHolder.ll_net.setTag(position);
		int  clickNum= (Integer) viewHolder.ll_net.getTag();
		// "Ban all networking" takes priority over "Wi-Fi only". When neither is set, the label
		// and icon go back to what the layout gave this row.
		if (SharedPreferencesUtil.getIsBanOnNetWorking()) {
			TextView tvTextView =(TextView) convertView.findViewById(R.id.tv_to_net);
			tvTextView.setText("禁止联网");
			// Colors are ARGB ints whose top byte 0xff makes them fully opaque.
			tvTextView.setTextColor(0xfff8b551);
			ImageView img_img_ranke_to_net_t = (ImageView) convertView.findViewById(R.id.img_float_ranke_to_net_t);
			img_img_ranke_to_net_t .setImageResource(R.drawable.float_ban_net);
		}else{
			if(SharedPreferencesUtil.getIsOnlyWifiNetWorking()){
				TextView tvTextView =(TextView) convertView.findViewById(R.id.tv_to_net);
				tvTextView.setText("仅wifi联网");
				tvTextView.setTextColor(0xff2196f3);
				ImageView img_img_ranke_to_net_t = (ImageView) convertView.findViewById(R.id.img_float_ranke_to_net_t);
				img_img_ranke_to_net_t .setImageResource(R.drawable.float_onlywifi_net);
			}else{
				TextView tvTextView =(TextView) convertView.findViewById(R.id.tv_to_net);
				tvTextView.setText(viewHolder.netText);
				tvTextView.setTextColor(viewHolder.netColors);
				ImageView img_img_ranke_to_net_t = (ImageView) convertView.findViewById(R.id.img_float_ranke_to_net_t);
				img_img_ranke_to_net_t .setImageDrawable(viewHolder.netIcon);
			}
		}
		final Map<String, Object> map = list_data.get(position);
		viewHolder.imageView.setBackgroundDrawable((Drawable) map.get("icon"));
		viewHolder.tv_title.setText((CharSequence) map.get("name"));
		long rx_tx = (Long) map.get("rx_tx");
		viewHolder.tv_info.setText(Html.fromHtml(DataFormatUtil.formatTraffic(rx_tx + "")));
		viewHolder.progressBar.setProgress(0);
		if(rx_tx_sum != 0) {
			// Share in percent using long arithmetic with the multiply first: 500 of 2000 gives
			// 50000 / 2000 = 25; anything under one percent truncates to 0 and is shown as 1.
			int total = (int)(100 * rx_tx / rx_tx_sum);
			//保证每个app按比例都至少有1的进度显示
			viewHolder.progressBar.setProgress(total == 0 ? 1 : total);
		}

		viewHolder.imageView.setImageResource(R.drawable.icon_shade);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		RelativeLayout ll_net;
		TextView tv_title;
		TextView tv_info;
		LinearLayout ll_menu;
		ProgressBar progressBar;
		CharSequence netText;
		ColorStateList netColors;
		Drawable netIcon;
	}


	/**
	 * Handles clicks for the ll_net of every row and forwards them without a check, so it needs a
	 * non-null mCallback, which only the four-argument constructor sets.
	 */
	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}

}
