/*
 * Relays the engine UI's lifecycle (create, start, resume, pause, stop, destroy) to each
 * registered AutoEngineUIObserver, following the same pattern as the execution notifier. The
 * shared instance comes from UIStateNotifierHolder's static field, and every method acts on that
 * instance's CopyOnWriteArrayList. As a result, each notification walks a snapshot in registration
 * order, and register or unregister may run alongside it.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.view.AutoEngineViewContainer;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 引擎UI状态提醒机制，当引擎UI状态发生改变时，提醒监控类
 * 
 */
public class AutoEngineUIStateNotifier {

	// 观察者列表
	private CopyOnWriteArrayList observers = new CopyOnWriteArrayList();

	// 不允许直接初始化
	AutoEngineUIStateNotifier() {
	}

	/**
	 * Private, so outside code can change the list only through register, unregister and
	 * unregisterAll.
	 */
	private CopyOnWriteArrayList getObservers() {
		return observers;
	}

	public static AutoEngineUIStateNotifier getInstance() {
		return UIStateNotifierHolder.uiStateNotifier;
	}

	/**
	 * ui开始创建时触发UI状态改变
	 */
	public void notifyOnCreate(AutoEngineViewContainer autoEngineViewControl) {
		// The for-update calls onCreate after the body has fetched the observer, so each observer
		// receives the same container object. An empty list means no call, and an observer that
		// throws stops the rest from being called.
		AutoEngineUIObserver observer;
		for (Iterator iter = AutoEngineUIStateNotifier.getInstance().getObservers().iterator(); iter
				.hasNext(); observer.onCreate(autoEngineViewControl))
			observer = (AutoEngineUIObserver) iter.next();
	}

	/**
	 * ui关闭时触发UI状态改变
	 */
	public void notifyOnDestory() {
		AutoEngineUIObserver observer;
		for (Iterator iter = AutoEngineUIStateNotifier.getInstance().getObservers().iterator(); iter
				.hasNext(); observer.onDestory())
			observer = (AutoEngineUIObserver) iter.next();
	}

	/**
	 * ui onpause时触发UI状态改变
	 */
	public void notifyOnPause() {
		AutoEngineUIObserver observer;
		for (Iterator iter = AutoEngineUIStateNotifier.getInstance().getObservers().iterator(); iter
				.hasNext(); observer.onPause())
			observer = (AutoEngineUIObserver) iter.next();
	}

	/**
	 * ui onResume时触发UI状态改变
	 */
	public void notifyOnResume() {
		AutoEngineUIObserver observer;
		for (Iterator iter = AutoEngineUIStateNotifier.getInstance().getObservers().iterator(); iter
				.hasNext(); observer.onResume())
			observer = (AutoEngineUIObserver) iter.next();
	}

	/**
	 * ui Start时触发UI状态改变
	 */
	public void notifyOnStart() {
		AutoEngineUIObserver observer;
		for (Iterator iter = AutoEngineUIStateNotifier.getInstance().getObservers().iterator(); iter
				.hasNext(); observer.onStart())
			observer = (AutoEngineUIObserver) iter.next();
	}

	/**
	 * ui stop时触发UI状态改变
	 */
	public void notifyOnStop() {
		AutoEngineUIObserver observer;
		for (Iterator iter = AutoEngineUIStateNotifier.getInstance().getObservers().iterator(); iter
				.hasNext(); observer.onStop())
			observer = (AutoEngineUIObserver) iter.next();
	}

	// 注册一个状态变化观察者
	public void register(AutoEngineUIObserver observer) {
		// The contains check, which compares with equals, keeps an observer from being listed
		// twice.
		if (!AutoEngineUIStateNotifier.getInstance().getObservers().contains(observer)) {
			AutoEngineUIStateNotifier.getInstance().getObservers().add(observer);
		}
	}

	// 移除一个状态变化观察者
	public void unregister(AutoEngineUIObserver observer) {
		if (AutoEngineUIStateNotifier.getInstance().getObservers().contains(observer)) {
			AutoEngineUIStateNotifier.getInstance().getObservers().remove(observer);
		}
	}

	// 移除所有观察者
	public void unregisterAll() {
		AutoEngineUIStateNotifier.getInstance().getObservers().clear();
	}

}
