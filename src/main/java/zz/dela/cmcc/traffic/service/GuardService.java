/*
 * Keeps an ongoing foreground notification that summarises mobile data and fee balances, and keeps
 * the companion services alive. onCreate records a baseline of the mobile byte counters and sets a
 * one-minute repeating alarm that starts this service again. It also starts a 10-second timer that
 * restarts NetWorkService and StatusBarService when they are absent and updates the per-window
 * byte delta, then registers two receivers. An onStartCommand with msg "start" builds the
 * notification through showTrafficNotificion, which fills its RemoteViews through
 * getTrafficNotification. The refresh button's broadcast sets a refresh flag, rebuilds the
 * notification and asks for a data reload. Notification id 2 ties together startForeground, cancel
 * and stopForeground.
 */
package zz.dela.cmcc.traffic.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.DetailsPhoneActivity;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.activity.NewMyActivity;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.activity.TrafficSubsidiaryActivity;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficDataSaveReadUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
 * 服务
 * 
 */
public class GuardService extends Service {

	/**
	 * These three action strings are the only ones TrafficStatusBroadcastReceiver reacts to, so
	 * senders must broadcast exactly these values.
	 */
	public static final String CLOSE_APPLICATION = "close_to_application";// 关闭整个应用
	public static final String OPEN_TO_REFRESH = "open_to_refresh_GuardService_status";
	// 通知栏更新界面
	public static final String CLOSE_TO_REFRESH = "close_to_refresh_GuardService_status"; // 关闭通知栏广播
	public static final String REGISET_SMSRECEVIER = "regiset_smsrecevier";// 注册短信接收
	public static final String UNREGISET_SMSRECEVIER = "unregiset_smsrecevier";// 注销短信接收

	/**
	 * Holds the last sampled sum of mobile received and sent bytes; each timer tick computes the
	 * delta from it and then replaces it.
	 */
	private long traffic;// 总流量
	private TrafficStatusBroadcastReceiver trafficStatusBroadcastReceiver = null;
	private Notification notification;
	/**
	 * Example: if the counters read 5,000,000 and then 5,200,000 ten seconds later, addTraffic
	 * becomes 200,000.
	 */
	private long addTraffic = 0;// 每10s定时消耗的流量

	private Timer timer = null;
	private Handler handler = null;
	private Runnable ruanable = null;
	private String batteryValue = "";

	/**
	 * Sent by the notification's refresh button PendingIntent and caught by
	 * RefreshBroadCastReceiver.
	 */
	private static final String ACTION_REFRESH = "com.notifications.intent.action.Refresh";
	private RemoteViews remoteViews = null;

	private AlarmManager mAlarmManager;
	/**
	 * Built with request code 0 and FLAG_UPDATE_CURRENT, so a repeated onCreate reuses the same
	 * PendingIntent, and AlarmManager replaces the earlier alarm instead of adding a second one.
	 */
	private PendingIntent mPendingIntent;// 唤醒Service的PendingIntent

	/**
	 * Broadcast after a refresh click to ask other components to reload the data; this service
	 * does not register for it.
	 */
	private static final String ACTION_REFRESHDATA = "com.notifications.intent.action.RefreshAllData";
	private RefreshBroadCastReceiver refreshBroadCastReceiver;// 网速刷新广播接收器

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Baseline for the first delta; without it the first timer tick would report the whole
		// counter total since boot as traffic.
		traffic = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes(); // 获取手机流量
		createAlermToKeepGuardServiceIsRunning();// 通过Alerm实现Service定时启动
		if (timer != null) {
			timer = null;
		}
		// A fresh Timer is made on each onCreate, and onDestroy cancels it.
		timer = new Timer();
		startTimer(this);
		registerTrafficStatusBroadcastReceiver();
		// 注册刷新按钮的广播接收者
		registeRefreshBroadCast();
	}

	/** 开启一个定时唤醒操作 */
	private void createAlermToKeepGuardServiceIsRunning() {
		// This explicit intent carries no "msg" extra, so alarm-triggered starts skip the
		// notification branches in onStartCommand and only recreate the service if it has stopped.
		Intent intent = new Intent(getApplicationContext(), GuardService.class);
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC, unlike RTC_WAKEUP, does not wake a sleeping device; the first run is now, and later
		// runs come about once a minute with inexact timing.
		mAlarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 1000 * 60, mPendingIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only msg "start" builds the notification; StatusBarService is then sent empty strings
		// and 0.
		if (intent != null && intent.getStringExtra("msg") != null && intent.getStringExtra("msg").equals("start")) {
			showTrafficNotificion(intent);
			StatusBarService.sendStatusBarDataBroadcast(getApplicationContext(), "", "", 0); // 发送消息，状态栏读取服务开始循环
		}
		if (intent != null && intent.getStringExtra("msg") != null && intent.getStringExtra("msg").equals("deleteTrafficNotify")) {
			deleteTrafficNotify();
		}
		// The base implementation chooses the restart mode that is returned; the START_STICKY
		// value goes in as the flags argument, not as the return value.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	/**
	 * The task runs on the Timer's background thread, once at once and then every 10 seconds.
	 */
	private void startTimer(final Context context) {
		if (timer == null) {
			timer = new Timer();
		}
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// isServiceRunning inspects at most 30 running services, so a service missing from
				// that list is started again.
				if (!isServiceRunning(context, NetWorkService.class.getName())) {
					Intent netWorkService = new Intent(context, NetWorkService.class);
					context.startService(netWorkService); // 没有则启动
				}
				if (!isServiceRunning(context, StatusBarService.class.getName())) {
					Intent netWorkService = new Intent(context, StatusBarService.class);
					context.startService(netWorkService); // 没有则启动
				}
				// 获取手机总流量
				long temptraffic = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
				// The delta covers one 10-second window; getNotification divides it by 10 to get a
				// per-second rate.
				addTraffic = temptraffic - traffic;
				traffic = temptraffic;

			}
		};
		timer.schedule(timerTask, 0, 1000 * 10);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private void registerTrafficStatusBroadcastReceiver() {
		trafficStatusBroadcastReceiver = new TrafficStatusBroadcastReceiver();
		IntentFilter statusFilter = new IntentFilter();
		statusFilter.addAction(OPEN_TO_REFRESH); // 开启通知
		statusFilter.addAction(CLOSE_TO_REFRESH); // 关闭通知
		statusFilter.addAction(CLOSE_APPLICATION); // 关闭应用
		registerReceiver(trafficStatusBroadcastReceiver, statusFilter);
	}

	@SuppressLint("NewApi")
	private void showTrafficNotificion(Intent intent) {
		System.out.println("展示通知栏");
		// When the user is not logged in, nothing is built and the foreground state stays
		// unchanged.
		if (SharedPreferencesUtil.getIsLoginState()) {// 是否登录
			remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar_layout);
			// A stored "0", "1" or "2" picks one of three layouts; an empty, unparsable or other
			// value keeps the default layout made just above.
			String typeS = SharedPreferencesUtil.getNoticeBgColor();// 通知栏背景色
			if (!TextUtils.isEmpty(typeS)) {
				try {
					int type = Integer.parseInt(typeS);
					switch (type) {
						case 0:
							remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar_layout);
							break;
						case 1:
							remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar_layout_1);
							break;
						case 2:
							remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar_layout_2);
							break;
						default:
							break;
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}

			}
			SharedPreferences preferences = getSharedPreferences("start",
					Context.MODE_PRIVATE);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			// The first notification stores "scan_day", the day protection started. A failing
			// daysBetween leaves 0.
			if (!preferences.contains("scan_day")) preferences.edit().putString("scan_day", time).commit();
			// The stored start time is compared with now; for example, a start two days ago gives
			// the title "4G管家已经保护您2天".
			String smdate = preferences.getString("scan_day", time);
			int day = 0;
			try {
				day = DateUtil.daysBetween(smdate, time);
			} catch (Exception e) {
			}

			NotificationCompat.Builder noticom = new NotificationCompat.Builder(this);
			Intent notificationIntent = new Intent(this, NewMyActivity.class); // 你点击通知栏后要跳转的activity
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Request code 2 and the launcher action and category make a tap bring the existing
			// task forward instead of opening a second stack.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			getTrafficNotification(remoteViews, intent);
			noticom.setSmallIcon(R.drawable.icon).setContent(remoteViews)
					.setContentTitle("4G管家已经保护您" + day + "天")
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent)
					.setPriority(Notification.PRIORITY_MAX);

			notification = noticom.build();
			// The custom layout is assigned again after build so the notification shows it
			// whatever the builder set.
			notification.contentView = remoteViews;
			// Plain assignment replaces every flag the builder set, leaving only
			// FLAG_ONGOING_EVENT.
			notification.flags = Notification.FLAG_ONGOING_EVENT;// 设置不能取消
			// Id 2 must match the id cancelled in deleteTrafficNotify.
			startForeground(2, notification);
		}
	}

	/** 删除通知栏 */
	public void deleteTrafficNotify() {
		NotificationManager notificationManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling id 2 and then leaving the foreground state removes the ongoing notification.
		notificationManger.cancel(2);
		stopForeground(true);
	}

	/** 更新通知栏的数据 */
	public void getTrafficNotification(RemoteViews remoteViews, Intent intent) {
		// Every error inside is caught and printed, so a failure part-way leaves the views partly
		// updated.
		if (remoteViews != null) {
			try {
				// 计算剩余流量百分比
				int valueTrafficRemind = SharedPreferencesUtil.getFlowOverRemindRate();//
				// degress is the used percentage: a rest rate of 25 gives 75.
				int degress = 100 - SharedPreferencesUtil.getFlowRestRate();//

				boolean isTrafficRemindOpen = TrafficDataSaveReadUtil.isTrafficRemindOpen(this);
				// With the reminder switch off, the button shows when more than 90% is used; with
				// it on, it shows when the used percentage exceeds the user's remind rate.
				boolean isUseAddOil = degress > 90 ? true : false;
				boolean isUseAddOil2 = valueTrafficRemind < degress ? true : false;
				boolean isUseAddMoney = false;
				try {
					if (!TextUtils.isEmpty(SharedPreferencesUtil.getFeeRemain())) {
						// A balance below 5, for example "4.5", shows the recharge button; an
						// empty balance leaves it hidden.
						isUseAddMoney = Double.parseDouble(SharedPreferencesUtil.getFeeRemain()) < 5 ? true : false;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 流量剩余加油按钮
				if ((!isTrafficRemindOpen && isUseAddOil) || (isTrafficRemindOpen && isUseAddOil2)) {
					remoteViews.setTextColor(R.id.tv_remainder_flow, Color.RED);
					remoteViews.setTextColor(R.id.tv_remainder_flow_unit, Color.RED);
					Intent wifiIntent = new Intent(this, FlowSupplyActivity.class);
					// Request codes 100, 200, 300, 400, 500 and 888 keep the PendingIntents for
					// different buttons distinct.
					PendingIntent wifiPendingIntent = PendingIntent.getActivity(this, 100, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteViews.setOnClickPendingIntent(R.id.iv_add_oil, wifiPendingIntent);
					remoteViews.setViewVisibility(R.id.iv_add_oil, View.VISIBLE);
				}
				// 话费余额充值按钮
				if (isUseAddMoney) {
					remoteViews.setTextColor(R.id.tv_spend_remainder, Color.RED);
					Intent wifiIntent = new Intent(this, MobilePayActivity.class);
					PendingIntent wifiPendingIntent = PendingIntent.getActivity(this, 200, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteViews.setOnClickPendingIntent(R.id.iv_add_money, wifiPendingIntent);
					remoteViews.setViewVisibility(R.id.iv_add_money, View.VISIBLE);
				} else {
					remoteViews.setViewVisibility(R.id.iv_add_money, View.GONE);
				}

				// 剩余流量
				long flowRemain = SharedPreferencesUtil.getFlowRemain();
				// 今日流量
				long dayUserFlow = TrafficUtil.queryDayByte(this);
				// Truncated to whole megabytes, so 3,670,016 bytes gives 3, which is then compared
				// with the daily limit.
				long dayUseFlow = dayUserFlow / 1024 / 1024;
				// 一天流量预定值
				int dayUseLimit = SharedPreferencesUtil.getDayFlowLimit();
				// 是否打开了一天流量限制
				boolean isOpenDayFlowLimit = SharedPreferencesUtil.getIsOpenDayFlowLimit();
				boolean isExceed = dayUseFlow >= dayUseLimit ? true : false;
				if (isOpenDayFlowLimit && isExceed) {
					remoteViews.setTextColor(R.id.tv_today_flow, Color.RED);
					remoteViews.setTextColor(R.id.tv_today_flow_unit, Color.RED);
				}
				// The raw byte counts are passed as strings for DataFormatUtil to format into HTML
				// text.
				remoteViews.setTextViewText(R.id.tv_today_flow, Html.fromHtml(DataFormatUtil.formatTraffic(dayUserFlow + "")));
				remoteViews.setTextViewText(R.id.tv_remainder_flow, Html.fromHtml(DataFormatUtil.formatTraffic(flowRemain + "")));
				remoteViews.setTextViewText(R.id.tv_spend_remainder, Html.fromHtml(DataFormatUtil.formatFee(SharedPreferencesUtil.getFeeRemain())));
				// 今日流量跳转
				Intent remainderFlowIntent = new Intent(this, SoftFragmentForActivityMyTest.class);
				PendingIntent remainderFlowPendingIntent = PendingIntent.getActivity(this, 300, remainderFlowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.ll_today_flow, remainderFlowPendingIntent);
				// 流量报告
				Intent trafficReportIntent = new Intent(this, TrafficSubsidiaryActivity.class);
				PendingIntent trafficReportPendingIntent = PendingIntent.getActivity(this, 400, trafficReportIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.ll_remainder_flow, trafficReportPendingIntent);
				// 套餐余量
				Intent packageRemainIntent = new Intent(this, DetailsPhoneActivity.class);
				PendingIntent packageRemainPendingIntent = PendingIntent.getActivity(this, 500, packageRemainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.ll_spend_remainder, packageRemainPendingIntent);

				// 是否处于刷新状态
				if (SharedPreferencesUtil.getIsRefreshState()) {
					remoteViews.setViewVisibility(R.id.tv_remainder_flow, View.GONE);
					remoteViews.setViewVisibility(R.id.tv_spend_remainder, View.GONE);
					remoteViews.setViewVisibility(R.id.tv_today_flow, View.GONE);
					remoteViews.setViewVisibility(R.id.pb_refresh_flow, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.pb_refresh_spend_remainder, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.pb_refresh_today_flow, View.VISIBLE);
				} else {
					remoteViews.setViewVisibility(R.id.tv_remainder_flow, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.tv_spend_remainder, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.tv_today_flow, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.pb_refresh_flow, View.GONE);
					remoteViews.setViewVisibility(R.id.pb_refresh_spend_remainder, View.GONE);
					remoteViews.setViewVisibility(R.id.pb_refresh_today_flow, View.GONE);
				}
				// 刷新流量
				Intent refresh = new Intent(ACTION_REFRESH);
				// An implicit broadcast of ACTION_REFRESH, received by the receiver registered in
				// registeRefreshBroadCast.
				PendingIntent refreshFlowPendingIntent = PendingIntent.getBroadcast(this, 888, refresh, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.btn_refresh, refreshFlowPendingIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** 注册刷新广播接收器 */
	private void registeRefreshBroadCast() {
		refreshBroadCastReceiver = new RefreshBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH);
		registerReceiver(refreshBroadCastReceiver, intentFilter);
	}

	/**
	 * The flag is set before the rebuild so the new notification shows the progress bars, and only
	 * then is the reload requested.
	 */
	public class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_REFRESH)) {
				// 设置刷新状态为true
				SharedPreferencesUtil.setIsRefreshState(true);
				// 更新流量
				showTrafficNotificion(null);
				// 刷新流量
				sendBroadcast(new Intent(ACTION_REFRESHDATA));
			}
		}
	}

	/**
	 * OPEN rebuilds the notification, CLOSE only removes it from the foreground, and
	 * CLOSE_APPLICATION also stops the service, which triggers onDestroy.
	 */
	class TrafficStatusBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(OPEN_TO_REFRESH)) {
				showTrafficNotificion(intent);
			} else if (intent.getAction().equals(CLOSE_TO_REFRESH)) {
				stopForeground(true);
			} else if (intent.getAction().equals(CLOSE_APPLICATION)) {
				stopForeground(true);
				stopSelf();
			}
		}
	}

	/** 判断服务是否开启 */
	public static boolean isServiceRunning(Context mContext, String className) {
		// Returns false when the list is empty or when no entry's class name matches exactly.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 30 services are listed, so a running service beyond that count is reported as
		// not running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * addTraffic (bytes per 10 s window) is written by the timer thread and read here without
	 * synchronisation.
	 */
	public String getNotification() {
		// Example: an addTraffic of 200,000 bytes divided by 10 is shown as 20,000 bytes per
		// second.
		return "网速：" + TrafficUtil.formatTrafficInfoDataTwo(addTraffic / 10) + "/s  内存：" + DeviceUtil.getUsedPercentValue(this) + "  电池："
				+ batteryValue;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null && ruanable != null) {
			handler.removeCallbacks(ruanable);
		}
		stopForeground(true);
		// Cancelling the timer stops the 10-second checks. The startService call that follows then
		// starts a new instance of this service, so stopping it leads to a fresh onCreate.
		timer.cancel();
		startService(new Intent(this, GuardService.class));
		// Both receivers are unregistered here so they are not left registered to the destroyed
		// instance.
		if (trafficStatusBroadcastReceiver != null) {
			unregisterReceiver(trafficStatusBroadcastReceiver);
		}
		if (refreshBroadCastReceiver != null) {
			unregisterReceiver(refreshBroadCastReceiver);
		}
	}
}
