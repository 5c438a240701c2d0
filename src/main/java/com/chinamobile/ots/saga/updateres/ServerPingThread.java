/*
 * Runs measureConnectTime on its own thread. The caller joins it and then reads duration, which
 * stays -1 until run finishes and also when the connect fails.
 */
package com.chinamobile.ots.saga.updateres;

class ServerPingThread extends Thread {
    private final String host;
    private final int port;
    long duration = -1L;

    ServerPingThread(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public long getDuration() {
        return this.duration;
    }

    @Override
    public void run() {
        this.duration = OTSCTPServerCheckManager.measureConnectTime(this.host, this.port);
    }
}
