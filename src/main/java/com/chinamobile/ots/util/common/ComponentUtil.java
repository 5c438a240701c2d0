/*
 * Answers questions about installed and running Android components through PackageManager and
 * ActivityManager, such as versions, uids, installed or running state and the top activity. Each
 * query gets the system service from the given Context, reads package info or a running-task or
 * running-service list, and returns a plain value. Several of them fall back to "N/A", -1, "" or
 * false when a lookup fails. The top-activity checks read only the first entry of getRunningTasks.
 * restartApp sets an alarm that reopens the given class and then ends the current process, so the
 * alarm must be scheduled before the kill.
 */
package com.chinamobile.ots.util.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Process;

import java.util.List;

import com.chinamobile.ots.OTSDirManager;

/**
 * .获取android中组件(APP,可运行组件（activity,service,...）)相关信息工具类
 * 
 */
public class ComponentUtil {
    /**
     * .获取制定包名的APP版本信息
     * 
     * @param context
     *                程序上下文
     * @param appPkgName
     *                目标app的包名
     * @return 返回目标app的版本名
     */
    public static String getAPPVersionName(Context context, String appPkgName) {
        // Returns "" when context is null or no installed package matches, and "N/A" when
        // getPackageInfo throws NameNotFoundException for a matched name.
        String version = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> appList = context.getPackageManager()
                    .getInstalledPackages(0);
            for (PackageInfo pi : appList) {
                String packageName = pi.packageName;
                // Names are matched ignoring case; if more than one matches, the versionName of
                // the last one is kept.
                if (packageName.equalsIgnoreCase(appPkgName)) {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = pm.getPackageInfo(pi.packageName, 1);
                    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                        return "N/A";
                    }
                    if (packageInfo != null) {
                        version = packageInfo.versionName;
                    }
                }
            }
        }
        return version;
    }
    
    /**
     * 获取应用meta-data中的reVisionCode
     * @param context
     * @return
     */
    public static String getSelfRevision(Context context){
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is requested so that appInfo.metaData is filled in.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String val = "";
        try {
            // An exception here, for example when there is no meta-data bundle, leaves val as "";
            // a missing key makes getString return null instead.
            val = appInfo.metaData.getString("reVisionCode");
        }catch (Exception e) {
        }
        return val;
    }

    /**
     * .获取OTS工具本身版本编码
     * 
     * @return 返回OTS工具版本编号
     */
    public static int getSelfVersionCode(Context context) {
        String pkName = context.getPackageName();
        // -1 is returned when the app's own package cannot be found.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * .获取OTS工具的版本名称
     * 
     * @return 返回OTS工具版本名称
     */
    public static String getSelfVersionName(Context context) {
        String version = "N/A";
        String pkName;
        // With no context, or when running under a package name other than com.chinamobile.ots
        // (compared ignoring case), the constant OTSDirManager.OTS_VERSION_CODE is returned
        // instead of the installed versionName.
        if (context == null) {
            version = OTSDirManager.OTS_VERSION_CODE;
            return version;
        } else {
            pkName = context.getPackageName();
            if (!pkName.equalsIgnoreCase("com.chinamobile.ots")) {
                version = OTSDirManager.OTS_VERSION_CODE;
                return version;
            }
        }
        try {
            version = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (NameNotFoundException e) {
        }
        // Still "N/A" only if the lookup threw.
        return version;
    }

    /**
     * .获取手机最上层运行的activity的名字
     * 
     * @param context
     *                程序上下文
     * @return 返回activity的名字（带包名）
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks lists the most recent task first, and only index 0 is read, so the 1000
        // limit does not affect the result.
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1000);
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        return topActivity.getClassName();
    }

    /**
     * .根据包名获取uid
     * 
     * @param context
     *                程序上下文
     * @param packageName
     *                目标app的包名
     * @return
     */
    public static int getUidByPackageName(Context context, String packageName) {
        // -1 is returned when the package is not installed.
        int uid = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    android.content.pm.PackageManager.GET_ACTIVITIES);
            uid = appInfo.uid;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * .判断制定的包名的app是否在运行
     * 
     * @param context
     *                程序上下文
     * @param packageName
     *                目标app的包名
     * @return true表示app在运行
     */
    public static boolean isAPPRunning(Context context, String packageName) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the 100 most recent tasks are checked, and the package counts as running if it is
        // the top or base activity of any of them.
        List<RunningTaskInfo> list = am.getRunningTasks(100);
        for (RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName)
                    || info.baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    /**
     * .判断制定的包名的app是否在前台运行
     * 
     * @param context
     *                程序上下文
     * @param packageName
     *                目标app的包名
     * @return true表示app在运行
     */
    public static boolean isAPPRunningForeground(Context context, String packageName) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = am.getRunningTasks(100);
        for (RunningTaskInfo info : list) {
            // A package counts as foreground only when it owns the top activity of the first
            // (front) task.
            if (info.topActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
            break;
        }
        return isAppRunning;
    }

    /**
     * .获取制定包名的app是否已经安装成功
     * 
     * @param context
     *                程序上下文
     * @param packageName
     *                目标app的包名
     * @return true表示目标app安装成功
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null ? true : false;
    }

    /**
     * .查看某个制定的运行的服务是否在运行
     * 
     * @param context
     *                程序上下文
     * @param className
     *                服务名
     * @param packageName
     *                服务包名
     * @return true代表服务在运行
     */
    public static boolean isServiceRunning(Context context, String className, String packageName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every running service. Class and package must both match
        // exactly; the loop keeps going after a match, but the result stays true.
        List<RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (RunningServiceInfo info : serviceList) {
            if (className.equals(info.service.getClassName())
                    && packageName.equals(info.service.getPackageName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * .判断制定名字的activity，是否在最上层运行
     * 
     * @param context
     *                程序上下文
     * @param className
     *                activity的名字，带包名
     * @return true表示该activity在最上层运行
     */
    public static boolean isTopActivityByClassName(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1000);
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        String topActivityName = topActivity.getClassName();
        // The fully qualified class name must match exactly.
        if (className.equals(topActivityName)) {
            return true;
        }
        return false;
    }

    /**
     * .判断制定包名的应用，是否最上层运行
     * 
     * @param context
     *                程序上下文
     * @param packageName
     *                目标app的包名
     * @return true表示最上层运行
     */
    public static boolean isTopActivityByPackageName(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1000);
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        String topActivityName = topActivity.getPackageName();
        // Only the package of the top activity in the most recent task is compared.
        if (packageName.equals(topActivityName)) {
            return true;
        }
        return false;
    }

    /**
     * .程序重启动
     * 
     * @param context
     *                程序上下文
     * @param cls
     *                要重启动的类
     * @param delay
     *                延时多长时间重启动
     */
    public static void restartApp(Context context, Class cls, long delay) {
        Context ctx = context.getApplicationContext();
        Intent intent = new Intent(ctx, cls);
        // A fixed request code identifies this PendingIntent, and it starts cls in the application
        // context.
        PendingIntent restartIntent = PendingIntent.getActivity(ctx, 123453456, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置定时启动
        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time; delay is in milliseconds, so 2000 reopens cls about two
        // seconds after the call.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
        // 强制杀掉其自身的进程
        Process.killProcess(Process.myPid());
        // The alarm is held by the system AlarmManager service, so it can still fire after this
        // process has been killed and has exited.
        System.exit(0);
    }

}
