/*
 * Shows the mobile top-up web page in a WebView after a login check, which is run twice; a user
 * who is not logged in is sent to LoginActivity and this screen finishes. The WebViewClient keeps
 * navigation inside the WebView and shows a ProgressDialog from each page start until that page
 * finishes. The back key steps back through WebView history before falling back to normal
 * handling. onResume and onPause report to UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * ClassDescription: 话费充值主界面(网页版)
 */
public class MobilePayActivity extends BaseActivity {
    private WebView webView;
    private String Url = "https://wap.10086.cn/czjf/czjf.jsp";
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferencesUtil.getIsLoginState() == false) {
            // 检测不是登录状态，则跳转到登录页面
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            setTitle("话费充值");
            setTitleBackVisible(View.VISIBLE);
            setPaymentRecord(0);
            setContentView(R.layout.activity_mobile_pay2);
            if (SharedPreferencesUtil.getIsLoginState() == false) {
                // 检测不是登录状态，则跳转到登录页面
                startActivity(new Intent(this, LoginActivity.class));
                this.finish();
            } else {
                webView = (WebView) findViewById(R.id.webView);
                webView.loadUrl(Url);
                WebSettings webseting = webView.getSettings();
                webseting.setJavaScriptEnabled(true); // 设置javascript可用
                webseting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                WebViewClient client = new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the URL in the same view and returning true keeps the link from
                        // being handed to another app. Navigation therefore stays in this WebView,
                        // and onPageStarted fires for the new page.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        /**
                         * 网页开始加载 创建ProgressDialog 对象
                         */
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        dialog = new ProgressDialog(MobilePayActivity.this);
                        dialog.setTitle("提示");
                        dialog.setMessage("正在拼命的加载……");
                        dialog.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        /**
                         * 网页加载完成，加载框消失
                         */
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                };
                webView.setWebViewClient(client);
            }
        }
    }

    // 利用到返回键返回网页上的上一页文件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key while WebView history remains. Once
                // canGoBack() is false, the break falls through to super, which normally closes
                // the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with UEProbAgent.onPause below, so the agent is told about each resume and pause
        // of this screen.
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }

}
