/*
 * Classifies the active connection into NET_* codes, telling apart Wi-Fi, direct mobile and the
 * WAP access points that need a proxy. It also reads the device IMEI, returning "" when it is
 * unavailable.
 */
package com.draderex.openability.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 类说明： 网络类型、终端串码
 */
public class NomalUtil {

    /** 无网络 */
    public static final int NET_NONE = 0;
    /** WIFI */
    public static final int NET_WIFI = 1;
    /** 移动网络直连 */
    public static final int NET_MOBILE = 2;
    /** cmwap、uniwap、3gwap（代理10.0.0.172:80） */
    public static final int NET_CMWAP = 21;
    public static final int NET_UNIWAP = 22;
    public static final int NET_3GWAP = 23;
    /** ctwap（代理10.0.0.200:80） */
    public static final int NET_CTWAP = 24;

    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // give NET_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected network that is not TYPE_MOBILE, Ethernet for example, is reported as
        // NET_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_WIFI;
        }
        // The APN name is lowercased and matched by prefix. Example: "CMWAP" becomes "cmwap" and
        // gives NET_CMWAP, while "cmnet" matches nothing and gives NET_MOBILE.
        String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
        if (apn.startsWith("cmwap")) {
            return NET_CMWAP;
        } else if (apn.startsWith("uniwap")) {
            return NET_UNIWAP;
        } else if (apn.startsWith("3gwap")) {
            return NET_3GWAP;
        } else if (apn.startsWith("ctwap")) {
            return NET_CTWAP;
        }
        return NET_MOBILE;
    }

    /** 终端串码，取不到时为"" */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure here, such as a missing permission or a null TelephonyManager, is
            // caught, and the method then returns "".
            imei = tm.getDeviceId();
        } catch (Exception e) {
            imei = null;
        }
        return imei == null ? "" : imei;
    }
}
