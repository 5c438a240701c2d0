/*
 * CDMA value store; it adds nothing to the shared ISignal.Base behaviour.
 */
package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

/**
 * CDMA signal values.
 */
public class CdmaInfo extends ISignal.Base {

	public CdmaInfo(TelephonyManager telephonyManager) {
		super(telephonyManager);
	}
}
