/*
 * Broadcasts engine execution events (task and case start, progress, finish and interrupt) to each
 * registered AutoEngineExecutionUIObserver. The shared instance comes from getInstance(), which
 * reads a static field of ExecutionUIStateNotifierHolder, so it is created when that holder class
 * is first initialised. Each notify method walks the observer list and calls the matching callback
 * on each observer in registration order, while register, unregister and unregisterAll edit that
 * same list. Because the list is a CopyOnWriteArrayList, a notification walks a snapshot:
 * observers added or removed while it runs are only seen by the next call.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 引擎执行UI状态提醒机制，当引擎执行过程中发生改变时，
 * 提醒UI运行状态
 *
 */
public class AutoEngineExecutionUIStateNotifier {

	// 观察者列表
	private CopyOnWriteArrayList observers = new CopyOnWriteArrayList();

	// 不允许直接初始化
	AutoEngineExecutionUIStateNotifier() {
	}

	/**
	 * Kept private, so the list changes only through register, unregister and unregisterAll.
	 */
	private CopyOnWriteArrayList getObservers() {
		return observers;
	}

	public static AutoEngineExecutionUIStateNotifier getInstance() {
		return ExecutionUIStateNotifierHolder.executionUIStateNotifier;
	}

	/**
	 * 执行用例结束时触发UI状态改变
	 */
	public void notifyOnCaseFinish() {
		// In these loops the update clause runs after the body, so each pass first assigns the
		// next observer and then calls its callback; with no observers the body never runs and
		// nothing is called. An exception thrown by one observer leaves the loop, so the observers
		// after it miss that event.
		AutoEngineExecutionUIObserver observer;
		// Every method goes through getInstance() rather than this, so even an instance built with
		// the package-private constructor notifies the shared singleton's observers.
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers().iterator(); iter
				.hasNext(); observer.onCaseFinish())
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 执行用例被中断时触发UI状态改变
	 */
	public void notifyOnCaseInterrupt() {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onCaseInterrupt())
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 执行用例开始时触发UI状态改变
	 */
	public void notifyOnCaseStart(List caseList) {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onCaseStart(caseList))
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 执行进度改变时触发UI状态改变
	 */
	public void notifyOnProgress() {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onCaseProgress())
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 单条用例执行结束时触发UI状态改变
	 */
	public void notifyOnSingleCaseFinish(String... params) {
		// The same params array is handed to every observer, so a change one observer makes to its
		// elements is seen by the observers after it.
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onSingleCaseFinish(params))
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 单条用例准备开始向后台发送指令
	 * 
	 * @param case2
	 *            启动的用例
	 */
	public void notifyOnSingleCasePreStart(CaseExecuteStatusObject case2) {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onSingleCasePreStart(case2))
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 单条用例的步骤执行完成时触发UI状态改变
	 */
	public void notifyOnSingleCaseProgress(CaseObject caseObject, ArrayList list) {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onSingleCaseProgress(caseObject, list))
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 单个任务结束时触发UI状态改变
	 */
	public void notifyOnSingleTaskFinish(TaskObject task) {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onSingleTaskFinish(task))
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 单个任务开始时触发UI状态改变
	 */
	public void notifyOnSingleTaskStart(TaskObject task, int totalTask, int position) {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onSingleTaskStart(task, totalTask, position))
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 当前任务执行完成时触发UI状态改变
	 */
	public void notifyOnTaskFinish() {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onTaskFinish())
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 任务被中断时触发UI状态改变
	 */
	public void notifyOnTaskInterrupt() {
		AutoEngineExecutionUIObserver observer;
		for (Iterator iter = AutoEngineExecutionUIStateNotifier.getInstance().getObservers()
				.iterator(); iter.hasNext(); observer.onTaskInterrupt())
			observer = (AutoEngineExecutionUIObserver) iter.next();
	}

	/**
	 * 任务开始时触发UI状态改变
	 */
	public void notifyOnTaskStart(int arg0) {
		// Same broadcast written as an enhanced for; the unchecked cast only types the loop
		// variable, and each element is still cast to the observer type as it is read.
		for (AutoEngineExecutionUIObserver observer : (CopyOnWriteArrayList<AutoEngineExecutionUIObserver>) AutoEngineExecutionUIStateNotifier
				.getInstance().getObservers()) {
			observer.onTaskStart(arg0);
		}
	}

	/**
	 * 注册一个状态变化观察者
	 */
	public void register(AutoEngineExecutionUIObserver observer) {
		// contains compares with equals, so an observer equal to one already listed is not added
		// again and receives each event only once.
		if (!AutoEngineExecutionUIStateNotifier.getInstance().getObservers().contains(observer)) {
			AutoEngineExecutionUIStateNotifier.getInstance().getObservers().add(observer);
		}
	}

	/**
	 * 移除一个状态变化观察者
	 */
	public void unregister(AutoEngineExecutionUIObserver observer) {
		// Removing an observer that was never registered does nothing; remove drops the first
		// equal entry.
		if (AutoEngineExecutionUIStateNotifier.getInstance().getObservers().contains(observer)) {
			AutoEngineExecutionUIStateNotifier.getInstance().getObservers().remove(observer);
		}
	}

	/**
	 * 移除所有状态变化观察者
	 */
	public void unregisterAll() {
		// Clears the shared list; a notification already running keeps its snapshot and still
		// reaches the observers it started with.
		AutoEngineExecutionUIStateNotifier.getInstance().getObservers().clear();
	}
}
