/*
 * Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry). The map engine
 * is not here; initialize only records the application context for the other map stand-ins.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context applicationContext) {
		context = applicationContext;
	}

	public static Context getContext() {
		return context;
	}
}
