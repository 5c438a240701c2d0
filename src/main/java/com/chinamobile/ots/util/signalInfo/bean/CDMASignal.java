/*
 * Holds five CDMA and EVDO readings as strings, each starting at "N/A" so a getter returns that
 * text until its setter runs; the class only stores and returns values, with no parsing or checks.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class CDMASignal {
	/*
	 * cdma-rssi 接收信号强度(Received Signal Strength Indication)
	 */
	private String cdmaRssi = "N/A";
	/*
	 * cdma-ecio
	 */
	private String cdmaEcio = "N/A";
	/*
	 * evdo-rssi 3G-EVDO 接收信号强度(Received Signal Strength Indication)
	 */
	private String evdoRssi = "N/A";

	/*
	 * evdo-ecio 3G-EVDO
	 */
	private String evdoEcio = "N/A";

	/*
	 * evdo-snr 3G-EVDO 信噪比
	 */
	private String evdoSnr = "N/A";

	/**
	 * Each getter returns its field as stored; setters accept any string, null included, and
	 * overwrite it.
	 */
	public String getCDMA_ECIO() {
		return cdmaEcio;
	}

	public String getCDMA_RSSI() {
		return cdmaRssi;
	}

	public String getEVDO_ECIO() {
		return evdoEcio;
	}

	public String getEVDO_RSSI() {
		return evdoRssi;
	}

	public String getEVDO_SNR() {
		return evdoSnr;
	}

	public void setCDMA_ECIO(String ecio) {
		cdmaEcio = ecio;
	}

	public void setCDMA_RSSI(String cdmaRssi) {
		this.cdmaRssi = cdmaRssi;
	}

	public void setEVDO_ECIO(String evdoEcio) {
		this.evdoEcio = evdoEcio;
	}

	public void setEVDO_RSSI(String evdoRssi) {
		this.evdoRssi = evdoRssi;
	}

	public void setEVDO_SNR(String evdoSnr) {
		this.evdoSnr = evdoSnr;
	}
}
