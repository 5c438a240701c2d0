/*
 * Drags the control button once a long click installs this listener, with moves following the
 * finger. On release the button either stops the service, if dropped in the bottom-right corner,
 * or records its new position. Touches are then handed back to swipeListener.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener
{
    final AutoEngineButtonService service;
    float[] downPoint;
	MoveTouchListener(AutoEngineButtonService service)
	{
		this.service=service;
		downPoint=new float[]{0.0f, 0.0f};
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		service.controlButton.layoutParams.gravity= Gravity.TOP|Gravity.LEFT;
		switch(event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				int x=(int) (event.getRawX()-downPoint[0]);
				int y=(int) (event.getRawY()-downPoint[1]);
				service.moveButtonTo(service.controlButton, x, y);
				break;
			case MotionEvent.ACTION_DOWN:
				downPoint[0]=event.getX();
				downPoint[1]=event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A release within 100 pixels of both the right and bottom edges stops the
				// service; for example, (1000, 1850) on a 1080x1920 screen.
				if(event.getRawX()>service.screenWidth-100 && event.getRawY()>service.screenHeight-100)
				{
					service.stopSelf();
				}
				else
				{
					x=(int) event.getRawX();
					y=(int) event.getRawY();
					service.controlButton.position=new Point(x, y);
				}
				service.controlButton.imageButton.setOnTouchListener(service.swipeListener);
				return false;
		}
		return true;
	}
}
