/*
 * Constants naming the bundled capacity package files, apk or jar, one per test capability.
 */
package com.chinamobile.ots.conf;

public class CapacityValue {
	/**
	 * OTS_LIBPCAP_CAPACITY and OTS_PCAP_CAPACITY name different files.
	 */
	public static final String OTS_LIBPCAP_CAPACITY = "OTS_LibPCAP.apk";
	public static final String OTS_PING_CAPACITY = "Ots_ping.apk";
	public static final String OTS_SPEEDTEST_CAPACITY = "Ots_speedtest.apk";
	public static final String OTS_BROWSE_CAPACITY = "Ots_browse.apk";
	/**
	 * Answer and dial share file names: the plain, new and MOS variants of each point to the same
	 * three files.
	 */
	public static final String OTS_ANSWER_CAPACITY = "OTS_Phone.apk";
	public static final String OTS_ANSWER_CAPACITY_NEW = "OTS_NewPhone.apk";
	public static final String OTS_ANSWER_MOS_CAPACITY = "OTS_MOSPhone.apk";
	public static final String OTS_DIAL_CAPACITY = "OTS_Phone.apk";
	public static final String OTS_DIAL_CAPACITY_NEW = "OTS_NewPhone.apk";
	public static final String OTS_DIAL_MOS_CAPACITY = "OTS_MOSPhone.apk";
	public static final String OTS_SMS_CAPACITY = "OTS_SMS.apk";
	public static final String OTS_MMS_CAPACITY = "OTS_MMS.apk";
	public static final String OTS_EMAIL_CAPACITY = "Ots_email.apk";
	/**
	 * OTS_LINGXI_APP names a separate app file, distinct from OTS_LINGXI_CAPACITY.
	 */
	public static final String OTS_LINGXI_APP = "lingxi_app.apk";
	public static final String OTS_LINGXI_CAPACITY = "OTS_Lingxi.apk";
	public static final String OTS_FTP_CAPACITY = "Ots_ftp.apk";
	public static final String OTS_MONITOR_CAPACITY = "OTS_Monitor.apk";
	public static final String OTS_NETWORKLINGERING_CAPACITY = "OTS_NetworkLingering.apk";
	public static final String OTS_HTTP_CAPACITY = "Ots_http.apk";
	/**
	 * Traceroute and DNS are the only entries packaged as jar rather than apk.
	 */
	public static final String OTS_TRACEROUTE_CAPACITY = "OTS_TraceRoute.jar";
	public static final String OTS_APP_LIST_CAPACITY = "OTS_Applist.apk";
	public static final String OTS_PCAP_CAPACITY = "OTS_PCAP.apk";
	public static final String OTS_SMS_QUERY_CAPACITY = "OTS_SMSQuery.apk";
	public static final String OTS_DNS_CAPACITY = "OTS_DnsPlug.jar";
}
