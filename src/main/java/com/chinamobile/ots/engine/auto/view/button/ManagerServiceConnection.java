/*
 * Binding callbacks for the manager. On connect it wraps the binder in serviceMessenger and sends
 * CONNECT carrying replyMessenger so the service learns where to reply, then notifies observers.
 * On disconnect it notifies first, then clears serviceMessenger so later commands are dropped.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.chinamobile.ots.engine.auto.observer.AutoEngineButtonStateNotifier;

class ManagerServiceConnection implements ServiceConnection
{
    final AutoEngineButtonServiceManager manager;
	
	ManagerServiceConnection(AutoEngineButtonServiceManager manager)
	{
		this.manager=manager;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		manager.serviceMessenger = new Messenger(service);
		try
		{
			Message msg = Message.obtain(null, AutoEngineButtonModel.CONNECT);
			//设置回复Messenger对象
			msg.replyTo = manager.replyMessenger;
			manager.serviceMessenger.send(msg);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		
		// Observers are notified even when sending CONNECT failed.
		AutoEngineButtonStateNotifier.getInstance().notifyOnConnect();
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		AutoEngineButtonStateNotifier.getInstance().notifyOnDisconnect();
		manager.serviceMessenger = null;
	}
}
