/*
 * Shows plan offers from a list of FourGMealBean, one row each with name, price, minutes, and a
 * data amount split into number and unit by StringUtil. Each bind also wires the row's handle
 * area. A touch listener recolours its label, and a click opens a DialogUtil confirm dialog whose
 * listener starts a SENDTO intent carrying the bean's SMS code. The listeners are created again on
 * every bind, so a recycled row always acts on the bean at its current position.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.FourGMealBean;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.ui.StringUtil;

public class FourGMealAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be non-null, since getCount calls size() on it directly.
	 */
	private List<FourGMealBean> items;
	LayoutInflater inflater;

	public FourGMealAdapter(Context context, List<FourGMealBean> items) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_fourg_meal2, null);
			hodler = new ViewHodler();
			hodler.fourGMealName = (TextView) convertView
					.findViewById(R.id.fourg_meal_name_tv);
			hodler.fourGMealPrice = (TextView) convertView
					.findViewById(R.id.fourg_meal_price_tv);
			hodler.fourGMealMinute = (TextView) convertView
					.findViewById(R.id.fourg_meal_content_minute_tv);
			hodler.fourGMealFlow = (TextView) convertView
					.findViewById(R.id.fourg_meal_content_flow_tv);
			hodler.fourGMealFlowUnit = (TextView) convertView
					.findViewById(R.id.fourg_meal_content_flow_tv_unit);
			hodler.tvHandle = (TextView) convertView.findViewById(R.id.tv_handle);
			hodler.rlHandle = (RelativeLayout) convertView.findViewById(R.id.rl_handle);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Declared final so the anonymous listeners below can capture this row's bean.
		final FourGMealBean fourGMealBean = items.get(position);

		hodler.fourGMealName.setText(fourGMealBean.getFourGMealName());
		hodler.fourGMealPrice.setText(fourGMealBean.getFourGMealPrice());
		hodler.fourGMealMinute.setText(fourGMealBean.getFourGMealMinute());
		String flowString = fourGMealBean.getFourGMealFlow();

		// The amount and its unit are cut from the same flow string, and the unit text gets a
		// trailing "/".
		hodler.fourGMealFlow.setText(StringUtil.subFlowData(flowString));
		hodler.fourGMealFlowUnit.setText(StringUtil
				.subFlowDataUnit(flowString) + "/");

		// 办理
		final TextView tv = hodler.tvHandle;
		// The confirm dialog opens on click, when the press is released without a scroll.
		// The label turns white while pressed.
		hodler.rlHandle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ColorStateList colors = context.getResources()
							.getColorStateList(R.color.white);
					tv.setTextColor(colors);
					break;
				// Up and cancel both restore the normal colour, so a press that turns into a
				// scroll does not leave the label white.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					ColorStateList colors2 = context.getResources()
							.getColorStateList(R.color.tv_banli);
					tv.setTextColor(colors2);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener set below
				// still receives the tap.
				return false;
			}
		});
		hodler.rlHandle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message names the plan using StringUtil.fourgMealFullNameString, built from
				// the bean's name and price.
				DialogUtil.getConfirmDialog2(
						context,
						"温馨提示",
						null,
						null,
						"您选择办理"
								+ StringUtil.fourgMealFullNameString(
										fourGMealBean.getFourGMealName(),
										fourGMealBean.getFourGMealPrice())
								+ "，我们将以发送免费短信的形式为您办理", "以后再说", "确认办理",
						null, new View.OnClickListener() {
							// The listener handed to DialogUtil for this dialog; it reads the same
							// captured bean as the row.
							@Override
							public void onClick(View arg0) {
								// With no SMS code, nothing is started and the listener has no
								// effect.
								if (fourGMealBean != null
										&& fourGMealBean.getSmsCode() != null) {
									Intent it = new Intent();
									Uri uri = Uri.parse("smsto:10086");
									// Opens a compose screen for the smsto: number with sms_body
									// filled in with the SMS code. The message itself is not sent
									// from here.
									it = new Intent("android.intent.action.SENDTO", uri);
									it.putExtra("sms_body", fourGMealBean.getSmsCode());
									context.startActivity(it);
								}
							}
						}).show();
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views found at inflation, reused when the row is recycled.
	 */
	class ViewHodler {
		private TextView fourGMealName;
		private TextView fourGMealPrice;
		private TextView fourGMealMinute;
		private TextView fourGMealFlow;
		private TextView fourGMealFlowUnit;
		private RelativeLayout rlHandle;
		private TextView tvHandle;

	}
}
