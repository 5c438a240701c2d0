/*
 * Abstract base for monitoring report writers: fillHeader gathers device, network, SIM and
 * location details into the MonitorInfo held in mheader, for use as header data in result files.
 * Subclasses implement flush and reset, and can write text through gb2312Write. The Context is
 * taken from a weak reference once, in the constructor, and is then kept in the public contextWR
 * field, which fillHeader passes to every device and network lookup. After clear, both contextWR
 * and mheader are null, so fillHeader must only be called before clear.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo.SIMInfo;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil;
import com.chinamobile.ots.util.common.CSVFormatUtil;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.gps.LocationData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * 所有监测任务的获取的Devce info 信息 为上报文件的表头信息
 */
public abstract class DeviceDetailReport {

    public static final String tag = "DeviceDetailReport";

    private WeakReference contextRef;
    public Context contextWR;
    public MonitorInfo mheader;

    public DeviceDetailReport(Context context) {
        contextRef = new WeakReference(context);
        // contextWR keeps a strong reference from here until clear, so the weak reference does not
        // limit the Context's lifetime.
        contextWR = (Context) contextRef.get();
        mheader = new MonitorInfo();
    }

    public void clear() {
        contextWR = null;
        contextRef = null;
        mheader = null;
    }

    abstract public void flush();

    abstract public void reset();

    /**
     * Encodes str as GB2312 and writes all of its bytes. Characters GB2312 cannot represent are
     * replaced, and encoding or I/O errors are logged and not rethrown.
     */
    protected void gb2312Write(String str, FileOutputStream fos) {
        try {
            // The stream is neither flushed nor closed here; the caller owns fos.
            fos.write(str.toString().getBytes("GB2312"), 0, str.toString().getBytes("GB2312").length);
        } catch (UnsupportedEncodingException e) {
            Log.e(tag, "GB2312 encoding unsupported, report line not written", e);
        } catch (IOException e) {
            Log.e(tag, "failed to write report line", e);
        }

    }

    /**
     * 用于作为测试结果上报文件每行的表头的数据
     */
    public void fillHeader(long start_time) {
        // The location is read once up front; if it is null, gps and streetInfo both become N/A.
        LocationData currentLocationData = EnvironmentInfo.getInstance().getLocationData();
        mheader.model = Build.MODEL;
        mheader.macAddr = DeviceInfoUtil.getMacAddress(contextWR);
        mheader.network_name = NetworkUtil.getWifiSSID(contextWR);
        mheader.systemtype = "Android";
        mheader.mobileVersion = DeviceInfoUtil.getOSVersionName();
        mheader.currentVersion = ComponentUtil.getAPPVersionName(contextWR, contextWR.getPackageName());
        mheader.time = DateFormater.format7(start_time);
        mheader.network = NetworkUtil.getCurrentConnectedNetworkType(contextWR);
        mheader.localIp = NetworkUtil.getLocalIP();
        // SagaUrl.IP serves both as the argument for the public-IP lookup and as the stored server
        // value.
        mheader.publicIp = NetworkUtil.getExternalIP(SagaUrl.IP);
        mheader.firmware = DeviceInfoUtil.getOSVersionName();
        mheader.server = SagaUrl.IP;
        mheader.operation = SIMUtil.getOperatorInfo(contextWR);
        mheader.imei = DeviceInfoUtil.getIMEI(contextWR);
        // The CPU name and current frequency are joined with a comma and passed through
        // formatCommaAndQuoToken, as are the storage and gps values, which also contain commas.
        mheader.cpu = CSVFormatUtil.formatCommaAndQuoToken(DeviceInfoUtil.getCpuName() + ","
                + DeviceInfoUtil.getCurCpuFreq());

        mheader.resolution = DeviceInfoUtil.getResolution(contextWR);

        // Total and available RAM are each turned into size text by Formatter.formatFileSize
        // before being joined into one storage field.
        mheader.storage = CSVFormatUtil.formatCommaAndQuoToken("总内存: " + Formatter.formatFileSize(contextWR, DeviceInfoUtil.getTotalRAMMemory()) + ", 可用: " + Formatter.formatFileSize(contextWR, DeviceInfoUtil.getAvailRAMMemory(contextWR)));

        mheader.baseVersion = DeviceInfoUtil.getBaseVersion();
        mheader.coreVersion = DeviceInfoUtil.getKernelVersion();
        mheader.insideVersion = DeviceInfoUtil.getInternalVersion();
        mheader.manufacturer = DeviceInfoUtil.getManufacturer();

        mheader.simSerialnum = SIMUtil.getSimSerialNumber(contextWR);
        mheader.simStatus = SIMUtil.getSIMStatus(contextWR);

        // Each radio field starts as N/A and keeps it when network info is null or the in-use type
        // matches none of LTE, 3G or 2G; net2sinr is never reassigned, so it is always N/A.
        String signal = "N/A";

        String cell1 = "N/A";
        String cell2 = "N/A";

        String net1standard = "N/A";
        String net2standard = "N/A";
        String rssi1 = "N/A";
        String rssi2 = "N/A";
        String net1sinr = "N/A";
        String net2sinr = "N/A";

        NetworkStandbyUtil.NetworkInfo networkInfo = EnvironmentInfo.getInstance().getNetworkInfo();
        if (networkInfo != null) {
            boolean isDualStanby = networkInfo.isDualStandby();
            String currentInUseNetType = NetworkUtil.getCurrentInUseNetworkType(contextWR);
            // In dual standby, slot 1 takes the in-use network and slot 2 takes GSM; when 2G is in
            // use, GSM fills slot 1 and the slot 2 fields stay N/A.
            if (isDualStanby) {

                // The types are tested with contains, in the order LTE, 3G, 2G, so the first match
                // wins.
                if (currentInUseNetType.contains("LTE")) {
                    // An LTE cell is written as tac/pci, for example tac 6150 and pci 301 give
                    // 6150/301; 3G and GSM cells use lac/cid instead.
                    cell1 = networkInfo.letNetworkInfo.tac + "/" + networkInfo.letNetworkInfo.pci;
                    cell2 = networkInfo.gsmNetworkInfo.lac + "/" + networkInfo.gsmNetworkInfo.cid;
                    net1standard = networkInfo.letNetworkInfo.networkType;
                    net2standard = networkInfo.gsmNetworkInfo.networkType;
                    rssi1 = networkInfo.letNetworkInfo.signal;
                    rssi2 = networkInfo.gsmNetworkInfo.signal;
                    net1sinr = networkInfo.letNetworkInfo.sinr;

                } else if (currentInUseNetType.contains("3G")) {
                    cell1 = networkInfo.g3NetworkInfo.lac + "/" + networkInfo.g3NetworkInfo.cid;
                    cell2 = networkInfo.gsmNetworkInfo.lac + "/" + networkInfo.gsmNetworkInfo.cid;
                    net1standard = networkInfo.g3NetworkInfo.networkType;
                    net2standard = networkInfo.gsmNetworkInfo.networkType;
                    rssi1 = networkInfo.g3NetworkInfo.signal;
                    rssi2 = networkInfo.gsmNetworkInfo.signal;
                    net1sinr = "N/A";

                } else if (currentInUseNetType.contains("2G")) {
                    cell1 = networkInfo.gsmNetworkInfo.lac + "/" + networkInfo.gsmNetworkInfo.cid;
                    cell2 = "N/A";
                    net1standard = networkInfo.gsmNetworkInfo.networkType;
                    net2standard = "N/A";
                    rssi1 = networkInfo.gsmNetworkInfo.signal;
                    rssi2 = "N/A";
                    net1sinr = "N/A";
                }
            } else {

                // Single standby fills only the slot 1 fields, from whichever network is in use.
                if (currentInUseNetType.contains("LTE")) {
                    cell1 = networkInfo.letNetworkInfo.tac + "/" + networkInfo.letNetworkInfo.pci;
                    net1standard = networkInfo.letNetworkInfo.networkType;
                    rssi1 = networkInfo.letNetworkInfo.signal;
                    net1sinr = networkInfo.letNetworkInfo.sinr;

                } else if (currentInUseNetType.contains("3G")) {
                    cell1 = networkInfo.g3NetworkInfo.lac + "/" + networkInfo.g3NetworkInfo.cid;
                    net1standard = networkInfo.g3NetworkInfo.networkType;
                    rssi1 = networkInfo.g3NetworkInfo.signal;
                    net1sinr = "N/A";

                } else if (currentInUseNetType.contains("2G")) {
                    cell1 = networkInfo.gsmNetworkInfo.lac + "/" + networkInfo.gsmNetworkInfo.cid;
                    net1standard = networkInfo.gsmNetworkInfo.networkType;
                    rssi1 = networkInfo.gsmNetworkInfo.signal;
                    net1sinr = "N/A";
                }
            }
            // The Wi-Fi signal is recorded only when network info exists and Wi-Fi is connected;
            // otherwise wifiRssi stays N/A.
            boolean sinaWiFiConnected = NetworkUtil.isWifiConnected(contextWR);
            if (sinaWiFiConnected) {
                signal = networkInfo.wifiNetworkInfo.signal;
            }
        }

        mheader.cell1 = cell1;
        mheader.cell2 = cell2;
        mheader.net1standard = net1standard;
        mheader.net2standard = net2standard;
        mheader.rssi1 = rssi1;
        mheader.rssi2 = rssi2;
        mheader.net1sinr = net1sinr;
        mheader.net2sinr = net2sinr;

        mheader.wifiRssi = signal;

        mheader.netWorkType = NetworkUtil.getNetWorkTypes(contextWR);

        // nwStatus and dateStatus both receive the getDataState result.
        mheader.nwStatus = NetworkUtil.getDataState(contextWR);

        String roaming_info = SIMUtil.getNetworkRoamingInfo(contextWR);

        // Any roaming value other than exactly no_roaming, including null, is reported with the
        // roaming text.
        if ("no_roaming".equals(roaming_info)) {
            mheader.romingStatus = "无漫游";
        } else {
            mheader.romingStatus = "正在漫游";
        }

        mheader.imsi = SIMUtil.getIMSI(contextWR);

        // network State
        String net_state = NetworkUtil.getNetworkServiceState(contextWR);

        // Only the exact no-service text maps to no service; any other state, including null, is
        // reported as in service.
        if ("无服务".equals(net_state)) {
            mheader.serviceStatus = "无服务";
        } else {
            mheader.serviceStatus = "服务中";
        }

        mheader.dateStatus = NetworkUtil.getDataState(contextWR);

        mheader.callStatus = NetworkUtil.getCallState(contextWR);
        // Latitude and longitude become one field, for example 39.9 and 116.4 give 39.9,116.4
        // before CSV formatting.
        mheader.gps = (currentLocationData == null) ? "N/A" : CSVFormatUtil.formatCommaAndQuoToken(currentLocationData.latitude + "," + currentLocationData.longitude);
        // streetInfo is N/A for a missing location or for a null or empty address.
        mheader.streetInfo = (currentLocationData == null) ? "N/A" : (currentLocationData.addrStr == null || "".equals(currentLocationData.addrStr) ? "N/A" : currentLocationData.addrStr);

        mheader.apnt = NetworkUtil.getAPNType(contextWR) + "";

        // The IMSI is read again here, and MNC is derived from it with -- as the second argument.
        String IMSI = SIMUtil.getIMSI(contextWR);
        mheader.mnc = SIMUtil.getMNCByIMSI(IMSI, "--");

        EnvironmentInfo.SIMInfo entityInfo = EnvironmentInfo.getInstance().getSimInfo();
        // The phone number and area code each fall back to N/A when they are null or empty, or
        // when no SIM info is available.
        if (entityInfo != null) {
            mheader.phoneNum = TextUtils.isEmpty(entityInfo.getPhoneNum()) ? "N/A" : entityInfo.getPhoneNum();

            mheader.provinceCode = TextUtils.isEmpty(entityInfo.getAreaCode()) ? "N/A" : entityInfo.getAreaCode();
        } else {
            mheader.phoneNum = "N/A";

            mheader.provinceCode = "N/A";
        }

    }

    /**
     * Holds only a final reference to a DeviceDetailReport and declares nothing else.
     */
    public static class resultFileSuffix {
    	final DeviceDetailReport report;
    	public resultFileSuffix(DeviceDetailReport report) {
    		this.report = report;
    	}
    }
}
