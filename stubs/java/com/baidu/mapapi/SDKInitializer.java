/*
 * Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry). The map engine
 * is not here, so initialize has nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context applicationContext) {
	}
}
