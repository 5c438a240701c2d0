/*
 * Drives the engine screen and its floating control button around a run. createEngineUI registers
 * this controller and an ExecutionUIRelay with the notifiers. It then starts the run at once when
 * the engine screen is already on top, or opens that screen and defers the start until the button
 * service connects. The screen's lifecycle callbacks bind, show, hide and unbind the button and
 * remove the observers on destroy. Run events from the UI notifier switch the system notification
 * and the button between running and finished states, while button presses reach the manager
 * through ButtonCallbackHandler.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineButtonObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineButtonStateNotifier;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionUIObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionUIStateNotifier;
import com.chinamobile.ots.engine.auto.observer.AutoEngineUIObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineUIStateNotifier;
import com.chinamobile.ots.engine.auto.view.AutoEngineViewContainer;
import com.chinamobile.ots.engine.auto.view.button.AutoEngineButtonCallBack;
import com.chinamobile.ots.engine.auto.view.button.AutoEngineButtonServiceManager;
import com.chinamobile.ots.library.R;
import com.chinamobile.ots.saga.util.OTSSystemNotificationUtil;
import com.chinamobile.ots.util.common.ComponentUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AutoEngineUIController类是业务逻辑层组件，作为自动化引擎的UI控制器，控制获取UI上的各类输入数据以及各类UI的展示。
 *
 */
public class AutoEngineUIController implements AutoEngineButtonObserver, AutoEngineExecutionUIObserver, AutoEngineUIObserver{

    private WeakReference contextRef = null;
    private AutoEngineManager manager;
    /**
     * True between onTaskStart and onTaskFinish. While it is set, per-case start and finish events
     * leave the notification alone, so a task run shows one running and one finished state.
     */
    private boolean taskRunning = false;
    private AutoEngineViewContainer viewContainer;
    private ExecutionUIRelay executionRelay = null;
    /**
     * Package-private so ButtonCallbackHandler can reuse the title when the button restarts a run;
     * openEngineUi sets it.
     */
    String engineTitle;

    /**
     * Set while an opened screen waits for the button service; only that connect starts the run.
     */
    private boolean runPending = false;
    
    private AutoEngineButtonServiceManager buttonServiceManager;

    /**
     * @param context 上下文实例。
     */
    public AutoEngineUIController(Context context, AutoEngineManager manager) {
        contextRef = new WeakReference(context);
        this.manager = manager;
        // Initialised here because showRunningNotification and showFinishNotification update the
        // notification later.
        OTSSystemNotificationUtil.getInstance().init(context);

        buttonServiceManager = new AutoEngineButtonServiceManager(context);
        // The callback holds this controller and the manager, so button presses can restart or
        // stop the run with the stored settings.
        AutoEngineButtonCallBack callback = new ButtonCallbackHandler(this, manager);
        buttonServiceManager.setCallback(callback);
    }

    /**
     * 创建自动化引擎UI控制器。
     */
    public void createEngineUI(String title) {
    	
        // Observers are registered before the screen opens or the run starts, so the first events
        // of the run reach the relay and this controller.
        registerObservers();

        openEngineUi(title);
    }
    
    private void openEngineUi(String title){

        engineTitle = title;

        String topActivity =
                ComponentUtil.getTopActivityName((Context) contextRef.get());
        //判断顶层的activity是否是自动化测试引擎
        if (topActivity.equals(AutoEngineViewContainer.class.getName())) {

            // The screen is already on top, so the run starts immediately instead of waiting for
            // connect. Passing showUI false keeps the call from coming back into createEngineUI.
            manager.startTestEngine(engineTitle, manager.getCasePaths(), false, manager.ismIsExecuteConcurrently(), manager.isRemoteTask());
        }else{
            //不是则打开
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK lets the activity be started from a non-activity context. CLEAR_TOP brings
            // an existing instance of the screen forward by finishing the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass((Context) contextRef.get(), AutoEngineViewContainer.class);
            // Set before startActivity so the flag is in place by the time the new screen binds
            // the button service and connect runs.
            runPending = true;
            ((Context) contextRef.get()).startActivity(intent);
        }
    }

    private void registerObservers(){

        AutoEngineUIStateNotifier.getInstance().register(this);

        // The previous relay is removed first, so repeated createEngineUI calls leave one relay
        // forwarding events, not one per call.
        if(executionRelay != null){
            AutoEngineExecutionStateNotifier.getInstance().unregister(manager, executionRelay);
        }
        executionRelay = new ExecutionUIRelay(this, manager);
        AutoEngineExecutionStateNotifier.getInstance().register(manager, executionRelay);

        AutoEngineExecutionUIStateNotifier.getInstance().register(this);

        AutoEngineButtonStateNotifier.getInstance().register(this);
    }

    private void unregisterObservers(){
        AutoEngineUIStateNotifier.getInstance().unregister(this);
        if(executionRelay != null){
            AutoEngineExecutionStateNotifier.getInstance().unregister(manager, executionRelay);
        }
        AutoEngineExecutionUIStateNotifier.getInstance().unregister(this);

        AutoEngineButtonStateNotifier.getInstance().unregister(this);
    }

    private void showRunningNotification(){

        OTSSystemNotificationUtil.getInstance().updateNotification(((Context)contextRef.get()).getString(R.string.start_case_task),
                ((Context)contextRef.get()).getString(R.string.task_executing), R.drawable.ots_notification_execution);

        // Switches the floating button to its stop state while the run is in progress;
        // showFinishNotification switches it back to start.
        buttonServiceManager.setSuspensionControlButtonStop();
    }

    private void showFinishNotification(){
        buttonServiceManager.setSuspensionControlButtonStart();
        OTSSystemNotificationUtil.getInstance().updateNotificationTicker(((Context)contextRef.get()).getString(R.string.task_finish));
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(AutoEngineViewContainer autoEngineViewContainer) {

        // Binding here leads to connect once the service is up, which is where a pending run
        // starts.
        buttonServiceManager.bindSuspensionControlBtnService();

        viewContainer = autoEngineViewContainer;
    }

    @Override
    public void onDestory() {

        buttonServiceManager.unBindSuspensionControlBtnService();

        // Observers are removed together with the screen, so events from a run still going after
        // destroy no longer reach this controller or the relay.
        unregisterObservers();
    }

    @Override
    public void onPause() {

        buttonServiceManager.hideSuspensionControlButton();
    }

    @Override
    public void onResume() {

        buttonServiceManager.showSuspensionControlButton();

        // viewContainer is set in onCreate, which the activity lifecycle calls before onResume.
        viewContainer.getExecutingFragment().updateTitle(engineTitle);
    }

    @Override
    public void onSingleCaseFinish(String... message) {

    }

    @Override
    public void onSingleCasePreStart(CaseExecuteStatusObject caseExecuteStatusObject) {
    }

    @Override
    public void onSingleCaseProgress(CaseObject caseInfo, ArrayList index) {

    }

    @Override
    public void onCaseStart(List argvs) {

        // Outside a task run, each case run gets its own running notification; inside one,
        // onTaskStart has already shown it.
        if(!taskRunning){
            showRunningNotification();
        }
    }

    @Override
    public void onCaseProgress() {

    }

    @Override
    public void onCaseFinish() {

        if(!taskRunning){
            showFinishNotification();
        }
    }

    @Override
    public void onCaseInterrupt() {

    }

    @Override
    public void onTaskInterrupt() {

    }

    @Override
    public void onTaskStart(int argvs) {

        taskRunning = true;

        showRunningNotification();
    }

    @Override
    public void onSingleTaskStart(TaskObject argvs, int index, int count) {

    }

    @Override
    public void onSingleTaskFinish(TaskObject argvs) {

    }

    @Override
    public void onTaskFinish() {

        // The guard keeps a finish without a matching task start from touching the notification.
        if(taskRunning){
            taskRunning = false;
            showFinishNotification();
        }
    }

    @Override
    public void connect() {

        // When the button service connects, the deferred run from createEngineUI starts here,
        // using the settings stored in the manager. A later connect (screen re-created) or one
        // meant for another controller starts nothing.
        buttonServiceManager.showSuspensionControlButton();

        if (runPending) {
            runPending = false;
            manager.startTestEngine(engineTitle, manager.getCasePaths(), false, manager.ismIsExecuteConcurrently(), manager.isRemoteTask());
        }
    }

    @Override
    public void disconnect() {

    }
}
