/*
 * Serves as the entry point of the automation engine. It stores the run settings (case paths,
 * concurrency, remote flag, language, app id, download folder) and owns one execution controller
 * and one UI controller built around the same context. A run requested with the UI only opens or
 * reuses the engine screen. The UI controller then starts the actual run by calling back into
 * startTestEngine, reading the stored paths and flags through the getters. External observers are
 * registered with the execution notifier together with this manager.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.library.R;
import com.chinamobile.ots.util.common.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * AutoEngineManager类是业务逻辑层组件，作为自动化引擎的控制管理器，显示控制整个自动化引擎执行过程以及UI。
 *
 */
public class AutoEngineManager {

    private WeakReference contextRef = null;
    private AutoEngineUIController uiController;
    private AutoEngineExecutionController executionController = null;
    /**
     * Only the most recently registered observer is kept here, and it is the one
     * unregisterObserver removes.
     */
    private AutoEngineExecutionObserver executionObserver;
    private ArrayList taskList;
    private ArrayList casePaths;
    private boolean executeConcurrently = false;
    private boolean remoteTask = false;
    //用例语言
    private String language="";
    //App ID
    private String appId="";
    //下载路径
    private String downloadFolder="";
    
    
    public String getLanguage(){
    	return language;
    }
    public String getAppID(){
    	return appId;
    }
    public String getDownloadFolder(){
    	return downloadFolder;
    }
    public ArrayList getCasePaths() {
        return casePaths;
    }

    public boolean ismIsExecuteConcurrently() {
        return executeConcurrently;
    }

    public boolean isRemoteTask() {
        return remoteTask;
    }

    /**
     * @param context 上下文实例。
     */
    public AutoEngineManager(Context context) {

        contextRef = new WeakReference(context);

        executionController = new AutoEngineExecutionController(context, this);

        uiController = new AutoEngineUIController(context, this);
    }

    /**
     * Runs the single-argument constructor first, then overrides the concurrency default of false.
     */
    public AutoEngineManager(Context context, boolean isExcutedConcurrently) {
        this(context);
        executeConcurrently =isExcutedConcurrently;
    }

    /**
     * 设置用例语言。
     */
    public void setLanguage(String lan) {
    	this.language=lan;
    }
    /**
     * 设置appID。
     */
    public void setAppID(String id) {
    	this.appId=id;
    }
    /**
     * 设置下载路径。
     */
    public void setDownloadFolder(String download) {
    	this.downloadFolder=download;
    }

    /**
     * 注册自动化引擎执行状态监听器。
     */
    public void registerObserver(AutoEngineExecutionObserver observer) {
        this.executionObserver = observer;
        AutoEngineExecutionStateNotifier.getInstance().register(this, observer);
    }

    /**
     * @param caseFilePaths 调用相关控制层接口来启动自动化引擎，在自动化引擎UI界面上显示一系列的用例执行过程。
     * @param showUI 是否显示图形化界面
     */
    public void startTestEngine(String taskTitle, ArrayList caseFilePaths, boolean showUI) {
        // Keeps the stored concurrency flag and always runs locally, since the remote flag passed
        // on is false.
        this.casePaths = caseFilePaths;
        startTestEngine(taskTitle, caseFilePaths, showUI, executeConcurrently, false);
    }

    /**
     * @param caseFilePaths 调用相关控制层接口来启动自动化引擎，在自动化引擎UI界面上显示一系列的用例执行过程。
     * @param showUI 是否显示图形化界面
     * @param isRemoteTask 是否在远程执行用例
     */
    public void startTestEngine(String taskTitle, ArrayList caseFilePaths, boolean showUI, boolean isRemoteTask) {
        this.casePaths = caseFilePaths;
        this.remoteTask = isRemoteTask;
        startTestEngine(taskTitle, caseFilePaths, showUI, executeConcurrently, isRemoteTask);
    }

    /**
     * @param caseFilePaths 调用相关控制层接口来启动自动化引擎，在自动化引擎UI界面上显示一系列的用例执行过程。
     * @param showUI 是否显示图形化界面
     */
    public void startTestEngine(String taskTitle, ArrayList caseFilePaths, boolean showUI, boolean isExecuteConcurrently, boolean isRemoteTask) {
        // The fields are stored before branching because with showUI true nothing runs yet. Later
        // the UI controller calls this method with showUI false, which reaches launchTest with
        // these same paths and flags.
        this.casePaths = caseFilePaths;
        this.executeConcurrently = isExecuteConcurrently;
        this.remoteTask = isRemoteTask;
        if(showUI) {
            uiController.createEngineUI(taskTitle);
        }
        else {
            launchTest(caseFilePaths, isExecuteConcurrently, isRemoteTask);
        }
    }

    public void startTestEngine(ArrayList jsonTasks, boolean isExcutedConcurrently){

        // JSON runs bypass the UI, are always local and leave no stored case paths. The execution
        // controller ignores a null or empty list.
        casePaths = null;
        this.executeConcurrently = isExcutedConcurrently;
        this.remoteTask = false;
        executionController.startTest(jsonTasks, isExcutedConcurrently);
    }

    public void stopTestEngine() {
        if(executionController != null){
            executionController.stopTest();
        }
    }

    public void unregisterObserver() {
        // Does nothing if no observer was ever registered.
        if(executionObserver != null){
            AutoEngineExecutionStateNotifier.getInstance().unregister(this, executionObserver);
        }
    }

    /**
     * Records the concurrency flag again and starts the run through the execution controller. When
     * a task list is present it runs instead of the paths, and an empty one shows a toast asking
     * for at least one task instead of starting.
     */
    private void launchTest(ArrayList caseFilePaths, boolean isExecuteConcurrently, boolean isRemoteTask){

        this.executeConcurrently = isExecuteConcurrently;

        if(taskList == null){
            executionController.startTest(caseFilePaths, isExecuteConcurrently, isRemoteTask);
        }else{
            if(!taskList.isEmpty()){
                executionController.startTest(taskList, isExecuteConcurrently, isRemoteTask);
            }else{
                ToastUtil.getInstance((Context)contextRef.get()).showToast(((Context)contextRef.get()).getString(R.string.plz_select_at_least_one_task), Toast.LENGTH_SHORT);
            }
        }
    }
}
