/*
 * Routes named events to lists of observers kept in a map from event name to list. Observers
 * register under a name, and notify calls each observer for one name in registration order.
 * notifyAll walks every name, passing each observer its own event name and the same objs. Neither
 * the map nor the lists are synchronized.
 */
package com.chinamobile.ots.util.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OTSObserveDispatcher {
	private Map listenerMap = null;
	private Iterator entryIterator = null;

	private void dispatchToListeners(String notifyEvent, List listeners,
			Object... objs) {
		if (listeners != null) {
			for (OTSBaseObserver observer : (List<OTSBaseObserver>) listeners) {
				observer.onReceive(notifyEvent, objs);
			}
		}
	}

	OTSObserveDispatcher() {
		listenerMap = new HashMap();
	}

	public static OTSObserveDispatcher getInstance() {
		return DispatcherHolder.dispatcher;
	}

	public void registerListener(String notifyEvent, OTSBaseObserver listener) {
		List listeners = (List) listenerMap.get(notifyEvent);
		if (listeners == null) {
			listeners = new ArrayList();
		}
		// Duplicates are not checked, so an observer registered twice is called twice, and each
		// unregister call removes only one occurrence.
		listeners.add(listener);
		listenerMap.put(notifyEvent, listeners);
	}

	public void unregisterListener(String notifyEvent, OTSBaseObserver listener) {
		if ((listenerMap != null) && (listenerMap.get(notifyEvent) != null)) {
			if (((List) listenerMap.get(notifyEvent)).contains(listener))
				((List) listenerMap.get(notifyEvent)).remove(listener);
		}
	}

	public void unregisterListener(String notifyEvent) {
		if (listenerMap != null) {
			listenerMap.remove(notifyEvent);
		}
	}

	public void notify(String notifyEvent, Object... objs) {
		// An unknown name gives a null list, and dispatchToListeners then does nothing.
		List listeners = (List) listenerMap.get(notifyEvent);
		dispatchToListeners(notifyEvent, listeners, objs);
	}

	public void notifyAll(Object... objs) {
		entryIterator = listenerMap.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIterator.next();
			String notifyEvent = (String) entry.getKey();
			List listeners = (List) entry.getValue();
			dispatchToListeners(notifyEvent, listeners, objs);
		}
	}
}
