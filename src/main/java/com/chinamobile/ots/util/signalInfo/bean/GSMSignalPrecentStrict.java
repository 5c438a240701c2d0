/*
 * Stores four GSM readings as strings with the same accessor names as the other GSM beans; all
 * start at "N/A" and are returned exactly as last set.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class GSMSignalPrecentStrict {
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

    /**
     * No getter converts or rounds its value, so callers receive text, and "N/A" where nothing was
     * set.
     */
    public String getGSM_BIT_ERROR() {
        return this.gsmBitError;
    }

    public String getGSM_ECIO() {
        return this.gsmEcio;
    }

    public String getGSM_RSSI() {
        return this.gsmRssi;
    }

    public String getGSM_SIG_STRENGTH() {
        return this.gsmSigStrength;
    }

    /**
     * Setters replace the field with no check, null included.
     */
    public void setGSM_BIT_ERROR(String gsmBitError) {
        this.gsmBitError = gsmBitError;
    }

    public void setGSM_ECIO(String gsmEcio) {
        this.gsmEcio = gsmEcio;
    }

    public void setGSM_RSSI(String gsmRssi) {
        this.gsmRssi = gsmRssi;
    }

    public void setGSM_SIG_STRENGTH(String gsmSigStrength) {
        this.gsmSigStrength = gsmSigStrength;
    }
}
