/*
 * Shows this month's per-app mobile data usage, ranked from highest to lowest. loadTrafficDbData
 * reads the AppsMonthByte rows with nonzero Rx_Tx and resolves each package to a label and icon.
 * It then appends a "系统消耗" row for any gap between month_sum and the sum of the app rows, and sets
 * rx_tx_sum, the total handed to the adapter. initView builds the list once the view exists. An
 * ACTION_REFRESH broadcast then reloads the data and pushes the new list and total into the
 * adapter, until onDestroyView unregisters the receiver.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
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
import zz.dela.cmcc.traffic.dao.AppsMonthByte;
import zz.dela.cmcc.traffic.dao.AppsMonthByteDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;

/**
 * @ClassName: SoftRankFragment
 * @Description: APP流量排行的Fragment
 */
public class SoftRankFragment extends Fragment {

    /**
     * Instance cached by getSoftRankFragment. It is built with the no-argument constructor, so its
     * month_sum stays 0.
     */
    public static SoftRankFragment fragment;
    private ListView mListView;
    // 流量信息
    private List<Map<String, Object>> list_trafficinfos = new ArrayList<>();
    // 刷新的广播
    public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.SoftRankFragment.ACTION_REFRESH";
    // 广播接收者
    private RefreshReceiver refreshReceiver;
    /**
     * Total passed to the adapter with the rows. After a successful load it is the larger of
     * month_sum and the sum of the app rows.
     */
    private long rx_tx_sum = 0;
    // 本月当前运行流量
    private long month_sum = 0;
    // ListView的适配器
    private SoftRankFragmentAdapter mAdapter;

    public SoftRankFragment() {
        super();
    }

    /**
     * month_sum is the month's total used as the floor for rx_tx_sum. It also sets the size of the
     * "系统消耗" row.
     */
    public SoftRankFragment(long month_sum) {
        super();
        this.month_sum = month_sum;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Fragment getSoftRankFragment() {
        if (fragment == null) {
            fragment = new SoftRankFragment();
            return fragment;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_soft_rank, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before the receiver is registered, so mAdapter already exists when the
        // first refresh broadcast arrives.
        initView();
        // 启动广播接收者,刷新UI
        refreshReceiver = new RefreshReceiver();
        getActivity().registerReceiver(refreshReceiver,
                new IntentFilter(ACTION_REFRESH));
    }

    private void initView() {
        mListView = (ListView) getView().findViewById(R.id.soft_rank_listview);
        TextView textView = new TextView(getActivity());
        textView.setText("当前没有使用2G/3G/4G手机网络");
        ((ViewGroup) (mListView.getParent())).addView(textView);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setEmptyView(textView);
        // 从数据库中加载流量数据
        loadTrafficDbData();

        // On success loadTrafficDbData has already made rx_tx_sum at least month_sum. This also
        // covers a load that threw SQLiteException, where rx_tx_sum keeps its previous value, 0 on
        // first load.
        if (month_sum >= rx_tx_sum) {
            rx_tx_sum = month_sum;
        }
        mAdapter = new SoftRankFragmentAdapter(getActivity(),
                list_trafficinfos, rx_tx_sum);
        mListView.setAdapter(mAdapter);

    }

    // 从数据库中加载流量数据
    private void loadTrafficDbData() {
        // On SQLiteException the earlier list and total stay in place. The catch is empty, so
        // nothing is shown to the user.
        try {
            List<Map<String, Object>> tempList = new ArrayList<>();
            long temp_rx_tx_sum = 0;
            PackageManager pm = getActivity().getPackageManager();
            Dao baseDao = new Dao(getActivity());
            AppsMonthByteDao appsMonthByteDao = baseDao.getDaoSession()
                    .getappsMonthByteDao();

            // Zero-usage apps are filtered out, and sorting by Rx_Tx descending gives the ranking
            // order directly.
            List<AppsMonthByte> list = appsMonthByteDao.queryBuilder()
                    .where(AppsMonthByteDao.Properties.Rx_Tx.notEq(0))
                    .orderDesc(AppsMonthByteDao.Properties.Rx_Tx).list();
            for (AppsMonthByte appsMonthByte : list) {
                String pkgName = appsMonthByte.getPkg();
                String name;
                Drawable icon;

                // A package that no longer resolves gets the placeholder name and the generic
                // Android icon, so its usage still appears.
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(
                            pkgName, PackageManager.GET_META_DATA);
                    name = applicationInfo.loadLabel(pm).toString();
                    icon = applicationInfo.loadIcon(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    name = "已卸载未知应用";
                    icon = getActivity().getResources().getDrawable(
                            R.drawable.icon_android);
                }
                long rx_tx = appsMonthByte.getRx_tx();
                // Each row is a map keyed "icon", "name" and "rx_tx", with rx_tx stored as a Long.
                // The extra row below uses the same keys.
                Map<String, Object> map = new HashMap<>();
                map.put("icon", icon);
                map.put("name", name);
                map.put("rx_tx", rx_tx);
                tempList.add(map);
                temp_rx_tx_sum += rx_tx;
            }
            // Example: month_sum 500 and apps summing to 420 add a row of 80, giving a total of
            // 500. Apps summing to 600 add no row, and the total becomes 600. Equal sums add a row
            // of 0.
            if (month_sum >= temp_rx_tx_sum) {
                long error = month_sum - temp_rx_tx_sum;
                Map<String, Object> map_other = new HashMap<String, Object>();
                map_other.put("icon", getActivity().getResources().getDrawable(R.drawable.icon_android));
                map_other.put("name", "系统消耗");
                map_other.put("rx_tx", error);
                tempList.add(map_other);
                rx_tx_sum = month_sum;
            } else {
                rx_tx_sum = temp_rx_tx_sum;
            }
            baseDao.close();
            // The field is pointed at a new list rather than refilled. For that reason the
            // receiver passes list_trafficinfos and rx_tx_sum to the adapter again after each
            // reload.
            list_trafficinfos.clear();
            list_trafficinfos = tempList;
        } catch (SQLiteException e) {
            // 查询失败时保留原有数据
        }
    }

    // 刷新UI界面的广播接收者
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action triggers a reload; any other action delivered here is
            // ignored.
            if (intent.getAction().equals(ACTION_REFRESH)) {
                // 加载最新的流量信息
                loadTrafficDbData();
                // 全局刷新
                mAdapter.notifyDataSetChanged(list_trafficinfos, rx_tx_sum);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The null check skips unregistering when onActivityCreated never registered a receiver.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        super.onDestroyView();
    }
}
