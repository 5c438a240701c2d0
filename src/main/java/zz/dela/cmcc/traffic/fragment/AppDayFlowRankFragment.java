/*
 * Shows today's per-app traffic ranking. It reads APPFlowRank rows dated today with nonzero
 * DayFlow, largest first, and resolves each package to its label and icon. It then passes the rows
 * and their total to SoftRankFragmentAdapter. onActivityCreated builds the list through initView
 * and registers a receiver for ACTION_REFRESH. Each refresh broadcast reruns loadTrafficDbData and
 * hands the new list and sum to the adapter, until onDestroyView unregisters the receiver.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.SoftRankFragmentAdapter;
import zz.dela.cmcc.traffic.dao.APPFlowRank;
import zz.dela.cmcc.traffic.dao.AppFlowRankDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;

public class AppDayFlowRankFragment extends Fragment {

    private ListView mListView;
    /**
     * Rows for the adapter, in query order; each map holds icon (Drawable), name (String) and
     * rx_tx (Long).
     */
    private List<Map<String, Object>> list_trafficinfos = new ArrayList<Map<String, Object>>();
    private SoftRankFragmentAdapter mAdapter;
    /**
     * Sum of every row's rx_tx, given to the adapter together with the list.
     */
    private long rx_tx_sum = 0l;
    public static final String ACTION_REFRESH
            = "zz.dela.cmcc.traffic.fragment.AppDayFlowRankFragment.ACTION_REFRESH";

    public static AppDayFlowRankFragment fragment;

    /**
     * Creates the instance on the first call and returns that same instance on every later call,
     * since no member of this class sets the field back to null.
     */
    public static Fragment getAppDayFlowRankFragment() {
        if (fragment == null) {
            fragment = new AppDayFlowRankFragment();
            return fragment;
        } else {
            return fragment;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_soft_rank, null);
    }

    @Override    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initView();

        refreshReceiver = new RefreshReceiver();
        // Registered on the host activity and paired with the unregister in onDestroyView, so
        // refreshes are handled only while this view exists.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
    }

    private void initView() {
        mListView = (ListView) getView().findViewById(R.id.soft_rank_listview);

        // 列表为空时显示的提示
        TextView textView = new TextView(getActivity());
        textView.setText("当前没有使用2G/3G/4G手机网络");
        textView.setPadding(20, 20, 10, 10);
        textView.setTextColor(Color.parseColor("#999999"));
        ((ViewGroup) mListView.getParent()).addView(textView);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setEmptyView(textView);

        // Must run before the adapter is built, because the adapter receives the current list and
        // sum when it is constructed.
        loadTrafficDbData();
        //  这里添加适配器
        mAdapter = new SoftRankFragmentAdapter(getActivity(), list_trafficinfos, rx_tx_sum);
        mListView.setAdapter(mAdapter);

    }

    private void loadTrafficDbData() {
        try {
            // Rows are matched on today's date in yyyyMMdd form. Rows last written on an earlier
            // day drop out, even when their DayFlow is nonzero.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String lastday = sdf.format(new Date());
            List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
            long temp_rx_tx_sum = 0l;
            String pkgName;
            String appName;

            Drawable appIcon;
            PackageManager pm = getActivity().getPackageManager();

            Dao baseDao = new Dao(getActivity());
            AppFlowRankDao appFlowRankDao = baseDao.getDaoSession().getAppFlowRankDao();


            List<APPFlowRank> list = appFlowRankDao
                    .queryBuilder()
                    .where(
                            AppFlowRankDao.Properties.DayFlow.notEq(0),
                            AppFlowRankDao.Properties.DayLastDate.eq(lastday))
                    .orderDesc(AppFlowRankDao.Properties.DayFlow).list();

            // Keeps the descending DayFlow order of the query, so the first entry is the app with
            // the most traffic today.
            for (APPFlowRank aPPFlowRank : list) {

                pkgName = aPPFlowRank.getPackageName();

                try {
                    // 获取应用程序信息
                    ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    //获取应用程序的名称，不是包名，而是清单文件中的labelname
                    appName = ai.loadLabel(pm).toString();
                    //获取应用程序图标
                    appIcon = ai.loadIcon(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    // Rows whose package is no longer installed still show up, with a fixed label
                    // and the default Android icon.
                    appName = "已卸载未知应用";

                    appIcon = getActivity().getResources().getDrawable(R.drawable.icon_android);
                }


                long rx_tx = aPPFlowRank.getDayFlow();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("icon", appIcon);
                map.put("name", appName);
                map.put("rx_tx", rx_tx);

                tempList.add(map);

                // The total covers every shown row; for example, rows of 300 and 200 give 500.
                temp_rx_tx_sum += rx_tx;

            }

            // Each load opens and closes its own Dao, so no database handle is kept between loads.
            baseDao.close();


            // Empties the list the adapter was last given, then points the field at the freshly
            // built list.
            list_trafficinfos.clear();

            list_trafficinfos = tempList;
            rx_tx_sum = temp_rx_tx_sum;

        } catch (SQLiteException e) {

        }
    }

    private RefreshReceiver refreshReceiver;

    @Override
    public void onDestroyView() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }


        super.onDestroyView();
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A SQLiteException during the load leaves the previous list and sum in place, and the
            // adapter simply receives those again.
            if (intent.getAction().equals(ACTION_REFRESH)) {

                loadTrafficDbData();
                mAdapter.notifyDataSetChanged(list_trafficinfos, rx_tx_sum);

            }
        }
    }
}
