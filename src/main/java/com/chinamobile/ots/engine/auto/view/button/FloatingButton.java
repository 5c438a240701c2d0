/*
 * Holds one overlay button's view, window layout parameters, size, last position and whether it is
 * currently added to the window manager.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.graphics.Point;
import android.view.WindowManager;
import android.widget.ImageButton;

class FloatingButton
{
    final AutoEngineButtonService service;
    
    WindowManager.LayoutParams layoutParams;
    boolean attached;
    ImageButton imageButton;
    Point position;
    int buttonSize;
    
	FloatingButton(AutoEngineButtonService service)
	{
		this.service=service;
	}
}
