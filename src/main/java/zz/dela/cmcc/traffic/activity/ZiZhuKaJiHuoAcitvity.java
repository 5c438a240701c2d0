/*
 * After a login check, builds the self-service card activation address from Http.HOST and the
 * stored phone number. It then hands that address to whichever app handles ACTION_VIEW for the URI
 * and finishes at once, so this screen never stays open. The layout is set but is only briefly on
 * screen.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.ui.LJWebView;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 自助卡激活
 */
public class ZiZhuKaJiHuoAcitvity extends BaseActivity implements
		LJWebView.OnWebViewLoadCompleteListen {
	private ProgressDialog dialog;

	private String Url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!SharedPreferencesUtil.getIsLoginState()){
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}else{

			setTitle("自助卡激活");		
			setTitleBackVisible(0);
			setContentView(R.layout.activity_realnamecollection);
			if (!SharedPreferencesUtil.getIsLoginState()){
				startActivity(new Intent(ZiZhuKaJiHuoAcitvity.this, LoginActivity.class));
				finish();
			}else{
				String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
				// The phone number is appended as stored as the billId query value after the
				// /4G/SelfCard path.
				Url = Http.HOST+ "/4G/SelfCard?billId="+phoneNumber;
				Intent intent= new Intent(Intent.ACTION_VIEW);  
                Uri content_url = Uri.parse(Url);  
                intent.setData(content_url);  
                // If no app can handle the URI, Android throws ActivityNotFoundException, which is
                // not caught here.
                startActivity(intent); 
                finish();
			}
		}
		
	}

	/**
	 * Empty, because the page opens outside this activity.
	 */
	@Override
	public void onWebViewLoadCompleteListen() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to UEProbAgent in matching pairs.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
