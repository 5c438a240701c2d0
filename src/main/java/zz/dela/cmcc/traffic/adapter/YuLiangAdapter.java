/*
 * Binds each entry of a BillBean's inner list to one row of a list, showing a named remaining
 * amount, a total, a round progress ring with a percentage and an optional nested list. The
 * activity sets the BillBean with setBillBean, and getCount and getItem read its list on every
 * call. getView reuses an inflated row through a ViewHolder kept in the view's tag, fills it from
 * the item, and picks the text and scale by resource code and unit. A click on the arrow area
 * shows or hides the nested list via doMy, and a click on the tip text opens FlowSupplyActivity.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.bean.BillBean;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.test.TaoCanYuLiangActivity;
import zz.dela.cmcc.traffic.ui.RoundProgressBar2;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.MyUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class YuLiangAdapter extends BaseAdapter {

	/**
	 * Used to start FlowSupplyActivity and to fetch drawables and colours while binding rows.
	 */
	private TaoCanYuLiangActivity context = null;
	LayoutInflater inflater = null;
	BillBean billBean = null;
	boolean isZero = true;

	public YuLiangAdapter(TaoCanYuLiangActivity context) {

		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Returns the size of the held BillBean's list, or 0 when the bean or its list is null or
	 * empty.
	 */
	@Override
	public int getCount() {
		int i = 0;
		if (billBean != null) {
			List<BillBean> curList = billBean.getBillBeanlist();
			if (curList != null && curList.size() != 0)
				i = curList.size();
		}
		return i;
	}

	/**
	 * Returns null when there is no bean or its list is null or empty; otherwise positions must
	 * lie below getCount.
	 */
	@Override
	public Object getItem(int position) {
		Object o = null;
		if (billBean != null) {
			List<BillBean> curList = billBean.getBillBeanlist();
			if (curList != null && curList.size() != 0)
				o = curList.get(position);
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0 ) {
			isZero = false;
		}
		ViewHolder viewHolder = null;
		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_listview_my_bill_1,
					null);
			viewHolder = new ViewHolder();

			viewHolder.roundProgressBar = (RoundProgressBar2) convertView
					.findViewById(R.id.my_round_progressbar);
			// Starting values that the binding below overwrites for every item.
			viewHolder.roundProgressBar.setProgress(100);
			viewHolder.roundProgressBar.setTextColor(Color.parseColor("#55baf4"));
			viewHolder.roundProgressBar.setTextIsDisplayable(false);

			viewHolder.rate_tv = (TextView) convertView
					.findViewById(R.id.rate_tv);
			viewHolder.rate_tv.setText("100%");

			viewHolder.wai_iv = (ImageView) convertView
					.findViewById(R.id.wai_iv);

			viewHolder.buchong_ll = (LinearLayout) convertView
					.findViewById(R.id.buchong_ll);

			viewHolder.name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.mun_tv = (TextView) convertView
					.findViewById(R.id.mun_tv);
			viewHolder.mun_total_tv = (TextView) convertView
					.findViewById(R.id.mun_total_tv);
			viewHolder.list_bill = (ListView) convertView
					.findViewById(R.id.list_bill);
			viewHolder.arrow_ll = (LinearLayout) convertView
					.findViewById(R.id.arrow_ll);
			viewHolder.arrow_iv = (ImageView) convertView
					.findViewById(R.id.arrow_iv);

			viewHolder.tip_tv = (TextView) convertView
					.findViewById(R.id.tip_tv);

			// The arrow drawable level mirrors the nested list's visibility: level 1 when shown, 0
			// when hidden.
			if (viewHolder.list_bill.getVisibility() == View.VISIBLE) {
				viewHolder.arrow_iv.getDrawable().setLevel(1);
			} else {
				viewHolder.arrow_iv.getDrawable().setLevel(0);
			}
			// The listener is set only when the row is inflated, so it captures this row's own
			// list and arrow. It keeps working after the row is recycled for other positions.
			final ListView curListView = viewHolder.list_bill;
			final ImageView curImageView = viewHolder.arrow_iv;
			viewHolder.arrow_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					doMy(curListView, curImageView,
							curListView.getVisibility() == View.VISIBLE);
				}

			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

			BillBean billBean = (BillBean) getItem(position);
			if (billBean != null) {
				String codeS = billBean.getResourceCode();
				// A missing code falls back to 0, but a non-numeric code or unit makes
				// Integer.parseInt throw NumberFormatException out of getView.
				if (TextUtils.isEmpty(codeS)) {
					codeS = "0";
				}
				int code = Integer.parseInt(codeS);

				int curUnit = Integer.parseInt(billBean.getUnit() == null ? "0"
						: billBean.getUnit());

				String unit = AppUtil.getUnit(curUnit);
				if (!TextUtils.isEmpty(unit) && ("分钟").equals(unit)) {
					unit = "分";
				}

				String name = "其他";
				// Codes 1 to 5 each get their own name, and 0 or any unknown code share one
				// fallback name.
				switch (code) {
				case 0:
					name = "其他";
					break;
				case 1:
					name = "语音";
					break;
				case 2:
					name = "短信";
					break;
				case 3:
					name = "彩信";
					break;
				case 4:
					name = "流量";
					break;
				case 5:
					name = "WLAN";
					break;
				default:
					name = "其他";
					break;
				}
				viewHolder.name_tv.setText(name + "剩余");
				double curRemain = billBean.getRemain();
				double curTotal = billBean.getTotal();
				// The extra block is shown only for code 5 when less than a tenth remains; for
				// example, total 500 with remain 40 shows it, since 40 < 50.
				if (code == 5
						&& (billBean.getRemain() < (billBean.getTotal() / 10.0))) {
					viewHolder.buchong_ll.setVisibility(View.VISIBLE);
				} else {
					viewHolder.buchong_ll.setVisibility(View.GONE);
				}

				// Set on every bind, so a recycled row always gets a fresh listener.
				viewHolder.tip_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (context != null) {
							Intent intent = new Intent(context,
									FlowSupplyActivity.class);
							context.startActivity(intent);
						}

					}
				});

				// Default texts from MyUtil.getStringMy plus the unit; codes 1 to 5 may replace
				// them below.
				viewHolder.mun_tv.setText(String.valueOf(MyUtil
						.getStringMy("" + billBean.getRemain()))
						+ unit);
				viewHolder.mun_total_tv.setText("总共"
						+ String.valueOf(MyUtil.getStringMy(""
								+ billBean.getTotal())) + unit);

				// A zero total gives a ratio of 0, so the division never runs with a zero
				// denominator.
				float remainRatio = billBean.getTotal() == 0 ? 0f : (float) billBean.getRemain()
						/ (float) billBean.getTotal();
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				String rateStr = df.format(remainRatio);
				// the percentage is taken from the digits around the point
				String[] rateStrArray = rateStr.split("\\.");
				// The percentage is the whole part times 100 plus the two digits after the point.
				// For remain 30 of total 120, "0.25" gives 25. For exactly full, "1.00" gives 100.
				int rate = Integer.parseInt(rateStrArray[0]) * 100
						+ Integer.parseInt(rateStrArray[1]);

				if (!TextUtils.isEmpty(rateStr) && "1.00".equals(rateStr)) {
					rate = 100;
				}

				// The ring shows the two-decimal rate, and a ratio above 1 such as "1.25" gives
				// 125.
				viewHolder.roundProgressBar.setProgress(rate);
				viewHolder.roundProgressBar.setTextColor(Color
						.parseColor("#55baf4"));
				viewHolder.rate_tv.setText(rate + "%");

				// Below 10 percent the ring, outer image and text turn red. Between 10 and 89 no
				// colours are set here, so a row keeps what the layout or an earlier bind of a
				// recycled view left.
				if (rate < 10) {
					viewHolder.rate_tv.setText(rate + "%");
					viewHolder.wai_iv.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.zongjindu_red));
					viewHolder.roundProgressBar
							.setCricleColor(context.getResources().getColor(
									R.color.lin_red_2));
					viewHolder.roundProgressBar.setCricleProgressColor(context
							.getResources().getColor(R.color.lin_red_2));
					viewHolder.roundProgressBar.setTextColor(context
							.getResources().getColor(R.color.lin_red_2));
					viewHolder.rate_tv.setTextColor(context.getResources()
							.getColor(R.color.lin_red_2));
				}
				// At a ratio of 0.90 or more the ring is filled to 100 and coloured blue, while
				// the text still shows the computed rate, e.g. "95%".
				if (remainRatio >= 0.90f) {
					viewHolder.roundProgressBar.setProgress(100);
					viewHolder.wai_iv.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.zongjindu_blue));
					viewHolder.roundProgressBar
							.setCricleColor(context.getResources().getColor(
									R.color.lin_blue_2));
					viewHolder.roundProgressBar.setCricleProgressColor(context
							.getResources().getColor(R.color.lin_blue_2));
					viewHolder.roundProgressBar.setTextColor(context
							.getResources().getColor(R.color.lin_blue_2));
					viewHolder.rate_tv.setTextColor(context.getResources()
							.getColor(R.color.lin_blue_2));
				}
				// For code 5, each amount is cut to a whole long and multiplied by 1024 per unit
				// step before being formatted. Unit 3 uses ×1024, 4 uses ×1024², and 5 uses
				// ×1024³; for example, a total of 2 in unit 4 passes 2097152. Other units keep the
				// default texts.
				if (5 == code) {
					int curUnit2 = Integer.parseInt(billBean.getUnit() == null ? "0"
							: billBean.getUnit());
					if (3 == curUnit2) {
						viewHolder.mun_total_tv
								.setText("总共"
										+ TrafficUtil
												.formatTrafficInfoData(Long
														.parseLong(""
																+ (long) (billBean
																		.getTotal())) * 1024));
						viewHolder.mun_tv
								.setText(TrafficUtil
										.formatTrafficInfoData(Long
												.parseLong("" + (long) (billBean
														.getRemain())) * 1024));
					} else if (4 == curUnit2) {
						viewHolder.mun_total_tv.setText("总共"
								+ TrafficUtil
										.formatTrafficInfoData(Long
												.parseLong(""
														+ (long) (billBean
																.getTotal()))
														* 1024 * 1024));
						viewHolder.mun_tv
								.setText(TrafficUtil
										.formatTrafficInfoData(Long
												.parseLong("" + (long) (billBean
														.getRemain()))
												* 1024 * 1024));
					} else if (5 == curUnit2) {
						viewHolder.mun_total_tv
								.setText("总共"
										+ TrafficUtil
												.formatTrafficInfoData((Long
														.parseLong(""
																+ (long) (billBean
																		.getTotal())))
														* 1024 * 1024 * 1024));
						viewHolder.mun_tv
								.setText(TrafficUtil
										.formatTrafficInfoData(Long
												.parseLong("" + (long) (billBean
														.getRemain()))
												* 1024 * 1024 * 1024));
					}
					context.getResources()
							.getDrawable(R.drawable.progress_orange);
				} else if (4 == code) {
					viewHolder.mun_total_tv.setText("总共"
							+ TrafficUtil.formatTrafficInfoData(Long
									.parseLong(""
											+ (long) (billBean.getTotal()))));
					viewHolder.mun_tv
							.setText(TrafficUtil.formatTrafficInfoData(Long
									.parseLong(""
											+ (long) (billBean.getRemain()))));
					context.getResources()
							.getDrawable(R.drawable.progress_orange);
				} else if (2 == code || 3 == code) {
					int total = 0;
					int remain = 0;
					String remainS = String.valueOf(MyUtil
							.getStringMy("" + billBean.getRemain()));
					String totalS = String.valueOf(MyUtil.getStringMy(""
							+ billBean.getTotal()));
					try {
						if (!TextUtils.isEmpty(remainS)) {
							remain = (int) Double.parseDouble(remainS);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (!TextUtils.isEmpty(totalS)) {
							total = (int) Double.parseDouble(totalS);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					viewHolder.mun_tv.setText(remain + unit);
					viewHolder.mun_total_tv.setText("总共" + total + unit);
					context.getResources()
							.getDrawable(R.drawable.progress_duanxin_red);
				} else if (1 == code) {
					String unit1Tmp = "分钟";
					String unit2Tmp = "分钟";
					double tmp1 = billBean.getRemain();
					double tmp2 = billBean.getTotal();
					int tmp1Value = (int) tmp1;
					int tmp2Value = (int) tmp2;
					if (tmp1Value > 100000000) {
						tmp1Value = tmp1Value / 100000000;
						unit1Tmp = "亿分钟";
					} else if (tmp1Value > 10000) {
						tmp1Value = tmp1Value / 10000;
						unit1Tmp = "万分钟";
					}
					if (tmp2Value > 100000000) {
						tmp2Value = tmp2Value / 100000000;
						unit2Tmp = "亿分钟";
					} else if (tmp2Value > 10000) {
						tmp2Value = tmp2Value / 10000;
						unit2Tmp = "万分钟";
					}

					viewHolder.mun_tv.setText(tmp1Value + unit1Tmp);
					viewHolder.mun_total_tv.setText("总共" + tmp2Value + unit2Tmp);
					context.getResources()
							.getDrawable(R.drawable.progress_yuyin_blue);
				}

				// A nested adapter is set only when the item has entries, so an empty item leaves
				// a recycled row's earlier adapter in place. The list is then handed to
				// MyUtil.setListViewHeight.
				List<EveryMealInfo> youList = billBean.getList();
				if (youList != null && youList.size() > 0) {
					BillListAdapter2 adapter = new BillListAdapter2(context,
							youList);
					viewHolder.list_bill.setAdapter(adapter);
					MyUtil.setListViewHeight(viewHolder.list_bill);
				}
				// An exactly empty remainder always shows "0%", whatever the rate text above
				// became.
				if (billBean.getRemain() == 0.0) {
					viewHolder.rate_tv.setText("0%");
				}

			}
		return convertView;
	}

	/**
	 * Hides the given view and sets the arrow level to 0 when isVisible is true, and otherwise
	 * shows it and sets level 1; a null view or image does nothing.
	 */
	private void doMy(View v, ImageView iv, boolean isVisible) {
		if (v != null && iv != null) {
			if (isVisible) {
				v.setVisibility(View.GONE);
				iv.getDrawable().setLevel(0);

			} else {
				v.setVisibility(View.VISIBLE);
				iv.getDrawable().setLevel(1);
			}

		}
	}

	/**
	 * Caches the row's view lookups so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		LinearLayout jia_ll;
		RoundProgressBar2 roundProgressBar;
		TextView rate_tv;
		ImageView wai_iv;
		TextView name_tv;
		TextView mun_tv;
		TextView mun_total_tv;
		LinearLayout buchong_ll;
		ListView list_bill;
		LinearLayout arrow_ll;
		ImageView arrow_iv;
		TextView tip_tv;
		LinearLayout ll_2;
	}

	public BillBean getBillBean() {
		return billBean;
	}

	/**
	 * Replaces the data source; the next getCount and getItem calls read the new bean's list.
	 */
	public void setBillBean(BillBean billBean) {
		this.billBean = billBean;
	}

}
