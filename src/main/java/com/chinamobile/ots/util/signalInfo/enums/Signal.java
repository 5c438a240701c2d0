package com.chinamobile.ots.util.signalInfo.enums;

/**
 * Signal values in the order of the raw signal array (the radio's SignalStrength text), with
 * the network each belongs to and the range used for its relative percentage.
 */
public enum Signal {
	GSM_SIG_STRENGTH(NetworkType.GSM, 0, 31),
	GSM_BIT_ERROR(NetworkType.GSM, 7, 0),
	CDMA_RSSI(NetworkType.CDMA, -120, -75),
	CDMA_ECIO(NetworkType.CDMA, -160, -20),
	EVDO_RSSI(NetworkType.CDMA, -120, -75),
	EVDO_ECIO(NetworkType.CDMA, -160, -20),
	EVDO_SNR(NetworkType.CDMA, 0, 8),
	LTE_SIG_STRENGTH(NetworkType.LTE, 0, 31),
	LTE_RSRP(NetworkType.LTE, -140, -44),
	LTE_RSRQ(NetworkType.LTE, -20, -3),
	LTE_SNR(NetworkType.LTE, -200, 300),
	LTE_CQI(NetworkType.LTE, 0, 15),
	GSM_RSSI(NetworkType.GSM, -113, -51),
	LTE_RSSI(NetworkType.LTE, -113, -51);

	private final NetworkType type;
	/** worst and best value; worst may be the larger number */
	private final int worst;
	private final int best;

	Signal(NetworkType type, int worst, int best) {
		this.type = type;
		this.worst = worst;
		this.best = best;
	}

	public NetworkType type() {
		return type;
	}

	/** Where the value lies between worst (0) and best (100), clamped. */
	public int percent(int value) {
		int p = Math.round((value - worst) * 100f / (best - worst));
		return Math.max(0, Math.min(100, p));
	}
}
