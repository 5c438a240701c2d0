/*
 * Lists fee line items, with each row showing an item name and its value followed by 元. The item
 * list starts null and is supplied or replaced through setItems; getCount reports 0 until then,
 * and getView reads the current list by position.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.ThirdItemInfo;

/**
 * 套餐费适配器
 * 
 *
 */
public class ChargeBillThirdMenuListAdapter extends BaseAdapter {
	private List<ThirdItemInfo> items;
	private Context context;

	public ChargeBillThirdMenuListAdapter(Context c) {
		super();
		this.context = c;
	}

	@Override
	public int getCount() {
		// Logs the current list on every count query, then treats a null list as empty.
		Log.i("ChargeBillThirdMenuListAdapter", " List<ThirdItemInfo>====" + items);
		return items!= null ? items.size() : 0;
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
		// Child views are looked up once at inflation and kept in the row tag for reuse.
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_bill_menu_listadapter, null);
			hodler = new ViewHodler();
			hodler.bill_name = (TextView) convertView.findViewById(R.id.bill_name);
			hodler.bill_value = (TextView) convertView.findViewById(R.id.bill_value);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		ThirdItemInfo info = items.get(position);
		hodler.bill_name.setText(info.getThird_items_name());
		hodler.bill_value.setText(String.valueOf(info.getThird_items_value()) + "元");
		return convertView;
	}

	public List<ThirdItemInfo> getItems() {
		return items;
	}

	/**
	 * Only swaps the reference; the list view redraws from the new list once notifyDataSetChanged
	 * is called.
	 */
	public void setItems(List<ThirdItemInfo> items) {
		this.items = items;
	}

	class ViewHodler {
		TextView bill_name;
		TextView bill_value;
	}
}
