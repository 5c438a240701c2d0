package com.chinamobile.ots.engine.auto.executor;

import java.util.List;

/**
 * Waits one second, then polls the test instance once per second by reflection. isTestFinish
 * decides when to stop, checkStatus2 supplies progress, and teardown follows.
 */
class TestFinishWatcher implements Runnable {
	final CaseExecutorImpl executor;

	TestFinishWatcher(CaseExecutorImpl caseexecutorimpl) {
		executor = caseexecutorimpl;
	}

	@Override
	public void run() {
		List caseStatus = null;
		boolean result = false;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		try {
			executor.extraMethodA = executor.testClass
					.getMethod("isTestFinish");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		while (!result) {
			try {
				// If this invoke throws, result stays false and polling continues.
				result = (Boolean) executor.extraMethodA
						.invoke(executor.testInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				executor.extraMethodB = executor.testClass
						.getMethod("checkStatus2");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				caseStatus = (List) executor.extraMethodB
						.invoke(executor.testInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When checkStatus2 fails, caseStatus keeps its last value, which is null before the
			// first success.
			executor.notifyCaseProgress(caseStatus);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		executor.teardownTest();
		executor.setTaskThreadFinish(true);
	}
}
