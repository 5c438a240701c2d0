/*
 * Long-pressing the control button gives a 50 ms vibration and switches its touch handling to the
 * service's moveListener, so the following finger movement drags the button.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

class DragLongClickListener implements View.OnLongClickListener
{
    final AutoEngineButtonService service;
	
    private final FloatingButton buttonHolder;
    
	DragLongClickListener(AutoEngineButtonService service, FloatingButton button)
	{
		this.service=service;
		buttonHolder=button;
	}
	
	@Override
	public boolean onLongClick(View v) {
		Vibrator vibrator = (Vibrator) service.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
		buttonHolder.imageButton.setOnTouchListener(service.moveListener);
		return true;
	}
}
