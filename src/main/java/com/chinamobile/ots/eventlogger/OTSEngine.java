/*
 * Records a user-behaviour event log as CSV lines, one file per session. initial stores the
 * context, app ID, channel ID and version in static fields and asks OTSLibraryInit for the output
 * directory. startEventLogger starts a monitor recorder, builds the file name and writes a header
 * line. addEventLogger then appends one line per event. stopEventLogger waits for queued writes,
 * appends an end line and passes the file to UploadReportManager. All state is static and shared,
 * and the hasInitial and hasCallMonitor flags enforce the call order; close clears both flags so
 * initial can run again.
 */
package com.chinamobile.ots.eventlogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.OTSLibraryInit;
import com.chinamobile.ots.OTSLibraryInitInfo;
import com.chinamobile.ots.OTSMonitorRecoder;
import com.chinamobile.ots.OTSRegister;
import com.chinamobile.ots.data_record.UserInfoRecorder;
import com.chinamobile.ots.domain.UserMap;
import com.chinamobile.ots.event_record.SummaryRecordControler;
import com.chinamobile.ots.ifunction.EventLoggerJsInterface;
import com.chinamobile.ots.saga.license.LiscenseApplyListener;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.log.OTSLog;
import com.chinamobile.ots.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * eventlogger 入口类
 */
public class OTSEngine {
    public static final String TAG = OTSEngine.class.getSimpleName();

    /**
     * Fallback directory, used only when OTSLibraryInit.init returns an empty string.
     */
    private static String EventLoggerFilePath = "mnt/sdcard/";
    /**
     * startEventLogger overwrites this with the session file name.
     */
    private static String EventLoggerFileName = "USER_EVENT_LOG.csv";

    /**
     * Created by startEventLogger. It supplies the monitor map attached to every event line and
     * the summary used for the end line.
     */
    private static OTSMonitorRecoder monitorRecoder;

    private static String APP_ID;
    private static String CHANNEL_ID;
    private static String APP_VERSION;

    /**
     * Read from TelephonyManager in startEventLogger and written into both the header and the end
     * line.
     */
    private static String IMEI;

    /**
     * Set by any initial overload and cleared by close; while it is true, every initial overload
     * returns false without doing anything.
     */
    private static boolean hasInitial = false;
    /**
     * Set once startEventLogger has run. addEventLogger and initialWebViewLogger refuse to work
     * until it is true.
     */
    private static boolean hasCallMonitor = false;
    private static Context ctx;

    /**
     * 此方法为CTP注册， 当用户设备信息发生变化时， 重新调用此方法，重新获取CTP参数
     *
     * @param userInfo HashMap中包含以下字段： ROLE 角色 PROVINCE_CODE 省份编号
     *                 CITY_CODE 城市编号 PHONE_NUMBER 手机号号码
     */
    public static void registerCTPByUserInfo(HashMap<String, String> userInfo) {
        // The helper reads the keys PHONE_NUMBER, PROVINCE_CODE, CITY_CODE and ROLE; a missing key
        // registers as null. The same map is then saved locally.
        OTSEngineHelper.registerCTPByUserInfo(userInfo);

        // 保存用户信息
        UserInfoRecorder.getInstance().record(userInfo);
    }

    /**
     * 外部调用，初始化函数
     *
     * @param context 需要应用的主Activity对象
     * @return boolean 如果已经初始化过（即已经调用过这个函数了）那么返回false
     * @Deprecated 建议使用{@link #initial(Context, OTSLibraryInitInfo)}
     */
    @Deprecated
    public static boolean initial(Context context) {

        if (hasInitial) {
            OTSLog.e(TAG, "has been initial already");
            return false;
        }

        ctx = context;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // APP_ID and CHANNEL_ID come from manifest meta-data; if there is none, both stay as
            // they were.
            if (appInfo.metaData != null) {
                APP_ID = appInfo.metaData.getString("APP_ID");
                CHANNEL_ID = appInfo.metaData.getString("CHANNEL_ID");
            } else {
                OTSLog.e(TAG, "meteData param is not found in manifest");
            }
        } catch (Exception e) {
            OTSLog.e(TAG, "找不到" + context.getPackageName(), e);
        }

        // If the manifest gave no APP_ID or the lookup threw, the package name is used instead;
        // for example, "com.example.app" becomes the app ID.
        if (TextUtils.isEmpty(APP_ID)) {
            APP_ID = context.getPackageName();
        }

        // hasInitial is still false at this point, so the three-argument overload does the real
        // work and supplies the return value.
        boolean ret = initial(context, APP_ID, CHANNEL_ID);
        return ret;
    }

    /**
     * 外部调用，初始化函数
     *
     * @param context   需要应用的主Activity对象
     * @param appID     应用ID
     * @param channelID 渠道ID
     * @return boolean 如果已经初始化过（即已经调用过这个函数了）那么返回false
     * @Deprecated 建议使用{@link #initial(Context, OTSLibraryInitInfo)}
     */
    @Deprecated
    public static boolean initial(Context context, String appID,
                                  String channelID) {

        if (hasInitial) {
            OTSLog.e(TAG, "has been initial already");
            return false;
        }

        // 1、获取获取上下文对象
        ctx = context;
        // 2、获取外部传入的参数
        APP_ID = appID;
        CHANNEL_ID = channelID;

        // 3、获取应用当前版本号
        try {
            // This versionName fills APP_VERSION for the log lines. initInfo gets its version
            // separately, through ComponentUtil.
            APP_VERSION = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            APP_VERSION = "";
            OTSLog.e(TAG, "packagename not found", e);
        }

        // 4、初始化相关文件路径及目录
        OTSLibraryInitInfo initInfo = new OTSLibraryInitInfo();

        initInfo.setAppID(APP_ID);
        initInfo.setAppName("");
        initInfo.setAppVersion(
                ComponentUtil.getAPPVersionName(context, context.getPackageName()));
        initInfo.setDescription("");
        initInfo.setDistrict("");
        initInfo.setPhoneNum("");
        initInfo.setProjectCode("");
        initInfo.setProvince("");

        String dir = OTSLibraryInit.getInstance().init(context, initInfo);
        // A non-empty directory returned by the library replaces the default path for all later
        // writes.
        if (!TextUtils.isEmpty(dir)) {
            EventLoggerFilePath = dir;
        }

        hasInitial = true;

        return hasInitial;
    }

    public static boolean initial(Context context, OTSLibraryInitInfo param) {
        if (hasInitial) {
            OTSLog.e(TAG, "has been initial already");
            return false;
        }
        if (context == null) {
            return false;
        }
        // A null param is replaced by defaults: the package name as app ID, the installed version,
        // and empty strings elsewhere.
        if (param == null) {
            param = new OTSLibraryInitInfo();
            param.setAppID(context.getPackageName());
            param.setAppName("");
            param.setAppVersion(
                    ComponentUtil.getAPPVersionName(context, context.getPackageName()));
            param.setDescription("");
            param.setDistrict("");
            param.setPhoneNum("");
            param.setProjectCode("");
            param.setProvince("");
            param.setChannelID("");
        }
        // The app ID and version are filled in even when the caller supplied param but left them
        // empty.
        if (TextUtils.isEmpty(param.getAppID())) {
            param.setAppID(context.getPackageName());
        }
        if (TextUtils.isEmpty(param.getAppVersion())) {
            param.setAppVersion(ComponentUtil.getAPPVersionName(context, context.getPackageName()));
        }
        // 1、获取获取上下文对象
        ctx = context;
        // 2、获取外部传入的参数
        APP_ID = param.getAppID();
        CHANNEL_ID = param.getChannelID();

        // 3、获取应用当前版本号
        try {
            APP_VERSION = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            APP_VERSION = "";
            OTSLog.e(TAG, "packagename not found", e);
        }

        // 4、保存用户信息并初始化相关文件路径及目录
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("CITY_CODE", param.getDistrict());
        userInfo.put("PHONE_NUMBER", param.getPhoneNum());
        userInfo.put("PROVINCE_CODE", param.getProvince());
        userInfo.put("ROLE", param.getUserRole());
        UserInfoRecorder.getInstance().record(userInfo);

        String dir = OTSLibraryInit.getInstance().init(context, param);
        if (!TextUtils.isEmpty(dir)) {
            EventLoggerFilePath = dir;
        }

        hasInitial = true;
        return hasInitial;
    }

    /**
     * 返回当前时间戳作为追踪ID
     */
    public static long registEventLogger(UserMap map) {
        // The map is not read. The tracer ID is just the current epoch milliseconds.
        long tracerID = System.currentTimeMillis();
        return tracerID;
    }

    /**
     * 初始化apk里面的网页日志记录器，必须在{@link #initial}和{@link #startEventLogger}后调用
     *
     * @param wv 需要进行用户行为统计的WebView
     */
    public static void initialWebViewLogger(WebView wv) {
        if (!hasInitial) {
            OTSLog.e(TAG, "please call initial() first");
            return;
        }

        if (!hasCallMonitor) {
            OTSLog.e(TAG, "please call startEventLogger() first");
            return;
        }

        // Page JavaScript reaches the logger through the global name eventLoggerJs.
        wv.addJavascriptInterface(new EventLoggerJsInterface(), "eventLoggerJs");
    }

    /**
     * 开启用户行为分析
     */
    public static void startEventLogger() {

        if (!hasInitial) {
            OTSLog.e(TAG, "please call initial() first");
            return;
        }

        if (hasCallMonitor) {
            OTSLog.e(TAG, "has wake up monitor already");
            return;
        }

        // 开始记录Monitor信息
        monitorRecoder = new OTSMonitorRecoder(ctx);
        // Captures the starting monitor state that recordAtEnding later summarises.
        monitorRecoder.recordAtBeging();

        // 拼装文件名
        EventLoggerFileName = DateFormater.format4(System.currentTimeMillis()) + ".eventlogger.csv";
        String reportName = OTSLibraryInit.getInstance().getPrefixOfEventLoggerReportName();
        if (!TextUtils.isEmpty(reportName)) {
            EventLoggerFileName = reportName + ".eventlogger.csv";
        }

        // Set before the header is written, so addEventLogger accepts events from here on.
        hasCallMonitor = true;

        // 插入monitor的第一条数据
        TelephonyManager TelephonyMgr = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        IMEI = TelephonyMgr.getDeviceId();
        String monitorStart = JsonUtils.getFileTitle(APP_ID, CHANNEL_ID, IMEI, APP_VERSION);

        // With null params and null monitorInfo, addLog writes monitorStart unchanged as the first
        // line.
        OTSEngineHelper.addLog(null, null, monitorStart, EventLoggerFilePath,
                EventLoggerFileName);

    }

    /**
     * 记录用户行为
     */
    public static void addEventLogger(Map<String, String> params) {
        // Events are dropped, with a log message, when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            OTSLog.e(TAG, "can not write to SDcard , it's generally caused by a lack of permissions");
            return;
        }

        if (!hasInitial || !hasCallMonitor) {
            OTSLog.e(TAG, "initial environment is not ready or monitor is not work");
            return;
        }

        // Each event line carries the monitor map as it is at the moment of the call.
        Map<String, String> monitorInfo = monitorRecoder.getMonitorMap();

        OTSEngineHelper.addLog(params, monitorInfo, null, EventLoggerFilePath,
                EventLoggerFileName);
    }

    /**
     * 关闭用户行为分析
     */
    public static void stopEventLogger() {

        // This only logs; the method goes on and still writes and uploads.
        if (!hasCallMonitor && !hasInitial) {
            OTSLog.e(TAG, "has stopped monitor already");
        }

        // 停止记录monitor
        // the summary is taken once the queued events have reached the recorders
        OTSEngineHelper.awaitLogs();
        // Starts as an empty map, so the end line can still be built when recordAtEnding throws.
        // That includes a NullPointerException when startEventLogger never ran.
        Map<String, String> endStr = new LinkedHashMap<String, String>();
        try {
            endStr = monitorRecoder.recordAtEnding();
        } catch (Exception e) {
            OTSLog.e(TAG, "recordAtEnding exception-->" + e.getMessage());
        }

        String monitorEnd = JsonUtils.getFileEnd(endStr, APP_ID, CHANNEL_ID, IMEI,
                APP_VERSION);
        OTSEngineHelper.addLog(null, null, monitorEnd, EventLoggerFilePath,
                EventLoggerFileName);

        // A second wait makes sure the end line has been written before the upload reads the file.
        OTSEngineHelper.awaitLogs();
        // 上传
        String reportUploadPath = Environment
                .getExternalStorageDirectory()
                + OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;
        List<String> fileList = new ArrayList<String>();
        // Only the current session's file is uploaded, addressed as directory, separator and file
        // name.
        fileList.add(EventLoggerFilePath + File.separator + EventLoggerFileName);
        UploadReportManager.getInstance().uploadResult(APP_ID, "monitor", fileList,
                reportUploadPath, true, true, false);
    }

    /**
     * 结束，释放资源
     */
    public static void close() {
        // The null check covers close being called without startEventLogger ever having run.
        if (monitorRecoder != null) {
            monitorRecoder.clear();
        }
        // The file path and name are not reset, so the next session keeps them until initial and
        // startEventLogger run again.
        hasInitial = false;
        ctx = null;
        APP_ID = null;
        CHANNEL_ID = null;
        IMEI = null;

        hasCallMonitor = false;

        SummaryRecordControler.release();

        OTSLibraryInit.getInstance().close();
    }

    /**
     * 此方法为CTP注册
     *
     * @param ri register info{@link com.chinamobile.ots.OTSRegister}
     */
    public static void registerCTP(OTSRegister ri, LiscenseApplyListener listener) {
        // A null ri is ignored with no log message and no callback to listener.
        if (ri != null) {
            HashMap<String, String> userInfo = new HashMap<String, String>();
            userInfo.put("CITY_CODE", ri.getDistrict());
            userInfo.put("PHONE_NUMBER", ri.getPhoneNum());
            userInfo.put("PROVINCE_CODE", ri.getProvince());
            userInfo.put("ROLE", ri.getUserRole());
            UserInfoRecorder.getInstance().record(userInfo);
            OTSLibraryInit.getInstance().registerCTP(ri, listener);
        }
    }
}
