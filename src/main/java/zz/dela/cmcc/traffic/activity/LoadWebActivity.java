/*
 * Shows a web page inside an in-app web view, choosing its address and screen title from a type
 * string passed in the launching intent. onCreate first sends the user to the login screen and
 * stops if no login state is saved. Otherwise it reads an optional URL extra, then lets a matching
 * type replace both address and title; several types append the stored phone number or a number
 * extra as a query parameter. The view is set up with JavaScript, DOM and database storage, zoom
 * and no caching, and links open inside it. The load-complete callback compares the type but takes
 * no action.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.ui.LJWebView;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class LoadWebActivity extends BaseActivity implements LJWebView.OnWebViewLoadCompleteListen
{
	private LJWebView mWebView = null;
	/**
	 * Default address, kept only when the intent has no URL extra and the type branch below does
	 * not replace it.
	 */
	private String url = "http://jfwap.10086.cn/product/view?productType=0";
	private String type;
	/**
	 * TYPE and URL are intent extra keys; the TYPE_ constants are the values accepted under TYPE.
	 */
	public static String TYPE = "Type";
	public static String URL = "Url";
	public static String TYPE_HUODONG = "Type_HuoDong";
	public static String TYPE_10085 = "Type_10085";
	public static String TYPE_SHANGDONG_TUIGUANG = "Type_ShangDong_TuiGuang";
	public static String TYPE_QINGHAI_TUIGUANG = "Type_QingHai_TuiGuang";
	public static String TYPE_REAL_NAME= "Type_Real_Name";
	public static String TYPE_LOVEFLOW_SENDREDPACKAGE= "Type_LoveFlow_SendRedPackage";
	public static String TYPE_LOVEFLOW_SPELLREDPACKAGE= "Type_LoveFlow_SpellRedPackage";
	public static String TYPE_LOVEFLOW_MYBILL= "Type_LoveFlow_MyBill";
	
	public static String TYPE_LOVEFLOW_BUYFLOW= "Type_LoveFlow_BuyFlow";
	public static String TYPE_LOVEFLOW_BUYFLOWTOPHONE= "Type_LoveFlow_BuyFlowToPhone";
	
	/**
	 * Used only as the extra key for the number in the LoveFlow branches; its text matches
	 * TYPE_LOVEFLOW_BUYFLOW.
	 */
	public static String Bundle_Key_LoveFlow_EncryptionNumber="Type_LoveFlow_BuyFlow";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The return after finish keeps the layout and web view setup below from running for a
		// user who is not logged in.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(LoadWebActivity.this, LoginActivity.class));
			finish();
			return;
		}
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_load_web);
		// Callers must supply this extra, since type.equals is called on it below.
		type =this.getIntent().getStringExtra(TYPE);
		if(getIntent().hasExtra(URL))
		{
			url =this.getIntent().getStringExtra(URL);
		}
		
		// The URL extra is read before these branches, so each matched type except TYPE_HUODONG
		// overwrites it; for example TYPE_10085 with a URL extra still loads its fixed address.
		if(type.equals(TYPE_HUODONG))
		{
			setTitle("优惠活动");
		}else if(type.equals(TYPE_10085))
		{
			url="http://labs.chinamobile.com/mblog/1273893_229516";
			setTitle("10085介绍");
		}else if(type.equals(TYPE_SHANGDONG_TUIGUANG))
		{
			url="http://sd.10086.cn/emall/chgTemplet/newchgTempletAction!newchgTemplet.action?goodsId=GD-201388";
			setTitle("优惠活动");
		}else if(type.equals(TYPE_REAL_NAME))
		{
			String phoneNumber=SharedPreferencesUtil.getPhoneNumber();
			// Builds the address from the phone number saved in preferences, not from an intent
			// extra.
			url=Http.HOST+"/4G/SelfCard?billId="+phoneNumber;
			setTitle("自助卡激活");
		}else if(type.equals(TYPE_QINGHAI_TUIGUANG))
		{
			url="http://www.qh.10086.cn/promotion/allbrand/Flowable.html";
			setTitle("优惠活动");
		}else if(type.equals(TYPE_LOVEFLOW_SENDREDPACKAGE))
		{
			// If this extra is absent, string concatenation puts the text "null" into the query.
			String number=this.getIntent().getStringExtra(Bundle_Key_LoveFlow_EncryptionNumber);
			url="http://data.10086.cn:7073/m/redbag4g/send-redBag.do?msisdn="+number;
			setTitle("发普通红包");
		}else if(type.equals(TYPE_LOVEFLOW_SPELLREDPACKAGE))
		{
			String number=this.getIntent().getStringExtra(Bundle_Key_LoveFlow_EncryptionNumber);
			System.out.println("url:number="+number);
			url="http://data.10086.cn:7073/m/redbag4g/send-redBag-luck.do?msisdn="+number;
			setTitle("拼手气红包");
		}else if(type.equals(TYPE_LOVEFLOW_MYBILL))
		{
			String number=this.getIntent().getStringExtra(Bundle_Key_LoveFlow_EncryptionNumber);
			url="http://data.10086.cn:7073/m/flows4g/my-flows.do?msisdn="+number;
			setTitle("我的账单");
		}else if(type.equals(TYPE_LOVEFLOW_BUYFLOW))
		{
			String number=this.getIntent().getStringExtra(Bundle_Key_LoveFlow_EncryptionNumber);
			url="http://data.10086.cn:7073/m/order4g/sigin-buyFlow.do?msisdn="+number;
			setTitle("购买流量");
		}else if(type.equals(TYPE_LOVEFLOW_BUYFLOWTOPHONE))
		{
			String number=this.getIntent().getStringExtra(Bundle_Key_LoveFlow_EncryptionNumber);
			url="http://data.10086.cn:7073/m/confirm4g/recharge-flow.do?msisdn="+number;
			setTitle("流量充入手机");
		}
		mWebView = (LJWebView) this.findViewById(R.id.ActivityLoadWeb_WebView);
		mWebView.setOnWebViewLoadCompleteListen(this);
		mWebView.setProgressStyle(LJWebView.Circle);
		mWebView.setBarHeight(8);
		mWebView.setClickable(true);
		mWebView.setUseWideViewPort(true);
		mWebView.setSupportZoom(true);
		mWebView.setBuiltInZoomControls(true);
		mWebView.setJavaScriptEnabled(true);
		mWebView.setDomStorageEnabled(true);
		 //开启 database storage API 功能
		mWebView.setDatabaseEnabled(true);
		// LOAD_NO_CACHE makes each load fetch the page from the network instead of using cached
		// copies.
		mWebView.setCacheMode((WebSettings.LOAD_NO_CACHE));
		mWebView.setWebViewClient(new WebViewClient(){
	        @Override

	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	System.out.println("跳的URL ="+url);
	        	view.loadUrl(url);

	        	
	            return true;

	        }
	    });
		mWebView.loadUrl(url);
	}

	@Override
	public void onWebViewLoadCompleteListen()
	{
		// Runs through the listener registered in onCreate once the page finishes loading.
		if(type.equals(TYPE_HUODONG))
		{
			
		}
	}

}
