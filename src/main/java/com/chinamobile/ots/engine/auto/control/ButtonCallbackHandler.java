/*
 * Connects the floating button's start and stop presses to the engine. Start replays the settings
 * stored in the manager with the controller's title and no UI, and stop halts the current
 * executors.
 */
package com.chinamobile.ots.engine.auto.control;

import com.chinamobile.ots.engine.auto.view.button.AutoEngineButtonCallBack;

class ButtonCallbackHandler implements AutoEngineButtonCallBack{

    private final AutoEngineManager manager;
    final AutoEngineUIController controller;

    ButtonCallbackHandler(AutoEngineUIController controller, AutoEngineManager manager){
        this.controller = controller;
        this.manager = manager;
    }

    @Override
    public void startTest() {

        manager.startTestEngine(controller.engineTitle, manager.getCasePaths(), false, manager.ismIsExecuteConcurrently(), manager.isRemoteTask());
    }

    @Override
    public void stopTest() {

        manager.stopTestEngine();
    }
}
