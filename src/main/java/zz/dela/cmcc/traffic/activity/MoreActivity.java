/*
 * Shows a web page inside an LJWebView and offers a button that opens SoftRecommendActivity; the
 * page is chosen from the "type" extra in the launch intent. onCreate first checks the saved login
 * state. Without it, the activity starts LoginActivity and finishes before any layout is set, so
 * no view field is initialised on that path. Links tapped in the page load back into the same
 * view, and resume and pause are passed on to UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.ui.LJWebView;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class MoreActivity extends BaseActivity implements View.OnClickListener, LJWebView.OnWebViewLoadCompleteListen {

    private LinearLayout mLinearLayout;
    private LJWebView mLJWebView = null;
    private Button mButtonSoftRecommend;
    /**
     * Default page; it stays in use when the "type" extra matches none of the three handled
     * values, and the "integral" branch sets the same address again.
     */
    private String url = "http://jfwap.10086.cn/product/view?productType=0";
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!SharedPreferencesUtil.getIsLoginState()){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }else{
            setTitleBackVisible(View.VISIBLE);
            setContentView(R.layout.activity_more);
            type = getIntent().getStringExtra("type");
            // Only "more_business" and "more" change the title; the "integral" branch keeps
            // whatever title the base activity shows.
            if(type.equals("integral")){
                url = "http://jfwap.10086.cn/product/view?productType=0";
            }else if(type.equals("more_business")){
                url = "http://wap.10086.cn";
                setTitle("更多业务办理");
            }else if(type.equals("more")){
                url = "http://www.sojump.com/jq/4567442.aspx";
                setTitle("更多");
            }
            mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_9GongGe);
            
            mButtonSoftRecommend = (Button) findViewById(R.id.btn_soft_recommend);
            mButtonSoftRecommend.setOnClickListener(this);
            
            mLJWebView = (LJWebView) findViewById(R.id.web);
            mLJWebView.setOnWebViewLoadCompleteListen(this);
            mLJWebView.setProgressStyle(mLJWebView.Circle);
            mLJWebView.setBarHeight(8);
            mLJWebView.setClickable(true);
            mLJWebView.setUseWideViewPort(true);
            mLJWebView.setSupportZoom(true);
            mLJWebView.setBuiltInZoomControls(true);
            mLJWebView.setJavaScriptEnabled(true);
            // Pages are fetched without the cache, so each visit reloads from the network.
            mLJWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mLJWebView.setWebViewClient(new WebViewClient(){
    
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("跳的URL ="+url);
                    // Loading the URL here and returning true keeps navigation inside this view
                    // instead of passing the link to another app.
                    view.loadUrl(url);
                    return true;
                }
                
            });
            mLJWebView.loadUrl(url);
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // Matched by view id, since this listener is registered only on the soft-recommend button.
        if (mButtonSoftRecommend.getId() == v.getId()) {
            Intent intent = new Intent(MoreActivity.this, SoftRecommendActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onWebViewLoadCompleteListen() {
        type.equals("more");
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
