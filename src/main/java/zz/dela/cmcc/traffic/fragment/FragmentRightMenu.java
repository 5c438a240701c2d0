/*
 * Runs the side menu of a personal centre: it inflates the layout, binds the rows and routes their
 * clicks through one id-based onClick, where some entries first need a login. Logging out clears
 * the stored login and the cached traffic values, opens the login screen and finishes the host
 * activity. A check-update click registers a receiver that writes the installed version name when
 * told the app is current. A second receiver, registered for the fragment's lifetime, shows a
 * small dot on a new-version broadcast, and onDestroy unregisters both. The "setting" preference
 * key is_man_or_women keeps the avatar choice across views.
 */
package zz.dela.cmcc.traffic.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.AboutActivity;
import zz.dela.cmcc.traffic.activity.AlreadyOrderBusinessActivity;
import zz.dela.cmcc.traffic.activity.CustomerServiceActivity;
import zz.dela.cmcc.traffic.activity.DetailsPhoneActivity;
import zz.dela.cmcc.traffic.activity.FeedBackActivity;
import zz.dela.cmcc.traffic.activity.FlowWarnActivity;
import zz.dela.cmcc.traffic.activity.LoadWebActivity;
import zz.dela.cmcc.traffic.activity.LoginActivity;
import zz.dela.cmcc.traffic.activity.MyNewsActivity;
import zz.dela.cmcc.traffic.activity.NewFunctionSuggestActivity;
import zz.dela.cmcc.traffic.activity.SettingActivity1;
import zz.dela.cmcc.traffic.activity.ShareExtend;
import zz.dela.cmcc.traffic.service.StatusBarService;
import zz.dela.cmcc.traffic.test.TaoCanYuLiangActivity;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.PreferSettingManager;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.StatusBarUtil;

/**
 * 右侧边栏fragment
 *
 */
public class FragmentRightMenu extends Fragment implements OnClickListener {


	/**
	 * Single instance handed to every caller of getMineFragment; it is created on the first call
	 * and nothing here sets it back to null.
	 */
	private static FragmentRightMenu fragment;
	/**
	 * Registered anew on each check-update click, after the one before it is unregistered, so at
	 * most one is registered at a time; cleared in onDestroy.
	 */
	private CheckNewVersionRecever checkVersionRecever;
	// 中间的头像
	private ImageView minePhotoIv;
	// 关于
	private RelativeLayout aboutLayout;
	// 检查更新
	private RelativeLayout checkingverLayout;
	// 帮助与反馈
	private RelativeLayout helpFeedbackLayout;
	// 分享平台
	private RelativeLayout shardLayout;
	// 设置
	private RelativeLayout settingLayout;
	// 登录/退出按钮
	private Button loginout_btn;
	// 新功能建议
	private RelativeLayout newFunctionSuggestLayout;
	// 当前版本
	private TextView currentVersionTv;
	// 流量提醒
	private RelativeLayout il_tf_layout;
	// 我的账单
	private RelativeLayout wdzdlayout;
	// 套餐余量
	private RelativeLayout tcylLayout;
	// 已订业务
	private RelativeLayout ydywLayout;
	// 登陆号码显示
	private TextView login_tel_txt;
	// 消息布局
	private RelativeLayout wdxi_layout;
	// 头像
	private ImageView head_pic_im;
	// 实名布局
	private RelativeLayout realName_layout;
	// 客服布局
	private RelativeLayout kefuLayout;

	// 小圆点
	private ImageView iv_new_icon;
	/**
	 * Registered in onActivityCreated for the NEWVERSIONBROADCAST action and unregistered in
	 * onDestroy.
	 */
	private NewVersionBroadCastReceiver newVersionBroadCastReceiver;
	private final String NEWVERSIONBROADCAST = "zz.dela.cmcc.traffic.fragment.fragmentrightmenu.newversionbroadcast";

	// 记录中间头像状态
	boolean isHead_ShowWoMen = false;

	/**
	 * The first call creates the fragment; every later call returns that same object.
	 */
	public static Fragment getMineFragment() {

		if (fragment == null) {
			fragment = new FragmentRightMenu();
			return fragment;
		} else {
			return fragment;
		}
	}

	/**
	 * Inflating with no parent ignores the container, so the root's layout_* attributes have no
	 * parent to apply to; views are later found through getView().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_personal_center,
				null);
	}

	/**
	 * activity创建以后
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onActivityCreated runs after onCreateView, so getView() already holds the inflated
		// layout here.
		super.onActivityCreated(savedInstanceState);
		// initView must run before setListener, because setListener calls methods on the fields
		// that initView assigns and would throw NullPointerException on any still null.
		initView();
		setListener();
		newVersionBroadCastReceiver = new NewVersionBroadCastReceiver();
		// The receiver is registered on the host activity, so it must be unregistered through that
		// activity as well.
		getActivity().registerReceiver(newVersionBroadCastReceiver,
				new IntentFilter(NEWVERSIONBROADCAST));
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Each id must exist in fragment_personal_center, or the field stays null and setListener
		// fails on it.
		minePhotoIv = (ImageView) getView().findViewById(R.id.mine_photo_iv);
		login_tel_txt = (TextView) getView().findViewById(R.id.mine_login_tel);
		iv_new_icon = (ImageView) getView().findViewById(R.id.iv_new_icon);
		head_pic_im = (ImageView) getView().findViewById(R.id.head_pic_im);

		// The head picture only opens LoginActivity while logged out; a click while logged in does
		// nothing.
		if (head_pic_im != null) {
			head_pic_im.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!SharedPreferencesUtil.getIsLoginState()) {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);
					}
				}
			});
		}

		loginout_btn = (Button) getView().findViewById(R.id.mine_loginout_btn);
		currentVersionTv = (TextView) getView().findViewById(R.id.current_version_tv);
		aboutLayout = (RelativeLayout) getView().findViewById(R.id.about_layout);
		checkingverLayout = (RelativeLayout) getView().findViewById(R.id.checkingver_layout);
		helpFeedbackLayout = (RelativeLayout) getView().findViewById(R.id.help_feedback_layout);
		newFunctionSuggestLayout = (RelativeLayout) getView().findViewById(R.id.new_function_suggest_layout);
		settingLayout = (RelativeLayout) getView().findViewById(R.id.setting_layout);
		shardLayout = (RelativeLayout) getView().findViewById(R.id.shard_layout);
		kefuLayout = (RelativeLayout) getView().findViewById(R.id.kefu_layout);
		il_tf_layout = (RelativeLayout) getView().findViewById(R.id.il_tf_layout);
		wdxi_layout = (RelativeLayout) getView().findViewById(R.id.wdxi_layout);
		wdzdlayout = (RelativeLayout) getView().findViewById(R.id.wdzd_layout);
		tcylLayout = (RelativeLayout) getView().findViewById(R.id.tcyl_layout);
		ydywLayout = (RelativeLayout) getView().findViewById(R.id.ydyw_layout);
		realName_layout = (RelativeLayout) getView().findViewById(R.id.realName_layout);

		String loginTel = SharedPreferencesUtil.getPhoneNumber();
		// 把登陆号码显示
		System.out.println("loginTel::::" + loginTel);
		// A non-empty stored number is shown. With an empty number the text depends on login
		// state: logged in sets the empty string (blank text), logged out shows "未登录".
		if (!TextUtils.isEmpty(loginTel)) {
			System.out.println("111111111111");
			login_tel_txt.setText(loginTel);
		} else {
			if (SharedPreferencesUtil.getIsLoginState()) {
				System.out.println("22222222222222222222");
				login_tel_txt.setText(loginTel);
			} else {
				System.out.println("33333333333333333333");
				login_tel_txt.setText("未登录");
			}

		}

		// 点了头像是否变化
		isHead_ShowWoMen = getActivity().getSharedPreferences("setting",
				Context.MODE_PRIVATE).getBoolean("is_man_or_women", false);

		// The flag defaults to false, giving mine_photo; the avatar click in onClick flips the
		// same key, so the choice outlasts this view.
		if (isHead_ShowWoMen) {
			minePhotoIv.setImageResource(R.drawable.mine_women);
		} else {
			minePhotoIv.setImageResource(R.drawable.mine_photo);
		}

		// These two fields are declared at the end of the class; the button only prints the typed
		// text to standard output.
		mEditText_Http = (EditText) getView().findViewById(R.id.right_menu_edit);
		mButton_Http = (Button) getView().findViewById(R.id.right_menu_btn);

		mButton_Http.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String http = mEditText_Http.getText().toString();
				System.out.println("http=" + http);
			}
		});

	}

	/** 设置监听 */
	private void setListener() {
		// Every view here goes to this fragment's onClick, which tells them apart by id;
		// head_pic_im and mButton_Http have their own listeners instead.
		minePhotoIv.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		checkingverLayout.setOnClickListener(this);
		helpFeedbackLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		shardLayout.setOnClickListener(this);
		loginout_btn.setOnClickListener(this);
		newFunctionSuggestLayout.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		il_tf_layout.setOnClickListener(this);
		wdzdlayout.setOnClickListener(this);
		tcylLayout.setOnClickListener(this);
		ydywLayout.setOnClickListener(this);
		realName_layout.setOnClickListener(this);
		wdxi_layout.setOnClickListener(this);
	}

	/**
	 * 
	 * @describe 分享实现方式
	 * @param activityTitle
	 *            Activity的名字
	 * @param msgTitle
	 *            消息标题
	 * @param msgText
	 *            消息内容
	 * @param imgPath
	 *            图片路径，不分享图片则传null
	 */
	@SuppressWarnings("unused")
	public void shareMsg(String activityTitle, String msgTitle, String msgText,
			String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			// 分享文字
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				// 分享图片
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			} else {
				intent.setType("text/plain"); // 纯文本
			}
		}
		// Subject and text are added in every case, image or not.
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// NEW_TASK is set on the inner intent; the chooser titled activityTitle wraps it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}




	/**
	 * Branches compare ids in order and the first match wins, so two views with the same id would
	 * both take the earlier branch.
	 */
	@Override
	public void onClick(View v) {

		// The dialog text is chosen from the login state at click time. The confirm listener
		// checks that state again when pressed.
		if (v.getId() == loginout_btn.getId()) {
			// 退出登陆
			String phone = SharedPreferencesUtil.getPhoneNumber();
			String phoneCon = "";
			if (SharedPreferencesUtil.getIsLoginState()) {
				phoneCon = "退出账号将无法查看您的流量和话费使用情况，确定退出此账号？";
			} else {
				phoneCon = "没有登录，是否登录？";
			}

			Dialog dialog = DialogUtil.getConfirmDialog2(getActivity(), "温馨提示",null,null,
					phoneCon, "取消", "确定",null, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Logged in means log out; otherwise the confirm just opens the login
							// screen.
							if (SharedPreferencesUtil.getIsLoginState()) {//退出账号

								// Login flag and stored number in "userinfo" are reset through two
								// separate edit and commit pairs, each written synchronously.
								SharedPreferences pre = getActivity()
										.getSharedPreferences("userinfo",
												Context.MODE_PRIVATE);
								pre.edit().putBoolean("islogined", false).commit();
								pre.edit().putString("login_telephone", null).commit();

								// 将缓存的流量集合类信息删除，使之重新请求
								SharedPreferences preferences = getActivity()
										.getSharedPreferences("trafficinfo",
												Context.MODE_PRIVATE);
								// Cached values in "trafficinfo" are set to zero, or null for the
								// charge string, in one commit.
								SharedPreferences.Editor editor = preferences
										.edit();
								editor.putString("remain_traffic", "0");
								editor.putInt("traffic_degress", 0);
								editor.putLong("remain_traffic_byte", 0);
								editor.putLong("total_traffic_byte", 0);
								editor.putString("PREF_PHONE_CHARGE", null);
								editor.putString("PREF_PHONE_INTEGRAL", "0");
								editor.commit();
								PreferSettingManager mPreferenceManager = new PreferSettingManager(getActivity());
								// The status-bar setting is read before
								// SharedPreferencesUtil.clear() runs, so the quit decision below
								// uses the value from before the clear.
								boolean isStatusOpen = mPreferenceManager.isStatusOPen();
								SharedPreferencesUtil.clear();
								// Notifications are removed only while the fragment is still
								// attached to an activity.
								if(getActivity() != null){
									StatusBarUtil.deleteAllNotifiaction(getActivity());
								}
								if (isStatusOpen) {
									StatusBarUtil.quit(getActivity());
								}
								// 通知服务更新信息
								StatusBarService.sendStatusBarDataBroadcast(
										getActivity(), "", "", 0);

									// 退出并且提到登陆界面去登陆
									Intent intent = new Intent(getActivity(),LoginActivity.class);
									// getPhoneNumber is called again here, after clear(), so the
									// extra carries whatever it returns after the clear, not the
									// number read at the start of this branch.
									intent.putExtra("phoneNum",SharedPreferencesUtil.getPhoneNumber());
									getActivity().startActivity(intent);
									AppUtil.clearLoginMessage(getActivity());
									// The host activity finishes after LoginActivity starts, so
									// going back does not return to the logged-out menu.
									getActivity().finish();
							} else {//登陆账号
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								getActivity().startActivity(intent);
								AppUtil.clearLoginMessage(getActivity());
							}
						}
					});
			dialog.show();

		} else if (v.getId() == wdzdlayout.getId()) {
			// Bills, plan balance and ordered services each need a login; without one, showDialog
			// offers the login screen instead.
			if (SharedPreferencesUtil.getIsLoginState()) {
				Intent intent = new Intent(getActivity(),
						DetailsPhoneActivity.class);
				getActivity().startActivity(intent);
			} else {
				showDialog();
			}
		} else if (v.getId() == tcylLayout.getId()) {
			if (SharedPreferencesUtil.getIsLoginState()) {
				Intent intent = new Intent(getActivity(),
						TaoCanYuLiangActivity.class);
				getActivity().startActivity(intent);
			} else {
				showDialog();
			}
		} else if (v.getId() == ydywLayout.getId()) {
			if (SharedPreferencesUtil.getIsLoginState()) {
				Intent intent = new Intent(getActivity(),
						AlreadyOrderBusinessActivity.class);
				getActivity().startActivity(intent);
			} else {
				showDialog();
			}
		} else if (v.getId() == aboutLayout.getId()) {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			getActivity().startActivity(intent);
		} else if (v.getId() == checkingverLayout.getId()) {
			// 判断网络
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, so null is checked
			// before isAvailable.
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				// 网络不为空则检查更新
				if (AppUtil.Update.isDownLoading) {
					AppUtil.Update.showDownloadingDialog();
				} else {
					AppUtil.Update.checkNewVersion(getActivity(), false, true,
							true); // 检测更新
				}

				// 注册该广播以提示当前已是最新版本
				if (checkVersionRecever != null) {
					// 先解注册上一次注册的接收者，避免泄漏
					getActivity().unregisterReceiver(checkVersionRecever);
				}
				// A new receiver per click; the previous one was unregistered just above, so
				// repeated clicks do not stack registrations.
				checkVersionRecever = new CheckNewVersionRecever();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("zz.dela.cmcc.traffic.service.StatusBarService.ACTION_VERSION_ISNEW");
				getActivity().registerReceiver(checkVersionRecever,
						intentFilter);
			} else {
				// Without a network only the toast appears and no receiver is registered.
				String type = "当前无可用网络";
				Toast.makeText(getActivity(), type, Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == helpFeedbackLayout.getId()) {
			Intent intent = new Intent(getActivity(), FeedBackActivity.class);
			getActivity().startActivity(intent);

		} else if (v.getId() == il_tf_layout.getId()) {
			Intent intent = new Intent(getActivity(), FlowWarnActivity.class);
			getActivity().startActivity(intent);
		} else if (v.getId() == wdxi_layout.getId()) {
			Intent intent = new Intent(getActivity(), MyNewsActivity.class);
			getActivity().startActivity(intent);
		} else if (v.getId() == settingLayout.getId()) {
			Intent intent = new Intent(getActivity(), SettingActivity1.class);
			getActivity().startActivity(intent);
		} else if (v.getId() == shardLayout.getId()) {
			Intent intent = new Intent(getActivity(), ShareExtend.class);
			getActivity().startActivity(intent);
		} else if (v.getId() == newFunctionSuggestLayout.getId()) {
			Intent intent = new Intent(getActivity(),
					NewFunctionSuggestActivity.class);
			getActivity().startActivity(intent);
		} else if (v.getId() == minePhotoIv.getId()) {
			// 中间头像切换男与女
			SharedPreferences pre = getActivity().getSharedPreferences(
					"setting", Context.MODE_PRIVATE);
			// The stored flag is read fresh and inverted: false shows mine_women and stores true,
			// true shows mine_photo and stores false.
			isHead_ShowWoMen = pre.getBoolean("is_man_or_women", false);
			SharedPreferences.Editor editor = pre.edit();

			if (isHead_ShowWoMen) {
				minePhotoIv.setImageResource(R.drawable.mine_photo);
				editor.putBoolean("is_man_or_women", false);
			} else {
				minePhotoIv.setImageResource(R.drawable.mine_women);
				editor.putBoolean("is_man_or_women", true);
			}
			editor.commit();

		} else if (v.getId() == kefuLayout.getId()) {
			Intent intent = new Intent(getActivity(), CustomerServiceActivity.class);
			// Kefu and real-name entries start through the fragment rather than getActivity();
			// both still open on the host's task.
			startActivity(intent);
		} else if (v.getId() == realName_layout.getId()) {// 跳转到实名认证界面
			Intent intent = new Intent(getActivity(), LoadWebActivity.class);
			// LoadWebActivity gets TYPE_REAL_NAME under its TYPE key to pick the page it loads.
			intent.putExtra(LoadWebActivity.TYPE,
					LoadWebActivity.TYPE_REAL_NAME);
			startActivity(intent);
		}

	}

	/**
	 * The login prompt is built and shown at once and no reference is kept; its confirm button
	 * opens LoginActivity.
	 */
	private void showDialog() {
		DialogUtil.getConfirmDialog2(getActivity(), "提示",null,null,
				"请先登录！", "取消", "登录",null, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(i);
					}
				}).show();
	}

	/**
	 * 重写下方法。 在fragment销毁前解注册
	 */
	@Override
	public void onDestroy() {
		// Both receivers are unregistered before super.onDestroy(), while getActivity() still
		// returns the host they were registered on.
		if (checkVersionRecever != null) {
			getActivity().unregisterReceiver(checkVersionRecever);
			// the shared instance serves the next main screen: it must not unregister this one again
			checkVersionRecever = null;
		}
		if (newVersionBroadCastReceiver != null) {
			getActivity().unregisterReceiver(newVersionBroadCastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 该广播接收者用来提示当前已是最新的广播
	 *
	 */
	private class CheckNewVersionRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// versionName stays "" if the package lookup throws; the exception is only logged.
			String versionName = "";
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
				if (null == versionName || versionName.length() <= 0) {
				}
			} catch (Exception e) {
				Log.e("VersionInfo", "Exception", e);
			}
			// Only the newest-version action updates the text, e.g. a versionName of 2.1 gives
			// "当前版本 2.1".
			if (intent.getAction().equals("zz.dela.cmcc.traffic.service.StatusBarService.ACTION_VERSION_ISNEW")) {
				currentVersionTv.setText("当前版本 " + versionName);
			}
		}
	}

	// 更新完毕加个小圆点提示
	class NewVersionBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the matching action shows the dot; nothing in this class hides it again.
			if (NEWVERSIONBROADCAST.equals(intent.getAction())) {
				iv_new_icon.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Assigned in initView, where the button's listener prints the edit text's content.
	 */
	private Button mButton_Http;
	private EditText mEditText_Http;
}
