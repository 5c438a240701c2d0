/*
 * Holds the single dispatcher, created when this class first loads, which happens on the first
 * getInstance call.
 */
package com.chinamobile.ots.util.observer;

class DispatcherHolder {
	static OTSObserveDispatcher dispatcher = new OTSObserveDispatcher();
}
