/*
 * Declares the same twelve callbacks, with the same signatures, as AutoEngineExecutionObserver,
 * but as a separate type, so an implementation of one is not accepted where the other is expected.
 * The public abstract modifiers are implied for interface methods and change nothing.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;

import java.util.ArrayList;
import java.util.List;

public interface AutoEngineExecutionUIObserver
{
	public abstract void onCaseFinish();

	public abstract void onCaseInterrupt();

	public abstract void onCaseProgress();

	public abstract void onCaseStart(List list);

	public abstract void onSingleCaseFinish(String... args);

	public abstract void onSingleCasePreStart(CaseExecuteStatusObject case_executeObject);

	public abstract void onSingleCaseProgress(CaseObject caseobject, ArrayList arraylist);

	public abstract void onSingleTaskFinish(TaskObject taskobject);

	public abstract void onSingleTaskStart(TaskObject taskobject, int i, int j);

	public abstract void onTaskFinish();

	public abstract void onTaskInterrupt();

	public abstract void onTaskStart(int i);
	
}
