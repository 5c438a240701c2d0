/*
 * Translates between three labels for each test capability: a five-digit numeric ID, a short type
 * name, and a display name read mostly from Android string resources. convertTestID2Type maps an
 * ID to its type by exact, case-sensitive comparison, and convertTestType2ID maps a type back to
 * its ID ignoring case. convertTestID2CHN chains convertTestID2Type into convertTestType2CHN to
 * turn an ID straight into a display name. All methods are static and keep no state, and each
 * falls back to the string "unknown" or to the R.string.unknow resource when nothing matches. Only
 * the two display-name methods need a Context.
 */
package com.chinamobile.ots.conf;

import android.content.Context;

import com.chinamobile.ots.library.R;

/**
 * Holds only public static constants and static methods, and nothing here reads or writes instance
 * state, so callers use it without creating an object.
 */
public class TestTypeManager {

    /**
     * The five codes in the 09xxx range sit apart from the capability IDs below. Only
     * EVENTLOGGER_CAPACITY_CODE takes part in the conversions in this class, so "09001" through
     * "09004" all convert to "unknown".
     */
    public static final String FEEDBACK_CAPACITY_CODE = "09004";
    public static final String MONITOR_CAPACITY_CODE = "09002";
    /**
     * Acts as an ID in both converters: "09000" turns into the type "eventlogger", and
     * "eventlogger" turns back into "09000". No OTS_CACAPABILITY_ID_ constant exists for the event
     * logger, so this code is the only way to refer to it by ID.
     */
    public static final String EVENTLOGGER_CAPACITY_CODE = "09000";

    /**
     * Neither converter has a branch for "09001" or "09003", so convertTestID2Type returns
     * "unknown" for them and convertTestID2CHN shows the R.string.unknow text.
     */
    public static final String DEVICEINFO_CAPACITY_CODE = "09001";
    public static final String PCAP_CAPACITY_CODE = "09003";

    // 业务功能ID
    public static final String OTS_CACAPABILITY_ID_UNKNOWN = "unknown";

    /**
     * IDs are five-digit strings compared with equals, so leading zeros matter: "01001" matches,
     * but "1001" falls through to "unknown".
     */
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST = "01001";

    /**
     * Each ID below with a branch in convertTestID2Type has its type mapped back to the same ID in
     * convertTestType2ID. Converting an ID to a type and back therefore returns it unchanged, for
     * example "02011" to "video" to "02011".
     */
    public static final String OTS_CACAPABILITY_ID_BROWSE = "02001";
    public static final String OTS_CACAPABILITY_ID_VIDEO = "02011";
    public static final String OTS_CACAPABILITY_ID_WEIBO = "02031";
    public static final String OTS_CACAPABILITY_ID_OTT = "02041";
    public static final String OTS_CACAPABILITY_ID_IFLY = "02100";
    /**
     * HEVIDEO and HECOMIC have no type constant and no branch in either converter.
     * convertTestID2Type("02200") therefore returns "unknown", and convertTestID2CHN gives the
     * R.string.unknow text.
     */
    public static final String OTS_CACAPABILITY_ID_HEVIDEO = "02200";
    public static final String OTS_CACAPABILITY_ID_HECOMIC = "02300";
    public static final String OTS_CACAPABILITY_ID_HTTP = "03001";
    public static final String OTS_CACAPABILITY_ID_FTP = "03002";
    public static final String OTS_CACAPABILITY_ID_TCP = "03003";
    public static final String OTS_CACAPABILITY_ID_UDP = "03004";
    public static final String OTS_CACAPABILITY_ID_EMAIL = "03005";
    /**
     * "04001" converts to the type "monitor", but convertTestType2CHN has no branch for "monitor",
     * so its display name is the R.string.unknow text.
     */
    public static final String OTS_CACAPABILITY_ID_MONITOR = "04001";
    public static final String OTS_CACAPABILITY_ID_DNS = "04003";
    public static final String OTS_CACAPABILITY_ID_TRACEROUTE = "04004";
    public static final String OTS_CACAPABILITY_ID_MTU = "04005";
    public static final String OTS_CACAPABILITY_ID_NETWORKLINGERING = "04006";
    public static final String OTS_CACAPABILITY_ID_PING = "04002";
    public static final String OTS_CACAPABILITY_ID_DRIVETEST = "04007";
    public static final String OTS_CACAPABILITY_ID_DIAL = "05001";
    public static final String OTS_CACAPABILITY_ID_SMS = "05002";
    public static final String OTS_CACAPABILITY_ID_MMS = "05003";
    public static final String OTS_CACAPABILITY_ID_ANSWER = "05004";
    public static final String OTS_CACAPABILITY_ID_DIAL_MOS = "05006";
    public static final String OTS_CACAPABILITY_ID_ANSWER_MOS = "05007";
    public static final String OTS_CACAPABILITY_ID_SMS_QUERY = "05005";
    /**
     * DIAL_NEW and ANSWER_NEW have their own IDs and types, but they share the display strings of
     * DIAL and ANSWER (R.string.making_calls and R.string.telephone_answering).
     */
    public static final String OTS_CACAPABILITY_ID_DIAL_NEW = "08001";
    public static final String OTS_CACAPABILITY_ID_ANSWER_NEW = "08002";
    public static final String OTS_CACAPABILITY_ID_APP_LIST = "06001";
    public static final String OTS_CACAPABILITY_ID_PCAP = "07001";
    public static final String OTS_CACAPABILITY_ID_LIBPCAP = "07002";
    /**
     * IDs from 61000 onward pair with the mixed-case types such as "QuickTest", and
     * convertTestID2Type returns those exact spellings.
     */
    public static final String OTS_CACAPABILITY_ID_QUICKTEST = "61000";
    public static final String OTS_CACAPABILITY_ID_CASETEST = "62000";
    public static final String OTS_CACAPABILITY_ID_DEVICEINFO = "62001";
    public static final String OTS_CACAPABILITY_ID_CELLNETWORK = "62002";
    public static final String OTS_CACAPABILITY_ID_SIGNALMONITOR = "62003";
    public static final String OTS_CACAPABILITY_ID_WIFIINFO = "63001";
    public static final String OTS_CACAPABILITY_ID_WIFICHANNEL = "63002";
    public static final String OTS_CACAPABILITY_ID_WIFISIGNAL = "63003";
    public static final String OTS_CACAPABILITY_ID_APPSTATE = "63004";
    public static final String OTS_CACAPABILITY_ID_RESOURCEANALYSIS = "63005";
    public static final String OTS_CACAPABILITY_ID_STOREBUILTIN = "64001";
    public static final String OTS_CACAPABILITY_ID_STOREDOWNLOAD = "64002";
    public static final String OTS_CACAPABILITY_ID_STOREUPDATE = "64003";
    public static final String OTS_CACAPABILITY_ID_REPORT = "65001";
    public static final String OTS_CACAPABILITY_ID_ABOUT = "65002";
    public static final String OTS_CACAPABILITY_ID_SYSTEMMONITOR = "63006";
    public static final String OTS_CACAPABILITY_ID_HANDOVER = "63007";
    /**
     * Each manual variant has its own ID, type and display string, separate from the base test.
     * For example, "63012" goes to "VideoManual" and then to R.string.video_test, while plain
     * "02011" ("video") has no display branch and shows R.string.unknow.
     */
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL = "63008";
    public static final String OTS_CACAPABILITY_ID_BROWSE_MANUAL = "63009";
    public static final String OTS_CACAPABILITY_ID_PING_MANUAL = "63010";
    public static final String OTS_CACAPABILITY_ID_DNS_MANUAL = "63011";
    public static final String OTS_CACAPABILITY_ID_VIDEO_MANUAL = "63012";

    /**
     * The UI IDs convert to and from their types. convertTestType2CHN has no branch for
     * "SpeedtestUI", "BrowseUI", "PingUI" or "DNSUI", so all four get the R.string.unknow text.
     */
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST_UI = "63108";
    public static final String OTS_CACAPABILITY_ID_BROWSE_UI = "63109";
    public static final String OTS_CACAPABILITY_ID_PING_UI = "63110";
    public static final String OTS_CACAPABILITY_ID_DNS_UI = "63111";

    // 业务功能type
    public static final String OTS_CACAPABILITY_TYPE_UNKNOWN = "unknown";

    /**
     * These type names are what convertTestID2Type returns and what convertTestType2ID and
     * convertTestType2CHN accept. The latter two compare ignoring case, so "SPEEDTEST" is treated
     * the same as "speedtest".
     */
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST = "speedtest";

    public static final String OTS_CACAPABILITY_TYPE_BROWSE = "browse";
    public static final String OTS_CACAPABILITY_TYPE_VIDEO = "video";
    public static final String OTS_CACAPABILITY_TYPE_WEIBO = "weibo";
    public static final String OTS_CACAPABILITY_TYPE_OTT = "ott";
    public static final String OTS_CACAPABILITY_TYPE_IFLY = "ifly";
    public static final String OTS_CACAPABILITY_TYPE_HTTP = "http";
    public static final String OTS_CACAPABILITY_TYPE_FTP = "ftp";
    public static final String OTS_CACAPABILITY_TYPE_TCP = "tcp";
    public static final String OTS_CACAPABILITY_TYPE_UDP = "udp";
    public static final String OTS_CACAPABILITY_TYPE_EMAIL = "email";
    /**
     * The value is only "monitor", which does not collide with "SignalMonitor" or "SystemMonitor",
     * because the comparisons check whole strings.
     */
    public static final String OTS_CACAPABILITY_TYPE_MONITOR = "monitor";
    public static final String OTS_CACAPABILITY_TYPE_DNS = "dns";
    public static final String OTS_CACAPABILITY_TYPE_TRACEROUTE = "traceroute";
    public static final String OTS_CACAPABILITY_TYPE_MTU = "mtu";
    /**
     * The value is "reside", not the constant's name. Lookups go by value, so the type string
     * "networklingering" is not recognised and maps to "unknown".
     */
    public static final String OTS_CACAPABILITY_TYPE_NETWORKLINGERING = "reside";
    public static final String OTS_CACAPABILITY_TYPE_PING = "ping";
    public static final String OTS_CACAPABILITY_TYPE_DRIVETEST = "drivetest";
    public static final String OTS_CACAPABILITY_TYPE_DIAL = "dial";
    public static final String OTS_CACAPABILITY_TYPE_SMS = "sms";
    public static final String OTS_CACAPABILITY_TYPE_MMS = "mms";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER = "answer";
    public static final String OTS_CACAPABILITY_TYPE_DIAL_MOS = "dialmos";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER_MOS = "answermos";
    public static final String OTS_CACAPABILITY_TYPE_SMS_QUERY = "smsquery";
    public static final String OTS_CACAPABILITY_TYPE_DIAL_NEW = "newdial";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER_NEW = "newanswer";
    public static final String OTS_CACAPABILITY_TYPE_APP_LIST = "applist";
    /**
     * "pcap" and "libpcap" are separate types with separate IDs ("07001" and "07002"), but they
     * resolve to the same R.string.network_pcap display text.
     */
    public static final String OTS_CACAPABILITY_TYPE_PCAP = "pcap";
    public static final String OTS_CACAPABILITY_TYPE_LIBPCAP = "libpcap";
    /**
     * This is the type paired with EVENTLOGGER_CAPACITY_CODE. convertTestType2CHN has no branch
     * for it, so its display name is the R.string.unknow text.
     */
    public static final String OTS_CACAPABILITY_TYPE_EVENT_LOGGER = "eventlogger";
    /**
     * From here on the type values are mixed case. The type-based methods compare ignoring case,
     * so every type must differ from every other by more than letter case, and all values in this
     * class do.
     */
    public static final String OTS_CACAPABILITY_TYPE_QUICKTEST = "QuickTest";
    public static final String OTS_CACAPABILITY_TYPE_CASETEST = "CaseTest";
    public static final String OTS_CACAPABILITY_TYPE_DEVICEINFO = "DeviceInfo";
    public static final String OTS_CACAPABILITY_TYPE_CELLNETWORK = "CellNetwork";
    public static final String OTS_CACAPABILITY_TYPE_SIGNALMONITOR = "SignalMonitor";
    public static final String OTS_CACAPABILITY_TYPE_WIFIINFO = "WifiInfo";
    public static final String OTS_CACAPABILITY_TYPE_WIFICHANNEL = "WifiChannel";
    public static final String OTS_CACAPABILITY_TYPE_WIFISIGNAL = "WifiSignal";
    public static final String OTS_CACAPABILITY_TYPE_APPSTATE = "AppState";
    public static final String OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS = "ResourceAnalysis";
    public static final String OTS_CACAPABILITY_TYPE_STOREBUILTIN = "StoreBuiltIn";
    public static final String OTS_CACAPABILITY_TYPE_STOREDOWNLOAD = "StoreDownload";
    public static final String OTS_CACAPABILITY_TYPE_STOREUPDATE = "StoreUpdate";
    public static final String OTS_CACAPABILITY_TYPE_REPORT = "Report";
    public static final String OTS_CACAPABILITY_TYPE_ABOUT = "About";
    public static final String OTS_CACAPABILITY_TYPE_SYSTEMMONITOR = "SystemMonitor";
    public static final String OTS_CACAPABILITY_TYPE_HANDOVER = "Handover";
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL = "SpeedtestManual";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE_MANUAL = "BrowseManual";
    public static final String OTS_CACAPABILITY_TYPE_PING_MANUAL = "PingManual";
    public static final String OTS_CACAPABILITY_TYPE_DNS_MANUAL = "DNSManual";
    public static final String OTS_CACAPABILITY_TYPE_VIDEO_MANUAL = "VideoManual";

    /**
     * UI types end in "UI", while manual types end in "Manual". For example, "PingUI" converts to
     * "63110" and "PingManual" to "63010", so the suffix must be kept when building a type string.
     */
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST_UI = "SpeedtestUI";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE_UI = "BrowseUI";
    public static final String OTS_CACAPABILITY_TYPE_PING_UI = "PingUI";
    public static final String OTS_CACAPABILITY_TYPE_DNS_UI = "DNSUI";

    /*
     * 将OTS业务功能ID转化为业务功能type
     */
    public static String convertTestID2Type(String testID) {
        // The result starts as "unknown", which is also what any ID without a branch below
        // returns, such as "02200" or "09002".
        String type = "unknown";
        // Null or empty input returns before any equals call, so a null ID never throws here.
        if (testID == null || testID.equals("")) {
            return type;
        } else if (testID.equals(OTS_CACAPABILITY_ID_SPEEDTEST)) {
            type = OTS_CACAPABILITY_TYPE_SPEEDTEST;
        } else if (testID.equals(OTS_CACAPABILITY_ID_BROWSE)) {
            type = OTS_CACAPABILITY_TYPE_BROWSE;
        } else if (testID.equals(OTS_CACAPABILITY_ID_VIDEO)) {
            type = OTS_CACAPABILITY_TYPE_VIDEO;
        } else if (testID.equals(OTS_CACAPABILITY_ID_WEIBO)) {
            type = OTS_CACAPABILITY_TYPE_WEIBO;
        } else if (testID.equals(OTS_CACAPABILITY_ID_OTT)) {
            type = OTS_CACAPABILITY_TYPE_OTT;
        } else if (testID.equals(OTS_CACAPABILITY_ID_IFLY)) {
            type = OTS_CACAPABILITY_TYPE_IFLY;
        } else if (testID.equals(OTS_CACAPABILITY_ID_HTTP)) {
            type = OTS_CACAPABILITY_TYPE_HTTP;
        } else if (testID.equals(OTS_CACAPABILITY_ID_FTP)) {
            type = OTS_CACAPABILITY_TYPE_FTP;
        } else if (testID.equals(OTS_CACAPABILITY_ID_TCP)) {
            type = OTS_CACAPABILITY_TYPE_TCP;
        } else if (testID.equals(OTS_CACAPABILITY_ID_UDP)) {
            type = OTS_CACAPABILITY_TYPE_UDP;
        } else if (testID.equals(OTS_CACAPABILITY_ID_MONITOR)) {
            type = OTS_CACAPABILITY_TYPE_MONITOR;
        } else if (testID.equals(OTS_CACAPABILITY_ID_EMAIL)) {
            type = OTS_CACAPABILITY_TYPE_EMAIL;
        } else if (testID.equals(OTS_CACAPABILITY_ID_DNS)) {
            type = OTS_CACAPABILITY_TYPE_DNS;
        } else if (testID.equals(OTS_CACAPABILITY_ID_TRACEROUTE)) {
            type = OTS_CACAPABILITY_TYPE_TRACEROUTE;
        } else if (testID.equals(OTS_CACAPABILITY_ID_MTU)) {
            type = OTS_CACAPABILITY_TYPE_MTU;
        } else if (testID.equals(OTS_CACAPABILITY_ID_PING)) {
            type = OTS_CACAPABILITY_TYPE_PING;
        } else if (testID.equals(OTS_CACAPABILITY_ID_NETWORKLINGERING)) {
            type = OTS_CACAPABILITY_TYPE_NETWORKLINGERING;
        } else if (testID.equals(OTS_CACAPABILITY_ID_DIAL)) {
            type = OTS_CACAPABILITY_TYPE_DIAL;
        } else if (testID.equals(OTS_CACAPABILITY_ID_SMS)) {
            type = OTS_CACAPABILITY_TYPE_SMS;
        } else if (testID.equals(OTS_CACAPABILITY_ID_ANSWER)) {
            type = OTS_CACAPABILITY_TYPE_ANSWER;
        } else if (testID.equals(OTS_CACAPABILITY_ID_DIAL_MOS)) {
            type = OTS_CACAPABILITY_TYPE_DIAL_MOS;
        } else if (testID.equals(OTS_CACAPABILITY_ID_ANSWER_MOS)) {
            type = OTS_CACAPABILITY_TYPE_ANSWER_MOS;
        } else if (testID.equals(OTS_CACAPABILITY_ID_SMS_QUERY)) {
            type = OTS_CACAPABILITY_TYPE_SMS_QUERY;
        } else if (testID.equals(OTS_CACAPABILITY_ID_MMS)) {
            type = OTS_CACAPABILITY_TYPE_MMS;
        } else if (testID.equals(OTS_CACAPABILITY_ID_DRIVETEST)) {
            type = OTS_CACAPABILITY_TYPE_DRIVETEST;
        } else if (testID.equals(OTS_CACAPABILITY_ID_DIAL_NEW)) {
            type = OTS_CACAPABILITY_TYPE_DIAL_NEW;
        } else if (testID.equals(OTS_CACAPABILITY_ID_ANSWER_NEW)) {
            type = OTS_CACAPABILITY_TYPE_ANSWER_NEW;
        } else if (testID.equals(OTS_CACAPABILITY_ID_APP_LIST)) {
            type = OTS_CACAPABILITY_TYPE_APP_LIST;
        } else if (testID.equals(OTS_CACAPABILITY_ID_PCAP)) {
            type = OTS_CACAPABILITY_TYPE_PCAP;
        } else if (testID.equals(OTS_CACAPABILITY_ID_LIBPCAP)) {
            type = OTS_CACAPABILITY_TYPE_LIBPCAP;
        } else if (testID.equals(EVENTLOGGER_CAPACITY_CODE)) {
            type = OTS_CACAPABILITY_TYPE_EVENT_LOGGER;
        } else if (testID.equals(OTS_CACAPABILITY_ID_QUICKTEST)) {
            type = OTS_CACAPABILITY_TYPE_QUICKTEST;
        } else if (testID.equals(OTS_CACAPABILITY_ID_CASETEST)) {
            type = OTS_CACAPABILITY_TYPE_CASETEST;
        } else if (testID.equals(OTS_CACAPABILITY_ID_DEVICEINFO)) {
            type = OTS_CACAPABILITY_TYPE_DEVICEINFO;
        } else if (testID.equals(OTS_CACAPABILITY_ID_CELLNETWORK)) {
            type = OTS_CACAPABILITY_TYPE_CELLNETWORK;
        } else if (testID.equals(OTS_CACAPABILITY_ID_SIGNALMONITOR)) {
            type = OTS_CACAPABILITY_TYPE_SIGNALMONITOR;
        } else if (testID.equals(OTS_CACAPABILITY_ID_WIFIINFO)) {
            type = OTS_CACAPABILITY_TYPE_WIFIINFO;
        } else if (testID.equals(OTS_CACAPABILITY_ID_WIFICHANNEL)) {
            type = OTS_CACAPABILITY_TYPE_WIFICHANNEL;
        } else if (testID.equals(OTS_CACAPABILITY_ID_WIFISIGNAL)) {
            type = OTS_CACAPABILITY_TYPE_WIFISIGNAL;
        } else if (testID.equals(OTS_CACAPABILITY_ID_APPSTATE)) {
            type = OTS_CACAPABILITY_TYPE_APPSTATE;
        } else if (testID.equals(OTS_CACAPABILITY_ID_RESOURCEANALYSIS)) {
            type = OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS;
        } else if (testID.equals(OTS_CACAPABILITY_ID_STOREBUILTIN)) {
            type = OTS_CACAPABILITY_TYPE_STOREBUILTIN;
        } else if (testID.equals(OTS_CACAPABILITY_ID_STOREDOWNLOAD)) {
            type = OTS_CACAPABILITY_TYPE_STOREDOWNLOAD;
        } else if (testID.equals(OTS_CACAPABILITY_ID_STOREUPDATE)) {
            type = OTS_CACAPABILITY_TYPE_STOREUPDATE;
        } else if (testID.equals(OTS_CACAPABILITY_ID_REPORT)) {
            type = OTS_CACAPABILITY_TYPE_REPORT;
        } else if (testID.equals(OTS_CACAPABILITY_ID_ABOUT)) {
            type = OTS_CACAPABILITY_TYPE_ABOUT;
        } else if (testID.equals(OTS_CACAPABILITY_ID_SYSTEMMONITOR)) {
            type = OTS_CACAPABILITY_TYPE_SYSTEMMONITOR;
        }else if (testID.equals(OTS_CACAPABILITY_ID_HANDOVER)) {
            type = OTS_CACAPABILITY_TYPE_HANDOVER;
        }else if (testID.equals(OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL)) {
            type = OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL;
        }else if (testID.equals(OTS_CACAPABILITY_ID_BROWSE_MANUAL)) {
            type = OTS_CACAPABILITY_TYPE_BROWSE_MANUAL;
        }else if (testID.equals(OTS_CACAPABILITY_ID_PING_MANUAL)) {
            type = OTS_CACAPABILITY_TYPE_PING_MANUAL;
        }else if (testID.equals(OTS_CACAPABILITY_ID_DNS_MANUAL)) {
            type = OTS_CACAPABILITY_TYPE_DNS_MANUAL;
        }else if (testID.equals(OTS_CACAPABILITY_ID_VIDEO_MANUAL)) {
            type = OTS_CACAPABILITY_TYPE_VIDEO_MANUAL;
        }else if (testID.equals(OTS_CACAPABILITY_ID_SPEEDTEST_UI)) {
            type = OTS_CACAPABILITY_TYPE_SPEEDTEST_UI;
        }else if (testID.equals(OTS_CACAPABILITY_ID_BROWSE_UI)) {
            type = OTS_CACAPABILITY_TYPE_BROWSE_UI;
        }else if (testID.equals(OTS_CACAPABILITY_ID_PING_UI)) {
            type = OTS_CACAPABILITY_TYPE_PING_UI;
        }else if (testID.equals(OTS_CACAPABILITY_ID_DNS_UI)) {
            type = OTS_CACAPABILITY_TYPE_DNS_UI;
        } else if (testID.equals(OTS_CACAPABILITY_ID_UNKNOWN)) {
            type = OTS_CACAPABILITY_ID_UNKNOWN;
        }
        // The result is never null: every path returns either a type constant or "unknown".
        return type;
    }

    /*
     * 将OTS业务功能type转化为业务功能ID
     */
    public static String convertTestType2ID(String testType) {
        // Null or empty types return "unknown" at once, before the string is lowercased.
        String ID = "unknown";
        if (testType == null || testType.equalsIgnoreCase("")) {
            return ID;
        }
        // The ID is cleared before matching, but every branch below, including the final else,
        // assigns a value, so "" is never returned.
        ID = "";
        // The type is lowercased with the default locale before comparing. Each comparison also
        // uses equalsIgnoreCase, so matching ignores case either way: "PINGUI" and "pingui" both
        // give "63110".
        testType = testType.toLowerCase();

        // Branches are tried in order and the first match wins. No two type values are equal
        // ignoring case, so the order does not change the result.
        if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST)) {
            ID = OTS_CACAPABILITY_ID_SPEEDTEST;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE)) {
            ID = OTS_CACAPABILITY_ID_BROWSE;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_VIDEO)) {
            ID = OTS_CACAPABILITY_ID_VIDEO;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WEIBO)) {
            ID = OTS_CACAPABILITY_ID_WEIBO;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_OTT)) {
            ID = OTS_CACAPABILITY_ID_OTT;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_IFLY)) {
            ID = OTS_CACAPABILITY_ID_IFLY;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP)) {
            ID = OTS_CACAPABILITY_ID_HTTP;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_FTP)) {
            ID = OTS_CACAPABILITY_ID_FTP;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_TCP)) {
            ID = OTS_CACAPABILITY_ID_TCP;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UDP)) {
            ID = OTS_CACAPABILITY_ID_UDP;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MONITOR)) {
            ID = OTS_CACAPABILITY_ID_MONITOR;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS)) {
            ID = OTS_CACAPABILITY_ID_DNS;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_TRACEROUTE)) {
            ID = OTS_CACAPABILITY_ID_TRACEROUTE;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MTU)) {
            ID = OTS_CACAPABILITY_ID_MTU;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING)) {
            ID = OTS_CACAPABILITY_ID_PING;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_NETWORKLINGERING)) {
            // "reside" gives "04006". The constant's own name, "networklingering", is not a type
            // value and ends in the final else as "unknown".
            ID = OTS_CACAPABILITY_ID_NETWORKLINGERING;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_EMAIL)) {
            ID = OTS_CACAPABILITY_ID_EMAIL;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL)) {
            ID = OTS_CACAPABILITY_ID_DIAL;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER)) {
            ID = OTS_CACAPABILITY_ID_ANSWER;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_MOS)) {
            ID = OTS_CACAPABILITY_ID_DIAL_MOS;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_MOS)) {
            ID = OTS_CACAPABILITY_ID_ANSWER_MOS;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS)) {
            ID = OTS_CACAPABILITY_ID_SMS;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS_QUERY)) {
            ID = OTS_CACAPABILITY_ID_SMS_QUERY;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MMS)) {
            ID = OTS_CACAPABILITY_ID_MMS;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PCAP)) {
            ID = OTS_CACAPABILITY_ID_PCAP;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_LIBPCAP)) {
            ID = OTS_CACAPABILITY_ID_LIBPCAP;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DRIVETEST)) {
            ID = OTS_CACAPABILITY_ID_DRIVETEST;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_NEW)) {
            ID = OTS_CACAPABILITY_ID_DIAL_NEW;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_NEW)) {
            ID = OTS_CACAPABILITY_ID_ANSWER_NEW;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APP_LIST)) {
            ID = OTS_CACAPABILITY_ID_APP_LIST;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_EVENT_LOGGER)) {
            // "eventlogger" maps to the capacity code "09000", which convertTestID2Type maps back
            // to "eventlogger".
            ID = EVENTLOGGER_CAPACITY_CODE;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_QUICKTEST)) {
            // "quicktest", "QuickTest" and "QUICKTEST" all give "61000", because the lowercased
            // input is compared ignoring case.
            ID = OTS_CACAPABILITY_ID_QUICKTEST;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CASETEST)) {
            ID = OTS_CACAPABILITY_ID_CASETEST;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DEVICEINFO)) {
            ID = OTS_CACAPABILITY_ID_DEVICEINFO;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CELLNETWORK)) {
            ID = OTS_CACAPABILITY_ID_CELLNETWORK;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SIGNALMONITOR)) {
            ID = OTS_CACAPABILITY_ID_SIGNALMONITOR;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFIINFO)) {
            ID = OTS_CACAPABILITY_ID_WIFIINFO;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFICHANNEL)) {
            ID = OTS_CACAPABILITY_ID_WIFICHANNEL;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFISIGNAL)) {
            ID = OTS_CACAPABILITY_ID_WIFISIGNAL;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APPSTATE)) {
            ID = OTS_CACAPABILITY_ID_APPSTATE;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS)) {
            ID = OTS_CACAPABILITY_ID_RESOURCEANALYSIS;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREBUILTIN)) {
            ID = OTS_CACAPABILITY_ID_STOREBUILTIN;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREDOWNLOAD)) {
            ID = OTS_CACAPABILITY_ID_STOREDOWNLOAD;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREUPDATE)) {
            ID = OTS_CACAPABILITY_ID_STOREUPDATE;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_REPORT)) {
            ID = OTS_CACAPABILITY_ID_REPORT;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ABOUT)) {
            ID = OTS_CACAPABILITY_ID_ABOUT;
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SYSTEMMONITOR)) {
            ID = OTS_CACAPABILITY_ID_SYSTEMMONITOR;
        }else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL)) {
            ID = OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL;
        }else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE_MANUAL)) {
            ID = OTS_CACAPABILITY_ID_BROWSE_MANUAL;
        }else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING_MANUAL)) {
            ID = OTS_CACAPABILITY_ID_PING_MANUAL;
        }else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS_MANUAL)) {
            ID = OTS_CACAPABILITY_ID_DNS_MANUAL;
        }else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_VIDEO_MANUAL)) {
            ID = OTS_CACAPABILITY_ID_VIDEO_MANUAL;
        }else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HANDOVER)){
            ID = OTS_CACAPABILITY_ID_HANDOVER;
        }else {
            // The UI and unknown types are checked inside this else. The nesting only groups
            // branches and behaves the same as continuing the else-if chain.
            if(testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST_UI)){
                ID = OTS_CACAPABILITY_ID_SPEEDTEST_UI;
            }else if(testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE_UI)){
                ID = OTS_CACAPABILITY_ID_BROWSE_UI;
            }else if(testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING_UI)){
                ID = OTS_CACAPABILITY_ID_PING_UI;
            }else if(testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS_UI)){
                ID = OTS_CACAPABILITY_ID_DNS_UI;
            }else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UNKNOWN)) {
                ID = OTS_CACAPABILITY_ID_UNKNOWN;
            }else{
                ID = OTS_CACAPABILITY_ID_UNKNOWN;
            }
        }
        // The result is never null and never empty: it is always an ID constant, the event logger
        // code, or "unknown".
        return ID;
    }

    /*
     * 将业务功能ID转换为中文
     */
    public static String convertTestID2CHN(Context context, String testID) {
        // A null or empty ID becomes the type "unknown" first, so this returns the R.string.unknow
        // text, not the literal "unknown" that convertTestType2CHN returns for null input. The
        // context is therefore read for every input and must be non-null.
        return convertTestType2CHN(context, convertTestID2Type(testID));
    }

    /*
     * 将业务功能Type转换为中文
     */
    public static String convertTestType2CHN(Context context, String testType) {
        // This default is replaced on every path: by the literal "unknown" for null or empty
        // input, or by a resource string or a fixed literal otherwise.
        String NameCN = "unknown";
        // Null or empty input returns the plain string "unknown" (the value of the ID constant)
        // without reading context. This is the only path on which a null Context does not throw.
        if (testType == null || testType.equals("")) {
            NameCN = OTS_CACAPABILITY_ID_UNKNOWN;
            return NameCN;
        } else {
            // Lowercasing with the default locale leaves matching unchanged, since every branch
            // below compares with equalsIgnoreCase.
            testType = testType.toLowerCase();
        }
        // Each match reads a string resource through context, so the text follows the app's
        // resources for the current configuration. A null context throws NullPointerException for
        // any non-empty type.
        if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST)) {
            NameCN = context.getString(R.string.network_speed);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING)) {
            NameCN = context.getString(R.string.ping);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_FTP)) {
            NameCN = context.getString(R.string.ftp);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP)) {
            NameCN = context.getString(R.string.http);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_IFLY)) {
            // "ifly" maps to R.string.lingxi.
            NameCN = context.getString(R.string.lingxi);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE)) {
            NameCN = context.getString(R.string.browse);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_NETWORKLINGERING)) {
            // "reside" maps to R.string.network_host.
            NameCN = context.getString(R.string.network_host);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_EMAIL)) {
            NameCN = context.getString(R.string.mail);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL)) {
            NameCN = context.getString(R.string.making_calls);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER)) {
            NameCN = context.getString(R.string.telephone_answering);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_MOS)) {
            // "dialmos", "answermos", "smsquery" and "applist" return fixed Chinese literals
            // rather than resources. Their text is the same whatever language the resources are
            // in.
            NameCN = "电话拨打";
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_MOS)) {
            NameCN = "电话接听";
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS)) {
            NameCN = context.getString(R.string.send_sms);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS_QUERY)) {
            NameCN = "短信查询";
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MMS)) {
            NameCN = context.getString(R.string.send_mms);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PCAP)) {
            // "pcap" and "libpcap" give the same text, so the two cannot be told apart by display
            // name.
            NameCN = context.getString(R.string.network_pcap);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_LIBPCAP)) {
            NameCN = context.getString(R.string.network_pcap);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_TRACEROUTE)) {
            NameCN = context.getString(R.string.traceroute);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS)) {
            NameCN = context.getString(R.string.dns);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DRIVETEST)) {
            NameCN = context.getString(R.string.driver_test);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_NEW)) {
            // "newdial" and "newanswer" reuse the strings of "dial" and "answer", so old and new
            // call tests look alike in the UI.
            NameCN = context.getString(R.string.making_calls);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_NEW)) {
            NameCN = context.getString(R.string.telephone_answering);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APP_LIST)) {
            NameCN = "应用列表";
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_QUICKTEST)) {
            NameCN = context.getString(R.string.recommended_quick_test_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CASETEST)) {
            NameCN = context.getString(R.string.recommended_case_test_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DEVICEINFO)) {
            NameCN = context.getString(R.string.diagnosis_device_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CELLNETWORK)) {
            NameCN = context.getString(R.string.diagnosis_inter_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SIGNALMONITOR)) {
            NameCN = context.getString(R.string.diagnosis_signal_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFIINFO)) {
            NameCN = context.getString(R.string.diagnosis_wifi_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFICHANNEL)) {
            NameCN = context.getString(R.string.diagnosis_channel_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFISIGNAL)) {
            NameCN = context.getString(R.string.diagnosis_wifihotspot_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APPSTATE)) {
            NameCN = context.getString(R.string.diagnosis_application_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS)) {
            NameCN = context.getString(R.string.diagnosis_resources_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREBUILTIN)) {
            NameCN = context.getString(R.string.discovery_preset);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREDOWNLOAD)) {
            NameCN = context.getString(R.string.discovery_download);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREUPDATE)) {
            NameCN = context.getString(R.string.discovery_update);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_REPORT)) {
            // "Report" maps to R.string.MyTest, and "About" to R.string.About_titleText, the only
            // resource names here in mixed case.
            NameCN = context.getString(R.string.MyTest);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ABOUT)) {
            NameCN = context.getString(R.string.About_titleText);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SYSTEMMONITOR)) {
            NameCN = context.getString(R.string.diagnosis_monitor_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL)) {
            NameCN = context.getString(R.string.recommended_speedtest_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE_MANUAL)) {
            NameCN = context.getString(R.string.recommended_website_test_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING_MANUAL)) {
            NameCN = context.getString(R.string.diagnosis_ping_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS_MANUAL)) {
            NameCN = context.getString(R.string.dns_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HANDOVER)) {
            NameCN = context.getString(R.string.diagnosis_change_title);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_VIDEO_MANUAL)) {
            // Only the manual video type has a display string; plain "video" falls through to the
            // final else.
            NameCN = context.getString(R.string.video_test);
        } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UNKNOWN)) {
            // An explicit "unknown" gets the same R.string.unknow text as any unmatched type.
            NameCN = context.getString(R.string.unknow);
        } else{
            // Types without a branch reach here and get the R.string.unknow text. These include
            // "video", "weibo", "ott", "tcp", "udp", "monitor", "mtu", "eventlogger" and the four
            // UI types.
            NameCN = context.getString(R.string.unknow);
        }
        return NameCN;
    }
}
