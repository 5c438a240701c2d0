/*
 * Builds a login help screen from two TextViews whose text mixes fixed prose with clickable
 * phrases, and offers a password reset that sends a fixed SMS once the user confirms a dialog.
 * What a tap on each phrase does is defined by ShuoMClickableSpan and ShuoMClickableSpan2. findPwd
 * and backup take a View, which is the signature a layout onClick attribute binds to.
 */
package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.ui.ShuoMClickableSpan;
import zz.dela.cmcc.traffic.ui.ShuoMClickableSpan2;
import zz.dela.cmcc.traffic.util.DialogUtil;

public class LoginHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("登录帮助");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_loginhelp);

		TextView tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
		String ttt = "拨打10086";
		String sss ="短信验证码登录";
		// Each phrase gets its own SpannableString so that one ClickableSpan can cover its whole
		// length, from 0 to length(). With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of
		// a phrase would join the span, but text added at its end would not.
		SpannableString spanttt = new SpannableString(ttt);
		SpannableString spansss = new SpannableString(sss);
		ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this);
		ClickableSpan clicksss = new ShuoMClickableSpan2(ttt, this);
		spanttt.setSpan(clickttt, 0, ttt.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spansss.setSpan(clicksss, 0, sss.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_desc1.setText("服务密码是中国移动用户身份识别代码，由6到8位阿拉伯数字组合而成，可通过手机号码和服务号码登录4G管家、中国移动网上营业厅及其它移动出品的客户端，如果您忘记您的服务密码，请");
		tv_desc1.append(spanttt);
		tv_desc1.append("联系人工客服重置密码");
		// Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so the
		// phrase would still be shown but would do nothing when tapped.
		tv_desc1.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		
		TextView tv_desc2 = (TextView) findViewById(R.id.tv_desc2);
		spanttt.setSpan(clickttt, 0, ttt.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spansss.setSpan(clicksss, 0, sss.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_desc2.setText("短信验证码登录：如果您忘记服务密码，也可以选择");
		tv_desc2.append(spansss);
		tv_desc2.append("，输入手机号码后，我们会自动为您下发短信验证码，输入后即可登录");
		// The second TextView needs its own movement method, because the one set on tv_desc1 only
		// applies to that view.
		tv_desc2.setMovementMethod(LinkMovementMethod.getInstance());
		
		
	}
	
	/**
	 * The SMS with text CZMM is built and sent only inside the listener passed last to the dialog,
	 * so nothing is sent until that button is clicked.
	 */
	public void findPwd(View v){
		DialogUtil.getConfirmDialog2(this, 
				"温馨提示", 
				null, 
				null, 
				"服务密码由6位阿拉伯数字组合而成，如您忘记或者不清楚您的密码，请点击重置密码，"
				+ "并按照短信提示操作，点击立即重置，后台自动发送短信CZMM到10086",
				"取消", 
				"确定", 
				null, 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						SmsManager manager = SmsManager.getDefault();
						manager.sendTextMessage("10086", null, "CZMM", null, null);
					}
				}).show();
	}
	
	public void backup(View v){
		finish();
	}
}
