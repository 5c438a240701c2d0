/*
 * Shows one common-problem entry: a user who is not logged in is sent to LoginActivity and this
 * screen closes, otherwise the text comes from the "commomproblem" intent extra and a remote image
 * from the "url" extra. A tap on the image opens CommonProblemBitmapActivity with that url, and is
 * wired only when the url is non-empty. onResume and onPause report to UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import com.lidroid.xutils.BitmapUtils;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 
 * @Description: 常见问题显示详单
 *
 */
public class CommonProblemActivity extends BaseActivity {

	private TextView comProblemTv;
	private ImageView imageView; 
	String url="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login check runs before setContentView, so a logged-out user never gets the layout;
		// finish() takes this screen off the back stack, so Back from the login screen does not
		// return here.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this,LoginActivity.class) );
			finish();
		} 
		else{
		setTitle("4G知识");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_common_problem);
		comProblemTv = (TextView)findViewById(R.id.common_problem_tv);
		imageView=(ImageView)findViewById(R.id.imageView);
		Intent intent = getIntent();
		comProblemTv.setText(intent.getStringExtra("commomproblem"));
		url=intent.getStringExtra("url");
		//知识库图片从远程加载
		BitmapUtils mbitmapUtils=new BitmapUtils(this);
		// The url is null when the extra is missing, which is why the click handler below is
		// attached only for a non-empty url.
		mbitmapUtils.display(imageView, url);
		/**
		 * 判断地址点击事件
		 */
		if (url != null && url.length()>0) {
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageView.buildDrawingCache();
					imageView.getDrawingCache();
					Intent intent = new Intent(CommonProblemActivity.this, CommonProblemBitmapActivity.class);
					// Passes the url string, not image data, under the key "bitmap".
					intent.putExtra("bitmap", url);
					startActivity(intent);
				}
			});
		}
	}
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
