package com.chinamobile.ots.util.signalInfo.util;

/**
 * Tag holder for the signal helpers (SettingsHelpers logs under this name).
 */
public final class SignalHelpers {
	private SignalHelpers() {
	}
}
