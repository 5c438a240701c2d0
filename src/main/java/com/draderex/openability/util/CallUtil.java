/*
 * Counts feature calls in shared preferences and drives a once-a-day report. Callers check
 * isNeedUpdate, send getList, and call updateTime after success, which stamps the time and zeroes
 * the count. The count key is the time key with the LAST_TIME suffix removed.
 */
package com.draderex.openability.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明： 功能调用计数与上报。计数按功能键累加；上报按上次上报时间键（功能键+LAST_TIME）判断间隔、取计数、上报成功后清零
 */
public class CallUtil {

    /** 上报间隔：一天 */
    private static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

    public static void increaseCall(Context context, String key) {
        // Read, add one, write back, all under the feature key.
        SharePreManager.putLong(context, key, SharePreManager.getLong(context, key) + 1);
    }

    public static boolean isNeedUpdate(Context context, String timeKey) {
        long last = SharePreManager.getLong(context, timeKey);
        // The interval is 24 × 60 × 60 × 1000 = 86400000 ms, so a report sent at 09:00 is due
        // again from 09:00 the next day.
        return System.currentTimeMillis() - last >= UPDATE_INTERVAL;
    }

    /** 待上报的计数，每项含type（功能键）和num（次数） */
    public static List<HashMap<String, String>> getList(Context context, String timeKey) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // The list always holds exactly one entry, for the feature that the time key belongs to.
        String key = callKey(timeKey);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", key);
        map.put("num", String.valueOf(SharePreManager.getLong(context, key)));
        list.add(map);
        return list;
    }

    /** 上报成功：记下时间，计数清零 */
    public static void updateTime(Context context, String timeKey) {
        SharePreManager.putLong(context, timeKey, System.currentTimeMillis());
        SharePreManager.putLong(context, callKey(timeKey), 0);
    }

    private static String callKey(String timeKey) {
        // Example: "call" + LAST_TIME maps to "call". A key without that suffix is used unchanged.
        return timeKey.endsWith(SharePreManager.LAST_TIME)
                ? timeKey.substring(0, timeKey.length() - SharePreManager.LAST_TIME.length()) : timeKey;
    }
}
