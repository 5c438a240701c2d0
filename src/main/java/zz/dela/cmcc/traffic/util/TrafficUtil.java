/*
 * Samples each app's cumulative network byte counters from TrafficStats, turns them into per-day
 * mobile and Wi-Fi byte totals stored through AppFlowRankDao, and formats byte counts as text for
 * display. The main path runs through updateAppsDayFlowRank, which collects the counters with
 * getCurrentTrafficInfos and compares the current network type with the one saved in
 * SharedPreferencesUtil. It then updates, inserts or rebuilds the rows, saves the network type,
 * calls queryDayByte and sends two refresh broadcasts. saveMealData writes plan data through two
 * separate SQLite helpers. The remaining methods turn a byte count into a string, and parseFlow
 * works the other way, splitting a string with a unit suffix into an integer part and a part
 * holding the decimals and unit.
 */
package zz.dela.cmcc.traffic.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.TrafficStats;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.dela.cmcc.traffic.bean.EveryMealInfo;
import zz.dela.cmcc.traffic.dao.APPFlowRank;
import zz.dela.cmcc.traffic.dao.AppFlowRankDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;

/**
 * 流量统计的工具类
 */
public class TrafficUtil {
    /**
     * @description 更新当天的流量数据
     * @param context
     */
    public static void updateAppsDayFlowRank(Context context) {
        // When no network is available the whole method is skipped: no rows change, the saved
        // network type stays as it is, and no broadcast is sent.
        if (NetWorkUtil.isNetworkAvailable(context)) {
            try {
                String currentNewWorkType = NetWorkUtil.getCurrentNetType(context);
                // The stored type is the one saved at the end of the last run that reached that
                // step; comparing it with the current type decides which bucket gets the traffic
                // counted since then.
                String queryNewWorkTyoe = SharedPreferencesUtil.getNetWorkState();
                System.out.println("当前网络类型=" + currentNewWorkType + ",上次网络类型" + queryNewWorkTyoe);
                //查询所有安装了的app的流量统计
                List<Map<String, Object>> list = getCurrentTrafficInfos(context);
                Dao baseDao = new Dao(context);
                AppFlowRankDao appFlowRankDao = baseDao.getDaoSession().getAppFlowRankDao();
                //查询最后更新日期在当月的流量记录:
                // 1.没有当月的记录则重置开始统计 2.否则更新和插入
                String date = new SimpleDateFormat("yyyyMMdd").format
                        (new Date());
                // The date string has the form yyyyMMdd, so its first six characters are year and
                // month, and they serve as a LIKE prefix to find any row touched this month.
                String curMonth = date.substring(0, 6);
                // If no row has a DayLastDate in the current month, the else branch wipes the
                // table and reseeds it, so the first run in a new month restarts all counting.
                List<APPFlowRank> listAppFlowRanks =
                        appFlowRankDao.queryBuilder().where(AppFlowRankDao
                                .Properties.DayLastDate.like(curMonth
                                +"%")).list();
                //当月流量统计表有数据，则去更新
                if (listAppFlowRanks != null && listAppFlowRanks.size() > 0) {
                    //去更新数据
                    if (list != null && list.size() > 0) {
                        // Each map comes from getCurrentTrafficInfos, so "pkg" holds a String and
                        // "rx_tx" a boxed Long; any other value types would make these casts
                        // throw.
                        for (Map<String, Object> map : list) {
                            String pkg = (String) map.get("pkg");
                            long rx_tx = (Long) map.get("rx_tx");

                            // Only a row last written today matches. A package whose row is from
                            // an earlier day, or that is new, goes to the insert branch and starts
                            // today from zero.
                            List<APPFlowRank> listAPPFlowRank = appFlowRankDao.queryBuilder().where(AppFlowRankDao.Properties.PackageName.eq(pkg), AppFlowRankDao.Properties.DayLastDate.eq(date)).list();
                            if (listAPPFlowRank != null && listAPPFlowRank.size() > 0) {
                                APPFlowRank appFlowRank = listAPPFlowRank.get(0);
                                Long dayRxTx;
                                // uidFlow holds the cumulative counter seen on the previous run,
                                // so the delta is the growth since then; if the counter went down,
                                // the whole current value counts as the delta. Example: stored
                                // 5000, now 8000 gives 3000; stored 5000, now 1200 gives 1200.
                                if ((rx_tx - appFlowRank.getUidFlow()) < 0) {
                                    dayRxTx = rx_tx;
                                } else {
                                    dayRxTx = rx_tx - appFlowRank.getUidFlow();
                                }
                                //流量数据更新
                                if (currentNewWorkType.equals(queryNewWorkTyoe)) {//与当前网络一致则更新对应流量
                                    // Only these four labels count as mobile or Wi-Fi; under any
                                    // other label no bucket grows, yet the baseline still advances
                                    // below, so that delta is not counted anywhere.
                                    if ("2G".equals(currentNewWorkType) || "3G".equals(currentNewWorkType) || "4G".equals(currentNewWorkType)) {
                                        appFlowRank.setDayFlow(appFlowRank.getDayFlow() + dayRxTx);
                                    } else if ("WIFI".equals(currentNewWorkType)) {
                                        appFlowRank.setDayWifiFlow(appFlowRank.getDayWifiFlow() + dayRxTx);
                                    }
                                } else { //与当前网络不一致则用户网络切换、同时需要将流量归属到之前的网络
                                    // After a network switch the delta goes to the previous type
                                    // when it is one of the four known labels, otherwise to the
                                    // current type. Example: previous WIFI, current 4G gives
                                    // dayWifiFlow the traffic.
                                    String lastType = ("2G".equals(queryNewWorkTyoe) || "3G".equals(queryNewWorkTyoe) || "4G".equals(queryNewWorkTyoe) || "WIFI".equals(queryNewWorkTyoe)) ? queryNewWorkTyoe : currentNewWorkType;
                                    if ("2G".equals(lastType) || "3G".equals(lastType) || "4G".equals(lastType)) {
                                        appFlowRank.setDayFlow(appFlowRank.getDayFlow() + dayRxTx);
                                    } else if ("WIFI".equals(lastType)) {
                                        appFlowRank.setDayWifiFlow(appFlowRank.getDayWifiFlow() + dayRxTx);
                                    }
                                }
                                // Moving the baseline to the current counter on every update makes
                                // the next call measure only new traffic.
                                appFlowRank.setUidFlow(rx_tx);
                                appFlowRank.setDayLastDate(date);
                                appFlowRankDao.update(appFlowRank);
                            } else {//初始化数据
                                APPFlowRank appFlowRank = new APPFlowRank();
                                appFlowRank.setPackageName(pkg);
                                // A new row counts nothing for its first sample; the current
                                // counter only becomes its baseline. Both branches set the same
                                // zeros, and any other network label leaves both flow fields
                                // unset.
                                if ("2G".equals(currentNewWorkType) || "3G".equals(currentNewWorkType) || "4G".equals(currentNewWorkType)) {
                                    appFlowRank.setDayFlow(0L);
                                    appFlowRank.setDayWifiFlow(0L);
                                } else if ("WIFI".equals(currentNewWorkType)) {
                                    appFlowRank.setDayFlow(0L);
                                    appFlowRank.setDayWifiFlow(0L);
                                }
                                appFlowRank.setUidFlow(rx_tx);
                                appFlowRank.setDayLastDate(date);
                                appFlowRankDao.insert(appFlowRank);
                            }
                        }
                    }
                } else {//当月的表已经更新为空，则重新部署
                    // deleteAll removes rows from earlier months before the table is reseeded with
                    // fresh baselines for every app that has a counter.
                    appFlowRankDao.deleteAll();
                    if (list != null && list.size() > 0) {
                        for (Map<String, Object> map : list) {
                            String pkg = (String) map.get("pkg");
                            long rx_tx = (Long) map.get("rx_tx");
                            APPFlowRank appFlowRank = new APPFlowRank();
                            appFlowRank.setPackageName(pkg);
                            if ("2G".equals(currentNewWorkType) || "3G".equals(currentNewWorkType) || "4G".equals(currentNewWorkType)) {
                                appFlowRank.setDayFlow(0L);
                                appFlowRank.setDayWifiFlow(0L);
                            } else if ("WIFI".equals(currentNewWorkType)) {
                                appFlowRank.setDayFlow(0L);
                                appFlowRank.setDayWifiFlow(0L);
                            }
                            appFlowRank.setUidFlow(rx_tx);
                            appFlowRank.setDayLastDate(date);
                            appFlowRankDao.insert(appFlowRank);
                        }
                    }

                }

                //保存当前网络网络类型
                if ("2G".equals(currentNewWorkType) || "3G".equals(currentNewWorkType) || "4G".equals(currentNewWorkType) || "WIFI".equals(currentNewWorkType)) {
                    SharedPreferencesUtil.setNetWorkState(currentNewWorkType);
                }
                // The Dao is closed here because queryDayByte opens and closes its own.
                baseDao.close();
                // The returned total is discarded here.
                queryDayByte(context);
                // Both broadcasts go out only after the rows are written, so receivers of these
                // actions read the updated data.
                context.sendBroadcast(new Intent("zz.dela.cmcc.traffic.fragment.AppMonthFlowRankFragment.ACTION_REFRESH"));
                context.sendBroadcast(new Intent("zz.dela.cmcc.traffic.fragment.AppDayFlowRankFragment.ACTION_REFRESH"));
            } catch (Exception ex) {
                // Any failure, such as a failed cast or a database error, is only printed; the
                // network-type save and the broadcasts are then skipped for this run.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 保存套餐信息：表 mealinfo（每个资源一行）与本月的 monthtraffic 行（总量、已用量，字节）
     */
    public static void saveMealData(Context context, List<EveryMealInfo> infos, long total, long remain) {
        if (context == null) {
            return;
        }
        // The mealinfo table is fully replaced: every row is deleted, then one row is inserted per
        // entry. infos is iterated without a null check.
        SQLiteDatabase db = new MySqliteHelper(context).getWritableDatabase();
        db.delete("mealinfo", null, null);
        for (EveryMealInfo info : infos) {
            ContentValues values = new ContentValues();
            values.put("mealName", info.getMealName());
            values.put("mealTotalRes", info.getMealTotalRes());
            values.put("mealRemainRes", info.getMealRemainRes());
            values.put("unit", info.getUnit());
            values.put("resourceCode", info.getResourceCode());
            db.insert("mealinfo", null, values);
        }
        db.close();
        // The monthly row lives in a separate database. The update matches the month column
        // against the "M" pattern (1 to 12, no leading zero) and inserts nothing if no row for
        // this month exists. Example: total 1000, remain 300 stores used 700.
        db = new MonthSqliteHelper(context).getWritableDatabase();
        ContentValues month = new ContentValues();
        month.put("mealTotalRes", total);
        month.put("mealUsedRes", total - remain);
        db.update("monthtraffic", month, "month = ?", new String[]{new SimpleDateFormat("M").format(new Date())});
        db.close();
    }

    /**
     * @param context
     * 查询当天的总流量
     */
    public static Long queryDayByte(Context context) throws SQLiteException {
        // A null context or any exception yields 0; the inner finally closes the Dao whether or
        // not getDayFlow returns normally.
        if (context != null) {
            try {
                Dao baseDao = new Dao(context);
                try {
                    AppFlowRankDao appFlowRankDao = baseDao.getDaoSession().getAppFlowRankDao();
                    return appFlowRankDao.getDayFlow(appFlowRankDao.getDatabase());
                } finally {
                    baseDao.close();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * 查询当前安装了的APP的流量统计信息
     */
    public static List<Map<String, Object>> getCurrentTrafficInfos(Context context) {
        List<Map<String, Object>> list_trafficinfos = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // GET_PERMISSIONS is what fills requestedPermissions; without it that array would not be
        // populated and every package would be skipped.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);

        for (PackageInfo packageInfo : packageInfos) {
            String[] premissions = packageInfo.requestedPermissions;
            if (premissions != null && premissions.length > 0) {
                //只有具有INTERNET权限的程序才可以进行网络连接
                if (Arrays.asList(premissions).contains("android.permission.INTERNET")) {
                    // Counters are kept per uid, so packages sharing a uid each receive the same
                    // combined count.
                    int uId = packageInfo.applicationInfo.uid;
                    long rx_rxBytes = TrafficStats.getUidRxBytes(uId);
                    long tx_rxBytes = TrafficStats.getUidTxBytes(uId);
                    // TrafficStats returns a negative value (UNSUPPORTED) when a uid's counters
                    // are unavailable, so such apps are left out instead of adding negative bytes.
                    if (rx_rxBytes >= 0 && tx_rxBytes >= 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("pkg", packageInfo.applicationInfo.packageName);
                        // Received plus sent bytes are stored as a boxed Long, which matches the
                        // (Long) cast in updateAppsDayFlowRank.
                        map.put("rx_tx", rx_rxBytes + tx_rxBytes);
                        list_trafficinfos.add(map);
                    }
                }
            }
        }
        return list_trafficinfos;
    }

    /**
     * 格式化流量信息，数值与单位之间换行
     */
    public static String formatTrafficInfoData(long flow) {
        StringBuilder builder = new StringBuilder();
        // The tiers use integer division, while the shown value uses float division. Example: 1536
        // gives 1536/1024 = 1, under 1024, so the KB branch prints "1.50", a line break, then "K".
        if (flow < 1024) {//B
            builder.append(String.valueOf(flow));
            builder.append("B");
        } else {
            if ((flow / 1024) < 1024) {  //KB
                // The newline inside the format string puts the number and the unit on separate
                // lines.
                builder.append(String.format("%.2f\n", flow / 1024f));
                builder.append("K");
            } else {
                if ((flow / 1024 / 1024) < 1024) //   MB
                {
                    builder.append(String.format("%.2f\n", flow / 1024f / 1024f));
                    builder.append("M");
                } else {  //G
                    builder.append(String.format("%.2f\n", flow / 1024f / 1024f / 1024f));
                    builder.append("G");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 加上单位M
     *
     * @param flow
     * @return
     */
    public static String formatTrafficInfoDataM(long flow) {
        // The result is always in MB with one decimal, whatever the size. Example: 524288 bytes
        // gives 0.5, so "0.5MB".
        StringBuilder builder = new StringBuilder();
        //   MB
        builder.append(String.format
                ("%.1f", flow / 1024f /
                1024f));
        builder.append("MB");
        return builder.toString();
    }


    /**
     * 格式化流量信息
     */
    public static String formatTrafficInfoDataTwo(long flow) {
        // There is no GB tier, so large values stay in MB. Example: 2 GiB gives "2048.00MB".
        StringBuilder builder = new StringBuilder();
        if (flow < 1024) {//B
            builder.append(String.valueOf(flow));
            builder.append("B");
        } else {
            if ((flow / 1024) < 1024) {  //KB
                builder.append(String.format("%.2f", flow / 1024f));
                builder.append("KB");
            } else { //MB
                builder.append(String.format("%.2f", flow / 1024f / 1024f));
                builder.append("MB");
            }
        }
        return builder.toString();
    }

    /**
     * 加上MB
     */
    public static String formatTrafficInfoDataNew(long flow) {
        StringBuilder builder = new StringBuilder();
        //MB
        builder.append(String.format("%.1f", flow / 1024f / 1024f));
        builder.append("MB");
        return builder.toString();
    }

    /**
     * 格式化流量信息-字体小
     */
    public static String formatTrafficInfoDataSmallSize(long flow) {
        //单位部分使用小字体
        String bString = "<font><small><small><small><small><small>B</small></small></small></small></small>";
        String kbString = "<font><small><small><small><small><small>K</small></small></small></small></small>";
        String mString = "<font><small><small><small><small><small>M</small></small></small></small></small>";
        String gString = "<font><small><small><small><small><small>G</small></small></small></small></small>";

        // The number stays plain text while the unit is an HTML fragment with five nested small
        // tags, so the result must be rendered as HTML for the smaller unit to show.
        StringBuilder builder = new StringBuilder();
        if (flow < 1024) {//B
            builder.append(String.valueOf(flow));
            builder.append(bString);
        } else {
            if ((flow / 1024) < 1024) {  //KB
                builder.append(String.format("%.2f", flow / 1024f));
                builder.append(kbString);
            } else {
                if ((flow / 1024 / 1024) < 1024) //   MB
                {
                    builder.append(String.format("%.2f", flow / 1024f / 1024f));
                    builder.append(mString);
                } else {  //G
                    builder.append(String.format("%.2f", flow / 1024f / 1024f / 1024f));
                    builder.append(gString);
                }
            }
        }
        return builder.toString();
    }

    /**
     * 格式化流量信息-字体小-2个小
     */
    public static String formatTrafficInfoDataSmallSize2(long flow) {
        // The tiers are the same as in formatTrafficInfoDataSmallSize, but the unit is shrunk by
        // only two small levels.
        String bString = "<font><small><small>B</small></small>";
        String kbString = "<font><small><small>K</small></small>";
        String mString = "<font><small><small>M</small></small>";
        String gString = "<font><small><small>G</small></small>";

        StringBuilder builder = new StringBuilder();
        if (flow < 1024) {//B
            builder.append(String.valueOf(flow));
            builder.append(bString);
        } else {
            if ((flow / 1024) < 1024) {  //KB
                builder.append(String.format("%.2f", flow / 1024f));
                builder.append(kbString);
            } else {
                if ((flow / 1024 / 1024) < 1024) //   MB
                {
                    builder.append(String.format("%.2f", flow / 1024f / 1024f));
                    builder.append(mString);
                } else {  //G
                    builder.append(String.format("%.2f", flow / 1024f / 1024f / 1024f));
                    builder.append(gString);
                }
            }
        }
        return builder.toString();
    }

    /**
     * 字体小+保留一位小数 例 10.5M
     */
    public static String formatTrafficInfoDataOneBit(long flow) {
        // These units are grey, with three small levels.
        String bString = "<font color=\"#999999\"><small><small><small>B</small></small></small>";
        String kbString = "<font color=\"#999999\"><small><small><small>K</small></small></small>";
        String mString = "<font color=\"#999999\"><small><small><small>M</small></small></small>";

        // There is no G tier and one decimal is kept. Example: 3 GiB gives "3072.0" followed by
        // the M fragment.
        StringBuilder builder = new StringBuilder();
        if (flow < 1024) {//B
            builder.append(String.valueOf(flow));
            builder.append(bString);
        } else {
            if ((flow / 1024) < 1024) {  //KB
                builder.append(String.format("%.1f", flow / 1024f));
                builder.append(kbString);
            } else {
                builder.append(String.format("%.1f", flow / 1024f / 1024f));
                builder.append(mString);
            }
        }
        return builder.toString();
    }

    /**
     * 格式化流量信息
     */
    public static String formatTrafficInfoDataZeroBit(long flow) {
        String bString = "B";
        String kbString = "KB";
        String mString = "MB";
        String gString = "GB";

        StringBuilder builder = new StringBuilder();
        if (flow < 1024) {//B
            builder.append(String.valueOf(flow));
            builder.append(bString);
        } else {
            if ((flow / 1024) < 1024) {  //KB
                // "%.0f" rounds half up. Example: 1536 bytes is exactly 1.5 KB and prints "2KB",
                // while 1500 bytes prints "1KB"; only the GB tier keeps two decimals.
                builder.append(String.format("%.0f", flow / 1024f));
                builder.append(kbString);
            } else {
                if ((flow / 1024 / 1024) < 1024) //   MB
                {
                    builder.append(String.format("%.0f", flow / 1024f / 1024f));
                    builder.append(mString);
                } else {  //G
                    builder.append(String.format("%.2f", flow / 1024f / 1024f / 1024f));
                    builder.append(gString);
                }
            }
        }
        return builder.toString();
    }


    //--------------格式化解析流量数据----------------------------

    /**
     * 格式化流量字符串,返回一个数组,
     * 分别为"整数位","小数位及单位"
     *
     * @param flow
     * @return
     */
    public static String[] parseFlow(String flow) {
        // d is measured in KB. A null or empty input leaves it 0, which yields {"0", ".00KB"}.
        double d = 0;
        if (flow != null && !TextUtils.isEmpty(flow)) {
            // Suffixes are checked in order KB, MB, G. A lowercase "gb" matches none of them and
            // reaches the byte branch, where parseDouble throws NumberFormatException.
            if (flow.contains("KB") || flow.contains("kb")) {
                d = Double.parseDouble(flow.replace("KB", "")
                        .replace("kb", ""));
            } else if (flow.contains("MB") || flow.contains("mb")) {
                d = Double.parseDouble(flow.replace("MB", "")
                        .replace("mb", "")) * 1024;
            } else if (flow.contains("G")) {
                // A "GB" or "G" suffix is removed here; any other text left with the number makes
                // parseDouble throw.
                d = Double.parseDouble(flow.replace("GB", "").replace("G", "") )
                        * 1024 * 1024;
            }
            else {//B 转为KB
                // A bare number is taken as bytes. Example: "2048" becomes 2.0 KB.
                d = Double.parseDouble(flow) / 1024;
            }
        }

        String qian = "0";
        String hou = "0";
        // The tier is chosen on the KB value. Example: "1536KB" gives d = 1536, the MB tier,
        // "1.50", so {"1", ".50MB"}; "2.5G" gives 2.5 again after dividing back, so {"2", ".50G"}.
        if (d < 1024) { //KB
            String kb = String.format("%.2f", d);
            // The text is split at the last '.'; qian gets the integer digits and hou the two
            // digits after the point plus the unit.
            if (kb.contains(".")) {
                qian = kb.substring(0, kb.lastIndexOf("."));
                String b = kb.substring(kb.lastIndexOf(".") + 1, kb.length());
                if (b.length() == 0) {
                    hou = "KB";
                } else if (b.length() == 1) {
                    hou = "." + b + "KB";
                } else if (b.length() >= 2) {
                    hou = "." + b.substring(0, 2) + "KB";
                } else {
                    hou = b + "KB";
                }
            }
        } else if (d >= 1024 && d < 1024 * 1024) { //MB
            String mb = String.format("%.2f", (d / 1024));
            if (mb.contains(".")) {
                qian = mb.substring(0, mb.lastIndexOf("."));
                String b = mb.substring(mb.lastIndexOf(".") + 1, mb.length());
                if (b.length() == 0) {
                    hou = "MB";
                } else if (b.length() == 1) {
                    hou = "." + b + "MB";
                } else if (b.length() >= 2) {
                    hou = "." + b.substring(0, 2) + "MB";
                } else {
                    hou = b + "MB";
                }
            }
        } else if (d >= 1024 * 1024) { //G
            String g = String.format("%.2f", (d / 1024 / 1024));
            if (g.contains(".")) {
                qian = g.substring(0, g.lastIndexOf("."));
                String b = g.substring(g.lastIndexOf(".") + 1,
                        g.length());
                if (b.length() == 0) {
                    hou = "G";
                } else if (b.length() == 1) {
                    hou = "." + b + "G";
                } else if (b.length() >= 2) {
                    hou = "." + b.substring(0, 2) + "G";
                } else {
                    hou = b + "G";
                }
            }
        }

        // The result always has exactly two elements: the integer part, then the decimal part with
        // its unit.
        String str[] = {qian, hou};
        return str;
    }
}
