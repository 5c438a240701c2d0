package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Heartbeat around an engine run. The progress screen gets the run's events through the engine's own
 * ExecutionUIRelay, so they are not forwarded here too.
 */
class AutoEngineObserver implements AutoEngineExecutionObserver {
	final DownloadTaskMsgDispatch dispatcher;
	private AutoEngineManager engineManager;
	
	public AutoEngineObserver(DownloadTaskMsgDispatch param,
			AutoEngineManager autoEngineManager) {
		this.dispatcher = param;
		this.engineManager = autoEngineManager;
	}

	@Override
	public void onCaseFinish() {
		HeartBeatManager.getInstance().startHeartbeat();//启动心跳
	}

	@Override
	public void onCaseInterrupt() {
	}

	@Override
	public void onCaseProgress() {
	}

	@Override
	public void onCaseStart(List arg0) {
	}

	@Override
	public void onSingleCaseFinish(String... arg0) {
	}

	@Override
	public void onSingleCasePreStart(CaseExecuteStatusObject arg0) {
		String  str = "caseID: " + arg0.getExecute_case_id() + ", caseType: " + arg0.getExecute_case_type();
	}

	@Override
	public void onSingleCaseProgress(CaseObject arg0, ArrayList arg1) {
		HeartBeatManager.getInstance().stopHeartbeat();//停止心跳
	}

	@Override
	public void onSingleTaskFinish(TaskObject arg0) {
	}

	@Override
	public void onSingleTaskStart(TaskObject arg0, int arg1, int arg2) {
	}

	@Override
	public void onTaskFinish() {
		// Each task ends its cases, so the observer stays until all tasks are done.
		engineManager.unregisterObserver();
	}

	@Override
	public void onTaskInterrupt() {
	}

	@Override
	public void onTaskStart(int arg0) {
	}

}
