package com.chinamobile.ots.util.signalInfo.listeners;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.chinamobile.ots.util.signalInfo.util.SignalArrayWrapper;

/**
 * Hears signal-strength changes and hands the raw values (in Signal order, space separated) to
 * a SignalArrayWrapper, which filters them and updates the listener.
 */
public class SignalListener extends PhoneStateListener {

	/** Receives the filtered signal values. */
	public interface UpdateSignal {
		void setData(SignalArrayWrapper wrapper);
	}

	private final UpdateSignal listener;

	public SignalListener(UpdateSignal listener) {
		this.listener = listener;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		if (signalStrength != null) {
			new SignalArrayWrapper(rawSignals(signalStrength), listener);
		}
	}

	/** The values in Signal order; older systems give them as SignalStrength's own text. */
	static String rawSignals(SignalStrength ss) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return ss.toString();
		}
		int gsmAsu = -1, gsmBer = -1, gsmDbm = -1;
		int cdmaDbm = -1, cdmaEcio = -1, evdoDbm = -1, evdoEcio = -1, evdoSnr = -1;
		int lteAsu = -1, rsrp = -1, rsrq = -1, rssnr = -1, cqi = -1, lteRssi = -1;
		for (CellSignalStrength s : ss.getCellSignalStrengths()) {
			if (s instanceof CellSignalStrengthGsm) {
				CellSignalStrengthGsm g = (CellSignalStrengthGsm) s;
				gsmAsu = g.getAsuLevel();
				gsmBer = g.getBitErrorRate();
				gsmDbm = g.getDbm();
			} else if (s instanceof CellSignalStrengthCdma) {
				CellSignalStrengthCdma c = (CellSignalStrengthCdma) s;
				cdmaDbm = c.getCdmaDbm();
				cdmaEcio = c.getCdmaEcio();
				evdoDbm = c.getEvdoDbm();
				evdoEcio = c.getEvdoEcio();
				evdoSnr = c.getEvdoSnr();
			} else if (s instanceof CellSignalStrengthLte) {
				CellSignalStrengthLte l = (CellSignalStrengthLte) s;
				lteAsu = l.getAsuLevel();
				rsrp = l.getRsrp();
				rsrq = l.getRsrq();
				rssnr = l.getRssnr();
				cqi = l.getCqi();
				lteRssi = l.getRssi();
			}
		}
		int[] v = { gsmAsu, gsmBer, cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr, lteAsu, rsrp,
				rsrq, rssnr, cqi, gsmDbm, lteRssi };
		StringBuilder sb = new StringBuilder();
		for (int x : v) {
			// unknown values (Integer.MAX_VALUE) become -1, which the filter turns into N/A
			sb.append(sb.length() == 0 ? "" : " ").append(x == Integer.MAX_VALUE ? -1 : x);
		}
		return sb.toString();
	}
}
