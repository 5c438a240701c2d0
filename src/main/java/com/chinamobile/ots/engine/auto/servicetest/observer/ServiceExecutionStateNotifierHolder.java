/*
 * Holds the single ServiceExecutionStateNotifier, which is created when getInstance first touches
 * this class.
 */
package com.chinamobile.ots.engine.auto.servicetest.observer;

class ServiceExecutionStateNotifierHolder {
	static final ServiceExecutionStateNotifier notifier = new ServiceExecutionStateNotifier();
}
