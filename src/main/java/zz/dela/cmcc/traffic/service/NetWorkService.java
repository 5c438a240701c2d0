/*
 * Samples mobile traffic in the background and reacts to network changes. On creation it starts a
 * 40-second Timer that, while on mobile data, writes the cumulative mobile byte count into the
 * "trafficinfo" preferences under a two-hour slot key. It also starts a task that polls every 3
 * seconds for switches to or from mobile data, and registers one receiver for the prompt action
 * and one for system connectivity changes. The service, held in mService, is the Context all of
 * these use; onDestroy stops the task, cancels the Timer and unregisters both receivers.
 */
package zz.dela.cmcc.traffic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import zz.dela.cmcc.traffic.ui.NetWorkPromptView;
import zz.dela.cmcc.traffic.util.NetWorkUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
 * 主要的后台服务
 */
public class NetWorkService extends Service {

    private NetWorkReceiver mReceiver;

    /**
     * Set to this in onCreate before the Timer, task and receivers start, so each of them has a
     * Context when it runs.
     */
    private NetWorkService mService = null;

    private NetworkChangeReceiver networkChangeReceiver;

    private static final String ACTION_NETWORK_PROMPT = "zz.dela.cmcc.traffic.service.ACTION_NETWORK_PROMPT";

    private NetWorkPromptView mNetWorkPromptView;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mService = this;
        //保存流量数据到sharePreferences中
        startTimerRecordTrafficHour();
        mListenTask = new ListenHomeTask();
        mListenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // loops until onDestroy: not on the serial executor
        //网络提示view
        mNetWorkPromptView = new NetWorkPromptView(getApplicationContext());
        //网络弹窗事件
        mReceiver = new NetWorkReceiver();
        registerReceiver(mReceiver, new IntentFilter(ACTION_NETWORK_PROMPT));
        //注册网络状态变化监听，3G,wifi
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    //保存流量数据到sharePreferences中
    private long lastRx_Tx = 0;


    /**
     * Runs on the Timer thread every 40 seconds. The HHmm time picks a two-hour slot named by its
     * end: 13:45 gives 1345, which falls in 1200 < num <= 1400 and is stored under "1400"; 00:00
     * gives 0 and 23:30 gives 2330, both stored under "0000". Runs within one slot overwrite the
     * same key, so it holds the latest running total read in that slot.
     */
    private void recordTrafficHour() {
        // Nothing is sampled or written off mobile data, so a slot spent on Wi-Fi keeps whatever
        // value it last held.
        if (NetWorkUtil.isMobileNet(mService)) {
            String dateStr = new SimpleDateFormat("HHmm").format(new Date());
            long Rx_Tx = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
            SharedPreferences sharedPreferences = getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int num = Integer.parseInt(dateStr);
            if (num > 0 && num <= 200) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("0200", lastRx_Tx);
                editor.commit();
            } else if (200 < num && num <= 400) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("0400", lastRx_Tx);
                editor.commit();
            } else if (400 < num && num <= 600) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("0600", lastRx_Tx);
                editor.commit();
            } else if (600 < num && num <= 800) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("0800", lastRx_Tx);
                editor.commit();
            } else if (800 < num && num <= 1000) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("1000", lastRx_Tx);
                editor.commit();
            } else if (1000 < num && num <= 1200) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("1200", lastRx_Tx);
                editor.commit();
            } else if (1200 < num && num <= 1400) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("1400", lastRx_Tx);
                editor.commit();
            } else if (1400 < num && num <= 1600) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("1600", lastRx_Tx);
                editor.commit();
            } else if (1600 < num && num <= 1800) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("1800", lastRx_Tx);
                editor.commit();
            } else if (1800 < num && num <= 2000) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("2000", lastRx_Tx);
                editor.commit();
            } else if (2000 < num && num <= 2200) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("2200", lastRx_Tx);
                editor.commit();
            } else if ((2200 < num) || (num == 0)) {
                lastRx_Tx = Rx_Tx;
                editor.putLong("0000", lastRx_Tx);
                editor.commit();
            }
            Log.i("startTimerRecordTraffic", "startTimerRecordTrafficHour" + lastRx_Tx);
            // Each sample also starts GuardService when the check by its class name finds it not
            // running.
            if (!GuardService.isServiceRunning(this, "zz.dela.cmcc.traffic.service.GuardService")) {
                startService(new Intent(this, GuardService.class));
            }
        }
    }

    private Timer recordTimer;

    private void startTimerRecordTrafficHour() {
        Timer timer = recordTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                recordTrafficHour();
            }

        };
        // The first run is immediate, then every 40 s on the Timer's background thread;
        // recordTimer lets onDestroy cancel it.
        timer.schedule(task, 0, 40 * 1000); // 延迟0ms，循环间隔40s
    }

    private class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_NETWORK_PROMPT)) {
                // The isShow check keeps repeated broadcasts from opening the prompt view twice.
                if (!mNetWorkPromptView.isShow()) {
                    mNetWorkPromptView.fun();
                }
            }
        }

    }

    //监听网络状态变化，3G，wifi
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connectivity change, mobile or Wi-Fi, recomputes the per-app daily flow ranking.
            TrafficUtil.updateAppsDayFlowRank(mService);
            NetWorkUtil.isMobileNet(mService);
        }
    }

    ;


    private ListenHomeTask mListenTask = null;

    /**
     * lastIsMobileNet starts false, so if the device is already on mobile data, the first pass
     * counts as a change and sends both refresh broadcasts.
     */
    private class ListenHomeTask extends AsyncTask<Object, Integer, Boolean> {

        /**
         * volatile, so the loop on the executor thread sees the true written by stopTask on the
         * main thread; the loop ends at its next check, up to 3 seconds later.
         */
        private volatile boolean stop = false;// 是否停止HOME状态监听
        private boolean lastIsMobileNet = false;
        private long lastRx = 0;

        public ListenHomeTask() {
            stop = false;
            lastRx = TrafficStats.getMobileRxBytes();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            while (!stop) {
                boolean isMobileNet = isMobileNet();
                if (lastIsMobileNet != isMobileNet) {
                    // The ranking is refreshed only on a switch onto mobile data, but both
                    // fragment refresh broadcasts go out on every switch in either direction.
                    if (isMobileNet) {
                        TrafficUtil.updateAppsDayFlowRank(mService);
                    }
                    mService.sendBroadcast(new Intent("zz.dela.cmcc.traffic.fragment.SoftFragment.ACTION_REFRESH"));

                    mService.sendBroadcast(new Intent("zz.dela.cmcc.traffic.fragment.SoftRealTimeFragment.ACTION_REFRESH"));
                    lastIsMobileNet = isMobileNet;
                }

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        private boolean isMobileNet() {
            return NetWorkUtil.isMobileNet(mService);
        }

        public void stopTask() {
            stop = true;
        }
    }

    @Override
    public void onDestroy() {
        // stopTask only sets the flag, so a pass already under way still finishes after the
        // service is gone.
        mListenTask.stopTask();
        mListenTask = null;
        recordTimer.cancel();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        super.onDestroy();
    }

}
