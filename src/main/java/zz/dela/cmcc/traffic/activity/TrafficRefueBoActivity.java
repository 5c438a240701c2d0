/*
 * Shows two horizontal lists of traffic packages, fills each from its own server request, and
 * opens a detail screen for the package the user taps. onCreate sends users who are not logged in
 * to LoginActivity; otherwise initView fires getTrafficData(1) and getTrafficData(2) through
 * GetDataUtil. The results arrive in onGetDataSuccess, which maps the request URL back to the list
 * flag, parses "beans" and installs a new adapter on the matching list. Tapping an enabled item
 * passes its traffic, level, bossCode and description as extras, with a type value that tells the
 * detail screen which list it came from. Province code 531 shows the promotion button and makes
 * every item in the first list tappable; code 891 renames the second list's title.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.HorizontalListViewAdapter;
import zz.dela.cmcc.traffic.adapter.HorizontalListViewAdapter2;
import zz.dela.cmcc.traffic.bean.GetFlow;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.http.ResultParseUtil;
import zz.dela.cmcc.traffic.ui.HorizontalListView;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 流量补充
 */
public class TrafficRefueBoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnGetDataListener {

	/**
	 * hListView shows the flag-1 list and hListView2 shows the flag-2 list.
	 */
	private HorizontalListView hListView, hListView2;
	private static List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	private List<GetFlow> getFlowList;
	private HorizontalListViewAdapter adapter;
	// 图片按钮
	private ImageButton Imb1, Imb2, Imb3, Imb4;

	private HorizontalListViewAdapter2 hListViewAdapter2;
	private HorizontalListViewAdapter hListViewAdapter;
	private Button tuiguang;
	/**
	 * Holds the code of the item last tapped in the first list; the second list's click handler
	 * uses a local variable instead.
	 */
	private String bossCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Users who are not logged in are redirected before any layout is set, and the rest of
		// onCreate is skipped.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
		} else {
			setTitle("流量补充");
			setTitleBackVisible(View.VISIBLE);
			setTitleColor(Color.parseColor("#0192e4"));
			setContentView(R.layout.activity_traffic_refue_bo_new);

			getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			System.out.println("provinceCode=" + mProvinceCode);
			initView();
			setListener();
			// The promotion button appears only for province code 531; for every other code,
			// including null, it is hidden.
			if (mProvinceCode != null && "531".equals(mProvinceCode)) {
				tuiguang.setVisibility(View.VISIBLE);
			} else {
				tuiguang.setVisibility(View.GONE);
			}
		}
	}

	GetDataUtil httpDataUtil;
	private View trafficRefueBoViewTitle;
	private TextView mTextView_KeXuanBaoTitle;

	private void initView() {
		httpDataUtil = new GetDataUtil(this);
		// The listener must be registered before the two getTrafficData calls below, because
		// results are delivered only through this activity's callbacks.
		httpDataUtil.setOnGetDataListener(this);

		trafficRefueBoViewTitle = LayoutInflater.from(this).inflate(
				R.layout.activity_traffic_refue_bo_title, null);

		Imb1 = (ImageButton) findViewById(R.id.left_top);
		Imb2 = (ImageButton) findViewById(R.id.right_top);
		Imb3 = (ImageButton) findViewById(R.id.left_bottom);
		Imb4 = (ImageButton) findViewById(R.id.right_bottom);
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		hListView2 = (HorizontalListView) findViewById(R.id.horizon_listview2);
		tuiguang = (Button) findViewById(R.id.LiuLiangBuChong_tuiguang);

		mTextView_KeXuanBaoTitle = ((TextView) findViewById(R.id.TextView_FlowKeXuanBao_Title));
		if (mProvinceCode != null && "891".equals(mProvinceCode)) {
			mTextView_KeXuanBaoTitle.setText("流量促销包");
		} else {
			mTextView_KeXuanBaoTitle.setText("流量可选包");
		}

		// Both requests are in flight together; since their replies may come back in either order,
		// onGetDataSuccess tells them apart by URL, not by arrival.
		getTrafficData(1);
		getTrafficData(2);

		tuiguang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(TrafficRefueBoActivity.this,
						Introduction10085Activity.class);
				startActivity(intent);
			}
		});
		/*
		 * 流量加包View的点击事件
		 */
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// An item opens when the adapter reports it enabled, or in any case for province
				// 531; otherwise a notice dialog is shown.
				if (adapter.isEnabled(position)
						|| "531".equals(mProvinceCode)) {
					// 各种条件允许，可以加包

					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) adapter
							.getItem(position);
					// Each item map must hold non-null traffic, level, bossCode and description
					// values, or toString() throws.
					String traffic = map.get("traffic").toString().trim();
					String level = map.get("level").toString().trim();
					bossCode = map.get("bossCode").toString().trim();
					String description = map.get("description").toString()
							.trim();
					Intent intent = new Intent(TrafficRefueBoActivity.this,
							TrafficRefueBoActivityDetail.class);
					intent.putExtra(TrafficRefueBoActivityDetail.Bundle_Key_Type,
							TrafficRefueBoActivityDetail.Value_Type_JiaYou);

					intent.putExtra("traffic", traffic);
					intent.putExtra("level", level);
					intent.putExtra("bossCode", bossCode);
					intent.putExtra("description", description);
					// Only the first list forwards the province code to the detail screen.
					intent.putExtra("provinceCode", mProvinceCode);
					startActivity(intent);
				} else {
					// 各种条件不允许，无法加包

					showMealTotalDialog(TrafficRefueBoActivity.this,
							"此流量加油包暂未对本省开放，敬请期待！");

				}

			}
		});
		/*
		 * 流量可选包View的点击事件
		 */
		hListView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) {
						// The second list has no province override: only the adapter's enabled
						// state decides whether an item opens.
						if (hListViewAdapter2.isEnabled(position)) {
							// 各种条件允许，可以加包
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) hListViewAdapter2
									.getItem(position);
							String traffic = map.get("traffic").toString()
									.trim();
							String level = map.get("level").toString().trim();
							String bossCode = map.get("bossCode").toString()
									.trim();
							String description = map.get("description")
									.toString().trim();
							Intent intent = new Intent(
									TrafficRefueBoActivity.this,
									TrafficRefueBoActivityDetail.class);
							intent.putExtra(
									TrafficRefueBoActivityDetail.Bundle_Key_Type,
									TrafficRefueBoActivityDetail.Value_Type_KeXuan);

							intent.putExtra("traffic", traffic);
							intent.putExtra("level", level);
							intent.putExtra("bossCode", bossCode);
							intent.putExtra("description", description);
							startActivity(intent);
						} else {
							showMealTotalDialog(TrafficRefueBoActivity.this,
									"此流量可选包暂未对本省开放，敬请期待！");
						}
					}
				});

	}

	/**
	 * <h3>显示提示对话框</h3>
	 */
	private void showMealTotalDialog(Context context, String message2) {
		// Builds a dialog that has only the message and a single confirm button.
		DialogUtil.getConfirmDialog2(context, null, null, null, message2,
				null, "确定", null, null).show();
	}

	private void getTrafficData(int flag) {
		httpDataUtil.getTrafficData(this, flag);
	}

	@Override
	public void onGetDataStart() {
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		System.out.println("content===" + content);
		// Any URL other than the two known paths leaves flag at 0, and then no list is changed.
		int flag = 0;
		if ("/front/hn/busi!buyJybFlows".equals(url)) {
			flag = 1;
		}else if("/front/hn/busi!buyKxbFlows".equals(url)){
			flag = 2;
		}
		ArrayList<Map<String, Object>> trafficData = null;
		try {
			JSONObject dataObject = new JSONObject(content);
			// A non-zero returnCode, malformed JSON, or a missing returnMessage or beans key
			// leaves trafficData null, so the lists keep whatever they showed before.
			int returnCode = dataObject.getInt("returnCode");
			dataObject.getString("returnMessage");
			if (0 == returnCode) {
				trafficData = ResultParseUtil.parseFlowJiaYouAndKeXuanData(dataObject,dataObject.getString("beans"));
			}
		} catch (JSONException e) {
			trafficData = null;
			e.printStackTrace();
		}
		if (trafficData != null) {
			// An empty result is ignored as well, so a previously shown adapter stays in place.
			if (trafficData.size() > 0) {
				if (flag == 1) {
					adapter = new HorizontalListViewAdapter(this, trafficData, "");
					hListView.setAdapter(adapter);
					// The right-scroll button is only ever made visible here, never hidden again.
					boolean isNeedRightScroll = hListView.isNeedRightScroll();
					if (isNeedRightScroll) {
						Imb2.setVisibility(View.VISIBLE);
					}
				} else if(flag == 2){
					// 流量可选包
					hListViewAdapter2 = new HorizontalListViewAdapter2(getApplicationContext(), trafficData);
					// Only this path gives the second adapter the province code.
					hListViewAdapter2.setProvinceCode(mProvinceCode);
					hListView2.setAdapter(hListViewAdapter2);
					hListView2.isNeedRightScroll();
				}
			}
		}
	}

	@Override
	public void onGetDataFailure() {
	}

	@Override
	public void onGetDataFinish() {
	}

	/*
	 * 私有方法，解析服务器返回的流量数据
	 */
	private void parseData(JSONObject dataObject, String str, int flag) {
		ArrayList<Map<String, Object>> trafficData = new ArrayList<Map<String, Object>>();
		if (str.startsWith("[")) {
			try {
				JSONArray jsonArray = dataObject.getJSONArray("beans");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String beansContent = jsonArray.getString(i);
					if (beansContent.contains("traffic")) {
						String traffic = jsonObject.getString("traffic");
						String level = jsonObject.getString("level");
						String bossCode = jsonObject.getString("bossCode");
						String state = jsonObject.getString("state");
						String description = jsonObject.getString("description");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("traffic", traffic);
						map.put("level", level);
						map.put("bossCode", bossCode);
						map.put("state", state);
						map.put("description", description);
						trafficData.add(map);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println("traffics=" + trafficData.size());
		if (flag == 1) {
			adapter = new HorizontalListViewAdapter(this, trafficData, "");
			hListView.setAdapter(adapter);
			boolean isNeedRightScroll = hListView.isNeedRightScroll();
			if (isNeedRightScroll) {
				Imb2.setVisibility(View.VISIBLE);
			}
		} else if(flag == 2){
			// 流量可选包
			hListViewAdapter2 = new HorizontalListViewAdapter2(getApplicationContext(), trafficData);
			hListView2.setAdapter(hListViewAdapter2);
			hListView2.isNeedRightScroll();
		}
	}

	/**
	 * Cuts out the amount just before the unit, then drops 含. For example, "套餐含500M流量" has M at
	 * index 6, so substring(2,7) is "含500M", which becomes "500M". If both M and G occur, the G
	 * result wins because it is checked last. If the unit sits too near the start, the
	 * out-of-range substring is caught and the input comes back unchanged; with neither unit
	 * present, the result is "".
	 */
	String getTrafficContent(String traffic) {
		String trafficFinal = "";
		try {

			if (traffic.contains("M")) {
				int i = traffic.indexOf("M");
				trafficFinal = traffic.substring(i - 4, i + 1).replace("含", "");
			}
			if (traffic.contains("G")) {
				int i = traffic.indexOf("G");
				trafficFinal = traffic.substring(i - 2, i + 1).replace("含", "");
			}
		} catch (Exception e) {
			trafficFinal = traffic;
		}
		return trafficFinal;
	}

	private void setListener() {
	}

	private List parseJson(String jsonString) {
		// getFlowList is replaced on every call, so it holds only the latest parse.
		getFlowList = new ArrayList<GetFlow>();
		List<Map<String, Object>> con = new ArrayList<Map<String, Object>>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("beans")) {
				Object obj = jsonObject.get("beans");
				// A missing, "null" or empty beans value yields an empty list instead of an error.
				if (!"null".equals(obj.toString())
						&& obj.toString().length() > 0) {
					JSONArray jArray = jsonObject.getJSONArray("beans");
					for (int i = 0; i < jArray.length(); i++) {
						GetFlow getFlow = new GetFlow();
						JSONObject jsonObject2 = jArray
								.getJSONObject(i);
						getFlow.setBossCode(jsonObject2.getString("bossCode"));
						getFlow.setTraffic(jsonObject2.getString("traffic"));
						getFlow.setLevel(jsonObject2.getString("level"));
						getFlow.setName(jsonObject2.getString("name"));
						getFlow.setCode(jsonObject2.getString("code"));
						getFlowList.add(getFlow);
						Map<String, Object> map = new HashMap<String, Object>();
						// Only traffic passes through stringFilter; the other fields are stored
						// exactly as received.
						map.put("traffic",
								stringFilter(getFlow.getTraffic()));
						map.put("level", getFlow.getLevel());
						map.put("bossCode", getFlow.getBossCode());
						map.put("name", getFlow.getName());
						con.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return con;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 全角转换为半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static String stringFilter(String str) {
		// None of these characters is a regex metacharacter, so replaceAll acts as a plain replace
		// here; for example, "【1G】！" becomes "[1G]!".
		str = str.replaceAll("【", "[")
				.replaceAll("】", "]")
				.replaceAll("！", "!")
				.replaceAll("：", ":")
				.replaceAll("、", ",")
				.replaceAll("。", ".")
				.replaceAll("（", "(")
				.replaceAll("）", ")");
		// After the replacements, 『 and 』 are deleted outright and the result is trimmed.
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	public boolean isLogin() {
		return SharedPreferencesUtil.getIsLoginState();
	}
}
