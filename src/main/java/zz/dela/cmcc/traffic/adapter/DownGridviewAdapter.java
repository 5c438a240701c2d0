/*
 * Feeds a grid of twelve fixed cells, each pairing an icon from imgs with a label from
 * gridviewItemStrings at the same index. getView inflates a cell or reuses a recycled one, and
 * keeps the cell's child views in a ViewHolder stored as the view's tag. It sizes the cell to a
 * third of the grid's current height, then chooses which divider lines to show from the cell's
 * position. Divider visibility is set again on every bind, because a recycled cell keeps whatever
 * state its previous position left.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;

public class DownGridviewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private GridView gridview;

	/**
	 * Icons and labels are parallel arrays: position n uses imgs[n] and gridviewItemStrings[n], so
	 * the two must keep the same length, since getCount counts only imgs.
	 */
	private Integer[] imgs = {R.drawable.new_shouye_liuliangquxiang,
			R.drawable.new_shouye_liuliangbuchong, R.drawable.new_shouye_wodezangdan, R.drawable.new_shouye_qinmi,R.drawable.new_shouye_taocanyuliang, R.drawable.new_shouye_faxian,
			R.drawable.new_shouye_liuliangquxiang, R.drawable.new_shouye_liuliangbuchong, R.drawable.new_shouye_wodezangdan, R.drawable.new_shouye_qinmi,R.drawable.new_shouye_taocanyuliang, R.drawable.new_shouye_faxian
			};
	private String[] gridviewItemStrings = {"流量排行", "流量补充", 
			"我的账单", "亲密查询", "套餐余量","发现精彩",
			"1","2","3","4","5","6"
			};
	
	public DownGridviewAdapter(Context mContext,GridView gridview) {
		this.gridview=gridview;
		this.context = mContext;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row gets a third of the grid's height as measured when the cell is bound, so three
		// rows fill the visible grid.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, gridview.getHeight()/3);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.down_gridview_item, null);
			holder = new ViewHolder();
			holder.girdview_item_iv = (ImageView) convertView.findViewById(R.id.girdview_item_iv);
			holder.girdview_item_tv = (TextView) convertView.findViewById(R.id.girdview_item_tv);
			holder.horizontal_line=convertView.findViewById(R.id.horizontal_line);
			holder.vertical_line=convertView.findViewById(R.id.vertical_line);
			holder.vertical_line1=convertView.findViewById(R.id.vertical_line1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setLayoutParams(param);
		holder.girdview_item_iv.setBackgroundResource(imgs[position]);
		holder.girdview_item_tv.setText(gridviewItemStrings[position]);
		// Hidden first because a recycled cell may have shown this line for position 4 or 6.
		holder.vertical_line1.setVisibility(View.GONE);
		//默认三行二列可以这么写
		//对应2的位置,也就是神奇的能被2整除的,就相应的把横线设为visiable.因为二列,
		if(position % 2 == 0){
			holder.horizontal_line.setVisibility(View.VISIBLE);
			holder.vertical_line.setVisibility(View.VISIBLE);
			if(position/4 == 1){
				holder.horizontal_line.setVisibility(View.GONE);
				holder.vertical_line.setVisibility(View.GONE);
				holder.vertical_line1.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.vertical_line1.getLayoutParams();
				params.height = gridview.getHeight()/4;
				holder.vertical_line1.setLayoutParams(params);
			}
		}else{
			holder.horizontal_line.setVisibility(View.VISIBLE);
			holder.vertical_line.setVisibility(View.GONE);
			// Among the odd positions of the twelve cells only 5 passes this test, so cell 5 shows
			// no divider lines.
			if(position % 5 == 0 ){
				holder.horizontal_line.setVisibility(View.GONE);
				holder.vertical_line.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views found at inflation, so rebinding a recycled cell skips findViewById.
	 */
	class ViewHolder {
		public ImageView girdview_item_iv;
		public TextView girdview_item_tv;
		public View horizontal_line;
		public View vertical_line;
		public View vertical_line1;
	}

}
