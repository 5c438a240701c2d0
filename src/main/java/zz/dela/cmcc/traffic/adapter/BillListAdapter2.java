/*
 * Shows the same package entries as the used-amount list, but each row reports the amount
 * remaining, and the bar and percentage give the remaining share of the total. getView inflates
 * the second bill layout for a new row and caches its child views in a ViewHodler tag. It then
 * writes the name and amounts as raw numbers plus unit, replacing them with formatted traffic
 * sizes for resource codes 4 and 5. Codes 1 to 5 all set the same blue text colour and blue bar.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * 账单详情适配器
 * 
 *
 */
public class BillListAdapter2 extends BaseAdapter{
	private Context context;
	/**
	 * Kept by reference from the caller, and every adapter method indexes it directly.
	 */
	private List<EveryMealInfo> items;
	LayoutInflater inflater;
	
	public BillListAdapter2(Context c, List<EveryMealInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_my_bill_2, null);
			hodler = new ViewHodler();
			hodler.tv_bill_name = (TextView) convertView.findViewById(R.id.tv_bill_name);
			hodler.tv_bill_data_total = (TextView) convertView.findViewById(R.id.tv_bill_data_total);
			hodler.tv_bill_data_remain = (TextView) convertView.findViewById(R.id.tv_bill_data_remain);
			hodler.tv_percent = (TextView) convertView.findViewById(R.id.percent_tv);
			hodler.bar = (ProgressBar) convertView.findViewById(R.id.soft_rank_item_progress);
			
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		String name = items.get(position).getMealName();
		// A null unit parses as 0, and a non-numeric unit or resource code throws
		// NumberFormatException from Integer.parseInt.
		String unit = AppUtil.getUnit(Integer.parseInt(items.get(position).getUnit() == null ? "0" : items.get(position).getUnit()));
		hodler.tv_bill_name.setText(name);

		hodler.tv_bill_data_total.setText("/" +items.get(position).getMealTotalRes()+ unit);
		// The remaining amount is shown as stored: total 500 with 120 remaining reads 剩余120, with
		// /500 and the unit beside it.
		hodler.tv_bill_data_remain.setText("剩余" +  items.get(position).getMealRemainRes() + unit);
		int code = Integer.parseInt(items.get(position).getResourceCode()==null?"0":items.get(position).getResourceCode());
		// 资源类型：5 共享流量，4 流量，2/3 短彩信，1 语音
		if(5 == code){
			// 单位：3 K，4 M，5 G
			int unit_code = Integer.parseInt(items.get(position).getUnit() ==null?"0" : items.get(position).getUnit());
			// Shared traffic is rescaled by 1024 per unit step: unit 3 multiplies once, 4 twice
			// and 5 three times, so a total of 1 with unit 5 becomes 1073741824 before formatting.
			// Other unit codes keep the raw texts and the plain name.
			if(3 == unit_code){
				hodler.tv_bill_name.setText(name + "（不包含在套餐总流量内）");
				hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024));
				hodler.tv_bill_data_remain.setText("剩余" +  TrafficUtil.formatTrafficInfoData(items.get(position).getMealRemainRes() * 1024));
			}else if(4 == unit_code){
				hodler.tv_bill_name.setText(name + "（不包含在套餐总流量内）");
				hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024 * 1024));
				hodler.tv_bill_data_remain.setText("剩余" +  TrafficUtil.formatTrafficInfoData(items.get(position).getMealRemainRes() * 1024 * 1024));
			}else if(5 == unit_code){
				hodler.tv_bill_name.setText(name + "（不包含在套餐总流量内）");
				hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() * 1024 * 1024 * 1024));
				hodler.tv_bill_data_remain.setText("剩余" +  TrafficUtil.formatTrafficInfoData(items.get(position).getMealRemainRes() * 1024 * 1024 * 1024));
			}
			// Shared traffic uses the same blue colour and bar as every other matched code.
			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0x01, 0x92, 0xe4));
			Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_yuyin_blue);
			hodler.bar.setProgressDrawable(drawable1);

		}else if(4 == code){

			// Code 4 formats the stored amounts without rescaling.
			hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes()));
			hodler.tv_bill_data_remain.setText("剩余" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealRemainRes()));

			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0x01, 0x92, 0xe4));
				Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_yuyin_blue);
				hodler.bar.setProgressDrawable(drawable1);
		}else if(2 == code || 3 == code){
			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0x01, 0x92, 0xe4));
			Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_yuyin_blue);
			hodler.bar.setProgressDrawable(drawable1);
		}else if(1 == code){
			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0x01, 0x92, 0xe4));
			Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_yuyin_blue);
			hodler.bar.setProgressDrawable(drawable1);
		}
		// Progress is the remaining share truncated to an int, so 120 left of 500 gives 24; the
		// percent label repeats the same expression.
		hodler.bar.setProgress((int) ((float) items.get(position).getMealRemainRes()/items.get(position).getMealTotalRes() * 100));
		hodler.tv_percent.setText(String.valueOf(((int) ((float) items.get(position).getMealRemainRes()/items.get(position).getMealTotalRes() * 100))) + "%");

		
		return convertView;
	}
	/**
	 * Caches the row's child views in the view tag, so lookups happen only when a row is inflated.
	 */
	class ViewHodler {
		TextView tv_bill_name;
		TextView tv_bill_data_total;
		TextView tv_bill_data_remain;
		TextView tv_percent;

		ProgressBar bar;
	}
}
