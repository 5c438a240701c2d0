/*
 * Posts and cancels the app's status-bar notifications, and sends the broadcasts that the guard
 * and status-bar services act on. Each show method builds a RemoteViews from a layout chosen
 * through MyUtil.getNoticeLayoutId and attaches a PendingIntent to one of its views. It then
 * builds through NotificationCompat.Builder, patches sound, contentView, contentIntent and flags
 * on the result, and posts under a fixed tag/id pair. Each delete method cancels one of those
 * pairs, so both sides must keep the same tag and id. The static remoteViews, notification and
 * mNotificationManager fields are overwritten by the show calls and hold whatever was built last.
 */
package zz.dela.cmcc.traffic.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.FlowWarnActivity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.service.GuardService;
import zz.dela.cmcc.traffic.service.StatusBarService;

public class StatusBarUtil {
	/**
	 * Each show method replaces this with the RemoteViews it has just built, so it only ever holds
	 * the most recently built layout.
	 */
	public static RemoteViews remoteViews;
	/**
	 * Service name passed to getSystemService by the show methods that store the manager in the
	 * static mNotificationManager field rather than in a local.
	 */
	public static String ns = Context.NOTIFICATION_SERVICE;
	/**
	 * Set from the caller's context by each show method that posts through it.
	 */
	public static NotificationManager mNotificationManager;
	/**
	 * Starts as an empty Notification. Every show method except showTrafficMore, which declares
	 * its own local, replaces it with the one it posts.
	 */
	public static Notification notification = new Notification();

	/**
	 * Only broadcasts the close action and cancels nothing itself; the effect depends on the
	 * receivers registered for that action.
	 */
	public static void delete(Context context) {
		context.sendBroadcast(new Intent(
				"close_to_refresh_GuardService_status"));
	}

	/**
	 * Broadcasts the application-close action and returns at once; any shutdown happens in the
	 * receivers.
	 */
	public static void quit(Context context) {
		context.sendBroadcast(new Intent(
				"close_to_application"));
	}

	/**
	 * cancel(tag, id) removes only a notification posted with that same tag and id, and does
	 * nothing when none is showing. Here "100"/4 matches showTrafficSetNotifiaction.
	 */
	public static void deleteTrafficSet(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel("100", 4);
	}

	public static void deleteDailyPlan(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// "200"/1 is the pair showTrafficMore posts under.
		mNotificationManager.cancel("200", 1);
	}

	public static void deleteRemind(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// "300"/2 is shared by showTrafficLackStatus and showTrafficFlowOutStatus, so this removes
		// whichever of the two was posted last.
		mNotificationManager.cancel("300", 2);
	}

	public static void deleteScreen(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// "400"/3 matches showDailyScreenStatus.
		mNotificationManager.cancel("400", 3);
	}

	public static void deleteScreenDayM(Context context) {
		final NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// "500"/5 matches showDayM.
		mNotificationManager.cancel("500", 5);
	}

	/**
	 * 删除超出流量阀值的通知
	 * 
	 * @param context
	 */
	public static void deleteTrafficOutOfWarn(Context context) {
		final NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// "600"/6 matches showTrafficOutOfWarn.
		mNotificationManager.cancel("600", 6);
	}

	/**
	 * 删除流量提醒的通知
	 * 
	 * @param context
	 */
	public static void deleteRemindT(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// "700"/7 matches showTrafficRemindT.
		mNotificationManager.cancel("700", 7);
	}

	/**
	 * 删除拦截骚扰电话/短信的通知
	 * 
	 * @param context
	 */
	public static void deleteHarassInterceptNotifiaction(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Neither deleteAllNotifiaction nor deletePartNotifiaction calls this, so "800"/8 is
		// cancelled only through this method.
		mNotificationManager.cancel("800", 8);
	}

	/**
	 * 清除4G管家的所有通知
	 * 
	 * @param context
	 */
	public static void deleteAllNotifiaction(Context context) {
		deleteDailyPlan(context);
		deleteRemind(context);
		deleteScreen(context);
		deleteTrafficSet(context);
		deleteScreenDayM(context);
		deleteTrafficOutOfWarn(context);
		deleteRemindT(context);
		// After the same seven cancels as deletePartNotifiaction, this also starts GuardService
		// with msg "deleteTrafficNotify", so the service can handle the notification it owns.
		context.startService(new Intent(context, GuardService.class).putExtra(
				"msg", "deleteTrafficNotify"));
	}

	/**
	 * 除去拦截骚扰电话/短信的通知，其他所有通知都清除
	 * 
	 * @param context
	 */
	public static void deletePartNotifiaction(Context context) {
		// Same seven cancels in the same order as deleteAllNotifiaction, but GuardService is not
		// started.
		deleteDailyPlan(context);
		deleteRemind(context);
		deleteScreen(context);
		deleteTrafficSet(context);
		deleteScreenDayM(context);
		deleteTrafficOutOfWarn(context);
		deleteRemindT(context);
	}

	// 日流量使用已超出日流量设置,通知用户
	// 若通知没有关闭，则只更新通知内容
	public static void showTrafficMore(Context context, float dayplan) {
		if (context != null) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// dayplan is appended as Java prints a float, followed by M, e.g. 12.5 becomes "12.5M"
			// at the end of the ticker.
			CharSequence tickerText = "您今日流量使用已超额:" + dayplan + "M";
			/** icon图标 **/
			int icon = R.drawable.icon;
			/** 当前时间 **/
			long when = System.currentTimeMillis();
			/** 广播通知栏 **/
			Notification notification = new Notification(icon, tickerText, when);
			remoteViews = new RemoteViews(context.getPackageName(), MyUtil
					.getNoticeLayoutId(R.layout.status_daily_plan));
			// Only a click on the status_daily_plan view opens FlowWarnActivity. Unlike the other
			// show methods, this one never reassigns contentIntent, so the notification body keeps
			// the default intent from getDefalutIntent.
			Intent resultIntent = new Intent(context, FlowWarnActivity.class); // 点击进入的页面
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// showDailyScreenStatus also uses request code 200, but its intent names a different
			// activity and sets an action, so the system keeps a separate PendingIntent for it.
			remoteViews.setOnClickPendingIntent(
					R.id.status_daily_plan,
					PendingIntent.getActivity(context, 200,
							resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText).setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			// A sound is attached only when the flow-alarm preference is on; otherwise this method
			// sets none.
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			// Fields set after build() override what the builder produced. The plain assignment to
			// flags drops any flags the builder set and leaves only auto-cancel, so a tap removes
			// the notification.
			notification.contentView = remoteViews;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// A dayplan of 0 or less builds everything but posts nothing, leaving any existing
			// "200"/1 notification unchanged. A positive value replaces that notification because
			// the tag and id repeat.
			if (dayplan > 0) {
				mNotificationManager.notify("200", 1, notification);
			}
		}

	}

	// 剩余日流量充值界面提示
	public static void showDayM(Context context) {
		if (context != null) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence tickerText = "4G管家(尝鲜版)提醒您";
			remoteViews = new RemoteViews(context.getPackageName(), MyUtil
					.getNoticeLayoutId(R.layout.status_charge_lack));
			Intent resultIntent = new Intent(context, MobilePayActivity.class); // 点击进入的页面
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The same PendingIntent (code 500) goes on the charge layout view and, further down,
			// on the notification body, so both open MobilePayActivity.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					500, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.status_charge_layout,
					pendingIntent);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText).setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			notification.contentView = remoteViews;
			// Replaces the default intent the builder received from getDefalutIntent.
			notification.contentIntent = pendingIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Reposting under "500"/5 replaces an earlier reminder instead of adding a second one.
			mNotificationManager.notify("500", 5, notification);

		}
	}

	public static void showTrafficSetNotifiaction(Context context) {
		if (context != null) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			remoteViews = new RemoteViews(context.getPackageName(),
					MyUtil.getNoticeLayoutId(R.layout.status));
			CharSequence tickerText = "4G管家(尝鲜版)提醒您";
			Intent resultIntent = new Intent(context, FlowWarnActivity.class); // 点击进入的页面
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 400 with FlowWarnActivity. It is set on the remainder layout view and
			// on the body, so both open the same screen.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					400,
					resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.status_remainder_layout,
					pendingIntent);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText).setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			notification.contentView = remoteViews;
			notification.contentIntent = pendingIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// "100"/4 is the pair deleteTrafficSet cancels.
			mNotificationManager.notify("100", 4, notification);

		}

	}

	/*************** Status用法 **********************/

	public static void updateData(Context context, String today_used_data,
			String month_remain_data, int traffic_degress) {
		// Receivers of this action look the three values up by these key strings, so a renamed key
		// must also be renamed where it is read.
		Intent intent = new Intent(
				"open_to_refresh_GuardService_status");
		intent.putExtra("today_used_data", today_used_data);
		intent.putExtra("month_remain_data",
				month_remain_data);
		intent.putExtra("traffic_degress",
				traffic_degress);
		context.sendBroadcast(intent);
	}

	/*************** Status用法 **********************/

	/**
	 * 手机所剩流量不足时的提醒
	 * 
	 * @param context
	 * @param remind
	 */
	public static void showTrafficLackStatus(Context context, String remind) {
		// A null context or remind posts nothing and leaves the static fields untouched.
		if (context != null && remind != null) {

			// Differs from showTrafficFlowOutStatus only in the layout. Both post under "300"/2,
			// so whichever runs later replaces the other's notification.
			remoteViews = new RemoteViews(context.getPackageName(), MyUtil
					.getNoticeLayoutId(R.layout.status_lack_traffic));
			/**
			 * 版本不高于12无第二个界面 余额充值按钮
			 */
			if (DeviceUtil.getSystemVersion() <= 12) {
				// Both branches set the visibility explicitly, so the result does not depend on
				// the layout's own default for relativeLayout1.
				remoteViews.setViewVisibility(R.id.relativeLayout1,
						View.GONE);// 隐掉
			} else {
				remoteViews.setViewVisibility(R.id.relativeLayout1,
						View.VISIBLE);// 显示
			}

			CharSequence tickerText = "4G管家提醒您";
			remoteViews.setTextViewText(R.id.statusBar_tv, remind);
			Intent resultIntent = new Intent(context, FlowSupplyActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			remoteViews.setOnClickPendingIntent(
					R.id.status_remainder_layout,
					PendingIntent.getActivity(context, 300,
							resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText).setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			notification.contentView = remoteViews;
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			// This getActivity call uses the same code 300 and an equal intent as the one above,
			// so it resolves to the same PendingIntent. View click and body tap both open
			// FlowSupplyActivity.
			notification.contentIntent = PendingIntent.getActivity(context, 300,
					resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Stored in the static field, so mNotificationManager afterwards refers to the manager
			// for this caller's context.
			mNotificationManager = (NotificationManager) context.getSystemService(ns);
			mNotificationManager.notify("300", 2, notification);

		}
	}

	/**
	 * 流量超出时的提醒
	 * 
	 * @param context
	 * @param remind
	 */
	public static void showTrafficFlowOutStatus(Context context, String remind) {
		if (context != null && remind != null) {

			remoteViews = new RemoteViews(context.getPackageName(), MyUtil
					.getNoticeLayoutId(R.layout.status_traffic_flow_out));
			/**
			 * 版本不高于12无第二个界面 余额充值按钮
			 */
			if (DeviceUtil.getSystemVersion() <= 12) {
				remoteViews.setViewVisibility(R.id.relativeLayout1,
						View.GONE);// 隐掉
			} else {
				remoteViews.setViewVisibility(R.id.relativeLayout1,
						View.VISIBLE);// 显示
			}

			CharSequence tickerText = "4G管家提醒您";
			remoteViews.setTextViewText(R.id.statusBar_tv, remind);
			Intent resultIntent = new Intent(context, FlowSupplyActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			remoteViews.setOnClickPendingIntent(
					R.id.status_remainder_layout,
					PendingIntent.getActivity(context, 300,
							resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText).setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			notification.contentView = remoteViews;
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			// Same code 300 and the same FlowSupplyActivity intent as showTrafficLackStatus, so
			// the two reminders share one PendingIntent.
			notification.contentIntent = PendingIntent.getActivity(context, 300,
					resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			mNotificationManager = (NotificationManager) context.getSystemService(ns);
			mNotificationManager.notify("300", 2, notification);

		}
	}

	/**
	 * 刷新通知栏数据
	 * 
	 * @param context
	 */
	public static void refreshNotifyData(Context context) {
		// Unlike updateData, this broadcast carries no extras. StatusBarService then receives
		// empty strings and 0 as its data.
		context.sendBroadcast(new Intent(
				"open_to_refresh_GuardService_status"));
		StatusBarService.sendStatusBarDataBroadcast(context, "", "", 0);
	}

	/**
	 * 流量提醒的通知
	 * 
	 * @param context
	 * @param remind
	 */
	public static void showTrafficRemindT(Context context, String remind) {
		if (context != null && remind != null) {

			remoteViews = new RemoteViews(context.getPackageName(), MyUtil
					.getNoticeLayoutId(R.layout.status_traffic_remin_layout));
			/**
			 * 版本不高于12无第二个界面 余额充值按钮
			 */
			if (DeviceUtil.getSystemVersion() <= 12) {
				remoteViews.setViewVisibility(R.id.relativeLayout1,
						View.GONE);// 隐掉
			} else {
				remoteViews.setViewVisibility(R.id.relativeLayout1,
						View.VISIBLE);// 显示
			}

			// 通知栏滚动的文字
			CharSequence tickerText = "4G管家提醒您";
			// The text goes to tv_custom_content rather than statusBar_tv. Only btn_refuel and the
			// body carry the code-700 intent.
			remoteViews.setTextViewText(R.id.tv_custom_content, remind);
			Intent resultIntent = new Intent(context, FlowSupplyActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			remoteViews.setOnClickPendingIntent(
					R.id.btn_refuel,
					PendingIntent.getActivity(context,
							700, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText).setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			notification.contentView = remoteViews;
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			notification.contentIntent = PendingIntent.getActivity(context,
					700, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager = (NotificationManager) context.getSystemService(ns);
			// "700"/7 is cancelled by deleteRemindT.
			mNotificationManager.notify("700", 7, notification);

		}
	}

	/**
	 * 提醒每日可用流量
	 * 
	 * @param context
	 * @param screenTraffic
	 */
	@TargetApi(16)
	public static void showDailyScreenStatus(Context context,
			String screenTraffic) {
		if (context != null && screenTraffic != null) {
			CharSequence tickerText = "4G管家提醒您:";
			remoteViews = new RemoteViews(context.getPackageName(),
					MyUtil.getNoticeLayoutId(R.layout.status_daily_plan_layout));
			// setTextViewTextSize is an API 16 call, which the @TargetApi(16) annotation covers.
			// The content text is fixed at 16sp.
			remoteViews.setTextViewTextSize(R.id.tv_custom_content,
					TypedValue.COMPLEX_UNIT_SP, 16.0f);
			// The content repeats the ticker prefix followed by screenTraffic, e.g. "50M" yields
			// the prefix then 50M. The title view is hidden below, so this line stands alone.
			remoteViews.setTextViewText(R.id.tv_custom_content, tickerText
					+ screenTraffic);
			remoteViews.setViewVisibility(R.id.tv_custom_title, View.GONE);
			// 点击后的结果
			Intent notificationIntent = new Intent(context, SoftFragmentForActivityMyTest.class);
			// The activity receives this action string in its launch intent. This PendingIntent is
			// set only as the body's content intent and is not attached to any view.
			notificationIntent.setAction("zz.dela.cmcc.traffic.getintentaction");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent
					.getActivity(context, 200,
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText + screenTraffic)
					.setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			notification.contentView = remoteViews;
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			notification.contentIntent = contentIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager = (NotificationManager) context.getSystemService(ns);
			mNotificationManager.notify("400", 3, notification);
		}
	}

	/**
	 * 超出流量阀值通知
	 * 
	 * @param context
	 * @param text
	 */
	public static void showTrafficOutOfWarn(Context context, String text) {
		// text is not null-checked here. Java string concatenation turns a null text into the word
		// null in the ticker.
		if (context != null) {
			CharSequence tickerText = "4G管家提醒您:";
			remoteViews = new RemoteViews(
					context.getPackageName(),
					MyUtil.getNoticeLayoutId(R.layout.status_traffic_remind));
			remoteViews.setTextViewText(R.id.statusBar_tv, text);
			// 点击后的结果
			Intent notificationIntent = new Intent(context,
					FlowSupplyActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					600, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// The code-600 PendingIntent goes on the status_traffic_remind view and on the body,
			// so both open FlowSupplyActivity.
			remoteViews.setOnClickPendingIntent(R.id.status_traffic_remind,
					contentIntent);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(remoteViews)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, context))
					.setTicker(tickerText + text)
					.setSmallIcon(R.drawable.small_icon).setPriority(Notification.PRIORITY_DEFAULT);
			notification = mBuilder.build();
			notification.contentView = remoteViews;
			if (SharedPreferencesUtil.getIsOpenFlowAlarm()) {
				notification.sound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION);
			}
			notification.contentIntent = contentIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager = (NotificationManager) context.getSystemService(ns);
			mNotificationManager.notify("600", 6, notification);
		}

	}
	
	/**  
	 * 获取默认的pendingIntent  
	 */   
	public static PendingIntent getDefalutIntent(int flags,Context context){  
	    // Request code 1 and an empty Intent mean that calls with the same flags share one
	    // PendingIntent. flags is passed straight through as the PendingIntent flags, and every
	    // caller in this class passes Notification.FLAG_AUTO_CANCEL.
	    PendingIntent pendingIntent= PendingIntent.getActivity(context, 1, new Intent(), flags);  
	    return pendingIntent;  
	}  

}
