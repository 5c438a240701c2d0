/*
 * Sits on the execution notifier, registered there together with the manager, and forwards every
 * execution event unchanged to the UI notifier that the UI controller listens to. Besides
 * forwarding, it ends the external observer's registration: after a case run finishes in a local
 * run, and after a task run finishes in any run. The manager reference serves only for that remote
 * check and the unregistering.
 */
package com.chinamobile.ots.engine.auto.control;

import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionUIStateNotifier;

import java.util.ArrayList;
import java.util.List;

class ExecutionUIRelay implements AutoEngineExecutionObserver {
    private AutoEngineManager manager;
    final AutoEngineUIController controller;

    public ExecutionUIRelay(AutoEngineUIController controller, AutoEngineManager manager){
        this.controller = controller;
        this.manager = manager;
    }

    @Override
    public void onSingleCaseFinish(String... s) {
        // The varargs array is passed on as one array, so UI observers receive the same message
        // strings.
        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCaseFinish(s);
    }

    @Override
    public void onSingleCasePreStart(CaseExecuteStatusObject caseExecuteStatusObject) {
        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCasePreStart(caseExecuteStatusObject);

        String tag = "caseID: " + caseExecuteStatusObject.getExecute_case_id() + ", caseType: " + caseExecuteStatusObject.getExecute_case_type();
    }

    @Override
    public void onSingleCaseProgress(CaseObject caseInfo, ArrayList index) {
        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCaseProgress(caseInfo, index);
    }

    @Override
    public void onCaseStart(List argvs) {
        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseStart(argvs);
    }

    @Override
    public void onCaseProgress() {

        // Maps onCaseProgress onto the UI notifier's notifyOnProgress; the names differ but the
        // event is the same.
        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnProgress();
    }

    @Override
    public void onCaseFinish() {

        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseFinish();

        // This removes the observer set through AutoEngineManager.registerObserver, not this
        // relay. Callers must register again for each run. In a remote run every task ends its
        // cases, so the observer stays until onTaskFinish.
        if (!manager.isRemoteTask()) {
            manager.unregisterObserver();
        }
    }
    @Override
    public void onTaskStart(int argvs) {

        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskStart(argvs);
    }
    @Override
    public void onSingleTaskStart(TaskObject c, int currentTaskIndex, int taskSize) {
        // Index and size are passed through as received, so any numbering base is the executor's.
        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleTaskStart(c, currentTaskIndex, taskSize);
    }
    @Override
    public void onSingleTaskFinish(TaskObject c) {
        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleTaskFinish(c);
    }

    @Override
    public void onTaskFinish() {

        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskFinish();

        // Unlike onCaseFinish, this does not check the remote flag, so the external observer is
        // removed at the end of every task run.
        manager.unregisterObserver();
    }

    @Override
    public void onCaseInterrupt() {

        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseInterrupt();
    }

    @Override
    public void onTaskInterrupt() {

        AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskInterrupt();
    }
}
