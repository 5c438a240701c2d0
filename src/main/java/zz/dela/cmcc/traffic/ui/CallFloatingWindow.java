/*
 * Manages a draggable system-alert overlay with five call buttons and a close icon. All state is
 * static, so only one overlay exists per process. createFloatView must run first: it stores the
 * window manager, inflates the panel, sets its size and position, adds drag handling, and wires
 * clicks through a throwaway instance. showWindow adds the panel once, and each button swaps in a
 * matching popup using the same layout params. removeWindow takes both views down.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import zz.dela.cmcc.traffic.R;

public class CallFloatingWindow implements View.OnClickListener{
	// 浮动窗口显示的内容
	private static View btn_floatView;
	private static Context c;
	/**
	 * True while the panel is added to the window manager, so showWindow never adds it twice.
	 */
	private static boolean flag = false;
	private static ImageView cancle_call_iv;

	private static Button btn_call_1;
	private static Button btn_call_2;
	private static Button btn_call_3;
	private static Button btn_call_4;
	private static Button btn_call_8;

	private static WindowManager wm;
	/**
	 * Shared by the panel and every popup, so a popup opens wherever the panel was last dragged.
	 */
	private static WindowManager.LayoutParams params;
	private static LayoutInflater layoutInflater;
	/**
	 * Holds at most one popup. Its own click handler removes the view but leaves the field set, so
	 * removePopup's catch absorbs the second removal.
	 */
	private static View secondView;// 弹出的整个浮动窗口

	/**
	 * Needs btn_floatView already inflated by createFloatView. Registers this instance for all six
	 * views; onClick works only through static fields.
	 */
	public void setListener() {
		btn_call_1 =  (Button) btn_floatView.findViewById(R.id.btn_call_1);
		btn_call_2 =  (Button) btn_floatView.findViewById(R.id.btn_call_2);
		btn_call_3 =  (Button) btn_floatView.findViewById(R.id.btn_call_3);
		btn_call_4 =  (Button) btn_floatView.findViewById(R.id.btn_call_4);
		btn_call_8 =  (Button) btn_floatView.findViewById(R.id.btn_call_8);
		
		cancle_call_iv =  (ImageView) btn_floatView.findViewById(R.id.cancle_call_iv);
		
		btn_call_1.setOnClickListener(this);
		btn_call_2.setOnClickListener(this);
		btn_call_3.setOnClickListener(this);
		btn_call_4.setOnClickListener(this);
		btn_call_8.setOnClickListener(this);
		
		cancle_call_iv.setOnClickListener(this);
	}

	public static boolean createFloatView(Context context) {
		c = context;
		// The window manager comes from the application context, so it is not tied to the calling
		// activity.
		wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		// 手机的宽和高(像素)
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		btn_floatView = LayoutInflater.from(context).inflate( R.layout.float_pop_call, null); // 浮动窗口按钮

		layoutInflater = LayoutInflater.from(context.getApplicationContext());
		params = new WindowManager.LayoutParams();
		// 设置window type
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// 设置图片格式，效果为背景透明
		params.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// 设置窗口的大小
		params.width = screenWidth*19/20; // 窗口的宽和高
		params.height = screenHeight/5;
		// 设置浮动窗口初始显示的位置
		params.gravity = Gravity.CENTER; 

		params.x = 0;
		// A y of -500 places the panel 500 px above the centre.
		params.y = -500;

		// On ACTION_DOWN it records the raw touch point and the current offsets. On each
		// ACTION_MOVE it sets the offsets to start plus delta and relayouts the panel. Returning
		// true consumes every touch on the panel background.
		btn_floatView.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY; // 记录移动的最后的位置
			int paramX, paramY; // 按钮当前的位置

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = params.x;
					paramY = params.y;
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 刷新
					wm.updateViewLayout(btn_floatView, params);
					break;
				}
				return true;
			}
		});
		// The instance exists only to act as the click listener.
		CallFloatingWindow cfw = new CallFloatingWindow();
		cfw.setListener();
		return true;
	}

	public static void showWindow(String contect) {
		// Needs createFloatView to have run first; otherwise wm is still null.
		if (!flag) {
			flag = true;
			wm.addView(btn_floatView, params); // 显示浮动窗口 
		}
	}

	/***
	 * 关闭浮动窗口
	 */
	public static void removeWindow() {
		if (flag) {
			try {
				// flag is cleared before removal, so the window counts as hidden even if a removal
				// throws.
				flag = false;
				wm.removeView(btn_floatView); // 删除浮动窗口
				// If no popup is attached, removeView throws IllegalArgumentException, which is
				// caught. The panel has already been removed by then, and secondView is not reset.
				wm.removeView(secondView); // 删除浮动窗口		
			} catch (java.lang.IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Removes the current popup if there is one and clears the field. A popup already removed by
	 * its own click is tolerated by the catch.
	 */
	private static void removePopup() {
		if (secondView != null) {
			try {
				wm.removeView(secondView);
			} catch (java.lang.IllegalArgumentException e) {
			}
			secondView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The close icon takes down both the panel and any popup.
			case R.id.cancle_call_iv: {
				removeWindow();
				break;
			}
			case R.id.btn_call_1: {
				removePopup();
				// Each numbered button first drops the old popup, then adds its own layout at the
				// panel's current position, on top of it.
				secondView = layoutInflater.inflate(R.layout.float_pop_call_item1, null);
				wm.addView(secondView, params);
				//消失
				secondView.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						// Tapping the popup removes it but leaves secondView set; the next
						// removePopup call clears it.
						wm.removeView(secondView); 
					}});
				
				break;
			}
			case R.id.btn_call_2: {
				removePopup();
				secondView = layoutInflater.inflate(R.layout.float_pop_call_item2, null);
				wm.addView(secondView, params);
				//消失
				secondView.setOnClickListener(new View.OnClickListener(){
							
							@Override
							public void onClick(View v) {
								wm.removeView(secondView); 
							}});
				break;
			}
			case R.id.btn_call_3: {
				removePopup();
				secondView = layoutInflater.inflate(R.layout.float_pop_call_item3, null);
				wm.addView(secondView, params);
				//消失
				secondView.setOnClickListener(new View.OnClickListener(){
							
							@Override
							public void onClick(View v) {
								wm.removeView(secondView); 
							}});
				break;
			}
			case R.id.btn_call_4: {
				removePopup();
				secondView = layoutInflater.inflate(R.layout.float_pop_call_item4, null);
				wm.addView(secondView, params);
				//消失
				secondView.setOnClickListener(new View.OnClickListener(){
										
										@Override
										public void onClick(View v) {
											wm.removeView(secondView); 
										}});
				break;
			}
			case R.id.btn_call_8: {
				removePopup();
				secondView = layoutInflater.inflate(R.layout.float_pop_call_item8, null);
				wm.addView(secondView, params);
				//消失
				secondView.setOnClickListener(new View.OnClickListener(){
										
										@Override
										public void onClick(View v) {
											wm.removeView(secondView); 
										}});
				break;
			}
			default :
				break;
		}
	}
}
