/*
 * Shows the about screen for a logged-in user: the app's version name, plus links to rating, the
 * welcome guide, feedback and the operator website. onCreate sends users who are not logged in to
 * LoginActivity and stops. Otherwise it binds the rows in initView, attaches this activity as
 * their click listener, and sets the version text. onClick chooses the action by view id.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.AppUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout toExplain;
    private LinearLayout toFeedback;
    private LinearLayout toScore;
    private TextView toWebSite;
    private LinearLayout toWelcome;
    private TextView version;
    private TextView versionsTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharedPreferencesUtil.getIsLoginState()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setTitle("关于");
        setTitleBackVisible(0);
        setContentView(R.layout.activity_about2);
        // initView must run before setListener and the version text, since both use the fields it
        // assigns.
        initView();
        setListener();
        // The version name is prefixed with V, so a version name of 2.1 shows as V2.1.
        this.version.setText("V" + AppUtil.getAppVersionName(this));
    }

    private void initView() {
        this.toScore = (LinearLayout) findViewById(R.id.ll_score);
        this.toWelcome = (LinearLayout) findViewById(R.id.ll_welcom);
        this.toFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
        this.toExplain = (LinearLayout) findViewById(R.id.ll_explain);
        this.toWebSite = (TextView) findViewById(R.id.tv_website);
        this.version = (TextView) findViewById(R.id.tv_version);
    }

    private void setListener() {
        this.toScore.setOnClickListener(this);
        this.toWelcome.setOnClickListener(this);
        this.toFeedback.setOnClickListener(this);
        this.toExplain.setOnClickListener(this);
        this.toWebSite.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume and pause to UEProbAgent in pairs, each after the superclass call.
        UEProbAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEProbAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_score:
                // The market URI names this app's own package. When no installed app can handle
                // it, startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(goToMarket);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "您的手机上暂未安装应用商店！", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.ll_welcom:
                // The guide flag is stored before StartActivity is started, so it is already set
                // when that screen starts.
                SharedPreferencesUtil.setIsOpenGuide(true);
                Intent intent = new Intent(this, StartActivity.class);
                startActivity(intent);
                return;
            case R.id.ll_feedback:
                Intent feedbackIntent = new Intent(this, FeedBackActivity.class);
                startActivity(feedbackIntent);
                return;
            case R.id.ll_explain:
            default:
                return;
            case R.id.tv_website:
                Uri uri2 = Uri.parse("http://online.10086.cn/cm4g.html");
                Intent it2 = new Intent("android.intent.action.VIEW", uri2);
                startActivity(it2);
                return;
        }
    }
}
