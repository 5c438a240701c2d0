/*
 * Measures one test run and stores its results in the report database. recordBeginningAction
 * stamps the start time, snapshots the Wi-Fi and mobile byte counters and works out network codes;
 * recordEndingAction computes the elapsed time and the kilobyte deltas and books them under one
 * network bucket; recordEndingActionIntoDB then writes a tool record, a task record and per-day
 * traffic and stay totals. In between, insertKpiToDB or its filtering wrapper parses '$'-separated
 * KPI strings into a table row chosen by the test type code and keeps the four parsed values in
 * fields. The later tool record reuses those fields, so KPI calls must come after the begin call
 * and before recordEndingActionIntoDB.
 */
package com.chinamobile.ots.engine.auto.db.util;

import android.content.Context;

import com.chinamobile.ots.engine.auto.db.tbbean.TAnswer;
import com.chinamobile.ots.engine.auto.db.tbbean.TBrowse;
import com.chinamobile.ots.engine.auto.db.tbbean.TDial;
import com.chinamobile.ots.engine.auto.db.tbbean.TDns;
import com.chinamobile.ots.engine.auto.db.tbbean.TEmail;
import com.chinamobile.ots.engine.auto.db.tbbean.THttpDownload;
import com.chinamobile.ots.engine.auto.db.tbbean.TMms;
import com.chinamobile.ots.engine.auto.db.tbbean.TMonitor;
import com.chinamobile.ots.engine.auto.db.tbbean.TPing;
import com.chinamobile.ots.engine.auto.db.tbbean.TSms;
import com.chinamobile.ots.engine.auto.db.tbbean.TSpeedTest;
import com.chinamobile.ots.engine.auto.db.tbbean.TStayInfo;
import com.chinamobile.ots.engine.auto.db.tbbean.TTaskRecordInfo;
import com.chinamobile.ots.engine.auto.db.tbbean.TToolRecordInfo;
import com.chinamobile.ots.engine.auto.db.tbbean.TTrafficInfo;
import com.chinamobile.ots.engine.auto.db.tbbean.TVideo;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;
import com.chinamobile.ots.util.gps.LocationData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the counters, durations and last KPI values of a single run; a new
 * recordBeginningAction call overwrites most of them, but fields it does not reassign (such as the
 * KPI values or an unrecognised network) carry over from the previous run.
 */
public class UserBehaviorMonitor
{

    /**
     * Used only for the NetworkUtil queries in recordBeginningAction that classify the network at
     * the start of a run.
     */
    private Context mContext;

    /**
     * Gates recordEndingActionIntoDB and insertKpiToDBWithFilter; a direct insertKpiToDB call
     * still writes regardless of this flag.
     */
    private boolean saveEnabled = true;

    // 时长
    private long startTime = 0;
    /**
     * Elapsed milliseconds of the last run, set by recordEndingAction; getDuration and the task
     * record both expose it in whole seconds.
     */
    private long durationMs = 0;
    /**
     * Per-network stay time in milliseconds; after recordEndingAction at most one of the three
     * equals durationMs and the others are zero.
     */
    private long durationStay2GMs = 0;
    private long durationStay3GMs = 0;
    private long durationStayLTEMs = 0;

    // 测试时类型
    private String type = "";

    // 报表类型
    private int recordType = 0;

    /**
     * Code of the mobile network seen at the start: 1 for 2G, 2 for 3G, 3 for LTE; any other
     * reported type leaves the previous value, which starts as an empty string.
     */
    private String stayNetwork = "";
    /**
     * Code of the network carrying traffic: 4 when Wi-Fi is connected, otherwise a copy of
     * stayNetwork when mobile data is connected; recordEndingAction uses it to pick the bucket.
     */
    private String trafficNetwork = "";

    // 开始
    private long uplinkWifiStart = 0;
    /**
     * Byte counters read from TrafficStatsUtil at the start; only their differences to the end
     * readings enter the totals.
     */
    private long downlinkWifiStart = 0;
    private long uplinkMobileStart = 0;
    private long downlinkMobileStart = 0;

    // NetFlow结束
    private long uplinkWifiEnd = 0;
    /**
     * Byte counters read at the end of the run, kept so callers can read the raw values through
     * the getters.
     */
    private long downlinkWifiEnd = 0;
    private long uplinkMobileEnd = 0;
    private long downlinkMobileEnd = 0;

    // 流量(kb)
    private double uplinkWifiTotal = 0;
    /**
     * Start-to-end differences converted to kilobytes by dividing by 1024.0.
     */
    private double downlinkWifiTotal = 0;
    private double uplinkMobileTotal = 0;
    private double downlinkMobileTotal = 0;
    /**
     * Totals for the network that carried the traffic: the Wi-Fi pair when trafficNetwork is 4,
     * the mobile pair for 1 to 3; they go into the task record.
     */
    private double uplinkTotal = 0;
    private double downlinkTotal = 0;

    // 分网络制式流量
    private double uplink2G = 0;
    /**
     * After recordEndingAction only the pair matching trafficNetwork is non-zero; these are the
     * amounts added to the day's traffic row.
     */
    private double downlink2G = 0;
    private double uplink3G = 0;
    private double downlink3G = 0;
    private double uplinkLTE = 0;
    private double downlinkLTE = 0;

    /**
     * Wi-Fi share of the run in kilobytes, set only when trafficNetwork is 4.
     */
    private double uplinkWIFI = 0;
    private double downlinkWIFI = 0;

    // 报表指标
    private ArrayList processedKpis = null;
    /**
     * Copied into both the tool and the task record; only the three-argument recordBeginningAction
     * sets it, so it stays null until such a call.
     */
    private String appId;
    /**
     * Last parsed KPI values, overwritten by each insertKpiToDB call whose type matches a branch
     * and written as P1 to P4 of the next tool record; a run with no KPI call reuses the previous
     * run's values.
     */
    private double kpiValue1 = 0;
    private double kpiValue2 = 0;
    private double kpiValue3 = 0;
    private double kpiValue4 = 0;
    /**
     * Headline figure of the last KPI parse; which value it copies depends on the test type, for
     * example the download rate for a speed test or the connection rate for a call test.
     */
    private double kpi = 0;

    public UserBehaviorMonitor(Context context) {
        // Saving defaults to enabled.
        this(context, true);
    }

    public UserBehaviorMonitor(Context context, boolean isSave)
    {
        mContext = context;
        saveEnabled = isSave;
        // The list of already handled KPI strings starts empty; clear() empties it again, and
        // insertKpiToDB skips any string already in it.
        processedKpis = new ArrayList();
    }

    // 存入数据库
    private void saveRecordsToDb(String[] files) {
        // Nothing is written when the database helper has no instance. Otherwise one tool record
        // and one task record are inserted for the run, then this run's traffic and stay time are
        // added to the rows for its start day.
        if (ReportDBCRUDUtil.getInstance() != null) {
            String reportPath = "";
            long fileSize = 0;
            if (files != null && !files.equals("")) {
                // Picks the report file: the last name containing "summary" in any letter case
                // wins, because later matches overwrite earlier ones; only when none matches is
                // the last name containing "monitor" taken.
                for (String file : files) {
                    if (file != null && !file.equals("") && file.toLowerCase().contains("summary")) {
                        reportPath = file;
                    }
                }
                if (reportPath.equals("")) {
                    for (String file : files) {
                        if (file != null && !file.equals("") && file.toLowerCase().contains("monitor")) {
                            reportPath = file;
                        }
                    }
                }
            }
            // An empty or non-file path yields size zero; the byte length becomes whole kilobytes
            // by integer division, so a 5000-byte report is stored as 4.
            File file = new File(reportPath);
            if (file.isFile()) {
                fileSize = fileSize + file.length();
            }
            fileSize = fileSize / 1024;

            // The tool record carries the KPI fields left by insertKpiToDB, so it reflects
            // whichever KPI string was parsed last.
            TToolRecordInfo tctr = new TToolRecordInfo();
            tctr.setNetwork(trafficNetwork);
            tctr.setKpi(kpi);
            tctr.setP1(kpiValue1);
            tctr.setP2(kpiValue2);
            tctr.setP3(kpiValue3);
            tctr.setP4(kpiValue4);
            tctr.setReportPath(reportPath);
            tctr.setTime(startTime);
            tctr.setType(type);
            tctr.setAppid(appId);

            ReportDBCRUDUtil.getInstance().insert(tctr, false);

            TTaskRecordInfo trt = new TTaskRecordInfo();
            // Stored as whole seconds in a string, so 2500 ms becomes "2"; the stay columns below
            // are summed in milliseconds instead.
            trt.setDuration("" + (durationMs / 1000));
            trt.setTime(startTime + "");
            trt.setType(type);
            trt.setDownlink(downlinkTotal);// 本次测试结束后的下载总流量
            trt.setUplink(uplinkTotal);// 本次测试结束后的上传总流量
            trt.setTrafficnetwork(trafficNetwork);// 网络信息 2g-1, 3g-2, wifi-4
            trt.setStaynetwork(stayNetwork);// 网络信息 2g-1, 3g-2, wifi-4
            // GPS
            LocationData location = EnvironmentInfo.getInstance().getLocationData();
            // Without a location fix the coordinate is the text N/A; otherwise latitude and
            // longitude joined by a comma.
            trt.setGpscoordinate(location == null ? "N/A" : location.latitude + "," + location.longitude);
            trt.setStorge(fileSize);// 测试结束，存放的数据存储量
            // The success rate is written as the fixed text 100 whatever the KPIs contain.
            trt.setSuccessrate("100");
            trt.setRecordtype(recordType);
            trt.setAppid(appId);
            ReportDBCRUDUtil.getInstance().insert(trt, false);

            // Day key built from the run's start time, not the time of saving, so a run crossing
            // midnight is counted on the day it began.
            String today = DateFormater.format5(startTime);

            // 网络流量
            List list = ReportDBCRUDUtil.getInstance().queryByCondition(new TTrafficInfo(), null, "date=?",
                    new String[] {today}, null, null, null);
            // If a row exists for the day, this run's amounts are added to the stored ones. The
            // object written back carries the row's id, the date and the summed values.
            if (!list.isEmpty()) {
                // Only the first returned row is read and updated; for example a stored 2G
                // downlink of 300.0 KB plus this run's 150.5 KB is written back as 450.5.
                TTrafficInfo cmi = (TTrafficInfo) list.get(0);
                TTrafficInfo ti = new TTrafficInfo();
                ti.setId(cmi.getId());
                ti.setDate(today);
                ti.setDownlink2G(cmi.getDownlink2G() + downlink2G);
                ti.setUplink2G(cmi.getUplink2G() + uplink2G);
                ti.setDownload3G(cmi.getDownload3G() + downlink3G);
                ti.setUplink3G(cmi.getUplink3G() + uplink3G);
                ti.setDownlink4G(cmi.getDownlink4G() + downlinkLTE);
                ti.setUplink4G(cmi.getUplink4G() + uplinkLTE);
                ti.setDownlinkwifi(cmi.getDownlinkwifi() + downlinkWIFI);
                ti.setUplinkwifi(cmi.getUplinkwifi() + uplinkWIFI);
                ReportDBCRUDUtil.getInstance().updateByPrimaryKey(ti, false);
            } else {
                // First run of the day: the new row holds only this run's amounts and no id.
                TTrafficInfo ti = new TTrafficInfo();
                ti.setDate(today);
                ti.setDownlink2G(downlink2G);
                ti.setUplink2G(uplink2G);
                ti.setDownload3G(downlink3G);
                ti.setUplink3G(uplink3G);
                ti.setDownlink4G(downlinkLTE);
                ti.setUplink4G(uplinkLTE);
                ti.setDownlinkwifi(downlinkWIFI);
                ti.setUplinkwifi(uplinkWIFI);
                ReportDBCRUDUtil.getInstance().insert(ti, false);
            }

            // 网络驻留时长
            List list2 = ReportDBCRUDUtil.getInstance().queryByCondition(new TStayInfo(), null, "date=?",
                    new String[] {today}, null, null, null);
            // Stay time follows the same accumulate-or-insert scheme per day, adding milliseconds;
            // a Wi-Fi run adds zero to each column.
            if (!list2.isEmpty()) {
                TStayInfo csi = (TStayInfo) list2.get(0);
                TStayInfo si = new TStayInfo();

                si.setId(csi.getId());
                si.setDate(today);
                si.setStay2G(csi.getStay2G() + durationStay2GMs);
                si.setStay3G(csi.getStay3G() + durationStay3GMs);
                si.setStayLTE(csi.getStayLTE() + durationStayLTEMs);

                ReportDBCRUDUtil.getInstance().updateByPrimaryKey(si, false);

            } else {
                TStayInfo si = new TStayInfo();

                si.setDate(today);
                si.setStay2G(durationStay2GMs);
                si.setStay3G(durationStay3GMs);
                si.setStayLTE(durationStayLTEMs);

                ReportDBCRUDUtil.getInstance().insert(si, false);
            }
        }
    }

    /**
     * Empties the handled-KPI list so the same KPI string can be inserted again; run fields are
     * left untouched.
     */
    public void clear() {
        if (processedKpis != null) {
            processedKpis.clear();
        }
    }

    /**
     * Whole seconds, truncated: 2999 ms gives 2; the stay getters below truncate the same way.
     */
    public long getDuration() {
        return durationMs / 1000;
    }

    public long getDurationStay2G() {
        return durationStay2GMs / 1000;
    }

    public long getDurationStay3G() {
        return durationStay3GMs / 1000;
    }

    public long getDurationStayLTE() {
        return durationStayLTEMs / 1000;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStayNetwork() {
        return stayNetwork;
    }

    public double getTrafficdownlink2G() {
        return downlink2G;
    }

    public double getTrafficdownlink3G() {
        return downlink3G;
    }

    public double getTrafficdownlinkLTE() {
        return downlinkLTE;
    }

    /**
     * Raw cumulative byte readings, unlike the kilobyte totals returned by the other traffic
     * getters.
     */
    public long getTrafficdownlinkMobileEnd() {
        return downlinkMobileEnd;
    }

    public long getTrafficdownlinkMobileStart() {
        return downlinkMobileStart;
    }

    public double getTrafficdownlinkMobileTotal() {
        return downlinkMobileTotal;
    }

    public double getTrafficdownlinkTotal() {
        return downlinkTotal;
    }

    public double getTrafficdownlinkWIFI() {
        return downlinkWIFI;
    }

    public long getTrafficdownlinkWifiEnd() {
        return downlinkWifiEnd;
    }

    public long getTrafficdownlinkWifiStart() {
        return downlinkWifiStart;
    }

    public double getTrafficdownlinkWifiTotal() {
        return downlinkWifiTotal;
    }

    public String getTrafficnetwork() {
        return trafficNetwork;
    }

    public double getTrafficuplink2G() {
        return uplink2G;
    }

    public double getTrafficuplink3G() {
        return uplink3G;
    }

    public double getTrafficuplinkLTE() {
        return uplinkLTE;
    }

    public long getTrafficuplinkMobileEnd() {
        return uplinkMobileEnd;
    }

    public long getTrafficuplinkMobileStart() {
        return uplinkMobileStart;
    }

    public double getTrafficuplinkMobileTotal() {
        return uplinkMobileTotal;
    }

    public double getTrafficuplinkTotal() {
        return uplinkTotal;
    }

    public double getTrafficuplinkWIFI() {
        return uplinkWIFI;
    }

    public long getTrafficuplinkWifiEnd() {
        return uplinkWifiEnd;
    }

    public long getTrafficuplinkWifiStart() {
        return uplinkWifiStart;
    }

    public double getTrafficuplinkWifiTotal() {
        return uplinkWifiTotal;
    }

    public String getType() {
        return type;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Parses one KPI string and inserts a row of the table chosen by the test type. The string is
     * recorded before parsing, so a repeat is ignored even if the first attempt threw. Branches
     * are tried in order and codes are matched as substrings of type, so the first code found
     * decides; a type matching none records the string but writes nothing and leaves the KPI
     * fields unchanged.
     */
    public synchronized void insertKpiToDB(String kpi, long time)
    {
        // When the helper has no instance the string is not recorded either, so the same string
        // can be retried later.
        if (ReportDBCRUDUtil.getInstance() != null) {
            if (!processedKpis.contains(kpi)) {
                processedKpis.add(kpi);
            } else {
                return;
            }

            // The dollar sign is escaped because split takes a regular expression; each branch
            // reads index 3, so a string with fewer than four fields throws an index exception.
            String[] kpis = kpi.split("\\$");
            // 拨测
            if (type.contains("01001") || type.contains("63008")) {
                // Unit suffixes are removed before parsing: 12.5(s)$35(ms)$20.1(Mbps)$5.2(Mbps)
                // gives 12.5, 35, 20.1 and 5.2, and the headline kpi becomes 20.1. A field with a
                // different suffix makes parseDouble throw NumberFormatException.
                kpiValue1 = Double.parseDouble(kpis[0].replace("(s)", ""));// 总时长
                kpiValue2 = Double.parseDouble(kpis[1].replace("(ms)", ""));// 时延
                kpiValue3 = Double.parseDouble(kpis[2].replace("(Mbps)", ""));// 下载平均速率
                kpiValue4 = Double.parseDouble(kpis[3].replace("(Mbps)", ""));// 上传平均速率
                this.kpi = kpiValue3;
                TSpeedTest tst = new TSpeedTest();
                tst.setTime(time);// 时间
                tst.setDelay(kpiValue2);// 平均时延
                tst.setDownloadSpeed(kpiValue3);// 下载平均速率
                tst.setUploadSpeed(kpiValue4);// 上传平均速率
                tst.setDuration(kpiValue1);// 总时长
                ReportDBCRUDUtil.getInstance().insert(tst, false);
            }
            // 浏览
            else if (type.contains("02001") || type.contains("63009")) {
                // The first field has no suffix removed, so it must already be a bare number.
                kpiValue1 = Double.parseDouble(kpis[0]);// 总时长
                kpiValue2 = Double.parseDouble(kpis[1].replace("(%)", ""));// 加载成功率
                kpiValue3 = Double.parseDouble(kpis[2].replace("(ms)", ""));// 平均响应时延
                kpiValue4 = Double.parseDouble(kpis[3].replace("(ms)", ""));// 80%加载时延
                this.kpi = kpiValue3;
                TBrowse tb = new TBrowse();
                tb.setTime(time);// 时间
                tb.setAvgDelay(kpiValue3);// 平均响应时延
                tb.setAvgEightyDelay(kpiValue4);// 80%加载时延
                tb.setRunTime(kpiValue1);// 总时长
                tb.setSuccessRate(kpiValue2);// 加载成功率
                ReportDBCRUDUtil.getInstance().insert(tb, true);
            }
            // DIAL
            else if (type.contains("05001")) {

                kpiValue1 = Double.parseDouble(kpis[0].replace("(s)", ""));// 接通时长
                kpiValue2 = Double.parseDouble(kpis[1].replace("(s)", ""));// 测试总时长
                kpiValue3 = Double.parseDouble(kpis[2].replace("%", ""));// 接通率
                kpiValue4 = Double.parseDouble(kpis[3]);// 拨测次数
                // A fifth field is optional; without it the dropped-call time is 0.
                double disconnectTime = kpis.length > 4 ? Double.parseDouble(kpis[4].replace("(s)", "")) : 0;
                TDial t = new TDial();
                t.setCounts(kpiValue4);// 拨测次数
                t.setConnectingTime(kpiValue1);// 接通时长
                t.setContinuingTime(disconnectTime);// 掉线时长
                t.setDuration(kpiValue2);// 总时长
                t.setSuccessRate(kpiValue3);// 测试接通率
                t.setTime(time);// 时间
                this.kpi = kpiValue1;
                ReportDBCRUDUtil.getInstance().insert(t, true);
            }
            // CALL
            else if (type.contains("05004")) {
                kpiValue1 = Double.parseDouble(kpis[0].replace("(s)", ""));// 平均接通时长
                // The second field is kept as text for the test state, so only fields 0, 2 and 3
                // are parsed as numbers.
                kpiValue2 = 0;// 截止状态
                kpiValue3 = Double.parseDouble(kpis[2].replace("%", ""));// 接通率
                kpiValue4 = Double.parseDouble(kpis[3]);// 拨测次数
                TAnswer ta = new TAnswer();
                ta.setCounts(kpiValue4);// 拨测次数
                ta.setDuration(kpiValue1);// 平均接通时长
                ta.setSuccessRate(kpiValue3);// 接通率
                ta.setTestState(kpis[1]);// 截止状态
                ta.setTime(time);// 时间
                this.kpi = kpiValue3;
                ReportDBCRUDUtil.getInstance().insert(ta, true);
            }
            // 邮件
            else if (type.contains("03005")) {
                // The first field is the sending platform name, stored as text, so its numeric
                // slot is set to 0.
                kpiValue1 = 0;
                kpiValue2 = Double.parseDouble(kpis[1].replace("%", ""));// 发送成功率
                kpiValue3 = Double.parseDouble(kpis[2].replace("(MB)", ""));// 邮件大小
                kpiValue4 = Double.parseDouble(kpis[3].replace("(Mbps)", ""));// 平均发送速率
                this.kpi = kpiValue4;
                TEmail t = new TEmail();
                t.setAvgSpeed(kpiValue4);// 平均发送速率
                t.setMailSize(kpiValue3);// 邮件大小
                t.setSuccessRate(kpiValue2);// 发送成功率
                t.setSendAddress(kpis[0]);// 发送平台
                t.setTime(time);// 时间
                ReportDBCRUDUtil.getInstance().insert(t, true);

            }
            // 文件下载
            else if (type.contains("03001")) {
                kpiValue1 = Double.parseDouble(kpis[0].replace("(MB)", ""));// 文件大小
                kpiValue2 = Double.parseDouble(kpis[1].replace("(ms)", ""));// 时延
                kpiValue3 = Double.parseDouble(kpis[2].replace("(s)", ""));// 传输耗时
                kpiValue4 = Double.parseDouble(kpis[3].replace("(Mbps)", ""));// 平均下载速率
                this.kpi = kpiValue4;
                THttpDownload th = new THttpDownload();
                th.setTime(time);// 时间
                th.setAvgSpeed(kpiValue4);// 平均下载速率
                th.setDelay(kpiValue2);// 时延
                th.setDuration(kpiValue3);// 传输耗时
                th.setFileSize(kpiValue1);// 文件大小
                ReportDBCRUDUtil.getInstance().insert(th, true);
            }
            // MMS
            else if (type.contains("05003")) {
                // An empty target counts as 0; a non-empty target must parse as a number, and its
                // raw text is also stored as the target.
                kpiValue1 = kpis[0].equals("") ? 0 : Double.parseDouble(kpis[0]);
                kpiValue2 = Double.parseDouble(kpis[1]);// 测试次数
                kpiValue3 = Double.parseDouble(kpis[2].replace("%", ""));// 成功率
                kpiValue4 = Double.parseDouble(kpis[3].replace("(ms)", ""));// 平均时延
                this.kpi = kpiValue4;
                TMms tm = new TMms();
                tm.setAvgDelay(kpiValue4);
                tm.setCounts(kpiValue2);
                tm.setSuccessRate(kpiValue3);
                tm.setTarget(kpis[0]);// 目标
                tm.setTime(time);// 时间
                ReportDBCRUDUtil.getInstance().insert(tm, true);
            }
            // SMS
            else if (type.contains("05002")) {
                // Here the target must parse as a number and an empty one throws; its raw text is
                // stored as the target as well.
                kpiValue1 = Double.parseDouble(kpis[0]);
                kpiValue2 = Double.parseDouble(kpis[1]);// 发送次数
                kpiValue3 = Double.parseDouble(kpis[2].replace("%", ""));// 发送成功率
                kpiValue4 = Double.parseDouble(kpis[3].replace("(ms)", ""));// 平均发送时延
                this.kpi = kpiValue4;
                TSms ts = new TSms();
                ts.setAvgDelay(kpiValue4);// 平均发送时延
                ts.setCounts(kpiValue2);// 发送次数(次)
                ts.setSuccessRate(kpiValue3);// 发送成功率(%)
                ts.setTarget(kpis[0]);// 目标号码
                ts.setTime(time);// 时间
                ReportDBCRUDUtil.getInstance().insert(ts, true);
            }
            // PING
            else if (type.contains("04002") || type.contains("63010")) {
                kpiValue1 = Double.parseDouble(kpis[0]);// 地址数
                kpiValue2 = Double.parseDouble(kpis[1]);// 测试次数
                // The rate suffix here is written with parentheses, as in the browse and DNS
                // branches; the dial, call, email, MMS, SMS and monitor branches strip a bare
                // percent sign instead.
                kpiValue3 = Double.parseDouble(kpis[2].replace("(%)", ""));// 成功率
                kpiValue4 = Double.parseDouble(kpis[3].replace("(ms)", ""));// 平均延时
                this.kpi = kpiValue4;
                TPing tp = new TPing();
                tp.setAddressCounts(kpiValue1);
                tp.setAvgDelay(kpiValue4);
                tp.setSuccessRate(kpiValue3);
                tp.setTestCounts(kpiValue2);
                tp.setTime(time);// 时间
                ReportDBCRUDUtil.getInstance().insert(tp, true);
            }
            // VIDEO
            else if (type.contains("02011")) {

                kpiValue1 = Double.parseDouble(kpis[0].replace("(ms)", ""));// 加载时延
                kpiValue2 = Double.parseDouble(kpis[1]);// 缓冲次数
                kpiValue3 = Double.parseDouble(kpis[2].replace("(s)", ""));// 首缓冲时长
                kpiValue4 = Double.parseDouble(kpis[3].replace("(s)", ""));// 总缓冲时长
                TVideo tv = new TVideo();
                tv.setLoadDelay(kpiValue1);
                tv.setBufferCounts(kpiValue2);
                tv.setFirstBufferTime(kpiValue3);
                tv.setTotalBufferTime(kpiValue4);
                tv.setTime(time);
                // The headline value for video is the first-buffer time, not the load delay.
                this.kpi = kpiValue3;
                ReportDBCRUDUtil.getInstance().insert(tv, true);
            }
            else if (type.contains("04003") || type.contains("63011")) {
                // The first field goes to the address count and the headline kpi is the last
                // field, the one stored as average delay.
                kpiValue1 = Double.parseDouble(kpis[0].replace("(ms)", ""));
                kpiValue2 = Double.parseDouble(kpis[1].replace("(s)", ""));// 总耗时
                kpiValue3 = Double.parseDouble(kpis[2].replace("(%)", ""));// 成功率
                kpiValue4 = Double.parseDouble(kpis[3].replace("(ms)", ""));
                this.kpi = kpiValue4;
                TDns tdns = new TDns();
                tdns.setAddressCounts(kpiValue1);
                tdns.setDuration(kpiValue2);
                tdns.setSuccessRate(kpiValue3);
                tdns.setAvgDelay(kpiValue4);
                tdns.setTime(time);// 时间
                ReportDBCRUDUtil.getInstance().insert(tdns, true);
            }
            // SYSTEM, TRAFFIC
            else if (type.contains("04001") || type.contains("09002")) {
                // One branch serves both codes and stores type on the row, so that column tells
                // them apart; fields are CPU and memory percentages, then uplink and downlink
                // totals, and the headline kpi is the downlink total.
                kpiValue1 = Double.parseDouble(kpis[0].replace("%", ""));
                kpiValue2 = Double.parseDouble(kpis[1].replace("%", ""));
                kpiValue3 = Double.parseDouble(kpis[2]);
                kpiValue4 = Double.parseDouble(kpis[3]);

                TMonitor tm = new TMonitor();
                tm.setCpuAug(kpiValue1);
                tm.setMemAvg(kpiValue2);
                tm.setUplinkTotal(kpiValue3);
                tm.setDownlinkTotal(kpiValue4);
                tm.setTime(time);
                tm.setType(type);
                this.kpi = kpiValue4;
                ReportDBCRUDUtil.getInstance().insert(tm, true);
            }
        }

    }

    /**
     * Extracts the KPI part of each result line and passes it to insertKpiToDB. A line is used
     * only if it contains |result with non-empty text before it and also contains |kpi; the text
     * between them is taken, so case1|result|1.2(s)$35(ms)$20.1(Mbps)$5.2(Mbps)|kpi yields the
     * four-field string. The loop runs over a copy of the list.
     */
    public synchronized void insertKpiToDBWithFilter(CaseObject cmi, ArrayList result) {
        if (saveEnabled) {
            for (String kpi : new ArrayList<String>(result)) {
                if (kpi == null || !kpi.contains("|result")) continue;
                if (kpi.split("\\|result")[0].equals("")) continue;

                if (!kpi.contains("|kpi")) continue;

                // When a bar follows result it is dropped with the marker; otherwise the text
                // right after |result is taken.
                if (kpi.contains("|result|")) {
                    kpi = kpi.split("\\|result\\|")[1];
                } else {
                    kpi = kpi.split("\\|result")[1];
                }
                kpi = kpi.split("\\|kpi")[0];

                cmi.getCaseItem().getBaseStandardNum();
                cmi.getCaseAbstractReportFilePathAbsolute();

                // The shared handled-KPI list also filters lines seen in earlier calls; the time
                // recorded is the run's start, not the current time.
                this.insertKpiToDB(kpi, startTime);
            }
        }
    }

    /**
     * Starts a run: stamps the wall-clock start, stores the type later used for KPI dispatch,
     * snapshots the four byte counters and sets the network codes. recordType and appId are not
     * touched here, so they keep whatever the last three-argument call set.
     */
    public void recordBeginningAction(String type) {
        startTime = System.currentTimeMillis();

        this.type = type;

        downlinkWifiStart = TrafficStatsUtil.getWifiDownFlux();// wifi下载byte
        uplinkWifiStart = TrafficStatsUtil.getWifiFlux();// wifi上传byte
        downlinkMobileStart = TrafficStatsUtil.getMobileDownFlux();// 移动下载byte
        uplinkMobileStart = TrafficStatsUtil.getMobileUpFlux();// 移动上传byte

        String stayNet = NetworkUtil.getCurrentInUseNetworkType(mContext);// phone网络信息
        // Only these three results change stayNetwork; any other result leaves the earlier code in
        // place.
        if (stayNet.equals("2G")) {
            stayNetwork = "1";
        } else if (stayNet.equals("3G")) {
            stayNetwork = "2";
        } else if (stayNet.equals("LTE")) {
            stayNetwork = "3";
        }

        // Wi-Fi takes precedence over mobile; when neither is connected trafficNetwork keeps its
        // earlier value, and a value outside 1 to 4, such as the initial empty string, books no
        // bucket at the end.
        if (NetworkUtil.isWifiConnected(mContext))// 网络流量
        {
            trafficNetwork = "4";
        } else if (NetworkUtil.isMobileConnected(mContext)) {
            trafficNetwork = stayNetwork;
        }
    }

    /**
     * Stores the report type and app id used by the task and tool records, then starts the run as
     * the one-argument form does.
     */
    public void recordBeginningAction(String type, int recordType, String appId) {
        this.recordType = recordType;
        this.appId = appId;
        recordBeginningAction(type);
    }

    /**
     * Ends a run: measures elapsed time, reads the counters again and converts the differences to
     * KB, so a downlink counter going from 1024000 to 2048000 bytes gives 1000.0 KB. It then sets
     * the totals and one network bucket from trafficNetwork, and it always returns true.
     */
    public boolean recordEndingAction()
    {
        durationMs = (System.currentTimeMillis() - startTime);

        // byte(上传下载)
        downlinkWifiEnd = TrafficStatsUtil.getWifiDownFlux();
        uplinkWifiEnd = TrafficStatsUtil.getWifiFlux();
        downlinkMobileEnd = TrafficStatsUtil.getMobileDownFlux();
        uplinkMobileEnd = TrafficStatsUtil.getMobileUpFlux();

        // kb
        downlinkWifiTotal = ((downlinkWifiEnd - downlinkWifiStart) / 1024.0);
        uplinkWifiTotal = ((uplinkWifiEnd - uplinkWifiStart) / 1024.0);
        downlinkMobileTotal = ((downlinkMobileEnd - downlinkMobileStart) / 1024.0);
        uplinkMobileTotal = ((uplinkMobileEnd - uplinkMobileStart) / 1024.0);

        // The per-network fields are cleared first, then only the bucket named by trafficNetwork
        // is assigned. WIFI adds no stay duration.
        downlink2G = 0;
        uplink2G = 0;
        downlink3G = 0;
        uplink3G = 0;
        downlinkLTE = 0;
        uplinkLTE = 0;
        downlinkWIFI = 0;
        uplinkWIFI = 0;
        durationStay2GMs = 0;
        durationStay3GMs = 0;
        durationStayLTEMs = 0;
        // When trafficNetwork matches none of 1 to 4, every bucket stays zero and downlinkTotal
        // and uplinkTotal keep the previous run's values, since they are not cleared above.
        if (trafficNetwork.equals("1"))// 网络制式分类
        {
            downlinkTotal = downlinkMobileTotal;
            uplinkTotal = uplinkMobileTotal;
            downlink2G = downlinkMobileTotal;
            uplink2G = uplinkMobileTotal;
            durationStay2GMs = durationMs;
        } else if (trafficNetwork.equals("2")) {
            downlinkTotal = downlinkMobileTotal;
            uplinkTotal = uplinkMobileTotal;
            downlink3G = downlinkMobileTotal;
            uplink3G = uplinkMobileTotal;
            durationStay3GMs = durationMs;
        } else if (trafficNetwork.equals("3")) {
            downlinkTotal = downlinkMobileTotal;
            uplinkTotal = uplinkMobileTotal;
            downlinkLTE = downlinkMobileTotal;
            uplinkLTE = uplinkMobileTotal;
            durationStayLTEMs = durationMs;
        } else if (trafficNetwork.equals("4")) {
            // Mobile counter deltas measured during a Wi-Fi run are not booked anywhere.
            downlinkTotal = downlinkWifiTotal;
            uplinkTotal = uplinkWifiTotal;
            downlinkWIFI = downlinkWifiTotal;// 计算上下行
            uplinkWIFI = uplinkWifiTotal;
        }
        return true;
    }

    /**
     * Finishes the run and, only when saving is enabled, writes the records; files holds candidate
     * report paths from which the summary or monitor file is picked.
     */
    public void recordEndingActionIntoDB(String[] files) {
        if (recordEndingAction()) {
            if (saveEnabled) saveRecordsToDb(files);
        }
    }

}
