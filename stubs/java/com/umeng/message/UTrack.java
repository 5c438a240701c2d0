/*
 * Stand-in for the Umeng push SDK's UTrack (not served by any registry). There is no push service to
 * report message clicks to, so tracking does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg, boolean launched) {
	}
}
