/*
 * Binds package entries to the bill row layout, showing each entry's name, the amount used over
 * its total, and a progress bar of the used share. getView reuses a cached ViewHodler from the row
 * tag and first writes raw numbers with the unit suffix. For traffic codes 5 and 4 it may then
 * replace the amounts with formatted sizes. Colours and the bar drawable are never changed here,
 * and no percentage text is set.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
 * 具体的使用情况的账单的适配器
 * 
 *
 */
public class BillTriffaListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Kept by reference, and count, item lookup and binding read it on every call.
	 */
	private List<EveryMealInfo> items;
	LayoutInflater inflater;
	
	public BillTriffaListAdapter(Context c, List<EveryMealInfo> list) {
		super();
		this.context = c;
		this.items = list;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_my_bill, null);
			hodler = new ViewHodler();
			hodler.tv_bill_name = (TextView) convertView.findViewById(R.id.tv_bill_name);
			hodler.tv_bill_data_total = (TextView) convertView.findViewById(R.id.tv_bill_data_total);
			hodler.tv_bill_data_remain = (TextView) convertView.findViewById(R.id.tv_bill_data_remain);
			hodler.bar = (ProgressBar) convertView.findViewById(R.id.soft_rank_item_progress);
			
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		String name = items.get(position).getMealName();
		// A null unit or resource code parses as 0, and other non-numeric text throws
		// NumberFormatException.
		String unit = AppUtil.getUnit(Integer.parseInt(items.get(position).getUnit() == null ? "0" : items.get(position).getUnit()));
		hodler.tv_bill_name.setText(name);

		hodler.tv_bill_data_total.setText("/" +items.get(position).getMealTotalRes()+ unit);
		// Used is total minus remaining, so total 800 with 300 remaining reads 已用500.
		hodler.tv_bill_data_remain.setText("已用" +  String.valueOf(items.get(position).getMealTotalRes()-items.get(position).getMealRemainRes()) + unit);
		int code = Integer.parseInt(items.get(position).getResourceCode()==null?"0":items.get(position).getResourceCode());
		// 资源类型：5 共享流量，4 流量
		if(5 == code){
			// 单位：3 K，4 M，5 G
			int unit_code = Integer.parseInt(items.get(position).getUnit() ==null?"0" : items.get(position).getUnit());
			// Each unit step adds a factor of 1024: unit 3 gives total × 1024, so a total of 10
			// becomes 10240 before formatting. Unit codes other than 3, 4 and 5 keep the raw texts
			// and the plain name.
			if(3 == unit_code){
				hodler.tv_bill_name.setText(name + "（不包含在套餐总流量内）");
				hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024));
				hodler.tv_bill_data_remain.setText("已用" +  TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024 - items.get(position).getMealRemainRes() * 1024));
			}else if(4 == unit_code){
				hodler.tv_bill_name.setText(name + "（不包含在套餐总流量内）");
				hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024 * 1024));
				hodler.tv_bill_data_remain.setText("已用" +  TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024 * 1024 - items.get(position).getMealRemainRes() * 1024 * 1024));
			}else if(5 == unit_code){
				hodler.tv_bill_name.setText(name + "（不包含在套餐总流量内）");
				hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024 * 1024 * 1024));
				hodler.tv_bill_data_remain.setText("已用" +  TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024 * 1024 * 1024 - items.get(position).getMealRemainRes() * 1024 * 1024 * 1024));
			}
		}else if(4 == code){
			// Code 4 passes the stored amounts to the formatter unscaled, and its name gets no
			// suffix.
			hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes()));
			hodler.tv_bill_data_remain.setText("已用" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() - items.get(position).getMealRemainRes()));
		}
		// Progress is the used share truncated to an int, so 500 used of 800 gives 62.
		hodler.bar.setProgress((int) ((float) (items.get(position).getMealTotalRes() -items.get(position).getMealRemainRes())/ items.get(position).getMealTotalRes() * 100));
		return convertView;
	}
	/**
	 * Holds the cached child views as the row tag, so findViewById runs once per inflated row.
	 */
	class ViewHodler {
		TextView tv_bill_name;
		TextView tv_bill_data_total;
		TextView tv_bill_data_remain;

		ProgressBar bar;

	}

}
