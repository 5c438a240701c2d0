/*
 * Runs a modal dialog in which the user asks for an SMS code for a fixed phone number, types it
 * in, and has the server check it; a registered listener is told when the check succeeds. Button
 * clicks start HTTP posts through sendVerifyCode and verifyCode. Their callbacks send numbered
 * messages to handler, which updates the status text, re-enables the send button, or dismisses the
 * dialog. After a successful send, a Timer posts a countdown tick through the same handler once a
 * second. showSendSMSVerifyCodeDialog must run before any message arrives, because handler and
 * startTimer use the views it assigns.
 */
package zz.dela.cmcc.traffic.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;

/**
 * 短信验证功能
 */
public class SMSVerificationUtil {
	
	private Dialog mDialog_SendSMS;
	private Button sendBtn;
	private TextView verifyStatusTv;
	/**
	 * Counts presses of the send button, not successful sends, so OK still goes on to verify after
	 * a failed send. Cancel resets it to 0.
	 */
	private int pressSendVerifyTimes = 0;
	/**
	 * Assigned only in startTimer, and each call replaces it with a new Timer. Cancel, OK and the
	 * countdown reaching zero each cancel whichever Timer it holds at that moment.
	 */
	private Timer timer;
	private Context context;
	private String phoneNumber;
	
	/**
	 * The phone number is fixed for this instance and is sent with both the send request and the
	 * verify request.
	 */
	public SMSVerificationUtil(Context context,String phoneNumber){
		this.context = context;
		this.phoneNumber = phoneNumber;
	}
	
	private OnSMSVerificationListener mOnSMSVerificationListener;
	
	public interface OnSMSVerificationListener{
		public void onSMSVerificationSuccess();
	}
	
	public void setOnSMSVerificationListener(OnSMSVerificationListener mOnSMSVerificationListener){
		this.mOnSMSVerificationListener = mOnSMSVerificationListener;
	}
	
	/**
	 * Builds a fresh dialog on each call and reassigns sendBtn and verifyStatusTv. Because it is
	 * not cancelable, the back key cannot close it; only the cancel button or a successful
	 * verification dismisses it.
	 */
	public void showSendSMSVerifyCodeDialog(){
		
		mDialog_SendSMS = new Dialog(context,R.style.Theme_CustomDialog_buy);
		mDialog_SendSMS.setCancelable(false);
		mDialog_SendSMS.setContentView(R.layout.dialog_four_g_transact_sms_verify);
		final EditText verifyCode = (EditText) mDialog_SendSMS.findViewById(R.id.dialog_verify_code_et);
		sendBtn = (Button) mDialog_SendSMS.findViewById(R.id.dialog_get_verify_code_btn);
		verifyStatusTv = (TextView) mDialog_SendSMS.findViewById(R.id.dialog_sms_verify_stutas_tv);
		TextView cancelBtn = (TextView) mDialog_SendSMS.findViewById(R.id.dialog_cancel_btn);
		TextView okBtn = (TextView) mDialog_SendSMS.findViewById(R.id.dialog_ok_btn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pressSendVerifyTimes = pressSendVerifyTimes + 1;
				verifyStatusTv.setTextColor(Color.GRAY);
				verifyStatusTv.setText("正在发送验证码...");
				// Stays disabled until the send fails (message 2), the countdown reaches zero
				// (message 3), or OK or cancel re-enables it. This blocks repeat requests while
				// one is in flight.
				sendBtn.setEnabled(false);
				sendVerifyCode(phoneNumber);
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pressSendVerifyTimes = 0;
				if(timer != null){
					sendBtn.setEnabled(true);
					verifyStatusTv.setText("");
					if(timer != null){
						timer.cancel();
					}
				}
				
				if(mDialog_SendSMS.isShowing()){
					mDialog_SendSMS.dismiss();
				}
				
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pressSendVerifyTimes == 0){
					verifyStatusTv.setText("您没有获取验证码,请先获取验证码");
					verifyStatusTv.setTextColor(Color.RED);
				}else{
					// Pressing OK stops any countdown and allows sending again, even when the
					// typed code turns out to be empty.
					sendBtn.setEnabled(true);
					if(timer != null){
						timer.cancel();
					}
					String code = verifyCode.getText().toString();
					if(code.length() == 0){
						verifyStatusTv.setText("验证码不能为空");
						verifyStatusTv.setTextColor(Color.RED);
					}else{
						verifyStatusTv.setTextColor(Color.GRAY);
						verifyStatusTv.setText("正在验证中...");
						verifyCode(code);
					}
				}
				
			}
		});
		
		mDialog_SendSMS.show();
		
	}
	
	/**
	 * Bound to the Looper of the thread that constructs this object, so every view update runs
	 * there. Message codes are: 1 sent, 2 send failed, 3 countdown tick with the seconds left in
	 * arg1, 4 verified, 5 verification failed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://发送验证码成功
				startTimer();
				verifyStatusTv.setText("已发送成功,(60)秒后可重新获取");
				verifyStatusTv.setTextColor(Color.GRAY);
				break;
			case 2://发送验证码失败
				verifyStatusTv.setText("获取验证码失败,请重新获取");
				verifyStatusTv.setTextColor(Color.RED);
				sendBtn.setEnabled(true);
				break;
			case 3:
				System.out.println("handle-----取消定时器");
				// Ticks above zero change nothing on screen, so the text from message 1 keeps its
				// fixed (60). At zero the text clears, sending is re-enabled and the timer is
				// cancelled.
				if(msg.arg1 <= 0){
					verifyStatusTv.setText("");
					sendBtn.setEnabled(true);
					if(timer != null){
						timer.cancel();
					}
				}
				break;
			case 4:
				verifyStatusTv.setTextColor(Color.GRAY);
				verifyStatusTv.setText("短信验证成功");
				// The dialog is dismissed before the listener is called, so the listener runs with
				// the dialog already closed.
				if(mDialog_SendSMS.isShowing()){
					mDialog_SendSMS.dismiss();
					System.out.println("短信验证成功,dialog消失");
				}
				if(mOnSMSVerificationListener != null){
					mOnSMSVerificationListener.onSMSVerificationSuccess();
				}
				break;
			case 5:
				verifyStatusTv.setText("验证码输入错误,请检查后重新输入");
				verifyStatusTv.setTextColor(Color.RED);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 倒计时
	 */
	private void startTimer(){
		 timer = new Timer();
		 sendBtn.setEnabled(false);
		 TimerTask timerTask = new TimerTask() {
			// The counter is decremented before each message is sent, so the ticks carry 59, 58
			// and so on down to 0. The first run has no delay and later runs come every 1000 ms,
			// so the 0 tick arrives about 59 seconds after the start.
			int i = 60;
			@Override
			public void run() {
				i--;
				Message message = Message.obtain();
				message.what = 3;
				message.arg1 = i;
				handler.sendMessage(message);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}
	
	/**
	 * 发送验证码
	 * @param phoneNumber
	 */
	private void sendVerifyCode(String phoneNumber){
		String imsi = DeviceUtil.getSimImsi(context);
		String imei = DeviceUtil.getSimImei(context);
		
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("imsi", imsi);
		params.put("imei", imei);
		params.put("ext2","371");
		params.put("ext3","4G");
		
		Http.post("/front/hn/login!register", params, new MyTextAsyncResponseHandler(context,null) {
			
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject contentObj = new JSONObject(content);
					System.out.println("----content-----"+content);
					if(contentObj.has("bean")){
						JSONObject bean = contentObj.getJSONObject("bean");
						if(bean.has("state")){
							String state = bean.getString("state");
							// State "1" means failure, and any other value counts as sent. A reply
							// without bean.state, or one that fails to parse, counts as failure.
							if(state.equals("1")){
								handler.sendEmptyMessage(2);
								Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
							}else{
								handler.sendEmptyMessage(1);
								Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
							}
						}else{
							handler.sendEmptyMessage(2);
						}
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		});
	}
	
	/**
	 * 短信验证
	 * @param code 手机短信验证码
	 */
	private void verifyCode(String code){
		String clientIp = DeviceUtil.getPhoneIp();
		
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("randomNum", code);
		params.put("ClientIP", clientIp);
		params.put("pwdType", "02");
		params.put("channelID","10002");
		Http.post("/front/hn/login!checkRandomNumber", params, new MyTextAsyncResponseHandler(context,null) {
			
			@Override
			public void onSuccess(String content) {
				System.out.println("verifyCode success"+content);
				
				try {
					JSONObject contentObj = new JSONObject(content);
					// Only a status of 0 leads to message 4. Any other status, a reply with no
					// status, or text that is not valid JSON sends 5. If the message field, or
					// returnMessage in the branch without status, is missing, getString throws
					// JSONException, which also ends in 5, even when status is 0.
					if(contentObj.has("status")){
						int status = contentObj.getInt("status");
						contentObj.getString("message");
						if(status == 0){
							handler.sendEmptyMessage(4);
							System.out.println("=========================短信验证成功");
						}else{
							handler.sendEmptyMessage(5);
							System.out.println("=========================短信验证失败");
						}
					}else{
						contentObj.getString("returnMessage");
						handler.sendEmptyMessage(5);
						System.out.println("=========================短信验证失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(5);
					System.out.println("=========================短信验证失败");
				}
			}
		});
	}

}
