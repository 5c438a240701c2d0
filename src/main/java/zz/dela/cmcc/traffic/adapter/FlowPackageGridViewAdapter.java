/*
 * Feeds a GridView with one cell per map in the list. Each cell shows the map's "traffic" and
 * "level" values in two text views and gets a background drawable chosen by packageType. getCount,
 * getItem and getView all read the same list, so after its contents change, notifyDataSetChanged
 * is needed for the grid to match.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import zz.dela.cmcc.traffic.R;

/**
 * Grid of data packages (more than four) in FlowSupplyListActivity: each cell shows the package's
 * traffic and price level, in the cell of item_gridview_activity_flow_supply_list. packageType is the
 * kind (1 加油包, 2 可选包, else 跨月包) and picks the cell background.
 */
public class FlowPackageGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, Object>> list;
	private String provide;
	private int packageType;

	public FlowPackageGridViewAdapter(Context context, ArrayList<Map<String, Object>> list, String provide, int packageType) {
		this.context = context;
		this.list = list;
		this.provide = provide;
		this.packageType = packageType;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of a NullPointerException. getItem and getView
		// lack this check, but the grid never asks them for a position when the count is zero.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same package only while the list
		// order stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled one is offered. A recycled cell still carries
		// the previous texts and background, so all three are set again below on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_activity_flow_supply_list, null);
		}
		TextView size_tv = (TextView) convertView.findViewById(R.id.ActivityFlowSupply_TextView_PackageContainFlow);
		TextView price_tv = (TextView) convertView.findViewById(R.id.ActivityFlowSupply_TextView_PackagePrice);
		Map<String, Object> map = list.get(position);
		// Each map must hold non-null "traffic" and "level" entries; a missing key throws a
		// NullPointerException from toString.
		size_tv.setText(map.get("traffic").toString());
		price_tv.setText(map.get("level").toString());
		// For example, packageType 1 gives refuel_selector and 2 gives refuel_selector_two, while
		// any other value, such as 0 or 3, gives refuel_selector_promotion.
		convertView.setBackgroundResource(packageType == 1 ? R.drawable.refuel_selector
				: packageType == 2 ? R.drawable.refuel_selector_two : R.drawable.refuel_selector_promotion);
		return convertView;
	}
}
