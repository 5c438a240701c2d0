/*
 * Turns a start request into executor calls. Path lists become File objects, handed to a
 * TaskExecutor for remote runs or a CaseExecutor for local ones, while JSON case lists always go
 * to a CaseExecutor. Each start builds a fresh executor and keeps only the latest of each kind,
 * which is what stopTest later stops.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;

import com.chinamobile.ots.engine.auto.executor.CaseExecutor;
import com.chinamobile.ots.engine.auto.executor.TaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AutoEngineExecutionController类是业务逻辑层组件，作为自动化引擎的控制器，显示控制整个自动化引擎执行过程。
 *
 */
public class AutoEngineExecutionController {
    private CaseExecutor caseExecutor = null;
    private TaskExecutor taskExecutor = null;
    /**
     * Held weakly so the controller does not keep the context alive. Executors receive whatever
     * get() returns at the moment a run starts.
     */
    private WeakReference contextRef = null;
    private List caseFiles = null;
    private AutoEngineManager manager = null;

    /**
     * @param context 上下文实例。
     */
    public AutoEngineExecutionController(Context context, AutoEngineManager manager){
        contextRef = new WeakReference(context);
        this.manager = manager;
        if(caseFiles == null){
            caseFiles = new ArrayList();
        }
    }

    /**
     * @param casePaths 用例路径集合。
     */
    public void startTest(ArrayList casePaths, boolean isExcutedConcurrently,boolean isRemoteTask){

        // Cleared first so files from an earlier run are not handed to the new executor.
        caseFiles.clear();

        for(String path : (ArrayList<String>) casePaths){
            File caseFile = new File(path);
            caseFiles.add(caseFile);
        }

        if(isRemoteTask){
            taskExecutor = new TaskExecutor((Context)contextRef.get(), manager);
            taskExecutor.startRemoteCases(caseFiles);
        }else {
            caseExecutor = new CaseExecutor((Context)contextRef.get(), manager);
            caseExecutor.startLocalCaseFiles(caseFiles, isExcutedConcurrently);
        }
    }

    public void startTest(List caseJsons, boolean isExcutedConcurrently){
        // A null or empty list starts nothing and leaves the previous executor reference in place.
        if(caseJsons != null && !caseJsons.isEmpty()){
            caseExecutor = new CaseExecutor((Context)contextRef.get(), manager);
            caseExecutor.startLocalCaseJson(caseJsons, isExcutedConcurrently);
        }
    }

    public void stopTest(){
        if(caseExecutor != null){
            caseExecutor.stopLocalCases();
        }
        if(taskExecutor != null){
            taskExecutor.stopTasks();
        }
    }
}
