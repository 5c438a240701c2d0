/*
 * Runs the service's side of the message protocol on the thread that created it. Visibility
 * commands apply to every button that exists, and icon commands also set testRunning and clear
 * stopPending. CONNECT stores the client's replyTo Messenger, which TestToggleClickListener later
 * uses to send start and stop requests.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.chinamobile.ots.library.R;

class ServiceMessageHandler extends Handler
{
    final AutoEngineButtonService service;

    ServiceMessageHandler(AutoEngineButtonService service)
    {
		this.service=service;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case AutoEngineButtonModel.SHOWBUTTON:
				if(service.controlButton!=null)
				{
					service.controlButton.imageButton.setVisibility(View.VISIBLE);
				}
				if(service.extraButtonOne!=null)
				{
					service.extraButtonOne.imageButton.setVisibility(View.VISIBLE);
				}
				if(service.extraButtonTwo!=null)
				{
					service.extraButtonTwo.imageButton.setVisibility(View.VISIBLE);
				}
			break;
			
			case AutoEngineButtonModel.HIDEBUTTON:
				if(service.controlButton!=null)
				{
					service.controlButton.imageButton.setVisibility(View.INVISIBLE);
				}
				if(service.extraButtonOne!=null)
				{
					service.extraButtonOne.imageButton.setVisibility(View.INVISIBLE);
				}
				if(service.extraButtonTwo!=null)
				{
					service.extraButtonTwo.imageButton.setVisibility(View.INVISIBLE);
				}
			break;
		
			case AutoEngineButtonModel.CONTROLBUTTON_STOPICON:
				if(service.controlButton!=null)
				{
					service.controlButton.imageButton.setImageResource(R.drawable.stop_suspension_btn);
				}
				// Clearing stopPending here lets the next click act again once the client confirms
				// the new state.
				service.testRunning=true;
				service.stopPending=false;
			break;
			
			case AutoEngineButtonModel.CONTROLBUTTON_STARTICON:
				if(service.controlButton!=null)
				{
					service.controlButton.imageButton.setImageResource(R.drawable.stop_suspension_btn_press);
				}
				service.testRunning=false;
				service.stopPending=false;
			break;
			
			case AutoEngineButtonModel.CONNECT:
				// A later CONNECT replaces the earlier reply target, so only the most recent
				// client receives requests.
				service.remoteMessenger=msg.replyTo;
			break;

			default:
				super.handleMessage(msg);
			break;
		}
	}
}
