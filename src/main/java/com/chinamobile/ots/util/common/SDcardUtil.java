package com.chinamobile.ots.util.common;

import android.os.Environment;

public class SDcardUtil {

	/** True when external storage is mounted read-write. */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
