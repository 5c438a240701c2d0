package com.chinamobile.ots.util.signalInfo.enums;

/**
 * Radio families a signal value belongs to.
 */
public enum NetworkType {
	GSM, CDMA, LTE
}
