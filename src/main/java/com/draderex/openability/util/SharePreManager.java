/*
 * Stores per-feature long values in one private SharedPreferences file: a call count under the
 * feature key and a last-report time under that key plus the "_lasttime" suffix. Each read or
 * write opens the file again by name.
 */
package com.draderex.openability.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类说明： SharedPreferences存取。调用计数存在功能键下，上次上报时间存在功能键+LAST_TIME后缀下
 */
public class SharePreManager {

    private static final String SP_NAME = "openability";

    public static final String LAST_TIME = "_lasttime";

    /** 短信过滤调用计数 */
    public static final String SMSFILTER_KEY = "smsfilter";
    /** 短信过滤上次上报时间 */
    public static final String SMSFILTER_LAST_TIME_KEY = SMSFILTER_KEY + LAST_TIME;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        // A key that was never written reads as 0, so a new count starts at zero and an unset time
        // reads as 0.
        return sp(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        // commit writes synchronously on the calling thread before returning.
        sp(context).edit().putLong(key, value).commit();
    }
}
