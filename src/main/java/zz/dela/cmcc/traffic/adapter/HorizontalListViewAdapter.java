/*
 * Binds a horizontally scrolling list of options, each a map with "traffic" and "level" texts and
 * a numeric "state". Only rows whose state is 0 are enabled, and the row at selectIndex is drawn
 * selected. getView uses inflater, which only the (Context, List, String) constructor sets; the
 * titles/contents constructor fills a separate set of fields. getTrafficContent shortens a traffic
 * description to its amount, unless provCode is "100".
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context context = null;
	LayoutInflater inflater = null;
	private List<Map<String, Object>> list_data = null;

	/**
	 * -1 selects no row. setSelectIndex changes it without redrawing, so call notifyDataSetChanged
	 * to show the change.
	 */
	private int selectIndex = -1;
	Bitmap iconBitmap;
	
	private String provCode;

	public HorizontalListViewAdapter(Context context,
			List<Map<String, Object>> listviewData, String provCode) {
		super();
		this.context = context;
		this.list_data = listviewData;
		this.provCode = provCode;
		inflater = LayoutInflater.from(context);
	}

	private Context mContext;
	private String[] mTitles;
	private String[] mContents;
	private LayoutInflater mInflater;

	public HorizontalListViewAdapter(Context context, String[] titles,
			String[] contents) {
		mContext = context;
		mTitles = titles;
		mContents = contents;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps in the new data and redraws in one call, whereas setList_data only replaces the
	 * reference.
	 */
	public void notifyDataSetChanged(List<Map<String, Object>> listviewData) {
		this.list_data = listviewData;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_data == null ? 0 : list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		// "state" must be present and hold an integer string: "0" enables the row, "1" disables
		// it, and a non-numeric value throws NumberFormatException.
		int state = Integer.valueOf(map.get("state").toString());

		return state == 0 ? true : false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.horizontal_list_item, null);
			holder.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.linearlayout_jiayou_list_item_bg);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.text_jiayou_list_item_title);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.text_jiayou_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == selectIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}

		Map<String, Object> map = this.list_data
				.get(position);
		// Each map needs non-null "traffic" and "level" entries, because toString is called on
		// both.
		holder.mTitle.setText(map.get("traffic").toString());
		holder.mContent.setText(map.get("level").toString());

		return convertView;
	}

	String getTrafficContent(String value) {
		String content = "";

		if (!"100".equals(provCode)) {
			try {
				// For example, in "含500MB" the M is at index 4, so substring(0, 5) gives "含500M"
				// and removing 含 leaves "500M". If M sits before index 4, the substring throws and
				// the catch returns "0KB".
				if (value.contains("M")) {
					int mInt = value.indexOf("M");
					content = value.substring((mInt - 4), mInt + 1).replace("含", "");
				}
				// Checked after M, so a value containing both letters keeps the G result: the two
				// characters before G plus G.
				if (value.contains("G")) {
					int gInt = value.indexOf("G");
					content = value.substring((gInt - 2), gInt + 1).replace("含","");
				}
				// With neither letter present, content stays empty and the method returns "".
				value = content;
			} catch (Exception e) {
				value = "0KB";
			}
		}

		return value;

	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	public List<Map<String, Object>> getList_data() {
		return list_data;
	}

	public void setList_data(List<Map<String, Object>> list_data) {
		this.list_data = list_data;
	}


	private static class ViewHolder {
		private RelativeLayout mLayout;
		private TextView mTitle;
		private TextView mContent;
	}

}
