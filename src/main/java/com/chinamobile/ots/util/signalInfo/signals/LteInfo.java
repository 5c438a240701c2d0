/*
 * LTE value store; it adds nothing to the shared ISignal.Base behaviour.
 */
package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

/**
 * LTE signal values.
 */
public class LteInfo extends ISignal.Base {

	public LteInfo(TelephonyManager telephonyManager) {
		super(telephonyManager);
	}
}
