/*
 * Process-wide holder of the phone's latest GSM, CDMA and LTE readings. init supplies the
 * TelephonyManager. register then attaches a SignalListener from the main thread, and each radio
 * report reaches setData. setData rebuilds three beans and swaps them into volatile fields, which
 * getters on any thread can read. unregister detaches the listener and also cancels a registration
 * that is still queued.
 */
package com.chinamobile.ots.util.signalInfo.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.bean.CDMASignal;
import com.chinamobile.ots.util.signalInfo.bean.GSMSignal;
import com.chinamobile.ots.util.signalInfo.bean.LTESignal;
import com.chinamobile.ots.util.signalInfo.enums.NetworkType;
import com.chinamobile.ots.util.signalInfo.enums.Signal;
import com.chinamobile.ots.util.signalInfo.listeners.SignalListener;
import com.chinamobile.ots.util.signalInfo.signals.ISignal;
import com.chinamobile.ots.util.signalInfo.util.SignalArrayWrapper;
import com.chinamobile.ots.util.signalInfo.util.SignalMapWrapper;

import java.util.Map;

/**
 * Keeps the latest CDMA, GSM and LTE signal values of the phone; "N/A" until the radio reports.
 */
public class SignalInfoManager implements SignalListener.UpdateSignal {

	private static final SignalInfoManager instance = new SignalInfoManager();

	private TelephonyManager telephonyManager;
	private SignalListener listener;
	/**
	 * register sets this flag and unregister clears it. The posted task checks it, so an
	 * unregister that lands before the task runs keeps the listener from being attached.
	 */
	private boolean listening;
	private volatile CDMASignal cdmaSignal = new CDMASignal();
	private volatile GSMSignal gsmSignal = new GSMSignal();
	private volatile LTESignal lteSignal = new LTESignal();

	private SignalInfoManager() {
	}

	public static SignalInfoManager getInstance() {
		return instance;
	}

	/**
	 * Must be called before register, or register returns without doing anything. It returns this
	 * so calls can be chained.
	 */
	public SignalInfoManager init(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return this;
	}

	/** Starts listening; the listener lives on the main looper. */
	public void register() {
		if (telephonyManager == null) {
			return;
		}
		synchronized (this) {
			listening = true;
		}
		// The listener is built and attached inside a task posted to the main looper, so register
		// itself can be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (SignalInfoManager.this) {
					// The listener == null check means repeated register calls attach only one
					// listener.
					if (listening && listener == null && telephonyManager != null) {
						listener = new SignalListener(SignalInfoManager.this);
						telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
					}
				}
			}
		});
	}

	public synchronized void unregister() {
		if (listener != null && telephonyManager != null) {
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		}
		// Clearing the reference lets a later register attach a fresh listener.
		listener = null;
		listening = false;
	}

	@Override
	public void setData(SignalArrayWrapper wrapper) {
		// SignalListener feeds each report through a SignalArrayWrapper that holds this manager.
		// The wrapper's filtered values are grouped by NetworkType, and each group is an ISignal
		// that answers "N/A" for unknown values.
		Map map = new SignalMapWrapper(wrapper.getFilteredArray(), telephonyManager).getNetworkMap();
		ISignal gsm = (ISignal) map.get(NetworkType.GSM);
		ISignal cdma = (ISignal) map.get(NetworkType.CDMA);
		ISignal lte = (ISignal) map.get(NetworkType.LTE);

		GSMSignal g = new GSMSignal();
		g.setGSM_SIG_STRENGTH(gsm.getSignalValue(Signal.GSM_SIG_STRENGTH));
		g.setGSM_BIT_ERROR(gsm.getSignalValue(Signal.GSM_BIT_ERROR));
		g.setGSM_RSSI(gsm.getSignalValue(Signal.GSM_RSSI));

		CDMASignal c = new CDMASignal();
		c.setCDMA_RSSI(cdma.getSignalValue(Signal.CDMA_RSSI));
		c.setCDMA_ECIO(cdma.getSignalValue(Signal.CDMA_ECIO));
		c.setEVDO_RSSI(cdma.getSignalValue(Signal.EVDO_RSSI));
		c.setEVDO_ECIO(cdma.getSignalValue(Signal.EVDO_ECIO));
		c.setEVDO_SNR(cdma.getSignalValue(Signal.EVDO_SNR));

		LTESignal l = new LTESignal();
		l.setLTE_SIG_STRENGTH(lte.getSignalValue(Signal.LTE_SIG_STRENGTH));
		l.setLTE_RSRP(lte.getSignalValue(Signal.LTE_RSRP));
		l.setLTE_RSRQ(lte.getSignalValue(Signal.LTE_RSRQ));
		l.setLTE_SNR(lte.getSignalValue(Signal.LTE_SNR));
		l.setLTE_CQI(lte.getSignalValue(Signal.LTE_CQI));
		l.setLTE_RSSI(lte.getSignalValue(Signal.LTE_RSSI));

		// Each bean is fully filled before it is assigned, so a getter never returns a half-built
		// one. The three fields are still replaced one after another.
		gsmSignal = g;
		cdmaSignal = c;
		lteSignal = l;
	}

	public CDMASignal getCDMASignal() {
		return cdmaSignal;
	}

	public GSMSignal getGSMSignal() {
		return gsmSignal;
	}

	public LTESignal getLTESignal() {
		return lteSignal;
	}
}
