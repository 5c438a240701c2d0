/*
 * Gives a manager built off the main thread its own looper: it creates the reply Messenger and
 * quit handler on it, then loops until LooperQuitHandler quits.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.os.Looper;
import android.os.Messenger;

class MessageLooperThread extends Thread
{
    final AutoEngineButtonServiceManager manager;
	
    Looper looper = null;
    
	MessageLooperThread(AutoEngineButtonServiceManager manager)
	{
		this.manager=manager;
	}

	@Override
	public void run()
	{
		super.run();
		Looper.prepare();
		looper = Looper.myLooper();
		manager.replyMessenger=new Messenger(new ManagerMessageHandler(manager));
		manager.looperHandler=new LooperQuitHandler(this);
		Looper.loop();
	}
}
