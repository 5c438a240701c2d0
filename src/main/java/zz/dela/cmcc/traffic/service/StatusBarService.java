/*
 * Keeps a status-bar traffic notification up to date and raises traffic warnings. onCreate stores
 * the instance in the static mServices, registers a receiver for the refresh actions and a
 * screen-event receiver, and sends itself a visibility refresh. It then starts a Timer that every
 * 10 minutes refreshes the app flow ranking and broadcasts the usage read from the "trafficinfo"
 * preferences, which the receiver turns into notification updates. The static warning methods read
 * thresholds from SharedPreferencesUtil and pass mServices to StatusBarUtil as the Context, so
 * they rely on onCreate having run.
 */
package zz.dela.cmcc.traffic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import zz.dela.cmcc.traffic.receiver.ScreenActionReceiver;
import zz.dela.cmcc.traffic.util.PreferSettingManager;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.StatusBarUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

public class StatusBarService extends Service {
    private Timer timer;

    /**
     * Returns the instance stored by onCreate. If there is none, it builds one with new and stores
     * it; the system has not created that object, so it has not been through onCreate.
     */
    public static StatusBarService getStatusBarService() {
        if (mServices == null) {
            mServices = new StatusBarService();
            return mServices;
        } else {
            return mServices;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private static final String tag = StatusBarService.class.getSimpleName();
    public static final String ACTION_STATUSBAR_REFRESH_VISIBLE = "zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_VISIBLE";
    public static final String ACTION_STATUSBAR_REFRESH_DATA = "zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_DATA";
    public static final String ACTION_STATUSBAR_REFRESH_TRAFFIC_DATA = "zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_TRAFFIC_DATA";
    public static final String ACTION_STATUSBAR_REFRESH_TRAFFIC_EVERYDAY_DATA = "zz.dela.cmcc.traffic.service.StatusBarService.ACTION_STATUSBAR_REFRESH_TRAFFIC_EVERYDAY_DATA";
    public static final String SMS_HARASS_INTERCEPT_BROADCAST_ACTION = "sms_harass_intercept_broadcast_action";//短信拦截成功后发出的广播
    public static int mValueTraffic = -1;
    public static int mDayPlan = -1;
    /**
     * Set in onCreate; every static method below hands it to StatusBarUtil as the Context.
     */
    public static StatusBarService mServices = null;
    private StatusBarReceiver mReceiver;
    private PreferSettingManager mPreferenceManager = null;
    private ScreenActionReceiver screenActionReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServices = this;
        mPreferenceManager = new PreferSettingManager(mServices);
        //广播接收事件
        mReceiver = new StatusBarReceiver();
        //屏幕事件监听
        screenActionReceiver = new ScreenActionReceiver();
        screenActionReceiver.registerScreenActionReceiver(mServices);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STATUSBAR_REFRESH_VISIBLE);
        filter.addAction(ACTION_STATUSBAR_REFRESH_DATA);
        filter.addAction(ACTION_STATUSBAR_REFRESH_TRAFFIC_DATA);
        filter.addAction(SMS_HARASS_INTERCEPT_BROADCAST_ACTION);//拦截短信
        registerReceiver(mReceiver, filter);

        // Sent only after registerReceiver, so this service's own receiver gets it and shows or
        // hides the notification at start.
        mServices.sendBroadcast(new Intent(ACTION_STATUSBAR_REFRESH_VISIBLE));
        if (timer != null) {
            timer = null;
        }
        timer = new Timer();
        // Runs at once and then every 10 minutes on the Timer thread; the empty strings and 0 are
        // only fallbacks for the values read from preferences.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TrafficUtil.updateAppsDayFlowRank(mServices);
                sendStatusBarDataBroadcast(getApplicationContext(), "", "", 0);
            }
        }, 0, 10 * 60 * 1000);
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (screenActionReceiver != null) {
            screenActionReceiver.unRegisterScreenActionReceiver(mServices);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Starting the service from its own onDestroy asks the system to create it again, which
        // restores the notification and the timer.
        startService(new Intent(getApplicationContext(), StatusBarService.class));
        super.onDestroy();
    }

    private class StatusBarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch is read on every broadcast, so turning it off takes effect at the next
            // refresh without a restart.
            boolean isOpenNotifyStatus = SharedPreferencesUtil.getIsOpenNotifyStatus();
            String action = intent.getAction();
            if (action.equals(ACTION_STATUSBAR_REFRESH_VISIBLE)) {
                if (isOpenNotifyStatus) {
                    StatusBarUtil.refreshNotifyData(mServices);
                } else {
                    StatusBarUtil.delete(mServices);
                }
            } else if (action.equals(ACTION_STATUSBAR_REFRESH_DATA)) {
                if (isOpenNotifyStatus) {
                    String today_used_data = intent.getStringExtra("today_used_data");
                    String month_remain_data = intent.getStringExtra("month_remain_data");
                    // A missing traffic_degress extra reads as 0.
                    int traffic_degress = intent.getIntExtra("traffic_degress", 0);
                    StatusBarUtil.updateData(context, today_used_data, month_remain_data, traffic_degress);
                }
            } else if (action.equals(ACTION_STATUSBAR_REFRESH_TRAFFIC_DATA)) {// 系统流量变化
                // Only computes the used percentage (rest 30 gives 70) and logs it; the
                // notification is left unchanged.
                int traffic_degress = 100 - SharedPreferencesUtil.getFlowRestRate();
                Log.i("TAG", "traffic_degress== " + traffic_degress);
            } else if (action.equals(ACTION_STATUSBAR_REFRESH_TRAFFIC_EVERYDAY_DATA)) {
                // 不做处理
            }

        }
    }

    ;

    //更新顶部流量通知栏数据
    public static void sendStatusBarDataBroadcast(Context context, String today_used_data, String month_remain_data, int traffic_degress) {
        // Preferences win over the arguments. today_used_data is always replaced by "used_day",
        // which falls back to today's queried bytes as formatted by TrafficUtil. month_remain_data
        // and traffic_degress are used only when "remain_traffic" or "traffic_degress" is absent.
        String used_dayForData = TrafficUtil.formatTrafficInfoData(TrafficUtil.queryDayByte(context));
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("trafficinfo", Context.MODE_PRIVATE);
            String month_used_data = sharedPreferences.getString("yuyiyong", "");
            today_used_data = sharedPreferences.getString("used_day", used_dayForData);
            month_remain_data = sharedPreferences.getString("remain_traffic", month_remain_data);
            traffic_degress = sharedPreferences.getInt("traffic_degress", traffic_degress);
            Intent intentDAta = new Intent(StatusBarService.ACTION_STATUSBAR_REFRESH_DATA);
            intentDAta.putExtra("today_used_data", today_used_data);
            intentDAta.putExtra("mouth_used_data", month_used_data);
            intentDAta.putExtra("month_remain_data", month_remain_data);
            intentDAta.putExtra("traffic_degress", traffic_degress);
            context.sendBroadcast(intentDAta);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 流量使用过度提示
     */
    public static void showTrafficOutOfWarn(int traffic_degress) {

        boolean isOpenNotifyStatus = SharedPreferencesUtil.getIsOpenNotifyStatus();
        int rate = SharedPreferencesUtil.getFlowOverRemindRate();//流量使用数据
        boolean isOpenFlowOverRemind = SharedPreferencesUtil.getIsOpenFlowOverRemind();
        // Requires the reminder switch on and usage at or above the set rate. Otherwise, the
        // warning is cleared through the running service.
        if (isOpenFlowOverRemind && traffic_degress >= rate) {
            // rate % 10 is taken before the subtraction. With rate 80, usage of 80, 90, 95 and 100
            // fires. With rate 75 the offset is 5, so 75, 85 and 100 fire, while 95 does not,
            // because 95 minus 5 is not 95.
            if (traffic_degress == 100
                    || (traffic_degress > rate && traffic_degress < 100 && traffic_degress > 90 && ((traffic_degress - rate % 10) == 95))
                    || (traffic_degress > 0 && traffic_degress <= 90 && ((traffic_degress - rate % 10) % 10 == 0))) {

                // With the status switch on, the notification is deleted and rebuilt so it shows
                // fresh data alongside the warning.
                if (isOpenNotifyStatus) {
                    StatusBarUtil.delete(mServices);
                }

                if (isOpenNotifyStatus) {
                    StatusBarUtil.refreshNotifyData(mServices);
                }

                String msg = "您的数据流量已使用" + traffic_degress + "%";
                StatusBarUtil.showTrafficOutOfWarn(mServices, msg);
            }

        } else {
            if (mServices != null) {
                getStatusBarService();
                StatusBarUtil.deleteTrafficOutOfWarn(mServices);
            }
        }
    }

    public static void showTrafficOutOfWarn() {
        boolean isOpenNotifyStatus = SharedPreferencesUtil.getIsOpenNotifyStatus();
        boolean isOpenFlowOverRemind = SharedPreferencesUtil.getIsOpenFlowOverRemind();
        boolean isOpenOutOfMealFlowRemind = SharedPreferencesUtil.getIsOpenOutOfMealFlowRemind();
        // Warns only when both the over-use and out-of-plan switches are on and the remaining flow
        // is 0 or less. If just the out-of-plan switch is off, nothing is shown or cleared.
        if (isOpenFlowOverRemind) {
            long leftRate = SharedPreferencesUtil.getFlowRemain();
            if (isOpenOutOfMealFlowRemind && leftRate <= 0) {
                // Here the notification is deleted when the status switch is off and refreshed
                // when it is on.
                if (!isOpenNotifyStatus) {
                    StatusBarUtil.delete(mServices);
                } else {
                    StatusBarUtil.refreshNotifyData(mServices);
                }
                String msg = "您使用的数据流量已超出套餐流量。";
                StatusBarUtil.showTrafficOutOfWarn(mServices, msg);
            }
        } else {
            if (mServices != null) {
                getStatusBarService();
                StatusBarUtil.deleteTrafficOutOfWarn(mServices);
            }
        }
    }

    /**
     * 流量使用过度提醒
     */
    public static void showTrafficRemind(int traffic_degress) {
        String msg = "";

        boolean isOpenNotifyStatus = SharedPreferencesUtil.getIsOpenNotifyStatus();
        int rate = SharedPreferencesUtil.getFlowOverRemindRate();//流量使用数据
        boolean isOpenFlowOverRemind = SharedPreferencesUtil.getIsOpenFlowOverRemind();
        if (isOpenFlowOverRemind) {
            if ((traffic_degress >= rate) && rate < 100) {

                if (isOpenNotifyStatus) {
                    StatusBarUtil.delete(mServices);
                }

                if (isOpenNotifyStatus) {
                    StatusBarUtil.refreshNotifyData(mServices);
                }

                // The reported figure is rate itself until usage is 10 or more above it, then rate
                // plus the excess rounded down to a multiple of 5. With rate 70: usage 73 reports
                // 70, 82 reports 80 and 87 reports 85.
                int num = traffic_degress - rate;
                if ((num / 10) > 0 && (num % 10) < 5) {
                    rate = rate + (num / 10) * 10;
                    msg = "您的数据流量使用已超过" + rate + "%";
                } else if ((num / 10) > 0 && (num % 10) >= 5) {
                    rate = rate + (num / 10) * 10 + 5;
                    msg = "您的数据流量使用已超过" + rate + "%";
                } else if (num / 10 == 0) {
                    msg = "您的数据流量使用已超过" + rate + "%";
                }

                // With rate 0 and usage under 10, rate stays 0 and nothing is shown.
                if (rate > 0) {
                    StatusBarUtil.showTrafficRemindT(mServices, msg);
                }
            }
        } else {
            if (mServices != null) {
                getStatusBarService();
                StatusBarUtil.deleteRemindT(mServices);
            }
        }
    }

    public static void showTrafficRemind() {
        boolean isOpenNotifyStatus = SharedPreferencesUtil.getIsOpenNotifyStatus();
        boolean isOpenFlowOverRemind = SharedPreferencesUtil.getIsOpenFlowOverRemind();
        boolean isOpenSetFlowRemind = SharedPreferencesUtil.getIsOpenSetFlowRemind();
        // Both switches are needed; if either is off, the reminder notification is cleared.
        if (isOpenFlowOverRemind && isOpenSetFlowRemind) {
            int linFlowLimit = SharedPreferencesUtil.getLinFlowLimit();
            int flowRestRate = SharedPreferencesUtil.getFlowRestRate();
            // The rest rate is the remaining percent, so rest 25 gives 75 used. Against a limit of
            // 70 that shows the reminder, but usage of exactly 70 does not, since the test is
            // strict.
            int rate = 100 - flowRestRate;
            if ((rate > linFlowLimit)) {
                String msg = "您的数据流量已经使用" + rate + "%";
                StatusBarUtil.showTrafficRemindT(mServices, msg);
                if (isOpenNotifyStatus) {
                    StatusBarUtil.delete(mServices);
                }
                if (isOpenNotifyStatus) {
                    StatusBarUtil.refreshNotifyData(mServices);
                }
            }
        }
        else {
            if (mServices != null) {
                getStatusBarService();
                StatusBarUtil.deleteRemindT(mServices);
            }
        }
    }

    /**
     * 日套餐流量日使用超过限制提醒
     */
    public static void showTrafficOutOfSetDialog() {
        boolean isOpenNotifyStatus = SharedPreferencesUtil.getIsOpenNotifyStatus();
        int dayPlan = SharedPreferencesUtil.getDayFlowLimit();
        // Without a running service the day's use reads 0 (queryDayByte of null); getStatusBarService()
        // would leave a service without a context in mServices, and the next warning call threw.
        long queryDayByte = TrafficUtil.queryDayByte(mServices);
        // dayPlan is in MB; the cast to long comes before the multiply, so plans of 2048 MB or
        // more do not overflow int (50 MB is 52,428,800 bytes).
        long planByte = (long) dayPlan * 1024 * 1024;
        boolean isOpenFlowOverRemind = SharedPreferencesUtil.getIsOpenFlowOverRemind();
        if (isOpenFlowOverRemind) {
            if (queryDayByte > planByte) {
                if (isOpenNotifyStatus) {
                    StatusBarUtil.delete(mServices);
                }
                if (isOpenNotifyStatus) {
                    StatusBarUtil.refreshNotifyData(mServices);
                }
                // Excess over the plan in MB, rounded to two decimals for display, so 1.234
                // becomes 1.23.
                float tmpValue = (float) ((queryDayByte - planByte) * 1.0) / 1024 / 1024;
                // The day-limit switch chooses between showing the overage and removing the
                // daily-plan notification; usage within the plan does neither.
                boolean isOpenDayFlowRemind = SharedPreferencesUtil.getIsOpenDayFlowLimit();
                if (isOpenDayFlowRemind) {
                    StatusBarUtil.showTrafficMore(mServices, (float) (Math.round(tmpValue * 100)) / 100);
                } else {
                    StatusBarUtil.deleteDailyPlan(mServices);
                }
            }
        }
    }

    /**
     * 流量剩余不到10%，推送 流量告急 弹窗。
     * 流量用尽
     */
    public static void showTrafficLack(int traffic_degress) {
        new PreferSettingManager(mServices);
        boolean isOpenNotifyStatus = SharedPreferencesUtil.getIsOpenNotifyStatus();
        // Usage from 90 to 98 shows the low-flow status; 99 and above only refreshes the
        // notification and shows no message.
        if (traffic_degress >= 90 && traffic_degress < 99) {
            String msg = "您的流量剩余不足10%";
            if (isOpenNotifyStatus) {
                StatusBarUtil.delete(mServices);
            }
            StatusBarUtil.showTrafficLackStatus(mServices, msg);
            if (isOpenNotifyStatus) {
                StatusBarUtil.refreshNotifyData(mServices);
            }
        }

        if (traffic_degress >= 99) {
            if (isOpenNotifyStatus) {
                StatusBarUtil.delete(mServices);
            }
            if (isOpenNotifyStatus) {
                StatusBarUtil.refreshNotifyData(mServices);
            }
        }
    }

    /**
     * Reads the "islogined" flag from the "userinfo" preferences, false when never set.
     */
    public boolean isLogin() {
        return getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("islogined", false);
    }

    /**
     * 设置手机的移动数据的状态
     */
    public static void setMobileDataStatus(Context context, boolean enabled) {
        // Reads the private mService field of the ConnectivityManager object through reflection
        // and calls setMobileDataEnabled(boolean) on it. Every caught failure, including an
        // exception thrown inside that method and delivered as InvocationTargetException, is only
        // printed, so the caller cannot tell whether data was switched.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> conMgrClass = null; // ConnectivityManager类
        Field iConMgrField = null; // ConnectivityManager类中的字段
        Object iConMgr = null; // IConnectivityManager类的引用
        Class<?> iConMgrClass = null; // IConnectivityManager类
        Method setMobileDataEnabledMethod = null; // setMobileDataEnabled方法
        try {
            // 取得ConnectivityManager类
            conMgrClass = Class.forName(conMgr.getClass().getName());
            // 取得ConnectivityManager类中的对象mService
            iConMgrField = conMgrClass.getDeclaredField("mService");
            // 设置mService可访问
            iConMgrField.setAccessible(true);
            // 取得mService的实例化类IConnectivityManager
            iConMgr = iConMgrField.get(conMgr);
            // 取得IConnectivityManager类
            iConMgrClass = Class.forName(iConMgr.getClass().getName());
            // 取得IConnectivityManager类中的setMobileDataEnabled(boolean)方法
            setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            // 设置setMobileDataEnabled方法可访问
            setMobileDataEnabledMethod.setAccessible(true);
            // 调用setMobileDataEnabled方法
            setMobileDataEnabledMethod.invoke(iConMgr, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
