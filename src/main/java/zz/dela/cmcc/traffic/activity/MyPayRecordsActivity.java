/*
 * Shows the logged-in user's payment records. onCreate sends a logged-out user to LoginActivity
 * and finishes; otherwise it binds the views, stores today's date and year, and asks GetDataUtil
 * for the records, with this activity registered as the listener. The reply arrives in
 * onGetDataSuccess, which checks the request path and status before parseRecords turns
 * "pay_rec_rsp" into PayRecordsInfo items in a list that the adapter shows. A failure along that
 * path hides the content layout and shows the empty layout instead.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cmcc.ueprob.agent.UEProbAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.MyPayRecordsListAdapter;
import zz.dela.cmcc.traffic.bean.PayRecordsInfo;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 我的缴费记录界面
 */
public class MyPayRecordsActivity extends BaseActivity implements OnGetDataListener{
	
	/**
	 * Rebuilt from payRecordsInfos each time parseRecords reaches its end.
	 */
	private MyPayRecordsListAdapter adapter;
	/**
	 * Created in initView with this activity as its listener, so initView must run before
	 * getPayRecord.
	 */
	private GetDataUtil getDateUtil;

	private ListView myPayRecord_List = null;
	private Button button;
	/**
	 * Set in initView to today's date as yyyyMMdd, and sent together with year when the records
	 * are requested.
	 */
	String time = "";
	String year = "";
	private LinearLayout linearLayoutContent,linearLayoutEmpty,linearLayoutMonthEmpty;
	
	/**
	 * Cleared at the start of each parse and handed to the adapter, so it holds only the latest
	 * response.
	 */
	private ArrayList<PayRecordsInfo> payRecordsInfos = new ArrayList<PayRecordsInfo>();
	String s = "{\n" + 
			"    \"status\": 0,\n" + 
			"    \"message\": \"成功\",\n" + 
			"    \"data\": {\n" + 
			"        \"opr_time\": \"\",\n" + 
			"        \"pay_rec_rsp\": [\n" + 
			"            {\n" + 
			"                \"pay_date\": \"YYYYMMDDhhmmss\",\n" + 
			"                \"amount\": \"100\",\n" + 
			"                \"channel_id\": 1,\n" + 
			"                \"pay_type\": \"交费方式\",\n" + 
			"                \"pay_type_name\": \"交费方式名称\"\n" + 
			"            },\n" +
			"            {\n" + 
			"                \"pay_date\": \"YYYYMMDDhhmmss\",\n" + 
			"                \"amount\": \"200\",\n" + 
			"                \"channel_id\": 1,\n" + 
			"                \"pay_type\": \"交费方式\",\n" + 
			"                \"pay_type_name\": \"交费方式名称\"\n" + 
			"            }\n" + 
			"        ],\n" + 
			"        \"trans_ido\": \"对账流水\"\n" + 
			"    }\n" + 
			"}";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Login is checked before any layout is set, so a logged-out user never reaches initView
		// or the request.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(MyPayRecordsActivity.this,LoginActivity.class));
			this.finish();
		}else {
			setTitle("缴费记录");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_pay_record);
			initView();
			setListener();
			
			// An exception from starting the request is only printed, and neither layout is
			// switched.
			try {
				getPayRecord(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		getDateUtil = new GetDataUtil(this);
		getDateUtil.setOnGetDataListener(this);
		
		myPayRecord_List = (ListView)findViewById(R.id.my_pay_record_lv);
		// Both values come from the device clock once, when the screen is created.
		time = new SimpleDateFormat("yyyyMMdd").format(new Date());
		year = new SimpleDateFormat("yyyy").format(new Date());
		linearLayoutContent = (LinearLayout)findViewById(R.id.linearLayout2);
		linearLayoutEmpty = (LinearLayout)findViewById(R.id.linearLayout3);
		linearLayoutMonthEmpty = (LinearLayout)findViewById(R.id.linearLayout4);
		button = (Button)findViewById(R.id.bills_pay_btn);
	}

	private void setListener() {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPayRecordsActivity.this, MobilePayActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void onGetDataStart() {
	}

	@Override
	public void onGetDataSuccess(String url,final String content) {
		// Only responses for the pay-record path are handled; a call with any other url changes
		// nothing.
		if ("/front/hn/busi!getPayRecord".equals(url)) {
			Log.i("content___", content);
			try {
				
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.getInt("status");
				jsonObject.getString("message");
				// Status 0 means success; any other value shows the empty layout without reading
				// "data".
				if (status == 0) {
					// "data" is taken as text and parsed again as an object in parseRecords.
					String dataString = jsonObject.getString("data");
					parseRecords(dataString);
				} else {
					linearLayoutContent.setVisibility(View.GONE);
					linearLayoutEmpty.setVisibility(View.VISIBLE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				linearLayoutContent.setVisibility(View.GONE);
				linearLayoutEmpty.setVisibility(View.VISIBLE);
			} catch (NullPointerException e1) {
				linearLayoutContent.setVisibility(View.GONE);
				linearLayoutEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onGetDataFailure() {
		
	}

	@Override
	public void onGetDataFinish() {
	}
	
	private void getPayRecord(String time) throws Exception{
		getDateUtil.getJiaoFeiJiLuData(year , time);
	}
	
	
	/**
	 * 缴费记录解析函数
	 * @param json
	 */
	private void parseRecords(String json) {
		// Old records are dropped first, so a repeated response does not append duplicates.
		payRecordsInfos.clear();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String payRecs = jsonObject.getString("pay_rec_rsp");
			// "pay_rec_rsp" may come as an array of records or as one bare object, and the first
			// character of its text picks the branch; anything else, such as an empty string,
			// shows the empty layout and returns before an adapter is set.
			if (payRecs.startsWith("[")) {
				JSONArray jsonarry = jsonObject.getJSONArray("pay_rec_rsp");
				for (int i = 0; i < jsonarry.length(); i++) {
					JSONObject details = jsonarry.getJSONObject(i);
					PayRecordsInfo info = new PayRecordsInfo();
					// The same "pay_date" text fills both the date and the time field of the
					// record.
					info.setPayDate(details.getString("pay_date"));
					// "pay_type" must read as an int; a non-numeric value throws JSONException,
					// which the catch below turns into the empty layout.
					info.setPayName(getType(details.getInt("pay_type")));
					info.setPayValue(details.getString("amount"));
					info.setPayTime(details.getString("pay_date"));
					payRecordsInfos.add(info);
				}
				linearLayoutContent.setVisibility(View.VISIBLE);
				linearLayoutEmpty.setVisibility(View.GONE);
			} else if (payRecs.startsWith("{")) {
				JSONObject details = jsonObject.getJSONObject("pay_rec_rsp");
				PayRecordsInfo info = new PayRecordsInfo();
				info.setPayDate(details.getString("pay_date"));
				info.setPayName(getType(details.getInt("pay_type")));
				info.setPayValue(details.getString("amount"));
				info.setPayTime(details.getString("pay_date"));
				payRecordsInfos.add(info);
				linearLayoutContent.setVisibility(View.VISIBLE);
				linearLayoutEmpty.setVisibility(View.GONE);
			} else {
				linearLayoutContent.setVisibility(View.GONE);
				linearLayoutEmpty.setVisibility(View.VISIBLE);
				return;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			linearLayoutContent.setVisibility(View.GONE);
			linearLayoutEmpty.setVisibility(View.VISIBLE);
		}
		adapter = new MyPayRecordsListAdapter(this, payRecordsInfos);
		myPayRecord_List.setAdapter(adapter);
		
	}

	/**
	 * 根据缴费类型标识获取缴费方式
	 * @param payType 缴费方式标识
	 * @return 缴费方式
	 */
	private String getType(int payType){
		// Maps the numeric pay type to its display name by plain comparison: 3 gives "银行托收" and 6
		// the third-party payment text, while any value outside 1 to 12 leaves the empty string.
		String type = "";
		if (payType == 1) {
			type = "现金交费";
		} else if (payType == 2) {
			type = "充值卡充值";
		} else if (payType == 3) {
			type = "银行托收";
		} else if (payType == 4) {
			type = "营销活动预存受理";
		} else if (payType == 5) {
			type = "积分换话费业务受理";
		} else if (payType == 6) {
			type = "第三方支付（手机支付、联动优势等）";
		} else if (payType == 7) {
			type = "手机钱包";
		} else if (payType == 8) {
			type = "空中充值";
		} else if (payType == 9) {
			type = "代理商渠道办理";
		} else if (payType == 10) {
			type = "批量冲销";
		} else if (payType == 11) {
			type = "调账";
		} else if (payType == 12) {
			type = "其他（可由各省输入）";
		}
		return type;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The UEProbAgent calls here and in onPause report each resume and pause of this screen.
		UEProbAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
	
	
	
}
