/*
 * Shows a title-less dialog-style screen with the "title" and "text" string extras of its starting
 * intent, and also prints both extras to standard output.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;

/**
 * 显示通知标题和内容的对话框页面
 */
public class UMengNotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 除去标题栏		
		
		setContentView(R.layout.umeng_notification_dialog);
		
		Intent intent = getIntent();
		System.out.println("UMengNotificationActivity:title"+intent.getStringExtra("title"));
		System.out.println("UMengNotificationActivity:ttext"+intent.getStringExtra("text"));
			        
		TextView tv_text = (TextView) findViewById(R.id.tv_text);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		// A missing extra yields null, and the TextView then shows no text.
		tv_title.setText(intent.getStringExtra("title"));
		tv_text.setText(intent.getStringExtra("text"));
	}
	
	//后面还有一个view参数（也就是对应控件对象），可以用来对button控件进行设置
	public void cancel(View v){
		finish();
	}
	
	//后面还有一个view参数（也就是对应控件对象），可以用来对button控件进行设置
	public void ok(View v){	
		finish();
	}
}
