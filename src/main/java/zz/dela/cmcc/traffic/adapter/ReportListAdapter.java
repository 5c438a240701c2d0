/*
 * Binds a list of EveryMealInfo package records to report rows, each showing the package name, its
 * total, the amount used and a progress bar of the used share. getView inflates a row once, caches
 * its child views in a ViewHodler stored as the view's tag, and rebinds that holder on every call,
 * including for recycled rows. Rows whose name does not contain 流量 stay in the list but are set to
 * GONE.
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
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.ui.RectProgressView;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class ReportListAdapter extends BaseAdapter {
	private Context context;
	private List<EveryMealInfo> items;
	LayoutInflater inflater;

	public ReportListAdapter(Context context, List<EveryMealInfo> items) {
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
	public View getView(int position, View convertViews, ViewGroup parent) {
		View convertView = convertViews;
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.report1_listitem, null);
			hodler = new ViewHodler();
			hodler.textTitleName = (TextView) convertView
					.findViewById(R.id.tv_taocan1);
			hodler.textTotal = (TextView) convertView
					.findViewById(R.id.taocan1_yiyong4);
			hodler.textRemain = (TextView) convertView
					.findViewById(R.id.taocan1_yiyong2);
			hodler.bar = (RectProgressView) convertView
					.findViewById(R.id.tancan1_view);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		String name = items.get(position).getMealName();
		// Visibility is set in both branches because a recycled row may have been hidden by an
		// earlier item; getCount still counts hidden rows, so positions stay aligned with items.
		if (name.contains("流量")) {
			convertView.setVisibility(View.VISIBLE);
		} else {
			convertView.setVisibility(View.GONE);
		}
			hodler.textTitleName.setText(name);
			hodler.textTotal.setText(TrafficUtil.formatTrafficInfoData(items
					.get(position).getMealTotalRes()));
			Log.i("textTotal", items.get(position).getMealTotalRes() + "");
			// The used amount is total minus remaining, formatted the same way as the total.
			hodler.textRemain.setText(TrafficUtil
					.formatTrafficInfoData((items.get(position)
							.getMealTotalRes() - items.get(position)
							.getMealRemainRes())));
			// Float division keeps the fraction before scaling: total 1000 and remain 250 give 750
			// / 1000 = 0.75, times 100 = 75.
			hodler.bar.setmProgress((int) (((float) (items.get(position)
					.getMealTotalRes() - items.get(position)
					.getMealRemainRes()) / items.get(position)
					.getMealTotalRes()) * 100));

		return convertView;
	}

	class ViewHodler {
		TextView textTitleName;
		TextView textTotal;
		TextView textRemain;
		RectProgressView bar;
	}

}
