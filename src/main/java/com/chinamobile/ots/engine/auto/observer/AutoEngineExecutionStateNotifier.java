/*
 * Routes execution events from an AutoEngineManager to the observers registered for that manager.
 * A map ties each manager to its own CopyOnWriteArrayList of observers; register creates the list
 * on first use and skips duplicates. Each notify method looks up the list for the given manager
 * and calls the matching callback on every entry in registration order. Managers with no list are
 * ignored silently, and lookups go through getInstance, so the map of the held instance is the one
 * read.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoEngineExecutionStateNotifier {
	
	/**
	 * A plain HashMap keyed by the manager object, so lookups depend on that class's equals and
	 * hashCode; the values are raw CopyOnWriteArrayList instances, cast back at each use.
	 */
	private Map observerMap;

	AutoEngineExecutionStateNotifier() {
		observerMap = new HashMap();
	}

	private Map getObserverMap() {
		return observerMap;
	}

	public static AutoEngineExecutionStateNotifier getInstance() {
		return ExecutionStateNotifierHolder.executionStateNotifier;
	}

	/**
	 * Returns at once when the manager has no list. Otherwise the for loop's update clause makes
	 * the call: each pass first takes the next observer in the body, then runs onCaseFinish on it
	 * before hasNext is tested again, so an empty list calls nothing.
	 */
	public void notifyOnCaseFinish(AutoEngineManager engineManager) 
	{
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			// An exception thrown by one observer leaves the loop, so observers after it are not
			// called for this event.
			for (Iterator iterator = ((CopyOnWriteArrayList)getInstance().getObserverMap().get(engineManager)).iterator(); iterator.hasNext(); autoengineobserver.onCaseFinish())
			autoengineobserver = (AutoEngineExecutionObserver)iterator.next();
		}
		return;
	}

	public void notifyOnCaseInterrupt(AutoEngineManager engineManager) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver.onCaseInterrupt())
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	/**
	 * The same list object is handed to every observer, so a change one observer makes to it is
	 * seen by the ones after it.
	 */
	public void notifyOnCaseStart(AutoEngineManager engineManager, List list) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver
					.onCaseStart(list))
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	public void notifyOnProgress(AutoEngineManager engineManager) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver.onCaseProgress())
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	/**
	 * The varargs array is passed on whole, so every observer receives the same String array,
	 * which is empty when the caller gives no strings.
	 */
	public void notifyOnSingleCaseFinish(AutoEngineManager engineManager, String... args) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver
					.onSingleCaseFinish(args))
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	/**
	 * Each observer gets the same CaseExecuteStatusObject reference, so fields one observer sets
	 * are visible to later observers.
	 */
	public void notifyOnSingleCasePreStart(AutoEngineManager engineManager, CaseExecuteStatusObject case_executeStatusObject) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver
					.onSingleCasePreStart(case_executeStatusObject))
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	/**
	 * The CaseObject and ArrayList are shared references passed to each observer in turn.
	 */
	public void notifyOnSingleCaseProgress(AutoEngineManager engineManager, CaseObject caseobject, ArrayList arraylist) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver
					.onSingleCaseProgress(caseobject, arraylist))
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	public void notifyOnSingleTaskFinish(AutoEngineManager engineManager, TaskObject taskobject) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver
					.onSingleTaskFinish(taskobject))
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	/**
	 * The two ints are forwarded unchanged, in the same order, to onSingleTaskStart.
	 */
	public void notifyOnSingleTaskStart(AutoEngineManager engineManager, TaskObject taskobject, int i, int j) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver
					.onSingleTaskStart(taskobject, i, j))
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	public void notifyOnTaskFinish(AutoEngineManager engineManager) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver.onTaskFinish())
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;

	}

	public void notifyOnTaskInterrupt(AutoEngineManager engineManager) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver.onTaskInterrupt())
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;

	}

	public void notifyOnTaskStart(AutoEngineManager engineManager, int i) {
		if (getInstance().getObserverMap().get(engineManager) != null) {
			AutoEngineExecutionObserver autoengineobserver;
			for (Iterator iterator = ((CopyOnWriteArrayList) getInstance().getObserverMap().get(engineManager)).iterator(); iterator
					.hasNext(); autoengineobserver
					.onTaskStart(i))
				autoengineobserver = (AutoEngineExecutionObserver) iterator.next();
		}
		return;
	}

	/**
	 * The first registration for a manager creates its empty list; after that, the contains check
	 * keeps an observer from being added twice under the same manager, though one observer may sit
	 * under several managers.
	 */
	public void register(AutoEngineManager autoenginemanger, AutoEngineExecutionObserver autoengineobserver) {
		if (getInstance().getObserverMap().get(autoenginemanger) == null)
			getObserverMap().put(autoenginemanger, new CopyOnWriteArrayList());
		if (!((CopyOnWriteArrayList) getInstance().getObserverMap().get(autoenginemanger))
				.contains(autoengineobserver))
			((CopyOnWriteArrayList) getInstance().getObserverMap().get(autoenginemanger)).add(autoengineobserver);
	}

	/**
	 * Does nothing when the manager or observer is unknown. Removing the last observer leaves an
	 * empty list in the map, so later notifications for that manager find a list and call no one.
	 */
	public void unregister(AutoEngineManager autoenginemanager,
			AutoEngineExecutionObserver autoengineobserver) {
		if (getInstance().getObserverMap().get(autoenginemanager) != null
				&& ((CopyOnWriteArrayList) getInstance().getObserverMap().get(autoenginemanager)).contains(autoengineobserver))
			((CopyOnWriteArrayList) getInstance().getObserverMap().get(autoenginemanager)).remove(autoengineobserver);
	}

	/**
	 * Drops every manager's entry, so all notify methods become no-ops until register runs again.
	 */
	public void unregisterAll() {
		getInstance().getObserverMap().clear();
	}

}
