/*
 * Holds four GSM readings as strings, each defaulting to "N/A" until set, with plain getters and
 * setters and no parsing.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class GSMSignal {
	/*
	 * 信号强度
	 */
	private String gsmSigStrength = "N/A";

	/*
	 * 误码率
	 */
	private String gsmBitError = "N/A";

	/*
	 * rssi
	 */
	private String gsmRssi = "N/A";

	/*
	 * ecio
	 */
	private String gsmEcio = "N/A";

	public String getGSM_BIT_ERROR() {
		return gsmBitError;
	}

	public String getGSM_ECIO() {
		return gsmEcio;
	}

	public String getGSM_RSSI() {
		return gsmRssi;
	}

	public String getGSM_SIG_STRENGTH() {
		return gsmSigStrength;
	}

	/**
	 * Setters store their argument without checks, so a null replaces the "N/A" default and a
	 * getter then returns null.
	 */
	public void setGSM_BIT_ERROR(String bitError) {
		gsmBitError = bitError;
	}

	public void setGSM_ECIO(String ecio) {
		gsmEcio = ecio;
	}

	public void setGSM_RSSI(String rssi) {
		gsmRssi = rssi;
	}

	public void setGSM_SIG_STRENGTH(String sigStrength) {
		gsmSigStrength = sigStrength;
	}
}
