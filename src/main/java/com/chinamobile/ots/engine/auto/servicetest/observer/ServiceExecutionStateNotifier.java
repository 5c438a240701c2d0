/*
 * Keeps one shared list of ServiceExecutionObserver instances and forwards progress and finish
 * messages to each of them in registration order. Every method works on the list of the holder's
 * instance rather than its own, so calls on any instance act on the shared one.
 */
package com.chinamobile.ots.engine.auto.servicetest.observer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 业务推演状态切换类
 */
public class ServiceExecutionStateNotifier  {

	/**
	 * Copy-on-write lets an observer register or unregister from inside a callback, while the loop
	 * that is running keeps iterating its own snapshot.
	 */
	private CopyOnWriteArrayList observers = new CopyOnWriteArrayList();

	ServiceExecutionStateNotifier() {
	}

	private CopyOnWriteArrayList getObservers() {
		return observers;
	}

	public static ServiceExecutionStateNotifier getInstance() {
		return ServiceExecutionStateNotifierHolder.notifier;
	}
	
	public void notifyOnDetailProgress(String msg) {
		List observers = ServiceExecutionStateNotifier.getInstance()
				.getObservers();
		Iterator iterator = observers.iterator();
		while (iterator.hasNext()) {
			((ServiceExecutionObserver) iterator.next())
					.onDetailProgress(msg);
		}
	}
	
	/**
	 * The varargs are passed on as one array, so notifyOnFinish() with no arguments delivers an
	 * empty array to each observer.
	 */
	public void notifyOnFinish(String... msg) {
		List observers =ServiceExecutionStateNotifier.getInstance()
				.getObservers();
		Iterator iterator = observers.iterator();
		while (iterator.hasNext()) {
			((ServiceExecutionObserver) iterator.next())
					.onFinish(msg);
		}
	}
	
	/**
	 * @param observer
	 */
	public void register(ServiceExecutionObserver observer) {
		// The contains check stops an observer from being added twice and so being notified twice
		// for one event.
		if (!ServiceExecutionStateNotifier.getInstance().getObservers().contains(observer)) {
			ServiceExecutionStateNotifier.getInstance().getObservers().add(observer);
		}
	}
	
	/**
	 * @param observer
	 */
	public void unregister(ServiceExecutionObserver observer) {
		if (ServiceExecutionStateNotifier.getInstance().getObservers().contains(observer)) {
			ServiceExecutionStateNotifier.getInstance().getObservers().remove(observer);
		}
	}
	
	public void unregisterAll() {
		ServiceExecutionStateNotifier.getInstance().getObservers().clear();
	}

}
