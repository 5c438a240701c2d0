/*
 * Keeps one shared list of button observers and calls connect or disconnect on each of them in
 * registration order. Every method goes through getInstance rather than this, so calls on any
 * instance read and change the list of the held instance.
 */
package com.chinamobile.ots.engine.auto.observer;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoEngineButtonStateNotifier {
	
	/**
	 * A CopyOnWriteArrayList iterator walks a snapshot, so observers added or removed during a
	 * notification take effect only on the next one.
	 */
	private CopyOnWriteArrayList observers;

	AutoEngineButtonStateNotifier() {
		observers = new CopyOnWriteArrayList();
	}

	private CopyOnWriteArrayList getObservers() {
		return observers;
	}

	public static AutoEngineButtonStateNotifier getInstance() {
		return ButtonStateNotifierHolder.buttonStateNotifier;
	}

	public void notifyOnConnect() {
		for (Iterator iterator = getInstance().getObservers().iterator(); iterator.hasNext();) {
			AutoEngineButtonObserver autoengineobserver = (AutoEngineButtonObserver) iterator.next();
			autoengineobserver.connect();
		}

	}

	public void notifyOnDisconnect() {
		Iterator iterator = getInstance().getObservers().iterator();
		do {
			if (!iterator.hasNext())
				break;
			AutoEngineButtonObserver autoengineobserver = (AutoEngineButtonObserver) iterator.next();
			autoengineobserver.disconnect();
		} while (true);
	}

	/**
	 * The contains check keeps each observer in the list at most once.
	 */
	public void register(AutoEngineButtonObserver autoengineobserver) {
		if (!getInstance().getObservers().contains(autoengineobserver))
			getInstance().getObservers().add(autoengineobserver);
	}

	public void unregister(AutoEngineButtonObserver autoengineobserver) {
		if (getInstance().getObservers().contains(autoengineobserver))
			getInstance().getObservers().remove(autoengineobserver);
	}

	public void unregisterAll() {
		getInstance().getObservers().clear();
	}

}
