/*
 * Hosts two top-up fragments in a ViewPager with a tab row above it, kept in step both ways:
 * tapping tab i moves the pager to page i, and a page change marks the matching tab through
 * changeTabs. A user who is not logged in is sent to LoginActivity and the activity finishes.
 * Otherwise onCreate hides the window title, reads JiFen1 from the launching intent, inflates the
 * layout, then builds views and listeners in that order. A back button closes the screen, and a
 * records link opens MyPayRecordsActivity. A touch-down that no view consumes hides the soft
 * keyboard while some view has focus.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.MainFragmentPagerAdapter;
import zz.dela.cmcc.traffic.fragment.ExchangeTrafficFragment2;
import zz.dela.cmcc.traffic.fragment.RechargeByCardFragment;
import zz.dela.cmcc.traffic.fragment.RechargeByIntegralFragment;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * ClassDescription: 话费充值主界面
 *
 */
public class MobilePayActivity2 extends FragmentActivity {

    private ViewPager mViewPager;

    private int[] mTabsIds;
    private LinearLayout mTabsLayout;

    InputMethodManager manager;
    // 积分
    private String jifen1;
    private TextView textVeiw;
    private ImageButton back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPreferencesUtil.getIsLoginState() == false) {
            // 检测不是登录状态，则跳转到登录页面
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            manager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏自带的标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 接收传递过来的积分
            Intent intent = getIntent();
            // Null if the launching intent carries no JiFen1 extra.
            jifen1 = intent.getStringExtra("JiFen1");
            setContentView(R.layout.activity_mobile_pay);
            if (SharedPreferencesUtil.getIsLoginState() == false) {
                // 检测不是登录状态，则跳转到登录页面
                startActivity(new Intent(this, LoginActivity.class));
                this.finish();
            } else {
                initView();//初始化控件
                setListener();
            }
        }

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.soft_viewpager);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        ExchangeTrafficFragment2 exchangeTrafficFragment = new ExchangeTrafficFragment2();
        Bundle mBundle = new Bundle();
        mBundle.putString("JiFen", jifen1);
        exchangeTrafficFragment.setArguments(mBundle);

        //1.卡密充值 2.缴纳话费
        fragmentList.add(new RechargeByCardFragment());
        fragmentList.add(new RechargeByIntegralFragment());

        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList);

        // With a limit of 2 and only two pages, neither fragment is torn down when the user swipes
        // between them.
        this.mViewPager.setOffscreenPageLimit(2);

        this.mViewPager.setAdapter(adapter);

        mTabsLayout = (LinearLayout) findViewById(R.id.recharge_tabs_layout);

        // The tab order must match the fragment order above, because a tab's array index is used
        // as the page index and the reverse.
        mTabsIds = new int[]{R.id.tab_card_recharge, R.id.tab_voice_recharge};
        // Marks the first tab to match page 0, which the pager shows first; onPageSelected is not
        // relied on to set this initial state.
        changeTabs(0);

        back = (ImageButton) findViewById(R.id.back);
        // 缴费记录
        textVeiw = (TextView) findViewById(R.id.jiaoFei);
    }


    private void setListener() {
        this.mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        for (int i = 0; i < mTabsIds.length; i++) {
            // A final copy of the loop index is captured so each listener keeps its own page
            // number; for example, the second tab always moves to page 1.
            final int finalI = i;
            mTabsLayout.findViewById(mTabsIds[i]).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(finalI);
                        }
                    });
        }
        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobilePayActivity2.this.finish();
            }
        });

        // 进入缴费记录界面
        textVeiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobilePayActivity2.this, MyPayRecordsActivity.class);
                startActivity(intent);
            }
        });
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            changeTabs(index);
        }
    }

    private void changeTabs(int index) {
        // The tab at index is marked selected and every other tab is cleared. An index outside the
        // array, such as -1, would leave all tabs unselected.
        for (int i = 0; i < mTabsIds.length; i++) {
            if (i == index) {
                mTabsLayout.findViewById(mTabsIds[i]).setSelected(true);
            } else {
                mTabsLayout.findViewById(mTabsIds[i]).setSelected(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // getCurrentFocus() is checked before its window token is read, so a touch with nothing
        // focused only reaches the default handler. HIDE_NOT_ALWAYS leaves the keyboard open if it
        // was shown with SHOW_FORCED.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && getCurrentFocus() != null) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            // 调用系统输入法管理类来隐藏输入法
            if (getCurrentFocus().getWindowToken() != null) {
                manager
                        .hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event still goes to the default handler, so hiding the keyboard never consumes the
        // touch.
        return super.onTouchEvent(event);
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
