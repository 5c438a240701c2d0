/*
 * Keeps one eagerly created instance holding the last title, text, ticker and icon. It posts them
 * as one ongoing notification under a fixed id, so each update replaces the previous one. Every
 * update stores its values and calls show, which rebuilds and posts the notification. Until init
 * supplies a Context, show returns early and the values wait for the next update. On Android O and
 * later, build registers a low-importance channel before using it.
 */
package com.chinamobile.ots.saga.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The library's one ongoing status-bar notification (test running, test finished). A Context must
 * be handed over through init before the first update.
 */
public class OTSSystemNotificationUtil {

	private static final int NOTIFICATION_ID = 0x07500001;
	private static final String CHANNEL_ID = "ots_status";
	private static final OTSSystemNotificationUtil instance = new OTSSystemNotificationUtil();

	private Context context;
	private String title = "";
	private String text = "";
	private String ticker = null;
	private int iconRes = android.R.drawable.stat_notify_sync;
	private Notification notification;

	public static OTSSystemNotificationUtil getInstance() {
		return instance;
	}

	/**
	 * Stores the application context, so a passed Activity is not kept. A null argument keeps the
	 * earlier context. Returns this, so calls can be chained.
	 */
	public synchronized OTSSystemNotificationUtil init(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
		return this;
	}

	public synchronized void updateNotification(String title, String text, int iconRes) {
		this.title = title;
		this.text = text;
		this.iconRes = iconRes;
		// The ticker follows the title here. updateNotificationTicker instead puts its one string
		// into both ticker and text, and leaves title and icon as they were.
		this.ticker = title;
		show();
	}

	public synchronized void updateNotificationTicker(String ticker) {
		this.ticker = ticker;
		this.text = ticker;
		show();
	}

	/** The notification as last shown; also what a foreground service posts. */
	public synchronized Notification getNotification() {
		// Builds lazily only when nothing has been shown yet. init must have run first, because
		// build reads services from the context.
		if (notification == null) {
			notification = build();
		}
		return notification;
	}

	private Notification build() {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose id already exists is allowed by the platform, so repeating
			// this on every build is acceptable.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "OTS", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(iconRes).setContentTitle(title).setContentText(text).setTicker(ticker)
				.setOngoing(true).build();
	}

	private void show() {
		if (context == null) {
			return;
		}
		// Kept as well as posted, so getNotification returns what is currently on screen.
		notification = build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
				notification);
	}
}
