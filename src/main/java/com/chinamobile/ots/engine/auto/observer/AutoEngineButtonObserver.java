/*
 * Callback pair that a listener implements to hear connect and disconnect events.
 */
package com.chinamobile.ots.engine.auto.observer;

public interface AutoEngineButtonObserver {

	public void connect();

	public void disconnect();
	
}
