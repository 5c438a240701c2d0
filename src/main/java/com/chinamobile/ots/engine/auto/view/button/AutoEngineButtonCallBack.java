/*
 * Receives the start and stop test requests relayed from the floating button's service.
 */
package com.chinamobile.ots.engine.auto.view.button;

public interface AutoEngineButtonCallBack {
	public void startTest();
	public void stopTest();
}
