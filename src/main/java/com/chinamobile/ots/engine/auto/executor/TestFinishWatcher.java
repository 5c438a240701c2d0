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
			executor.getParamMethod = executor.testClass
					.getMethod("isTestFinish");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		while (!result) {
			try {
				// If this invoke throws, polling ends and teardown follows.
				result = (Boolean) executor.getParamMethod
						.invoke(executor.testInstance);
			} catch (Exception e) {
				e.printStackTrace();
				result = true;
			}
			try {
				executor.setParamMethod = executor.testClass
						.getMethod("checkStatus2");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				caseStatus = (List) executor.setParamMethod
						.invoke(executor.testInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Nothing is sent until checkStatus2 has answered once; an observer that throws does not
			// end the polling, so the case still finishes.
			try {
				if (caseStatus != null) {
					executor.notifyCaseProgress(caseStatus);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		executor.teardownTest();
		executor.setTaskThreadFinish(true);
	}
}
