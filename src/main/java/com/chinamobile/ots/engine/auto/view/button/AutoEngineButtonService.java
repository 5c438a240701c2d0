/*
 * Keeps an overlay control button on screen and talks to a bound client through Messengers.
 * onCreate measures the screen and adds the button, initially invisible; onBind returns the
 * Messenger around ServiceMessageHandler. The click, long-click and touch listeners all read and
 * write this service's fields: testRunning and stopPending decide what a click sends, and
 * moveButtonTo places the button. onDestroy removes attached buttons from the window.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;

import com.chinamobile.ots.library.R;

public class AutoEngineButtonService extends Service{

	private WindowManager windowManager;
	int screenWidth = 0;  //屏幕宽度
	int screenHeight = 0;  //屏幕高度
	//远程服务的Messenger对象。通过与远程服务的Messenger对象来相互发信息。
	Messenger remoteMessenger = null;
	FloatingButton controlButton = null;
	FloatingButton extraButtonOne = null;
	FloatingButton extraButtonTwo = null;
	/**
	 * Written by ServiceMessageHandler and TestToggleClickListener; together the two flags decide
	 * whether a click sends STARTTEST, sends STOPTEST or only repeats the stopping toast.
	 */
	boolean testRunning = false;
	boolean stopPending = false;
	private ServiceMessageHandler incomingHandler = new ServiceMessageHandler(this);
	//服务的Messenger对象
	private Messenger messenger = new Messenger(incomingHandler);
	View.OnTouchListener moveListener=new MoveTouchListener(this);
	View.OnTouchListener swipeListener=new SwipeTouchListener(this);

	@Override
	public void onCreate() {
		super.onCreate();
		initWindow();
	}
	
	@Override
	public void onDestroy() {
		releaseViews();
		super.onDestroy();
	}
	
	/**
	 * Only views whose attached flag was set by attachView are removed from the window manager.
	 */
	private void releaseViews(){
		if(controlButton !=null && controlButton.attached){
			windowManager.removeView(controlButton.imageButton);
		    controlButton = null;
		}
		if(extraButtonOne !=null && extraButtonOne.attached){
			windowManager.removeView(extraButtonOne.imageButton);
		    extraButtonOne = null;
		}
		if(extraButtonTwo !=null && extraButtonTwo.attached){
			windowManager.removeView(extraButtonTwo.imageButton);
		    extraButtonTwo = null;
		}
		incomingHandler = null;
		messenger = null;
	}
	
	/**
	 * Turns a raw screen point into the window's top-left offset: it centres the button on the
	 * point, subtracts the status bar height read from the visible frame's top, and clamps each
	 * axis at 0. Example: buttonSize 100, status bar 60, point (30, 500) gives x = -20, clamped to
	 * 0, and y = 500-60-50 = 390.
	 */
	final FloatingButton moveButtonTo(FloatingButton button, int x, int y){
		View rootView = button.imageButton.getRootView();
		Rect rect = new Rect();
		rootView.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		button.layoutParams.x = x - button.buttonSize / 2;
		if(button.layoutParams.x < 0){
			button.layoutParams.x = 0;
		}
		button.layoutParams.y = y - statusBarHeight - button.buttonSize / 2;
		if(button.layoutParams.y < 0){
			button.layoutParams.y = 0;
		}
		return attachView(button);
	}
	
	/**
	 * Adds the view on the first call and only updates its layout afterwards, so repeated moves
	 * reuse one window entry.
	 */
	private FloatingButton attachView(FloatingButton button){
		if(button.attached){
			windowManager.updateViewLayout(button.imageButton, button.layoutParams);
		}else{
			windowManager.addView(button.imageButton, button.layoutParams);
			button.attached = true;
		}
		return button;
	}
	
	private void initWindow(){
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		controlButton =	createControlButton();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
	
	private FloatingButton createControlButton(){
		FloatingButton cb = new FloatingButton(this);
		cb.imageButton = new ImageButton(this);
		cb.imageButton.setImageResource(R.drawable.test_selection_btn_selector);
		cb.imageButton.setBackgroundColor(Color.TRANSPARENT);
		cb.imageButton.setVisibility(View.INVISIBLE);
		cb.imageButton.setOnClickListener(new TestToggleClickListener(this));
		cb.imageButton.setLongClickable(true);
		cb.imageButton.setOnLongClickListener(new DragLongClickListener(this, cb));
		// A view not yet laid out reports width 0, so the dimension resource supplies the size.
		cb.buttonSize = cb.imageButton.getWidth();
		if(cb.buttonSize <= 0){
			cb.buttonSize = (int) getApplicationContext().getResources().getDimension(R.dimen.control_button_width);
		}
		cb.position = new Point(screenWidth / 2, screenHeight / 2);
		
		cb.layoutParams = new WindowManager.LayoutParams();
		cb.layoutParams.type = LayoutParams.TYPE_PHONE;
		cb.layoutParams.format = PixelFormat.RGBA_8888;
		cb.layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		cb.layoutParams.width = cb.buttonSize;
		cb.layoutParams.height = cb.buttonSize;
		cb.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		return moveButtonTo(cb, cb.position.x, cb.position.y);
	}

}
