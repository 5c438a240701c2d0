/*
 * Reads identifiers of the serving cell from TelephonyManager and returns each as a string, using
 * "N/A" when the radio kind does not match or no value is available. The GSM and CDMA readers
 * choose their branch from the SIM standard string given by SIMUtil and cast the legacy cell
 * location. The LTE readers (PCI, TAC, CI) scan getAllCellInfo for a registered LTE entry.
 * getCellId and getLocationAreaCode choose by the in-use network type from NetworkUtil: on "LTE"
 * they return the PCI or TAC, and otherwise the CID or LAC.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * .小区相关信息获取工具类
 * 
 */
public class CellUtil {
    /**
     * .获取CDMA制式下手机连接网络的标识（NetworkId）
     * 
     * @param context
     *                程序上下文
     * @return 返回网络标识
     */
    public static String getBID(Context context) {
        TelephonyManager telMag = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = SIMUtil.getSIMStandard(context);
        String bid;
        // The cell location is cast to CdmaCellLocation only when the SIM standard mentions CDMA;
        // for any other standard the result is "N/A" without a lookup.
        if (networkOperator.contains("CDMA") && !networkOperator.equals("")) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telMag
                    .getCellLocation();
            if (cdmaCellLocation == null) {
                bid = "N/A";
            } else {
                bid = cdmaCellLocation.getNetworkId() + "";
                // getNetworkId reports -1 when the id is unknown, so it is shown as "N/A" like a
                // missing location.
                if (bid.equals("-1")) {
                    bid = "N/A";
                }
            }
        } else {
            bid = "N/A";
        }
        return bid;
    }

    /**
     * .获取当前连接小区的标识（2G/3G：CID，4G：PCI）
     * 
     * @param context
     *                程序上下文
     * @return 返回小区标识
     */
    public static String getCellId(Context context) {
        // Only the exact string "LTE" selects the PCI; any other type, including null, goes to the
        // GSM CID.
        boolean isLte = "LTE".equals(NetworkUtil.getCurrentInUseNetworkType(context));
        if (isLte) {
            return getPci(context);
        } else {
            return getCid(context);
        }
    }

    /**
     * .获取手机当前驻网的CI
     * 
     * @param context
     *                程序上下文
     * @return CI
     */
    public static String getCi(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String ci = "N/A";
        // CellInfo and getAllCellInfo need API 17. Only registered LTE cells are used, so
        // neighbour cells never supply the CI. -1 is not mapped to "N/A" here.
        if (Build.VERSION.SDK_INT >= 17
                && "LTE".equals(NetworkUtil.getCurrentInUseNetworkType(context))) {
            try {
                // Each registered LTE entry overwrites ci, so the last such entry in the list
                // wins; a null list or any exception from the telephony call is caught below.
                for (CellInfo cellInfo : telephonyManager.getAllCellInfo()) {
                    if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                        CellInfoLte lteInfd = (CellInfoLte) cellInfo;
                        CellIdentityLte cellId = lteInfd.getCellIdentity();
                        ci = cellId.getCi() + "";
                    }
                }
            } catch (Exception e) {
                // 保留已读取到的值
            }
        } else {
            ci = "N/A";
        }
        return ci;
    }

    /**
     * .获取GSM 制式下手机连接小区的标识CID
     * 
     * @param context
     *                程序上下文
     * @return 返回小区标识
     */
    public static String getCid(Context context) {
        TelephonyManager telMag = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = SIMUtil.getSIMStandard(context);
        String cid;
        // The cast to GsmCellLocation happens only when the SIM standard mentions GSM; an unknown
        // CID of -1 is shown as "N/A".
        if (networkOperator.contains("GSM") && !networkOperator.equals("")) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) telMag
                    .getCellLocation();
            if (gsmCellLocation == null) {
                cid = "N/A";
            } else {
                cid = gsmCellLocation.getCid() + "";
                if (cid.equals("-1")) {
                    cid = "N/A";
                }
            }
        } else {
            cid = "N/A";
        }
        return cid;
    }

    /**
     * .获取GSM制式下手机连接小区的位置区域码LAC
     * 
     * @param context
     *                程序上下文
     * @return 返回小区位置区域码
     */
    public static String getLac(Context context) {
        TelephonyManager telMag = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = SIMUtil.getSIMStandard(context);
        String lac;
        // Same checks as getCid, but reading the location area code.
        if (networkOperator.contains("GSM") && !networkOperator.equals("")) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) telMag
                    .getCellLocation();
            if (gsmCellLocation == null) {
                lac = "N/A";
            } else {
                lac = gsmCellLocation.getLac() + "";
                if (lac.equals("-1")) {
                    lac = "N/A";
                }
            }
        } else {
            lac = "N/A";
        }
        return lac;
    }

    /**
     * .获取当前连接小区的位置区域码（LTE：TAC，其他：LAC）
     * 
     * @param context
     *                程序上下文
     * @return 返回小区位置区域码
     */
    public static String getLocationAreaCode(Context context) {
        // Only the exact string "LTE" selects the TAC; any other type, including null, goes to the
        // GSM LAC.
        boolean isLte = "LTE".equals(NetworkUtil.getCurrentInUseNetworkType(context));
        if (isLte) {
            return getTac(context);
        } else {
            return getLac(context);
        }
    }

    /**
     * .获取lte网络条件下连接的网络物理小区标识（PCI）
     * 
     * @param context
     *                程序上下文
     * @return 返回物理小区标识
     */
    public static String getPci(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String pciStr = "N/A";
        // The network type is not checked here. Only registered LTE cells are used, so neighbour
        // cells never supply the PCI.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                // A null list or an exception from the telephony call is caught below, leaving
                // "N/A" or the last PCI already read.
                for (CellInfo cellInfo : telephonyManager.getAllCellInfo()) {
                    if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                        CellInfoLte lteInfd = (CellInfoLte) cellInfo;
                        CellIdentityLte cellId = lteInfd.getCellIdentity();
                        pciStr = cellId.getPci() + "";
                        // An unknown PCI reported as -1 is shown as "N/A".
                        if (pciStr.equals("-1"))
                            pciStr = "N/A";
                    }
                }
            } catch (Exception e) {
                // 保留已读取到的值
            }
        } else {
            pciStr = "N/A";
        }
        return pciStr;
    }

    /**
     * .返回已注册LTE小区的跟踪区域码（TAC）
     * 
     * @param context
     *                程序上下文
     * @return
     */
    public static String getTac(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tacStr = "N/A";
        // Like getPci, this ignores the network type and takes the TAC of the last registered LTE
        // entry, with -1 shown as "N/A".
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                for (CellInfo cellInfo : telephonyManager.getAllCellInfo()) {
                    if (cellInfo instanceof CellInfoLte) {
                        CellInfoLte lteInfd = (CellInfoLte) cellInfo;
                        if (cellInfo.isRegistered()) {
                            CellIdentityLte cellId = lteInfd.getCellIdentity();
                            tacStr = cellId.getTac() + "";
                            if (tacStr.equals("-1"))
                                tacStr = "N/A";
                        }
                    }
                }
            } catch (Exception e) {
                // 保留已读取到的值
            }
        } else {
            tacStr = "N/A";
        }
        return tacStr;
    }
}
