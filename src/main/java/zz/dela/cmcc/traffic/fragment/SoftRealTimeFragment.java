/*
 * Shows how much mobile data each app used in the latest 1.5-second interval. initView takes a
 * baseline snapshot of per-app counters from TrafficUtil, binds the adapter to list_trafficinfos
 * and starts a Timer. Each tick takes a new snapshot, emits a row for every package whose counter
 * grew since the baseline, and makes the new snapshot the baseline. The rows go to refreshHandler,
 * which refills list_trafficinfos in place on the handler's thread and notifies the adapter. The
 * timer stops in onPause and restarts in onResume, and the receiver is registered once and
 * unregistered in onDestroy.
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
import android.os.Handler;
import android.os.Message;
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
import java.util.Timer;
import java.util.TimerTask;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.SoftRealTimeFragmentAdapter;
import zz.dela.cmcc.traffic.dao.AppsTimeByte;
import zz.dela.cmcc.traffic.dao.AppsTimeByteDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;
import zz.dela.cmcc.traffic.util.NetWorkUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
 * @ClassName: SoftRealTimeFragment
 * @Description: 实时流量情况的Fragment
 */
public class SoftRealTimeFragment extends Fragment {
    // 流量信息
    private List<Map<String, Object>> list_trafficinfos = new ArrayList<>();
    /**
     * Baseline snapshot. Each map carries "pkg" (String) and "rx_tx" (long) as read by the timer
     * task, and the baseline is replaced by the latest snapshot after every tick.
     */
    private List<Map<String, Object>> starttrafficinfo = new ArrayList<>();
    private ListView mListView;
    // 刷新的广播
    public static final String ACTION_REFRESH = "zz.dela.cmcc.traffic.fragment.SoftRealTimeFragment.ACTION_REFRESH";
    // 广播接收者
    private RefreshReceiver refreshReceiver;
    // ListView的适配器
    private SoftRealTimeFragmentAdapter mAdapter;
    /**
     * Shared instance returned by getSoftRealTimeFragment.
     */
    public static SoftRealTimeFragment fragment;
    /**
     * The Timer is created with the fragment, so on the first onResume timer is non-null and no
     * second task starts; initView schedules the first one.
     */
    Timer timer = new Timer();
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the timer thread
     * sends message 0 here so the rows are replaced and the adapter is notified on that thread.
     */
    Handler refreshHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A message with no obj leaves the rows as they are and only redraws them.
            if (msg.obj != null) {
                list_trafficinfos.clear();
                list_trafficinfos.addAll((List<Map<String, Object>>) msg.obj);
            }
            // 刷新UI界面
            mAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Latest snapshot from TrafficUtil; the next tick uses it as the baseline.
     */
    List<Map<String, Object>> listTrafficInfo = new ArrayList<>();

    public SoftRealTimeFragment() {
        super();
    }

    /**
     * The method is synchronized, so concurrent first calls cannot each create a separate
     * instance.
     */
    public synchronized static Fragment getSoftRealTimeFragment() {
        if (fragment == null) {
            fragment = new SoftRealTimeFragment();
            return fragment;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent.
        return View.inflate(getActivity(), R.layout.fragment_soft_realtime,
                null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The null check keeps a second onActivityCreated from registering another receiver.
        // onDestroy sets it back to null after unregistering.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            getActivity().registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
        }
    }

    private void initView() {
        // The baseline is taken before the timer starts. The first tick, which runs immediately,
        // therefore measures usage since the view was created.
        starttrafficinfo = TrafficUtil.getCurrentTrafficInfos(getActivity());

        mListView = (ListView) getView().findViewById(R.id.soft_realtime_listview);
        TextView textView = new TextView(getActivity());
        textView.setText("当前没有应用使用2G/3G/4G手机网络");
        ((ViewGroup) (mListView.getParent())).addView(textView);
        // The message shows whenever the adapter has no rows, including every Wi-Fi tick.
        mListView.setEmptyView(textView);
        mListView.setVerticalScrollBarEnabled(false);

        mAdapter = new SoftRealTimeFragmentAdapter(getActivity(),
                list_trafficinfos);
        mListView.setAdapter(mAdapter);

        startTimerRecordTraffic();
    }

    // 从数据库中加载流量数据
    public void loadTrafficDbData() {
        try {
            List<Map<String, Object>> tempList = new ArrayList<>();
            PackageManager pm = getActivity().getPackageManager();
            Dao baseDao = new Dao(getActivity());
            AppsTimeByteDao appsTimeByteDao = baseDao.getDaoSession()
                    .getappsTimeByteDao();

            // Only rows with nonzero Rx_Tx are kept, newest Start_Time first. Each map also
            // carries "start_time" next to the keys used for live rows.
            List<AppsTimeByte> list = appsTimeByteDao.queryBuilder()
                    .where(AppsTimeByteDao.Properties.Rx_Tx.notEq(0))
                    .orderDesc(AppsTimeByteDao.Properties.Start_Time).list();
            for (AppsTimeByte appsTimeByte : list) {
                String pkgName = appsTimeByte.getPkg();
                String name;
                Drawable icon;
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
                long rx_tx = appsTimeByte.getRx_tx();
                String start_time = appsTimeByte.getStart_time();
                Map<String, Object> map = new HashMap<>();
                map.put("icon", icon);
                map.put("name", name);
                map.put("rx_tx", rx_tx);
                map.put("start_time", start_time);
                tempList.add(map);
            }
            baseDao.close();
            list_trafficinfos.clear();
            // The field now refers to the new list, not the object the adapter was built with.
            list_trafficinfos = tempList;
        } catch (SQLiteException e) {
            // 查询失败时保留原有数据
        }
    }

    // 刷新UI界面的广播接收者
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast only redraws the current rows; it does not reload data.
            if (intent.getAction().equals(ACTION_REFRESH)) {
                // 刷新UI界面
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause nulls the timer, so on return a new one is created and the sampling resumes with
        // the old baseline.
        if (timer == null) {
            startTimerRecordTraffic();
        }
    }

    @Override
    public void onPause() {
        // A cancelled Timer cannot schedule again. Nulling it lets startTimerRecordTraffic create
        // a new one later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // This pairs with the single registration in onActivityCreated. The receiver is nulled so
        // that a later onActivityCreated registers a fresh one.
        getActivity().unregisterReceiver(refreshReceiver);
        refreshReceiver = null;
        super.onDestroy();
    }

    // 记录当前流量
    private void startTimerRecordTraffic() {
        // A new Timer is created only after onPause or onDestroy has cancelled and nulled the old
        // one.
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Any exception during a tick is swallowed, so that tick posts nothing and the
                // list keeps its previous rows.
                try {
                    List<Map<String, Object>> tempList = new ArrayList<>();
                    PackageManager pm = getActivity().getPackageManager();

                    listTrafficInfo = TrafficUtil
                            .getCurrentTrafficInfos(getActivity());
                    // For each package in the new snapshot the baseline is scanned for the same
                    // trimmed name. Example: baseline 1000 and now 1300 give a row of 300. A delta
                    // of 0 or less, or a package missing from the baseline, gives no row.
                    for (Map<String, Object> map_on : listTrafficInfo) {
                        String pkg_on = (String) map_on.get("pkg");
                        long rx_tx_on = (long) map_on.get("rx_tx");
                        for (Map<String, Object> map_off : starttrafficinfo) {
                            String pkg_off = (String) map_off.get("pkg");
                            long rx_tx_off = (long) map_off.get("rx_tx");
                            if (pkg_on.trim().equals(pkg_off.trim())) {
                                long add_rx_tx = rx_tx_on - rx_tx_off;
                                if (add_rx_tx > 0) {
                                    String name;
                                    Drawable icon;
                                    try {
                                        ApplicationInfo applicationInfo = pm
                                                .getApplicationInfo(pkg_off,
                                                        PackageManager.GET_META_DATA);
                                        name = applicationInfo.loadLabel(pm)
                                                .toString();
                                        icon = applicationInfo.loadIcon(pm);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        name = "已卸载未知应用";
                                        icon = getActivity().getResources()
                                                .getDrawable(
                                                        R.drawable.icon_android);
                                    }
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("icon", icon);
                                    map.put("name", name);
                                    map.put("rx_tx", add_rx_tx);
                                    // Live rows have no start time, so the key is filled with an
                                    // empty string.
                                    map.put("start_time", "");
                                    tempList.add(map);
                                }
                            }
                        }
                    }
                    // The same list object handed to the adapter is refilled in place on the
                    // handler's thread rather than the field being replaced.
                    // The baseline moves forward every tick, so each row is usage in the last
                    // interval, not since start.
                    starttrafficinfo = listTrafficInfo;
                    // On Wi-Fi the rows are dropped and the empty-state message shows. The
                    // baseline has already advanced, so the next mobile tick counts only from this
                    // tick.
                    if (NetWorkUtil.isWifiNet(getActivity())) {
                        tempList.clear();
                    }
                    // The message carries what 0 is to the handler, which replaces the rows and
                    // notifies the adapter on its own thread.
                    refreshHandler.obtainMessage(0, tempList).sendToTarget();
                } catch (Exception e) {
                }
            }
        };
        // The first run starts with no delay, then one run follows every 1500 ms.
        timer.schedule(timerTask, 0, 1500);
    }
}
