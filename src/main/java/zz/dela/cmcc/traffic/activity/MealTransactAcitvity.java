/*
 * Menu of four meal-plan entries, each opening its own activity. A user who is not logged in is
 * sent to LoginActivity, and this screen finishes without inflating its layout. init binds the
 * four LinearLayouts and makes this activity their shared click listener. onClick then maps the
 * clicked view's id to the activity class to start.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class MealTransactAcitvity extends BaseActivity implements
        View.OnClickListener {

    LinearLayout ll_feixang;
    LinearLayout ll_shangwang;
    LinearLayout ll_shanglv;
    LinearLayout ll_zixuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferencesUtil.getIsLoginState() == false) {
            // 检测不是登录状态，则跳转到登录页面
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            setTitle("套餐办理");
            setTitleBackVisible(View.VISIBLE);
            setContentView(R.layout.activity_meal_transact1);
            init();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; it is only
     * called on the logged-in path.
     */
    private void init() {
        ll_feixang = (LinearLayout) findViewById(R.id.linear_feixiang);
        ll_shangwang = (LinearLayout) findViewById(R.id.linear_shangwang);
        ll_shanglv = (LinearLayout) findViewById(R.id.linear_shanglv);
        ll_zixuan = (LinearLayout) findViewById(R.id.linear_zixuan);
        ll_feixang.setOnClickListener(this);
        ll_shangwang.setOnClickListener(this);
        ll_shanglv.setOnClickListener(this);
        ll_zixuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // The checks are separate ifs rather than else-if, but each compares against a different
        // id, so at most one of them assigns the intent.
        Intent intent = null;
        if (arg0.getId() == R.id.linear_feixiang)
            intent = new Intent(this, FourGFlyEnjoyMealActivity.class);
        if (arg0.getId() == R.id.linear_shangwang)
            intent = new Intent(this, FourGInternetMealActivity.class);
        if (arg0.getId() == R.id.linear_shanglv)
            intent = new Intent(this, FourGBusinessTravelMealActivity.class);
        if (arg0.getId() == R.id.linear_zixuan)
            intent = new Intent(this, FourGChooseMealBySelfActivity.class);
        startActivity(intent);
    }

}
