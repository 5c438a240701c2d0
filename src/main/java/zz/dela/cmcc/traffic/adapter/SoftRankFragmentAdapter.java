/*
 * Shows per-app traffic rows from maps carrying "icon", "name" and a Long "rx_tx", each with a bar
 * for that app's share of rx_tx_sum. The two-argument notifyDataSetChanged swaps in a new list and
 * a new total before the redraw; getView reads both fields, so they are replaced together. Row
 * child views are found once and cached in a ViewHolder tag for reuse.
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
import zz.dela.cmcc.traffic.util.DataFormatUtil;

public class SoftRankFragmentAdapter extends BaseAdapter {

	private Context context = null;
	private List<Map<String, Object>> list_data = null;

	// 总流量
	private long rx_tx_sum;
	LayoutInflater inflater = null;

	public SoftRankFragmentAdapter(Context context,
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
			viewHolder.tv_info = (TextView) convertView.findViewById(R.id.soft_rank_item_info);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.soft_rank_item_progress);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Map<String, Object> map = list_data.get(position);
		viewHolder.imageView.setBackgroundDrawable((Drawable) map.get("icon"));
		viewHolder.tv_title.setText((CharSequence) map.get("name"));
		// The cast requires rx_tx to be stored as a Long; a missing key fails on unboxing, and
		// another number type fails the cast.
		long rx_tx = (Long) map.get("rx_tx");
		viewHolder.tv_info.setText(Html.fromHtml(DataFormatUtil.formatTraffic(rx_tx + "")));
		// With a zero total the bar stays at zero, so a recycled row does not keep its earlier progress.
		viewHolder.progressBar.setProgress(0);
		if(rx_tx_sum != 0) {
			// Long arithmetic multiplies before dividing so that small shares are not lost to
			// truncation: 250 of 1000 gives 25000 / 1000 = 25, while 3 of 1000 gives 0 and is
			// shown as 1.
			int total = (int)(100 * rx_tx / rx_tx_sum);
			//保证每个app按比例都至少有1的进度显示
			viewHolder.progressBar.setProgress(total == 0 ? 1 : total);
		}

		// The icon_shade image is drawn as the foreground over the per-app icon that was set as
		// the background above.
		viewHolder.imageView.setImageResource(R.drawable.icon_shade);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tv_title;
		TextView tv_info;
		ProgressBar progressBar;
	}

}
