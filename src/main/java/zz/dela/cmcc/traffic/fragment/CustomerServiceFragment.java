/*
 * Builds a screen with two swipeable pages, a call-service page and the common-problems page, plus
 * a call button and a text link that opens another activity. The pager and the tab row stay in
 * step both ways: tapping tab i moves the pager to page i, and selecting a page calls changeTabs
 * to mark only that tab as selected. onActivityCreated runs initView before setListener because
 * setListener reads the views and mTabsIds that initView assigns.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.SoftFragmentForActivityMyTest;
import zz.dela.cmcc.traffic.adapter.MainFragmentPagerAdapter;

public class CustomerServiceFragment extends Fragment implements View.OnClickListener {

    private ImageButton btnCall;
    private TextView tv_yd;
    private View customerServicetitle;
    private boolean isCreateFloat = false;

    private ViewPager mViewPager;
    private LinearLayout mTabsLayout;
    private int[] mTabsIds;
    private Button hangupBtn;
    private ListView customerCallListView;

    private static List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_customer_new, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {
        btnCall = (ImageButton) getView().findViewById(R.id.btn_call);
        tv_yd = (TextView) getView().findViewById(R.id.tv_yd);

        //ViewPager
        mViewPager = (ViewPager) getView().findViewById(R.id.soft_viewpager);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        // The order of adds fixes the page indexes: page 0 is CallServiceFragment and page 1 is
        // CommonProblemFragment.
        fragmentList.add(new CallServiceFragment());
        fragmentList.add(new CommonProblemFragment());

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the host activity.
        MainFragmentPagerAdapter pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList);

        // With only two pages, a limit of 2 keeps both page fragments alive while switching, so
        // neither one is torn down and reloaded.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);

        mTabsLayout = (LinearLayout) getView().findViewById(R.id.soft_tabs_layout);
        // Entry i is the tab for page i, so soft_tab02 pairs with page 0 and soft_tab01 with page
        // 1.
        mTabsIds = new int[]{R.id.soft_tab02, R.id.soft_tab01};
        // Marks tab 0 to match the pager's starting page, because the page-change listener is
        // attached only later and is not called for the initial page.
        changeTabs(0);

    }

    private void setListener() {
        btnCall.setOnClickListener(this);
        tv_yd.setOnClickListener(this);
        // setOnPageChangeListener holds a single listener, so a later call would replace this one.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        for (int i = 0; i < mTabsIds.length; i++) {
            // Copying i into a final local lets each anonymous listener capture its own index
            // instead of the loop variable.
            final int finalI = i;
            mTabsLayout.findViewById(mTabsIds[i]).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(finalI);
                }
            });
        }
    }

    private void endCall() {
        TelephonyManager telMag = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressWarnings("rawtypes")
        Class c = TelephonyManager.class;
        try {
            @SuppressWarnings("rawtypes")
            Method mthEndCall = c.getDeclaredMethod("getITelephony");
            mthEndCall.setAccessible(true);
            ITelephony iTel = (ITelephony) mthEndCall.invoke(telMag);
            iTel.endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    interface ITelephony {
        public boolean endCall();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call) {
            // ACTION_CALL places the call directly without a dialer confirmation step. This
            // requires the CALL_PHONE permission, and without it startActivity throws a
            // SecurityException.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10086"));
            startActivity(intent);
        } else if (v.getId() == R.id.tv_yd) {
            Intent intent = new Intent(getActivity(), SoftFragmentForActivityMyTest.class);
            startActivity(intent);
        }
    }

    /**
     * When index is within 0..length-1, exactly one tab ends up selected; an out-of-range index
     * deselects every tab.
     */
    private void changeTabs(int index) {
        for (int i = 0; i < mTabsIds.length; i++) {
            if (i == index) {
                mTabsLayout.findViewById(mTabsIds[i]).setSelected(true);
            } else {
                mTabsLayout.findViewById(mTabsIds[i]).setSelected(false);
            }
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int arg0) {
            changeTabs(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


}
