/*
 * GSM value store; it adds nothing to the shared ISignal.Base behaviour.
 */
package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

/**
 * GSM signal values.
 */
public class GsmInfo extends ISignal.Base {

	public GsmInfo(TelephonyManager telephonyManager) {
		super(telephonyManager);
	}
}
