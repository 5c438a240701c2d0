/*
 * Stand-in for the Umeng push SDK's UmengRegistrar (not served by any registry). With no push
 * service this device never registers, so the registration id is empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
