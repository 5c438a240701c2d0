/*
 * Classifies a touch on the control button as a swipe or a diagonal drag. Moving more than 50
 * pixels from the raw down point on both axes sets dragged until the next down. Otherwise a large
 * horizontal offset gives direction 1 and a large vertical one gives direction 2. On release, a
 * swipe without a drag returns true and consumes the event; anything else returns false, so the
 * click listener still runs.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener
{
    final AutoEngineButtonService service;
    float[] downPoint;
    boolean dragged;
    int swipeDirection;
    
	SwipeTouchListener(AutoEngineButtonService service)
	{
		this.service=service;
		downPoint=new float[]{0.0f, 0.0f};
		dragged=false;
		swipeDirection=0;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		service.controlButton.layoutParams.gravity= Gravity.TOP|Gravity.LEFT;
		switch(event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				int OffsetX=(int) (event.getRawX()-downPoint[0]);
				int OffsetY=(int) (event.getRawY()-downPoint[1]);
				// Example: offset (80, 60) sets dragged, while (80, 20) gives direction 1.
				if(Math.abs(OffsetX)>50 && Math.abs(OffsetY)>50)
				{
					dragged=true;
				}
				else if(Math.abs(OffsetX)>50)
				{
					swipeDirection=1;
				}
				else if(Math.abs(OffsetY)>50)
				{
					swipeDirection=2;
				}
				else
				{
					swipeDirection=0;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				downPoint[0]=event.getRawX();
				downPoint[1]=event.getRawY();
				dragged=false;
				swipeDirection=0;
				break;
			case MotionEvent.ACTION_UP:
				if(!dragged && swipeDirection>0)
				{
					boolean middleButtonPushed=false;
					if(swipeDirection==1 || swipeDirection==2)
					{
						middleButtonPushed=true;
					}
					return middleButtonPushed;
				}
		}
		return false;
	}
}
