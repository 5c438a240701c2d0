/*
 * Shows one message passed in the intent as "newsBean" and marks it read in the local database. A
 * message with a URL is loaded in a WebView with JavaScript enabled and a progress dialog per page
 * load. Otherwise its title, creation time and content fill the text layout. The back key steps
 * back through the WebView's history before leaving the screen.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.MyNewsBean;
import zz.dela.cmcc.traffic.dao.MyNewsDao;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class MyNewsDetilActivity extends BaseActivity{
	private WebView webView;
	private TextView tvTitle,tvCreateTime,tvContent;
	private LinearLayout llDetail;
	private ProgressDialog dialog;
	private MyNewsDao dbDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!SharedPreferencesUtil.getIsLoginState()){
			startActivity(new Intent(MyNewsDetilActivity.this,LoginActivity.class));
			finish();
		}else{
			setTitle("消息详情");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_mynewsdetil);
			initView();
			initData();
		}
	}

	private void initData() {
		// The extras must hold the "newsBean" entry put by the list screen; a null value skips all
		// display.
		MyNewsBean nb = (MyNewsBean)getIntent().getExtras().get("newsBean");
		if(nb != null){
			dbDao = MyNewsDao.getInstance(MyNewsDetilActivity.this);
			// Marks the message read before display, so the list shows it as read after its
			// onResume reload.
			dbDao.updateReadState(nb.getId());/*更新阅读状态，默认0：未读，1：已读*/
			if(nb.getUrl() != null && !TextUtils.isEmpty(nb.getUrl())){
				showWebView(nb.getUrl());/*显示网页*/
			}else{
				llDetail.setVisibility(View.VISIBLE);
				tvTitle.setText(nb.getHead_line());
				tvCreateTime.setText(nb.getCreateTime());
				tvContent.setText(nb.getContent());
			}
		}
	}
	
	private void showWebView(String url){
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);  //设置WebView属性,运行执行js脚本
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// Loads stay inside the WebView: each followed link is loaded in place and reported as
		// handled.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);  
                return true;  
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A new dialog is created for each page start, after any earlier one is dismissed;
				// onPageFinished dismisses it.
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				dialog = new ProgressDialog(MyNewsDetilActivity.this);
				dialog.setTitle("提示");
				dialog.setMessage("正在拼命的加载……");
				dialog.show();
			};
			public void onPageFinished(WebView view, String url) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			};
		});
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_detil_title);
		tvCreateTime = (TextView) findViewById(R.id.tv_detil_createtime);
		tvContent = (TextView) findViewById(R.id.tv_detailContent);
		webView = (WebView) findViewById(R.id.newsdetail_webView);
		llDetail = (LinearLayout) findViewById(R.id.ll_detail);
	}
	
	/*按键监听，返回键在webview可后退时返回上一个页面，否则按默认处理*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back goes to the previous page only when the WebView is in use and has history;
				// otherwise the case falls through to default and the activity handles the key as
				// usual.
				if(webView.getVisibility() == View.VISIBLE && webView.canGoBack()){
					webView.goBack();
					result = true;
					break;
				}
			default :
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
}
