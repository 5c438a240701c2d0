/*
 * Stores six LTE readings as strings under the same accessor names as LTESignal and
 * LTESignalPrecentRelative; each field is "N/A" from construction until its setter overwrites it.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class LTESignalPrecentStrict {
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
     * RSSI for LTE, kept as text like the rest.
     */
    private String lteRssi = "N/A";

    /**
     * Getters return the string last set, or "N/A" if its setter never ran.
     */
    public String getLTE_CQI() {
        return this.lteCqi;
    }

    public String getLTE_RSRP() {
        return this.lteRsrp;
    }

    public String getLTE_RSRQ() {
        return this.lteRsrq;
    }

    public String getLTE_RSSI() {
        return this.lteRssi;
    }

    public String getLTE_SIG_STRENGTH() {
        return this.lteSigStrength;
    }

    public String getLTE_SNR() {
        return this.lteSnr;
    }

    /**
     * Setters assign directly; null and empty strings are stored like any other value.
     */
    public void setLTE_CQI(String lteCqi) {
        this.lteCqi = lteCqi;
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

    public void setLTE_SIG_STRENGTH(String lteSigStrength) {
        this.lteSigStrength = lteSigStrength;
    }

    /**
     * No SNR filtering here, unlike LTESignal: an input of "-9" stays "-9", not "N/A".
     */
    public void setLTE_SNR(String lteSnr) {
        this.lteSnr = lteSnr;
    }
}
