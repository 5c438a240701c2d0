/*
 * Stand-in for the Umeng push SDK's UmengBaseIntentService (not served by any registry): the service the
 * push channel starts for each message (set through PushAgent.setPushIntentServiceClass), with the
 * message JSON in the extra "body". Each intent is handed to onMessage on the service's worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			onMessage(this, intent);
		}
	}

	protected void onMessage(Context context, Intent intent) {
	}
}
