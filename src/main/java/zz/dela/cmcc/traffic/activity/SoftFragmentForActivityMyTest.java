/*
 * Shows per-app network traffic for today or for this month in a slide list, read from the app
 * flow table through a Dao that is opened and closed on each load. onCreate builds the list, runs
 * the three loaders and shows the day rows; the radio group swaps between day and month adapters
 * built from the shared list and sum fields. An ACTION_REFRESH broadcast reruns the loaders and
 * hands the new lists and sums to the adapters. loadTrafficDbData must run before the day adapter
 * is built, because that adapter receives rx_tx_sum.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.SoftRankTrafficFragmentAdapter;
import zz.dela.cmcc.traffic.dao.APPFlowRank;
import zz.dela.cmcc.traffic.dao.AppFlowRankDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;
import zz.dela.cmcc.traffic.ui.MyLeftSlideListView;

public class SoftFragmentForActivityMyTest extends BaseActivity implements SoftRankTrafficFragmentAdapter.Callback {

    private SoftRankTrafficFragmentAdapter mDayAdapter;
    private List<Map<String, Object>> day_list_trafficinfos = new ArrayList<Map<String, Object>>();
    /**
     * Total of all values from getDaySumFlow, passed to the day adapter with the day rows.
     */
    private long rx_tx_sum = 0L;

    private SoftRankTrafficFragmentAdapter mMonthAdapter;
    /**
     * Total of the month rows' rx_tx values, passed to the month adapter.
     */
    private long month_rx_tx_sum = 0L;
    private LayoutInflater inflater;

    private List<Long> rx_txs;
    private LinearLayout spareLayout;
    LinearLayout ll_addListView;
    /**
     * Running total used only by loadTrafficDbData; the other two loaders declare locals of the
     * same name that hide this field.
     */
    private long temp_rx_tx_sum;
    private List<Map<String, Object>> month_list_trafficinfos = new ArrayList<Map<String, Object>>();
    private MyLeftSlideListView mListView;
    RadioGroup radiogroup;
    RadioButton wdTv;

    private PopupWindow popupWindow;

    /**
     * app流量刷新广播
     */
    public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.AppDayFlowRankFragment.ACTION_REFRESH";
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private RefreshReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setTitle("流量去向");
        setTitleBackVisible(View.VISIBLE);
        setContentView(R.layout.activity_my_test);
        initView();
        refreshReceiver = new RefreshReceiver();
        // The filter holds only ACTION_REFRESH, so the receiver gets no other actions.
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
    }

    public void initView() {
        ll_addListView= (LinearLayout) findViewById(R.id.ll_addlist);
        mListView = new MyLeftSlideListView(SoftFragmentForActivityMyTest.this);
       mListView
                .setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Index 1 places the list as the second child of ll_addlist, so the layout must already
        // hold at least one child, or addView throws.
        ll_addListView.addView(mListView,1,lp);


        loadTrafficDbData();

        loadDayTrafficDbData();
        loadMonthTrafficDbData();
        mDayAdapter = new SoftRankTrafficFragmentAdapter(this, day_list_trafficinfos, rx_tx_sum, this);
        mListView.setAdapter(mDayAdapter);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup) ;
        wdTv = (RadioButton) radiogroup.findViewById(R.id.tx_wd) ;
        wdTv.setChecked(true);
        //RadioButton的点击事件监听器
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radiogroup, int checkid) {
                switch (checkid){
                        case R.id.tx_wd:
                            // A new adapter on every switch picks up the current list and sum
                            // fields, which the loaders replace with new objects.
                            mDayAdapter = new SoftRankTrafficFragmentAdapter(SoftFragmentForActivityMyTest.this, day_list_trafficinfos, rx_tx_sum,
                                    SoftFragmentForActivityMyTest.this);
                            mListView.setAdapter(mDayAdapter);

                            break;
                        case R.id.tx_zz:
                            // mMonthAdapter is first created here, so it stays null until the
                            // month tab has been chosen once.
                            mMonthAdapter = new SoftRankTrafficFragmentAdapter(SoftFragmentForActivityMyTest.this, month_list_trafficinfos, month_rx_tx_sum,
                                    SoftFragmentForActivityMyTest.this);

                            mListView.setAdapter(mMonthAdapter);
                            break;
                    }
            }
        });
    }

    private void loadTrafficDbData() {
        try {
            // The Dao is closed in the finally block even when the query throws; a SQLiteException
            // is then swallowed and every field keeps its earlier value.
            Dao dao = new Dao(this);
            try {
            AppFlowRankDao appFlowRankDao = dao.getDaoSession().getAppFlowRankDao();

            temp_rx_tx_sum = 0;
            // A null or empty result leaves the total at 0; values of 100 and 250 give 350.
            rx_txs = AppFlowRankDao.getDaySumFlow(appFlowRankDao.getDatabase());
            if (rx_txs != null && rx_txs.size() > 0) {
                for (int i = 0; i < rx_txs.size(); i++) {
                    temp_rx_tx_sum += rx_txs.get(i);
                }
            }
            // Assigned only after the loop finishes, so a failed query does not leave rx_tx_sum
            // half summed.
            rx_tx_sum = temp_rx_tx_sum;

            } finally {
                dao.close();
            }
        } catch (SQLiteException ex) {
        }
    }

    public void loadMonthTrafficDbData() {
        try {
            List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
            long temp_rx_tx_sum = 0;
            Drawable icon = null;
            String name = null;
            PackageManager pm = getPackageManager();

            Dao dao = new Dao(this);
            try {
            AppFlowRankDao appFlowRankDao = dao.getDaoSession().getAppFlowRankDao();
            // Rows are kept in the order the query returns them.
            List<APPFlowRank> list = AppFlowRankDao.getMonthFlowRankList(appFlowRankDao.getDatabase());
            ApplicationInfo applicationInfo;
            for (APPFlowRank entity : list) {

                String pkgName = entity.getPackageName();

                try {
                    // A package with no installed app throws NameNotFoundException, and the row
                    // gets the fixed label and the default icon instead.
                    applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);

                    name = applicationInfo.loadLabel(pm).toString();
                    icon = applicationInfo.loadIcon(pm);

                } catch (PackageManager.NameNotFoundException e) {
                    name = "已卸载未知应用";
                    icon = this.getResources().getDrawable(R.drawable.icon_android);
                }

                long rx_tx = entity.getDayFlow();

                // Each row is a map with the keys icon, name and rx_tx, the form handed to
                // SoftRankTrafficFragmentAdapter.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("icon", icon);
                map.put("name", name);
                map.put("rx_tx", rx_tx);
                tempList.add(map);

                temp_rx_tx_sum += rx_tx;
            }

            } finally {
                dao.close();
            }

            // The old list object is emptied and the field then points at the new one, so only
            // code that reads the field afterwards sees the new rows.
            month_list_trafficinfos.clear();
            month_list_trafficinfos = tempList;
            month_rx_tx_sum = temp_rx_tx_sum;
        } catch (SQLiteException ex) {

        }

    }

    private void loadDayTrafficDbData() {
        try {
            // Gives today's date as an eight-digit year, month, day string in the default time
            // zone, matched against DayLastDate.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String dayStr = formatter.format(new Date());

            List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
            long temp_rx_tx_sum = 0;
            Drawable icon = null;
            String name = null;
            PackageManager pm = getPackageManager();

            Dao dao = new Dao(this);
            try {
            AppFlowRankDao appFlowRankDao = dao.getDaoSession().getAppFlowRankDao();
            // Keeps only rows with non-zero DayFlow recorded for today, largest DayFlow first.
            List<APPFlowRank> list = appFlowRankDao.queryBuilder().where(AppFlowRankDao.Properties.DayFlow.notEq(0), AppFlowRankDao.Properties.DayLastDate.eq(dayStr)).orderDesc(AppFlowRankDao.Properties.DayFlow).list();

            ApplicationInfo applicationInfo;
            for (APPFlowRank entity : list) {

                String pkgName = entity.getPackageName();

                try {
                    applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);

                    name = applicationInfo.loadLabel(pm).toString();
                    icon = applicationInfo.loadIcon(pm);

                } catch (PackageManager.NameNotFoundException e) {
                    name = "已卸载未知应用";
                    icon = this.getResources().getDrawable(R.drawable.icon_android);
                }

                long rx_tx = entity.getDayFlow();

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("icon", icon);
                map.put("name", name);
                map.put("rx_tx", rx_tx);
                tempList.add(map);

                temp_rx_tx_sum += rx_tx;
            }


            } finally {
                dao.close();
            }

            day_list_trafficinfos.clear();
            day_list_trafficinfos = tempList;
        } catch (SQLiteException ex) {

        }
    }

    @Override
    protected void onDestroy() {

        // Guards the case where onCreate ended before the receiver was created.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reloads the sum and both lists when ACTION_REFRESH arrives, then passes the new list objects to the
     * adapters.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH)) {
                // The loaders run first so that the notify calls below pass the newly built lists
                // and sums.
                loadTrafficDbData();
                loadDayTrafficDbData();
                loadMonthTrafficDbData();
                // 刷新App流量详情
                mDayAdapter.notifyDataSetChanged(day_list_trafficinfos, rx_tx_sum);
                // The month adapter exists only once the month tab has been shown.
                if (mMonthAdapter != null) {
                    mMonthAdapter.notifyDataSetChanged(month_list_trafficinfos, month_rx_tx_sum);
                }
            }
        }
    }

    /**
     * 列表项的右侧弹窗点击
     */
        @Override
        public void click(View view) {
            // Handles the adapter Callback: the popup is shown next to the view that was clicked.
            MyLeftSlideListView.showRightPopupClick(this,view);
        }


}
