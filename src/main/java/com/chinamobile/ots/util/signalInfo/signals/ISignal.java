package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.enums.Signal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signal values of one radio family.
 */
public interface ISignal {

	void addSignalValue(Signal signal, String value);

	/** The value as text, "N/A" when not known. */
	String getSignalValue(Signal signal);

	/** Signal name to percentage text ("N/A" when unknown); padded to three digits if asked. */
	Map<String, String> getRelativeEfficiencyMap(boolean addPadding);

	/** Shared value store of the three families. */
	abstract class Base implements ISignal {
		protected final TelephonyManager telephonyManager;
		private final Map<Signal, String> values = new LinkedHashMap<Signal, String>();

		protected Base(TelephonyManager telephonyManager) {
			this.telephonyManager = telephonyManager;
		}

		@Override
		public void addSignalValue(Signal signal, String value) {
			values.put(signal, value == null || value.length() == 0 ? "N/A" : value);
		}

		@Override
		public String getSignalValue(Signal signal) {
			String v = values.get(signal);
			return v == null ? "N/A" : v;
		}

		@Override
		public Map<String, String> getRelativeEfficiencyMap(boolean addPadding) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (Map.Entry<Signal, String> e : values.entrySet()) {
				String text = "N/A";
				try {
					int p = e.getKey().percent(Integer.parseInt(e.getValue().trim()));
					text = (addPadding ? String.format("%3d", p) : String.valueOf(p)) + "%";
				} catch (NumberFormatException ex) {
					// not a number: stays N/A
				}
				map.put(e.getKey().name(), text);
			}
			return map;
		}
	}
}
