/*
 * Static logging helpers. Debug lines use one fixed tag, and errors use the caller's tag and
 * include the stack trace.
 */
package com.draderex.openability.log;

import android.util.Log;

/**
 * 类说明： 日志
 */
public class Logger {

    private static final String TAG = "OpenAbility";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
