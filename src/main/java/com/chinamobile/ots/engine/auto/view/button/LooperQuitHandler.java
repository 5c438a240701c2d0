/*
 * Any message this handler receives quits the looper thread's looper, ending its run loop;
 * clearing the field makes repeated quit messages do nothing.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.os.Handler;
import android.os.Message;

class LooperQuitHandler extends Handler
{
    final MessageLooperThread looperThread;
    
	LooperQuitHandler(MessageLooperThread looperThread)
	{
		this.looperThread = looperThread;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if(looperThread.looper != null){
			looperThread.looper.quit();
			looperThread.looper = null;
		}
	}
}
