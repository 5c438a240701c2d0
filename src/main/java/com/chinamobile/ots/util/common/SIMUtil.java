package com.chinamobile.ots.util.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM card facts: operator, IMSI, standard, state, roaming.
 */
public class SIMUtil {

	private static TelephonyManager tm(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** "CMCC", "CUCC", "CTCC", "CMPAK" from the SIM's MCC+MNC, else the operator name or "N/A". */
	public static String getOperatorInfo(Context context) {
		TelephonyManager tm = tm(context);
		String code = tm == null ? null : tm.getSimOperator();
		if (code != null) {
			if (code.startsWith("46000") || code.startsWith("46002") || code.startsWith("46004")
					|| code.startsWith("46007") || code.startsWith("46008")) {
				return "CMCC";
			}
			if (code.startsWith("46001") || code.startsWith("46006") || code.startsWith("46009")) {
				return "CUCC";
			}
			if (code.startsWith("46003") || code.startsWith("46005") || code.startsWith("46011")) {
				return "CTCC";
			}
			if (code.startsWith("41006")) {
				return "CMPAK";
			}
		}
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null || name.length() == 0 ? "N/A" : name;
	}

	public static String getIMSI(Context context) {
		try {
			String imsi = tm(context).getSubscriberId();
			return imsi == null || imsi.length() == 0 ? "N/A" : imsi;
		} catch (Exception e) {
			return "N/A";
		}
	}

	/** "GSM", "CDMA", "SIP" or "NONE", from the phone type. */
	public static String getSIMStandard(Context context) {
		TelephonyManager tm = tm(context);
		switch (tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM";
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.PHONE_TYPE_SIP:
			return "SIP";
		default:
			return "NONE";
		}
	}

	public static String getSimSerialNumber(Context context) {
		try {
			String sn = tm(context).getSimSerialNumber();
			return sn == null || sn.length() == 0 ? "N/A" : sn;
		} catch (Exception e) {
			return "N/A";
		}
	}

	public static String getSIMStatus(Context context) {
		TelephonyManager tm = tm(context);
		switch (tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			return "良好";
		case TelephonyManager.SIM_STATE_ABSENT:
			return "无卡";
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			return "需要PIN码";
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			return "需要PUK码";
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			return "网络锁定";
		default:
			return "未知";
		}
	}

	/** "roaming" or "no_roaming". */
	public static String getNetworkRoamingInfo(Context context) {
		TelephonyManager tm = tm(context);
		return tm != null && tm.isNetworkRoaming() ? "roaming" : "no_roaming";
	}

	/** The two MNC digits after the MCC, or def when the IMSI is too short. */
	public static String getMNCByIMSI(String imsi, String def) {
		if (imsi == null || imsi.length() < 5 || !imsi.substring(0, 5).matches("\\d{5}")) {
			return def;
		}
		return imsi.substring(3, 5);
	}
}
