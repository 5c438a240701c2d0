/*
 * Lists per-app real-time traffic rows from maps holding "icon", "name" and a Long "rx_tx",
 * rebinding cached row views through a ViewHolder tag. notifyDataSetChanged(list) swaps in the
 * whole backing list before the redraw, so later getView calls read only the new list.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class SoftRealTimeFragmentAdapter extends BaseAdapter {

	private Context context = null;
	private List<Map<String, Object>> list_data = null;

	LayoutInflater inflater = null;

	public SoftRealTimeFragmentAdapter(Context context,
			List<Map<String, Object>> list_data) {
		this.context = context;
		this.list_data = list_data;

		inflater = LayoutInflater.from(context);
	}

	/** 添加数据刷新列表接口 */
	public void notifyDataSetChanged(List<Map<String, Object>> list_data) {
		this.list_data = list_data;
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
			convertView = inflater.inflate(R.layout.fragment_soft_realtime_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.soft_realtime_item_img);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.soft_realtime_item_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.soft_realtime_item_time);
			viewHolder.tv_info = (TextView) convertView.findViewById(R.id.soft_realtime_item_info);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Map<String, Object> map = list_data.get(position);
		viewHolder.imageView.setBackgroundDrawable((Drawable) map.get("icon"));
		// The shade image sits as the foreground over the app icon that was set as the background
		// just before.
		viewHolder.imageView.setImageResource(R.drawable.icon_shade);
		viewHolder.tv_title.setText((CharSequence) map.get("name"));
		String s = (String) map.get("start_time");
		// The time shown is the device clock at the moment the row is bound, in 24-hour
		// hours:minutes:seconds form such as 14:05:09, so it changes whenever the row is rebound.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String time = sdf.format(new Date());
		viewHolder.tv_time.setText(time);
		// rx_tx must be stored as a Long; any other boxed number type fails this cast.
		String rx_tx = TrafficUtil.formatTrafficInfoData((Long)map.get("rx_tx"));
		viewHolder.tv_info.setText(rx_tx);

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tv_title;
		TextView tv_time;
		TextView tv_info;
	}

}
