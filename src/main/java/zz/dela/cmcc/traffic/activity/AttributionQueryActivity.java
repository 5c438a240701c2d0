/*
 * Android screen that looks up which province and city a mobile number belongs to. Users who are
 * not logged in are sent to the login screen. Otherwise a click checks the network and the number,
 * then MyTask sends a GET request in the background and fills three text views from the JSON part
 * of the reply. Alongside the request, a counter thread counts up to 10 seconds; if the reply is
 * empty once that count is full, the handler cancels the task and shows a slow-network toast.
 * onDestroy cancels any unfinished task and closes the progress dialog.
 */
package zz.dela.cmcc.traffic.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.HttpUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

@SuppressLint("NewApi")
public class AttributionQueryActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressDialog loading;
	private MyTask mTask;
	private HttpUtil util;// 请求工具
	
	private EditText mEditText_QueryNumber;//查询号码
	private Button mButton;
	
	private TextView mTextView_PhoneNumber;//手机号码
	private TextView mTextView_Province;//所属省份
	private TextView mTextView_City;//所属城市
	private static final int LOAD_RUNNING = 1;
	Object result ;
	/**
	 * Created as a field, so it runs on the main thread. It receives the LOAD_RUNNING message that
	 * doInBackground posts from its worker thread, and only here may the dialog and toast be
	 * touched.
	 */
	Handler handler = new Handler() {  
		  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case LOAD_RUNNING:  
            	result = msg.obj;
            	loading.dismiss();//取消ProgressDialog
            	Toast.makeText(AttributionQueryActivity.this, "网络有点慢,请稍后重试", Toast.LENGTH_LONG).show();
            	mTask.cancel(true);;
            	break;
            }  
	    }  
    }; 
	/**
	 * Volatile because the counter thread writes this value while the AsyncTask worker thread
	 * reads it in doInBackground.
	 */
	volatile int elapsedSeconds = 0;
	/**
	 * Each click that starts a request replaces this reference. An older counter thread then fails
	 * its identity check in the loop and stops.
	 */
	private volatile Thread mCounterThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 未登陆状态下直接跳转至登陆界面
		if (!SharedPreferencesUtil.getIsLoginState()) {
			// finish() drops this screen from the back stack. init() is skipped, so no views are
			// bound on this path.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			setTitle("号码归属地");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_attribution_query);
			init();
		}
	}
	
	private void init() {
		mTask = new MyTask();
		util = new HttpUtil();
		mEditText_QueryNumber = (EditText) findViewById(R.id.ActivityAttributionQuery_EditText_QueryNumber);
		mButton  = (Button) findViewById(R.id.ActivityAttributionQuery_Button_Query);
		mTextView_PhoneNumber = (TextView) findViewById(R.id.ActivityAttributionQuery_TextView_PhoneNumber);
		mTextView_Province = (TextView) findViewById(R.id.ActivityAttributionQuery_TextView_Province);
		mTextView_City = (TextView) findViewById(R.id.ActivityAttributionQuery_TextView_City);
		// Prefills the input from mPhoneNumber unless that value is null, empty or "0".
		if(mPhoneNumber != null && !mPhoneNumber.equals("") && !mPhoneNumber.equals("0")){
			mEditText_QueryNumber.setText(mPhoneNumber);
		}
		mButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// 获取用户输入的手机号码
		String number = mEditText_QueryNumber.getText().toString();
		// 获取手机连接对象
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			String type = "当前无可用网络";
			Toast.makeText(this, type, Toast.LENGTH_SHORT).show();// 当前无可用网络判断
		} else {
			// 判断手机号
			if (verifyPhoneEt(number)) {
				// The status is read before loadTask, because loadTask can start a new task and
				// change it. If a task was already running, loadTask only shows a toast and the
				// counter is not restarted.
				boolean running = mTask.getStatus() == MyTask.Status.RUNNING;
				loadTask(number);
				if (running) {
					return;
				}
				// Reset so each new request gets a fresh 10-second window.
				elapsedSeconds = 0;
		    // 计时线程，最多计数10秒
		    mCounterThread = new Thread(){

		    public void run(){
		        // The count goes up before each sleep, so it reaches 10 about 9 seconds after
		        // start. The thread then sleeps once more and exits at about 10 seconds.
		        while(mCounterThread == this && elapsedSeconds < 10){
		            elapsedSeconds++;
		            try {
		                sleep(1000);
		                Log.i("倒数", "i=" + elapsedSeconds);
		            }catch (InterruptedException e) {

		            }

		        }
		    }
		};
		mCounterThread.start();
			}
		}
		
	}
	
	// 验证手机号
	private boolean verifyPhoneEt(String loginTel) {
		// Returns true only for non-empty input that passes AppUtil.Form.isTelephone. Every other
		// case shows a toast and returns false.
		if (TextUtils.isEmpty(loginTel)) {
			Toast.makeText(AttributionQueryActivity.this,
					"请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (!AppUtil.Form.isTelephone(loginTel)) {
			Toast.makeText(AttributionQueryActivity.this,
					"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}
	private void loadTask(String phoneNumber) {
		// An AsyncTask instance can run only once, so a FINISHED task is replaced with a new one.
		// Each run gets its own cached thread pool.
		if (mTask.getStatus() == MyTask.Status.PENDING) {// 任务从未执行
			mTask.executeOnExecutor(Executors.newCachedThreadPool(), phoneNumber);
		} else if (mTask.getStatus() == MyTask.Status.RUNNING) {// 正在执行
			Toast.makeText(AttributionQueryActivity.this, "正在加载", Toast.LENGTH_SHORT)
					.show();
		} else if (mTask.getStatus() == MyTask.Status.FINISHED) {// 上次任务已完成
			mTask = new MyTask();
			mTask.executeOnExecutor(Executors.newCachedThreadPool(), phoneNumber);
		}
	}
	
	// 联网请求任务
	private class MyTask extends AsyncTask<String, Void, String> {
		private String content;
	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate and cancelable. Its cancel listener does nothing, so
		// cancelling the dialog leaves the request running.
		loading=ProgressDialog.show(AttributionQueryActivity.this,"","正在加载",true,true,new  
                DialogInterface.OnCancelListener(){
				@Override
                public void onCancel(DialogInterface dialog) {  
					
                 } 
				});  
		
	}

	@Override
	protected String doInBackground(String... params) {
		System.out.println("doInBackground");
		String number = params[0];
		Map<String,String> map = new HashMap<String, String>();
		map.put("mobile", number);
		map.put("amount", "10000");
		map.put("callname", "getPhoneNumInfoExtCallback");
		content= util.doGet(Http.HOST + "/extinfo/GetMobileProductInfo", map);
		// Example: an empty reply that arrives 12 s after the click sees elapsedSeconds at 10 and
		// triggers the handler. An empty reply at 5 s sends no message and only hides the result
		// views.
		if(elapsedSeconds==10 && content.equals("")){// 计时已满且无返回内容时通知主线程提示
		    Message msg = new Message();  
		    msg.what = LOAD_RUNNING;  
		    msg.obj = content;  
		    handler.sendMessage(msg);  
		}
		return content;
	}

	@Override
	protected void onPostExecute(String result) {
		loading.dismiss();//取消ProgressDialog
		// Takes the text from the first '{' to the last '}' inclusive and parses it. getString
		// throws JSONException for a missing key; that exception is caught and the views keep
		// their previous state.
		if(result != null && result.contains("{") && result.contains("}")){
		int start = result.indexOf("{");
		int end = result.lastIndexOf("}");
		String json = result.substring(start, end+1);
		try {
			JSONObject jsonObject = new JSONObject(json);
			String number = jsonObject.getString("mobile");
			String province = jsonObject.getString("province");
			String city = jsonObject.getString("cityname");
			// Each line is shown, with its label, only when its value is non-empty; otherwise it
			// is hidden.
			if (number != null && !TextUtils.isEmpty(number)) {
				mTextView_PhoneNumber.setVisibility(View.VISIBLE);
				mTextView_PhoneNumber.setText("手机号码："+number);
			}else {
				mTextView_PhoneNumber.setVisibility(View.GONE);
			}
			
			if (province != null && !TextUtils.isEmpty(province)) {
				mTextView_Province.setVisibility(View.VISIBLE);
				mTextView_Province.setText("所属省份："+province);
			}else {
				mTextView_Province.setVisibility(View.GONE);
			}
			
			if (city != null && !TextUtils.isEmpty(city)) {
				mTextView_City.setVisibility(View.VISIBLE);
				mTextView_City.setText("所属城市："+city);
			}else {
				mTextView_City.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}else {
			// A null reply, or one without braces, hides all three result lines.
			mTextView_PhoneNumber.setVisibility(View.GONE);
			mTextView_Province.setVisibility(View.GONE);
			mTextView_City.setVisibility(View.GONE);
		}
	}
	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// 统计代码
		UEProbAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		// 统计代码
		UEProbAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) also interrupts the worker thread if the request is still in progress.
		if (mTask != null && mTask.getStatus() != MyTask.Status.FINISHED) {// 若任务没有执行完毕将其销毁
			mTask.cancel(true);
		}
		if (loading != null) {
			loading.dismiss();
		}
	}
	
}
