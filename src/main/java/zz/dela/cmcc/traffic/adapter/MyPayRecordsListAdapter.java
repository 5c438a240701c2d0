/*
 * Lists payment records, turning each record's raw digit strings into Chinese date and time labels
 * and adding "元" to the amount.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.PayRecordsInfo;

public class MyPayRecordsListAdapter extends BaseAdapter {
	private Context context;
	private List<PayRecordsInfo> items;
	LayoutInflater inflater;

	public MyPayRecordsListAdapter(Context context, List<PayRecordsInfo> items) {
		this.context = context;
		this.items = items;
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHodler hodler = null;
		// Inflates only when no recycled view is passed in; the four text views are cached in the
		// tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_my_pay_record_list, null);
			hodler = new ViewHodler();
			hodler.pay_Date = (TextView) v.findViewById(R.id.payRecrod_date);
			hodler.pay_Name = (TextView) v.findViewById(R.id.payRecrod_name);
			hodler.pay_Value = (TextView) v.findViewById(R.id.payRecrod_value);
			hodler.pay_Time = (TextView) v.findViewById(R.id.payRecrod_time);
			v.setTag(hodler);
		} else {
			hodler = (ViewHodler) v.getTag();
		}
		String date = items.get(position).getPayDate();
		// payDate needs at least eight characters. Characters 0–3, 4–5 and 6–7 become the year,
		// month and day, so "12345678" reads "1234年56月78日". A shorter string throws
		// StringIndexOutOfBoundsException.
		String formatDate = date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
		String time = items.get(position).getPayTime();
		// payTime is read from index 8 onward. Characters 8–9 are the hour, 10–11 the minutes, and
		// everything from index 12 on the seconds, so the string must be at least twelve
		// characters long.
		String formatTime = time.substring(8, 10) + "时" + time.substring(10, 12) + "分" + time.substring(12) + "秒";
		hodler.pay_Date.setText(formatDate);
		hodler.pay_Name.setText(items.get(position).getPayName());
		hodler.pay_Value.setText(items.get(position).getPayValue() + "元");
		hodler.pay_Time.setText(formatTime);
		return v;
	}

	class ViewHodler {
		TextView pay_Date;
		TextView pay_Name;
		TextView pay_Value;
		TextView pay_Time;
	}

}
