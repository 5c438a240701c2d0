/*
 * Supplies a grid of twelve service cells, pairing imgs[n] with gridviewItemStrings[n] and binding
 * them into recycled cell views reached through a ViewHolder tag. Each bind sizes the cell to a
 * third of the grid height. It then makes vertical_line1 visible again and restores its inflated
 * height before the position rules run, so no line state carries over between recycled cells.
 * Under these rules the horizontal and vertical lines stay hidden at every position, and
 * vertical_line1 is hidden only at positions 4 and 6.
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

public class DownGridviewAdapter2 extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private GridView gridview;

	/**
	 * Parallel arrays: imgs[n] and gridviewItemStrings[n] describe the same cell, and getCount
	 * uses the length of imgs.
	 */
	private Integer[] imgs = {R.drawable.lin_liuliangbuchong,
			R.drawable.lin_huafeichongzhi, R.drawable.lin_taocanbanli, R.drawable.lin_jifenduihuan,R.drawable.lin_taocanyuliang, R.drawable.lin_wodezhangdan,
			R.drawable.lin_yidingyewu, R.drawable.lin_qinmichaxun, R.drawable.lin_liuliangpaihang, R.drawable.lin_zizhukajihuo,R.drawable.lin_shimingdengji, R.drawable.yonghutucao
			};
	private String[] gridviewItemStrings = {"流量补充", "话费充值", 
			"套餐办理", "积分兑换", "套餐余量","我的账单",
			"已订业务","亲密","流量排行","自助卡激活","实名制补录","我要吐槽"
			};
	
	public DownGridviewAdapter2(Context mContext,GridView gridview) {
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
		// Row height is a third of the grid's height at bind time, so three rows fill the visible
		// grid.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, gridview.getHeight()/3);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.down_gridview_item2, null);
			holder = new ViewHolder();
			holder.girdview_item_iv = (ImageView) convertView.findViewById(R.id.girdview_item_iv);
			holder.girdview_item_tv = (TextView) convertView.findViewById(R.id.girdview_item_tv);
			holder.horizontal_line=convertView.findViewById(R.id.horizontal_line);
			holder.vertical_line=convertView.findViewById(R.id.vertical_line);
			holder.vertical_line1=convertView.findViewById(R.id.vertical_line1);
			// Records the height from the layout XML once per inflated cell. Each later bind
			// writes it back, undoing the height change made for positions 4 and 6.
			holder.vertical_line1_height = holder.vertical_line1.getLayoutParams().height;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setLayoutParams(param);
		holder.girdview_item_iv.setBackgroundResource(imgs[position]);
		holder.girdview_item_tv.setText(gridviewItemStrings[position]);
		//默认三行二列可以这么写
		holder.vertical_line1.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lineParams = holder.vertical_line1.getLayoutParams();
		lineParams.height = holder.vertical_line1_height;
		holder.vertical_line1.setLayoutParams(lineParams);
		if(position % 2 == 0){
			holder.horizontal_line.setVisibility(View.GONE);
			holder.vertical_line.setVisibility(View.GONE);
			// For even positions among the twelve, only 4 and 6 give position/4 == 1. Those hide
			// vertical_line1 and set its height to a third of the grid's height.
			if(position/4 == 1){
				holder.horizontal_line.setVisibility(View.GONE);
				holder.vertical_line.setVisibility(View.GONE);
				holder.vertical_line1.setVisibility(View.GONE);
				ViewGroup.LayoutParams params = holder.vertical_line1.getLayoutParams();
				params.height = gridview.getHeight()/3;
				holder.vertical_line1.setLayoutParams(params);
			}
		}else{
			holder.horizontal_line.setVisibility(View.GONE);
			holder.vertical_line.setVisibility(View.GONE);

			// Only position 5 passes among the odd positions, and it leaves both lines hidden,
			// like every other odd position.
			if(position % 5 == 0 ){
				holder.horizontal_line.setVisibility(View.GONE);
				holder.vertical_line.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView girdview_item_iv;
		public TextView girdview_item_tv;
		public View horizontal_line;
		public View vertical_line;
		public View vertical_line1;
		/**
		 * The vertical_line1 height read at inflation, written back on every rebind.
		 */
		public int vertical_line1_height;
	}

}
