/*
 * Assembles a snapshot of which networks the device is on (LTE, 3G, 2G and Wi-Fi) together with
 * signal and cell readings for each. The singleton is set up by init, which stores the context,
 * fetches the device-list JSON and fills a fallback model list. getNetworkInfo then decides
 * whether the phone is dual-standby, from the JSON or the model list, and hands that to
 * buildNetworkInfo. That method picks standby flags from the current network type and fills
 * per-network records from EnvironmentInfo and NetworkUtil; the nested classes only hold the
 * results. Context and model list live on the shared instance, so init must run before
 * getNetworkInfo.
 */
package com.chinamobile.ots.saga.util;

import android.content.Context;
import android.os.Build;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.updateres.ResourceUpdateManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStandbyUtil {
    private static volatile NetworkStandbyUtil instance = null;
    /**
     * Set by init and passed to every SIM, signal and Wi-Fi lookup; before init it is null.
     */
    private Context context;
    /**
     * getNetworkInfo fetches this again on every call, so it reflects only the latest fetch.
     */
    private String deviceListJson;
    /**
     * Models treated as dual-standby when the JSON gives no usable answer; null until init runs,
     * which makes isSpecialModel return false.
     */
    private List modelList;

    private NetworkStandbyUtil() {
    }

    /**
     * Works in tiers: a non-empty forced type from getForcedNetworkType wins, otherwise the
     * current network type decides, and dual-standby changes what the LTE case reports. Records
     * that no branch rebuilds stay as the empty objects created at the top, so the four
     * sub-records of the result are never null although their inner fields may be.
     */
    private NetworkInfo buildNetworkInfo(boolean isDualStandby) {
        String network = SIMUtil.getOperatorInfo(this.context);
        NetworkInfo info = new NetworkInfo(this);
        info.setDualStandby(isDualStandby);
        String currentInUse = NetworkUtil.getCurrentInUseNetworkType(this.context);
        LTENetworkInfo lteNetworkInfo = new LTENetworkInfo(this);
        GSMNetworkInfo gsmNetworkInfo2G = new GSMNetworkInfo(this);
        GSMNetworkInfo gsmNetworkInfo3G = new GSMNetworkInfo(this);
        String forcedType = this.getForcedNetworkType();
        if(forcedType.equals("")) {
            if(isDualStandby) {
                // Dual-standby on LTE sets both LTE and 2G standby; the LTE record gets the
                // operator network type while the 2G record is labelled GSM.
                if(currentInUse.equals("LTE")) {
                    info.setStandByLTE(true);
                    info.setStandBy3G(false);
                    info.setStandBy2G(true);
                    info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                    lteNetworkInfo = this.buildLteNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                    gsmNetworkInfo2G = this.buildGsmNetworkInfo("GSM");
                } else if(currentInUse.equals("3G")) {
                    info.setStandByLTE(false);
                    info.setStandBy3G(true);
                    info.setStandBy2G(false);
                    info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                    gsmNetworkInfo3G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                } else if(currentInUse.equals("2G")) {
                    info.setStandByLTE(false);
                    info.setStandBy3G(false);
                    info.setStandBy2G(true);
                    info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                    gsmNetworkInfo2G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                } else if(NetworkUtil.isWifiConnected(this.context)) {
                    info.setStandByLTE(false);
                    info.setStandBy3G(false);
                    info.setStandBy2G(false);
                    info.setStandbyWIFI(true);
                    lteNetworkInfo = this.buildLteNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                    gsmNetworkInfo3G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                    gsmNetworkInfo2G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                } else {
                    info.setStandByLTE(false);
                    info.setStandBy3G(false);
                    info.setStandBy2G(false);
                    info.setStandbyWIFI(false);
                    lteNetworkInfo = this.buildLteNetworkInfo("N/A");
                    gsmNetworkInfo2G = this.buildGsmNetworkInfo("N/A");
                }
            } else if(currentInUse.equals("LTE")) {
                info.setStandByLTE(true);
                info.setStandBy3G(false);
                info.setStandBy2G(false);
                info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                // Single-standby LTE labels the record with the literal LTE rather than the
                // operator-specific type used in the dual-standby branch.
                lteNetworkInfo = this.buildLteNetworkInfo("LTE");
            } else if(currentInUse.equals("3G")) {
                info.setStandByLTE(false);
                info.setStandBy3G(true);
                info.setStandBy2G(false);
                info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                gsmNetworkInfo3G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
            } else if(currentInUse.equals("2G")) {
                info.setStandByLTE(false);
                info.setStandBy3G(false);
                info.setStandBy2G(true);
                info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                gsmNetworkInfo2G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
            } else if(NetworkUtil.isWifiConnected(this.context)) {
                info.setStandByLTE(false);
                info.setStandBy3G(false);
                info.setStandBy2G(false);
                info.setStandbyWIFI(true);
                lteNetworkInfo = this.buildLteNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                gsmNetworkInfo3G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
                gsmNetworkInfo2G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
            } else {
                info.setStandByLTE(false);
                info.setStandBy3G(false);
                info.setStandBy2G(false);
                info.setStandbyWIFI(false);
                lteNetworkInfo = this.buildLteNetworkInfo("N/A");
            }
        } else if(forcedType.contains("LTE,")) {
            // For a forced value such as LTE,3G or LTE,2G, the part after the comma chooses the
            // second radio; any other suffix sets no flag and leaves all records empty.
            if(forcedType.split(",")[1].equals("3G")) {
                info.setStandByLTE(true);
                info.setStandBy3G(true);
                info.setStandBy2G(false);
                info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                lteNetworkInfo = this.buildLteNetworkInfo("LTE");
                gsmNetworkInfo3G = this.buildGsmNetworkInfo("3G");
            } else if(forcedType.split(",")[1].equals("2G")) {
                info.setStandByLTE(true);
                info.setStandBy3G(false);
                info.setStandBy2G(true);
                info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
                lteNetworkInfo = this.buildLteNetworkInfo("LTE");
                gsmNetworkInfo2G = this.buildGsmNetworkInfo("2G");
            }
        } else if(forcedType.equals("LTE")) {
            info.setStandByLTE(true);
            info.setStandBy3G(false);
            info.setStandBy2G(false);
            info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
            lteNetworkInfo = this.buildLteNetworkInfo("LTE");
        } else if(currentInUse.equals("3G")) {
            info.setStandByLTE(false);
            info.setStandBy3G(true);
            info.setStandBy2G(false);
            info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
            gsmNetworkInfo3G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
        } else if(currentInUse.equals("2G")) {
            info.setStandByLTE(false);
            info.setStandBy3G(false);
            info.setStandBy2G(true);
            info.setStandbyWIFI(NetworkUtil.isWifiConnected(this.context));
            gsmNetworkInfo2G = this.buildGsmNetworkInfo(NetworkUtil.getNetWorkTypes(this.context, network));
        } else if(NetworkUtil.isWifiConnected(this.context)) {
            info.setStandByLTE(false);
            info.setStandBy3G(false);
            info.setStandBy2G(false);
            info.setStandbyWIFI(true);
        } else {
            info.setStandByLTE(false);
            info.setStandBy3G(false);
            info.setStandBy2G(false);
            info.setStandbyWIFI(false);
            lteNetworkInfo = this.buildLteNetworkInfo("N/A");
        }

        // The LTE record goes into letNetworkInfo, the 3G one into g3NetworkInfo and the 2G one
        // into gsmNetworkInfo; the Wi-Fi record is read fresh whichever branch ran.
        info.letNetworkInfo = lteNetworkInfo;
        info.g3NetworkInfo = gsmNetworkInfo3G;
        info.gsmNetworkInfo = gsmNetworkInfo2G;
        info.wifiNetworkInfo = this.createWifiNetworkInfo();
        return info;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two threads from creating two instances.
     */
    public static NetworkStandbyUtil getInstance() {
        if(instance == null) {
            synchronized(NetworkStandbyUtil.class) {
                if(instance == null) {
                    instance = new NetworkStandbyUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Copies RSRP, SINR, CI, PCI and TAC from the shared EnvironmentInfo snapshot, so the values
     * are only as fresh as that snapshot.
     */
    private LTENetworkInfo buildLteNetworkInfo(String networkType) {
        String simOperatorInfo = SIMUtil.getOperatorInfo(this.context);
        LTENetworkInfo lteNetworkInfo = new LTENetworkInfo(this);
        EnvironmentInfo report = EnvironmentInfo.getInstance();
        lteNetworkInfo.networkType = networkType;
        lteNetworkInfo.signal = report.getSignalInfo().getLteRSRP();
        lteNetworkInfo.sinr = report.getSignalInfo().getLteSINR();
        lteNetworkInfo.ci = report.getCellInfo().getCi();
        lteNetworkInfo.pci = report.getCellInfo().getPci();
        lteNetworkInfo.tac = report.getCellInfo().getTac();
        // 网络类型未知但有信号时，按运营商推断LTE制式
        if(!this.checkNetworkValid(lteNetworkInfo.networkType) && this.checkSignalValid(lteNetworkInfo.signal)) {
            // Example: type N/A with signal -95 on a SIM whose operator string contains CMCC
            // becomes TD-LTE; an empty or N/A signal, or an operator matching none of the names,
            // leaves the type as passed in.
            if(simOperatorInfo.contains("CMCC")) {
                lteNetworkInfo.networkType = "TD-LTE";
            } else if(simOperatorInfo.contains("CUCC") || simOperatorInfo.contains("CMPAK")) {
                lteNetworkInfo.networkType = "FDD-LTE";
            }
        }

        return lteNetworkInfo;
    }

    /**
     * Used for both 2G and 3G records: it always fills the GSM RSSI with cid and lac, and keeps
     * the networkType the caller passed, which is what tells the two apart.
     */
    private GSMNetworkInfo buildGsmNetworkInfo(String networkType) {
        SIMUtil.getOperatorInfo(this.context);
        GSMNetworkInfo wcdmaNetworkInfo = new GSMNetworkInfo(this);
        EnvironmentInfo report = EnvironmentInfo.getInstance();
        wcdmaNetworkInfo.networkType = networkType;
        wcdmaNetworkInfo.signal = report.getSignalInfo().getGsmRSSI();
        wcdmaNetworkInfo.cid = report.getCellInfo().getCid();
        wcdmaNetworkInfo.lac = report.getCellInfo().getLac();
        if(!this.checkNetworkValid(wcdmaNetworkInfo.networkType)) {
            this.checkSignalValid(wcdmaNetworkInfo.signal);
        }

        return wcdmaNetworkInfo;
    }


    /**
     * Reads voicemode from each entry, and each entry overwrites the result, so the last entry
     * decides; a null, empty or unparsable string falls back to the model list.
     */
    private boolean isDualStandbyFromJson(String deviceListJsonStr) {
        boolean isDualStandby = false;
        if(deviceListJsonStr != null && !"".equals(deviceListJsonStr)) {
            try {
                JSONArray deviceArray = new JSONArray(deviceListJsonStr);
                // An empty array skips the loop and returns false without consulting the model
                // list.
                for(int i = 0; i < deviceArray.length(); ++i) {
                    JSONObject modelInfoJsonObject = deviceArray.getJSONObject(i);
                    if(modelInfoJsonObject != null) {
                        // getString throws when voicemode is missing, which jumps to the catch and
                        // uses the model list for the whole array, discarding answers from earlier
                        // entries.
                        String deviceModel = modelInfoJsonObject.getString("voicemode");
                        if(deviceModel != null && !"".equals(deviceModel)) {
                            // True for the exact value DSB or any text containing 双待; any other
                            // non-empty value gives false.
                            isDualStandby = "DSB".equals(deviceModel) || deviceModel.contains("双待");
                        } else {
                            isDualStandby = this.isSpecialModel();
                        }
                    } else {
                        isDualStandby = this.isSpecialModel();
                    }
                }
            } catch (JSONException e) {
                isDualStandby = this.isSpecialModel();
            }
        } else {
            isDualStandby = this.isSpecialModel();
        }

        return isDualStandby;
    }

    /**
     * True only when Build.MODEL exactly matches an entry, case and spaces included; a null or
     * empty list gives false.
     */
    private boolean isSpecialModel() {
        boolean isDualStandby = false;
        String deviceModel = Build.MODEL;
        if(this.modelList != null && !this.modelList.isEmpty()) {
            if(!this.modelList.contains(deviceModel)) {
                isDualStandby = false;
            } else {
                isDualStandby = true;
            }
        } else {
            isDualStandby = false;
        }

        return isDualStandby;
    }

    private String getForcedNetworkType() {
        String forcedNetworkType = "";
        return forcedNetworkType;
    }

    /**
     * Null, empty, or any text containing N/A counts as invalid, so values that merely include N/A
     * fail as well.
     */
    public boolean checkNetworkValid(String type) {
        return type != null && !type.contains("N/A") && !type.equals("");
    }

    /**
     * Same rule as checkNetworkValid, applied to signal strings such as the RSRP read in
     * buildLteNetworkInfo.
     */
    public boolean checkSignalValid(String signal) {
        return signal != null && !signal.contains("N/A") && !signal.equals("");
    }

    /**
     * Fetches the device-list JSON again on each call; a non-empty result goes through the JSON
     * check, otherwise the model list alone decides dual-standby.
     */
    public NetworkInfo getNetworkInfo() {
        this.deviceListJson = ResourceUpdateManager.getInstance().init(this.context).getDeviceListJsonStr(true);
        return this.deviceListJson != null && !this.deviceListJson.equals("")?this.buildNetworkInfo(this.isDualStandbyFromJson(this.deviceListJson)):this.buildNetworkInfo(this.isSpecialModel());
    }

    public NetworkStandbyUtil init(Context context) {
        this.context = context;
        this.deviceListJson = ResourceUpdateManager.getInstance().init(context).getDeviceListJsonStr(true);
        // A fresh list on each call, so repeated init calls do not pile up duplicate models.
        this.modelList = new ArrayList();
        this.modelList.add("GT-N7108D");
        this.modelList.add("Coolpad 8736");
        this.modelList.add("L39t");
        this.modelList.add("M35t");
        this.modelList.add("Coolpad 8720L");
        this.modelList.add("GT-I9508C");
        this.modelList.add("SM-N9008V");
        this.modelList.add("XM50t");
        this.modelList.add("HTC 8088");
        this.modelList.add("K-Touch Tou ch 1");
        this.modelList.add("ZTE U9815");
        this.modelList.add("HUAWEI G716-L070");
        this.modelList.add("LG-E985T");
        this.modelList.add("HUAWEI C199");
        this.modelList.add("vivo X710L");
        this.modelList.add("vivo Xplay3S");
        this.modelList.add("H60-L01");
        this.modelList.add("ZTE Grand S II LTE");
        // The constructor is private, so the only instance is the singleton and this returns the
        // same object init was called on, allowing chained calls.
        return getInstance();
    }

    private WIFINetworkInfo createWifiNetworkInfo() {
        WIFINetworkInfo wifiNetworkInfo = new WIFINetworkInfo(this);
        // networkType is WIFI only when the state string is exactly CONNECTED; signal, SSID,
        // channel and frequency are read even when disconnected.
        wifiNetworkInfo.networkType = NetworkUtil.getWifiState(this.context).equals("CONNECTED")?"WIFI":"N/A";
        wifiNetworkInfo.signal = NetworkUtil.getWifiSingal(this.context);
        wifiNetworkInfo.ssid = NetworkUtil.getWifiSSID(this.context);
        wifiNetworkInfo.channel = NetworkUtil.getWifiChannel(this.context);
        wifiNetworkInfo.frequency = NetworkUtil.getWifiFrequency(this.context);
        return wifiNetworkInfo;
    }

    /**
     * Holds the 2G or the 3G record; buildNetworkInfo stores one in g3NetworkInfo and another in
     * gsmNetworkInfo.
     */
    public static class GSMNetworkInfo {
        public String networkType;
        public String signal;
        public String cid;
        public String lac;
        final NetworkStandbyUtil owner;

        public GSMNetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            return "networkType:" + this.networkType + ", signal:" + this.signal + ", cid:" + this.cid + ", lac:" + this.lac;
        }
    }

    public static class LTENetworkInfo {
        public String networkType;
        public String signal;
        public String sinr;
        public String ci;
        public String pci;
        public String tac;
        final NetworkStandbyUtil owner;

        public LTENetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            return "networkType:" + this.networkType + ", signal:" + this.signal + ", sinr:" + this.sinr + ", pci:" + this.pci + ", tac:" + this.tac + ", ci:" + this.ci;
        }
    }

    /**
     * The standby flags default to false, so a branch that sets none reports the device as on no
     * network.
     */
    public static class NetworkInfo {
        public LTENetworkInfo letNetworkInfo;
        public GSMNetworkInfo g3NetworkInfo;
        public GSMNetworkInfo gsmNetworkInfo;
        public WIFINetworkInfo wifiNetworkInfo;
        boolean dualStandby;
        boolean standByLTE;
        boolean standBy3G;
        boolean standBy2G;
        boolean standbyWIFI;
        final NetworkStandbyUtil owner;

        public NetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        public boolean isDualStandby() {
            return this.dualStandby;
        }

        public boolean isStandBy2G() {
            return this.standBy2G;
        }

        public boolean isStandBy3G() {
            return this.standBy3G;
        }

        public boolean isStandByLTE() {
            return this.standByLTE;
        }

        public boolean isStandbyWIFI() {
            return this.standbyWIFI;
        }

        public void setDualStandby(boolean dualStandby) {
            this.dualStandby = dualStandby;
        }

        public void setStandBy2G(boolean standBy2G) {
            this.standBy2G = standBy2G;
        }

        public void setStandBy3G(boolean standBy3G) {
            this.standBy3G = standBy3G;
        }

        public void setStandByLTE(boolean standByLTE) {
            this.standByLTE = standByLTE;
        }

        public void setStandbyWIFI(boolean standbyWIFI) {
            this.standbyWIFI = standbyWIFI;
        }
    }

    public static class WIFINetworkInfo {
        public String networkType;
        public String signal;
        public String ssid;
        public String channel;
        public String frequency;
        final NetworkStandbyUtil owner;

        public WIFINetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            return "networkType:" + this.networkType + ", signal:" + this.signal + ", ssid:" + this.ssid + ", channel:" + this.channel + ", frequency:" + this.frequency;
        }
    }
}
