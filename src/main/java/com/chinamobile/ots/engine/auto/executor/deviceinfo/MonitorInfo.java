/*
 * Holds the device, network and SIM values of one report as public strings. rows() pairs each of
 * the 45 fields with a Chinese and an English label, one triple per field. DevicewriteCsv reads
 * position 0 or 1 of each triple as the label and position 2 as the value.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

/**
 * Device, network and SIM values that head every report; filled by DeviceDetailReport.fillHeader.
 */
public class MonitorInfo {
	/**
	 * Every field starts as null and is written as "N/A" when still null at flush.
	 */
	public String model, macAddr, network_name, systemtype, mobileVersion, currentVersion, time, network;
	public String localIp, publicIp, firmware, server, operation, imei, cpu, resolution, storage;
	public String baseVersion, coreVersion, insideVersion, manufacturer, simSerialnum, simStatus;
	public String cell1, cell2, net1standard, net2standard, rssi1, rssi2, net1sinr, net2sinr, wifiRssi;
	public String netWorkType, nwStatus, romingStatus, imsi, serviceStatus, dateStatus, callStatus;
	public String gps, streetInfo, apnt, mnc, phoneNum, provinceCode;

	/** Chinese and English labels with the value of each field, in report order. */
	String[][] rows() {
		// The order of this array is the column order of the CSV. A field added above appears in
		// the report only once a triple for it is added here.
		return new String[][] {
				{ "手机型号", "Model", model }, { "MAC地址", "MAC Address", macAddr },
				{ "WiFi名称", "WiFi SSID", network_name }, { "系统类型", "System Type", systemtype },
				{ "系统版本", "OS Version", mobileVersion }, { "软件版本", "App Version", currentVersion },
				{ "测试时间", "Test Time", time }, { "网络类型", "Network", network },
				{ "本地IP", "Local IP", localIp }, { "公网IP", "Public IP", publicIp },
				{ "固件版本", "Firmware", firmware }, { "服务器", "Server", server },
				{ "运营商", "Operator", operation }, { "IMEI", "IMEI", imei }, { "CPU", "CPU", cpu },
				{ "分辨率", "Resolution", resolution }, { "内存", "Memory", storage },
				{ "基带版本", "Baseband Version", baseVersion }, { "内核版本", "Kernel Version", coreVersion },
				{ "内部版本", "Build Number", insideVersion }, { "厂商", "Manufacturer", manufacturer },
				{ "SIM卡序列号", "SIM Serial", simSerialnum }, { "SIM卡状态", "SIM Status", simStatus },
				{ "小区1", "Cell 1", cell1 }, { "小区2", "Cell 2", cell2 },
				{ "网络1制式", "Network 1 Standard", net1standard }, { "网络2制式", "Network 2 Standard", net2standard },
				{ "网络1信号", "Network 1 RSSI", rssi1 }, { "网络2信号", "Network 2 RSSI", rssi2 },
				{ "网络1SINR", "Network 1 SINR", net1sinr }, { "网络2SINR", "Network 2 SINR", net2sinr },
				{ "WiFi信号", "WiFi RSSI", wifiRssi }, { "网络制式", "Network Types", netWorkType },
				{ "网络状态", "Network Status", nwStatus }, { "漫游状态", "Roaming", romingStatus },
				{ "IMSI", "IMSI", imsi }, { "服务状态", "Service Status", serviceStatus },
				{ "数据状态", "Data Status", dateStatus }, { "通话状态", "Call Status", callStatus },
				{ "GPS", "GPS", gps }, { "街道信息", "Street", streetInfo }, { "APN类型", "APN Type", apnt },
				{ "MNC", "MNC", mnc }, { "手机号码", "Phone Number", phoneNum },
				{ "省份编码", "Province Code", provinceCode } };
	}
}
