/*
 * Shows a list of family members as rows with a name, a phone number and an avatar, and lets each
 * row expand to show that member's remaining data allowance and account balance. Releasing a row's
 * query button on a collapsed row calls queryMoreInofo, which sends two asynchronous POST requests
 * through Http: one for the balance and one for the package details. Their handlers hide the row's
 * progress bars and fill its text views. A package reply is flattened by parseMealData into
 * PlanRemainNew entries, which getMealData sums into one byte count and formats as text. Every row
 * reads the same list field, which setList replaces.
 */
package zz.dela.cmcc.traffic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.LoginActivity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.bean.PlanRemainNew;
import zz.dela.cmcc.traffic.bean.RelativePeopleBean;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import zz.dela.cmcc.traffic.util.AppUtil;

/**
 * 家庭共享显示数据
 */
public class RelativePeopleAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, look up colours, show toasts and start the pay and login screens from
	 * inside the row listeners and reply handlers.
	 */
	private Context context;
	/**
	 * Stays null after the one-argument constructor until setList is called; getCount and getItem
	 * treat null as an empty list.
	 */
	private List<RelativePeopleBean> list;

	/**
	 * Leaves list null, so the adapter reports zero rows until setList supplies data.
	 */
	public RelativePeopleAdapter(Context context) {
		this.context = context;
	}

	public RelativePeopleAdapter(Context context, List<RelativePeopleBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then notifies the ListView so it calls
	 * getCount and getView again.
	 */
	public void setList(List<RelativePeopleBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<RelativePeopleBean> getList() {
		return list;
	}

	/**
	 * Clears the held list in place, which also empties the caller's list object passed to setList
	 * or the constructor. No change notification is sent here.
	 */
	public void removeList() {
		list.clear();
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public RelativePeopleBean getItem(int position) {
		// With no list this returns a new empty bean instead of throwing. With a list, an
		// out-of-range position throws just as List.get does.
		return null == list ? new RelativePeopleBean() : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when setList swaps
		// the data.
		return position;
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	private class ViewHolder {
		ImageView image;
		TextView name;
		TextView phone;
		TextView trafficTv;
		TextView huafeiTv;
		ImageView item_relativepeople_query_iv;
		TextView item_relativepeople_query_tv;
		LinearLayout item_relativepeople_info;
		RelativeLayout item_relativepeople_query, item_relativepeople_recharge;
		ProgressBar pbTraffic,pbHuafei;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh; // 声明ViewHolder
		if (convertView == null) {
			// Only a brand-new row reaches this branch; its looked-up views are stored in the
			// holder, and the holder is kept as the row's tag for later reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relativepeople_list2, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.item_relativepeople_avatar);
			vh.name = (TextView) convertView.findViewById(R.id.item_relativepeople_name);
			vh.phone = (TextView) convertView.findViewById(R.id.item_relativepeople_phone);
			vh.trafficTv = (TextView) convertView.findViewById(R.id.item_relativepeople_traffic_txt);
			vh.huafeiTv = (TextView) convertView.findViewById(R.id.item_relativepeople_huafei_txt);
			vh.pbTraffic = (ProgressBar) convertView.findViewById(R.id.pb_traffic);
			vh.pbHuafei = (ProgressBar) convertView.findViewById(R.id.pb_huafei);
			vh.item_relativepeople_query = (RelativeLayout) convertView.findViewById(R.id.item_relativepeople_query);
			vh.item_relativepeople_recharge = (RelativeLayout) convertView
					.findViewById(R.id.item_relativepeople_recharge);
			vh.item_relativepeople_info = (LinearLayout) convertView.findViewById(R.id.item_relativepeople_info);
			vh.item_relativepeople_query_iv = (ImageView) convertView.findViewById(R.id.item_relativepeople_query_iv);
			vh.item_relativepeople_query_tv = (TextView) convertView.findViewById(R.id.item_relativepeople_query_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
			// A recycled row still shows the expanded panel and label of whichever member it held
			// before, so the panel is collapsed and the label reset before rebinding.
			vh.item_relativepeople_info.setVisibility(View.GONE);
			vh.item_relativepeople_query_tv.setText("查询");
		}
		// Reads list directly; this is reached only when getCount returned a positive size, which
		// requires a non-null list.
		final RelativePeopleBean model = list.get(position);
		vh.name.setText(model.getMEMBER_ROLE_NAME());
		// getEXT2 must not be null here. An empty value shows the bundled avatar; otherwise the
		// value is passed to ImageLoader as an image address, drawn through a circle displayer
		// with memory and disk caching turned off.
		if (model.getEXT2().length() == 0) {
			vh.image.setImageResource(R.drawable.icon_avatar);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false)
					.displayer(new CircleBitmapDisplayer()).build();
			ImageLoader.getInstance().displayImage(model.getEXT2(), vh.image, options);
		}
		vh.phone.setText(model.getMEMBER_PHONE_NUMBER());
		// Final copies of the holder's views let the anonymous listeners below capture them. The
		// listeners are set again on every getView, so they always act on the member and views of
		// the current binding.
		final ImageView item_relativepeople_query_iv = vh.item_relativepeople_query_iv;
		final TextView item_relativepeople_query_tv = vh.item_relativepeople_query_tv;
		final LinearLayout item_relativepeople_info = vh.item_relativepeople_info;
		final TextView trafficTv = vh.trafficTv;
		final TextView huafeiTv = vh.huafeiTv;
		final ProgressBar pbTraffic = vh.pbTraffic;
		final ProgressBar pbHuafei = vh.pbHuafei;
		// 充值跳转
		vh.item_relativepeople_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No extras are added to the intent, so the pay screen receives nothing about
				// which member's row was tapped.
				context.startActivity(new Intent(context, MobilePayActivity.class));
			}
		});
		// 查询流量按钮的触摸事件
		vh.item_relativepeople_query.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println(position);
				// Down and move show the pressed image and white text, cancel restores the default
				// look without toggling, and only up toggles the panel. Returning true consumes
				// every event, so this touch listener, not a click listener, handles the tap.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					ColorStateList colors = context.getResources().getColorStateList(R.color.white);
					item_relativepeople_query_iv.setImageResource(R.drawable.relativeperple_btn_pressed);
					item_relativepeople_query_tv.setTextColor(colors);
					break;
				case MotionEvent.ACTION_CANCEL:
					colors = context.getResources().getColorStateList(R.color.lin_blue_2);
					item_relativepeople_query_iv.setImageResource(R.drawable.relativeperple_btn_default);
					item_relativepeople_query_tv.setTextColor(colors);
					break;
				case MotionEvent.ACTION_UP:
					colors = context.getResources().getColorStateList(R.color.lin_blue_2);
					item_relativepeople_query_iv.setImageResource(R.drawable.relativeperple_btn_default);
					item_relativepeople_query_tv.setTextColor(colors);
					// Expanding sends both queries every time, so collapsing and expanding again
					// fetches fresh values. Collapsing sends nothing and leaves earlier results in
					// the hidden views.
					if (item_relativepeople_info.getVisibility() == View.VISIBLE) {
						item_relativepeople_info.setVisibility(View.GONE);
						item_relativepeople_query_tv.setText("查询");
					} else {
						item_relativepeople_info.setVisibility(View.VISIBLE);
						item_relativepeople_query_tv.setText("收起");
						queryMoreInofo(model.getMEMBER_PHONE_NUMBER(), trafficTv, huafeiTv, pbTraffic, pbHuafei);
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
		return convertView;
	}

	/**
	 * 查询更多信息： 套餐余量、账户余额
	 */
	protected void queryMoreInofo(String phoneNum, final TextView trafficTv, final TextView huafeiTv, final ProgressBar pbTraffic, final ProgressBar pbHuafei) {
		// The balance request is sent before the package request, but both are asynchronous, so
		// their replies may arrive in either order. If sending the first throws, the second is
		// never sent and the exception is only printed.
		try {
			getRealCharge(context, phoneNum,huafeiTv,pbHuafei);
			getMeal(context, phoneNum,trafficTv,pbTraffic);
			System.out.println("phoneNum::::" + phoneNum);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 获取套餐余量
	 *
	 * @param phoneNumber
	 * @param trafficTv
	 * @param progressBar 
	 * @throws Exception
	 */
	private void getMeal(final Context context, final String phoneNumber, final TextView trafficTv, final ProgressBar progressBar) throws Exception {

		// The spinner is shown and the text hidden until a reply arrives. The phone number is
		// stored as the text view's tag so the reply can check that the view still belongs to the
		// same member.
		progressBar.setVisibility(View.VISIBLE);
		trafficTv.setVisibility(View.GONE);
		trafficTv.setTag(phoneNumber);
		
		try {
			RequestParams requestParams = new RequestParams();
			requestParams.put("phoneNumber", phoneNumber);
			// The call returns as soon as the request is queued; the handler below runs later and
			// updates the views captured as parameters.
			Http.post("/front/hn/busi!getPackageInfo", requestParams, new MyTextAsyncResponseHandler(context, null) {
				@Override
				public void onSuccess(String content) {
					Log.i("MEAL", "获取套餐详情网络请求 : " + content);
					// If the row was rebound and expanded for another member before this reply
					// came back, the tag holds that member's number and this reply is dropped. For
					// example, a tag set to A is replaced with B, so A's reply returns here and
					// B's own request fills the view.
					if (!phoneNumber.equals(trafficTv.getTag())) {
						return;
					}
					try {
						JSONObject object = new JSONObject(content);
						int status = object.getInt("status");
						// data is read before status is checked, so any reply without a data
						// object throws JSONException, which the catch below reports.
						object.getString("message");
						JSONObject data = object.getJSONObject("data");
						// Only status 0 writes new text; any other status shows a toast and
						// reveals the text view with whatever text it held before.
						if (status == 0) {
							List<PlanRemainNew> parseMealData = parseMealData(data);
							String mealData = getMealData(parseMealData);
							progressBar.setVisibility(View.GONE);
							trafficTv.setVisibility(View.VISIBLE);
							trafficTv.setText(mealData);
						} else {
							Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
							progressBar.setVisibility(View.GONE);
							trafficTv.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
						progressBar.setVisibility(View.GONE);
						trafficTv.setVisibility(View.VISIBLE);
					} catch (Exception e1) {
						e1.printStackTrace();
						Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
						progressBar.setVisibility(View.GONE);
						trafficTv.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailure(String responseBody, Throwable error) {
					// On a transport failure the spinner is hidden and the earlier text, if any,
					// is shown again.
					Toast.makeText(context, "网络异常，请稍后再试!", Toast.LENGTH_SHORT).show();
					progressBar.setVisibility(View.GONE);
					trafficTv.setVisibility(View.VISIBLE);
				}

			});
		} catch (NullPointerException e) {
			// An exception thrown while building or sending the request is only printed; the
			// spinner set visible above stays visible.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * plan_remain, resources_info and sec_resources_info may each arrive as an array or a single
	 * object, and every combination is handled by its own branch. Each sec_resources_info leaf
	 * becomes one PlanRemainNew holding the plan name, the parent resources_code as a string, the
	 * secondary name, and the unit, total_res and remain_res strings. For example, one plan whose
	 * resources_info array has two entries, each with a single sec object, gives two entries.
	 */
	public List<PlanRemainNew> parseMealData(JSONObject data) {
		List<PlanRemainNew> planList = new ArrayList<PlanRemainNew>();
		try {
			String tempPlanRemain = data.getString("plan_remain");
			// Android's org.json getString returns an array value as its JSON text, which is what
			// makes this leading "[" test tell arrays from objects.
			if (tempPlanRemain.startsWith("[")) {
				JSONArray planRemain = data.getJSONArray("plan_remain");

				for (int i = 0; i < planRemain.length(); i++) {
					String tempResourcesInfo = planRemain.getJSONObject(i).getString("resources_info");
					Log.i("tempResourcesInfo---", tempResourcesInfo.toString());
					String planName = planRemain.getJSONObject(i).getString("plan_name");
					if (tempResourcesInfo.startsWith("[")) {
						JSONArray resourcesInfo = planRemain.getJSONObject(i).getJSONArray("resources_info");
						Log.i("resourcesInfo---", resourcesInfo.toString());
						for (int j = 0; j < resourcesInfo.length(); j++) {
							String tempSecResourcesInfo = resourcesInfo.getJSONObject(j).getString("sec_resources_info");
							// resources_code is read once per resources_info entry and copied into
							// every leaf beneath it; getMealData later counts only leaves whose
							// code is 4 toward the remaining figure.
							int resourcesCode = resourcesInfo.getJSONObject(j).getInt("resources_code");
							Log.i("tempSecResourcesInfo---", tempSecResourcesInfo.toString());
							if (tempSecResourcesInfo.startsWith("[")) {
								JSONArray secResourcesInfo = resourcesInfo.getJSONObject(j)
										.getJSONArray("sec_resources_info");
								Log.i("SecResourcesInfo---", tempSecResourcesInfo.toString());
								for (int k = 0; k < secResourcesInfo.length(); k++) {
									String secResourcesName = secResourcesInfo.getJSONObject(k)
											.getString("sec_resources_name");
									JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject(k)
											.getJSONObject("resources_left_info");
									PlanRemainNew pr = new PlanRemainNew();
									pr.setPlanName(planName);
									pr.setResourceCode(resourcesCode + "");
									pr.setUnit(resourcesLeftInfo.getString("unit"));
									pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
									pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
									pr.setSecResourcesName(secResourcesName);
									planList.add(pr);
								}
							} else {
								JSONObject secResourcesInfo = resourcesInfo.getJSONObject(j)
										.getJSONObject("sec_resources_info");
								String secResourcesName = secResourcesInfo.getString("sec_resources_name");
								Log.i("SecResourcesInfo---+--", secResourcesInfo.toString());

								JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject("resources_left_info");
								PlanRemainNew pr = new PlanRemainNew();
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
								pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}

						}
					} else {
						// Here one plan in the array carries a single resources_info object, so
						// there is no middle loop; its sec_resources_info is still split into the
						// array and object cases.
						JSONObject resourcesInfo = planRemain.getJSONObject(i).getJSONObject("resources_info");
						String tempSecResourcesInfo = resourcesInfo.getString("sec_resources_info");
						int resourcesCode = resourcesInfo.getInt("resources_code");
						Log.i("sec_resources_info---", tempSecResourcesInfo);
						if (tempSecResourcesInfo.startsWith("[")) {
							JSONArray secResourcesInfo = resourcesInfo.getJSONArray("sec_resources_info");
							for (int k = 0; k < secResourcesInfo.length(); k++) {
								JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject(k)
										.getJSONObject("resources_left_info");
								String secResourcesName = secResourcesInfo.getJSONObject(k)
										.getString("sec_resources_name");
								PlanRemainNew pr = new PlanRemainNew();
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
								pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}
						} else {
							JSONObject secResourcesInfo = resourcesInfo.getJSONObject("sec_resources_info");
							JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject("resources_left_info");
							String secResourcesName = secResourcesInfo.getString("sec_resources_name");
							PlanRemainNew pr = new PlanRemainNew();
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
							pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}
					}

				}
			} else {
				// plan_remain is a single object here; the same four-way split on resources_info
				// and sec_resources_info follows as above, without the logging.
				JSONObject planRemain = data.getJSONObject("plan_remain");
				String planName = planRemain.getString("plan_name");
				String tempResourcesInfo = planRemain.getString("resources_info");
				if (tempResourcesInfo.startsWith("[")) {
					JSONArray resourcesInfo = planRemain.getJSONArray("resources_info");
					for (int j = 0; j < resourcesInfo.length(); j++) {
						String tempSecResourcesInfo = resourcesInfo.getJSONObject(j).getString("sec_resources_info");
						int resourcesCode = resourcesInfo.getJSONObject(j).getInt("resources_code");
						if (tempSecResourcesInfo.startsWith("[")) {
							JSONArray secResourcesInfo = resourcesInfo.getJSONObject(j)
									.getJSONArray("sec_resources_info");
							for (int k = 0; k < secResourcesInfo.length(); k++) {
								String secResourcesName = secResourcesInfo.getJSONObject(k)
										.getString("sec_resources_name");
								JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject(k)
										.getJSONObject("resources_left_info");
								PlanRemainNew pr = new PlanRemainNew();
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
								pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}
						} else {
							JSONObject secResourcesInfo = resourcesInfo.getJSONObject(j)
									.getJSONObject("sec_resources_info");
							JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject("resources_left_info");
							String secResourcesName = secResourcesInfo.getString("sec_resources_name");
							PlanRemainNew pr = new PlanRemainNew();
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
							pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}

					}
				} else {
					JSONObject resourcesInfo = planRemain.getJSONObject("resources_info");
					String tempSecResourcesInfo = resourcesInfo.getString("sec_resources_info");
					int resourcesCode = resourcesInfo.getInt("resources_code");
					if (tempSecResourcesInfo.startsWith("[")) {
						JSONArray secResourcesInfo = resourcesInfo.getJSONArray("sec_resources_info");
						for (int k = 0; k < secResourcesInfo.length(); k++) {
							JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject(k)
									.getJSONObject("resources_left_info");
							String secResourcesName = secResourcesInfo.getJSONObject(k)
									.getString("sec_resources_name");
							PlanRemainNew pr = new PlanRemainNew();
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
							pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}
					} else {
						JSONObject secResourcesInfo = resourcesInfo.getJSONObject("sec_resources_info");
						JSONObject resourcesLeftInfo = secResourcesInfo.getJSONObject("resources_left_info");
						String secResourcesName = secResourcesInfo.getString("sec_resources_name");
						PlanRemainNew pr = new PlanRemainNew();
						pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode + "");
						pr.setUnit(resourcesLeftInfo.getString("unit"));
						pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
						pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
						pr.setSecResourcesName(secResourcesName);
						planList.add(pr);
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException at any depth ends parsing, and the entries added before it are still
			// returned, so the result may be partial or empty.
			e.printStackTrace();
		}
		return planList;
	}

	/**
	 * Returns the remaining amount summed over entries with resource code 4, converted to bytes
	 * and formatted with two decimals and a unit. For example, a unit-4 entry with remain 500 and
	 * a unit-3 entry with remain 2048 give 500*1048576 + 2048*1024 = 526385152, which falls in the
	 * MB range and prints as 502.00MB. An empty list gives 0.00B.
	 */
	private String getMealData(List<PlanRemainNew> planList) {
		long total_res = 0 ;
		long remain_res = 0;
		int voiceRemain = 0;
		EveryMealInfo everyMealInfo = null;
		int resourceCode = -1;
		long prefectureTotalTraffic = 0;
		long prefectureRemainTraffic = 0;

		for (int j = 0; j < planList.size(); j++) {
			PlanRemainNew planRemain = planList.get(j);
			everyMealInfo = new EveryMealInfo();
			everyMealInfo
					.setMealName(planRemain.getPlanName() + "-" + planRemain.getSecResourcesName());
			// total_res and remain_res must be integer strings after trimming. A non-numeric value
			// throws NumberFormatException, which reaches the generic Exception catch in getMeal's
			// onSuccess.
			everyMealInfo.setMealTotalRes(Long.parseLong(planRemain.getTotalRes().trim()));
			everyMealInfo.setMealRemainRes(Long.parseLong(planRemain.getRemainRes().trim()));
			everyMealInfo.setUnit(planRemain.getUnit());
			everyMealInfo.setResourceCode(planRemain.getResourceCode());
			// A null resource code is treated as 0 and matches neither case below; a non-numeric
			// code throws from Integer.parseInt.
			resourceCode = Integer.parseInt((planRemain.getResourceCode() == null) ? "0" : planList
					.get(j).getResourceCode());
			if (1 == resourceCode) {
				int remainMunite = Integer.valueOf(planRemain.getRemainRes().trim());
				voiceRemain += remainMunite;
			} else if (4 == resourceCode) {
				// Unit values 3, 4 and 5 multiply the amount by 1024, 1024 squared and 1024 cubed
				// before adding, so remain_res is in the base unit that the formatter labels B. A
				// code-4 entry with any other unit adds nothing. The unit string must itself parse
				// as an integer.
				if (Integer.parseInt(planRemain.getUnit().trim()) == 3) {
					remain_res += (1024 * Long.parseLong(planRemain.getRemainRes().trim()));
					total_res += (1024 * Long.parseLong(planRemain.getTotalRes().trim()));
					everyMealInfo.setMealName(planRemain.getPlanName() + "-"
							+ planRemain.getSecResourcesName());
					everyMealInfo.setMealTotalRes(1024 * Long.parseLong(planRemain.getTotalRes()
							.trim()));
					everyMealInfo.setMealRemainRes(1024 * Long.parseLong(planRemain.getRemainRes()
							.trim()));
					everyMealInfo.setUnit(planRemain.getUnit());
					// Entries whose secondary resource name contains 专用 are also added to the
					// separate prefecture totals, scaled by the same factor.
					if (planRemain.getSecResourcesName().trim().contains("专用")) {
						prefectureTotalTraffic += (1024 * Long.parseLong(planRemain.getTotalRes()
								.trim()));
						prefectureRemainTraffic += (1024 * Long.parseLong(planRemain
								.getRemainRes().trim()));
					}
				} else if (Integer.parseInt(planRemain.getUnit().trim()) == 4) {
					remain_res += (1024 * 1024 * Long.parseLong(planRemain.getRemainRes().trim()));
					total_res += (1024 * 1024 * Long.parseLong(planRemain.getTotalRes().trim()));
					everyMealInfo.setMealName(planRemain.getPlanName() + "-"
							+ planRemain.getSecResourcesName());
					everyMealInfo.setMealTotalRes(1024 * 1024 * Long.parseLong(planRemain
							.getTotalRes().trim()));
					everyMealInfo.setMealRemainRes(1024 * 1024 * Long.parseLong(planRemain
							.getRemainRes().trim()));
					everyMealInfo.setUnit(planRemain.getUnit());
					if (planRemain.getSecResourcesName().trim().contains("专用")) {
						prefectureTotalTraffic += (1024 * 1024 * Long.parseLong(planRemain
								.getTotalRes().trim()));
						prefectureRemainTraffic += (1024 * 1024 * Long.parseLong(planRemain
								.getRemainRes().trim()));
					}
				} else if (Integer.parseInt(planRemain.getUnit().trim()) == 5) {
					// 1024*1024*1024 is 2^30, which still fits in an int, and it is widened to
					// long when multiplied by the parsed long value, so the product is computed in
					// long.
					remain_res += (1024 * 1024 * 1024 * Long.parseLong(planRemain.getRemainRes()
							.trim()));
					total_res += (1024 * 1024 * 1024 * Long.parseLong(planRemain.getTotalRes()
							.trim()));
					everyMealInfo.setMealName(planRemain.getPlanName() + "-"
							+ planRemain.getSecResourcesName());
					everyMealInfo.setMealTotalRes(1024 * 1024 * 1024 * Long.parseLong(planRemain
							.getTotalRes().trim()));
					everyMealInfo.setMealRemainRes(1024 * 1024 * 1024 * Long.parseLong(planRemain
							.getRemainRes().trim()));
					everyMealInfo.setUnit(planRemain.getUnit());
					if (planRemain.getSecResourcesName().trim().contains("专用")) {
						prefectureTotalTraffic += (1024 * 1024 * 1024 * Long.parseLong(planRemain
								.getTotalRes().trim()));
						prefectureRemainTraffic += (1024 * 1024 * 1024 * Long.parseLong(planRemain
								.getRemainRes().trim()));
					}
				}
			}
		}
		// The long sum is converted to float so the divisions below keep their fractional part.
		float remainTraffic = remain_res;
		String temp_unit = null;
		String n;
		// Each range chooses the largest unit whose size does not exceed the amount. For example,
		// 1536 falls in the second range and gives 1536/1024 = 1.50, shown as 1.50KB.
		// String.format uses the default locale, so the decimal separator follows the device
		// settings.
		if (remain_res < 1024) {
			n = String.format("%.2f", remainTraffic);
			temp_unit = "B";
		} else if (remain_res >= 1024 && remain_res < 1024 * 1024) {
			n = String.format("%.2f", remainTraffic / 1024);
			temp_unit = "KB";
		} else if (remain_res >= 1024 * 1024 && remain_res < 1024 * 1024 * 1024) {
			n = String.format("%.2f", remainTraffic / 1024 / 1024);
			temp_unit = "MB";
		} else {
			n = String.format("%.2f", remainTraffic / 1024 / 1024 / 1024);
			temp_unit = "GB";
		}
		return n + temp_unit;
	}

	/**
	 * 查询账户余额
	 * @param context
	 * @param phoneNum
	 * @param pbHuafei
	 * @param huafeiTv
	 * @throws Exception
	 */
	private void getRealCharge(final Context context, String phoneNum, final TextView huafeiTv, final ProgressBar pbHuafei)
			throws Exception {
		System.out.println("getRealCharge");
		// The spinner is shown and the balance text hidden until onSuccess or onFailure reverses
		// it.
		pbHuafei.setVisibility(View.VISIBLE);
		huafeiTv.setVisibility(View.GONE);
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", phoneNum);
		Http.post("/front/hn/busi!getRealFee", requestParams, new MyTextAsyncResponseHandler(context, null) {
			@Override
			public void onSuccess(String content) {
				System.out.println("success:::" + content);
				try {
					JSONObject object = new JSONObject(content);
					int status = object.getInt("status");
					String message = object.getString("message");
					if (status == 0) {
						// Only cur_fee is shown, with the yuan suffix. owe_fee is read, so a reply
						// without it throws JSONException before the view is updated, and the
						// catch below restores the text view.
						JSONObject data = object.getJSONObject("data");
						JSONObject objectRsp = data.getJSONObject("real_fee_qry_rsp");
						String cur_fee = objectRsp.getString("cur_fee");
						String owe_fee = objectRsp.getString("owe_fee");
						pbHuafei.setVisibility(View.GONE);
						huafeiTv.setVisibility(View.VISIBLE);
						huafeiTv.setText(cur_fee+"元");
						System.out.println(cur_fee);
						System.out.println(owe_fee);
					} else {
						/**
						 * 数据获取失败
						 */
						pbHuafei.setVisibility(View.GONE);
						huafeiTv.setVisibility(View.VISIBLE);
						// A non-zero status leaves the old balance text in place. When the message
						// contains 凭证已失效, a toast is shown, LoginActivity is started and the saved
						// login data is cleared through AppUtil.
						if (message.contains("凭证已失效")) {
							Intent intent = new Intent(context, LoginActivity.class);
							Toast.makeText(context, "请重新登陆", Toast.LENGTH_LONG).show();
							context.startActivity(intent);
							AppUtil.clearLoginMessage(context);
						}
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing field such as data, real_fee_qry_rsp or owe_fee
					// lands here; the spinner is hidden and the earlier text shown with a toast.
					e.printStackTrace();
					Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					pbHuafei.setVisibility(View.GONE);
					huafeiTv.setVisibility(View.VISIBLE);
				} catch (NullPointerException exception) {
					// Handled the same way as a parse failure: a toast, then the spinner is
					// swapped back for the text view.
					Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					pbHuafei.setVisibility(View.GONE);
					huafeiTv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// The handler's own onFailure runs first; after it, the spinner is hidden and the
				// earlier text shown. No toast is raised in this method itself.
				super.onFailure(error);
				System.out.println("失败");
				System.out.println(error.getMessage());
				pbHuafei.setVisibility(View.GONE);
				huafeiTv.setVisibility(View.VISIBLE);
			}
		});

	}

}
