/*
 * Shows the current month's phone bill and the fee left, and decides which footer to show.
 * onCreate sends a user who is not logged in to the login screen and finishes. Otherwise it shows
 * the stored remaining fee, asks GetDataUtil for the bill of the current yyyyMM period, and calls
 * recommend. The bill reply comes back through onGetDataSuccess, which passes its data string to
 * parseBill. parseBill turns bill_material into BillMaterialInfo rows and binds them to the list.
 * The recommendation answer is posted to the Handler as RECOMMEND_FEE or NOT_RECOMMEND_FEE, and
 * the Handler switches which footer layout is visible.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.MyBillListAdapter;
import zz.dela.cmcc.traffic.bean.BillMaterialInfo;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * Receives GetDataUtil results through OnGetDataListener; of those callbacks, only
 * onGetDataSuccess does any work.
 */
public class DetailsPhoneActivity2 extends BaseActivity implements
		OnGetDataListener
{
	private final static String TAG = "DetailsPhoneActivity";

	private GetDataUtil getDataUtil;// 获取话费明细
	 private  TextView hfsyTv;//话费剩余
	  private ListView billsLv;//话费明细
	  private TextView billsTotalTv;//本月账单
	  private TextView tvHoldCheck;//正在核对数据
	  private LinearLayout mLinearLayout_Foot_Not_Recommend;//ListView 不是用户推荐
	  private LinearLayout mLinearLayout_Foot_Recommend;//ListView 是用户推荐
	  
	  private Button payBtn;
	  private LinearLayout mLinearLayout_TaoCan_Recommend;//套餐推荐
	  private LinearLayout mLinearLayout_Pay_Recommend;//充值推荐
	

	 // 话费剩余
		 String huafei_yue="";
		  
		 /**
		  * Handler message codes: RECOMMEND_FEE shows the recommend footer and hides the other
		  * one, and NOT_RECOMMEND_FEE does the reverse.
		  */
		 private static final int RECOMMEND_FEE = 1;
		 private static final int NOT_RECOMMEND_FEE = 2;
		 /**
		  * Built in a field initializer while the activity is constructed, so it is tied to that
		  * thread's Looper; handleMessage therefore runs there even when a response callback sends
		  * the message.
		  */
		 private Handler handler =new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case RECOMMEND_FEE:
					mLinearLayout_Foot_Not_Recommend.setVisibility(View.GONE);
					mLinearLayout_Foot_Recommend.setVisibility(View.VISIBLE);
					break;
				case NOT_RECOMMEND_FEE:
					mLinearLayout_Foot_Not_Recommend.setVisibility(View.VISIBLE);
					mLinearLayout_Foot_Recommend.setVisibility(View.GONE);
					break;
				}
			}
		};

	// 话费适配器
	private MyBillListAdapter adapter;

	/**
	 * Rows for the bill list; parseBill clears the list first and then hands it to a new adapter.
	 */
	private ArrayList<BillMaterialInfo> billMaterialInfos = new ArrayList<BillMaterialInfo>();
	/**
	 * Bill period sent with the bill request, as a four-digit year followed by a two-digit month.
	 */
	String time;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A user who is not logged in gets the login screen, and this activity finishes before any
		// view is set up.
		boolean isLogin = SharedPreferencesUtil.getIsLoginState();
		if (!isLogin)
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else
		{
			setTitle("话费详情");
			setTitleBackVisible(View.VISIBLE);
			setTitleHistoryBills(View.VISIBLE);

			setContentView(R.layout.activity_fee_details);
			getSharedPreferences(
					"trafficinfo", MODE_PRIVATE);
			getSharedPreferences("userinfo",
					MODE_PRIVATE);
			 isLogin = SharedPreferencesUtil.getIsLoginState();
			if (!isLogin)
			{
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			} else
			{
				// initView reads the remaining fee again, and that second read is the value shown.
				huafei_yue = SharedPreferencesUtil.getFeeRemain();
				initView();
				// recommend runs after initView because its handler changes the footer layouts
				// that initView looks up.
				setLister();
				recommend();
			}
		}
	}

	/** 数据显示 */
	private void initView()
	{
		// The listener is set before getBillData is called, so the bill reply reaches
		// onGetDataSuccess.
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		
		billsLv = (ListView) findViewById(R.id.billslv);
		billsTotalTv = (TextView) findViewById(R.id.tv_bills_total);
		hfsyTv=(TextView)findViewById(R.id.hfsyTv);//话费余额
		tvHoldCheck=(TextView)findViewById(R.id.tv_hold_check);
		
		mLinearLayout_Foot_Not_Recommend = (LinearLayout)findViewById(R.id.foot_not_recommend);
		mLinearLayout_Foot_Recommend = (LinearLayout)findViewById(R.id.foot_recommend);//底部   “选套餐  自由选”
		
		payBtn = (Button)findViewById(R.id.bills_pay_btn);   //“立即充”   及“充值”
		mLinearLayout_Pay_Recommend =  (LinearLayout)findViewById(R.id.LinearLayout_Pay_Recommend); //点击使用  选话费推荐
		
		mLinearLayout_TaoCan_Recommend = (LinearLayout)findViewById(R.id.LinearLayout_TaoCan_Recommend); //点击   选套餐
		
		huafei_yue = SharedPreferencesUtil.getFeeRemain();
		// The formatted fee is parsed as HTML before it is shown.
		hfsyTv.setText(Html.fromHtml(DataFormatUtil.formatFee(huafei_yue)));
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
		time = format.format(new Date());
		getDataUtil.getBillData(this, time);
	}

	/** 点击事件 */
	private void setLister()
	{
		
		// Both payBtn and the pay-recommend layout open MobilePayActivity; the package-recommend
		// layout opens FourGChooseMealBySelfActivity.
		payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailsPhoneActivity2.this,MobilePayActivity.class);
				startActivity(intent);
			}
		});
		mLinearLayout_Pay_Recommend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailsPhoneActivity2.this,MobilePayActivity.class);
				startActivity(intent);
			}
		});
		mLinearLayout_TaoCan_Recommend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailsPhoneActivity2.this,FourGChooseMealBySelfActivity.class);
				startActivity(intent);
			}
		});
		
	}

	/** 获取话费详情 */
	private void getDetailsPhoneData()
	{
		// Trims the stored phone number and sends it as the phoneNumber parameter through
		// getDataUtil.
		String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber.trim());
		getDataUtil.getDetailsPhoneData(this, params);
	}

	/**
	 * Asks /front/hn/busi!recommendFee about the trimmed mPhoneNumber. Its answer is handled in
	 * this handler's own onSuccess, which uses the same rule as the recommendFee branch of
	 * onGetDataSuccess.
	 */
	public void recommend()
	{
		 RequestParams params = new RequestParams();
			params.put("phoneNumber", mPhoneNumber.trim());
			Http.get("/front/hn/busi!recommendFee", params, new MyTextAsyncResponseHandler(this,
					null)
			{
				public void onSuccess(String content)
				{
					System.out.println(content);
					// Only msg.what is used; sendEmptyMessage passes just that code to the
					// handler.
					Message msg = Message.obtain();
					try
					{
						JSONObject result = new JSONObject(content);

						// The value of returnMessage is thrown away, but getString throws when the
						// key is missing, so such a reply ends up as NOT_RECOMMEND_FEE.
						result
								.getString("returnMessage");
						String returnCode = result
								.getString("returnCode");
						JSONObject bean = result.getJSONObject("bean");
						// The recommend footer is shown only when returnCode is "0" and
						// bean.result is "yes". Any other value gives NOT_RECOMMEND_FEE, and so
						// does any parse or missing-key error caught below.
						if (returnCode.equals("0")
								&& bean.getString("result").equals("yes"))
						{
							// 处理成功
							msg.what = RECOMMEND_FEE;
							handler.sendEmptyMessage(msg.what);
						} else
						{
							msg.what = NOT_RECOMMEND_FEE;;
							handler.sendEmptyMessage(msg.what);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
						msg.what = NOT_RECOMMEND_FEE;;
						handler.sendEmptyMessage(msg.what);
					}
				}

			});
	}
	/** 数据开始获取回调 */
	@Override
	public void onGetDataStart()
	{

	}

	/** 数据获取成功回调 */
	@Override
	public void onGetDataSuccess(String url, String content)
	{

		// The request url decides how the content is read: getBillSum is a bill, and recommendFee
		// is a recommendation answer.
		if ("/front/hn/busi!getBillSum".equals(url))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.getInt("status");
				String message = jsonObject.getString("message");
				Log.i(TAG, "status=" + status + ", message=" + message);
				// A status of 0 means the data field holds the bill. Any other status shows the
				// checking notice, hides the list and sets the total text to "00.00".
				if (status == 0)
				{
					String data = jsonObject.getString("data");
					Log.i(TAG, "data=" + data);
					parseBill(data);
				} else
				{
					tvHoldCheck.setVisibility(View.VISIBLE);
					billsLv.setVisibility(View.GONE);
					billsTotalTv.setText("00.00");
					
				}
			} catch (JSONException e)
			{
				// Malformed JSON or a missing status, message or data key only shows the checking
				// notice; the list and total are left as they were.
				e.printStackTrace();
				tvHoldCheck.setVisibility(View.VISIBLE);
			}catch(NullPointerException e)
			{
				// Null content, or a null value met while reading, also ends with only the
				// checking notice.
				tvHoldCheck.setVisibility(View.VISIBLE);
			}
			
		}else if("/front/hn/busi!recommendFee".equals(url))
		{
			// Same rule as in recommend: returnCode "0" with bean.result "yes" shows the recommend
			// footer, and anything else or any exception hides it.
			Message msg = Message.obtain();
			try
			{
				JSONObject result = new JSONObject(content);

				result
						.getString("returnMessage");
				String returnCode = result
						.getString("returnCode");
				JSONObject bean = result.getJSONObject("bean");
				if (returnCode.equals("0")
						&& bean.getString("result").equals("yes"))
				{
					// 处理成功
					msg.what = RECOMMEND_FEE;
					handler.sendEmptyMessage(msg.what);
				} else
				{
					msg.what = NOT_RECOMMEND_FEE;;
					handler.sendEmptyMessage(msg.what);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				msg.what = NOT_RECOMMEND_FEE;
				handler.sendEmptyMessage(msg.what);
			}
		}
	}
	
	/**
	 * Raw toatl_bill string kept from the last parse; it is formatted to two decimals at the end
	 * of parseBill.
	 */
	private String total;
	/**
	 * Turns bill_material into rows. It may be an array of entries or a single entry object. An
	 * entry with no third_bill_material_info key gives one row, kept only if its value is above
	 * zero. An entry that has the key gives one row for each third-level item, and each such row
	 * repeats the parent's bill_entries and value.
	 */
	private void parseBill(String data)
	{
		billMaterialInfos.clear();
		try
		{
			JSONObject jsonObject = new JSONObject(data);
			JSONObject bill_rec = jsonObject.getJSONObject("bill_rec");
			JSONObject historyBillInfo = bill_rec
					.getJSONObject("history_bill_info");
			total = historyBillInfo
					.getString("toatl_bill");
			Log.i(TAG, "total--1=" + total);

			String bill_material = historyBillInfo.getString("bill_material");
			String bill_entries=null,bill_entries_value=null;
			// The string form of bill_material picks the path: one starting with "[" is read as an
			// array, anything else as a single object.
			if (bill_material.startsWith("["))
			{
				JSONArray billMaterialArray = historyBillInfo.getJSONArray(
						"bill_material");
				for (int i = 0; i < billMaterialArray.length(); i++)
				{
					
					JSONObject materialObject = billMaterialArray
							.getJSONObject(i);
					 bill_entries = materialObject
							.getString("bill_entries");
					 bill_entries_value = materialObject
							.getString("bill_entries_value");
					// The entry's JSON text is searched for the key name. Without it, a value such
					// as "0.00" is dropped and "12.5" is kept; a value that is not a number throws
					// NumberFormatException, which the JSONException catch does not handle.
					String third_bill_material_info=billMaterialArray.getString(i);
					if (!third_bill_material_info.contains("third_bill_material_info"))
					{
						if(Double.parseDouble(bill_entries_value)>0)
						{
							BillMaterialInfo billMaterialInfo = new BillMaterialInfo();
							billMaterialInfo.setBill_entries(bill_entries);
							billMaterialInfo.setBill_entries_value(bill_entries_value);
							billMaterialInfos.add(billMaterialInfo);
						}
						
					} else
					{
						// The third-level items may also be an array or a single object, again
						// decided by a leading "[".
						if(materialObject
								.getString("third_bill_material_info").startsWith("["))
						{
							JSONArray third_bill_material_info_array = materialObject
									.getJSONArray("third_bill_material_info");
							for (int j = 0; j < third_bill_material_info_array.length(); j++)
							{
								JSONObject object = third_bill_material_info_array
										.getJSONObject(j);
								BillMaterialInfo billMaterialInfo=new BillMaterialInfo();
								billMaterialInfo.setBill_entries(bill_entries);
								billMaterialInfo.setBill_entries_value(bill_entries_value);
								billMaterialInfo.setThird_items_name(object.getString("third_items_name"));
								billMaterialInfo.setThird_items_value(object.getString("third_items_value"));
								billMaterialInfos.add(billMaterialInfo);
							}
						}else
						{
							JSONObject object = materialObject
									.getJSONObject("third_bill_material_info");
							BillMaterialInfo billMaterialInfo=new BillMaterialInfo();
							billMaterialInfo.setBill_entries(bill_entries);
							billMaterialInfo.setBill_entries_value(bill_entries_value);
							billMaterialInfo.setThird_items_name(object.getString("third_items_name"));
							billMaterialInfo.setThird_items_value(object.getString("third_items_value"));
							billMaterialInfos.add(billMaterialInfo);
						}
					
					}
				}
				// The list is made visible once the array path finishes without an exception.
				billsLv.setVisibility(View.VISIBLE);
			} else
			{
				// Single-entry path: it repeats the same rules as the array loop, for one entry.
				JSONObject materialObject = historyBillInfo.getJSONObject("bill_material");
				 bill_entries = materialObject.getString("bill_entries");
				 bill_entries_value = materialObject.getString("bill_entries_value");
				if (historyBillInfo.getString("bill_material").contains("third_bill_material_info"))
				{
					if(materialObject
							.getString("third_bill_material_info").startsWith("["))
					{
						JSONArray third_bill_material_info_array = materialObject
								.getJSONArray("third_bill_material_info");
						for (int j = 0; j < third_bill_material_info_array.length(); j++)
						{
							JSONObject object = third_bill_material_info_array
									.getJSONObject(j);
							BillMaterialInfo billMaterialInfo=new BillMaterialInfo();
							billMaterialInfo.setBill_entries(bill_entries);
							billMaterialInfo.setBill_entries_value(bill_entries_value);
							billMaterialInfo.setThird_items_name(object.getString("third_items_name"));
							billMaterialInfo.setThird_items_value(object.getString("third_items_value"));
							billMaterialInfos.add(billMaterialInfo);
						}
						billsLv.setVisibility(View.VISIBLE);
					}else
					{
						JSONObject object = materialObject
								.getJSONObject("third_bill_material_info");
						BillMaterialInfo billMaterialInfo=new BillMaterialInfo();
						billMaterialInfo.setBill_entries(bill_entries);
						billMaterialInfo.setBill_entries_value(bill_entries_value);
						billMaterialInfo.setThird_items_name(object.getString("third_items_name"));
						billMaterialInfo.setThird_items_value(object.getString("third_items_value"));
						billMaterialInfos.add(billMaterialInfo);
					}
					billsLv.setVisibility(View.VISIBLE);
					// "00.00" is a placeholder here; the formatted total set after the try block
					// replaces it when parsing gets that far.
					billsTotalTv.setText("00.00");
				}else
				{
					if(Double.parseDouble(bill_entries_value)>0)
					{
						BillMaterialInfo billMaterialInfo=new BillMaterialInfo();
						billMaterialInfo.setBill_entries(bill_entries);
						billMaterialInfo.setBill_entries_value(bill_entries_value);
						billMaterialInfos.add(billMaterialInfo);
					}
					
				}
			}

		} catch (JSONException e)
		{
			// On a JSON error the checking notice is shown, but execution goes on to format total
			// and bind whatever rows were collected before the error.
			e.printStackTrace();
			tvHoldCheck.setVisibility(View.VISIBLE);
		}
		Log.i("billMaterialInfos", billMaterialInfos.toString());
		
		// "0.00" keeps exactly two decimals, so a total of "58.3" is shown as "58.30元" and "120"
		// as "120.00元".
		DecimalFormat df=new DecimalFormat("0.00");
		// 将数据设置到本月账单的TextView中
		Log.i(TAG, "total=" + df.format(Float.parseFloat(total)) + "元");
		billsTotalTv.setText(df.format(Float.parseFloat(total)) + "元");

		// 实例化布局适配器
		adapter = new MyBillListAdapter(this, billMaterialInfos);
		// 将适配器设置到ListView的Adapter中，填充数据
		billsLv.setAdapter(adapter);
	}

	/** 数据获取失败回调 */
	@Override
	public void onGetDataFailure()
	{

	}

	/** 数据获取完成回调 */
	@Override
	public void onGetDataFinish()
	{

	}

	/**
	 * UEProbAgent.onResume and onPause are called here to match the activity's resume and pause.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		UEProbAgent.onPause(this);
	};
}
