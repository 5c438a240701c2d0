/*
 * Binds a list of EveryMealInfo entries to rows that show each package resource's name, the amount
 * used against its total, and a progress bar with the percentage consumed. getView inflates a row
 * once and stores its child views in a ViewHodler tag, along with the row's original text colour
 * and progress drawable. On every call it rewrites all texts, then picks a colour and drawable
 * from the entry's resource code. Codes 4 and 5 may replace the amounts with sizes formatted by
 * TrafficUtil; otherwise raw numbers carry the unit suffix from AppUtil.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
public class BillListAdapter extends BaseAdapter{
	/**
	 * The caller's list is kept by reference, and count, item lookup and binding read it on every
	 * call.
	 */
	private Context context;
	private List<EveryMealInfo> items;
	LayoutInflater inflater;
	
	public BillListAdapter(Context c, List<EveryMealInfo> list) {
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
			hodler.tv_percent = (TextView) convertView.findViewById(R.id.percent_tv);
			hodler.bar = (ProgressBar) convertView.findViewById(R.id.soft_rank_item_progress);
			// The row's original remain-text colours and progress drawable are saved once at
			// inflation, so the fallback branch can restore them on a recycled row that an earlier
			// code recoloured.
			hodler.defaultRemainColors = hodler.tv_bill_data_remain.getTextColors();
			hodler.defaultProgressDrawable = hodler.bar.getProgressDrawable();
			
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		String name = items.get(position).getMealName();
		// A null unit is parsed as 0, and a non-numeric unit or resource code makes
		// Integer.parseInt throw NumberFormatException.
		String unit = AppUtil.getUnit(Integer.parseInt(items.get(position).getUnit() == null ? "0" : items.get(position).getUnit()));
		hodler.tv_bill_name.setText(name);

		// These raw-number texts are the defaults, and codes 4 and 5 may overwrite them below;
		// used is total minus remaining, so total 500 with 120 remaining shows 已用380.
		hodler.tv_bill_data_total.setText("/" +items.get(position).getMealTotalRes()+ unit);
		hodler.tv_bill_data_remain.setText("已用" +  String.valueOf(items.get(position).getMealTotalRes()-items.get(position).getMealRemainRes()) + unit);
		int code = Integer.parseInt(items.get(position).getResourceCode()==null?"0":items.get(position).getResourceCode());
		// 资源类型：5 共享流量，4 流量，2/3 短彩信，1 语音
		if(5 == code){
			// 单位：3 K，4 M，5 G
			int unit_code = Integer.parseInt(items.get(position).getUnit() ==null?"0" : items.get(position).getUnit());
			// Each unit step multiplies by 1024 before formatting: with unit 4, a total of 2
			// becomes 2 × 1024 × 1024 = 2097152. Unit codes other than 3, 4 and 5 keep the
			// raw-number texts and the plain name.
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
			// Codes 5 and 4 share the green text and orange bar; the drawable is set on each bind
			// because a recycled row may still carry another code's bar.
			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0x9c, 0xc8, 0x13));
			Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_orange);
			hodler.bar.setProgressDrawable(drawable1);

		}else if(4 == code){

			// Code 4 hands the stored amounts to the formatter without rescaling, and its name
			// gets no suffix.
			hodler.tv_bill_data_total.setText("/" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes()));
			hodler.tv_bill_data_remain.setText("已用" + TrafficUtil.formatTrafficInfoData(items.get(position).getMealTotalRes() - items.get(position).getMealRemainRes()));

			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0x9c, 0xc8, 0x13));
			Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_orange);
			hodler.bar.setProgressDrawable(drawable1);
		}else if(2 == code || 3 == code){
			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0xe4, 0x00, 0x77));
			Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_duanxin_red);
			hodler.bar.setProgressDrawable(drawable1);
		}else if(1 == code){
			hodler.tv_bill_data_remain.setTextColor(Color.rgb(0x01, 0x92, 0xe4));
			Drawable drawable1= context.getResources().getDrawable(R.drawable.progress_yuyin_blue);
			hodler.bar.setProgressDrawable(drawable1);
		}else{
			hodler.tv_bill_data_remain.setTextColor(hodler.defaultRemainColors);
			hodler.bar.setProgressDrawable(hodler.defaultProgressDrawable);
		}
		// Codes outside 1–5 get back the row's original colour and drawable.
		// Progress is the used share truncated to an int: total 100 with 30 remaining gives 70. A
		// total of 0 makes the quotient NaN or infinite, and the cast turns that into 0 or
		// Integer.MAX_VALUE.
		hodler.bar.setProgress((int) ((float) (items.get(position).getMealTotalRes() -items.get(position).getMealRemainRes())/ items.get(position).getMealTotalRes() * 100));
		// The percentage label repeats the progress expression, so it shows the same truncated
		// value as the bar.
		hodler.tv_percent.setText(String.valueOf(((int) ((float) (items.get(position).getMealTotalRes() -items.get(position).getMealRemainRes())/ items.get(position).getMealTotalRes() * 100))) + "%");

		
		return convertView;
	}
	/**
	 * Holds the row's child views plus the defaults captured at inflation; it travels as the row's
	 * tag so findViewById runs only when a row is first created.
	 */
	class ViewHodler {
		TextView tv_bill_name;
		TextView tv_bill_data_total;
		TextView tv_bill_data_remain;
		TextView tv_percent;

		ProgressBar bar;
		ColorStateList defaultRemainColors;
		Drawable defaultProgressDrawable;
	}
}
