/*
 * Work item run after case sync finishes; it starts the auto engine through the dispatcher on the
 * downloaded script paths and returns the engine manager.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.util.handler.OnHandlerWorking;

import java.util.ArrayList;

class AutoEngineStarter implements OnHandlerWorking {
    final SyncFinishListener parent;
    private final ArrayList cases;

    AutoEngineStarter(SyncFinishListener param, ArrayList cases) {
        this.parent = param;
        this.cases = cases;
    }

    @Override
    public Object handlerWorking(Object[] objArr) {
        return parent.dispatcher.startAutoEngine(cases);
    }
}
