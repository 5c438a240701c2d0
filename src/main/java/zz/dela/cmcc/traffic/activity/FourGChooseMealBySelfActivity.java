/*
 * Shows a self-assembled 4G plan screen. After a login check, it requests the plan catalogue and
 * splits the returned beans into voice, data, SMS and MMS lists by TYPE, each bound to its own
 * grid adapter. Item clicks store a selected position per category, update that category's summary
 * row and recompute the price in sum through setTotal. Voice and data picks can be changed but not
 * cleared, while SMS and MMS toggle off on a second tap. The confirm dialog sends the SMS and MMS
 * add-on codes directly and opens an SMS composer for the voice and data codes, and anchor offsets
 * measured before drawing let summary rows scroll the page to each category.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.Adapter4GZiXuanGridView;
import zz.dela.cmcc.traffic.bean.FourGChooseMealBySelfModel;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.ui.GridViewForScroll;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SMSVerificationUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * Acts as its own grid, click, data and SMS-verification listener, so every callback registered in
 * init comes back to this instance.
 */
public class FourGChooseMealBySelfActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, OnGetDataListener,
		SMSVerificationUtil.OnSMSVerificationListener {
	/**
	 * Issues the catalogue request and the handling request; replies arrive in onGetDataSuccess
	 * with the request path as the tag.
	 */
	private GetDataUtil getDataUtil;
	private GridViewForScroll mGridView_VoiceCalls, mGridView_InternetTraffic,
			mGridView_SMS, mGridView_MMS;
	private Button mButton;
	private TextView mTextView_VoiceCalls_OutPackage,
			mTextView_InternetTraffic_OutPackage, mTextView_Total, mTextView_SMS_OutPackage, mTextView_MMS_OutPackage;
	private Adapter4GZiXuanGridView mAdapter_VoiceCalls,
			mAdapter_InternetTraffic, mAdapter_SMS, mAdapter_MMS;
	/**
	 * Filled only by parseData and null until the first catalogue reply is parsed; the selected
	 * positions below are indices into these lists.
	 */
	private List<FourGChooseMealBySelfModel> mList_VoiceCalls, mList_InternetTraffic,
			mList_SMS, mList_MMS;
	private SMSVerificationUtil mSMSVerificationUtil;
	private Dialog mDialog_BanLi;

	/**
	 * Total monthly price in whole yuan, rewritten by setTotal and quoted in the confirm dialog's
	 * message.
	 */
	private int sum = 0;
	/**
	 * -1 means nothing chosen in that category; setTotal and the confirm action check for >= 0
	 * before indexing a list.
	 */
	private int mSelected_Position_VoiceCalls = -1, mSelected_Position_InternetTraffic = -1,
			mSelected_Position_SMS = -1, mSelected_Position_MMS = -1;
	
	/**
	 * Per category there is an add icon shown while nothing is picked, a summary row (ll_*) with
	 * description and price, and an anchor used as a scroll target; onItemClick ties swll to data
	 * traffic, yyth to voice, dx to SMS and cx to MMS.
	 */
	private ImageView iv_swll_add;
	private ImageView iv_yyth_add;
	private ImageView iv_dx_add;
	private ImageView iv_cx_add;
	private LinearLayout ll_swll;
	private LinearLayout ll_yyth;
	private LinearLayout ll_dx;
	private LinearLayout ll_cx;
	private TextView tv_swll_desc;
	private TextView tv_swll_money;
	private TextView tv_yyth_desc;
	private TextView tv_yyth_money;
	private TextView tv_dx_desc;
	private TextView tv_dx_money;
	private TextView tv_cx_desc;
	private TextView tv_cx_money;
	private LinearLayout ll_swll_anchor;
	private LinearLayout ll_yyth_anchor;
	private LinearLayout ll_dx_anchor;
	private LinearLayout ll_cx_anchor;
	
	/**
	 * Anchor offsets in the order data, voice, SMS, MMS; they stay 0 until the pre-draw listener
	 * fills them, so an earlier tap scrolls to the top.
	 */
	private int[] pointYs;
	private ScrollView scrollView;
	/**
	 * Lets the pre-draw listener record the anchor offsets only once; later passes leave pointYs
	 * untouched.
	 */
	private boolean hasMeasure = false;
	/**
	 * Set on the first data pick and never reset; together with yythBtnIsChecked it decides when
	 * the confirm button is enabled.
	 */
	private boolean swllBtnIsChecked = false;//上网流量按钮
	private boolean yythBtnIsChecked = false;//语音通话按钮


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a logged-in state the screen hands off to login and finishes without inflating a
		// layout, so init and getData never run.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(FourGChooseMealBySelfActivity.this,
					LoginActivity.class));
			finish();
		} else {
			setTitle("4G自选套餐");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_fourg_choose_byself3);
			// pointYs must exist before any click or pre-draw callback reads it.
			pointYs = new int[4];
			// init must come first because the reply handling in onGetDataSuccess writes into the
			// adapters and views it creates.
			init();
			getData();
		}
	}

	private void init() {
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		// The verification helper is bound to the current phone number; its success callback
		// triggers the handling request in onSMSVerificationSuccess.
		mSMSVerificationUtil = new SMSVerificationUtil(this, mPhoneNumber);
		mSMSVerificationUtil.setOnSMSVerificationListener(this);

		mGridView_VoiceCalls = (GridViewForScroll) findViewById(R.id.ActivityFourGChooseBySelf_GridView_VoiceCalls);
		mTextView_VoiceCalls_OutPackage = (TextView) findViewById(R.id.ActivityFourGChooseBySelf_TextView_VoiceCalls_OutsidePackage);
		mGridView_InternetTraffic = (GridViewForScroll) findViewById(R.id.ActivityFourGChooseBySelf_GridView_InternetTraffic);
		mTextView_InternetTraffic_OutPackage = (TextView) findViewById(R.id.ActivityFourGChooseBySelf_TextView_InternetTraffic_OutsidePackage);
		mGridView_SMS = (GridViewForScroll) findViewById(R.id.ActivityFourGChooseBySelf_GridView_SMS);
		mGridView_MMS = (GridViewForScroll) findViewById(R.id.ActivityFourGChooseBySelf_GridView_MMS);
		mTextView_SMS_OutPackage = (TextView) findViewById(R.id.ActivityFourGChooseBySelf_TextView_SMS_OutsidePackage);
		mTextView_MMS_OutPackage = (TextView) findViewById(R.id.ActivityFourGChooseBySelf_TextView_MMS_OutsidePackage);
		mTextView_Total = (TextView) findViewById(R.id.ActivityFourGChooseBySelf_TextView_Total);
		mButton = (Button) findViewById(R.id.ActivityFourGChooseBySelf_Button);
		
		iv_swll_add = (ImageView) findViewById(R.id.iv_swll_add);
		iv_yyth_add = (ImageView) findViewById(R.id.iv_yyth_add);
		iv_dx_add = (ImageView) findViewById(R.id.iv_dx_add);
		iv_cx_add = (ImageView) findViewById(R.id.iv_cx_add);
		ll_swll = (LinearLayout) findViewById(R.id.ll_swll);
		ll_yyth = (LinearLayout) findViewById(R.id.ll_yyth);
		ll_dx = (LinearLayout) findViewById(R.id.ll_dx);
		ll_cx = (LinearLayout) findViewById(R.id.ll_cx);
		tv_swll_desc = (TextView) findViewById(R.id.tv_swll_desc);
		tv_swll_money = (TextView) findViewById(R.id.tv_swll_money);
		tv_yyth_desc = (TextView) findViewById(R.id.tv_yyth_desc);
		tv_yyth_money = (TextView) findViewById(R.id.tv_yyth_money);
		tv_dx_desc = (TextView) findViewById(R.id.tv_dx_desc);
		tv_dx_money = (TextView) findViewById(R.id.tv_dx_money);
		tv_cx_desc = (TextView) findViewById(R.id.tv_cx_desc);
		tv_cx_money = (TextView) findViewById(R.id.tv_cx_money);
		ll_swll_anchor = (LinearLayout) findViewById(R.id.ll_swll_anchor);
		ll_yyth_anchor = (LinearLayout) findViewById(R.id.ll_yyth_anchor);
		ll_dx_anchor = (LinearLayout) findViewById(R.id.ll_dx_anchor);
		ll_cx_anchor = (LinearLayout) findViewById(R.id.ll_cx_anchor);
		scrollView = (ScrollView) findViewById(R.id.zxtc_scrollView);

		// Each grid gets its own adapter instance, so the highlighted item is tracked separately
		// per category.
		mAdapter_VoiceCalls = new Adapter4GZiXuanGridView(
				FourGChooseMealBySelfActivity.this, 1);
		mGridView_VoiceCalls.setAdapter(mAdapter_VoiceCalls);
		mAdapter_InternetTraffic = new Adapter4GZiXuanGridView(
				FourGChooseMealBySelfActivity.this, 2);
		mGridView_InternetTraffic.setAdapter(mAdapter_InternetTraffic);
		mAdapter_SMS = new Adapter4GZiXuanGridView(
				FourGChooseMealBySelfActivity.this, 3);
		mGridView_SMS.setAdapter(mAdapter_SMS);
		mAdapter_MMS = new Adapter4GZiXuanGridView(FourGChooseMealBySelfActivity.this, 4);
		mGridView_MMS.setAdapter(mAdapter_MMS);

		// All four grids share one listener; onItemClick tells them apart by comparing view ids.
		mGridView_VoiceCalls.setOnItemClickListener(this);
		mGridView_InternetTraffic.setOnItemClickListener(this);
		mGridView_SMS.setOnItemClickListener(this);
		mGridView_MMS.setOnItemClickListener(this);
		mButton.setOnClickListener(this);
		
		// A category's add icon and its summary row both scroll to that category's anchor.
		iv_swll_add.setOnClickListener(this);
		iv_yyth_add.setOnClickListener(this);
		iv_dx_add.setOnClickListener(this);
		iv_cx_add.setOnClickListener(this);
		ll_swll.setOnClickListener(this);
		ll_yyth.setOnClickListener(this);
		ll_dx.setOnClickListener(this);
		ll_cx.setOnClickListener(this);
	}

	/**
	 * Picks the branch by the tapped grid's id. Each branch updates the adapter highlight, the
	 * stored position and the summary row, and then setTotal reprices all four categories.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mGridView_VoiceCalls.getId() == parent.getId()) {
			yythBtnIsChecked = true;
			// The button becomes active only after both voice and data have been picked, in either
			// order; nothing here disables it again.
			if(yythBtnIsChecked && swllBtnIsChecked){
				mButton.setBackgroundResource(R.drawable.taocanbanli_btn);
				mButton.setEnabled(true);
			}
			mAdapter_VoiceCalls.setSelection(position);
			mSelected_Position_VoiceCalls = position;//选中后赋值给它
			ll_yyth.setVisibility(View.VISIBLE);
			// The position is read against mList_VoiceCalls, the same list that parseData gave
			// this grid's adapter.
			FourGChooseMealBySelfModel beanModel = mList_VoiceCalls.get(position);
			iv_yyth_add.setVisibility(View.GONE);
			// MINUTES already carries the unit suffix added in parseData, so a voice MINUTES of 50
			// shows as 50分.
			tv_yyth_desc.setText(beanModel.getMINUTES());
			tv_yyth_money.setText(beanModel.getMONEY()+"元");
		} else if (mGridView_InternetTraffic.getId() == parent.getId()) {
			swllBtnIsChecked = true;
			if(yythBtnIsChecked && swllBtnIsChecked){
				mButton.setBackgroundResource(R.drawable.taocanbanli_btn);
				mButton.setEnabled(true);
			}
			mAdapter_InternetTraffic.setSelection(position);
			mSelected_Position_InternetTraffic = position;//选中后赋值给它
			ll_swll.setVisibility(View.VISIBLE);
			FourGChooseMealBySelfModel beanModel = mList_InternetTraffic.get(position);
			iv_swll_add.setVisibility(View.GONE);
			tv_swll_desc.setText(beanModel.getMINUTES());
			tv_swll_money.setText(beanModel.getMONEY()+"元");
		} else if (mGridView_SMS.getId() == parent.getId()) {
			// Clearing stores -1, so setTotal counts SMS as 0. For example, voice 28 + data 30 +
			// SMS 10 = 68 drops back to 58.
			if (mSelected_Position_SMS == position) {//重复点击,执行取消选择功能
				mAdapter_SMS.setSelection(-1);//取消选中
				mSelected_Position_SMS = -1;//标调位置设为-1
				iv_dx_add.setVisibility(View.VISIBLE);
				ll_dx.setVisibility(View.GONE);
			} else {
				mAdapter_SMS.setSelection(position);//选择当前项
				mSelected_Position_SMS = position;//选中后赋值给它
				ll_dx.setVisibility(View.VISIBLE);
				FourGChooseMealBySelfModel beanModel = mList_SMS.get(position);
				iv_dx_add.setVisibility(View.GONE);
				tv_dx_desc.setText(beanModel.getMINUTES());
				tv_dx_money.setText(beanModel.getMONEY()+"元");
			}
		} else if (mGridView_MMS.getId() == parent.getId()) {
			// MMS uses the same toggle as SMS, so an add-on can be removed as well as swapped.
			if (mSelected_Position_MMS == position) {//重复点击,执行取消选择功能
				mAdapter_MMS.setSelection(-1);
				mSelected_Position_MMS = -1;
				iv_cx_add.setVisibility(View.VISIBLE);
				ll_cx.setVisibility(View.GONE);
			} else {
				mAdapter_MMS.setSelection(position);
				mSelected_Position_MMS = position;
				ll_cx.setVisibility(View.VISIBLE);
				FourGChooseMealBySelfModel beanModel = mList_MMS.get(position);
				iv_cx_add.setVisibility(View.GONE);
				tv_cx_desc.setText(beanModel.getMINUTES());
				tv_cx_money.setText(beanModel.getMONEY()+"元");
			}
		}
		// Runs after every branch, deselection included, so the total label matches the current
		// positions.
		setTotal();
	}

	@Override
	public void onClick(View v) {
		// The dialog quotes sum from the last setTotal run; voice 28 plus data 30 reads as a 58元
		// plan.
		if (mButton.getId() == v.getId()) {
			DialogUtil.getConfirmDialog2(FourGChooseMealBySelfActivity.this, "温馨提示", null, null, 
					"您选择办理4G自选" + sum + "元套餐，我们将以发送免费短信的形式为您办理", 
					"以后再说", "确认办理", null, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Nothing happens unless both voice and traffic are chosen. SMS and
							// MMS add-on codes are sent directly without further user action. The
							// composer opened below carries the voice and data items' SMS_CODEs,
							// and the user sends it.
							if (mSelected_Position_VoiceCalls >= 0 && mSelected_Position_InternetTraffic >= 0) {
								// The voice code comes first, then the data code, separated by one
								// space, so codes A and B give the body "A B".
								StringBuffer sb = new StringBuffer();
								sb.append(mList_VoiceCalls.get(mSelected_Position_VoiceCalls).getSMS_CODE());
								sb.append(" ").append(mList_InternetTraffic.get(mSelected_Position_InternetTraffic).getSMS_CODE());
								// Each selected add-on code goes out as its own message to 10086
								// before the composer is opened.
								if (mSelected_Position_SMS >= 0) {
									// 【快速发送短信】
									// 直接调用短信接口发短信
									SmsManager smsManager = SmsManager.getDefault();
									PendingIntent sentIntent = PendingIntent.getBroadcast(FourGChooseMealBySelfActivity.this, 0, new Intent(), 0);
									smsManager.sendTextMessage("10086", null, mList_SMS.get(mSelected_Position_SMS).getSMS_CODE(), sentIntent, null);
									
								}
								if (mSelected_Position_MMS >= 0) {
									// 【快速发送短信】
									// 直接调用短信接口发短信
									SmsManager smsManager = SmsManager.getDefault();
									PendingIntent sentIntent = PendingIntent.getBroadcast(FourGChooseMealBySelfActivity.this, 0, new Intent(), 0);
									smsManager.sendTextMessage("10086", null, mList_MMS.get(mSelected_Position_MMS).getSMS_CODE(), sentIntent, null);
									
								}
								
								// ACTION_SENDTO with an smsto: URI targets a messaging app, and
								// the sms_body extra prefills it with the text built in sb.
								Intent intent = new Intent();
								Uri uri = Uri.parse("smsto:10086");
								intent = new Intent(Intent.ACTION_SENDTO, uri);
								intent.putExtra("sms_body", sb.toString());// 短信的内容
								startActivity(intent);						
							}
						}
					}).show();
		} else if (v.getId() == R.id.iv_swll_add || v.getId() == R.id.ll_swll){
			// The scroll targets are pointYs indices 0 data, 1 voice, 2 SMS and 3 MMS, matching
			// the order in which onPreDraw stores the anchors.
			scrollView.smoothScrollTo(0, pointYs[0]);
		} else if (v.getId() == R.id.iv_yyth_add || v.getId() == R.id.ll_yyth){
			scrollView.smoothScrollTo(0, pointYs[1]);
		} else if (v.getId() == R.id.iv_dx_add || v.getId() == R.id.ll_dx){
			scrollView.smoothScrollTo(0, pointYs[2]);
		} else if (v.getId() == R.id.iv_cx_add || v.getId() == R.id.ll_cx){
			scrollView.smoothScrollTo(0, pointYs[3]);
		}
	}

	/**
	 * Submits the handling request after code verification. Only the selected voice item's
	 * PACKAGE_CODE is passed; the data, SMS and MMS choices are not part of this call.
	 */
	@Override
	public void onSMSVerificationSuccess() {
		getDataUtil.fourGMealBanLi(FourGChooseMealBySelfActivity.this, mPhoneNumber,
				mList_VoiceCalls.get(mSelected_Position_VoiceCalls)
						.getPACKAGE_CODE(), "4G自选套餐", "01");
	}

	@Override
	public void onGetDataStart() {
	}

	/**
	 * Branches on the request path in tag. A catalogue reply feeds parseData when returnCode is 0;
	 * a plan-change reply shows a success dialog on status 0 and otherwise toasts the server's
	 * message.
	 */
	@Override
	public void onGetDataSuccess(String tag, String result) {
		if ("/front/hn/busi!getFourOptional".equals(tag)) {
			System.out.println("result=" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A returnCode other than 0 leaves the lists and grids unchanged; getInt also
				// accepts the number sent as a JSON string such as "0".
				int returnCode = jsonObject.getInt("returnCode");
				String returnMessage = jsonObject.getString("returnMessage");
				if (returnCode == 0 ) {
					// parseData gets the whole object plus the beans value as text, and uses the
					// text only to check that beans is an array.
					parseData(jsonObject, jsonObject.getString("beans"));
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("/front/hn/busi!changeFourGPlan".equals(tag)) {
			System.out.println("verifyCode success"+result);
			try {
				JSONObject object = new JSONObject(result);
				// A reply without a status field produces no dialog or toast.
				if (object.has("status")) {
					int flag = object.getInt("status");
					String message = object.getString("message");
					if(flag == 0){
						DialogUtil.showNetworkRequestsResultDialog(this, true, "办理成功", "您已成功办理4G自选套餐,套餐将于次月生效，敬请期待！", "我知道了");
					}else {
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 记录各锚点的位置，供点击后滚动定位
		ViewTreeObserver viewTreeObserver = ll_swll_anchor.getViewTreeObserver();
		// The listener is added after every success reply, whatever the tag, but hasMeasure keeps
		// only the first recorded set of offsets.
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if (!hasMeasure) {
					// getTop gives each anchor's offset within its parent; onClick uses these
					// values directly as smoothScrollTo targets.
					pointYs[0] = ll_swll_anchor.getTop();
					pointYs[1] = ll_yyth_anchor.getTop();
					pointYs[2] = ll_dx_anchor.getTop();
					pointYs[3] = ll_cx_anchor.getTop();
					hasMeasure = true;
				}
				// Returning true lets every draw pass go ahead.
				return true;
			}
		});
	}

	@Override
	public void onGetDataFailure() {
	}

	@Override
	public void onGetDataFinish() {
	}

	/**
	 * Starts the catalogue request; its reply is handled in onGetDataSuccess under the
	 * getFourOptional tag.
	 */
	private void getData() {
		getDataUtil.get4GChooseMealBySelfData(FourGChooseMealBySelfActivity.this);
	}

	/**
	 * Adds the MONEY of the chosen item in each category and counts 0 where the position is -1.
	 * For example, voice 48, data 50, no SMS and MMS 10 give 108, shown as plain digits. MONEY
	 * must be an integer string, because parseInt throws on a value such as "28.5".
	 */
	private void setTotal() {
		int money_VoiceCalls = 0, money_InternetTraffic = 0, money_SMS = 0, money_MMS = 0;
		if (mSelected_Position_VoiceCalls >= 0) {
			money_VoiceCalls = Integer.parseInt(mList_VoiceCalls.get(mSelected_Position_VoiceCalls)
					.getMONEY());
		}
		if (mSelected_Position_InternetTraffic >= 0) {
			money_InternetTraffic = Integer.parseInt(mList_InternetTraffic.get(mSelected_Position_InternetTraffic)
					.getMONEY());
		}
		if (mSelected_Position_SMS >= 0) {
			money_SMS = Integer.parseInt(mList_SMS.get(mSelected_Position_SMS)
					.getMONEY());
		}
		if (mSelected_Position_MMS >= 0) {
			money_MMS = Integer.parseInt(mList_MMS.get(mSelected_Position_MMS)
					.getMONEY());
		}
		sum = money_VoiceCalls + money_InternetTraffic + money_SMS + money_MMS;
		mTextView_Total.setText(sum + "");
	}

	/**
	 * Rebuilds all four lists from the beans array, sends each bean to a list by its TYPE and adds
	 * category-specific units and prefixes to MINUTES and PLAYFOREIGN. Beans of any other TYPE are
	 * dropped.
	 */
	private void parseData(JSONObject jsonObject, String arrayStr) {
		// The text check guards getJSONArray. If beans is not an array, parsing is skipped and the
		// lists stay as they were; on first load they stay null, and the null checks below handle
		// that.
		if (arrayStr.contains("[")) {
			try {
				mList_VoiceCalls = new ArrayList<FourGChooseMealBySelfModel>();
				mList_InternetTraffic = new ArrayList<FourGChooseMealBySelfModel>();
				mList_SMS = new ArrayList<FourGChooseMealBySelfModel>();
				mList_MMS = new ArrayList<FourGChooseMealBySelfModel>();
				JSONArray jsonArray = jsonObject.getJSONArray("beans");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Each bean must carry all six keys. A missing key throws JSONException, which
					// ends the loop and keeps the beans already added.
					String TYPE = object.getString("TYPE");
					String MONEY = object.getString("MONEY");
					String MINUTES = object.getString("MINUTES");
					String PLAYFOREIGN = object.getString("PLAYFOREIGN");
					String SMS_CODE = object.getString("SMS_CODE");
					String PACKAGE_CODE = object.getString("PACKAGE_CODE");
					FourGChooseMealBySelfModel model = new FourGChooseMealBySelfModel();
					model.setTYPE(TYPE);
					model.setMONEY(MONEY);
					model.setMINUTES(MINUTES);
					model.setSMS_CODE(SMS_CODE);
					model.setPACKAGE_CODE(PACKAGE_CODE);
					// Voice gets 分 appended and SMS and MMS get 条, while data keeps MINUTES
					// exactly as received.
					if (TYPE.equals("4G语音通话")) {
						MINUTES += "分";
						model.setMINUTES(MINUTES);
						PLAYFOREIGN = "超出后国内主叫" + PLAYFOREIGN + "，被叫免费";
						model.setPLAYFOREIGN(PLAYFOREIGN);
						mList_VoiceCalls.add(model);
					} else if (TYPE.equals("4G上网流量")) {
						PLAYFOREIGN = "超出后国内数据流量" + PLAYFOREIGN;
						model.setPLAYFOREIGN(PLAYFOREIGN);
						mList_InternetTraffic.add(model);
					} else if (TYPE.equals("4G短信")) {
						MINUTES += "条";
						model.setMINUTES(MINUTES);
						PLAYFOREIGN = "超出后短信" + PLAYFOREIGN;
						model.setPLAYFOREIGN(PLAYFOREIGN);
						mList_SMS.add(model);
					} else if (TYPE.equals("4G彩信")) {
						MINUTES += "条";
						model.setMINUTES(MINUTES);
						PLAYFOREIGN = "超出后彩信" + PLAYFOREIGN;
						model.setPLAYFOREIGN(PLAYFOREIGN);
						mList_MMS.add(model);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A grid is filled only when its list has items, and the out-of-package label shows the
		// first item's decorated PLAYFOREIGN text.
		if (mList_VoiceCalls != null && mList_VoiceCalls.size() > 0) {
			mAdapter_VoiceCalls.setList(mList_VoiceCalls);
			mTextView_VoiceCalls_OutPackage.setText(mList_VoiceCalls.get(0)
					.getPLAYFOREIGN());
		}
		if (mList_InternetTraffic != null && mList_InternetTraffic.size() > 0) {
			mAdapter_InternetTraffic.setList(mList_InternetTraffic);
			mTextView_InternetTraffic_OutPackage
					.setText(mList_InternetTraffic.get(0).getPLAYFOREIGN());
		}
		if (mList_SMS != null && mList_SMS.size() > 0) {
			mAdapter_SMS.setList(mList_SMS);
			mTextView_SMS_OutPackage.setText(mList_SMS.get(0).getPLAYFOREIGN());
		}
		if (mList_MMS != null && mList_MMS.size() > 0) {
			mAdapter_MMS.setList(mList_MMS);
			mTextView_MMS_OutPackage.setText(mList_MMS.get(0).getPLAYFOREIGN());
		}
		// Reprices against the fresh lists; with no selections the total reads 0.
		setTotal();
	}

	/**
	 * The agent is told of each resume of this screen and, in onPause, of the matching pause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
	
	
	String data = "{\"busiCode\":null,\"opId\":null,\"phone\":null,\"returnCode\":\"0\",\"returnMessage\":null,\"bean\":{},\"beans\":[{\"MINUTES\":\"50\",\"PACKAGE_CODE\":\"999911111510028001\",\"MONEY\":\"28\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY28\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"200\",\"PACKAGE_CODE\":\"999911111510048001\",\"MONEY\":\"48\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY48\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"300\",\"PACKAGE_CODE\":\"999911111510058001\",\"MONEY\":\"58\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY58\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"500\",\"PACKAGE_CODE\":\"999911111510088001\",\"MONEY\":\"88\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY88\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"1000\",\"PACKAGE_CODE\":\"999911111510168001\",\"MONEY\":\"168\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY168\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"2000\",\"PACKAGE_CODE\":\"999911111510238001\",\"MONEY\":\"238\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY238\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"3000\",\"PACKAGE_CODE\":\"999911111510328001\",\"MONEY\":\"328\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY328\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"4000\",\"PACKAGE_CODE\":\"999911111510408001\",\"MONEY\":\"408\",\"PLAYFOREIGN\":\"0.19元/分钟\",\"SMS_CODE\":\"KT4GYY408\",\"TYPE\":\"4G语音通话\"},{\"MINUTES\":\"700M\",\"PACKAGE_CODE\":\"999912121500030001\",\"MONEY\":\"30\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL30\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"700M\",\"PACKAGE_CODE\":\"999912121500040002\",\"MONEY\":\"40\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL40\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"1G\",\"PACKAGE_CODE\":\"999912121500050002\",\"MONEY\":\"50\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL50\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"2G\",\"PACKAGE_CODE\":\"999912121500070002\",\"MONEY\":\"70\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL70\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"3G\",\"PACKAGE_CODE\":\"999912121500100002\",\"MONEY\":\"100\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL100\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"4G\",\"PACKAGE_CODE\":\"999912121500130002\",\"MONEY\":\"130\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL130\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"6G\",\"PACKAGE_CODE\":\"999912121500180002\",\"MONEY\":\"180\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL180\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"11G\",\"PACKAGE_CODE\":\"999912121500280002\",\"MONEY\":\"280\",\"PLAYFOREIGN\":\"0.29元/MB,提供10元/100MB流量加油包供心选择\",\"SMS_CODE\":\"KT4GLL280\",\"MANY_TERMINALS_SHARING\":\"允许增加不超过4个共享终端，每增加一个，每月收取10元功能费\",\"TYPE\":\"4G上网流量\"},{\"MINUTES\":\"200\",\"PACKAGE_CODE\":\"999912121520010001\",\"MONEY\":\"10\",\"PLAYFOREIGN\":\"0.10元/条\",\"SMS_CODE\":\"KT4GDX10\",\"TYPE\":\"4G短信\"},{\"MINUTES\":\"400\",\"PACKAGE_CODE\":\"999912121520020001\",\"MONEY\":\"20\",\"PLAYFOREIGN\":\"0.10元/条\",\"SMS_CODE\":\"KT4GDX20\",\"TYPE\":\"4G短信\"},{\"MINUTES\":\"600\",\"PACKAGE_CODE\":\"999912121520030001\",\"MONEY\":\"30\",\"PLAYFOREIGN\":\"0.10元/条\",\"SMS_CODE\":\"KT4GDX30\",\"TYPE\":\"4G短信\"},{\"MINUTES\":\"60\",\"PACKAGE_CODE\":\"999912121530010001\",\"MONEY\":\"10\",\"PLAYFOREIGN\":\"0.30元/条\",\"SMS_CODE\":\"KT4GCX10\",\"TYPE\":\"4G彩信\"},{\"MINUTES\":\"120\",\"PACKAGE_CODE\":\"999912121530020001\",\"MONEY\":\"20\",\"PLAYFOREIGN\":\"0.30元/条\",\"SMS_CODE\":\"KT4GCX20\",\"TYPE\":\"4G彩信\"},{\"MINUTES\":\"200\",\"PACKAGE_CODE\":\"999912121530030001\",\"MONEY\":\"30\",\"PLAYFOREIGN\":\"0.30元/条\",\"SMS_CODE\":\"KT4GCX30\",\"TYPE\":\"4G彩信\"}]}";
}
