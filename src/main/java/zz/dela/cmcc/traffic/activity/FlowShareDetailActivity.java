/*
 * Shows the account's total and remaining data amounts and offers a way to cancel flow sharing.
 * Each amount is split across two text views. init reads both values through
 * SharedPreferencesUtil, formats them with TrafficUtil, removes any HTML markup and splits them
 * with psrseFlow. The button opens a confirmation dialog. Its confirm action opens the messaging
 * app with a prepared cancellation SMS.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

//流量共享--详情（取消流量共享）
public class FlowShareDetailActivity extends BaseActivity  implements View.OnClickListener{

	private TextView  mTextView_TotalFlow_Qian , mTextView_TotalFlow_Hou
	,mTextView_RemainFlow_Qian,mTextView_RemainFlow_Hou ;
	private Button mButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("详情");
		setTitleBackVisible(View.VISIBLE);
		
		setContentView(R.layout.activity_flow_share_detail);
		
		init();
	}
	private void init() {
		
		mTextView_TotalFlow_Qian =(TextView) findViewById(R.id.ActivityFlowShareDetail_TextView_TotalFlow_Qian);
		mTextView_TotalFlow_Hou =(TextView) findViewById(R.id.ActivityFlowShareDetail_TextView_TotalFlow_Hou);
		
		mTextView_RemainFlow_Qian =(TextView) findViewById(R.id.ActivityFlowShareDetail_TextView_RemainFlow_Qian);
		mTextView_RemainFlow_Hou =(TextView) findViewById(R.id.ActivityFlowShareDetail_TextView_RemainFlow_Hou);
		
		mButton =(Button) findViewById(R.id.ActivityFlowShareDetail_Button);
		
		getSharedPreferences("trafficinfo", 0);
		long flowToatal = SharedPreferencesUtil.getFlowTotal();
		long flowRemain = SharedPreferencesUtil.getFlowRemain();
		
		// Html.fromHtml(...).toString() turns the formatted, possibly marked-up text into plain
		// characters before it is split.
		String Total_str = Html.fromHtml(TrafficUtil.formatTrafficInfoDataZeroBit(flowToatal)).toString();
		String Remain_str = Html.fromHtml(TrafficUtil.formatTrafficInfoDataZeroBit(flowRemain)).toString();
		
		// psrseFlow runs once per view; both calls on the same string give the same two halves.
		mTextView_TotalFlow_Qian.setText(psrseFlow(Total_str)[0]);
		mTextView_TotalFlow_Hou.setText(psrseFlow(Total_str)[1]);
		
		mTextView_RemainFlow_Qian.setText(psrseFlow(Remain_str)[0]);
		mTextView_RemainFlow_Hou.setText(psrseFlow(Remain_str)[1]);
		
		mButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		if(mButton.getId()==v.getId()){
			showCancelFlowShareDialog();
		}
	}
	
	/**
	 * Splits a formatted amount at the decimal point and keeps the point with the second half, so
	 * "12.5GB" gives "12" and ".5GB". Without a point, the last character is taken as the unit, so
	 * "500M" gives "500" and "M".
	 */
	private String[] psrseFlow(String flow){

        String[] str = new String[2];
        if (flow.contains(".")) {
            str[0] = flow.split("\\.")[0];
            str[1] = "." + flow.split("\\.")[1];
        } else {
            str[0] = flow.substring(0, flow.length() - 1);
            str[1] = flow.substring(flow.length() - 1, flow.length());
        }
        return str;
    }
	
	private void showCancelFlowShareDialog() {
		// The dialog warns that cancellation takes effect next month; the listener passed last
		// opens the SMS composer.
		DialogUtil.getConfirmDialog2(
				FlowShareDetailActivity.this,
				"温馨提示",
				null,
				null,
				"取消流量共享将于次月生效",
				"暂不取消",
				"确定取消",
				null,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// ACTION_SENDTO with an smsto: URI opens the messaging app addressed to
						// the service number. sms_body only prefills the text, so the user still
						// has to send it.
						Uri uri = Uri.parse("smsto:10086");
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						it.putExtra("sms_body", "QXQZLLGX");
						startActivity(it);
					}
				}).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
	
	
}
