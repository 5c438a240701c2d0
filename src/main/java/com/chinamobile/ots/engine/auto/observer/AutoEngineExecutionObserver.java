/*
 * Callbacks for execution events of the auto engine, at task level, case level and single case or
 * task level. AutoEngineExecutionStateNotifier calls them on each observer registered under a
 * manager, passing through the arguments its own notify methods receive.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;

import java.util.ArrayList;
import java.util.List;

public interface AutoEngineExecutionObserver {
	
	public void onCaseFinish();

	public void onCaseInterrupt();

	public void onCaseProgress();

	public void onCaseStart(List list);

	public void onSingleCaseFinish(String... args);

	public void onSingleCasePreStart(CaseExecuteStatusObject case_executeObject);

	public void onSingleCaseProgress(CaseObject caseobject, ArrayList arraylist);

	public void onSingleTaskFinish(TaskObject taskobject);

	public void onSingleTaskStart(TaskObject taskobject, int i, int j);

	public void onTaskFinish();

	public void onTaskInterrupt();

	public void onTaskStart(int i);
	
}
