/*
 * Bridges case sync to the engine run: when sync finishes it ignores the sync results and starts
 * the auto engine on the script paths saved earlier.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.saga.synccases.util.ISyncCaseListener;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;

import java.util.ArrayList;

class SyncFinishListener implements ISyncCaseListener {
    final DownloadTaskMsgDispatch dispatcher;
    private final ArrayList cases;

    SyncFinishListener(DownloadTaskMsgDispatch param, ArrayList cases) {
        this.dispatcher = param;
        this.cases = cases;
    }

    @Override
    public void onFinish(int param, ArrayList arrayList) {
        // The engine start is handed to HandlerWorkingManager as an AutoEngineStarter rather than
        // run here directly.
        new HandlerWorkingManager(new AutoEngineStarter(this, cases)).work(-1L, null);
    }

    @Override
    public void onProgress(int i, String str, String str2, String str3, boolean z) {
    }

    @Override
    public void onStart(int i) {
    }
}
