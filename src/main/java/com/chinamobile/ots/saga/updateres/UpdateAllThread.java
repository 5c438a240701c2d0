/*
 * Refreshes five cached resources in turn: CTP servers, the device list, speedtest servers, and
 * the Chinese video and web data. Each update method catches its own exceptions, so one failure
 * does not stop the rest.
 */
package com.chinamobile.ots.saga.updateres;

class UpdateAllThread extends Thread {

    private boolean failed = false;
    final ResourceUpdateManager manager;


    UpdateAllThread(ResourceUpdateManager manager) {
        super();
        this.manager = manager;
    }

    public boolean hasFailed() {
        return this.failed;
    }

    @Override
    public void run() {
        manager.updateCloudServerJsonStr();
        manager.updateDeviceListJsonStr();
        manager.updateTestServerJsonStr("speedtest");
        manager.updateVideoJsonStr("zh");
        manager.updateWebJsonStr("zh");
    }
}
