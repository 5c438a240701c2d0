/*
 * Shows a popup menu over a dimmed full-screen overlay once fun() is called. fun() adds a black
 * view at 0.8 alpha straight to the WindowManager, inflates the menu layout and wraps it in a
 * PopupWindow sized from the display width. The popup is shown centred on the overlay 200 ms
 * later, and dismissing it removes the overlay again. Each tap on a menu entry may start an
 * activity and always dismisses the popup.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.NewMyActivity;
import zz.dela.cmcc.traffic.activity.TrafficReportActivity;

public class FloatPopView extends View{
	
	private View mPopbgView;
	private View mShowView;
	private PopupWindow mPopuWin;
	private WindowManager mWManager;
	private Context mContext;
	
	public FloatPopView(Context context) {
		super(context);
		mContext = context;
		
	}
	
	/**
	 * Must run on a thread with a Looper, since the Handler created below binds to the calling
	 * thread's looper.
	 */
	public void fun(){
		mWManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager wm = mWManager;
		
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;// 设置window type  
		// The overlay takes no key focus, which leaves focus free for the popup.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;  
		wmParams.alpha = 0.8f;
		
		mPopbgView = new TextView(mContext);
		mPopbgView.setBackgroundColor(Color.BLACK);
		wm.addView(mPopbgView, wmParams);
		
		mShowView = LayoutInflater.from(mContext).inflate(R.layout.float_pop, null);
		mShowView.findViewById(R.id.float_pop_title).setOnClickListener(mClickListener);
		mShowView.findViewById(R.id.float_pop_close).setOnClickListener(mClickListener);
		mShowView.findViewById(R.id.float_pop_report_layout).setOnClickListener(mClickListener);
		mShowView.findViewById(R.id.float_pop_refuel_layout).setOnClickListener(mClickListener);
		
		// Example: a 1080 px wide display gives a popup 810 px wide and 810*3/4 = 607 px high, in
		// integer arithmetic.
		int width = mWManager.getDefaultDisplay().getWidth()*3/4;
	
		int hight = width*3/4;
		mPopuWin = new PopupWindow(mShowView, width, hight);
		// A non-null background is what lets outside touches dismiss the popup together with
		// setOutsideTouchable.
		mPopuWin.setBackgroundDrawable(new BitmapDrawable());
		mPopuWin.setTouchable(true); 
		mPopuWin.setFocusable(true);
		mPopuWin.setOutsideTouchable(true);
		mPopuWin.setContentView(mShowView);
		mPopuWin.setFocusable(true);
		mPopuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Dismissal is the only place the overlay is removed, so every path that closes
				// the popup also clears the dim layer.
				mWManager.removeView(mPopbgView);
				
			}
		});
		mPopuWin.update();
	
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The overlay is the anchor, so it has to be added to the window manager before
				// this runs.
				mPopuWin.showAtLocation(mPopbgView, Gravity.CENTER, 0,0);
				
			}
		}, 200);
		
	}
	
	
	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.float_pop_title:
				intent = new Intent(mContext,NewMyActivity.class);
				break;
			// Close starts nothing; it falls through to the shared dismiss below.
			case R.id.float_pop_close:
				
				break;
			case R.id.float_pop_report_layout:
				intent = new Intent(mContext,TrafficReportActivity.class);
				break;
			case R.id.float_pop_refuel_layout:
				intent = new Intent(mContext,FlowSupplyActivity.class);
				break;

			default:
				break;
			}
			if (intent!=null) {
				// NEW_TASK lets the stored context start an activity even when it is not itself an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
			
			if (mPopuWin!=null) {
				mPopuWin.dismiss();
			}
			
		}
	};
	
	

}
