/*
 * Carries the same five CDMA and EVDO string readings as CDMASignal, with the same accessor names,
 * so code can fill either type the same way; every field starts at "N/A" and keeps it until set.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class CDMASignalPrecentRelative {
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
     * Getters return the field unchanged; a null passed to a setter stays null rather than falling
     * back to "N/A".
     */
    public String getCDMA_ECIO() {
        return this.cdmaEcio;
    }

    public String getCDMA_RSSI() {
        return this.cdmaRssi;
    }

    public String getEVDO_ECIO() {
        return this.evdoEcio;
    }

    public String getEVDO_RSSI() {
        return this.evdoRssi;
    }

    public String getEVDO_SNR() {
        return this.evdoSnr;
    }

    /**
     * Setters do no checks on format or range.
     */
    public void setCDMA_ECIO(String cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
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
