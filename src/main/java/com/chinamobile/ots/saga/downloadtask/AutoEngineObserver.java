package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionUIStateNotifier;
import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;

import java.util.ArrayList;
import java.util.List;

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
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseFinish();
		engineManager.unregisterObserver();
		HeartBeatManager.getInstance().startHeartbeat();//启动心跳
	}

	@Override
	public void onCaseInterrupt() {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseInterrupt();
	}

	@Override
	public void onCaseProgress() {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnProgress();
	}

	@Override
	public void onCaseStart(List arg0) {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseStart(arg0);
	}

	@Override
	public void onSingleCaseFinish(String... arg0) {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCaseFinish(arg0);
	}

	@Override
	public void onSingleCasePreStart(CaseExecuteStatusObject arg0) {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCasePreStart(arg0);
		String  str = "caseID: " + arg0.getExecute_case_id() + ", caseType: " + arg0.getExecute_case_type();
	}

	@Override
	public void onSingleCaseProgress(CaseObject arg0, ArrayList arg1) {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCaseProgress(arg0, arg1);
		HeartBeatManager.getInstance().stopHeartbeat();//停止心跳
	}

	@Override
	public void onSingleTaskFinish(TaskObject arg0) {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleTaskFinish(arg0);
	}

	@Override
	public void onSingleTaskStart(TaskObject arg0, int arg1, int arg2) {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleTaskStart(arg0, arg1, arg2);
	}

	@Override
	public void onTaskFinish() {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskFinish();
	}

	@Override
	public void onTaskInterrupt() {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskInterrupt();
	}

	@Override
	public void onTaskStart(int arg0) {
		AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskStart(arg0);
	}

}
