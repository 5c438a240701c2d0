/*
 * Owns the two-way Messenger link with a partner test service. register picks the bind action,
 * report directory, timestamp and report code from the execute type, then binds.
 * ServiceBindingListener fills serviceMessenger once bound, and ServiceMessageHandler receives
 * replies on clientMessenger. The package-private fields are the state these classes share.
 * unregister sends the stop and unregister commands before unbinding, so it relies on
 * serviceMessenger still being set.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.util.common.DateFormater;

import java.io.File;

public class ServiceTestConnection {

    /**
     * Null until the binding connects, and again after unregister or disconnect; sendCommand
     * checks it before sending.
     */
    Messenger serviceMessenger = null;
    Messenger clientMessenger = null;
    Context context = null;
    String reportDirPath = null;
    String reportTimestamp = null;

    private ServiceConnection serviceConnection = new ServiceBindingListener(this);

    String reportCode = "";

    public ServiceTestConnection(Context ctx) {
        context = ctx;

        serviceMessenger = null;
        clientMessenger = new Messenger(new ServiceMessageHandler(this));
    }

    /**
     * Builds a command message with arg1 set to data1 and arg2 fixed at -1, carrying an empty
     * Bundle.
     */
    final Message createMessage(int what, int data1) {
        Message msg = obtainMessage(what, data1, -1);
        return msg;
    }

    /**
     * Silently drops the command when not bound; send failures are logged or swallowed rather than
     * thrown.
     */
    final void sendCommand(int command) {
        if (serviceMessenger != null) {
            Message msg = obtainMessage(command);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            } catch (NullPointerException e) {
            }
        }
    }

    private Message obtainMessage(int what) {
        return obtainMessage(what, -1, -1);
    }

    private Message obtainMessage(int what, int data1, int data2) {
        Message msg = Message.obtain(null, what, data1, data2);
        msg.setData(new Bundle());
        return msg;
    }

    /**
     * An unknown execute type returns before any field or binding changes, so the previous report
     * settings stay.
     */
    public void register(String review, int mExecuteType, String[] version) {
        String intentAction = "";
        switch (mExecuteType) {
            case 1:
                intentAction = "com.chinamobile.heshipin.ProxyService";
                reportDirPath = OTSDirManager
                        .getFullPath(OTSDirManager.OTS_THIRDPART_REPORT)
                        + File.separator + review;
                reportTimestamp = DateFormater.format4(System
                        .currentTimeMillis());
                reportCode = "02200";
                break;
            case 3:
                intentAction = "com.chinamobile.hecomic.ProxyService";
                reportDirPath = OTSDirManager
                        .getFullPath(OTSDirManager.OTS_THIRDPART_REPORT)
                        + File.separator + review;
                reportTimestamp = DateFormater.format4(System
                        .currentTimeMillis());
                reportCode = "02300";
                break;
            case 2:
                intentAction = "com.chinamobile.fetion.ProxyService";
                reportDirPath = OTSDirManager
                        .getFullPath(OTSDirManager.OTS_FETION_REPORT_MANUAL);
                reportTimestamp = DateFormater.format4(System
                        .currentTimeMillis());
                reportCode = "02100";
                break;
            default:
                return;
        }

        Intent it = new Intent();
        if (version != null) {
            // Appends one extra entry, the report path prefix, after the caller's version strings;
            // e.g. type 2 with version {"a"} gives {"a", <manual report
            // dir>/00000000_02100.000_0-<timestamp>}.
            String[] param = new String[version.length + 1];
            System.arraycopy(version, 0, param, 0, version.length);
            param[version.length] = reportDirPath + File.separator + "00000000_" + reportCode
                        + ".000_0-" + reportTimestamp;
            it.putExtra("0510", param);
        }
        it.setAction(intentAction);
        // Services are bound explicitly: the partner app's package is the action's prefix.
        it.setPackage(intentAction.substring(0, intentAction.lastIndexOf('.')));
        // BIND_AUTO_CREATE creates the service if it is not running; ServiceBindingListener then
        // receives the binder asynchronously.
        context.bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void startThirdService() {
        // start command
        sendCommand(129);
    }

    public void stopThirdService() {
        // stop command
        sendCommand(131);
    }

    public void unregister() {
        stopThirdService();
        // unregister client
        sendCommand(66);
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, e.g.
            // if register returned early; that is logged and ignored.
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Cleared here because unbinding does not trigger onServiceDisconnected.
        serviceMessenger = null;
    }

}
