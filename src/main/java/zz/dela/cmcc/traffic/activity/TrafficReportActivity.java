/*
 * Shows the traffic report screen, first sending the user to LoginActivity and finishing when the
 * stored login flag is false. When logged in, it stretches the last child of the report layout to
 * the screen height minus the action bar height, then makes the layout visible. loadData parses a
 * fixed JSON string and passes its figures, together with the traffic_sum_tv extra, to two report
 * fragments by broadcasting their ACTION_REFRESH action strings.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cmcc.ueprob.agent.UEProbAgent;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class TrafficReportActivity extends BaseActivity {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // finish() runs right after starting LoginActivity, so this screen leaves the back stack
        // instead of staying under the login screen.
        if (!SharedPreferencesUtil.getIsLoginState()) {
            startActivity(new Intent(TrafficReportActivity.this, LoginActivity.class));
            TrafficReportActivity.this.finish();
        } else {
            setTitle("流量报告");
            setTitleBackVisible(View.VISIBLE);
            setTitleShareMenuVisible(View.VISIBLE);
            setContentView(R.layout.activity_traffic_report);

			if (!isLogin()) {
                startActivity(new Intent(TrafficReportActivity.this, LoginActivity.class));
				TrafficReportActivity.this.finish();
			} else {

                // If this difference is not positive, the children keep the heights set in the
                // layout.
                int height = DeviceUtil.getScreenHeight(this) - getSupportActionBar().getHeight();
                LinearLayout rootLayout = (LinearLayout) findViewById(R.id.traffic_report_layout);
                if (height > 0) {
                    // 最后一个子视图的高度设为屏幕高度减去标题栏高度
                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                        if (i == rootLayout.getChildCount() - 1) {
                            ViewGroup.LayoutParams layoutParams = rootLayout.getChildAt(i).getLayoutParams();
                            layoutParams.height = height;
                            rootLayout.getChildAt(i).setLayoutParams(layoutParams);
                        }
                    }
                }

                // The layout is made visible only after the resize, so it is never drawn with the
                // old height.
                rootLayout.setVisibility(View.VISIBLE);
            }

        }
    }

	public void loadData() {
        String returnData = "{\"busiCode\":null,\"opId\":null,\"phone\":null,\"returnCode\":\"0\",\"returnMessage\":null,\"bean\":{\"total_percent\":\"33\",\"average_used\":\"200000\",\"average_used_percent\":\"20\"},\"beans\":[]}";
		try {
            JSONObject returnObject = new JSONObject(returnData);
			// These two reads only require that the keys exist; getString throws JSONException
			// when a key is absent, which skips both broadcasts.
			returnObject.getString("returnCode");
			returnObject.getString("returnMessage");
			JSONObject beanObject = returnObject.getJSONObject("bean");

			String total_percent = beanObject.getString("total_percent");
            String total = getIntent().getStringExtra("traffic_sum_tv");
			String average_used = beanObject.getString("average_used");
			String average_used_percent = beanObject.getString("average_used_percent");
			
			// Broadcast action strings must match exactly what the fragments listen for; total
			// comes from the Intent extra, not from the JSON.
			Intent intent1 = new Intent("zz.dela.cmcc.traffic.fragment.TrafficReportFragment1.ACTION_REFRESH");
            intent1.putExtra("total", total);
            intent1.putExtra("total_percent", total_percent);
			sendBroadcast(intent1);
			
			
			Intent intent2 = new Intent("zz.dela.cmcc.traffic.fragment.TrafficReportFragment2.ACTION_REFRESH");
            // average_used must be plain digits for Long.valueOf; the value 200000 is then
            // formatted by TrafficUtil before it is sent.
            intent2.putExtra("average_used", TrafficUtil.formatTrafficInfoData(Long.valueOf(average_used)));
			intent2.putExtra("average_used_percent", average_used_percent);
			sendBroadcast(intent2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Every callback is empty, so attaching this listener changes no paging behavior.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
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

    /**
     * Reads the same stored login flag that onCreate checks first.
     */
    public boolean isLogin() {
        return SharedPreferencesUtil.getIsLoginState();
    }
}
