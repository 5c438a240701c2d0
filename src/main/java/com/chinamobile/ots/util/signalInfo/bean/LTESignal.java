/*
 * Holds six LTE readings as strings, each "N/A" until set; only setLTE_SNR filters its input,
 * while the other setters store it as given.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class LTESignal {
	/*
	 * LTE信号强度
	 */
	private String lteSigStrength = "N/A";

	/*
	 * LTE Reference Signal Receiving Power(RSRP 参考信号接收功率) 注:RSRP与RSSI的区别在于，
	 * RSSI指的是全部信号的能量，而RSRP则只针对LTE的参考信号进行测量。值越大越好
	 */
	private String lteRsrp = "N/A";

	/*
	 * LTE reference signal receiving quality(RSRQ 参考信号接收质量)
	 * 注:RSRQ并不是一个功率测量值，而是由带宽，RSSI（全带宽功率测量），RSRP计算得到的一个比值。值越大越好
	 */
	private String lteRsrq = "N/A";

	/*
	 * LTE SINR(信噪比) 注:也称为SNR(Signal Noise Ratio) 值越大越好
	 */
	private String lteSnr = "N/A";

	/*
	 * LTE CQI
	 */
	private String lteCqi = "N/A";

	/**
	 * LTE RSSI text, "N/A" until setLTE_RSSI stores a value.
	 */
	private String lteRssi = "N/A";

	public String getLTE_CQI() {
		return lteCqi;
	}

	public String getLTE_RSRP() {
		return lteRsrp;
	}

	public String getLTE_RSRQ() {
		return lteRsrq;
	}

	public String getLTE_RSSI() {
		return lteRssi;
	}

	public String getLTE_SIG_STRENGTH() {
		return lteSigStrength;
	}

	public String getLTE_SNR() {
		return lteSnr;
	}

	public void setLTE_CQI(String cqi) {
		lteCqi = cqi;
	}

	public void setLTE_RSRP(String lteRsrp) {
		this.lteRsrp = lteRsrp;
	}

	public void setLTE_RSRQ(String lteRsrq) {
		this.lteRsrq = lteRsrq;
	}

	public void setLTE_RSSI(String lteRssi) {
		this.lteRssi = lteRssi;
	}

	public void setLTE_SIG_STRENGTH(String sigStrength) {
		lteSigStrength = sigStrength;
	}

	public void setLTE_SNR(String lteSnr) {
		// num stays 0 when parsing fails, as with null, "-8.5" or "N/A", and 0 is outside the
		// filtered range, so such text is kept.
		int num = 0;
		try {
			num = Integer.parseInt(lteSnr);
		} catch (NumberFormatException ex) {
			// 非数字时按0处理
		}

		// -10 ~ -7 之间的值视为无效
		if (num < -10 || num > -7) {
			// Bounds are inclusive: "-10", "-8" and "-7" become "N/A", while "-11" and "5" are
			// kept.
			this.lteSnr = lteSnr;
		} else {
			this.lteSnr = "N/A";
		}
	}
}
