/*
 * Turns a tap on the control button into a request to the client through remoteMessenger:
 * STARTTEST when idle, STOPTEST while a test runs, and only a stopping toast while a stop is
 * pending.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.ots.library.R;
import com.chinamobile.ots.util.common.ToastUtil;

class TestToggleClickListener implements View.OnClickListener
{
    final AutoEngineButtonService service;
    
	TestToggleClickListener(AutoEngineButtonService service)
	{
		this.service=service;
	}
	@Override
	public void onClick(View v)
	{
		try
		{
			if(service.stopPending)
			{
				ToastUtil.getInstance(service.getApplicationContext()).showToast(service.getString(R.string.stopping_test), Toast.LENGTH_SHORT);
			}
			else if(service.testRunning)
			{
				// Set before sending, so repeated taps only show the toast until
				// ServiceMessageHandler receives a new icon state.
				service.stopPending = true;
				Message msg=Message.obtain(null, AutoEngineButtonModel.STOPTEST, 0, 0);
				service.remoteMessenger.send(msg);
				ToastUtil.getInstance(service.getApplicationContext()).showToast(service.getString(R.string.stopping_test), Toast.LENGTH_SHORT);
			}
			else
			{
				Message msg=Message.obtain(null, AutoEngineButtonModel.STARTTEST, 0, 0);
				service.remoteMessenger.send(msg);
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}
