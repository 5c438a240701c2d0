/*
 * Fragment that shows remaining data, today's app usage, total data, voice and balance, and opens
 * other activities from its tiles and grid. Refreshing runs in two stages: refrushAllData posts,
 * after 500 ms, requests for plan details, points, real-time fee and the province list, then after
 * 3000 ms a status bar update and the Action_HomeFragment_Refersh broadcast. The response handlers
 * write their results through SharedPreferencesUtil and send that same broadcast, and
 * MyBroadcastReceiver answers it by calling getDateBindDate, which reads the stored values back
 * and renders them, so the preferences are the state shared between the network callbacks and the
 * views. Plan responses pass through parseMealData and saveParseMealData, which turn nested JSON
 * into byte totals and a remaining percentage. Receivers registered in onActivityCreated are
 * unregistered in onDestroy.
 */
package zz.dela.cmcc.traffic.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.AlreadyOrderBusinessActivity;
import zz.dela.cmcc.traffic.activity.DelaTrafficApplication;
import zz.dela.cmcc.traffic.activity.DetailsPhoneActivity;
import zz.dela.cmcc.traffic.activity.FeedBackActivity;
import zz.dela.cmcc.traffic.activity.FlowShareActivity;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.FlowWarnActivity;
import zz.dela.cmcc.traffic.activity.FoundFragmentActivity;
import zz.dela.cmcc.traffic.activity.IntegralToTrafficActivity;
import zz.dela.cmcc.traffic.activity.LoadWebActivity;
import zz.dela.cmcc.traffic.activity.LoginActivity;
import zz.dela.cmcc.traffic.activity.MealTransactAcitvity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.activity.RelativePeopleActivity;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.activity.TrafficSubsidiaryActivity;
import zz.dela.cmcc.traffic.activity.ZiZhuKaJiHuoAcitvity;
import zz.dela.cmcc.traffic.adapter.DownGridviewAdapter2;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.bean.PlanRemainNew;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.test.TaoCanYuLiangActivity;
import zz.dela.cmcc.traffic.ui.NoRollGridView;
import zz.dela.cmcc.traffic.ui.RefreshableView2;
import zz.dela.cmcc.traffic.ui.RoundProgressBar2;
import zz.dela.cmcc.traffic.ui.WrapSlidingDrawer;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.InterfaceHandler;
import zz.dela.cmcc.traffic.util.MyDbDaoUtil;
import zz.dela.cmcc.traffic.util.MyUtil;
import zz.dela.cmcc.traffic.util.PreferSettingManager;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
 * Acts as its own click listener for the tiles (onClick) and for the grid (onItemClick);
 * setListener attaches every tile and the grid to this instance.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Text views filled by getDateBindDate from stored values and zeroed by clearData: syllTv
	 * holds the remaining data number and danwei_tv its unit, zllTv the total, jrllTv today's
	 * usage, yysyTvL the voice remaining and hfsyTv the fee.
	 */
	private  TextView syllTv;
	private TextView zllTv,danwei_tv;
	private NoRollGridView downGridview;
	private RoundProgressBar2 roundProgressBar;
	private TextView jrllTv, hfsyTv, yysyTvL;
	/**
	 * Tappable summary areas; onClick maps each view id to the activity it opens.
	 */
	private LinearLayout llYyS, llHfS, llJrC, faxian_ll;
	/**
	 * Broadcast action that MyBroadcastReceiver takes as "timeline seen": the icon goes back to
	 * the plain drawable and the stored timeline flag is cleared.
	 */
	public static String Action_Time_Line_State="Action_Time_Line_State";
	/**
	 * Function tiles, each opening one activity from onClick; the view ids they are found by are
	 * the case labels there.
	 */
	private RelativeLayout relativeFlowShare, relativeLLTX, relativeHFCZ, relativeJFDH, relativeTCBL,
			relativeHFXQ, relativeLLMX, relativeYDYW;
	/**
	 * Single cached instance handed out by getTrafficFragment.
	 */
	private static HomeFragment fragment;
	private FrameLayout mFrameLayot_Big_Circle;
	/**
	 * Set to false in getMeal after the first pull-to-refresh that ends with a successful plan
	 * response.
	 */
	private boolean isFristIntoTraffic = true;
	/**
	 * HTML suffix appended to the fee in getRealCharge before it becomes the application's bill
	 * text; the nested small tags shrink the unit against the amount.
	 */
	private String yuan = "<font><small><small><small>元</small></small></small>";
	private String fen = "<font><small><small><small>分</small></small></small>";
	/**
	 * Action whose broadcast makes RefreshBroadCastReceiver clear the stored refresh state and
	 * rerun refrushAllData.
	 */
	private final static String ACTION_REFRESHDATA = "com.notifications.intent.action.RefreshAllData";
	/**
	 * Timeline icon; its drawable switches between the new and the plain variant as the stored
	 * timeline state changes.
	 */
	private ImageView imgTimeLine;
	/**
	 * Static, so it holds the receiver created by the most recent initView; onDestroy unregisters
	 * it through this field.
	 */
	public static MyBroadcastReceiver mReceiver;
	private RefreshableView2 mRefreshableView;
	/**
	 * Static and public, so it outlives this instance; saveParseMealData replaces it with a new
	 * list on each plan response rather than appending.
	 */
	public  static ArrayList<EveryMealInfo> everyMealInfos;
	private RefreshBroadCastReceiver refreshBroadCastReceiver;
	public static WrapSlidingDrawer INSTANCE=null;
	public ScrollView mScrollView;
	
	/**
	 * Listens only for UPDATEACTION; created and registered in initView, unregistered in onDestroy
	 * when not null.
	 */
	private UpdateNotificationBroadCastReceiver upCastReceiver;
	private final String UPDATEACTION = "zz.dela.cmcc.traffic.fragment.homefragment.updatenotificationbroadcastreceiver";

	/**
	 * Lazily creates the instance on the first call and returns that same object on every later
	 * call; nothing in this class resets the field.
	 */
	public static Fragment getTrafficFragment() {
		if (fragment == null) {
			fragment = new HomeFragment();
			return fragment;
		} else {
			return fragment;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container passed in is not used to resolve the
		// layout's root parameters.
		View view = View.inflate(getActivity(), R.layout.fragment_home_3, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The new-version check runs here only when no user is logged in; its three flags are
		// passed through unchanged.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			AppUtil.Update.checkNewVersion(getActivity(), false, true, false);
		}

		// Order matters: initView finds the views and registers the receivers, setAdapter and
		// setListener need those views, and the callbacks started by refrushAllData later
		// broadcast to the receiver registered in initView.
		initView();
		setAdapter();
		setListener();
		// 获取网络数据并更新
		refrushAllData();
		registeRefreshBroadCast();
	}

	// 初始化控件并注册广播
	private void initView() {
		// Starts at 100 with transparent text so the ring looks full before any data arrives;
		// getDateBindDate later sets the stored percentage.
		roundProgressBar = (RoundProgressBar2) getView().findViewById(R.id.my_round_progressbar);
		roundProgressBar.setProgress(100);
		roundProgressBar.setTextColor(Color.parseColor("#00000000"));
		
		mScrollView = (ScrollView) getView().findViewById(R.id.slidingdrawer_scrollView);
		imgTimeLine = (ImageView) getView().findViewById(R.id.FragmentHome_ImageView_OpenLeftMenu);
		// 根据时间线状态设置图标
		if (SharedPreferencesUtil.getTimeLineState()) {
			imgTimeLine.setBackgroundResource(R.drawable.lin_guanjiashuo_new);
		} else {
			imgTimeLine.setBackgroundResource(R.drawable.lin_guanjiashuo);
		}

		downGridview = (NoRollGridView) getView().findViewById(R.id.down_gridview);
		// Made non-focusable so the grid does not take focus inside the scroll view.
		downGridview.setFocusable(false);
		mFrameLayot_Big_Circle = (FrameLayout) getView()
				.findViewById(R.id.FragmentHome_FrameLayout_TopBigCircle);
		zllTv = (TextView) getView().findViewById(R.id.zll_tv_1);
		syllTv = (TextView) getView().findViewById(R.id.syll_tv_1);
		danwei_tv = (TextView) getView().findViewById(R.id.danwei_tv);
		jrllTv = (TextView) getView().findViewById(R.id.jrll_tv_1);
		hfsyTv = (TextView) getView().findViewById(R.id.hfsy_tv_1);
		yysyTvL = (TextView) getView().findViewById(R.id.yysy_tv_1);
		llYyS=(LinearLayout) getView().findViewById(R.id.ll_yy_y);
		llHfS=(LinearLayout) getView().findViewById(R.id.ll_hf_s);
		faxian_ll=(LinearLayout) getView().findViewById(R.id.faxian_ll);
		
		llJrC=(LinearLayout) getView().findViewById(R.id.ll_jr_c);

		relativeLLTX = (RelativeLayout) getView().findViewById(R.id.relative_liuliang_tixing);
		relativeFlowShare = (RelativeLayout) getView().findViewById(R.id.relative_liuliang_share);
		relativeHFCZ = (RelativeLayout) getView().findViewById(R.id.relative_huafei_chongzhi);
		relativeJFDH = (RelativeLayout) getView().findViewById(R.id.relative_jifen_duihuan);
		relativeTCBL = (RelativeLayout) getView().findViewById(R.id.relative_taocan_banli);
		relativeHFXQ = (RelativeLayout) getView().findViewById(R.id.relative_huagei_xiangqing);
		relativeLLMX = (RelativeLayout) getView().findViewById(R.id.relative_liuliang_mingxi);
		relativeYDYW = (RelativeLayout) getView().findViewById(R.id.relative_yiding_yewu);
		mRefreshableView = (RefreshableView2) getView().findViewById(R.id.refresh_root);
		
		// Pull-to-refresh: for a logged-out user the spinner is stopped here at once; for a
		// logged-in user getMeal's callbacks stop it when the plan response or its failure
		// arrives.
		mRefreshableView.setRefreshListener(new RefreshableView2.RefreshListener() {
			
			@Override
			public void onRefresh(RefreshableView2 view) {
				try {
					if (!SharedPreferencesUtil.getIsLoginState()) {
						// Logged-out path: prompt, open the login screen, clear the stored login
						// data, and stop the spinner, since no request will be started that could
						// end it.
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						Toast.makeText(getActivity(), "请登陆!", Toast.LENGTH_SHORT)
								.show();
						getActivity().startActivity(intent);
						AppUtil.clearLoginMessage(getActivity());
						mRefreshableView.finishRefresh();
					} else {
						refrushAllData();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// MyBroadcastReceiver handles new timeline items, timeline seen, and the refresh action;
		// connectivity changes are delivered as well but match none of its branches.
		mReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyDbDaoUtil.Action_Time_Line_New);
		intentFilter.addAction(Action_Time_Line_State);
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction(Action_HomeFragment_Refersh);
		getActivity().registerReceiver(mReceiver, intentFilter);
		
		// Separate receiver for the update-notification action; both receivers belong to the host
		// activity.
		upCastReceiver = new UpdateNotificationBroadCastReceiver();
		getActivity().registerReceiver(upCastReceiver, new IntentFilter(UPDATEACTION));
	}

	private void setAdapter() {		
		// The adapter receives the grid itself as well as the context; its item order has to match
		// the classes array in onItemClick.
		downGridview.setAdapter(new DownGridviewAdapter2(getActivity().getBaseContext(),downGridview));
	}

	private void setListener() {
		downGridview.setOnItemClickListener(this);
		relativeLLTX.setOnClickListener(this);
		relativeFlowShare.setOnClickListener(this);
		relativeHFCZ.setOnClickListener(this);
		relativeJFDH.setOnClickListener(this);
		relativeTCBL.setOnClickListener(this);
		relativeHFXQ.setOnClickListener(this);
		relativeLLMX.setOnClickListener(this);
		relativeYDYW.setOnClickListener(this);

		mFrameLayot_Big_Circle.setOnClickListener(this);
		llYyS.setOnClickListener(this);
		llHfS.setOnClickListener(this);
		faxian_ll.setOnClickListener(this);
		llJrC.setOnClickListener(this);
		
		// After each touch release the listener stores whether the scroll view is at its top.
		mScrollView.setOnTouchListener(new TouchListenerImpl());
	}

	@Override
	public void onClick(View v) {
		// Each case builds its own intent; an id with no case falls through and nothing is
		// started.
		Intent intent = null;
		switch (v.getId()) {
		// Big circle: opens the detail screen with the stored total and remaining byte counts as
		// extras, with SINGLE_TOP so an instance already on top is reused.
		case R.id.FragmentHome_FrameLayout_TopBigCircle:
			Intent intentCircle = new Intent();
			intentCircle.setClass(getActivity(), TrafficSubsidiaryActivity.class);
			intentCircle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			intentCircle.putExtra("traffic_sum_tv", SharedPreferencesUtil.getFlowTotal());
			intentCircle.putExtra("remaTv", SharedPreferencesUtil.getFlowRemain());
			startActivity(intentCircle);
			break;
		
		// The summary areas below also use SINGLE_TOP; the plain tiles further down start their
		// activities without flags.
		case R.id.ll_jr_c:
			Intent intentJR = new Intent();
			intentJR.setClass(getActivity(), SoftFragmentForActivityMyTest.class);
			intentJR.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentJR);
			break;
			
		case R.id.ll_yy_y:
			Intent intentYY = new Intent();
			intentYY.setClass(getActivity(), TaoCanYuLiangActivity.class);
			intentYY.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentYY);
			
			break;
			
		case R.id.ll_hf_s:
			Intent intentHF = new Intent();
			intentHF.setClass(getActivity(), DetailsPhoneActivity.class);
			intentHF.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHF);
			break;

		case R.id.relative_liuliang_tixing:
			intent = new Intent(getActivity(), FlowWarnActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_liuliang_share:
			Intent intent_share = new Intent(getActivity(), FlowShareActivity.class);
			startActivity(intent_share);
			break;

		// Same target as the big circle, but without the byte-count extras or the flag.
		case R.id.relative_liuliang_mingxi:
			Intent intentLLMX = new Intent(getActivity(), TrafficSubsidiaryActivity.class);
			startActivity(intentLLMX);

			break;

		case R.id.relative_yiding_yewu:
			Intent intentYDYW = new Intent(getActivity(), AlreadyOrderBusinessActivity.class);
			startActivity(intentYDYW);
			break;
		case R.id.relative_jifen_duihuan:
			Intent intentJFDH = new Intent(getActivity(), IntegralToTrafficActivity.class);
			startActivity(intentJFDH);
			break;

		case R.id.relative_taocan_banli:
			Intent intentTCBL = new Intent(getActivity(), MealTransactAcitvity.class);
			startActivity(intentTCBL);
			break;
		// Opens DetailsPhoneActivity without the SINGLE_TOP flag and type extra that grid position
		// 5 adds.
		case R.id.relative_huagei_xiangqing:
			Intent intentHFXQ = new Intent(getActivity(), DetailsPhoneActivity.class);
			startActivity(intentHFXQ);
			break;
		case R.id.relative_huafei_chongzhi:
			Intent intentHFCZ = new Intent(getActivity(), MobilePayActivity.class);
			startActivity(intentHFCZ);
			break;
		case R.id.faxian_ll:
			Intent intentFX = new Intent();
			intentFX.setClass(getActivity(), FoundFragmentActivity.class);
			intentFX.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentFX);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes this array directly, so the adapter's item order must match it
		// and it may hold at most twelve items; a larger position throws
		// ArrayIndexOutOfBoundsException.
		@SuppressWarnings("rawtypes")
		Class[] classes={FlowSupplyActivity.class
				,MobilePayActivity.class
				,MealTransactAcitvity.class
				,IntegralToTrafficActivity.class
				,TaoCanYuLiangActivity.class
				,DetailsPhoneActivity.class
				,AlreadyOrderBusinessActivity.class
				,RelativePeopleActivity.class
				,SoftFragmentForActivityMyTest.class
				,ZiZhuKaJiHuoAcitvity.class
				,LoadWebActivity.class
				,FeedBackActivity.class};
		Intent intent = new Intent(getActivity(), classes[position]);
		// Every target gets this extra, whichever class the position selects, not only
		// LoadWebActivity.
		intent.putExtra(LoadWebActivity.TYPE, LoadWebActivity.TYPE_REAL_NAME);
		// Position 5 is DetailsPhoneActivity; it alone gets SINGLE_TOP and the
		// DetailsPhoneActivity.TYPE extra with value "1".
		if (position == 5) {
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(DetailsPhoneActivity.TYPE, "1");
		}
		SharedPreferencesUtil.getProvinceCode();
		
		startActivity(intent);
	}

	/**
	 * 更新UI显示
	 */
	private void getDateBindDate() {
		// Draws only for a logged-in user; otherwise the views keep what clearData or an earlier
		// bind put there.
		if (SharedPreferencesUtil.getIsLoginState()) {
			// Byte counts written by saveParseMealData; the rate read next is the percentage it
			// derived from them.
			long flowToatal = SharedPreferencesUtil.getFlowTotal();
			long flowRemain = SharedPreferencesUtil.getFlowRemain();
			// 当前剩余流量百分比
			int flowRestRate = SharedPreferencesUtil.getFlowRestRate();
			// 当日软件使用流量
			long dayUserFlow = TrafficUtil.queryDayByte(getActivity());
			int voiceRemain = SharedPreferencesUtil.getVoiceRemain();

			String feeRemain = SharedPreferencesUtil.getFeeRemain();

			roundProgressBar.setProgress(flowRestRate);
			roundProgressBar.setTextColor(Color.parseColor("#00000000"));
			// These three status bar checks run on every bind, that is, each time the refresh
			// action is received.
			StatusBarService.showTrafficOutOfSetDialog();
			StatusBarService.showTrafficRemind();// 通知栏流量预提醒
			// 通知栏提示流量不足
			StatusBarService.showTrafficOutOfWarn();
			// When the stored pull-down option is on, sends the
			// open_to_refresh_GuardService_status broadcast on each bind.
			if (SharedPreferencesUtil.getIsOpenPullDown()) {
				getActivity().sendBroadcast(new Intent("open_to_refresh_GuardService_status"));
			}
			// The unit label and the number are formatted separately from the same byte count; the
			// number's HTML is flattened to plain text before it reaches syllTv.
			danwei_tv.setText(DataFormatUtil.getDanwei(flowRemain + ""));
			String str=(Html.fromHtml(DataFormatUtil.formatTraffic2(flowRemain + ""))).toString();
			syllTv.setText(str);
			
			jrllTv.setText(Html.fromHtml(DataFormatUtil
					.formatTraffic(dayUserFlow + "")));// 今日流量

			zllTv.setText(Html.fromHtml(TrafficUtil
					.formatTrafficInfoDataZeroBit(flowToatal)));// 总流量

			yysyTvL.setText(Html.fromHtml(DataFormatUtil
					.formatVoiceRemaining(voiceRemain + "")));// 语音剩余
			hfsyTv.setText(Html.fromHtml(DataFormatUtil.formatFee(feeRemain)));
		}
	}

	/**
	 * 刷新数据：套餐详情、积分、话费
	 */
	private void refrushAllData() {
		// The Handler binds to the looper of the calling thread, so both runnables later run on
		// that same thread.
		Handler handler = new Handler();
		// First stage, after 500 ms: fires the four server requests and updates the app usage
		// ranking; an exception from one step skips the steps after it for this run only.
		Runnable r = new Runnable() {
			public void run() {
				try {
					System.out.println("开始刷新数据了");
					// getActivity() is read when the runnable runs, not when it is posted, so a
					// fragment detached during the delay passes null on.
					getMeal(getActivity());	
					getIntegral(getActivity());
					getRealCharge(getActivity());
					getProviderCode();
					
					// 更新流量使用排名信息
					TrafficUtil.updateAppsDayFlowRank(getActivity());

					TrafficUtil.queryDayByte(getActivity());

					System.out.println("刷新所有数据成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.postDelayed(r, 500);

		// Second stage, after 3000 ms: pushes status bar data and broadcasts the refresh action,
		// so the views redraw from stored values whether or not the responses have arrived.
		Handler handler2 = new Handler();
		Runnable r2 = new Runnable() {
			public void run() {
			StatusBarService.sendStatusBarDataBroadcast(getActivity(), "", "", 0);
				
			Intent intent = new Intent(Action_HomeFragment_Refersh);
			// Sent through the application instance and skipped when that instance is null.
			if (DelaTrafficApplication.getInstance() != null) {
				DelaTrafficApplication.getInstance().sendBroadcast(intent);
			}
		}
	};
handler2.postDelayed(r2, 3000);	


}

/* 查询支持实时话费的省份编码列表，若当前省份编码在列表中，
 * 
 * 则说明本省支持实时获取话费，否则本省不支持实时获取话费
 */
   private void getProviderCode() {
	   
	   // Posts the phone number, a module id looked up by the endpoint path, and fixed device and
	   // city codes; an empty phone number or module id is left out rather than sent blank.
	   try{
		   RequestParams params = new RequestParams();
		   
		   String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
		   // Module id keyed by the same path as the request; a missing entry yields null and the
		   // parameter is then skipped.
		   String module = InterfaceHandler.moduleIdMap.get("/front/hn/busi!fixFlows");
		     
		     // 传入手机号
			   if(!TextUtils.isEmpty(phoneNumber)){
				     params.put("staPhoneNumber", phoneNumber);
			   }
			     
			    // 传入moduleId
				if(!TextUtils.isEmpty(module)){
				      params.put("moduleId",module);
				}
			    
			    // 传入deviceType
				params.put("deviceType","101");
				 
			    // 传入cityCode
				params.put("cityCode", "111");
			    
				
				RequestParams requestParams = params;
		      // The failure callback does nothing, so the stored real-time-fee flag keeps whatever
		      // value it had before.
		      Http.post("/front/hn/busi!fixFlows" , requestParams ,  new MyTextAsyncResponseHandler(getActivity(), null)
		      {
		 		@Override
				public void onSuccess(String content)
				{
		 			if(content!=null){
						  try {
							// Only the first element of beans is read; its fixFlows field is a
							// comma-separated list of province codes.
							JSONArray fixFlows = new JSONObject(content).getJSONArray("beans");
							if(fixFlows!=null && fixFlows.length()>0){
								String code = ((JSONObject)fixFlows.get(0)).getString("fixFlows");
								if(code!=null && code.length()>0){
									// Example: fixFlows "11,23,31" with stored province "23"
									// splits into three codes, the second matches and the flag
									// becomes true; with province "45" no code matches and it
									// becomes false.
									String[] code_array = code.split(",");
									String areaCode = SharedPreferencesUtil.getProvinceCode();
									// With no stored province code the flag is left unchanged;
									// matching is exact string equality, so a code with spaces
									// around it does not match.
									if (areaCode != null) {
										boolean ischeck = false;
										for (String area : code_array) {
											if (area.equals(areaCode)) {
												ischeck = true;
												break;
											}
										}
										if (ischeck) {// 是开放的
											SharedPreferencesUtil.setIsRealTimeGetFeeProvince(true);
											getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("pref_phone_provider_time", null);
										} else {// 不是开放的 
											SharedPreferencesUtil.setIsRealTimeGetFeeProvince(false); 
										} 
									}
								} 
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					  }
		 			}
					@Override
					public void onFailure(String responseBody, Throwable error) {
					}
				});
	   }catch(Exception e){
		   e.printStackTrace();
	   }
}
	
	
	/*获取实时话费 */
		private void getRealCharge(Context context) throws Exception
		{
			// Requests the current balance and month-to-date charge; a success stores both,
			// updates the application bill text, the status bar and the timeline, then broadcasts
			// the refresh action so the views redraw.
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
			requestParams.put("phoneNumber", phoneNumber);
			Http.post("/front/hn/busi!getRealFee", requestParams,new MyTextAsyncResponseHandler(getActivity(), null)
			{
				@Override
				public void onSuccess(String content)
				{
					Log.i("REAL_CHARGE", "获取实时话费网络请求 : " + content);
					try {
						JSONObject object = new JSONObject(content);
						// getInt and getString throw JSONException when status or message is
						// missing; the catch below logs it and nothing is stored.
						int status = object.getInt("status");
						String message = object.getString("message");
						if(status == 0 )//正常返回
						{
							// Path data.real_fee_qry_rsp; both fields are stored as the server's
							// strings without parsing.
							JSONObject object_data = object.getJSONObject("data");
							JSONObject objectRsp = object_data.getJSONObject("real_fee_qry_rsp");
							String cur_fee = objectRsp.getString("cur_fee");//话费余额
							SharedPreferencesUtil.setFeeRemain(cur_fee);
							String real_fee = objectRsp.getString("real_fee");//当月费用
							SharedPreferencesUtil.setFeeCurrentMonth(real_fee);
							Log.i("--余额---",cur_fee+"元");
							((DelaTrafficApplication)getActivity().getApplication()).setBill(cur_fee + yuan);
							StatusBarService.sendStatusBarDataBroadcast(getActivity(), "", "", 0);
							// Uses the context passed into getRealCharge, captured by the
							// callback, rather than getActivity().
							MyDbDaoUtil.timeLineType2(context, cur_fee);
							Intent intent = new Intent(Action_HomeFragment_Refersh);
							context.sendBroadcast(intent);
						}
						else
						{
							// Any non-zero status is acted on only when the message reports an
							// expired credential: the user is sent to login, stored login data is
							// cleared and the host activity finishes; other errors produce no
							// effect.
							if(message.contains("凭证已失效"))
							{
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								Toast.makeText(getActivity(), "请重新登陆", Toast.LENGTH_LONG).show();
								getActivity().startActivity(intent);
								AppUtil.clearLoginMessage(getActivity());
								getActivity().finish();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						
					}
				}
				
				@Override
				public void onFailure(Throwable error)
				{
					super.onFailure(error);
				}
			});
		}
		
		
		/*获取当前积分 */
		private void getIntegral(Context context)
		{
			// Same request shape and expired-credential handling as getRealCharge, against the
			// points endpoint; a success stores data.qry_info_rsp.point_value, adds a timeline
			// entry and broadcasts the refresh action.
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
			requestParams.put("phoneNumber", phoneNumber);
			Http.post("/front/hn/busi!getPoints", requestParams,new MyTextAsyncResponseHandler(getActivity(), null)
			{
					@Override
					public void onSuccess(String content)
					{
						Log.i("INTEGRAL", "获取积分网络请求 : " + content);
						try {
							JSONObject object = new JSONObject(content);
							int status = object.getInt("status");
							String message = object.getString("message");
							if(status == 0)//正常返回
							{
								JSONObject object_data = object.getJSONObject("data");
								JSONObject objectQryinfoRsp = object_data.getJSONObject("qry_info_rsp");
								String point_value = objectQryinfoRsp.getString("point_value");//余额积分
								SharedPreferencesUtil.setPoint(point_value);
								MyDbDaoUtil.timeLineType1(context, point_value);
								Intent intent = new Intent(Action_HomeFragment_Refersh);
								context.sendBroadcast(intent);
							}
							else
							{
								if(message.contains("凭证已失效"))
								{
									Toast.makeText(getActivity(), "请重新登陆", Toast.LENGTH_LONG).show();
									Intent intent = new Intent(getActivity(), LoginActivity.class);
									getActivity().startActivity(intent);
									AppUtil.clearLoginMessage(getActivity());
									getActivity().finish();
								}
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
						}
					}
					
					@Override
					public void onFailure(Throwable error)
					{
						super.onFailure(error);
					}
				});
		}
		
		
		/*获取套餐详情 */
private void getMeal(Context context) throws Exception {
			
		try
		{
			// Plan request: of the four refresh requests it is the only one that ends a
			// pull-to-refresh, on success, on server error and on network failure.
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
			requestParams.put("phoneNumber", phoneNumber);

			// The response handler is built with the passed context rather than getActivity().
			Http.post("/front/hn/busi!getPackageInfo", requestParams,new MyTextAsyncResponseHandler(context, null)
			{
				@Override
				public void onSuccess(String content)
				{
					Log.i("MEAL", "获取套餐详情网络请求 : " + content);
					try {
						JSONObject object = new JSONObject(content);
						int status = object.getInt("status");
						String msg  = object.getString("message");
						if(status == 0)//正常返回
						{
								JSONObject object_data = object.getJSONObject("data");
								// opr_time must be present: a missing field throws JSONException
								// before the plan is parsed, so nothing is saved from that
								// response.
								String opr_time=object_data.getString("opr_time");
								String sysTime=DateUtil.dateToStrLong(opr_time);
								SharedPreferencesUtil.getIsRealTimeGetFeeProvince();
								// Parsing and saving happen before the spinner stops;
								// saveParseMealData itself sends the refresh broadcast when the
								// user is logged in.
								saveParseMealData(parseMealData(object_data));
								// Spinner and toast apply only to a refresh the user started;
								// automatic refreshes finish without either.
								if(mRefreshableView!=null&&mRefreshableView.isRefreshing){
									mRefreshableView.finishRefresh();
									
									isFristIntoTraffic = false;
									Toast.makeText(context, "刷新成功！", Toast.LENGTH_SHORT).show();
								}
							
						}else //服务器返回错误提示
						{
							if(mRefreshableView!=null&&mRefreshableView.isRefreshing){
								mRefreshableView.finishRefresh();
								Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(String responseBody, Throwable error)
				{
					// A network failure stops the spinner and shows a toast only while a
					// pull-to-refresh is active.
					if(mRefreshableView!=null&&mRefreshableView.isRefreshing){
						mRefreshableView.finishRefresh();
						Toast.makeText(context, "网络异常，请稍后再试!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}
		

	/**
	 * Flattens plan_remain into one PlanRemainNew per secondary resource, keeping only resources
	 * whose resources_code is 4. Each of plan_remain, resources_info and sec_resources_info may
	 * come as an array or as a single object; getString returns the value's JSON text, so a
	 * leading '[' selects the array branch. A JSONException ends parsing and the entries gathered
	 * so far are returned.
	 */
	public List<PlanRemainNew> parseDataObject(JSONObject obj){
		List<PlanRemainNew> planList = new ArrayList<PlanRemainNew>();
		try {
			// Starts at -1 and takes each code-4 resource's is_multi_term; inside the loops, once
			// it holds 0 later values do not replace it.
			int is_multi_term = -1; 
			
			// Example: text "[{...},{...}]" walks both plans in the loop; text "{...}" goes to the
			// single-object branch further down.
			String tempPlanRemain =  obj.getString("plan_remain");
			if(tempPlanRemain.startsWith("[")){//返回一个数组
				JSONArray  planRemain = obj.getJSONArray("plan_remain");
				Log.i("plan_remain---",tempPlanRemain);
			   for(int i=0;i<planRemain.length();i++){

				String tempResourcesInfo = planRemain.getJSONObject(i).getString("resources_info");
				Log.i("tempResourcesInfo---",tempResourcesInfo.toString());
				String planName = planRemain.getJSONObject(i).getString("plan_name");
				
				if(tempResourcesInfo.startsWith("[")){//返回一个数组
					     
				    JSONArray  resourcesInfo= planRemain.getJSONObject(i).getJSONArray("resources_info");
					Log.i("resourcesInfo---",resourcesInfo.toString());
				for(int j=0; j<resourcesInfo.length(); j++){
				        
						String  tempSecResourcesInfo = resourcesInfo.getJSONObject(j).getString("sec_resources_info");
						int resourcesCode = resourcesInfo.getJSONObject(j).getInt("resources_code");
						if(resourcesCode==4){
                            if(resourcesInfo.getJSONObject(j).has("is_multi_term")){
                            	int multi =  resourcesInfo.getJSONObject(j).getInt("is_multi_term");
                            	if(is_multi_term!=0){
                            		is_multi_term = multi;
                            	}
                            }
                			
                		}
				        Log.i("tempSecResourcesInfo---",tempSecResourcesInfo.toString());
						// A resource whose code is not 4 adds nothing, whether its secondary info
						// is an array or an object.
						if(tempSecResourcesInfo.startsWith("[") && resourcesCode==4) {                        
						JSONArray  secResourcesInfo= resourcesInfo.getJSONObject(j).getJSONArray("sec_resources_info");
						Log.i("SecResourcesInfo---",tempSecResourcesInfo.toString());
						for(int k=0;k<secResourcesInfo.length();k++){                               
								String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
								
								JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
								PlanRemainNew pr = new PlanRemainNew();
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode+"");
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
								pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
								pr.setSecResourcesName(secResourcesName);
								
								planList.add(pr);
								
						}
						                    
					} 
					else {
							// Single secondary resource: exactly one entry is built from the
							// object.
							if(resourcesCode==4){
								  	JSONObject  secResourcesInfo= resourcesInfo.getJSONObject(j).getJSONObject("sec_resources_info");
								    String secResourcesName = secResourcesInfo.getString("sec_resources_name");
								    Log.i("SecResourcesInfo---+--",secResourcesInfo.toString());
									JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject("resources_left_info");
									
					            	PlanRemainNew pr = new PlanRemainNew();
					            	pr.setPlanName(planName);
									pr.setResourceCode(resourcesCode+"");
									pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
									pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
									pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
									pr.setSecResourcesName(secResourcesName);									
								    
									planList.add(pr);
									
							 }
							
						}
												
					}
				}else 
				
					{
					
                    // resources_info as a single object: the same array-or-object test is repeated
                    // one level down, again only for code 4.
                    JSONObject  resourcesInfo= planRemain.getJSONObject(i).getJSONObject("resources_info");					
				    String  tempSecResourcesInfo = resourcesInfo.getString("sec_resources_info");
				    int resourcesCode = resourcesInfo.getInt("resources_code");
				    
				    if(resourcesCode==4){
                        if(resourcesInfo.has("is_multi_term")){
                        	int multi =  resourcesInfo.getInt("is_multi_term");
                        	if(is_multi_term!=0){
                        		is_multi_term = multi;
                        	}
                        }
            			
            		}
					Log.i("sec_resources_info---",tempSecResourcesInfo);
					if(tempSecResourcesInfo.startsWith("[") && resourcesCode==4) {                        
						JSONArray  secResourcesInfo= resourcesInfo.getJSONArray("sec_resources_info");
					
						for(int k=0;k<secResourcesInfo.length();k++){                               
						
						JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
						String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
						
						PlanRemainNew pr = new PlanRemainNew();
		            	pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode+"");
						pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
						pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
						pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
						pr.setSecResourcesName(secResourcesName);
						
						
						planList.add(pr);
						
						
					}	
					}else {
						if(resourcesCode==4){					

                        JSONObject  secResourcesInfo = resourcesInfo.getJSONObject("sec_resources_info");
                        JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject("resources_left_info");
                        String secResourcesName = secResourcesInfo.getString("sec_resources_name");
						PlanRemainNew pr = new PlanRemainNew();
		            	pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode+"");
						pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
						pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
						pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
						pr.setSecResourcesName(secResourcesName);
						
						planList.add(pr);						
						}
					}
				  }
								
			    }
			   
			}else {   //返回一个对象
				// plan_remain as a single object: one plan name is shared by every entry built
				// below.
				JSONObject  planRemain = obj.getJSONObject("plan_remain");
				String planName = planRemain.getString("plan_name");
				String tempResourcesInfo =  planRemain.getString("resources_info");
				if(tempResourcesInfo.startsWith("[")){//返回一个数组
					     
				    JSONArray  resourcesInfo= planRemain.getJSONArray("resources_info");
					
				for(int j=0;j<resourcesInfo.length();j++){
				        
						JSONArray  secResourcesInfo = null; 
						String  tempSecResourcesInfo = resourcesInfo.getJSONObject(j).getString("sec_resources_info");
						int resourcesCode = resourcesInfo.getJSONObject(j).getInt("resources_code");
						if(resourcesCode==4){
                            if(resourcesInfo.getJSONObject(j).has("is_multi_term")){
                            	int multi =  resourcesInfo.getJSONObject(j).getInt("is_multi_term");
                            	if(is_multi_term!=0){
                            		is_multi_term = multi;
                            	}
                            }
                			
                		}
						if(tempSecResourcesInfo.startsWith("[") && resourcesCode==4) {                        
						secResourcesInfo= resourcesInfo.getJSONObject(j).getJSONArray("sec_resources_info");						
						for(int k=0;k<secResourcesInfo.length();k++){                               
								
								String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
								JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
								PlanRemainNew pr = new PlanRemainNew();
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode+"");
								pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
								pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
								pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
								pr.setSecResourcesName(secResourcesName);
								
								planList.add(pr);						
								
						}
						                    
					} 
					else {
						if(resourcesCode==4){
                        JSONObject  secResourcesObj = resourcesInfo.getJSONObject(j).getJSONObject("sec_resources_info");
                        JSONObject  resourcesLeftInfo = secResourcesObj.getJSONObject("resources_left_info");
                        String secResourcesName = secResourcesObj.getString("sec_resources_name");

						PlanRemainNew pr = new PlanRemainNew();
		            	pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode+"");
						pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
						pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
						pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
						pr.setSecResourcesName(secResourcesName);					
						
						planList.add(pr);
						}
					}
				  }
								
			    }
				
			    else {//返回一个对象
				    JSONObject  resourcesInfo= planRemain.getJSONObject("resources_info");
				    JSONArray  secResourcesInfo = null; 
				    String  tempSecResourcesInfo = resourcesInfo.getString("sec_resources_info");
				    int resourcesCode = resourcesInfo.getInt("resources_code");
				    if(resourcesCode==4){
                        if(resourcesInfo.has("is_multi_term")){
                        	// Assigned directly here, without the zero guard; this branch runs at
                        	// most once per call.
                        	is_multi_term =  resourcesInfo.getInt("is_multi_term");                        	
                        }
            			
            		}
					if(tempSecResourcesInfo.startsWith("[") && resourcesCode==4){                        
					secResourcesInfo= resourcesInfo.getJSONArray("sec_resources_info");
					for(int k=0;k<secResourcesInfo.length();k++){                               
						
						JSONObject  resourcesLeftInfo= secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
						String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
						
						PlanRemainNew pr = new PlanRemainNew();
		            	pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode+"");
						pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
						pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
						pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
						pr.setSecResourcesName(secResourcesName);
						
						planList.add(pr);
					}	

					}else{
						if(resourcesCode == 4){
							JSONObject  secResourcesObj = resourcesInfo.getJSONObject("sec_resources_info");
							JSONObject  resourcesLeftInfo = secResourcesObj.getJSONObject("resources_left_info");
							String secResourcesName = secResourcesObj.getString("sec_resources_name");
							
							PlanRemainNew pr = new PlanRemainNew();
			            	pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode+"");
							pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
							pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
							pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
							pr.setSecResourcesName(secResourcesName);
							
							planList.add(pr);							
						}
					}
				  }
			             }
			} catch (JSONException e) {
			// Entries added before the failing field stay in the returned list.
			e.printStackTrace();
		}
	 Log.i("planList", planList.toString());
	return planList;
	}
	
/**
 * Same walk as parseDataObject but without the code filter, so voice, data and any other resources
 * all become entries; code, unit, total and remaining are kept as the server's text for
 * saveParseMealData to parse.
 */
public  List<PlanRemainNew> parseMealData(JSONObject obj){
	List<PlanRemainNew> planList = new ArrayList<PlanRemainNew>();
	try {
		// A missing plan_remain throws at once, and the method returns an empty list.
		String tempPlanRemain =  obj.getString("plan_remain");
		if(tempPlanRemain.startsWith("[")){//返回一个数组
			JSONArray  planRemain = obj.getJSONArray("plan_remain");
			
		   for(int i=0;i<planRemain.length();i++){

			String tempResourcesInfo = planRemain.getJSONObject(i).getString("resources_info");
			Log.i("tempResourcesInfo---",tempResourcesInfo.toString());
			
			String planName = planRemain.getJSONObject(i).getString("plan_name");
			if(tempResourcesInfo.startsWith("[")){//返回一个数组
				    
			    JSONArray  resourcesInfo= planRemain.getJSONObject(i).getJSONArray("resources_info");
				Log.i("resourcesInfo---",resourcesInfo.toString());
			for(int j=0;j<resourcesInfo.length();j++){
			        
					JSONArray  secResourcesInfo = null; 
					String  tempSecResourcesInfo = resourcesInfo.getJSONObject(j).getString("sec_resources_info");
					int resourcesCode = resourcesInfo.getJSONObject(j).getInt("resources_code");
					Log.i("tempSecResourcesInfo---",tempSecResourcesInfo.toString());
					// No resource code check here, unlike parseDataObject; every secondary
					// resource becomes an entry.
					if(tempSecResourcesInfo.startsWith("[")) {                        
					secResourcesInfo= resourcesInfo.getJSONObject(j).getJSONArray("sec_resources_info");
					Log.i("SecResourcesInfo---",tempSecResourcesInfo.toString());
					for(int k=0;k<secResourcesInfo.length();k++){                               
							String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
							
							JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
							PlanRemainNew pr = new PlanRemainNew();
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode+"");
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
							pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
							pr.setSecResourcesName(secResourcesName);
							
							planList.add(pr);					
					}
					                    
				} 
				else {
						
                        JSONObject  secResourcesObj= resourcesInfo.getJSONObject(j).getJSONObject("sec_resources_info");
                        String secResourcesName = secResourcesObj.getString("sec_resources_name");
                        Log.i("SecResourcesInfo---+--",secResourcesObj.toString());
						JSONObject  resourcesLeftInfo = secResourcesObj.getJSONObject("resources_left_info");
						
		            	PlanRemainNew pr = new PlanRemainNew();
		            	pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode+"");
						pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
						pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
						pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
						pr.setSecResourcesName(secResourcesName);
						
						planList.add(pr);
						
					 
				  }
			  
					
				}
			}else {   
				// Single resources_info object inside a plan array; its secondary info may still
				// be an array or an object.
				JSONObject  resourcesInfo= planRemain.getJSONObject(i).getJSONObject("resources_info");
				
			    String  tempSecResourcesInfo = resourcesInfo.getString("sec_resources_info");
			    int resourcesCode = resourcesInfo.getInt("resources_code");
				Log.i("sec_resources_info---",tempSecResourcesInfo);
				if(tempSecResourcesInfo.startsWith("[")) {                        
					JSONArray  secResourcesInfo= resourcesInfo.getJSONArray("sec_resources_info");
					for(int k=0;k<secResourcesInfo.length();k++){                               
					
					JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
					String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
					PlanRemainNew pr = new PlanRemainNew();
	            	pr.setPlanName(planName);
					pr.setResourceCode(resourcesCode+"");
					pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
					pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
					pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
					pr.setSecResourcesName(secResourcesName);
					
					planList.add(pr);	
				}	
				}else {
                    JSONObject  secResourcesInfo = resourcesInfo.getJSONObject("sec_resources_info");
                    JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject("resources_left_info");
                    String secResourcesName = secResourcesInfo.getString("sec_resources_name");
                    
                    PlanRemainNew pr = new PlanRemainNew();
	            	pr.setPlanName(planName);
					pr.setResourceCode(resourcesCode+"");
					pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
					pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
					pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
					pr.setSecResourcesName(secResourcesName);
					
					planList.add(pr);
					
				  }
			  }
			             }
			
		}else {
			// Single plan object; handled with the same two-level array-or-object tests as the
			// array branch.
			JSONObject  planRemain = obj.getJSONObject("plan_remain");
			String planName = planRemain.getString("plan_name");
			String tempResourcesInfo =  planRemain.getString("resources_info");
			if(tempResourcesInfo.startsWith("[")){//返回一个数组
				     
			    JSONArray  resourcesInfo= planRemain.getJSONArray("resources_info");
				
			for(int j=0;j<resourcesInfo.length();j++){
			        
					JSONArray  secResourcesInfo = null; 
					String  tempSecResourcesInfo = resourcesInfo.getJSONObject(j).getString("sec_resources_info");
					int resourcesCode = resourcesInfo.getJSONObject(j).getInt("resources_code");
					if(tempSecResourcesInfo.startsWith("[")) {                        
					secResourcesInfo= resourcesInfo.getJSONObject(j).getJSONArray("sec_resources_info");
					
					for(int k=0;k<secResourcesInfo.length();k++){                               
							
							String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
							JSONObject  resourcesLeftInfo = secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
							PlanRemainNew pr = new PlanRemainNew();
			            	pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode+"");
							pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
							pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
							pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
							pr.setSecResourcesName(secResourcesName);
							
							planList.add(pr);

							
							
					}
					                    
				} 
				else {
                    JSONObject  secResourcesObj = resourcesInfo.getJSONObject(j).getJSONObject("sec_resources_info");

                    JSONObject  resourcesLeftInfo = secResourcesObj.getJSONObject("resources_left_info");

                    String secResourcesName = secResourcesObj.getString("sec_resources_name");
					PlanRemainNew pr = new PlanRemainNew();
	            	pr.setPlanName(planName);
					pr.setResourceCode(resourcesCode+"");
					pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
					pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
					pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
					pr.setSecResourcesName(secResourcesName);
					
					planList.add(pr);
					
			       }
			}
							
		    }
			
		    else {
			    JSONObject  resourcesInfo= planRemain.getJSONObject("resources_info");
			    JSONArray  secResourcesInfo = null; 
			    String  tempSecResourcesInfo = resourcesInfo.getString("sec_resources_info");
			    int resourcesCode = resourcesInfo.getInt("resources_code");
				if(tempSecResourcesInfo.startsWith("[")){                        
				secResourcesInfo= resourcesInfo.getJSONArray("sec_resources_info");
				for(int k=0;k<secResourcesInfo.length();k++){                               
					
					JSONObject  resourcesLeftInfo= secResourcesInfo.getJSONObject(k).getJSONObject("resources_left_info");
					String secResourcesName = secResourcesInfo.getJSONObject(k).getString("sec_resources_name");
					PlanRemainNew pr = new PlanRemainNew();
	            	pr.setPlanName(planName);
					pr.setResourceCode(resourcesCode+"");
					pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
					pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
					pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
					pr.setSecResourcesName(secResourcesName);

					planList.add(pr);
				}	

				}else{
                    JSONObject  secResourcesObj = resourcesInfo.getJSONObject("sec_resources_info");

                    JSONObject  resourcesLeftInfo = secResourcesObj.getJSONObject("resources_left_info");

                    String secResourcesName = secResourcesObj.getString("sec_resources_name");
					PlanRemainNew pr = new PlanRemainNew();
	            	pr.setPlanName(planName);
					pr.setResourceCode(resourcesCode+"");
					pr.setUnit(resourcesLeftInfo.getString("unit"));//单位 5:G 4:M
					pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
					pr.setRemainRes(resourcesLeftInfo.getString("remain_res"));
					pr.setSecResourcesName(secResourcesName);
					
					planList.add(pr);

					
				}
	        }
		}
		} catch (JSONException e) {
		 // The partial list is returned; saveParseMealData then stores totals from only those
		 // entries.
		 e.printStackTrace();
		}
	return planList;
}


/**
 * Converts parsed entries into EveryMealInfo rows and totals: resources with code 1 add their
 * remaining amount to voice, code-4 resources add data converted to bytes by unit. It then writes
 * the totals to preferences and the meal store and derives the remaining percentage for a
 * logged-in user.
 */
private void saveParseMealData(List<PlanRemainNew>  planList){

	    // Replaced before the loop, so readers of the static list see this response's entries
	    // only, or a partial list if a parse below throws.
	    everyMealInfos = new ArrayList<EveryMealInfo>();
		
	    // Sums over code-4 resources whose secondary name contains 专用, computed alongside the main
	    // totals in bytes.
	    long prefectureTotalTraffic = 0L;//专用总流量
	    long prefectureRemainTraffic = 0L;//专用剩余流量
	    
	    
	    // Byte totals over all code-4 resources with unit 3, 4 or 5, the 专用 ones included.
	    long remain_res = 0L;//剩余流量
	    long total_res = 0L;//总流量
	    int voiceRemain=0;//剩余语音
	 
		for(int j=0;j<planList.size();j++){
		    PlanRemainNew planRemain = planList.get(j);
			
			EveryMealInfo everyMealInfo = new EveryMealInfo();
			// Each row is named "plan-secondary resource", for example "PlanA-Local data".
			everyMealInfo.setMealName(planRemain.getPlanName()+"-"+planRemain.getSecResourcesName());
			// Raw server amounts first; code-4 rows with a known unit overwrite them with bytes
			// below. Long.parseLong throws NumberFormatException on non-numeric text, which
			// propagates to getMeal's catch.
			everyMealInfo.setMealTotalRes(Long.parseLong(planRemain.getTotalRes().trim()));//总的流量
			everyMealInfo.setMealRemainRes(Long.parseLong(planRemain.getRemainRes().trim()));//剩余的流量
			everyMealInfo.setUnit(planRemain.getUnit());//5,G 4 is m
			everyMealInfo.setResourceCode(planRemain.getResourceCode());

			// A null code is treated as 0 and so matches neither check below.
			int resourceCode = Integer.parseInt(planRemain.getResourceCode()==null?"0":planList.get(j).getResourceCode());
			if(1 == resourceCode){
				// Parsed with Integer.valueOf and no trim, unlike the data amounts, so surrounding
				// spaces here throw NumberFormatException.
				int remainMunite = Integer.valueOf(planRemain.getRemainRes());
				voiceRemain = voiceRemain + remainMunite;
			}
			if(4 == resourceCode){
				// Unit 3 scales by 1024, unit 4 by 1024*1024 and unit 5 by 1024*1024*1024; any
				// other unit leaves the row in raw amounts and out of the totals. Example: unit 4
				// with total 500 and remain 120 adds 524288000 and 125829120 bytes.
				if(Integer.parseInt(planRemain.getUnit().trim()) ==3){ //流量单位K
					remain_res = remain_res +  1024 * Long.parseLong(planRemain.getRemainRes().trim());
					total_res = total_res + 1024 * Long.parseLong(planRemain.getTotalRes().trim());
					everyMealInfo.setMealName(planRemain.getPlanName()+"-"+planRemain.getSecResourcesName());
					everyMealInfo.setMealTotalRes(1024 * Long.parseLong(planRemain.getTotalRes().trim()));//总的流量
					everyMealInfo.setMealRemainRes(1024 * Long.parseLong(planRemain.getRemainRes().trim()));//剩余的流量
					everyMealInfo.setUnit(planRemain.getUnit());//5,G 4 is m
					if(planRemain.getSecResourcesName().trim().contains("专用")){
					    prefectureTotalTraffic = prefectureTotalTraffic + 1024 * Long.parseLong(planRemain.getTotalRes().trim());
						prefectureRemainTraffic = prefectureRemainTraffic + 1024 * Long.parseLong(planRemain.getRemainRes().trim());
					}
				}else if(Integer.parseInt(planRemain.getUnit().trim()) ==4){ //流量M
					remain_res = remain_res +  1024 * 1024 * Long.parseLong(planRemain.getRemainRes().trim());
					total_res = total_res + 1024 * 1024 * Long.parseLong(planRemain.getTotalRes().trim());
					everyMealInfo.setMealName(planRemain.getPlanName()+"-"+planRemain.getSecResourcesName());
					everyMealInfo.setMealTotalRes(1024 * 1024 * Long.parseLong(planRemain.getTotalRes().trim()));//总的流量
					everyMealInfo.setMealRemainRes(1024 * 1024 * Long.parseLong(planRemain.getRemainRes().trim()));//剩余的流量
					everyMealInfo.setUnit(planRemain.getUnit());//5,G 4 is m
					if(planRemain.getSecResourcesName().trim().contains("专用")){
                        prefectureTotalTraffic = prefectureTotalTraffic + 1024 * 1024 * Long.parseLong(planRemain.getTotalRes().trim());
						prefectureRemainTraffic = prefectureRemainTraffic + 1024 * 1024 * Long.parseLong(planRemain.getRemainRes().trim());
					}
				}else if(Integer.parseInt(planRemain.getUnit().trim()) ==5){ //流量G
					// 1024*1024*1024 is 1073741824, which fits in an int, and the product with the
					// parsed long is computed in long, so a total of 2 gives 2147483648 bytes
					// without overflow.
					remain_res = remain_res +  1024 * 1024 * 1024 * Long.parseLong(planRemain.getRemainRes().trim());
					total_res = total_res + 1024 * 1024 * 1024 * Long.parseLong(planRemain.getTotalRes().trim());
					everyMealInfo.setMealName(planRemain.getPlanName()+"-"+planRemain.getSecResourcesName());
					everyMealInfo.setMealTotalRes(1024 * 1024 * 1024 * Long.parseLong(planRemain.getTotalRes().trim()));//总的流量
					everyMealInfo.setMealRemainRes(1024 * 1024 * 1024 * Long.parseLong(planRemain.getRemainRes().trim()));//剩余的流量
					everyMealInfo.setUnit(planRemain.getUnit());//5,G 4 is m
					if(planRemain.getSecResourcesName().trim().contains("专用")){
					    prefectureTotalTraffic = prefectureTotalTraffic + 1024 * 1024 * 1024 * Long.parseLong(planRemain.getTotalRes().trim());
						prefectureRemainTraffic = prefectureRemainTraffic + 1024 * 1024 * 1024 * Long.parseLong(planRemain.getRemainRes().trim());
					}
				}
			}
			// Every row is added whatever its code, so the list also carries voice and other
			// resources.
			everyMealInfos.add(everyMealInfo);				
		}
		
		
		// Totals are written even for a logged-out user; only the rate, timeline and broadcast
		// steps below need a login.
		SharedPreferencesUtil.setFlowTotal(total_res);
		SharedPreferencesUtil.setFlowRemain(remain_res);
		SharedPreferencesUtil.setVoiceRemain(voiceRemain);
		// the traffic report and the data details read the plan back from these tables
		TrafficUtil.saveMealData(getActivity(), everyMealInfos, total_res, remain_res);
		Log.i("套餐余量中信息", "套餐余量中信息 保存总流量="+total_res+",保存剩余流量="+remain_res+",保存语音剩余="+voiceRemain);

		if(SharedPreferencesUtil.getIsLoginState()){
			// 计算剩余流量百分比
			if (total_res != 0) {
				// Example: remain 300 and total 1000 give 0.3, formatted "0.30" and split into "0"
				// and "30", so the rate is 30. US symbols force '.' as separator, which the split
				// relies on. A ratio that rounds to 1.00 has integer part "1" and yields 100; only
				// that case skips the timeline entry.
				float a = (float) remain_res / (float) total_res;
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));// 格式化小数
				String str = df.format(a);
				Log.i("stra", str);
				String[] asd = str.split("\\.");
				if (asd[0].equals("1")) {
					SharedPreferencesUtil.setFlowRestRate(100);
				} else {
					int rate = Integer.parseInt(asd[1]);
					SharedPreferencesUtil.setFlowRestRate(rate);
					MyDbDaoUtil.timeLineType3(getActivity(), rate);
				}
			} else {
				// A total of zero counts as 0 percent remaining and is recorded in the timeline.
				SharedPreferencesUtil.setFlowRestRate(0);
				MyDbDaoUtil.timeLineType3(getActivity(), 0);
			}
			
			// Adds the over-use reminder setting to the timeline, then broadcasts the refresh
			// action so MyBroadcastReceiver redraws.
			MyDbDaoUtil.timeLineType4(getActivity(), SharedPreferencesUtil.getIsOpenFlowOverRemind());
			Intent intent = new Intent(Action_HomeFragment_Refersh);
			if(DelaTrafficApplication.getInstance()!=null){
				DelaTrafficApplication.getInstance().sendBroadcast(intent);
			}
		}
}



	@Override
	public void onResume() {
		Log.e("DEBUG", "onResume of LoginFragment");
		// A logged-out user sees zeroed values each time the fragment resumes.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			clearData();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// All three unregister calls share one try, so a "Receiver not registered" failure on the
		// first skips the other two; any other IllegalArgumentException is rethrown.
		try {
			getActivity().unregisterReceiver(mReceiver);
	        if(refreshBroadCastReceiver!=null){
	        	getActivity().unregisterReceiver(refreshBroadCastReceiver);
	        }
	        
	        if(upCastReceiver!=null){
	        	getActivity().unregisterReceiver(upCastReceiver);
	        }
	        
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {

			} else {
				throw e;
			}
		}
		Http.cancelRequests(getActivity());
		super.onDestroy();
	}

	public final static String ACTION_TRAFFICREMINDBC = "zz.dela.cmcc.traffic.fragment.trafficRemind";
	/**
	 * Sent after each successful fetch, by saveParseMealData and by the delayed second refresh
	 * stage; MyBroadcastReceiver redraws on it.
	 */
	public static final String Action_HomeFragment_Refersh="Action_HomeFragment_Refersh";


	/** 未登录时清空显示的数据 **/
	private void clearData() {
		// Resets every figure to zero with unit B and the ring to full; the stored totals are left
		// as they are, only the stored rate is reset to 100.
		danwei_tv.setText("B");
		syllTv.setText("0");
		zllTv.setText(Html.fromHtml(TrafficUtil.formatTrafficInfoDataZeroBit(0)));// 总流量

		jrllTv.setText(Html.fromHtml(DataFormatUtil
				.formatTraffic("0")));// 今日流量
		yysyTvL.setText(Html.fromHtml(DataFormatUtil
				.formatVoiceRemaining("0")));// 语音剩余
		hfsyTv.setText(Html.fromHtml(DataFormatUtil.formatFee("0")));
		
		roundProgressBar.setProgress(100);
		// 当前剩余流量百分比
		SharedPreferencesUtil.setFlowRestRate(100);
	}

	/**
	 * Registered last in onActivityCreated; refreshBroadCastReceiver stays null until then, which
	 * onDestroy checks before unregistering.
	 */
	private void registeRefreshBroadCast() {
		refreshBroadCastReceiver = new RefreshBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESHDATA);
		getActivity().registerReceiver(refreshBroadCastReceiver, intentFilter);
	}

	/**
	 * Registered in initView only after every view lookup, so the views it touches exist when a
	 * broadcast arrives.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A new timeline item: the icon follows the stored timeline flag.
			if (action.equals(MyDbDaoUtil.Action_Time_Line_New)) {
				if(SharedPreferencesUtil.getTimeLineState() == true)
				{
					imgTimeLine.setBackgroundResource(R.drawable.lin_guanjiashuo_new);
				}
				else
				{
					imgTimeLine.setBackgroundResource(R.drawable.lin_guanjiashuo);
				}
			} 
			else if (action.equals(Action_Time_Line_State)) {
				// Timeline seen: the icon goes back to plain and the stored flag is cleared, in
				// that order.
				imgTimeLine.setBackgroundResource(R.drawable.lin_guanjiashuo);
				SharedPreferencesUtil.setTimeLineState(false);
			}
			else if (action.equals(Action_HomeFragment_Refersh)) {
				Log.i("网络获取数据后更新", "网络获取数据后更新");
				getDateBindDate();

			}

		}
	}
	
	public class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_REFRESHDATA)) {// 如果接收到了广播，刷新
			
				// Clears the stored refresh state before rerunning the full two-stage refresh.
				SharedPreferencesUtil.setIsRefreshState(false);
				refrushAllData();
			
			}
		
		}
	}
	
	/**
	 * scrollview的触摸事件监听器
	 * 
	 * @Class TouchListenerImpl
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		/**
		 * Built once, when setListener creates this listener, with the activity current at that
		 * time.
		 */
		PreferSettingManager manager = new PreferSettingManager(getActivity());

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			
			//抬起手指的时候
			case MotionEvent.ACTION_UP:
				// Only the scroll offset decides the stored status: true at the very top, false
				// anywhere else.
				int scrollY=view.getScrollY();                  //滚动条滚过的高度
				int height=view.getHeight();                    //scrollview的高度
				int scrollViewMeasuredHeight=mScrollView.getChildAt(0).getMeasuredHeight();    //scrollView的实际高度
				
				if(scrollY == 0){
					manager.setScrollViewStatus(true);
				}else{
					manager.setScrollViewStatus(false);
				}
			}
			// Returning false leaves the event to the ScrollView, so scrolling itself is
			// unaffected.
			return false;
		}
	}
	
	public class UpdateNotificationBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// On UPDATEACTION it removes the status bar notification, collapses the bar and sends
			// message 100 to AppUtil.Update.handler, in that order.
			if (UPDATEACTION.equals(intent.getAction())) {
				System.out.println("首页收到了显示对话框的广播");
				// 取消通知栏中的通知
		        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		        // Removes the notification posted with id 66, if one is showing.
		        nm.cancel(66);
				//折叠通知栏
				MyUtil.collapseStatusBar(getActivity());
				
				//显示更新对话框
				AppUtil.Update.handler.sendEmptyMessage(100);
			}
		}
	}
	
	  /**
     * 根据屏幕的宽和高调整字体大小
     * @param	scrWidth 屏幕的宽
     * @param	scrHeight 屏幕的高
     * @return	返回计算后的字体大小
     */
    public static int adjustFontSize(int scrWidth, int scrHeight){
    	// Scales with the longer screen side and never returns less than 15. Example: 1920x1080
    	// gives 5*1920/320 = 30; 800x480 gives 12.5, cast to 12, then raised to 15.
    	int square = (int) (5.0f * Math.max(scrWidth, scrHeight) / 320.0f);
    	if(square < 15){
    		square = 15;
    	}
    	return square;
    }
	
}
