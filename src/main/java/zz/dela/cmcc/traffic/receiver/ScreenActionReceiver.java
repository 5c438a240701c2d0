/*
 * Measures the mobile data each app uses while the screen is off. On screen-off it stores the
 * device's total mobile byte count in the "trafficinfo" preferences, snapshots per-app counts into
 * listTrafficInfoOff, and deletes the stored ScreenOTraffic rows. On screen-on it takes a new
 * snapshot and saves one row per package whose count rose. If both the device total and that
 * per-app sum grew, it posts a status-bar notice with the sum. The off snapshot lives in this
 * instance, so the same registered object must receive both events, and nothing runs while the
 * lock-screen option is off.
 */
package zz.dela.cmcc.traffic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.bean.ScreenOTraffic;
import zz.dela.cmcc.traffic.util.PreferSettingManager;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.StatusBarUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
 * 此广播接收者统计锁屏期间各应用的流量消耗
 *
 */
public class ScreenActionReceiver extends BroadcastReceiver {

    private String TAG = "ScreenActionReceiver";
    /**
     * Keeps registerScreenActionReceiver and unRegisterScreenActionReceiver from registering or
     * unregistering this instance twice.
     */
    private boolean isRegisterReceiver = false;
    /**
     * Empty until the first screen-off, so a screen-on before that saves no rows and shows no
     * notice.
     */
    List<Map<String, Object>> listTrafficInfoOff = new ArrayList<>();
    List<Map<String, Object>> listTrafficInfoOn = new ArrayList<>();


    @Override
    public void onReceive(Context context, Intent intent) {
        if (SharedPreferencesUtil.getIsOpenLockScreen()) {
            try {
                String action = intent.getAction();
                SharedPreferences preferences = context.getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                DbUtils dbUtils = DbUtils.create(context);
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    //开屏:取出保存数据
                    listTrafficInfoOn.clear();
                    listTrafficInfoOn = TrafficUtil.getCurrentTrafficInfos(context);
                    long cuurent_screen_off_traffic = 0;
                    // Pairs each current entry with every screen-off entry by trimmed package
                    // name; a package absent from either list is skipped.
                    for (Map<String, Object> map_on : listTrafficInfoOn) {
                        String pkg_on = (String) map_on.get("pkg");
                        // The "rx_tx" value must be a Long, or the cast throws a
                        // ClassCastException, which is not caught here.
                        long rx_tx_on = (Long) map_on.get("rx_tx");
                        for (Map<String, Object> map_off : listTrafficInfoOff) {
                            String pkg_off = (String) map_off.get("pkg");
                            long rx_tx_off = (Long) map_off.get("rx_tx");
                            if (pkg_on.trim().equals(pkg_off.trim())) {
                                // With off 5000 and on 8000, 3000 is saved; a zero or negative
                                // difference is ignored by the check below.
                                long add_rx_tx = rx_tx_on - rx_tx_off;
                                Log.i(TAG, "---加锁时：" + pkg_off + "加锁时的记录：" + rx_tx_on + "消耗" + add_rx_tx);
                                if (add_rx_tx > 0) {
                                    ScreenOTraffic screenOTraffic = new ScreenOTraffic(pkg_on, add_rx_tx);
                                    Log.i(TAG, "..." + pkg_on + "----" + add_rx_tx);
                                    cuurent_screen_off_traffic = cuurent_screen_off_traffic + add_rx_tx;
                                    dbUtils.save(screenOTraffic);
                                }
                            }
                        }
                        Log.i(TAG, "解锁时：" + pkg_on + "解锁时的记录：" + rx_tx_on);

                    }
                    Log.i(TAG, "屏幕解锁广播...");
                    long current_traffic = TrafficStats.getMobileRxBytes()
                            + TrafficStats.getMobileTxBytes();
                    // If no value was stored, the default is the current total, so
                    // real_use_traffic is 0 and no notice is shown.
                    long lock_Screen_traffic = preferences.getLong("screen_off_traffic", current_traffic);
                    long real_use_traffic = current_traffic - lock_Screen_traffic;
                    // The notice requires growth in both the device total and the per-app sum.
                    if (real_use_traffic > 0 && cuurent_screen_off_traffic > 0) {
                        //只有真正消耗了流量，才开屏进行提示
                        Log.i(TAG, TrafficUtil.formatTrafficInfoDataZeroBit(real_use_traffic));
                        PreferSettingManager setting_manager = new PreferSettingManager(context);
                        boolean isStatusOpen = SharedPreferencesUtil.getIsOpenNotifyStatus();
                        // When the status notification is enabled, it is removed before the screen
                        // notice is posted and refreshed afterwards.
                        if (isStatusOpen) {
                            StatusBarUtil.delete(context);
                        }
                        StatusBarUtil.showDailyScreenStatus(context, "锁屏期间，你共消耗流量" + TrafficUtil.formatTrafficInfoDataZeroBit(cuurent_screen_off_traffic));
                        if (isStatusOpen) {
                            StatusBarUtil.refreshNotifyData(context);
                        }

                    }
                    // Moves the stored baseline to the current total, so the next screen-on
                    // without an intervening screen-off measures from here.
                    editor.putLong("screen_off_traffic", current_traffic);
                    editor.commit();
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    //加锁:存储数据 清空数据库
                    Log.i(TAG, "屏幕加锁广播...");
                    long screen_off_traffic = TrafficStats.getMobileRxBytes()
                            + TrafficStats.getMobileTxBytes();
                    editor.putLong("screen_off_traffic", screen_off_traffic);
                    editor.commit();
                    listTrafficInfoOff.clear();
                    listTrafficInfoOff = TrafficUtil.getCurrentTrafficInfos(context);

                    // Removes every ScreenOTraffic row, so the table only ever holds the latest
                    // lock period.
                    dbUtils.deleteAll(dbUtils.findAll(Selector.from(ScreenOTraffic.class)));
                }
            } catch (NullPointerException e) {
                // Only NullPointerException and DbException are caught and logged; any other
                // exception leaves onReceive.
                e.printStackTrace();
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 注册广播
     */
    public void registerScreenActionReceiver(Context mContext) {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            Log.i(TAG, "注册屏幕解锁、加锁广播接收者...");
            mContext.registerReceiver(ScreenActionReceiver.this, filter);
        }
    }

    /**
     * 销毁广播
     */
    public void unRegisterScreenActionReceiver(Context mContext) {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            Log.i(TAG, "注销屏幕解锁、加锁广播接收者...");
            mContext.unregisterReceiver(ScreenActionReceiver.this);
        }
    }
}
