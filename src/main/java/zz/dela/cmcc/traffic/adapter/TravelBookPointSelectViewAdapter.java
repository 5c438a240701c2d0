/*
 * Adapter over a list of EveryMealInfo records that starts empty and can be replaced with
 * setTravelBookPointList. getView inflates the item_listview_my_bill_1 row through the activity's
 * inflater when there is no view to reuse. Recycled rows are returned as they are.
 */
package zz.dela.cmcc.traffic.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;

public class TravelBookPointSelectViewAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Both getters return this same list reference, so callers can add to it directly and then
	 * notify the adapter.
	 */
	private List<EveryMealInfo> travelBookPointList = new ArrayList<EveryMealInfo>();

	public TravelBookPointSelectViewAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Setting the list to null makes the adapter report no rows.
		return travelBookPointList == null ? 0 : travelBookPointList.size();
	}

	@Override
	public Object getItem(int position) {
		return travelBookPointList == null ? null : travelBookPointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<EveryMealInfo> getEveryMealInfoList() {
		return travelBookPointList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_my_bill_1, null);

		}
		EveryMealInfo itemInfo = (EveryMealInfo) getItem(position);

		return convertView;
	}

	public List<EveryMealInfo> getTravelBookPointList() {
		return travelBookPointList;
	}

	public void setTravelBookPointList(List<EveryMealInfo> travelBookPointList) {
		this.travelBookPointList = travelBookPointList;
	}

}
