/*
 * Shows a per-app traffic ranking built from the rows AppFlowRankDao.getMonthFlowRankList returns
 * for the session's database. Each row is resolved to its app label and icon and passed, with the
 * summed rx_tx, to SoftRankFragmentAdapter. onActivityCreated builds the list through initView and
 * registers a receiver for ACTION_REFRESH. Each refresh reloads the rows and gives them to the
 * adapter until onDestroyView unregisters the receiver. onDestroy clears the static instance
 * field, so the factory builds a new fragment afterwards.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.SoftRankFragmentAdapter;
import zz.dela.cmcc.traffic.dao.APPFlowRank;
import zz.dela.cmcc.traffic.dao.AppFlowRankDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;

public class AppMonthFlowRankFragment extends Fragment {

    private ListView mListView;
    /**
     * Adapter rows in the order the query returns them; each map holds icon, name and rx_tx.
     */
    private List<Map<String, Object>> list_trafficinfos = new ArrayList<Map<String, Object>>();
    private SoftRankFragmentAdapter mAdapter;
    /**
     * Sum of all rows' rx_tx, passed to the adapter with the list.
     */
    private long rx_tx_sum = 0l;
    public static final String ACTION_REFRESH
            = "zz.dela.cmcc.traffic.fragment.AppMonthFlowRankFragment.ACTION_REFRESH";

    public static AppMonthFlowRankFragment fragment;

    /**
     * Returns the same instance, kept in a static field, until that instance is destroyed.
     */
    public static Fragment getAppMonthFlowRankFragment() {
        if (fragment == null) {
            fragment = new AppMonthFlowRankFragment();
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
        // Paired with the unregister in onDestroyView, which limits refreshes to the lifetime of
        // the view.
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

        // Fills list_trafficinfos and rx_tx_sum, which the adapter constructor on the next line
        // reads.
        loadTrafficDbData();
        mAdapter = new SoftRankFragmentAdapter(getActivity(), list_trafficinfos, rx_tx_sum);

        mListView.setAdapter(mAdapter);
    }

    private void loadTrafficDbData() {
        try {
            List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
            long temp_rx_tx_sum = 0l;
            String pkgName;
            String appName;

            Drawable appIcon;
            PackageManager pm = getActivity().getPackageManager();

            Dao baseDao = new Dao(getActivity());
            AppFlowRankDao appFlowRankDao = baseDao.getDaoSession().getAppFlowRankDao();


            // Which rows appear, and in what order, is decided entirely by getMonthFlowRankList;
            // the loop keeps that order.
            List<APPFlowRank> list = AppFlowRankDao.getMonthFlowRankList(appFlowRankDao.getDatabase());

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
                    // An uninstalled package still gets a row, with a fixed label and the default
                    // Android icon.
                    appName = "已卸载未知应用";
                    appIcon = getActivity().getResources().getDrawable(R.drawable.icon_android);
                }


                // The value that is shown and summed is each row's DayFlow field.
                long rx_tx = aPPFlowRank.getDayFlow();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("icon", appIcon);
                map.put("name", appName);
                map.put("rx_tx", rx_tx);

                tempList.add(map);

                // For example, rows of 1000 and 250 give a total of 1250.
                temp_rx_tx_sum += rx_tx;

            }

            // The Dao is opened and closed inside each load, so no handle survives between
            // refreshes.
            baseDao.close();


            // Clears the list the adapter currently holds before the field is pointed at the new
            // one.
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

    @Override
    public void onDestroy() {
        // Clears the field only while it still refers to this instance, so a newer instance stored
        // there is kept.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the load hit a SQLiteException, the previous list and sum are passed to the
            // adapter unchanged.
            if (intent.getAction().equals(ACTION_REFRESH)) {

                loadTrafficDbData();
                mAdapter.notifyDataSetChanged(list_trafficinfos, rx_tx_sum);


            }
        }
    }
}
