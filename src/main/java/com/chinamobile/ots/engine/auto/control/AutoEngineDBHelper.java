/*
 * Records case execution into a database through UserBehaviorMonitor, acting as an execution UI
 * observer. A case's pre-start logs a beginning action under its top-level id, and each progress
 * event stores KPI data through a filter. A single case finish logs the ending action, and the end
 * of the case run clears the monitor. The task-level and interrupt callbacks do nothing.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;

import com.chinamobile.ots.engine.auto.db.util.UserBehaviorMonitor;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionUIObserver;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoEngineDBHelper类是业务逻辑层组件，作为自动化引擎的DB辅助类。
 *
 */
public class AutoEngineDBHelper implements AutoEngineExecutionUIObserver {

    /**
     * Only the Context constructor creates this monitor. Every non-empty callback below uses it,
     * so instances built with the no-argument constructor must not receive those callbacks.
     */
    private UserBehaviorMonitor behaviorMonitor = null;

    public AutoEngineDBHelper(){

    }

    /**
     * @param context 上下文实例。
     */
    public AutoEngineDBHelper(Context context) {
        super();
        behaviorMonitor = new UserBehaviorMonitor(context);
    }
    @Override
    public void onSingleCaseFinish(String... s) {
        this.behaviorMonitor.recordEndingActionIntoDB(s);
    }

    @Override
    public void onSingleCasePreStart(CaseExecuteStatusObject caseExecuteStatusObject) {
        // Only the part before the first dot is recorded, so an id such as "1001.2" is logged as
        // "1001". Ids without a dot pass through unchanged.
        String caseID = caseExecuteStatusObject.getExecute_case_id();
        if(caseID.contains("." )){
            String[] packageIDs = caseID.split("\\.");
            caseID = packageIDs[0];
        }

        behaviorMonitor.recordBeginningAction(caseID, 3,
                EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName());
    }

    @Override
    public void onSingleCaseProgress(CaseObject caseInfo, ArrayList index) {
        this.behaviorMonitor.insertKpiToDBWithFilter(caseInfo, index);
    }

    @Override
    public void onCaseStart(List argvs) {

    }

    @Override
    public void onCaseProgress() {

    }

    @Override
    public void onCaseFinish() {
        this.behaviorMonitor.clear();
    }
    @Override
    public void onTaskStart(int argvs) {

    }
    @Override
    public void onSingleTaskStart(TaskObject argvs, int index, int count) {

    }
    @Override
    public void onSingleTaskFinish(TaskObject argvs) {

    }

    @Override
    public void onTaskFinish() {

    }
    @Override
    public void onCaseInterrupt() {

    }

    @Override
    public void onTaskInterrupt() {

    }
}
