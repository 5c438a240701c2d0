/*
 * Shows the same per-app traffic rank rows as the other rank adapters, but splits the traffic
 * figure across two text views. getView formats rx_tx with TrafficUtil, turns the HTML into plain
 * text, and passes that text to psrseFlow. The first part goes to tv_info_qian and the second to
 * tv_info_hou. The list and rx_tx_sum are replaced together through notifyDataSetChanged, because
 * the bar share depends on both.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class SoftRankFragmentAdapter1 extends BaseAdapter {

	private Context context = null;
	private List<Map<String, Object>> list_data = null;

	// 总流量
	private long rx_tx_sum;
	LayoutInflater inflater = null;

	public SoftRankFragmentAdapter1(Context context,
			List<Map<String, Object>> list_data, long rx_tx_sum) {
		this.context = context;
		this.list_data = list_data;
		this.rx_tx_sum = rx_tx_sum;

		inflater = LayoutInflater.from(context);
	}

	/** 添加数据刷新列表接口 */
	public void notifyDataSetChanged(List<Map<String, Object>> list_data,
			long rx_tx_sum) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.traffic_fragment_soft_rank_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.soft_rank_item_img);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.soft_rank_item_title);
			viewHolder.tv_info_qian = (TextView) convertView.findViewById(R.id.ActivityFlowShare_TextView_FlowQian2);
			viewHolder.tv_info_hou = (TextView) convertView.findViewById(R.id.ActivityFlowShare_TextView_FlowHou2);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.soft_rank_item_progress);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Map<String, Object> map = list_data.get(position);
		viewHolder.imageView.setBackgroundDrawable((Drawable) map.get("icon"));
		viewHolder.tv_title.setText((CharSequence) map.get("name"));
		long rx_tx = (Long) map.get("rx_tx");
		// fromHtml(...).toString() drops any markup, so only the visible characters reach
		// psrseFlow.
		String falseInfo = Html.fromHtml(TrafficUtil.formatTrafficInfoDataZeroBit(rx_tx)).toString();
		// psrseFlow is run separately for each half; both calls get the same text, so they split
		// it the same way.
		viewHolder.tv_info_qian.setText(psrseFlow(falseInfo)[0]);
		viewHolder.tv_info_hou.setText(psrseFlow(falseInfo)[1]);
		// The bar is written only when the total is non-zero; with a zero total it keeps whatever
		// progress the inflated or recycled row already had.
		if(rx_tx_sum != 0) {
			int total = (int)(100 * rx_tx / rx_tx_sum);
			//保证每个app按比例都至少有1的进度显示
			viewHolder.progressBar.setProgress(total == 0 ? 1 : total);
		}

		viewHolder.imageView.setImageResource(R.drawable.icon_shade);
		return convertView;
	}
	// 把流量文本拆成整数部分和其余部分（小数或单位）
	private String[] psrseFlow(String hy){
		String[] str = new String[2];
		// With a dot, the text is split at that dot: "12.5MB" gives "12" and ".5MB". Without one,
		// only the last character forms the second part: "12M" gives "12" and "M". The input must
		// be non-empty, since substring(0, -1) throws on "".
		if (hy.contains(".")) {
			str[0] = hy.split("\\.")[0];
			str[1] = "."+ hy.split("\\.")[1];
		} else {
			str[0] = hy.substring(0, hy.length()-1);
			str[1] = hy.substring(hy.length()-1, hy.length());
		}
		return str;
	}
	private class ViewHolder {
		ImageView imageView;
		TextView tv_title;
		TextView tv_info_qian;
		TextView tv_info_hou;
		ProgressBar progressBar;
	}

}
