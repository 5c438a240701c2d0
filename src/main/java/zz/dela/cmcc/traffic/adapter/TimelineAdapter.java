/*
 * Renders a list of TimeLine entries as timeline rows. The list comes from the constructor or
 * setList and is read by getCount, getItem and getView. getView inflates a row the first time,
 * caches its child views in a ViewHolder stored as the view's tag, and reuses that holder on later
 * calls. Each row shows the entry's short time and short date from DateUtil, a type icon and the
 * content text.
 */
package zz.dela.cmcc.traffic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.dao.TimeLine;
import zz.dela.cmcc.traffic.util.DateUtil;

/**
 * 时间轴适配器
 */
public class TimelineAdapter extends BaseAdapter {
	
	public TimelineAdapter() {

	}

	/**
	 * 时间轴数据
	 */
	private List<TimeLine> list;

	public TimelineAdapter(List<TimeLine> list) {
		this.list = list;
	}

	public List<TimeLine> getList() {
		return list;
	}

	public void setList(List<TimeLine> list) {
		this.list = list;
	}

	/**
	 * Removes every element found in the list itself, which empties it in place. The adapter is
	 * not notified here, so the caller must call notifyDataSetChanged for the shown rows to
	 * update.
	 */
	public void removeAll() { 
		this.list.removeAll(this.list);
	}

	private LayoutInflater inflater;

	public interface OnItemTextViewClickListener {
		public void onItemTextViewClickListener(int sign);
	}

	private OnItemTextViewClickListener onItemTextViewClick;

	public void setOnItemTextViewClickListener(
			OnItemTextViewClickListener onItemTextViewClick) {
		this.onItemTextViewClick = onItemTextViewClick;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : new TimeLine();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_time_line_list, null);
			viewHolder = new ViewHolder();

			viewHolder.mTextView_Time = (TextView) convertView
					.findViewById(R.id.ItemTimeLine_TextView_Time);
			viewHolder.mTextView_Date = (TextView) convertView
					.findViewById(R.id.ItemTimeLine_TextView_Date);
			viewHolder.mImageView_TypeIcon = (ImageView) convertView
					.findViewById(R.id.ItemTimeLine_ImageView_Type);
			viewHolder.mTextView_Content = (TextView) convertView
					.findViewById(R.id.ItemTimeLine_TextView_Content);
			// Keeping the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TimeLine bean = (TimeLine) getItem(position);
		if (bean != null) {
			viewHolder.mTextView_Time.setText(DateUtil.getShortTime(bean.getDate()));
			viewHolder.mTextView_Date.setText(DateUtil.getShortDate(bean.getDate()));
			// Types 1 and 2 each have their own icon, and types 3 through 6 share a third. Any
			// other type sets nothing, so a recycled row keeps the icon background from its
			// previous entry.
			if (1 == bean.getType()) {
				viewHolder.mImageView_TypeIcon.setBackgroundResource(R.drawable.time_line_icon1);
			} else if (2 == bean.getType()) {
				viewHolder.mImageView_TypeIcon.setBackgroundResource(R.drawable.time_line_icon2);
			} else if (3 == bean.getType() || 4 == bean.getType()
					|| 5 == bean.getType() || 6 == bean.getType()) {
				viewHolder.mImageView_TypeIcon.setBackgroundResource(R.drawable.time_line_icon3);
			} 

			viewHolder.mTextView_Content.setText(bean.getContent());

		}
		return convertView;
	}

	/**
	 * Holds a row's child views so that they are looked up only once per inflated row.
	 */
	static class ViewHolder {
		public TextView mTextView_Date;
		public TextView mTextView_Time;
		public TextView mTextView_Content;
		public ImageView mImageView_TypeIcon;
	}

}
