/*
 * Relays Android binding callbacks into the owning ServiceTestConnection: on connect it stores a
 * Messenger for the service, registers the client messenger as reply target, then sends the start
 * command; on disconnect it sends the unregister command.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class ServiceBindingListener implements ServiceConnection {

	final ServiceTestConnection connection;

	ServiceBindingListener(ServiceTestConnection con) {
		connection = con;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		connection.serviceMessenger = new Messenger(service);
		// register this client with the service
		Message msg = connection.createMessage(65, -1);
		msg.replyTo = connection.clientMessenger;
		
		try {
			connection.serviceMessenger.send(msg);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		connection.startThirdService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		try {
			// unregister client
			connection.sendCommand(66);
		} finally {
			// Runs even if sending fails, so later sendCommand calls see null and do nothing.
			connection.serviceMessenger = null;
		}
	}

}
