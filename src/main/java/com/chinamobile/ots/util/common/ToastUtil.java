package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time for the library; callable from any thread (shows on the main thread).
 */
public class ToastUtil {

	private static ToastUtil instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Toast toast;

	private ToastUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ToastUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ToastUtil(context);
		}
		return instance;
	}

	public void showToast(final String text, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(context, text, duration);
				toast.show();
			}
		});
	}

	/** Hides the current toast and drops the instance. */
	public static synchronized void clear() {
		if (instance != null) {
			final ToastUtil old = instance;
			old.handler.post(new Runnable() {
				@Override
				public void run() {
					if (old.toast != null) {
						old.toast.cancel();
					}
				}
			});
			instance = null;
		}
	}
}
