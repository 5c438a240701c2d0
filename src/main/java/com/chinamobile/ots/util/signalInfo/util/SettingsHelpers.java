/*
 * Stores and reads single values in the calling activity's private SharedPreferences.
 * addSharedPreference picks the editor method from the value's runtime type and commits at once.
 * The getPreference overloads are picked by the static type of the default, so 0 reads an int and
 * 0L a long.
 */
package com.chinamobile.ots.util.signalInfo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.ots.util.log.OTSLog;

import java.util.Set;

public final class SettingsHelpers
{
    private static final String TAG = SignalHelpers.class.getSimpleName();

    private SettingsHelpers () {}

    public static boolean addSharedPreference (Activity act, int key, Object value)
    {
        // Key 7 is stored under "7", so the String overloads read it back.
        return addSharedPreference(act, String.valueOf(key), value);
    }

    /*
     * Tries to add a value to the SharedPreferences of activity using given key.
     * Only Booleans, Strings, Integers, Sets, Floats and Longs are checked, all
     * other supplied objects will not be put into the SharedPreferences.
     * Returns true on success, false otherwise
     */
    public static boolean addSharedPreference (Activity act, String key, Object value)
    {
        SharedPreferences.Editor prefs = getSharedPreferences(act).edit();
        try {
            // The first matching type wins; commit() writes synchronously and its result is
            // returned.
            if (value instanceof Boolean) {
                return prefs.putBoolean(key, (Boolean) value).commit();
            }
            else if (value instanceof String) {
                return prefs.putString(key, (String) value).commit();
            }
            else if (value instanceof Integer) {
                return prefs.putInt(key, (Integer) value).commit();
            }
            else if (value instanceof Set) {
                return prefs.putStringSet(key, (Set) value).commit();
            }
            else if (value instanceof Float) {
                return prefs.putFloat(key, (Float) value).commit();
            }
            else if (value instanceof Long) {
                return prefs.putLong(key, (Long) value).commit();
            }
        } catch (ClassCastException e) {
            OTSLog.e(TAG, String.format("Cannot convert %s", value.toString()));
        }
        // Reached for null, for unlisted types such as Double, and after a logged cast error;
        // nothing is written then.
        return false;
    }

    public static float getPreference (Activity act, String key, float defValue)
    {
        // Gives defValue when the key is absent; a value stored there with another type makes the
        // platform throw ClassCastException.
        return getSharedPreferences(act).getFloat(key, defValue);
    }

    public static int getPreference (Activity act, String key, int defValue)
    {
        return getSharedPreferences(act).getInt(key, defValue);
    }

    public static long getPreference (Activity act, String key, long defValue)
    {
        return getSharedPreferences(act).getLong(key, defValue);
    }

    public static String getPreference (Activity act, String key, String defValue)
    {
        return getSharedPreferences(act).getString(key, defValue);
    }

    public static Set getPreference (Activity act, String key, Set defValue)
    {
        return getSharedPreferences(act).getStringSet(key, defValue);
    }

    public static boolean getPreference (Activity act, String key, boolean defValue)
    {
        return getSharedPreferences(act).getBoolean(key, defValue);
    }

    public static SharedPreferences getSharedPreferences (Activity act)
    {
        // getPreferences names the file after this activity's class, so other activities do not
        // see these values.
        return act.getPreferences(Context.MODE_PRIVATE);
    }
}
