/*
 * Works like TimelineAdapter but uses its own row layout, with a second icon on the right. The
 * list comes from the constructor or setList, and each row is inflated once with its child views
 * cached in a ViewHolder tag. A row shows the entry's timestamp reformatted to month/day
 * hour:minute, and a left icon that is the same for every handled type. It also shows a right icon
 * chosen by type, and the content text.
 */
package zz.dela.cmcc.traffic.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.dao.TimeLine;
import zz.dela.cmcc.traffic.util.DateUtil;

/**
 * 第二版时间轴界面
 *
 */
public class TimelineAdapter2 extends BaseAdapter {
	
	public TimelineAdapter2() {

	}

	/**
	 * 时间轴数据
	 */
	private List<TimeLine> list;

	public TimelineAdapter2(List<TimeLine> list) {
		this.list = list;
	}

	public List<TimeLine> getList() {
		return list;
	}

	public void setList(List<TimeLine> list) {
		this.list = list;
	}

	public void removeAll() { 
		// Removes every element contained in the list itself, emptying it in place. No change
		// notification is sent, so the caller must trigger a refresh.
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
		// A null list is treated as empty.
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
			convertView = inflater.inflate(R.layout.item_time_line_list_2, null);
			viewHolder = new ViewHolder();

			viewHolder.mTextView_Time = (TextView) convertView
					.findViewById(R.id.ItemTimeLine_TextView_Time);
			viewHolder.mTextView_Date = (TextView) convertView
					.findViewById(R.id.ItemTimeLine_TextView_Date);
			viewHolder.mImageView_TypeIcon = (ImageView) convertView
					.findViewById(R.id.ItemTimeLine_ImageView_Type);
			viewHolder.right_iv = (ImageView) convertView
					.findViewById(R.id.right_iv);
			viewHolder.mTextView_Content = (TextView) convertView
					.findViewById(R.id.ItemTimeLine_TextView_Content);
			// The holder is kept as the tag so that recycled rows reuse the cached child views.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TimeLine bean = (TimeLine) getItem(position);
		if (bean != null) {

			
			String date=bean.getDate();
	    	// The stored date must match yyyy-MM-dd HH:mm:ss. It is rewritten with the pattern
	    	// MM/dd HH:mm, which drops the year and the seconds. An empty date, a null parse
	    	// result or a ParseException leaves the time text untouched, and on a recycled row
	    	// that is the previous entry's time.
	    	if(!TextUtils.isEmpty(date)){
	    		try {
					Date dTime=DateUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
					if(dTime!=null){
						SimpleDateFormat dateFormaterPre = new SimpleDateFormat("MM/dd HH:mm");  
						String NDateTime=dateFormaterPre.format(dTime);
						viewHolder.mTextView_Time.setText(NDateTime);
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
	    	}
			
			// Types 1, 2, 3–6 and 7 select four different right-hand icons, while all of them set
			// the same left icon. Any other type sets neither icon, so a recycled row keeps its
			// old ones.
			if (1 == bean.getType()) {
				viewHolder.mImageView_TypeIcon.setBackgroundResource(R.drawable.lin_yidu_2);
				viewHolder.right_iv.setBackgroundResource(R.drawable.lin_jifen_2);
			} else if (2 == bean.getType()) {
				viewHolder.mImageView_TypeIcon.setBackgroundResource(R.drawable.lin_yidu_2);
				viewHolder.right_iv.setBackgroundResource(R.drawable.lin_chongzhianniu_2);
			} else if (3 == bean.getType() || 4 == bean.getType()
					|| 5 == bean.getType() || 6 == bean.getType()) {
				viewHolder.mImageView_TypeIcon.setBackgroundResource(R.drawable.lin_yidu_2);
				viewHolder.right_iv.setBackgroundResource(R.drawable.lin_liuliangbuchong_2);
			} else if(7 == bean.getType()){
				viewHolder.mImageView_TypeIcon.setBackgroundResource(R.drawable.lin_yidu_2);
				viewHolder.right_iv.setBackgroundResource(R.drawable.lin_wodezhangdan_2);
			}

			viewHolder.mTextView_Content.setText(bean.getContent());

		}
		return convertView;
	}

	/**
	 * Same holder as the first timeline adapter, plus the right-hand icon view.
	 */
	static class ViewHolder {
		public TextView mTextView_Date;
		public TextView mTextView_Time;
		public TextView mTextView_Content;
		public ImageView mImageView_TypeIcon;
		public ImageView right_iv;
	}

}
