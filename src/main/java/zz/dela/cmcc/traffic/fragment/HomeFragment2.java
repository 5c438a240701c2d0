/*
 * Shows the home screen's remaining data, total data, today's usage, voice minutes and call
 * balance, and lets the user open other screens from tiles, a grid and a slide-up drawer. After
 * initView, setAdapter and setListener run, refrushAllData posts background requests for the
 * package, points, real-time fee and province list. Their success handlers write results into
 * SharedPreferencesUtil and broadcast Action_HomeFragment_Refersh. MyBroadcastReceiver turns that
 * broadcast into getDateBindDate, which redraws the views from the stored values rather than from
 * any response. Package responses are flattened by parseMealData into PlanRemainNew rows and
 * summed by saveParseMealData into byte totals and a remaining percentage.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import android.widget.SlidingDrawer;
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
import zz.dela.cmcc.traffic.activity.FlowShareActivity;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.FoundFragmentActivity;
import zz.dela.cmcc.traffic.activity.IntegralToTrafficActivity;
import zz.dela.cmcc.traffic.activity.LoginActivity;
import zz.dela.cmcc.traffic.activity.MealTransactAcitvity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.activity.RelativePeopleActivity;
import zz.dela.cmcc.traffic.activity.SettingActivity;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.activity.TrafficSubsidiaryActivity;
import zz.dela.cmcc.traffic.adapter.DownGridviewAdapter;
import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.bean.PlanRemainNew;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.test.TaoCanYuLiangActivity;
import zz.dela.cmcc.traffic.ui.NoRollGridView;
import zz.dela.cmcc.traffic.ui.RefreshableView;
import zz.dela.cmcc.traffic.ui.RoundProgressBar2;
import zz.dela.cmcc.traffic.ui.WrapSlidingDrawer;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.InterfaceHandler;
import zz.dela.cmcc.traffic.util.MyDbDaoUtil;
import zz.dela.cmcc.traffic.util.PreferSettingManager;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.StatusBarUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class HomeFragment2 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Handle image of the sliding drawer. The drawer listeners swap its icon on open and close,
	 * and an upward fling on the refresh view simulates a click on it.
	 */
	private ImageView img;

	private FrameLayout mFrameLayot_Big_Circle;
	private TextView zllTv, syllTv,jrllTv, hfsyTv, yysyTvL;
	private LinearLayout llYyS, llHfS, llJrC;
	private WrapSlidingDrawer slidingdrawer;
	private ScrollView mScrollView;

	private NoRollGridView downGridview;
	/**
	 * Shows the stored remaining-data percentage from 0 to 100, set in getDateBindDate and reset
	 * to 0 by clearData.
	 */
	private RoundProgressBar2 roundProgressBar;// 进度条

	private RelativeLayout relativeLLTX, relativeFlowShare, relativeHFCZ,
			relativeJFDH, relativeTCBL, relativeHFXQ, relativeLLMX,
			relativeYDYW;// tab上选项布局

	private RefreshableView mRefreshableView;

	/**
	 * HTML markup for the currency unit in a small font. getRealCharge appends it to the fee text
	 * it hands to the application object.
	 */
	private String yuan = "<font><small><small><small>元</small></small></small>";// 单位
																				// 元
																				// 转为小字体
	private String fen = "<font><small><small><small>分</small></small></small>";// 单位
																				// 分
																				// 转为小字体

	public static final String ACTION_TRAFFICREMINDBC = "zz.dela.cmcc.traffic.fragment.trafficRemind";
	/**
	 * Rebuilt from scratch by every saveParseMealData call, so it holds only the rows from the
	 * latest package response. It stays null until the first successful response. Being public
	 * static, it lives on after this fragment's view is gone.
	 */
	public static ArrayList<EveryMealInfo> everyMealInfos;// 套餐信息集合

	/**
	 * Starts true and is set to false after the first pull-to-refresh that ends with a successful
	 * package response.
	 */
	private boolean isFristIntoTraffic = true;
	/**
	 * Broadcast action that makes the receiver reset the time-line icon and clear the stored "new"
	 * flag.
	 */
	public static String Action_Time_Line_State = "Action_Time_Line_State";
	/**
	 * Replaced with a new instance on each initView. Both onDestroyView and onDestroy try to
	 * unregister whichever instance this field holds at that moment.
	 */
	public static MyBroadcastReceiver mReceiver;// 主页面广播接收者
	private ImageView imgTimeLine;// 时间轴图标
	/**
	 * Single shared instance handed out by getTrafficFragment.
	 */
	private static HomeFragment2 fragment;
	/**
	 * Public static handle to this fragment's drawer, assigned in initView once the view exists,
	 * and null before that.
	 */
	public static WrapSlidingDrawer INSTANCE = null;
	/**
	 * This fragment sends this action after it saves fresh data, and it also listens for it. Every
	 * send therefore ends in getDateBindDate redrawing the screen from storage.
	 */
	public static final String Action_HomeFragment_Refersh = "Action_HomeFragment_Refersh";

	/**
	 * Creates the fragment lazily on first call, then returns the same object on every later call.
	 * There is no locking, so it relies on being called from one thread.
	 */
	public static Fragment getTrafficFragment() {
		if (fragment == null) {
			fragment = new HomeFragment2();
		}
		return fragment;
	}

	/**
	 * Inflates the layout without attaching it to the container. The system then adds the returned
	 * view, so the root's layout attributes are not resolved against the container during
	 * inflation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_home_2, null);
	}

	/**
	 * The order matters: initView finds the views that setAdapter and setListener use. The first
	 * data refresh is scheduled only after the listeners and the receiver exist, so its broadcasts
	 * are not missed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setAdapter();
		setListener();
		// 刷新
		refrushAllData();

	}

	/**
	 * Every lookup goes through getView(), so this method is valid only after onCreateView has
	 * returned a view. Besides finding views, it installs the drawer and refresh listeners and
	 * registers the broadcast receiver.
	 */
	private void initView() {
		roundProgressBar = (RoundProgressBar2) getView().findViewById(
				R.id.my_round_progressbar);// 进度条
		// Starts at 0 until stored data is bound, so the ring never shows a stale percentage
		// before the first redraw.
		roundProgressBar.setProgress(0);// 定义进度条显示 0
		// A fully transparent ARGB colour hides the progress bar's own text. The numbers are shown
		// in separate text views instead.
		roundProgressBar.setTextColor(Color.parseColor("#00000000"));// 定义字体颜色
																		// 透明
		mScrollView = (ScrollView) getView().findViewById(
				R.id.slidingdrawer_scrollView);

		imgTimeLine = (ImageView) getView().findViewById(
				R.id.FragmentHome_ImageView_OpenLeftMenu);
		/** 默认 图片 判断时间轴是否更新 **/
		if (SharedPreferencesUtil.getTimeLineState()) {
			imgTimeLine.setBackgroundResource(R.drawable.time_line_ic_new);
		} else {
			imgTimeLine.setBackgroundResource(R.drawable.time_line_ic);
		}

		downGridview = (NoRollGridView) getView().findViewById(
				R.id.down_gridview);// 需求功能列表
		downGridview.setFocusable(false);

		mFrameLayot_Big_Circle = (FrameLayout) getView().findViewById(
				R.id.FragmentHome_FrameLayout_TopBigCircle);
		zllTv = (TextView) getView().findViewById(R.id.zll_tv_1);// 总流量
		syllTv = (TextView) getView().findViewById(R.id.syll_tv_1);// 剩余流量
		jrllTv = (TextView) getView().findViewById(R.id.jrll_tv_1);// 今日总流量
		hfsyTv = (TextView) getView().findViewById(R.id.hfsy_tv_1);// 话费剩余
		yysyTvL = (TextView) getView().findViewById(R.id.yysy_tv_1);// 语音剩余

		llYyS = (LinearLayout) getView().findViewById(R.id.ll_yy_y);// 语音剩余
		llHfS = (LinearLayout) getView().findViewById(R.id.ll_hf_s);// 话费剩余
		llJrC = (LinearLayout) getView().findViewById(R.id.ll_jr_c);// 今日总流量

		img = (ImageView) getView().findViewById(R.id.slidingdrawer_imagebutton);

		slidingdrawer = (WrapSlidingDrawer) getView().findViewById(
				R.id.FragmentHome_WrapSlidingDrawer_MySlidingDrawer);
		relativeLLTX = (RelativeLayout) getView().findViewById(
				R.id.relative_liuliang_tixing);// 流量提醒
		relativeFlowShare = (RelativeLayout) getView().findViewById(
				R.id.relative_liuliang_share);// 流量分享
		relativeHFCZ = (RelativeLayout) getView().findViewById(
				R.id.relative_huafei_chongzhi);// 话费充值
		relativeJFDH = (RelativeLayout) getView().findViewById(
				R.id.relative_jifen_duihuan);// 积分兑换
		relativeTCBL = (RelativeLayout) getView().findViewById(
				R.id.relative_taocan_banli);// 套餐办理
		relativeHFXQ = (RelativeLayout) getView().findViewById(
				R.id.relative_huagei_xiangqing);// 话费详情
		relativeLLMX = (RelativeLayout) getView().findViewById(
				R.id.relative_liuliang_mingxi);// 流量明细
		relativeYDYW = (RelativeLayout) getView().findViewById(
				R.id.relative_yiding_yewu);// 已订业务

		// The drawer callbacks only swap the handle icon: the down arrow while open and the home
		// icon while closed.
		slidingdrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						img.setImageResource(R.drawable.ic_home_down);
					}
				});
		slidingdrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						img.setImageResource(R.drawable.ic_home);
					}
				});

		// Published here, after the drawer is found, so outside code that reads INSTANCE sees the
		// current view's drawer.
		INSTANCE = slidingdrawer;
		// 下拉刷新
		mRefreshableView = (RefreshableView) getView().findViewById(
				R.id.refresh_root);
		// A pull-down refresh either sends the user to log in or re-runs the full data refresh.
		// Only the getMeal handlers end the spinner in the logged-in case.
		mRefreshableView.setRefreshListener(new RefreshableView.RefreshListener() {

			@Override
			public void onRefresh(RefreshableView view) {
				try {
					// When logged out, the user is sent to the login screen and the stored login
					// data is cleared. The spinner is finished right here because no request will
					// be made to end it. Example: pulling down while logged out shows the toast
					// and stops the spinner at once.
					if (!SharedPreferencesUtil.getIsLoginState()) {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						Toast.makeText(getActivity(), "请登陆!", Toast.LENGTH_SHORT)
								.show();
						getActivity().startActivity(intent);
						AppUtil.clearLoginMessage(getActivity());
						mRefreshableView.finishRefresh();
					} else {
						refrushAllData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFlingUp() {
				if (img != null) {
					img.performClick();
				}
			}
		});

		/** 主页面广播接收者 **/
		mReceiver = new MyBroadcastReceiver();
		// The receiver listens for time-line updates, time-line resets, connectivity changes and
		// this fragment's own refresh action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyDbDaoUtil.Action_Time_Line_New);
		filter.addAction(Action_Time_Line_State);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Action_HomeFragment_Refersh);
		// Registered with the activity here and unregistered in onDestroyView.
		getActivity().registerReceiver(mReceiver, filter);
	}

	/**
	 * Uses the activity's base context for the adapter, and passes the grid itself so the adapter
	 * can work against it.
	 */
	private void setAdapter() {
		DownGridviewAdapter adapter = new DownGridviewAdapter(getActivity()
				.getBaseContext(), downGridview);
		downGridview.setAdapter(adapter);
	}

	/**
	 * All tiles, the three summary blocks and the big circle share onClick, which tells them apart
	 * by view id. Grid items go to onItemClick. The touch listener records whether the scroll view
	 * is at its top.
	 */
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
		llJrC.setOnClickListener(this);

		mScrollView.setOnTouchListener(new OnTouchListenerImpl());
	}

	/**
	 * Opens a screen chosen by the id of the clicked view. Ids not listed fall through and do
	 * nothing. Summary-block and circle intents use FLAG_ACTIVITY_SINGLE_TOP, so an instance
	 * already on top of the task is reused rather than stacked again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 判断那个按钮被点击
		case R.id.FragmentHome_FrameLayout_TopBigCircle:// 进度条区域
			Intent intentCircle = new Intent();
			intentCircle.setClass(getActivity(),
					TrafficSubsidiaryActivity.class);
			intentCircle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Passes the stored byte totals from the last package save, not live values. Both are
			// 0 if no package response has been saved yet.
			intentCircle.putExtra("traffic_sum_tv",
					SharedPreferencesUtil.getFlowTotal());
			intentCircle.putExtra("remaTv",
					SharedPreferencesUtil.getFlowRemain());
			startActivity(intentCircle);
			break;

		case R.id.ll_jr_c:// 今日总流量

			Intent intentJR = new Intent();
			intentJR.setClass(getActivity(), SoftFragmentForActivityMyTest.class);
			intentJR.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentJR);

			break;

		case R.id.ll_yy_y:// 套餐余量

			Intent intentYY = new Intent();
			intentYY.setClass(getActivity(), TaoCanYuLiangActivity.class);
			intentYY.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentYY);

			break;

		case R.id.ll_hf_s:// 话费详单

			Intent intentHF = new Intent();
			intentHF.setClass(getActivity(), DetailsPhoneActivity.class);
			intentHF.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHF);

			break;

		case R.id.relative_liuliang_tixing:// 流量提醒

			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);

			break;
		case R.id.relative_liuliang_share:// 流量分享

			Intent intent_share = new Intent(getActivity(),
					FlowShareActivity.class);
			startActivity(intent_share);
			break;
		case R.id.relative_liuliang_mingxi:// 流量明细

			Intent intentLLMX = new Intent(getActivity(),
					TrafficSubsidiaryActivity.class);
			startActivity(intentLLMX);

			break;
		case R.id.relative_yiding_yewu:// 已订业务

			Intent intentYDYW = new Intent(getActivity(),
					AlreadyOrderBusinessActivity.class);
			startActivity(intentYDYW);

			break;
		case R.id.relative_jifen_duihuan:// 积分兑换

			Intent intentJFDH = new Intent(getActivity(),
					IntegralToTrafficActivity.class);
			startActivity(intentJFDH);

			break;
		case R.id.relative_taocan_banli:// 套餐办理

			Intent intentTCBL = new Intent(getActivity(),
					MealTransactAcitvity.class);
			startActivity(intentTCBL);

			break;
		case R.id.relative_huagei_xiangqing:// 话费详情

			Intent intentHFXQ = new Intent(getActivity(),
					DetailsPhoneActivity.class);
			startActivity(intentHFXQ);

			break;
		case R.id.relative_huafei_chongzhi:// 话费充值

			Intent intentHFCZ = new Intent(getActivity(), MobilePayActivity.class);
			startActivity(intentHFCZ);

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes this array directly, so the grid adapter's item order must match
		// it. It must also supply at most six items: position 6 or more would throw
		// ArrayIndexOutOfBoundsException.
		Class[] clas = { SoftFragmentForActivityMyTest.class,
				FlowSupplyActivity.class, DetailsPhoneActivity.class,
				RelativePeopleActivity.class, TaoCanYuLiangActivity.class,
				FoundFragmentActivity.class };

		Intent intent = new Intent(getActivity(), clas[position]);
		startActivity(intent);
	}

	/**
	 * Redraws every summary view from stored preferences plus today's byte count from TrafficUtil.
	 * It makes no network call, so it shows whatever the last saved responses wrote.
	 */
	private void getDateBindDate() {
		// 取出今日已使用流量
		long flowToatal = SharedPreferencesUtil.getFlowTotal();// 总流量
		long flowRemain = SharedPreferencesUtil.getFlowRemain();// 流量剩余
		// A whole number from 0 to 100, written by saveParseMealData, that gives the share of data
		// still remaining.
		int flowRestRate = SharedPreferencesUtil.getFlowRestRate();// 剩余流量百分比
		long dayUserFlow = TrafficUtil.queryDayByte(getActivity());// 今日已用流量
		int voiceRemain = SharedPreferencesUtil.getVoiceRemain();// 语音剩余
		String feeRemain = SharedPreferencesUtil.getFeeRemain();// 话费剩余

		// 定义进度条区域
		roundProgressBar.setProgress(flowRestRate);// 进度条显示剩余流量百分比
		roundProgressBar.setTextColor(Color.parseColor("#00000000"));// 定义字体颜色
																		// 透明
		if (SharedPreferencesUtil.getIsLoginState()) {
			StatusBarService.showTrafficOutOfSetDialog();
			StatusBarService.showTrafficOutOfWarn(100 - flowRestRate);// 流量预警判断
			StatusBarService.showTrafficRemind(100 - flowRestRate);// 通知栏流量预提醒
			// When the stored pull-down switch is on, this asks the guard service status to
			// refresh through a plain broadcast action.
			if (SharedPreferencesUtil.getIsOpenPullDown()) { // 开关是否打开
				getActivity().sendBroadcast(
						new Intent("open_to_refresh_GuardService_status"));
			}

		}
		// The numbers are turned into strings with + "" because the formatters take strings.
		// Html.fromHtml renders the markup the formatters return, such as small-font units.
		syllTv.setText(Html.fromHtml(DataFormatUtil
				.formatTraffic(flowRemain + "")));
		// Total data uses a different formatter from remaining data, so the two may show different
		// decimal precision for the same byte value.
		zllTv.setText(Html.fromHtml(TrafficUtil
				.formatTrafficInfoDataZeroBit(flowToatal)));

		jrllTv.setText(Html.fromHtml(DataFormatUtil.formatTraffic(dayUserFlow
				+ "")));
		yysyTvL.setText(Html.fromHtml(DataFormatUtil
				.formatVoiceRemaining(voiceRemain + "")));
		hfsyTv.setText(Html.fromHtml(DataFormatUtil.formatFee(feeRemain)));
	}

	/** 启动进入分别刷新所有数据 **/
	private void refrushAllData() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The calls run in sequence inside one try, so an exception from any of them skips
				// the calls after it. For example, a failure in getMeal means points, fee and
				// province are not requested this round.
				try {
					getMeal(getActivity());// 得到套餐数据
					getIntegral(getActivity());// 得到积分数据
					getRealCharge(getActivity());// 得到话费数据
					getProviderCode();
					TrafficUtil.updateAppsDayFlowRank(getActivity());// 更新应用日流量排行

					TrafficUtil.queryDayByte(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				/** 更新通知栏 **/
				StatusBarService.sendStatusBarDataBroadcast(getActivity(), "",
						"", 0);

				Intent intent = new Intent(Action_HomeFragment_Refersh);
				// The application singleton may be absent, in which case the redraw broadcast is
				// simply skipped.
				if (DelaTrafficApplication.getInstance() != null) {
					DelaTrafficApplication.getInstance().sendBroadcast(intent);
				}

			}
		}, 3000);
	}

	/** 查询当前省份是否支持实时话费 **/
	private void getProviderCode() {
		try {
			RequestParams params = new RequestParams();
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			String moduleId = InterfaceHandler.moduleIdMap
					.get("/front/hn/busi!fixFlows");
			// Empty phone numbers and module ids are left out of the request rather than sent as
			// blank values.
			if (!TextUtils.isEmpty(phoneNumber)) {
				params.put("staPhoneNumber", phoneNumber);
			}
			if (!TextUtils.isEmpty(moduleId)) {
				params.put("moduleId", moduleId);
			}
			// Fixed device-type and city-code values are sent with every request, whatever the
			// user's location.
			params.put("deviceType", 101 + "");
			params.put("cityCode", 111 + "");

			Http.post("/front/hn/busi!fixFlows", params,
					new MyTextAsyncResponseHandler(getActivity(), null) {

						@Override
						public void onSuccess(String content) {
							// Only the first bean's "fixFlows" string is read. A missing or empty
							// list leaves the stored flag unchanged.
							if (content != null) {
								JSONArray fixFlows;
								try {
									fixFlows = new JSONObject(content)
											.getJSONArray("beans");
									if (fixFlows != null && fixFlows.length() > 0) {
										String code = ((JSONObject) fixFlows
												.get(0)).getString("fixFlows");
										if (code != null && code.length() > 0) {
											// The list is split on bare commas without trimming.
											// So "10, 20" yields " 20", which does not equal "20".
											String[] code_array = code
													.split(",");
											String areaCode = SharedPreferencesUtil
													.getProvinceCode();
											// With no stored province code, the flag keeps its
											// previous value instead of being set to false.
											if (areaCode != null) {
												boolean ischeck = false;// 当前省份是否在列表中(默认否)
												for (String area : code_array) {
													if (area.equals(areaCode)) {
														ischeck = true;
														break;
													}
												}
												if (ischeck) {
													// 支持实时话费
													SharedPreferencesUtil
															.setIsRealTimeGetFeeProvince(true);
													@SuppressWarnings("unused")
													String time = getActivity()
															.getSharedPreferences(
																	"userinfo",
																	0)
															.getString(
																	"pref_phone_provider_time",
																	null);

												} else {
													// 不支持实时话费
													SharedPreferencesUtil
															.setIsRealTimeGetFeeProvince(false);
												}
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						// A failed request leaves the stored real-time flag as it was.
						@Override
						public void onFailure(String responseBody,
								Throwable error) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 实时话费 **/
	private void getRealCharge(final Context context) throws Exception {
		String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);

		Http.post("/front/hn/busi!getRealFee", params,
				new MyTextAsyncResponseHandler(getActivity(), null) {

					@Override
					public void onSuccess(String content) {
						Log.i("REAL_CHARGE", "获取实时话费网络请求 : " + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							int status = jsonObject.getInt("status");
							String message = jsonObject.getString("message");

							if (status == 0) {

								JSONObject dataJsonObject = jsonObject
										.getJSONObject("data");
								JSONObject realFeeQryJsonObject = dataJsonObject
										.getJSONObject("real_fee_qry_rsp");

								String cur_fee = realFeeQryJsonObject
										.getString("cur_fee");
								String owe_fee = realFeeQryJsonObject
										.getString("owe_fee");

								// The owed amount is matched as the exact string "0.00". Any other
								// text counts as a debt, so owe_fee "12.50" stores "-12.50" as the
								// remaining fee instead of cur_fee.
								if ("0.00".equals(owe_fee)) {
									SharedPreferencesUtil.setFeeRemain(cur_fee);
								} else {
									SharedPreferencesUtil.setFeeRemain("-"
											+ owe_fee);
								}

								String real_fee = realFeeQryJsonObject
										.getString("real_fee");
								SharedPreferencesUtil
										.setFeeCurrentMonth(real_fee);

								// A balance below 5.00 triggers the low-balance notice from
								// StatusBarUtil. For example, cur_fee "3.20" shows it and "5.00"
								// does not.
								if (Double.parseDouble(cur_fee) < Double
										.parseDouble("5.00")) {
									StatusBarUtil
											.showDayM(HomeFragment2.this.getActivity());
								}
								Log.i("--余额---", cur_fee + "元");
								((DelaTrafficApplication) getActivity()
										.getApplication()).setBill(cur_fee
										+ yuan);

								/** 更新通知栏 **/
								StatusBarService.sendStatusBarDataBroadcast(
										getActivity(), "", "", 0);

								/** 保存话费剩余信息 --- 时间轴 **/
								MyDbDaoUtil.timeLineType2(context, cur_fee);

								/** 发送更新界面的广播 **/
								Intent intent = new Intent(
										Action_HomeFragment_Refersh);
								// Broadcasts through the context given at call time, which is the
								// activity from refrushAllData, so the receiver redraws the
								// screen.
								context.sendBroadcast(intent);
							} else {
								// An expired credential sends the user to login, clears stored
								// login data and finishes the host activity, so the user cannot
								// return to stale data.
								if (message.contains("凭证已失效")) {
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									Toast.makeText(getActivity(), "请重新登陆",
											Toast.LENGTH_LONG).show();
									getActivity().startActivity(intent);
									AppUtil.clearLoginMessage(getActivity());
									getActivity().finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							return;
						}
					}

					// Failures are passed to the base handler with no refresh-specific handling.
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

				});

	}

	/** 积分 **/
	private void getIntegral(final Context context) {
		String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		Http.post("/front/hn/busi!getPoints", params,
				new MyTextAsyncResponseHandler(getActivity(), null) {

					@Override
					public void onSuccess(String content) {
						Log.i("INTEGRAL", "获取积分网络请求 : " + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							int status = jsonObject.getInt("status");
							String message = jsonObject.getString("message");

							if (status == 0) {
								JSONObject dataJsonObject = jsonObject
										.getJSONObject("data");
								JSONObject qryInfoRsp = dataJsonObject
										.getJSONObject("qry_info_rsp");
								String point = qryInfoRsp
										.getString("point_value"); // 积分
								// Stored as the raw string from the response, with no numeric
								// parsing, so odd values cannot throw here.
								SharedPreferencesUtil.setPoint(point);

								/** 保存积分信息 -- 时间轴 **/
								MyDbDaoUtil.timeLineType1(context, point);

								/** 发送更新界面的广播 **/
								Intent intent = new Intent(
										Action_HomeFragment_Refersh);
								context.sendBroadcast(intent);

							} else {
								if (message.contains("凭证已失效")) {
									Toast.makeText(getActivity(), "请重新登陆",
											Toast.LENGTH_LONG).show();
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									getActivity().startActivity(intent);

									AppUtil.clearLoginMessage(getActivity());
									getActivity().finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							return;
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
				});
	}

	/** 获取套餐 **/
	private void getMeal(final Context context) throws Exception {
		try {
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber(); // 手机号
			RequestParams params = new RequestParams();
			params.put("phoneNumber", phoneNumber);
			Http.post("/front/hn/busi!getPackageInfo", params,
					new MyTextAsyncResponseHandler(context, null) {

						@Override
						public void onSuccess(String content) {
							Log.i("MEAL", "获取套餐详情网络请求 : " + content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								int status = jsonObject.getInt("status");
								String message = jsonObject
										.getString("message");
								// Any non-zero status is treated as a network error, but only
								// while a pull refresh is showing. Background refreshes at startup
								// show no toast.
								if (status == 0) {
									JSONObject data = jsonObject
											.getJSONObject("data");
									String time = data.getString("opr_time");
									DateUtil.dateToStrLong(time);
									SharedPreferencesUtil
											.getIsRealTimeGetFeeProvince();
									// parseMealData keeps every resource type, so the save step
									// sees both voice (code 1) and data (code 4) rows.
									List<PlanRemainNew> planList = parseMealData(data);
									saveParseMealData(planList);// 保存数据
									// The check on isRefreshing keeps finishRefresh and the toast
									// tied to user-started refreshes.
									if (mRefreshableView != null
											&& mRefreshableView.isRefreshing) {
										mRefreshableView.finishRefresh();
										isFristIntoTraffic = false;
										Toast.makeText(context, "刷新成功！",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									if (mRefreshableView != null
											&& mRefreshableView.isRefreshing) {
										mRefreshableView.finishRefresh();
										Toast.makeText(context, "网络异常，请稍后再试！",
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// This two-argument failure override ends a user-started refresh with an
						// error toast; for background loads it does nothing.
						@Override
						public void onFailure(String responseBody,
								Throwable error) {
							if (mRefreshableView != null
									&& mRefreshableView.isRefreshing) {
								mRefreshableView.finishRefresh();
								Toast.makeText(context, "网络异常，请稍后再试!",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	/** 解析套餐数据，只保留流量资源(资源编码 4) **/
	public List<PlanRemainNew> parseDataObject(JSONObject data) {
		List<PlanRemainNew> planList = new ArrayList<PlanRemainNew>();
		try {
			int is_multi_term = -1;
			String tempPlanRemain = data.getString("plan_remain");// 获取套餐名字等信息
			// On Android, getString returns the serialized text of a nested array or object. A
			// leading "[" therefore tells an array of plans from a single plan object before the
			// typed getter is chosen.
			if (tempPlanRemain.startsWith("[")) {// 判断当前是否存在多套餐
				JSONArray planRemain = data.getJSONArray("plan_remain");
				Log.i("plan_remain---", tempPlanRemain);
				for (int i = 0; i < planRemain.length(); i++) {
					String tempResourcesInfo = planRemain.getJSONObject(i)
							.getString("resources_info");
					Log.i("tempResourcesInfo---",
							tempResourcesInfo.toString());
					String planName = planRemain.getJSONObject(i)
							.getString("plan_name");// 套餐名字

					if (tempResourcesInfo.startsWith("[")) {// 判断当前是否存在多个资源信息
						JSONArray resourcesInfo = planRemain.getJSONObject(i)
								.getJSONArray("resources_info");
						Log.i("resourcesInfo---", resourcesInfo.toString());
						for (int j = 0; j < resourcesInfo.length(); j++) {

							String tempSecResourcesInfo = resourcesInfo
									.getJSONObject(j)
									.getString("sec_resources_info");

							int resourcesCode = resourcesInfo.getJSONObject(j)
									.getInt("resources_code");// 资源编码code
							// Only code-4 entries that actually carry is_multi_term update the
							// tracked value. Entries without it leave it untouched.
							if (resourcesCode == 4
									&& resourcesInfo.getJSONObject(j).has(
											"is_multi_term")) {
								int temp = resourcesInfo.getJSONObject(j)
										.getInt("is_multi_term");
								if (is_multi_term != 0)
									is_multi_term = temp;
							}
							Log.i("tempSecResourcesInfo---",
									tempSecResourcesInfo.toString());

							// A sub-resource list is expanded only for code 4. Other codes fall to
							// the else-if, which also requires code 4, so they add no row.
							if (tempSecResourcesInfo.startsWith("[")
									&& resourcesCode == 4) {// 判断当前是否存在多个子资源信息

								/** 针对多个子资源信息获得不同套餐数据 **/
								JSONArray secResourcesInfo = resourcesInfo
										.getJSONObject(j)
										.getJSONArray("sec_resources_info");
								Log.i("SecResourcesInfo---",
										tempSecResourcesInfo.toString());

								for (int k = 0; k < secResourcesInfo.length(); k++) {
									String secResourcesName = secResourcesInfo
											.getJSONObject(k).getString(
													"sec_resources_name");
									JSONObject resourcesLeftInfo = secResourcesInfo
											.getJSONObject(k)
											.getJSONObject("resources_left_info");

									PlanRemainNew pr = new PlanRemainNew();
									/** 套餐名 **/
									pr.setPlanName(planName);
									pr.setResourceCode(resourcesCode + "");
									/** 单位 **/
									pr.setUnit(resourcesLeftInfo
											.getString("unit"));
									/** 总额 **/
									pr.setTotalRes(resourcesLeftInfo
											.getString("total_res"));
									/** 余量 **/
									pr.setRemainRes(resourcesLeftInfo
											.getString("remain_res"));
									/** 子资源名 **/
									pr.setSecResourcesName(secResourcesName);
									planList.add(pr);
								}

							} else if (resourcesCode == 4) {// 单个子资源信息
								JSONObject secResourcesInfo = resourcesInfo
										.getJSONObject(j).getJSONObject(
												"sec_resources_info");
								String secResourcesName = secResourcesInfo
										.getString("sec_resources_name");
								Log.i("SecResourcesInfo---+--",
										secResourcesInfo.toString());
								JSONObject resourcesLeftInfo = secResourcesInfo
										.getJSONObject("resources_left_info");
								PlanRemainNew pr = new PlanRemainNew();

								/** 套餐名 **/
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								/** 单位 **/
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								/** 总额 **/
								pr.setTotalRes(resourcesLeftInfo
										.getString("total_res"));
								/** 余量 **/
								pr.setRemainRes(resourcesLeftInfo
										.getString("remain_res"));
								/** 子资源名 **/
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}
						}
					} else {
						// A plan whose resources_info is a single object goes through the same
						// code-4 filter as one entry of an array.
						JSONObject resourcesInfo = planRemain.getJSONObject(i)
								.getJSONObject("resources_info");
						String tempSecResourcesInfo = resourcesInfo
								.getString("sec_resources_info");
						int resourcesCode = resourcesInfo
								.getInt("resources_code");

						if (resourcesCode == 4
								&& resourcesInfo.has("is_multi_term")) {
							int temp = resourcesInfo.getInt("is_multi_term");
							if (is_multi_term != 0)
								is_multi_term = temp;
						}

						Log.i("sec_resources_info---",
								tempSecResourcesInfo);
						if (tempSecResourcesInfo.startsWith("[")
								&& resourcesCode == 4) {
							/** 针对多个子资源信息获得不同套餐数据 **/
							JSONArray secResourcesInfo = resourcesInfo
									.getJSONArray("sec_resources_info");
							for (int k = 0; k < secResourcesInfo.length(); k++) {
								JSONObject resourcesLeftInfo = secResourcesInfo
										.getJSONObject(k).getJSONObject(
												"resources_left_info");
								String secResourcesName = secResourcesInfo
										.getJSONObject(k).getString(
												"sec_resources_name");
								PlanRemainNew pr = new PlanRemainNew();

								/** 套餐名 **/
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								/** 单位 **/
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								/** 总额 **/
								pr.setTotalRes(resourcesLeftInfo
										.getString("total_res"));
								/** 余量 **/
								pr.setRemainRes(resourcesLeftInfo
										.getString("remain_res"));
								/** 子资源名 **/
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}

						} else if (resourcesCode == 4) {// 单个子资源信息
							JSONObject secResourcesInfo = resourcesInfo
									.getJSONObject("sec_resources_info");
							JSONObject resourcesLeftInfo = secResourcesInfo
									.getJSONObject("resources_left_info");
							String secResourcesName = secResourcesInfo
									.getString("sec_resources_name");

							PlanRemainNew pr = new PlanRemainNew();

							/** 套餐名 **/
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");

							/** 单位 **/
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							/** 总额 **/
							pr.setTotalRes(resourcesLeftInfo
									.getString("total_res"));
							/** 余量 **/
							pr.setRemainRes(resourcesLeftInfo
									.getString("remain_res"));
							/** 子资源名 **/
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}
					}

				}
			} else {// 单独套餐
				// A lone plan object is handled with the same two-level array-or-object checks as
				// each element of the plan array.
				JSONObject planRemain = data.getJSONObject("plan_remain");
				String planName = planRemain.getString("plan_name");// 套餐名字
				String tempResourcesInfo = planRemain
						.getString("resources_info");

				if (tempResourcesInfo.startsWith("[")) {// 判断当前是否存在多个资源信息
					JSONArray resourcesInfo = planRemain
							.getJSONArray("resources_info");
					for (int j = 0; j < resourcesInfo.length(); j++) {

						String tempSecResourcesInfo = resourcesInfo
								.getJSONObject(j).getString("sec_resources_info");
						int resourcesCode = resourcesInfo.getJSONObject(j)
								.getInt("resources_code");// 资源编码code

						if (resourcesCode == 4
								&& resourcesInfo.getJSONObject(j).has(
										"is_multi_term")) {
							int temp = resourcesInfo.getJSONObject(j).getInt(
									"is_multi_term");
							if (is_multi_term != 0)
								is_multi_term = temp;
						}

						if (tempSecResourcesInfo.startsWith("[")
								&& resourcesCode == 4) {// 判断当前是否存在多个子资源信息

							/** 针对多个子资源信息获得不同套餐数据 **/
							JSONArray secResourcesInfo = resourcesInfo
									.getJSONObject(j).getJSONArray("sec_resources_info");
							for (int k = 0; k < secResourcesInfo.length(); k++) {
								String secResourcesName = secResourcesInfo
										.getJSONObject(k).getString(
												"sec_resources_name");
								JSONObject resourcesLeftInfo = secResourcesInfo
										.getJSONObject(k).getJSONObject(
												"resources_left_info");
								PlanRemainNew pr = new PlanRemainNew();

								/** 套餐名 **/
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								/** 单位 **/
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								/** 总额 **/
								pr.setTotalRes(resourcesLeftInfo
										.getString("total_res"));
								/** 余量 **/
								pr.setRemainRes(resourcesLeftInfo
										.getString("remain_res"));
								/** 子资源名 **/
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}
						} else if (resourcesCode == 4) {// 单个子资源信息

							JSONObject secResourcesInfo = resourcesInfo
									.getJSONObject(j).getJSONObject(
											"sec_resources_info");
							JSONObject resourcesLeftInfo = secResourcesInfo
									.getJSONObject("resources_left_info");
							String secResourcesName = secResourcesInfo
									.getString("sec_resources_name");
							PlanRemainNew pr = new PlanRemainNew();

							/** 套餐名 **/
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");
							/** 单位 **/
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							/** 总额 **/
							pr.setTotalRes(resourcesLeftInfo
									.getString("total_res"));
							/** 余量 **/
							pr.setRemainRes(resourcesLeftInfo
									.getString("remain_res"));
							/** 子资源名 **/
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}
					}
				} else {
					JSONObject resourcesInfo = planRemain
							.getJSONObject("resources_info");
					String tempSecResourcesInfo = resourcesInfo
							.getString("sec_resources_info");
					int resourcesCode = resourcesInfo.getInt("resources_code");

					if ((resourcesCode == 4)
							&& (resourcesInfo.has("is_multi_term"))) {
						int temp = resourcesInfo.getInt("is_multi_term");
						if (is_multi_term != 0)
							is_multi_term = temp;
					}

					if (tempSecResourcesInfo.startsWith("[")
							&& resourcesCode == 4) {
						String secResourcesName;
						/** 针对多个子资源信息获得不同套餐数据 **/
						JSONArray secResourcesInfo = resourcesInfo
								.getJSONArray("sec_resources_info");
						for (int k = 0; k < secResourcesInfo.length(); k++) {
							JSONObject resourcesLeftInfo = secResourcesInfo
									.getJSONObject(k).getJSONObject(
											"resources_left_info");
							secResourcesName = secResourcesInfo.getJSONObject(k)
									.getString("sec_resources_name");
							PlanRemainNew pr = new PlanRemainNew();

							/** 套餐名 **/
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");

							/** 单位 **/
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							/** 总额 **/
							pr.setTotalRes(resourcesLeftInfo
									.getString("total_res"));
							/** 余量 **/
							pr.setRemainRes(resourcesLeftInfo
									.getString("remain_res"));
							/** 子资源名 **/
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}

					} else if (resourcesCode == 4) {// 单个子资源信息
						JSONObject secResourcesInfo = resourcesInfo
								.getJSONObject("sec_resources_info");
						JSONObject resourcesLeftInfo = secResourcesInfo
								.getJSONObject("resources_left_info");
						String secResourcesName = secResourcesInfo
								.getString("sec_resources_name");

						PlanRemainNew pr = new PlanRemainNew();

						pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode + "");
						pr.setUnit(resourcesLeftInfo.getString("unit"));
						pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
						pr.setRemainRes(resourcesLeftInfo
								.getString("remain_res"));

						pr.setSecResourcesName(secResourcesName);
						planList.add(pr);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("planList", planList.toString());
		return planList;
	}

	/** 解析套餐数据，保留所有资源 **/
	public List<PlanRemainNew> parseMealData(JSONObject data) {
		List<PlanRemainNew> planList = new ArrayList<PlanRemainNew>();
		try {
			String tempPlanRemain = data.getString("plan_remain");// 获取套餐名字等信息
			// The "[" prefix of the serialized value decides whether to read a JSONArray or a
			// JSONObject at each level.
			if (tempPlanRemain.startsWith("[")) {// 判断当前是否存在多套餐
				JSONArray planRemain = data.getJSONArray("plan_remain");
				for (int i = 0; i < planRemain.length(); i++) {
					String tempResourcesInfo = planRemain.getJSONObject(i)
							.getString("resources_info");
					Log.i("tempResourcesInfo---",
							tempResourcesInfo.toString());
					String planName = planRemain.getJSONObject(i)
							.getString("plan_name");// 套餐名字

					if (tempResourcesInfo.startsWith("[")) {// 判断当前是否存在多个资源信息
						JSONArray resourcesInfo = planRemain.getJSONObject(i)
								.getJSONArray("resources_info");
						Log.i("resourcesInfo---", resourcesInfo.toString());
						for (int j = 0; j < resourcesInfo.length(); j++) {

							String tempSecResourcesInfo = resourcesInfo
									.getJSONObject(j)
									.getString("sec_resources_info");
							int resourcesCode = resourcesInfo.getJSONObject(j)
									.getInt("resources_code");// 资源编码code
							Log.i("tempSecResourcesInfo---",
									tempSecResourcesInfo.toString());

							// Sub-resources given as an array yield one row each. A single object
							// yields exactly one row.
							if (tempSecResourcesInfo.startsWith("[")) {// 判断当前是否存在多个子资源信息

								/** 针对多个子资源信息获得不同套餐数据 **/
								JSONArray secResourcesInfo = resourcesInfo
										.getJSONObject(j)
										.getJSONArray("sec_resources_info");
								Log.i("SecResourcesInfo---",
										tempSecResourcesInfo.toString());

								for (int k = 0; k < secResourcesInfo.length(); k++) {
									String secResourcesName = secResourcesInfo
											.getJSONObject(k).getString(
													"sec_resources_name");
									JSONObject resourcesLeftInfo = secResourcesInfo
											.getJSONObject(k)
											.getJSONObject("resources_left_info");

									PlanRemainNew pr = new PlanRemainNew();
									/** 套餐名 **/
									pr.setPlanName(planName);
									// The numeric code is stored as a string; saveParseMealData
									// parses it back to choose voice or data handling.
									pr.setResourceCode(resourcesCode + "");
									/** 单位 **/
									pr.setUnit(resourcesLeftInfo
											.getString("unit"));
									/** 总额 **/
									pr.setTotalRes(resourcesLeftInfo
											.getString("total_res"));
									/** 余量 **/
									pr.setRemainRes(resourcesLeftInfo
											.getString("remain_res"));
									/** 子资源名 **/
									pr.setSecResourcesName(secResourcesName);
									planList.add(pr);
								}

							} else {// 单个子资源信息
								JSONObject secResourcesInfo = resourcesInfo
										.getJSONObject(j).getJSONObject(
												"sec_resources_info");
								String secResourcesName = secResourcesInfo
										.getString("sec_resources_name");
								Log.i("SecResourcesInfo---+--",
										secResourcesInfo.toString());
								JSONObject resourcesLeftInfo = secResourcesInfo
										.getJSONObject("resources_left_info");
								PlanRemainNew pr = new PlanRemainNew();

								/** 套餐名 **/
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								/** 单位 **/
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								/** 总额 **/
								pr.setTotalRes(resourcesLeftInfo
										.getString("total_res"));
								/** 余量 **/
								pr.setRemainRes(resourcesLeftInfo
										.getString("remain_res"));
								/** 子资源名 **/
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}
						}
					} else {
						// A plan with a single resources_info object is treated as a one-element
						// resource list.
						JSONObject resourcesInfo = planRemain.getJSONObject(i)
								.getJSONObject("resources_info");
						String tempSecResourcesInfo = resourcesInfo
								.getString("sec_resources_info");
						int resourcesCode = resourcesInfo
								.getInt("resources_code");

						Log.i("sec_resources_info---",
								tempSecResourcesInfo);
						if (tempSecResourcesInfo.startsWith("[")) {
							/** 针对多个子资源信息获得不同套餐数据 **/
							JSONArray secResourcesInfo = resourcesInfo
									.getJSONArray("sec_resources_info");
							for (int k = 0; k < secResourcesInfo.length(); k++) {
								JSONObject resourcesLeftInfo = secResourcesInfo
										.getJSONObject(k).getJSONObject(
												"resources_left_info");
								String secResourcesName = secResourcesInfo
										.getJSONObject(k).getString(
												"sec_resources_name");
								PlanRemainNew pr = new PlanRemainNew();

								/** 套餐名 **/
								pr.setPlanName(planName);
								pr.setResourceCode(resourcesCode + "");
								/** 单位 **/
								pr.setUnit(resourcesLeftInfo.getString("unit"));
								/** 总额 **/
								pr.setTotalRes(resourcesLeftInfo
										.getString("total_res"));
								/** 余量 **/
								pr.setRemainRes(resourcesLeftInfo
										.getString("remain_res"));
								/** 子资源名 **/
								pr.setSecResourcesName(secResourcesName);
								planList.add(pr);
							}

						} else {// 单个子资源信息
							JSONObject secResourcesInfo = resourcesInfo
									.getJSONObject("sec_resources_info");
							JSONObject resourcesLeftInfo = secResourcesInfo
									.getJSONObject("resources_left_info");
							String secResourcesName = secResourcesInfo
									.getString("sec_resources_name");

							PlanRemainNew pr = new PlanRemainNew();

							/** 套餐名 **/
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");
							/** 单位 **/
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							/** 总额 **/
							pr.setTotalRes(resourcesLeftInfo
									.getString("total_res"));
							/** 余量 **/
							pr.setRemainRes(resourcesLeftInfo
									.getString("remain_res"));
							/** 子资源名 **/
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}
					}

				}
				// The plan-array case returns here, so the single-plan code below runs only when
				// plan_remain is an object.
				return planList;
			}
			// 单独套餐
			JSONObject planRemain = data.getJSONObject("plan_remain");
			String planName = planRemain.getString("plan_name");// 套餐名字
			String tempResourcesInfo = planRemain.getString("resources_info");

			if (tempResourcesInfo.startsWith("[")) {// 判断当前是否存在多个资源信息
				JSONArray resourcesInfo = planRemain
						.getJSONArray("resources_info");
				for (int j = 0; j < resourcesInfo.length(); j++) {

					String tempSecResourcesInfo = resourcesInfo
							.getJSONObject(j).getString("sec_resources_info");
					int resourcesCode = resourcesInfo.getJSONObject(j)
							.getInt("resources_code");// 资源编码code

					if (tempSecResourcesInfo.startsWith("[")) {// 判断当前是否存在多个子资源信息

						/** 针对多个子资源信息获得不同套餐数据 **/
						JSONArray secResourcesInfo = resourcesInfo
								.getJSONObject(j).getJSONArray("sec_resources_info");
						for (int k = 0; k < secResourcesInfo.length(); k++) {
							String secResourcesName = secResourcesInfo
									.getJSONObject(k).getString(
											"sec_resources_name");
							JSONObject resourcesLeftInfo = secResourcesInfo
									.getJSONObject(k).getJSONObject(
											"resources_left_info");
							PlanRemainNew pr = new PlanRemainNew();

							/** 套餐名 **/
							pr.setPlanName(planName);
							pr.setResourceCode(resourcesCode + "");
							/** 单位 **/
							pr.setUnit(resourcesLeftInfo.getString("unit"));
							/** 总额 **/
							pr.setTotalRes(resourcesLeftInfo
									.getString("total_res"));
							/** 余量 **/
							pr.setRemainRes(resourcesLeftInfo
									.getString("remain_res"));
							/** 子资源名 **/
							pr.setSecResourcesName(secResourcesName);
							planList.add(pr);
						}
					} else {// 单个子资源信息

						JSONObject secResourcesInfo = resourcesInfo
								.getJSONObject(j).getJSONObject(
										"sec_resources_info");
						JSONObject resourcesLeftInfo = secResourcesInfo
								.getJSONObject("resources_left_info");
						String secResourcesName = secResourcesInfo
								.getString("sec_resources_name");
						PlanRemainNew pr = new PlanRemainNew();

						/** 套餐名 **/
						pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode + "");
						/** 单位 **/
						pr.setUnit(resourcesLeftInfo.getString("unit"));
						/** 总额 **/
						pr.setTotalRes(resourcesLeftInfo
								.getString("total_res"));
						/** 余量 **/
						pr.setRemainRes(resourcesLeftInfo
								.getString("remain_res"));
						/** 子资源名 **/
						pr.setSecResourcesName(secResourcesName);
						planList.add(pr);
					}
				}
			} else {
				// A single resources_info object under a single plan gives one row, or one row per
				// item if sub-resources are an array.
				JSONObject resourcesInfo = planRemain
						.getJSONObject("resources_info");
				String tempSecResourcesInfo = resourcesInfo
						.getString("sec_resources_info");
				int resourcesCode = resourcesInfo.getInt("resources_code");

				if (tempSecResourcesInfo.startsWith("[")) {
					/** 针对多个子资源信息获得不同套餐数据 **/
					JSONArray secResourcesInfo = resourcesInfo
							.getJSONArray("sec_resources_info");
					for (int k = 0; k < secResourcesInfo.length(); k++) {
						JSONObject resourcesLeftInfo = secResourcesInfo
								.getJSONObject(k).getJSONObject(
										"resources_left_info");
						String secResourcesName = secResourcesInfo
								.getJSONObject(k).getString("sec_resources_name");
						PlanRemainNew pr = new PlanRemainNew();

						/** 套餐名 **/
						pr.setPlanName(planName);
						pr.setResourceCode(resourcesCode + "");
						/** 单位 **/
						pr.setUnit(resourcesLeftInfo.getString("unit"));
						/** 总额 **/
						pr.setTotalRes(resourcesLeftInfo
								.getString("total_res"));
						/** 余量 **/
						pr.setRemainRes(resourcesLeftInfo
								.getString("remain_res"));
						/** 子资源名 **/
						pr.setSecResourcesName(secResourcesName);
						planList.add(pr);
					}

				} else {// 单个子资源信息
					JSONObject secResourcesInfo = resourcesInfo
							.getJSONObject("sec_resources_info");
					JSONObject resourcesLeftInfo = secResourcesInfo
							.getJSONObject("resources_left_info");
					String secResourcesName = secResourcesInfo
							.getString("sec_resources_name");

					PlanRemainNew pr = new PlanRemainNew();

					pr.setPlanName(planName);
					pr.setResourceCode(resourcesCode + "");
					pr.setUnit(resourcesLeftInfo.getString("unit"));
					pr.setTotalRes(resourcesLeftInfo.getString("total_res"));
					pr.setRemainRes(resourcesLeftInfo
							.getString("remain_res"));

					pr.setSecResourcesName(secResourcesName);
					planList.add(pr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return planList;
	}

	/**
	 * 保存套餐信息
	 * 
	 * @param planList
	 */
	private void saveParseMealData(List<PlanRemainNew> planList) {
        // Builds everyMealInfos from scratch, sums voice minutes from code-1 rows and data bytes
        // from code-4 rows, then stores the totals. A logged-in user also gets the remaining
        // percentage, time-line entries and a redraw broadcast. An empty list stores zero totals
        // and, when logged in, a rate of 0.
        everyMealInfos = new ArrayList<EveryMealInfo>();
        
        // Remaining data in bytes, summed over every code-4 row with a known unit, dedicated rows
        // included.
        long sumTotalMbA = 0;// 剩余流量(字节)
        // Total bytes of rows whose sub-resource name contains the "dedicated" marker, accumulated
        // alongside the overall sums.
        long remainDetailedMb = 0;// 专用流量总量
        // Total data in bytes across all code-4 rows with a known unit. It is the divisor for the
        // percentage below.
        long totalDetailedMbA = 0;// 总流量(字节)
        long remainDetailedMbA = 0;// 专用流量余量
        int voiceRemainInt = 0;//语音剩余

        for (int j = 0; j < planList.size(); j++) {
        	PlanRemainNew pr = planList.get(j);		//下标
			EveryMealInfo emi = new EveryMealInfo();
			emi.setMealName(pr.getPlanName()+"-"+pr.getSecResourcesName());		//流量
			// Raw totals are parsed as whole numbers after trimming. A value such as "1.5" throws
			// NumberFormatException and ends the method before anything is stored.
			emi.setMealTotalRes(Long.parseLong(pr.getTotalRes().trim()));	
			emi.setMealRemainRes(Long.parseLong(pr.getRemainRes().trim()));
			emi.setUnit(pr.getUnit());
			emi.setResourceCode(pr.getResourceCode());

            /** 解析保存语音剩余信息部分属性 **/
            int resourcesCode = planList.get(j).getResourceCode() == null ? 0 : Integer.parseInt(planList.get(j).getResourceCode());
            if (1 == resourcesCode) {// 语音
                // Voice remainders from every plan are summed. The string is trimmed before
                // Integer.valueOf parses it.
                int remainRes = Integer.valueOf(pr.getRemainRes().trim());// 语音余量
                // Voice remainders from all plans add up. For example, 100 and 50 minutes store
                // 150.
                voiceRemainInt = voiceRemainInt + remainRes;
            } else if (4 == resourcesCode) {// 流量

                /** 解析保存套餐余量部分属性，换算为字节 **/
                if (Integer.parseInt(pr.getUnit().trim()) == 3) {//kb
                    // Example: unit 3 with remain_res 2048 adds 2048 × 1024 = 2097152 bytes.
                    sumTotalMbA +=  ((long ) 1024) * Long.parseLong(pr.getRemainRes().trim());
                    totalDetailedMbA += ((long ) 1024) * Long.parseLong(pr.getTotalRes().trim());

        			// Replaces the raw amounts set above with byte amounts, so each data row in
        			// everyMealInfos is in bytes while its unit code still names the original
        			// unit.
        			emi.setMealName(pr.getPlanName()+"-"+pr.getSecResourcesName());		//流量
        			emi.setMealTotalRes( ((long ) 1024) * Long.parseLong(pr.getTotalRes().trim()));	
        			emi.setMealRemainRes( ((long ) 1024) * Long.parseLong(pr.getRemainRes().trim()));
        			emi.setUnit(pr.getUnit());
                    // Dedicated data is counted here and also stays in the overall sums above. The
                    // percentage therefore covers all data, dedicated or not.
                    if (pr.getSecResourcesName().trim().contains("专用")) {// 专用流量
                        remainDetailedMb += ((long ) 1024) * Long.parseLong(pr.getTotalRes().trim());

                        remainDetailedMbA += ((long ) 1024) * Long.parseLong(pr.getRemainRes().trim());
                    }

                } else if (Integer.parseInt(pr.getUnit().trim()) == 4) {//mb
                    // Example: unit 4 with total 500 and remain 120 adds 524288000 total bytes and
                    // 125829120 remaining bytes.
                    sumTotalMbA += ((long ) 1024) * ((long ) 1024) * Long.parseLong(pr.getRemainRes().trim());
                    totalDetailedMbA += ((long ) 1024) * ((long ) 1024) *Long.parseLong(pr.getTotalRes().trim());
                    
         			emi.setMealName(pr.getPlanName()+"-"+pr.getSecResourcesName());		//流量
         			emi.setMealTotalRes( ((long ) 1024) * ((long ) 1024) * Long.parseLong(pr.getTotalRes().trim()));	
         			emi.setMealRemainRes( ((long ) 1024) * ((long ) 1024) * Long.parseLong(pr.getRemainRes().trim()));
         			emi.setUnit(pr.getUnit());
        			if (pr.getSecResourcesName().trim().contains("专用")) {// 专用流量
                        remainDetailedMb += ((long ) 1024) * ((long ) 1024) * Long.parseLong(pr.getTotalRes().trim());

                        remainDetailedMbA += ((long ) 1024) * ((long ) 1024) * Long.parseLong(pr.getRemainRes().trim());
                    }

                } else if (Integer.parseInt(pr.getUnit().trim()) == 5) {//gb
                    // Starting the product with a long keeps it from overflowing int. For example,
                    // 3 GB is 3221225472 bytes, above the int limit of 2147483647.
                    sumTotalMbA += ((long ) 1024) * ((long ) 1024) * 1024 * Long.parseLong(pr.getRemainRes().trim());

                    totalDetailedMbA +=  ((long ) 1024) * ((long ) 1024) * 1024 * Long.parseLong(pr.getTotalRes().trim());

         			emi.setMealName(pr.getPlanName()+"-"+pr.getSecResourcesName());		//流量
         			emi.setMealTotalRes( ((long ) 1024) * ((long ) 1024) * 1024 * Long.parseLong(pr.getTotalRes().trim()));	
         			emi.setMealRemainRes( ((long ) 1024) * ((long ) 1024) * 1024 * Long.parseLong(pr.getRemainRes().trim()));
         			emi.setUnit(pr.getUnit());
        			if (pr.getSecResourcesName().trim().contains("专用")) {// 专用流量
                        remainDetailedMb += ((long ) 1024) * ((long ) 1024) * 1024 * Long.parseLong(pr.getTotalRes().trim());
                        remainDetailedMbA += ((long ) 1024) * ((long ) 1024) * 1024 * Long.parseLong(pr.getRemainRes().trim());
                    }

                }

            }
            // Every row is listed, including voice and unknown codes, in the order of the parsed
            // list.
            everyMealInfos.add(emi);
        }
        
        // 保存通用流量信息
        SharedPreferencesUtil.setFlowTotal(totalDetailedMbA);// 总通用流量
        SharedPreferencesUtil.setFlowRemain(sumTotalMbA);// 剩余通用流量
        SharedPreferencesUtil.setVoiceRemain(voiceRemainInt);	//剩余语音
        
        Log.i("套餐余量中信息", "套餐余量中信息 保存总流量=" + totalDetailedMbA + ",保存剩余流量="
                + sumTotalMbA + ",保存语音剩余=" + voiceRemainInt);

        if (SharedPreferencesUtil.getIsLoginState()) {
            // A zero total skips the division and stores a rate of 0.
            if (totalDetailedMbA != 0) {
                // 计算剩余总量百分比
                float a = ((float) sumTotalMbA) / ((float) totalDetailedMbA);// 流量总额和剩余流量的百分比
                // Locale.US forces a "." separator. A locale that writes a comma would leave
                // nothing for the split below to find.
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                String stra = df.format(a);
                Log.i("stra", stra);
                String[] datas = stra.split("\\.");
                // A printed integer part of "1" means everything remains, and the rate is set to
                // 100. This branch records no time-line entry.
                if (datas[0].equals("1")) {
                    SharedPreferencesUtil.setFlowRestRate(100);// 通用流量剩余百分比
                } else {
                    // The two fractional digits parse as the percentage, so "0.07" gives 7.
                    int temp = Integer.parseInt(datas[1]);
                    SharedPreferencesUtil.setFlowRestRate(temp);
                    /** 时间轴 **/
                    MyDbDaoUtil.timeLineType3(getActivity(), temp);
                }
            } else {
                SharedPreferencesUtil.setFlowRestRate(0);
                /** 时间轴 **/
                MyDbDaoUtil.timeLineType3(getActivity(), 0);
            }

            /** 时间轴 **/
            MyDbDaoUtil.timeLineType4(getActivity(), SharedPreferencesUtil.getIsOpenFlowOverRemind());

            /** 发送更新界面的广播 **/
            Intent intent = new Intent(Action_HomeFragment_Refersh);
            if (DelaTrafficApplication.getInstance() != null) {
                DelaTrafficApplication.getInstance().sendBroadcast(intent);
            }
        } 


    }

	/**
	 * When the user is logged out on return, the displayed numbers are zeroed, even though stored
	 * values remain until the next save.
	 */
	@Override
	public void onResume() {
		Log.e("DEBUG", "onResume of LoginFragment");
		if (!SharedPreferencesUtil.getIsLoginState()) {
			clearData();
		}
		super.onResume();

	}

	/**
	 * Unregisters the receiver when the view goes away. The catch covers the case where it is no
	 * longer registered.
	 */
	@Override
	public void onDestroyView() {
		try {
			getActivity().unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {// 可能广播没有注册
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	// 注销广播并取消网络请求
	@Override
	public void onDestroy() {
		try {
			getActivity().unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {// 可能广播没有注册
			if (!e.getMessage().contains("Receiver not registered")) {
				throw e;
			}
		}
		Http.cancelRequests(getActivity());
		super.onDestroy();
	}

	/**
	 * 清空数据
	 */
	private void clearData() {
		syllTv.setText(Html.fromHtml(DataFormatUtil.formatTraffic(0 + "")));// 剩余流量
		zllTv.setText(Html.fromHtml(TrafficUtil
				.formatTrafficInfoDataZeroBit(0)));// 总流量
		jrllTv.setText(Html.fromHtml(DataFormatUtil.formatTraffic(0 + "")));// 今日总流量
		yysyTvL.setText(Html
				.fromHtml(DataFormatUtil.formatVoiceRemaining(0 + "")));// 语音剩余
		hfsyTv.setText(Html.fromHtml(DataFormatUtil.formatFee(0 + "")));// 话费剩余
		roundProgressBar.setProgress(0);
	}

	/** 主页面广播接收者 **/
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The icon follows the stored time-line flag, which the sender is expected to have set
			// before broadcasting.
			if (action.equals(MyDbDaoUtil.Action_Time_Line_New)) {// 时间轴有更新
				if (SharedPreferencesUtil.getTimeLineState()) {
					imgTimeLine.setBackgroundResource(R.drawable.time_line_ic_new);
				} else {
					imgTimeLine.setBackgroundResource(R.drawable.time_line_ic);
				}
			} else if (action.equals(Action_Time_Line_State)) {// 重置时间轴图标
				// Clears both the icon and the stored flag, so a later rebuild of the view also
				// shows the plain icon.
				imgTimeLine.setBackgroundResource(R.drawable.time_line_ic);
				SharedPreferencesUtil.setTimeLineState(false);
			} else if (action.equals(Action_HomeFragment_Refersh)) {// 网络获取数据后更新界面
																	// 进入程序和下拉刷新
				Log.i("网络获取数据后更新", "网络获取数据后更新");
				// Redraws from storage; this is where every save above becomes visible on screen.
				getDateBindDate();
			}
		}
	}

	/**
	 * Records on each finger lift whether the scroll view is scrolled to the top, in
	 * PreferSettingManager, without consuming the touch.
	 */
	private class OnTouchListenerImpl implements View.OnTouchListener {
		PreferSettingManager mgr;
		private OnTouchListenerImpl() {
			// Created in setListener, while the fragment is attached, so getActivity() gives a
			// valid context for the settings manager.
			mgr = new PreferSettingManager(getActivity());
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// 手指抬起时记录ScrollView是否位于顶部
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();
				// A scroll offset of 0 means the content is at its top. Any positive offset
				// records false.
				if (scrollY == 0) {
					mgr.setScrollViewStatus(true);

				} else {
					mgr.setScrollViewStatus(false);
				}
				break;
			}
			// Returning false lets the ScrollView handle the event itself, so scrolling works
			// normally.
			return false;
		}

	}

}
