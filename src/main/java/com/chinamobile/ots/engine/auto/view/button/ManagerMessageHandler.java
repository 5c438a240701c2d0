/*
 * Handles replies from the service: STARTTEST and STOPTEST go to the manager's callback, left and
 * right direction codes are accepted and ignored, and other codes go to the default Handler.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.os.Handler;
import android.os.Message;

class ManagerMessageHandler extends Handler
{
    final AutoEngineButtonServiceManager manager;
	
	ManagerMessageHandler(AutoEngineButtonServiceManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case AutoEngineButtonModel.STARTTEST:
			manager.callback.startTest();
			break;
			
		case AutoEngineButtonModel.STOPTEST:
			manager.callback.stopTest();
			break;
			
		case AutoEngineButtonModel.DIRECTIONBUTTON_LEFT:
			break;

		case AutoEngineButtonModel.DIRECTIONBUTTON_RIGHT:
			break;

		default:
			super.handleMessage(msg);
			break;
		}
	}
}
