package com.chinamobile.ots.engine.auto.servicetest.observer;

/**
 * Receives a partner service test's progress lines and, at the end, its report paths.
 */
public interface ServiceExecutionObserver {
	void onDetailProgress(String msg);

	void onFinish(String... msg);
}
