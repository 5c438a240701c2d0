/*
 * Requests the logged-in user's service list through GetDataUtil, which reports back through the
 * OnGetDataListener callbacks, and shows the result under a RadioGroup of tabs; users without a
 * login are sent to LoginActivity instead. onGetDataSuccess routes each response by request path.
 * The list response passes through parseData and getJs into four shared lists, and the list sizes
 * then decide which tabs are visible and which one is checked first. Checking a tab makes the
 * RadioGroup listener build a fresh adapter over that tab's list. A cancel result becomes a what
 * code for handler, which edits the "02" list using the row saved in bqBusinessQuery when the
 * swipe action fired.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.AdapterBusinessQuery;
import zz.dela.cmcc.traffic.adapter.AdapterBusinessQuerySLV;
import zz.dela.cmcc.traffic.bean.BusinessQuery;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.ui.SwipeListView;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * Shows the user's subscribed services in four tabs, one list per busi_type ("01" to "04"), and
 * lets entries in the "02" tab be cancelled (busi2!cancelBusi) after a confirm dialog.
 */
public class BusinessQueryActivity extends BaseActivity implements
		OnGetDataListener {

	/**
	 * All three fields are bound to the same lv_sj view in initView, so showing, hiding or setting
	 * an adapter on one of them does the same to the others.
	 */
	private ListView lt_mycan, lt_fwgn, lt_other;
	/**
	 * Only the "02" list uses this swipe list; the other three tabs share the plain ListView.
	 */
	private SwipeListView lt_zzywp;
	private TextView tv_zzyw, tv_mycan, tv_fwgn, tv_other;

	/**
	 * Of these, only tv_yi (hidden once list "01" has rows) and tv_wu (shown when all four lists
	 * are empty) are changed after lookup.
	 */
	private TextView tv_yi, tv_er, tv_san, tv_si, tv_wu, info_hint;

	private RadioGroup radiogroup;
	private RadioButton wdTv, zzTv, jcTv, qtTv;
	private AdapterBusinessQuery aBusinessQuery;
	private AdapterBusinessQuerySLV adapterBusinessQuerySLV;
	/**
	 * One list per busi_type, in order "01", "02", "03", "04". The lists are created once in
	 * initView and are only ever appended to by getJs, so a second list response would add its
	 * rows after the first.
	 */
	private List<BusinessQuery> businessQuery, businessQuery2, businessQuery3,
			businessQuery4;
	/**
	 * Holds the row last picked for cancelling. The confirm click reads it, and so does the
	 * CANCEL_SUCESS branch, which removes it from businessQuery2; a newer right-click before
	 * confirming replaces it.
	 */
	BusinessQuery bqBusinessQuery;

	private GetDataUtil getDataUtil;
	/**
	 * endLine is shared by the "03" and "04" tabs, endLienW belongs to "01" and endLineZ to "02".
	 */
	private View endLine, endLienW, endLineZ;
	private static final int CANCEL_SUCESS = 1;
	private static final int CANCEL_FAILE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a saved login the activity closes before any view is set, so getDataUtil and
		// every view field stay null.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			setTitle("已订业务");
			setTitleBackVisible(View.VISIBLE);
			// The listener is registered before getData so the response always has a receiver.
			getDataUtil = new GetDataUtil(this);
			getDataUtil.setOnGetDataListener(this);
			// setContentView must come before initView, because every findViewById in initView
			// reads this layout.
			setContentView(R.layout.activity_order_business);
			initView();
			getData();
		}
	}

	public void onResume() {
		super.onResume();
		// The UEProbAgent resume/pause calls are paired so the agent sees each time the screen is
		// visible.
		UEProbAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		System.out.println("调用了init方法");
		info_hint = (TextView) findViewById(R.id.info_hint);
		lt_mycan = (ListView) findViewById(R.id.lv_sj);
		lt_zzywp = (SwipeListView)findViewById(R.id.slv_delt);
		lt_fwgn = (ListView) findViewById(R.id.lv_sj);
		lt_other = (ListView) findViewById(R.id.lv_sj);
		tv_mycan = (TextView) findViewById(R.id.tv_mycan);

		tv_zzyw = (TextView) findViewById(R.id.tv_zzyw);
		tv_fwgn = (TextView) findViewById(R.id.tv_fwgn);
		tv_other = (TextView) findViewById(R.id.tv_other);

		tv_yi = (TextView) findViewById(R.id.tv_yi);
		tv_er = (TextView) findViewById(R.id.tv_er);
		tv_san = (TextView) findViewById(R.id.tv_san);
		tv_si = (TextView) findViewById(R.id.tv_si);
		tv_wu = (TextView) findViewById(R.id.tv_wu);

		// The lists exist before any response arrives, so the null checks elsewhere in this class
		// never find them null.
		businessQuery = new ArrayList<BusinessQuery>();
		businessQuery2 = new ArrayList<BusinessQuery>();
		businessQuery3 = new ArrayList<BusinessQuery>();
		businessQuery4 = new ArrayList<BusinessQuery>();
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		wdTv = (RadioButton) radiogroup.findViewById(R.id.tx_wd);
		zzTv = (RadioButton) radiogroup.findViewById(R.id.tx_zz);
		jcTv = (RadioButton) radiogroup.findViewById(R.id.tx_jc);
		endLine = findViewById(R.id.end_line);
		endLienW = findViewById(R.id.end_linew);
		endLineZ = findViewById(R.id.end_linez);
		qtTv = (RadioButton) radiogroup.findViewById(R.id.tx_qt);
		// Each tab change builds a new adapter over that tab's list. If the list is empty, nothing
		// is changed and the previously shown list stays on screen.
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.tx_wd:
							if (businessQuery != null && businessQuery.size() > 0) {
								aBusinessQuery = new AdapterBusinessQuery(
										BusinessQueryActivity.this, businessQuery);
								lt_zzywp.setVisibility(View.GONE);
								// info_hint is hidden only when the plain list goes from GONE to
								// VISIBLE; if it was already visible, the hint keeps its current
								// state.
								if (lt_mycan.getVisibility() == View.GONE) {
									lt_mycan.setVisibility(View.VISIBLE);
									info_hint.setVisibility(View.GONE);
								}
								lt_mycan.setAdapter(aBusinessQuery);
							}
							break;
						case R.id.tx_zz:
							if (businessQuery2 != null && businessQuery2.size() > 0) {
								// The right-click listener runs for a swipe action on a row; 200
								// is passed to the adapter as given.
								adapterBusinessQuerySLV = new AdapterBusinessQuerySLV(
										BusinessQueryActivity.this, businessQuery2, 200, new AdapterBusinessQuerySLV.IOnItemRightClickListener() {
									@Override
									public void onRightClick(View v, final int position) {
										// Both the row and its buness_type are copied into fields,
										// because the confirm listener runs later and reads them
										// from there rather than from the position.
										bqBusinessQuery = businessQuery2.get(position);
										type = bqBusinessQuery.getBuness_type();
										final String nameString = bqBusinessQuery.getBusi_name();
										// The confirm dialog names the service. Only the "确认退订"
										// button has a listener here, and it sends the cancel
										// request; the outcome arrives in onGetDataSuccess.
										DialogUtil.getConfirmDialog2(
												BusinessQueryActivity.this,
												null,
												null,
												null,
												"确认退订" + nameString + "？",
												"暂不退订",
												"确认退订",
												null,
												new View.OnClickListener() {
													// Confirming cancels the selected row's service.
													public void onClick(View arg0) {
														cancel(type, bqBusinessQuery.getBuness_code(),
																bqBusinessQuery.getSp_code(),
																bqBusinessQuery.getBiz_code());
													}
												}).show();
									}
								});
								// Hiding the plain list hides all three of its aliases at once,
								// because they are one view.
								lt_mycan.setVisibility(View.GONE);
								lt_fwgn.setVisibility(View.GONE);
								lt_other.setVisibility(View.GONE);
								// info_hint is shown together with the swipe list on the "02" tab,
								// and hidden again by the other tabs when their list becomes
								// visible.
								if (lt_zzywp.getVisibility() == View.GONE) {
									lt_zzywp.setVisibility(View.VISIBLE);
									info_hint.setVisibility(View.VISIBLE);
								}
								lt_zzywp.setAdapter(adapterBusinessQuerySLV);
							}
							break;
						case R.id.tx_jc:
							if (businessQuery3 != null && businessQuery3.size() > 0) {
								// The "03" and "04" tabs also fill the shared lv_sj view, each
								// with its own list.
								aBusinessQuery = new AdapterBusinessQuery(
										BusinessQueryActivity.this, businessQuery3);
								lt_zzywp.setVisibility(View.GONE);
								if (lt_fwgn.getVisibility() == View.GONE) {
									lt_fwgn.setVisibility(View.VISIBLE);
									info_hint.setVisibility(View.GONE);
								}
								lt_fwgn.setAdapter(aBusinessQuery);
							}
							break;
						case R.id.tx_qt:
							if (businessQuery4 != null && businessQuery4.size() > 0) {
								aBusinessQuery = new AdapterBusinessQuery(
										BusinessQueryActivity.this, businessQuery4);
								lt_zzywp.setVisibility(View.GONE);
								if (lt_other.getVisibility() == View.GONE) {
									lt_other.setVisibility(View.VISIBLE);
									info_hint.setVisibility(View.GONE);
								}
								lt_other.setAdapter(aBusinessQuery);
							}
							break;
						default:
							break;
						}
					}
				});

	}

	/**
	 * The reply comes back through onGetDataSuccess with the "/front/hn/busi!getAllBusi" path.
	 */
	public void getData() {
		getDataUtil.getYiDingYeWuData();
	}

	/**
	 * The four values are passed to GetDataUtil unchanged. For a swipe cancel they are the row's
	 * buness_type, buness_code, sp_code and biz_code; any that the parser did not set are passed
	 * as the row holds them.
	 */
	public void cancel(String product_type, String product_id, String sp_id,
			String biz_code) {
		getDataUtil.cancelBusi(product_type, product_id, sp_id, biz_code);
	}

	/**
	 * The Handler is created with the activity, so handleMessage runs on the looper of the thread
	 * that built it. Only the what code is sent, so msg.obj is never filled here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// After a successful cancel, the row leaves the swipe list and the "02" tab is reselected.
			case CANCEL_SUCESS:
				// The removal matches bqBusinessQuery, the row saved at the right-click, and the
				// adapter is told its list changed.
				businessQuery2.remove(bqBusinessQuery);
				adapterBusinessQuerySLV.notifyDataSetChanged();
				// When the last "02" row is gone, its tab, divider, swipe list and hint are all
				// hidden.
				if (businessQuery2.size() == 0) {
					zzTv.setVisibility(View.GONE);
					endLineZ.setVisibility(View.GONE);
					lt_zzywp.setVisibility(View.GONE);
					info_hint.setVisibility(View.GONE);
				}
				// If the "02" tab is already checked, setChecked does not fire the RadioGroup
				// listener, so the redraw in that case rests on the notifyDataSetChanged call
				// above.
				zzTv.setChecked(true);
				break;
				
			// Any non-zero status or an unparseable reply ends here, and the list is left
			// unchanged.
			case CANCEL_FAILE:
				Toast.makeText(BusinessQueryActivity.this, "退订失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onGetDataStart() {

	}

	/**
	 * Responses are told apart by request path. The tab visibility and default tab steps after the
	 * if/else run for every response except cancel results, including failed statuses.
	 */
	@Override
	public void onGetDataSuccess(String url, String content) {
		// The list response is parsed only when status is 0; any other status or a JSON error
		// still falls through to the tab setup below, using whatever the lists already hold.
		if ("/front/hn/busi!getAllBusi".equals(url)) {
			System.out.println("result=" + content);
			try {
				
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.getInt("status");
				String returnMessage = jsonObject.getString("message");
				// parseData receives the "data" string and parses it again on its own.
				if (status == 0) {
					String data = jsonObject.getString("data");
					parseData(jsonObject, data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if ("/front/hn/busi2!cancelBusi".equals(url)){
			System.out.println("result="+content);
			// The Message only carries what and obj locally; sendEmptyMessage builds its own
			// message from the what code.
			android.os.Message message = android.os.Message.obtain();
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.getInt("status");
				String returnMessage = jsonObject.getString("message");
				if (status == 0) {
					message.what = CANCEL_SUCESS;
					message.obj = returnMessage;
					handler.sendEmptyMessage(message.what);
				}else {
					message.what = CANCEL_FAILE;
					message.obj = returnMessage;
					handler.sendEmptyMessage(message.what);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message.what = CANCEL_FAILE;
				message.obj = "出异常catch";
				handler.sendEmptyMessage(message.what);
			}
			// Returning here keeps a cancel reply from re-running the tab visibility and
			// default-tab logic below.
			return;
		}
		// The "03" block runs before the "04" block and both set the shared endLine, so its final
		// state follows list "04" alone. For example, with three "03" rows and no "04" rows,
		// endLine ends up GONE.
		if (businessQuery3 != null) {
			if (businessQuery3.size() == 0) {
				jcTv.setVisibility(View.GONE);
				endLine.setVisibility(View.GONE);
			} else {
				jcTv.setVisibility(View.VISIBLE);
				endLine.setVisibility(View.VISIBLE);
			}
		}
		if (businessQuery2 != null) {
			if (businessQuery2.size() == 0) {
				zzTv.setVisibility(View.GONE);
				endLineZ.setVisibility(View.GONE);
			} else {
				zzTv.setVisibility(View.VISIBLE);
				endLineZ.setVisibility(View.VISIBLE);
			}
		}

		if (businessQuery != null) {
			if (businessQuery.size() == 0) {
				wdTv.setVisibility(View.GONE);
				endLienW.setVisibility(View.GONE);
			} else {
				wdTv.setVisibility(View.VISIBLE);
				endLienW.setVisibility(View.VISIBLE);
			}
		}
		if (businessQuery4 != null) {
			if (businessQuery4.size() == 0) {
				qtTv.setVisibility(View.GONE);
				endLine.setVisibility(View.GONE);
			} else {
				qtTv.setVisibility(View.VISIBLE);
				endLine.setVisibility(View.VISIBLE);
			}
		}
		// The first visible tab in the order "01", "02", "03", "04" is checked, which makes the
		// listener fill its list. For example, if list "01" is empty and list "02" has two rows,
		// only the second test passes and "02" is checked.
		if (wdTv.getVisibility() == View.VISIBLE) {
			wdTv.setChecked(true);
		}
		if (wdTv.getVisibility() == View.GONE
				&& zzTv.getVisibility() == View.VISIBLE) {
			zzTv.setChecked(true);
		}
		if (wdTv.getVisibility() == View.GONE
				&& zzTv.getVisibility() == View.GONE
				&& jcTv.getVisibility() == View.VISIBLE) {
			jcTv.setChecked(true);
		}
		if (wdTv.getVisibility() == View.GONE
				&& zzTv.getVisibility() == View.GONE
				&& jcTv.getVisibility() == View.GONE
				&& qtTv.getVisibility() == View.VISIBLE) {
			qtTv.setChecked(true);
		}
		// tv_wu is only ever made visible here; nothing in this class hides it again.
		if (businessQuery4.size() == 0 && businessQuery3.size() == 0
				&& businessQuery2.size() == 0 && businessQuery.size() == 0) {
			tv_wu.setVisibility(View.VISIBLE);
			tv_wu.setText("您暂未订购相关业务！");
		}
	}

	@Override
	public void onGetDataFailure() {

	}

	@Override
	public void onGetDataFinish() {

	}

	/**
	 * Kept as a field but only used inside parseData.
	 */
	JSONArray jns = null;

	/**
	 * busi_info_list is read as a string first to tell an array from a single object, and each
	 * entry is handed to getJs. Any exception, including a string shorter than two characters, is
	 * caught here and ends parsing at that point.
	 */
	private void parseData(JSONObject jsonObject, String data) {
		try {
			JSONObject js = new JSONObject(data);
			String stringCount = js.getString("busi_info_list");
			// An array of objects starts with "[{"; anything else, including an empty array "[]",
			// goes to the object branch, where getJSONObject throws and parsing stops.
			if (stringCount.substring(0, 2).equals("[{")) {
				jns = js.getJSONArray("busi_info_list");
				for (int i = 0; i < jns.length(); i++) {
					JSONObject jsonObject1 = jns.getJSONObject(i);
					getJs(jsonObject1);
				}
			} else {
				JSONObject jss = js.getJSONObject("busi_info_list");
				getJs(jss);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by the swipe right-click and read when the cancel is confirmed.
	 */
	String type;

	/**
	 * Sorts one busi_info_list entry into the list for its busi_type. busi_info may be an array of
	 * objects or a single object, and each shape gets its own copy of the same field mapping.
	 * Optional keys are looked up in a list of the object's keys, and a missing key leaves that
	 * field as "". Any parse error stops the rest of this entry, but parseData still moves on to
	 * the next entry.
	 */
	private void getJs(JSONObject jsonObject1) {
		try {
			// sr and shuzi are fields, so they keep the values of the entry parsed last.
			sr = jsonObject1.getString("busi_type"); // 取出值
			shuzi = jsonObject1.getString("busi_info");
			if (sr.equals("01")) {
				// Unlike parseData, this test uses contains, so "[{" anywhere in the serialized
				// busi_info selects the array branch.
				if (shuzi.contains("[{")) {
					JSONArray shuju = jsonObject1.getJSONArray("busi_info");
					for (int j = 0; j < shuju.length(); j++) {
						bq = new BusinessQuery();
						JSONObject jbt = shuju.getJSONObject(j);
						// The keys are collected so that optional fields can be tested with
						// contains before they are read; a direct get on a missing key would
						// throw.
						Iterator it = jbt.keys();
						List<String> keyListstr = new ArrayList<String>();
						while (it.hasNext()) {
							String result = it.next().toString();
							keyListstr.add(result);
						}
						String buness_type = jbt.getString("buness_type");
						// busi_name is required, and the String cast throws if the value is not a
						// string; either error is caught at the end of getJs.
						String busi_name = (String) jbt.get("busi_name");
						String busi_fee = "";
						if (keyListstr.contains("busi_fee")) {
							busi_fee = (String) jbt.get("busi_fee");
						}
						String orderDate = "";
						if (keyListstr.contains("order_time")) {
							String order_time = (String) jbt.get("order_time");
							orderDate = getDate(order_time);
						}
						String validDate = "";
						if (keyListstr.contains("valid_date")) {
							String valid_date = (String) jbt.get("valid_date");
							validDate = getDate(valid_date);
						}
						String expireDate = "";
						if (keyListstr.contains("expire_date")) {
							String expire_date = (String) jbt.get("expire_date");
							expireDate = getDate(expire_date);
						}
						String fee_type = "";
						if (keyListstr.contains("fee_type")) {
							fee_type = jbt.getString("fee_type");
						}
						// Inside the "01" branch only the "套餐" test can match. The four tests are
						// repeated in every branch, and each branch can match only its own label.
						if (sr.equals("01")) {
							bq.setBusi_type("套餐");
						}
						if (sr.equals("02")) {
							bq.setBusi_type("增值业务");
						}
						if (sr.equals("03")) {
							bq.setBusi_type("服务功能");
						}
						if (sr.equals("04")) {
							bq.setBusi_type("其它");
						}
						bq.setBusi_name(busi_name);
						// The fee is always prefixed with "-", so a missing busi_fee is shown as
						// "-" alone.
						bq.setBusi_fee("-" + busi_fee);
						bq.setOrder_time(orderDate);
						bq.setValid_date(validDate);
						bq.setExpire_date(expireDate);
						bq.setFee_type(fee_type);
						businessQuery.add(bq);
					}
				} else {
					// In the single-object form, buness_type and buness_code are required reads,
					// so a missing key ends this entry.
					bq = new BusinessQuery();
					JSONObject shuju = (JSONObject) jsonObject1
							.get("busi_info");
					String buness_type = (String) shuju.get("buness_type");
					String s = (String) shuju.get("buness_code"); // 业务功能码

					String busi_name = (String) shuju.get("busi_name"); // 业务名称
					Iterator it = shuju.keys();
					List<String> keyListstr = new ArrayList<String>();
					while (it.hasNext()) {
						String result = it.next().toString();
						keyListstr.add(result);
					}
					String busi_fee = "";
					if (keyListstr.contains("busi_fee")) {
						busi_fee = (String) shuju.get("busi_fee");
					}
					String orderDate = "";
					if (keyListstr.contains("order_time")) {
						String order_time = (String) shuju.get("order_time");
						orderDate = getDate(order_time);
					}
					String validDate = "";
					if (keyListstr.contains("valid_date")) {
						String valid_date = (String) shuju.get("valid_date");
						validDate = getDate(valid_date);
					}
					String expireDate = "";
					if (keyListstr.contains("expire_date")) {
						String expire_date = (String) shuju.get("expire_date");
						expireDate = getDate(expire_date);
					}
					String fee_type = "";
					if (keyListstr.contains("fee_type")) {
						fee_type = shuju.getString("fee_type");
					}
					System.out.println("buness_type" + buness_type);
					if (sr.equals("01")) {
						bq.setBusi_type("套餐");
					}
					if (sr.equals("02")) {
						bq.setBusi_type("增值业务");
					}
					if (sr.equals("03")) {
						bq.setBusi_type("服务功能");
					}
					if (sr.equals("04")) {
						bq.setBusi_type("其它");
					}
					bq.setBusi_name(busi_name);
					bq.setBusi_fee("-" + busi_fee);
					bq.setOrder_time(orderDate);
					bq.setValid_date(validDate);
					bq.setExpire_date(expireDate);
					bq.setFee_type(fee_type);
					businessQuery.add(bq);
				}
				// Only the "01" branch sets an adapter while parsing and hides tv_yi. The other
				// lists are shown only when their tab is checked.
				if (businessQuery != null && businessQuery.size() > 0) {
					aBusinessQuery = new AdapterBusinessQuery(this,
							businessQuery);
					lt_mycan.setAdapter(aBusinessQuery);
					tv_yi.setVisibility(View.GONE);
				}
			} else if (sr.equals("02")) {
				if (shuzi.contains("[{")) {
					JSONArray shuju = jsonObject1.getJSONArray("busi_info");
					for (int j = 0; j < shuju.length(); j++) {
						bq = new BusinessQuery();
						JSONObject jbt = shuju.getJSONObject(j);
						Iterator it = jbt.keys();
						List<String> keyListstr = new ArrayList<String>();
						while (it.hasNext()) {
							String result = it.next().toString();
							keyListstr.add(result);
						}
						String buness_type = jbt.getString("buness_type");
						bq.setBuness_type(buness_type);
						// biz_code and s_p_code are read only when the row's own buness_type is
						// "02"; otherwise they stay as a new BusinessQuery holds them.
						if (buness_type.equals("02")) {
							if (keyListstr.contains("biz_code")) {
								String buness_code1 = jbt
										.getString("biz_code");
								bq.setBiz_code(buness_code1);
							}
							if (keyListstr.contains("s_p_code")) {
								String sp_code = jbt.getString("s_p_code");
								bq.setSp_code(sp_code);
							}
						}
						// The single-object "02" form below has no buness_code step and does not
						// store it on the row.
						if (keyListstr.contains("buness_code")) {
							String buness_code = jbt.getString("buness_code"); // 业务功能码
							bq.setBuness_code(buness_code);
						}
						String busi_name = (String) jbt.get("busi_name");
						String busi_fee = "";
						if (keyListstr.contains("busi_fee")) {
							busi_fee = (String) jbt.get("busi_fee");
						}
						String orderDate = "";
						if (keyListstr.contains("order_time")) {
							String order_time = (String) jbt.get("order_time");
							orderDate = getDate(order_time);
						}
						String validDate = "";
						if (keyListstr.contains("valid_date")) {
							String valid_date = (String) jbt.get("valid_date");
							validDate = getDate(valid_date);
						}
						String expireDate = "";
						if (keyListstr.contains("expire_date")) {
							String expire_date = (String) jbt.get("expire_date");
							expireDate = getDate(expire_date);
						}
						String fee_type = "";
						if (keyListstr.contains("fee_type")) {
							fee_type = jbt.getString("fee_type");
						}
						if (sr.equals("01")) {
							bq.setBusi_type("套餐");
						}
						if (sr.equals("02")) {
							bq.setBusi_type("增值业务");
						}
						if (sr.equals("03")) {
							bq.setBusi_type("服务功能");
						}
						if (sr.equals("04")) {
							bq.setBusi_type("其它");
						}
						bq.setBusi_name(busi_name);
						bq.setBusi_fee("-" + busi_fee);
						bq.setOrder_time(orderDate);
						bq.setValid_date(validDate);
						bq.setExpire_date(expireDate);
						bq.setFee_type(fee_type);
						businessQuery2.add(bq);
					}
				} else {
					bq = new BusinessQuery();
					JSONObject shuju = (JSONObject) jsonObject1
							.get("busi_info");
					String buness_type = (String) shuju.get("buness_type");
					String s = (String) shuju.get("buness_code"); // 业务功能码
					String busi_name = (String) shuju.get("busi_name"); // 业务名称
					Iterator it = shuju.keys();
					List<String> keyListstr = new ArrayList<String>();
					while (it.hasNext()) {
						String result = it.next().toString();
						keyListstr.add(result);
					}
					bq.setBuness_type(buness_type);
					if (buness_type.equals("02")) {
						if (keyListstr.contains("biz_code")) {
							String buness_code1 = shuju.getString("biz_code");
							bq.setBiz_code(buness_code1);
						}
						if (keyListstr.contains("s_p_code")) {
							String sp_code = shuju.getString("s_p_code");
							bq.setSp_code(sp_code);
						}
					}
					String busi_fee = "";
					if (keyListstr.contains("busi_fee")) {
						busi_fee = (String) shuju.get("busi_fee");
					}
					String orderDate = "";
					if (keyListstr.contains("order_time")) {
						String order_time = (String) shuju.get("order_time");
						orderDate = getDate(order_time);
					}
					String validDate = "";
					if (keyListstr.contains("valid_date")) {
						String valid_date = (String) shuju.get("valid_date");
						validDate = getDate(valid_date);
					}
					String expireDate = "";
					if (keyListstr.contains("expire_date")) {
						String expire_date = (String) shuju.get("expire_date");
						expireDate = getDate(expire_date);
					}
					String fee_type = "";
					if (keyListstr.contains("fee_type")) {
						fee_type = shuju.getString("fee_type");
					}
					System.out.println("buness_type" + buness_type);
					if (sr.equals("01")) {
						bq.setBusi_type("套餐");
					}
					if (sr.equals("02")) {
						bq.setBusi_type("增值业务");
					}
					if (sr.equals("03")) {
						bq.setBusi_type("服务功能");
					}
					if (sr.equals("04")) {
						bq.setBusi_type("其它");
					}
					bq.setBusi_name(busi_name);
					bq.setBusi_fee("-" + busi_fee);
					bq.setOrder_time(orderDate);
					bq.setValid_date(validDate);
					bq.setExpire_date(expireDate);
					bq.setFee_type(fee_type);
					businessQuery2.add(bq);
				}
			} else if (sr.equals("03")) {
				// The "03" branch fills businessQuery3 the same way, without the cancel fields.
				if (shuzi.contains("[{")) {
					JSONArray shuju = jsonObject1.getJSONArray("busi_info");
					for (int j = 0; j < shuju.length(); j++) {
						bq = new BusinessQuery();
						JSONObject jbt = shuju.getJSONObject(j);
						Iterator it = jbt.keys();
						List<String> keyListstr = new ArrayList<String>();
						while (it.hasNext()) {
							String result = it.next().toString();
							keyListstr.add(result);
						}
						String buness_type = jbt.getString("buness_type");
						// A row whose buness_type is "02" must have biz_code, because get throws
						// when the key is missing and that ends this entry.
						if (buness_type.equals("02")) {
							String buness_code1 = (String) jbt.get("biz_code");
							bq.setBuness_code(buness_code1);
						}
						String busi_name = (String) jbt.get("busi_name");
						String busi_fee = "";
						if (keyListstr.contains("busi_fee")) {
							busi_fee = (String) jbt.get("busi_fee");
						}
						String orderDate = "";
						if (keyListstr.contains("order_time")) {
							String order_time = (String) jbt.get("order_time");
							orderDate = getDate(order_time);
						}
						String validDate = "";
						if (keyListstr.contains("valid_date")) {
							String valid_date = (String) jbt.get("valid_date");
							validDate = getDate(valid_date);
						}
						String expireDate = "";
						if (keyListstr.contains("expire_date")) {
							String expire_date = (String) jbt.get("expire_date");
							expireDate = getDate(expire_date);
						}
						String fee_type = "";
						if (keyListstr.contains("fee_type")) {
							fee_type = jbt.getString("fee_type");
						}
						if (sr.equals("01")) {
							bq.setBusi_type("套餐");
						}
						if (sr.equals("02")) {
							bq.setBusi_type("增值业务");
						}
						if (sr.equals("03")) {
							bq.setBusi_type("服务功能");
						}
						if (sr.equals("04")) {
							bq.setBusi_type("其它");
						}
						bq.setBusi_name(busi_name);
						bq.setBusi_fee("-" + busi_fee);
						bq.setOrder_time(orderDate);
						bq.setValid_date(validDate);
						bq.setExpire_date(expireDate);
						bq.setFee_type(fee_type);
						businessQuery3.add(bq);
					}
				} else {
					bq = new BusinessQuery();
					JSONObject shuju = (JSONObject) jsonObject1
							.get("busi_info");
					String buness_type = (String) shuju.get("buness_type");
					String s = (String) shuju.get("buness_code"); // 业务功能码
					String busi_name = (String) shuju.get("busi_name"); // 业务名称
					Iterator it = shuju.keys();
					List<String> keyListstr = new ArrayList<String>();
					while (it.hasNext()) {
						String result = it.next().toString();
						keyListstr.add(result);
					}
					String busi_fee = "";
					if (keyListstr.contains("busi_fee")) {
						busi_fee = (String) shuju.get("busi_fee");
					}
					String orderDate = "";
					if (keyListstr.contains("order_time")) {
						String order_time = (String) shuju.get("order_time");
						orderDate = getDate(order_time);
					}
					String validDate = "";
					if (keyListstr.contains("valid_date")) {
						String valid_date = (String) shuju.get("valid_date");
						validDate = getDate(valid_date);
					}
					String expireDate = "";
					if (keyListstr.contains("expire_date")) {
						String expire_date = (String) shuju.get("expire_date");
						expireDate = getDate(expire_date);
					}
					String fee_type = "";
					if (keyListstr.contains("fee_type")) {
						fee_type = shuju.getString("fee_type");
					}
					System.out.println("buness_type" + buness_type);
					if (sr.equals("01")) {
						bq.setBusi_type("套餐");
					}
					if (sr.equals("02")) {
						bq.setBusi_type("增值业务");
					}
					if (sr.equals("03")) {
						bq.setBusi_type("服务功能");
					}
					if (sr.equals("04")) {
						bq.setBusi_type("其它");
					}
					bq.setBusi_name(busi_name);
					bq.setBusi_fee("-" + busi_fee);
					bq.setOrder_time(orderDate);
					bq.setValid_date(validDate);
					bq.setExpire_date(expireDate);
					bq.setFee_type(fee_type);
					businessQuery3.add(bq);
				}
			} else if (sr.equals("04")) {
				if (shuzi.contains("[{")) {
					JSONArray shuju = jsonObject1.getJSONArray("busi_info");
					for (int j = 0; j < shuju.length(); j++) {
						bq = new BusinessQuery();
						JSONObject jbt = shuju.getJSONObject(j);
						Iterator it = jbt.keys();
						List<String> keyListstr = new ArrayList<String>();
						while (it.hasNext()) {
							String result = it.next().toString();
							keyListstr.add(result);
						}
						String buness_type = jbt.getString("buness_type");
						if (buness_type.equals("02")) {
							String buness_code1 = (String) jbt.get("biz_code");
							bq.setBuness_code(buness_code1);
						}
						String busi_name = (String) jbt.get("busi_name");
						String busi_fee = "";
						if (keyListstr.contains("busi_fee")) {
							busi_fee = (String) jbt.get("busi_fee");
						}
						String orderDate = "";
						if (keyListstr.contains("order_time")) {
							String order_time = (String) jbt.get("order_time");
							orderDate = getDate(order_time);
						}
						String validDate = "";
						if (keyListstr.contains("valid_date")) {
							String valid_date = (String) jbt.get("valid_date");
							validDate = getDate(valid_date);
						}
						String expireDate = "";
						if (keyListstr.contains("expire_date")) {
							String expire_date = (String) jbt.get("expire_date");
							expireDate = getDate(expire_date);
						}
						String fee_type = "";
						if (keyListstr.contains("fee_type")) {
							fee_type = jbt.getString("fee_type");
						}
						if (sr.equals("01")) {
							bq.setBusi_type("套餐");
						}
						if (sr.equals("02")) {
							bq.setBusi_type("增值业务");
						}
						if (sr.equals("03")) {
							bq.setBusi_type("服务功能");
						}
						if (sr.equals("04")) {
							bq.setBusi_type("其它");
						}
						bq.setBusi_name(busi_name);
						bq.setBusi_fee("-" + busi_fee);
						bq.setOrder_time(orderDate);
						bq.setValid_date(validDate);
						bq.setExpire_date(expireDate);
						bq.setFee_type(fee_type);
						businessQuery4.add(bq);
					}
				} else {
					bq = new BusinessQuery();
					JSONObject shuju = (JSONObject) jsonObject1
							.get("busi_info");
					String buness_type = (String) shuju.get("buness_type");
					String s = (String) shuju.get("buness_code"); // 业务功能码
					String busi_name = (String) shuju.get("busi_name"); // 业务名称
					Iterator it = shuju.keys();
					List<String> keyListstr = new ArrayList<String>();
					while (it.hasNext()) {
						String result = it.next().toString();
						keyListstr.add(result);
					}
					String busi_fee = "";
					if (keyListstr.contains("busi_fee")) {
						busi_fee = (String) shuju.get("busi_fee");
					}
					String orderDate = "";
					if (keyListstr.contains("order_time")) {
						String order_time = (String) shuju.get("order_time");
						orderDate = getDate(order_time);
					}
					String validDate = "";
					if (keyListstr.contains("valid_date")) {
						String valid_date = (String) shuju.get("valid_date");
						validDate = getDate(valid_date);
					}
					String expireDate = "";
					if (keyListstr.contains("expire_date")) {
						String expire_date = (String) shuju.get("expire_date");
						expireDate = getDate(expire_date);
					}
					String fee_type = "";
					if (keyListstr.contains("fee_type")) {
						fee_type = shuju.getString("fee_type");
					}
					System.out.println("buness_type" + buness_type);
					if (sr.equals("01")) {
						bq.setBusi_type("套餐");
					}
					if (sr.equals("02")) {
						bq.setBusi_type("增值业务");
					}
					if (sr.equals("03")) {
						bq.setBusi_type("服务功能");
					}
					if (sr.equals("04")) {
						bq.setBusi_type("其它");
					}
					bq.setBusi_name(busi_name);
					bq.setBusi_fee("-" + busi_fee);
					bq.setOrder_time(orderDate);
					bq.setValid_date(validDate);
					bq.setExpire_date(expireDate);
					bq.setFee_type(fee_type);
					businessQuery4.add(bq);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sr, bq and shuzi are working state for getJs; bq always points at the row being built.
	 */
	private String sr = "";
	private BusinessQuery bq = null;
	private String shuzi = "";

	/**
	 * Reformats the first eight characters as four/two/two groups joined by "/". For example,
	 * "12345678" becomes "1234/56/78". Anything after the eighth character is dropped, and an
	 * input shorter than eight characters throws StringIndexOutOfBoundsException, which ends the
	 * current getJs entry.
	 */
	public String getDate(String string) {
		String year = string.substring(0, 4);
		String month = string.substring(4, 6);
		String day = string.substring(6, 8);
		return year + "/" + month + "/" + day;
	}

}
