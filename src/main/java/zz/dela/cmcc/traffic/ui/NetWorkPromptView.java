/*
 * Shows a network prompt over other apps. fun() adds a full-screen, 0.8-alpha black view to the
 * WindowManager as a phone-type overlay, then after 200 ms centres a popup on it. The popup holds
 * float_pop_prompt and is three quarters of the display wide and three quarters of that width
 * high. The set button opens the phone's data roaming settings; either button dismisses the popup.
 * Dismissal removes the background view and clears isShow.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;

public class NetWorkPromptView extends View{
	private Context mContext;
	private View mPopbgView;
	private View mShowView;
	private PopupWindow mPopuWin;
	private WindowManager mWManager;
	private boolean isShow = false;

	
	public NetWorkPromptView(Context context) {
		super(context);
		mContext = context;
	}
	
	public void fun() {
		mWManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager wm = mWManager;
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;// 不可聚焦; 不可触摸非模态
		wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
		wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
		wmParams.alpha = 0.8f;
		
		mPopbgView = new TextView(mContext);
		mPopbgView.setBackgroundColor(Color.BLACK);
		wm.addView(mPopbgView, wmParams);
		
		mShowView = LayoutInflater.from(mContext).inflate(R.layout.float_pop_prompt, null);
		
		mShowView.findViewById(R.id.pop_prompt_set).setOnClickListener(mClickListener);
		mShowView.findViewById(R.id.pop_prompt_cancel).setOnClickListener(mClickListener);
		
		// For example, a 1080 px wide display gives 810 by 607, since integer division drops the
		// 0.5.
		int width = (mWManager.getDefaultDisplay().getWidth() * 3)/4;
		int hight = (width * 3)/4;
		
		mPopuWin = new PopupWindow(mShowView, width, hight);
		mPopuWin.setBackgroundDrawable(new BitmapDrawable());
		mPopuWin.setTouchable(true);
		mPopuWin.setFocusable(true);
		mPopuWin.setOutsideTouchable(true);
		mPopuWin.setContentView(mShowView);
		mPopuWin.setFocusable(true);
		mPopuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mWManager.removeView(mPopbgView);
				setShow(false);
			}
		});
		mPopuWin.update();
		
		// showAtLocation takes mPopbgView, added above, as its parent; the post delays showing by
		// 200 ms.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mPopuWin.showAtLocation(mPopbgView, Gravity.CENTER, 0, 0);
			}
		}, 200);
		// Set synchronously, before the delayed popup actually appears.
		setShow(true);
	}
	
	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = null;
			switch (view.getId()) {
				case R.id.pop_prompt_set:
					intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);  
					ComponentName cName = new ComponentName("com.android.phone",  
					"com.android.phone.Settings");  
					intent.setComponent(cName);
					break;
	
				default:
					break;
			}
			
			if(intent != null)
			{
				// NEW_TASK allows the start from a context that may not be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Falls back to an implicit intent for the same action, and starts it only if
					// some activity resolves it; otherwise nothing opens.
					intent.setComponent(null);
					if (intent.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(intent);
					}
				}
			}
			
			if(mPopuWin != null)
			{
				mPopuWin.dismiss();
			}
		}
	};

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
