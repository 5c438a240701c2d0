/*
 * Records device and network measurements during a test run and summarizes them at the end.
 * recordAtBeging snapshots the device-wide mobile and WIFI byte counters, this app's per-UID
 * counters and the traffic used by report uploads. Each getMonitorMap or getMonitorInfo call then
 * takes one sample: cell and signal data from the standby network info, per-bearer traffic since
 * the previous sample, memory, CPU, battery and GPS. Each sample also appends numeric readings to
 * lists and increments sampleCount. recordAtEnding reads the counters again and turns the begin
 * snapshots, lists and sampleCount into totals, network shares, signal min/max/average, memory and
 * CPU peaks and averages, and battery change. recordAtEnding subtracts from the values stored by
 * recordAtBeging, so that call must come first.
 */
package com.chinamobile.ots;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.device.DeviceBean;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil.GSMNetworkInfo;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil.LTENetworkInfo;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil.NetworkInfo;
import com.chinamobile.ots.saga.util.NetworkStandbyUtil.WIFINetworkInfo;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DecimalFormatUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All state lives in instance fields that the public methods read and overwrite, so every call for
 * one recording run must go to the same instance.
 */
public class OTSMonitorRecoder {
	/****************************************
	 * 整体记录相关数据
	 ****************************************/
	/** 应用程序的UID **/
	private int uid = 0;
	/** 记录开始前数据流量 **/
	/** 移动数据上行 **/
	private long mobileUpFluxAtBegin = 0;
	/** 移动数据下行 **/
	private long mobileDownFluxAtBegin = 0;
	/** 记录结束后数据流量 **/
	/** 移动数据上行 **/
	private long mobileUpFluxAtEnd = 0;
	/** 移动数据下行 **/
	private long mobileDownFluxAtEnd = 0;
	/** 记录过程中数据流量变化 **/
	/** 移动数据上行 **/
	private long mobileUpFluxDelta = 0;
	/** 移动数据下行 **/
	private long mobileDownFluxDelta = 0;
	/** WIFI开始 **/
	private long wifiUpFluxAtBegin = 0;
	private long wifiDownFluxAtBegin = 0;
	/** WIFI 结束 **/
	private long wifiUpFluxAtEnd = 0;
	private long wifiDownFluxAtEnd = 0;
	/** WIFI上/下行总流量 **/
	private long wifiUpFluxDelta = 0;
	private long wifiDownFluxDelta = 0;
	
	/****************************************
	 * 每个检测点记录的相关信息
	 ****************************************/
	/** 上次记录的2G数据上行 **/
	private long lastMobile2GUpFlux = 0;
	/** 上次记录的2G数据下行 **/
	private long lastMobile2GDownFlux = 0;
	/** 上次记录的3G数据上行 **/
	private long lastMobile3GUpFlux = 0;
	/** 上次记录的3G数据下行 **/
	private long lastMobile3GDownFlux = 0;
	/** 上次记录的4G数据上行 **/
	private long lastMobile4GUpFlux = 0;
	/** 上次记录的4G数据下行 **/
	private long lastMobile4GDownFlux = 0;
	/** 终端WIFI上行总流量 **/
	private long lastWifiUpFlux = 0;
	/** 终端WIFI下行总流量 **/
	private long lastWifiDownFlux = 0;
	/** 当前App上行总流量 **/
	private long lastAppUpFlux = 0;
	/** 当前App下行总流量 **/
	private long lastAppDownFlux = 0;
	
	/** 上传报告产生的移动和WIFI流量 **/
	/** 移动开始 **/
	private long uploadMobileTrafficAtBegin = 0;
	/**
	 * These pair with uploadMobileTrafficAtBegin: recordAtEnding fills the end values, takes the
	 * differences, clamps them at zero and subtracts both from the app's upstream total.
	 */
	private long uploadMobileTrafficAtEnd = 0;
	private long uploadWifiTrafficAtBegin = 0;
	private long uploadWifiTrafficAtEnd = 0;
	private long uploadMobileTrafficDelta = 0;
	private long uploadWifiTrafficDelta = 0;

	/** 当前App开始上行流量 **/
	private long appUpFluxAtBegin = 0;
	/** 当前App开始下行流量 **/
	private long appDownFluxAtBegin = 0;
	/** 当前App结束上行流量 **/
	private long appUpFluxAtEnd = 0;
	/** 当前App结束下行流量 **/
	private long appDownFluxAtEnd = 0;
	/** 当前App上行流量变化 **/
	private long appUpFluxDelta = 0;
	/** 当前App下行流量变化 **/
	private long appDownFluxDelta = 0;
	
	/** 2g信号强度列表 **/
	private ArrayList signal2GList;
	/** 3g信号强度列表 **/
	private ArrayList signal3GList;
	/** 4g信号强度列表 **/
	private ArrayList signal4GList;
	/** 未知网络类型统计列表 **/
	private ArrayList unknownNetworkList;
	/** 内存占用率列表 **/
	private ArrayList memoryUsageList;
	/** CPU占用率列表 **/
	private ArrayList cpuUsageList;
	/** 电池电量列表 **/
	private ArrayList batteryLevelList;
	/** 测试点采集次数 **/
	private int sampleCount = 0;
	
	/**
	 * Used to resolve the UID, to query network type and to read memory usage; the constructor
	 * dereferences it, so it must not be null.
	 */
	private Context mContext = null;

	/**
	 * Resolves this package's UID once, for all later per-UID traffic reads, and starts every
	 * sample list empty, so summaries show "--" or zero until samples arrive.
	 */
	public OTSMonitorRecoder(Context context) {
		mContext = context;
		uid = ComponentUtil.getUidByPackageName(mContext, mContext.getPackageName());
		signal2GList = new ArrayList();
		signal3GList = new ArrayList();
		signal4GList = new ArrayList();
		unknownNetworkList = new ArrayList();
		memoryUsageList = new ArrayList();
		cpuUsageList = new ArrayList();
		batteryLevelList = new ArrayList();
	}

	/**
	 * 计算集合的总和(double)
	 * 
	 * @param values
	 * @return
	 */
	private double sumDoubles(List values) {
		// Each element is cast to Double, so the list must hold boxed doubles; a null list sums to
		// 0. Only the memory list is summed this way.
		double result = 0;
		if (values != null) {
			for (Iterator iterator = values.iterator(); iterator.hasNext();) {
				double value = ((Double) iterator.next()).doubleValue();
				result += value;
			}
		}
		return result;

	}

	/**
	 * 分析并添加2G信号强度数组
	 * 
	 * @param signal
	 */
	private void add2GSignal(String signal) {
		// parseSignalStrength returns 0 for "N/A", empty or unparseable text, so zero means "no
		// reading" and is not stored; a genuine 0 dBm value would be dropped too.
		int signalValue = parseSignalStrength(signal);
		if (signalValue != 0)//0值不保存
			signal2GList.add(signalValue);
	}

	/**
	 * 计算集合的总和(int)
	 * 
	 * @param values
	 * @return
	 */
	private double sumIntegers(List values) {
		// Elements are cast to Integer (signal and CPU lists hold autoboxed ints) and summed as a
		// double, so callers divide in floating point; e.g. [-80, -85] gives -165.0, and -165.0 /
		// 2 = -82.5 becomes -82 after the callers' int cast.
		double result = 0;
		if (values != null) {
			for (Iterator iterator = values.iterator(); iterator.hasNext();) {
				double value = ((Integer) iterator.next()).intValue();
				result += value;
			}
		}
		return result;
	}

	/**
	 * 分析并添加3G信号强度数组
	 * 
	 * @param signal
	 */
	private void add3GSignal(String signal) {
		// Same rule as the 2G variant: a 0 from parsing means no reading and is skipped.
		int signalValue = parseSignalStrength(signal);
		if (signalValue != 0)//0值不保存
			signal3GList.add(signalValue);
	}

	/**
	 * 分析并添加4G信号强度数组
	 * 
	 * @param signal
	 */
	private void add4GSignal(String signal) {
		// Same rule as the 2G variant, feeding the 4G list.
		int signalValue = parseSignalStrength(signal);
		if (signalValue != 0)//0值不保存
			signal4GList.add(signalValue);
	}

	/**
	 * 增加内存占用率
	 * 
	 * @param memoryPercent
	 */
	private void addMemoryUsage(String memoryPercent) {
		// Accepts text such as "37.5%": the percent sign is stripped and the rest parsed as a
		// double. Null, empty, "N/A" and unparseable text such as "--" add nothing, and the parse
		// error is only printed.
		if (memoryPercent != null && !memoryPercent.equals("N/A")
				&& !memoryPercent.equals("")) {
			if (memoryPercent.contains("%")) {
				memoryPercent = memoryPercent.replace("%", "");
			}
			try {
				double memoryValue = Double.parseDouble(memoryPercent);
				memoryUsageList.add(memoryValue);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 增加CPU占用率
	 * 
	 * @param cpuPercent
	 *            整数值加%
	 */
	private void addCpuUsage(String cpuPercent) {
		// Parsed as an int, so a decimal value such as "12.5%" fails and is skipped, as is the
		// "--" placeholder used when device info is absent; "12%" stores 12.
		if (cpuPercent != null && !cpuPercent.equals("N/A")
				&& !cpuPercent.equals("")) {
			if (cpuPercent.contains("%")) {
				cpuPercent = cpuPercent.replace("%", "");
			}
			try {
				int cpuValue = Integer.parseInt(cpuPercent);
				cpuUsageList.add(cpuValue);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 增加电池电量
	 * 
	 * @param batteryLevel
	 */
	private void addBatteryLevel(String batteryLevel) {
		// Same filtering as CPU: "85%" stores 85, while "--", "N/A" or empty text adds nothing.
		// recordAtEnding reads only the first and last stored values.
		if (batteryLevel != null && !batteryLevel.equals("N/A")
				&& !batteryLevel.equals("")) {
			if (batteryLevel.contains("%")) {
				batteryLevel = batteryLevel.replace("%", "");
			}
			try {
				int batteryValue = Integer.parseInt(batteryLevel);
				batteryLevelList.add(batteryValue);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析信号强度
	 * 
	 * @param signal
	 *            信号强度字符串(可带dBm)
	 * @return 解析失败或无效时为0
	 */
	private int parseSignalStrength(String signal) {
		// Strips the "dBm" suffix before parsing, so "-95dBm" gives -95; text such as "-95 dBm"
		// keeps a space, fails parseInt and yields 0.
		int result = 0;
		if (!signal.contains("N/A") && !TextUtils.isEmpty(signal)) {
			if (signal.contains("dBm")) {
				signal = signal.replace("dBm", "");
			}
			try {
				result = Integer.parseInt(signal);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 未知网络统计
	 */
	private void countUnknownNetwork() {
		// Only this list's size is read later, as the count of samples whose network type was
		// UNKNOWN; the stored value itself is never used.
		int unknownType = 0;
		unknownNetworkList.add(unknownType);
	}
	
	/**
	 * 清除记录的流量数据和采集次数
	 */
	public void clear() {
		// Resets the per-sample baselines, the app begin/end/delta fields and sampleCount, so the
		// next sample reports zero deltas. It leaves the signal, memory, CPU, battery and
		// unknown-network lists and the device-wide begin snapshots as they were.
		lastMobile2GUpFlux = 0;
		lastMobile2GDownFlux = 0;
		lastMobile3GUpFlux = 0;
		lastMobile3GDownFlux = 0;
		lastMobile4GUpFlux = 0;
		lastMobile4GDownFlux = 0;
		lastWifiUpFlux = 0;
		lastWifiDownFlux = 0;
		appUpFluxAtBegin = 0;
		appDownFluxAtBegin = 0;
		appUpFluxAtEnd = 0;
		appDownFluxAtEnd = 0;
		appUpFluxDelta = 0;
		appDownFluxDelta = 0;
		lastAppUpFlux = 0;
		lastAppDownFlux = 0;
		sampleCount = 0;
	}
	
	/**
	 * Takes a sample through getMonitorMap, which counts it and moves the traffic baselines, then
	 * serializes the map to JSON with Gson; calling this and getMonitorMap for one point counts
	 * two samples.
	 */
	public String getMonitorInfo() {
		Map monitorData = getMonitorMap();
		Gson gson = new Gson();
		String jsonString = gson.toJson(monitorData);
		return jsonString;
	}
	
	/**
	 * Takes one sample: fills up to two network slots from the standby info, records signal,
	 * memory, CPU and battery readings into the lists, reports traffic since the previous sample
	 * in KB, then stores the current counters as the next baselines.
	 */
	public Map getMonitorMap() {
		/**计数一次**/
		sampleCount++;
		Map monitorData = new HashMap();
		
		/*****************************************
		 * 基本配置参数
		 *****************************************/
		/** 小区 **/
		String lacAndCellOne = "N/A";
		String lacAndCellTwo = "N/A";
		/** 网络制式 **/
		String netTypeOne = "N/A";
		String netTypeTwo = "N/A";
		/** 信号强度 **/
		String signalOne = "N/A";
		String signalTwo = "N/A";

		/** SINR信号强度 **/
		String sinrOne = "N/A";
		// WIFI
		String ssid = "N/A";
		String wifiSignal = "N/A";
		
		// Computed before the branch so both branches report it; it is also what decides whether
		// the sample counts as an unknown network.
		String currentNetworkType = NetworkUtil.getNetWorkTypes(mContext,
				SIMUtil.getOperatorInfo(mContext));
		EnvironmentInfo environmentInfo = EnvironmentInfo.getInstance();
		// Without an EnvironmentInfo instance only the network type is real; nothing is added to
		// the lists and the traffic baselines stay unchanged. The signal and WIFI keys here have
		// no "(dBm)" suffix and the memory key is shorter than in the populated branch, so the key
		// set depends on which branch ran.
		if (environmentInfo == null) {
			monitorData.put("\u7f51\u7edc(1)\u5c0f\u533a\u4fe1\u606f", "N/A");// 网络(1)小区信息
			monitorData.put("\u7f51\u7edc(2)\u5c0f\u533a\u4fe1\u606f", "N/A"); // 网络(2)小区信息
			monitorData.put("\u7f51\u7edc(1)\u7f51\u7edc\u5236\u5f0f", "N/A");// 网络(1)网络制式
			monitorData.put("\u7f51\u7edc(2)\u7f51\u7edc\u5236\u5f0f", "N/A");// 网络(2)网络制式
			monitorData.put("\u7f51\u7edc(1)\u4fe1\u53f7\u5f3a\u5ea6", "N/A"); // 网络(1)信号强度
			monitorData.put("\u7f51\u7edc(2)\u4fe1\u53f7\u5f3a\u5ea6", "N/A");// 网络(2)信号强度
			monitorData.put("\u7f51\u7edc(1)SINR", "N/A"); // 网络(1)SINR
			monitorData.put("\u7f51\u7edc(2)SINR", "N/A"); // 网络(2)SINR
			monitorData.put("SSID", "N/A");//WIFI信息
			monitorData.put("WIFI\u4fe1\u53f7", "N/A");//WIFI信号
			monitorData.put("\u7f51\u7edc\u5236\u5f0f", currentNetworkType); // 网络制式(关注网络)
			// 流量
			monitorData.put("\u7ec8\u7aef2G\u4e0a\u884c(KB)", "N/A");// 终端2G上行
			monitorData.put("\u7ec8\u7aef2G\u4e0b\u884c(KB)", "N/A");// 终端2G下行
			monitorData.put("\u7ec8\u7aef3G\u4e0a\u884c(KB)", "N/A");// 终端3G上行
			monitorData.put("\u7ec8\u7aef3G\u4e0b\u884c(KB)", "N/A");// 终端3G下行
			monitorData.put("\u7ec8\u7aef4G\u4e0a\u884c(KB)", "N/A");// 终端4G上行
			monitorData.put("\u7ec8\u7aef4G\u4e0b\u884c(KB)", "N/A");// 终端4G下行
			monitorData.put("\u7ec8\u7aefWIFI\u4e0a\u884c(KB)", "N/A");// 终端WIFI上行
			monitorData.put("\u7ec8\u7aefWIFI\u4e0b\u884c(KB)", "N/A");// 终端WIFI下行
			monitorData.put("\u7535\u91cf", "N/A");// 电量
			monitorData.put("\u5185\u5b58", "N/A");// 内存
			monitorData.put("CPU", "N/A"); // CPU
			monitorData.put("GPS\u5750\u6807", "--");// GPS坐标
			monitorData.put("GPS\u901f\u7387", "--");// GPS速率
		} else {
			// A null networkInfo leaves every cell, signal and SSID value as "N/A", but traffic,
			// device and GPS values are still sampled below.
			NetworkInfo networkInfo = environmentInfo.getNetworkInfo();
			if (networkInfo != null) {
				LTENetworkInfo letNetworkInfo = networkInfo.letNetworkInfo;
				GSMNetworkInfo g3NetworkInfo = networkInfo.g3NetworkInfo;
				GSMNetworkInfo gsmNetworkInfo = networkInfo.gsmNetworkInfo;
				WIFINetworkInfo wifiNetworkInfo = networkInfo.wifiNetworkInfo;
				boolean isStandBy2G = networkInfo.isStandBy2G();
				boolean isStandBy3G = networkInfo.isStandBy3G();
				boolean isStandByLTE = networkInfo.isStandByLTE();
				boolean isStandbyWIFI = networkInfo.isStandbyWIFI();// 是否wifi
				// Slot one is filled here only when LTE is on standby; a dual-standby state
				// without LTE leaves both slots "N/A" and records no signal.
				if (networkInfo.isDualStandby()) {
					if (isStandByLTE) {
						/** 4G小区信息 **/
						lacAndCellOne = letNetworkInfo.tac + "/"
								+ letNetworkInfo.pci;
						/** 4G网络制式 **/
						netTypeOne = letNetworkInfo.networkType;
						/** 4G信号强度 **/
						signalOne = letNetworkInfo.signal;
						/** 4GSINR信号强度 **/
						sinrOne = letNetworkInfo.sinr;
						/** 分析4G信号强度数组 **/
						add4GSignal(signalOne);
						// The second slot prefers 3G over 2G; only one of them is recorded even if
						// both report standby.
						if(isStandBy3G) {
							/** 3G小区信息 **/
							lacAndCellTwo = g3NetworkInfo.lac + "/"
									+ g3NetworkInfo.cid;
							/** 3G网络制式 **/
							netTypeTwo = g3NetworkInfo.networkType;
							/** 3G信号强度 **/
							signalTwo = g3NetworkInfo.signal;
							/** 分析3G信号强度数组 **/
							add3GSignal(signalTwo);
						}else if(isStandBy2G) {
							/** 2G小区信息 **/
							lacAndCellTwo = gsmNetworkInfo.lac + "/"
									+ gsmNetworkInfo.cid;
							/** 2G网络制式 **/
							netTypeTwo = gsmNetworkInfo.networkType;
							/** 2G信号强度 **/
							signalTwo = gsmNetworkInfo.signal;
							/** 分析2G信号强度数组 **/
							add2GSignal(signalTwo);
						}
					}

				} else {
					// Single standby checks 3G before 2G and does not look at LTE, so an LTE-only
					// standby leaves slot one "N/A" and adds no 4G reading.
					if (isStandBy3G) {
						/** 3G小区信息 **/
						lacAndCellOne = g3NetworkInfo.lac + "/"
								+ g3NetworkInfo.cid;
						/** 3G网络制式 **/
						netTypeOne = g3NetworkInfo.networkType;
						/** 3G信号强度 **/
						signalOne = g3NetworkInfo.signal;
						/** 分析3G信号强度数组 **/
						add3GSignal(signalOne);
					} else if (isStandBy2G) {
						/** 2G小区信息 **/
						lacAndCellOne = gsmNetworkInfo.lac
								+ "/" + gsmNetworkInfo.cid;
						/** 2G网络制式 **/
						netTypeOne = gsmNetworkInfo.networkType;
						/** 2G信号强度 **/
						signalOne = gsmNetworkInfo.signal;
						/** 分析2G信号强度数组 **/
						add2GSignal(signalOne);
					}
				}
				// The SSID and WIFI signal are read only when WIFI is on standby; they never go
				// into a list.
				if (isStandbyWIFI) {
					ssid = wifiNetworkInfo.ssid;
					wifiSignal = wifiNetworkInfo.signal;
				}
			}

			/*****************************************
			 * 统计未知网络占比
			 **************************************/
			if ("UNKNOWN".equals(currentNetworkType)) {
				// Driven by the network type string, not by the standby flags, so a sample can
				// count as unknown and still record a signal.
				countUnknownNetwork();
			}
			/****************************************
			 * 记录每个检测点的流量数据
			 ****************************************/
			/** 终端2G数据上行 **/
			long mobile2GUpFlux = 0;
			/** 终端2G数据下行 **/
			long mobile2GDownFlux = 0;
			/** 终端3G数据上行 **/
			long mobile3GUpFlux = 0;
			/** 终端3G数据下行 **/
			long mobile3GDownFlux = 0;
			/** 终端4G数据上行 **/
			long mobile4GUpFlux = 0;
			/** 终端4G数据下行 **/
			long mobile4GDownFlux = 0;
			/** 终端WIFI上行总流量 **/
			long wifiUpFlux = 0;
			/** 终端WIFI下行总流量 **/
			long wifiDownFlux = 0;
			/** App上行流量 **/
			long appUpFlux = 0;
			/** App下行流量 **/
			long appDownFlux = 0;
			// Only the counters of the currently connected bearer are read; the others stay 0,
			// which the delta expressions below treat as "no reading".
			String currentConnectedNetwork = NetworkUtil.getCurrentConnectedNetworkType(mContext);
			if (currentConnectedNetwork.equals("2G")) {
				mobile2GUpFlux = TrafficStatsUtil.getMobileUpFlux();
				mobile2GDownFlux = TrafficStatsUtil.getMobileDownFlux();
			} else if (currentConnectedNetwork.equals("3G")) {
				mobile3GUpFlux = TrafficStatsUtil.getMobileUpFlux();
				mobile3GDownFlux = TrafficStatsUtil.getMobileDownFlux();
			} else if (currentConnectedNetwork.equals("LTE")) {
				mobile4GUpFlux = TrafficStatsUtil.getMobileUpFlux();
				mobile4GDownFlux = TrafficStatsUtil.getMobileDownFlux();
			} else if (currentConnectedNetwork.equals("WIFI")) {
				wifiUpFlux = TrafficStatsUtil.getWifiUpFlux();
				wifiDownFlux = TrafficStatsUtil.getWifiDownFlux();
			}
			
			// App counters are read whatever the bearer, because they are per UID rather than per
			// network.
			appUpFlux = TrafficStatsUtil.getUpFluxByUid(uid);
			appDownFlux = TrafficStatsUtil.getDownlFluxByUid(uid);
			
			// A KB delta is reported only when both the previous and the current reading are
			// nonzero, i.e. the same bearer was connected on two consecutive samples. For example,
			// 2,048,000 then 2,150,400 bytes gives 102,400 / 1024 = 100. The division is on longs,
			// so 1,500 bytes becomes 1. The first sample after a bearer change reports 0.
			String terminal2GUpStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastMobile2GUpFlux != 0 && mobile2GUpFlux != 0) ? ((mobile2GUpFlux - lastMobile2GUpFlux) / 1024)
									: 0)));// 终端2G上行
			String terminal2GDownStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastMobile2GDownFlux != 0 && mobile2GDownFlux != 0) ? ((mobile2GDownFlux - lastMobile2GDownFlux) / 1024)
									: 0)));// 终端2G下行
			String terminal3GUpStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastMobile3GUpFlux != 0 && mobile3GUpFlux != 0) ? ((mobile3GUpFlux - lastMobile3GUpFlux) / 1024)
									: 0)));// 终端3G上行
			String terminal3GDownStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastMobile3GDownFlux != 0 && mobile3GDownFlux != 0) ? ((mobile3GDownFlux - lastMobile3GDownFlux) / 1024)
									: 0)));// 终端3G下行
			String terminal4GUpStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastMobile4GUpFlux != 0 && mobile4GUpFlux != 0) ? ((mobile4GUpFlux - lastMobile4GUpFlux) / 1024)
									: 0)));// 终端4G上行
			String terminal4GDownStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastMobile4GDownFlux != 0 && mobile4GDownFlux != 0) ? ((mobile4GDownFlux - lastMobile4GDownFlux) / 1024)
									: 0)));// 终端4G下行
			String terminalWifiUpStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastWifiUpFlux != 0 && wifiUpFlux != 0) ? ((wifiUpFlux - lastWifiUpFlux) / 1024)
									: 0)));// 终端WIFI上行
			String terminalWifiDownStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastWifiDownFlux != 0 && wifiDownFlux != 0) ? ((wifiDownFlux - lastWifiDownFlux) / 1024)
									: 0)));// 终端WIFI下行
			// App deltas need only a nonzero previous reading, so the first sample after
			// construction or clear reports 0 and later ones report the UID's bytes since the last
			// sample.
			String appUpStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastAppUpFlux != 0) ? ((appUpFlux - lastAppUpFlux) / 1024)
									: 0)));// 当前应用上行
			String appDownStream = String
					.valueOf(DecimalFormatUtil
							.format3(((lastAppDownFlux != 0) ? ((appDownFlux - lastAppDownFlux) / 1024)
									: 0)));// 当前应用下行

			/** 记录当前的流量值 **/
			lastMobile2GUpFlux = mobile2GUpFlux;
			lastMobile2GDownFlux = mobile2GDownFlux;
			lastMobile3GUpFlux = mobile3GUpFlux;
			lastMobile3GDownFlux = mobile3GDownFlux;
			lastMobile4GUpFlux = mobile4GUpFlux;
			lastMobile4GDownFlux = mobile4GDownFlux;
			lastWifiUpFlux = wifiUpFlux;
			lastWifiDownFlux = wifiDownFlux;
			lastAppUpFlux = appUpFlux;
			lastAppDownFlux = appDownFlux;

			/** 获得终端设备信息 **/
			DeviceBean deviceInfo = environmentInfo
					.getDeviceInfo();

			String battery;
			// The "--" placeholder fails parsing in addBatteryLevel, so a missing DeviceBean adds
			// nothing to the battery list.
			if (deviceInfo == null) {
				battery = "--";
			} else {
				battery = deviceInfo.getBattery();
			}
			// 内存占比
			String memoryPercent = DecimalFormatUtil.format3((double) DeviceInfoUtil.getOccupyRAMMemory(mContext)
							/ DeviceInfoUtil.getTotalRAMMemory() * 100)
							+ "%";
			// CPU占比
			String cpuPercent;
			if (deviceInfo == null) {
				cpuPercent = "--";
			} else {
				cpuPercent = deviceInfo.getCpuPercent();
			}
			/** 记录内存、CPU、电量 **/
			addMemoryUsage(memoryPercent);
			addCpuUsage(cpuPercent);
			addBatteryLevel(battery);

			LocationData locationData = environmentInfo.getLocationData();
			String gpsPoint, speed;
			// Coordinates are written longitude first, space-separated; a missing location gives
			// "--" for both values.
			if (locationData == null) {
				gpsPoint = "--";
				speed = "--";
			} else {
				gpsPoint = locationData.longitude + " "
						+ locationData.latitude;
				speed = locationData.speed + "";
			}
			// The populated branch writes the slot values chosen above; any slot not filled keeps
			// its "N/A" default.
			monitorData.put("\u7f51\u7edc(1)\u5c0f\u533a\u4fe1\u606f", lacAndCellOne);// 网络(1)小区信息
			monitorData.put("\u7f51\u7edc(2)\u5c0f\u533a\u4fe1\u606f", lacAndCellTwo); // 网络(2)小区信息
			monitorData.put("\u7f51\u7edc(1)\u7f51\u7edc\u5236\u5f0f", netTypeOne);// 网络(1)网络制式
			monitorData.put("\u7f51\u7edc(2)\u7f51\u7edc\u5236\u5f0f", netTypeTwo);// 网络(2)网络制式
			monitorData.put("\u7f51\u7edc(1)\u4fe1\u53f7\u5f3a\u5ea6(dBm)", signalOne); // 网络(1)信号强度
			monitorData.put("\u7f51\u7edc(2)\u4fe1\u53f7\u5f3a\u5ea6(dBm)", signalTwo);// 网络(2)信号强度
			monitorData.put("\u7f51\u7edc(1)SINR", sinrOne); // 网络(1)SINR
			// The second slot's SINR is always "N/A" because only the LTE slot reads a SINR.
			monitorData.put("\u7f51\u7edc(2)SINR", "N/A"); // 网络(2)SINR
			monitorData.put("SSID", ssid);//WIFI信息
			monitorData.put("WIFI\u4fe1\u53f7(dBm)", wifiSignal);//WIFI信号
			monitorData.put("\u7f51\u7edc\u5236\u5f0f", currentNetworkType); // 网络制式(关注网络)
			// 流量
			monitorData.put("\u7ec8\u7aef2G\u4e0a\u884c(KB)", terminal2GUpStream);// 终端2G上行
			monitorData.put("\u7ec8\u7aef2G\u4e0b\u884c(KB)", terminal2GDownStream);// 终端2G下行
			monitorData.put("\u7ec8\u7aef3G\u4e0a\u884c(KB)", terminal3GUpStream);// 终端3G上行
			monitorData.put("\u7ec8\u7aef3G\u4e0b\u884c(KB)", terminal3GDownStream);// 终端3G下行
			monitorData.put("\u7ec8\u7aef4G\u4e0a\u884c(KB)", terminal4GUpStream);// 终端4G上行
			monitorData.put("\u7ec8\u7aef4G\u4e0b\u884c(KB)", terminal4GDownStream);// 终端4G下行
			monitorData.put("\u7ec8\u7aefWIFI\u4e0a\u884c(KB)", terminalWifiUpStream);// 终端WIFI上行
			monitorData.put("\u7ec8\u7aefWIFI\u4e0b\u884c(KB)", terminalWifiDownStream);// 终端WIFI下行
			monitorData.put("\u7535\u91cf", battery);// 电量
			monitorData.put("\u5185\u5b58\u4f7f\u7528\u7387", memoryPercent);// 内存使用率
			monitorData.put("CPU", cpuPercent); // CPU
			monitorData.put("GPS\u5750\u6807", gpsPoint);// GPS坐标
			monitorData.put("GPS\u901f\u7387", speed);// GPS速率
		}
		
		return monitorData;
	}
	
	/**
	 * Snapshots every counter that recordAtEnding subtracts from; if this is never called the
	 * begin values stay 0 and the totals equal the raw counters.
	 */
	public void recordAtBeging() {
		// 记录开始时流量
		mobileUpFluxAtBegin = TrafficStatsUtil.getMobileUpFlux();
		mobileDownFluxAtBegin = TrafficStatsUtil.getMobileDownFlux();
		wifiUpFluxAtBegin = TrafficStatsUtil.getWifiUpFlux();
		wifiDownFluxAtBegin = TrafficStatsUtil.getWifiDownFlux();
		uploadMobileTrafficAtBegin = UploadReportManager.getInstance()
				.getUploadReportMobileTraffic();
		uploadWifiTrafficAtBegin = UploadReportManager.getInstance()
				.getUploadReportWifiTraffic();
		appUpFluxAtBegin = TrafficStatsUtil.getUpFluxByUid(uid);
		appDownFluxAtBegin = TrafficStatsUtil.getDownlFluxByUid(uid);
	}
	/**
	 * Builds the end-of-run summary from the begin snapshots, current counters and the sample
	 * lists; it clears nothing, so calling it again without recordAtBeging measures from the same
	 * start.
	 */
	public Map recordAtEnding() {
		/*****************************************
		 * 记录所有流量数据
		 *****************************************/
		mobileUpFluxAtEnd = TrafficStatsUtil.getMobileUpFlux();
		mobileDownFluxAtEnd = TrafficStatsUtil.getMobileDownFlux();
		// Differences are clamped at zero, so a counter that reads lower at the end than at the
		// start reports 0 rather than a negative total.
		mobileUpFluxDelta = mobileUpFluxAtEnd - mobileUpFluxAtBegin;
		mobileDownFluxDelta = mobileDownFluxAtEnd - mobileDownFluxAtBegin;
		mobileUpFluxDelta = (mobileUpFluxDelta < 0) ? 0 : mobileUpFluxDelta;
		mobileDownFluxDelta = (mobileDownFluxDelta < 0) ? 0 : mobileDownFluxDelta;

		// WIFI totals follow the same difference-and-clamp rule as mobile.
		wifiUpFluxAtEnd = TrafficStatsUtil.getWifiUpFlux();
		wifiDownFluxAtEnd = TrafficStatsUtil.getWifiDownFlux();
		wifiUpFluxDelta = wifiUpFluxAtEnd - wifiUpFluxAtBegin;
		wifiDownFluxDelta = wifiDownFluxAtEnd - wifiDownFluxAtBegin;
		wifiUpFluxDelta = (wifiUpFluxDelta < 0) ? 0 : wifiUpFluxDelta;
		wifiDownFluxDelta = (wifiDownFluxDelta < 0) ? 0 : wifiDownFluxDelta;

		// App totals use the UID counters and are clamped the same way; clear zeroes
		// appUpFluxAtBegin, which makes a later delta span the UID's whole counter.
		appUpFluxAtEnd = TrafficStatsUtil.getUpFluxByUid(uid);
		appDownFluxAtEnd = TrafficStatsUtil.getDownlFluxByUid(uid);
		appUpFluxDelta = appUpFluxAtEnd - appUpFluxAtBegin;
		appDownFluxDelta = appDownFluxAtEnd - appDownFluxAtBegin;
		appUpFluxDelta = (appUpFluxDelta < 0) ? 0 : appUpFluxDelta;
		appDownFluxDelta = (appDownFluxDelta < 0) ? 0 : appDownFluxDelta;
		
		
		// Upload-report traffic is read from UploadReportManager at both ends so only uploads made
		// during the run are subtracted below.
		uploadMobileTrafficAtEnd = UploadReportManager.getInstance()
				.getUploadReportMobileTraffic();
		uploadWifiTrafficAtEnd = UploadReportManager.getInstance()
				.getUploadReportWifiTraffic();

		// Clamped so a lower end reading never adds traffic back to the app total.
		uploadMobileTrafficDelta = uploadMobileTrafficAtEnd - uploadMobileTrafficAtBegin;
		uploadWifiTrafficDelta = uploadWifiTrafficAtEnd - uploadWifiTrafficAtBegin;
		uploadMobileTrafficDelta = (uploadMobileTrafficDelta < 0) ? 0 : uploadMobileTrafficDelta;
		uploadWifiTrafficDelta = (uploadWifiTrafficDelta < 0) ? 0 : uploadWifiTrafficDelta;

		/** 剔除上传报告产生的流量 **/
		appUpFluxDelta = appUpFluxDelta - uploadMobileTrafficDelta - uploadWifiTrafficDelta;
		appUpFluxDelta = (appUpFluxDelta < 0) ? 0 : appUpFluxDelta;

		/** 计算各个驻留次数 **/
		int num2G, num3G, num4G, numUnknow;
		// Counts come from list sizes. The signal lists hold only nonzero parsed readings, so a
		// sample whose signal was "N/A" counts toward no share. With sampleCount 10 and four 4G
		// readings, the 4G share is 4 / 10 * 100 = 40 via format3; with sampleCount 0 every share
		// is "0%". Averages divide the int sum by the count and truncate toward zero.
		num2G = signal2GList.size();
		num3G = signal3GList.size();
		num4G = signal4GList.size();
		numUnknow = unknownNetworkList.size();
		/** 2G网络占比 **/
		String twoGShare = sampleCount == 0 ? "0%" : DecimalFormatUtil.format3(((double) num2G / sampleCount) * 100) + "%";
		/** 3G网络占比 **/
		String threeGShare = sampleCount == 0 ? "0%" : DecimalFormatUtil.format3(((double) num3G / sampleCount) * 100) + "%";
		/** 4G网络占比 **/
		String fourGShare = sampleCount == 0 ? "0%" : DecimalFormatUtil.format3(((double) num4G / sampleCount) * 100) + "%";
		/** 未知网络 **/
		String unKnowPercent = sampleCount == 0 ? "0%" : DecimalFormatUtil.format3(((double) numUnknow / sampleCount) * 100) + "%";

		/** 2G信号强度最大 **/
		String signalTwoMax = signal2GList.isEmpty() ? "--" : Collections.max(signal2GList) + "";
		/** 2G信号强度最小 **/
		String signalTwoMin = signal2GList.isEmpty() ? "--" : Collections.min(signal2GList) + "";
		/** 2G信号强度平均值 **/
		String signalTwoAvg = signal2GList.isEmpty() ? "--" : (int) (sumIntegers(signal2GList) / num2G) + "";
		/** 3G信号强度最大 **/
		String signalThreeMax = signal3GList.isEmpty() ? "--" : Collections.max(signal3GList) + "";
		/** 3G信号强度最小 **/
		String signalThreeMin = signal3GList.isEmpty() ? "--" : Collections.min(signal3GList) + "";
		/** 3G信号强度平均值 **/
		String signalThreeAvg = signal3GList.isEmpty() ? "--" : (int) (sumIntegers(signal3GList) / num3G) + "";
		/** 4G信号强度最大 **/
		String signalFourMax = signal4GList.isEmpty() ? "--" : Collections.max(signal4GList) + "";
		/** 4G信号强度最小 **/
		String signalFourMin = signal4GList.isEmpty() ? "--" : Collections.min(signal4GList) + "";
		/** 4G信号强度平均值 **/
		String signalFourAvg = signal4GList.isEmpty() ? "--" : (int) (sumIntegers(signal4GList) / num4G) + "";
		/** 内存占用率最大 **/
		String memoryPercentMax = (memoryUsageList != null && !memoryUsageList.isEmpty()) ? (Collections.max(memoryUsageList)) + "%" : 0.0 + "%";
		/** 内存占用率平均值 **/
		String memoryPercentAvg = (memoryUsageList == null || memoryUsageList.isEmpty()) ? "0%" : DecimalFormatUtil.format3(sumDoubles(memoryUsageList)
				/ memoryUsageList.size()) + "%";
		/** CPU占用率最大 **/
		String cpuPercentMax = (cpuUsageList != null && !cpuUsageList.isEmpty()) ? (Collections.max(cpuUsageList)) + "%" : 0 + "%";
		/** CPU占用率平均值 **/
		String cpuPercentAvg = ((cpuUsageList == null || cpuUsageList.isEmpty()) ? 0 : ((int) (sumIntegers(cpuUsageList) / cpuUsageList.size())))
				+ "%";
		/** 电池消耗量 **/
		String batteryExpend = (batteryLevelList != null && !batteryLevelList.isEmpty()) ? (((Integer) batteryLevelList.get(batteryLevelList.size() - 1)).intValue()
				- ((Integer) batteryLevelList.get(0)).intValue()) + "%" : 0 + "%";

		// wifi上行
		String terminalWifiUpStream = String.valueOf(DecimalFormatUtil.format3(wifiUpFluxDelta / 1024));
		// wifi下行
		String terminalWifiDownStream = String.valueOf(DecimalFormatUtil.format3(wifiDownFluxDelta / 1024));
		// 数据上行
		String terminalocketUpStream = String.valueOf(DecimalFormatUtil
				.format3(mobileUpFluxDelta / 1024));
		// 数据下行
		String terminalocketDownStream = String.valueOf(DecimalFormatUtil
				.format3(mobileDownFluxDelta / 1024));

		// App上行
		String terminalAppUpStream = String.valueOf(DecimalFormatUtil
				.format3(appUpFluxDelta / 1024));
		// App下行
		String terminalAppDownStream = String.valueOf(DecimalFormatUtil
				.format3(appDownFluxDelta / 1024));
		
		Map map = new HashMap();
		map.put("2G\u9a7b\u7559\u5360\u6bd4", twoGShare);// 2G驻留
		map.put("3G\u9a7b\u7559\u5360\u6bd4", threeGShare); // 3G驻留
		map.put("4G\u9a7b\u7559\u5360\u6bd4", fourGShare); // 4G驻留
		map.put("\u672a\u77e5\u7f51\u7edc\u5360\u6bd4", unKnowPercent); // 未知网络
		// Signal values are negative dBm, so Collections.max returns the least negative reading;
		// e.g. [-80, -95] gives a maximum of -80 and a minimum of -95.
		map.put("2G\u4fe1\u53f7\u5f3a\u5ea6\u6700\u5f3a(dBm)", signalTwoMax); // 2G信号强度最大
		map.put("2G\u4fe1\u53f7\u5f3a\u5ea6\u6700\u5f31(dBm)", signalTwoMin );// 2G信号强度最小
		map.put("2G\u4fe1\u53f7\u5f3a\u5ea6\u5e73\u5747(dBm)", signalTwoAvg );// 2G信号强度平均值
		map.put("3G\u4fe1\u53f7\u5f3a\u5ea6\u6700\u5f3a(dBm)", signalThreeMax); // 3G信号强度最大
		map.put("3G\u4fe1\u53f7\u5f3a\u5ea6\u6700\u5f31(dBm)", signalThreeMin); // 3G信号强度最小
		map.put("3G\u4fe1\u53f7\u5f3a\u5ea6\u5e73\u5747(dBm)", signalThreeAvg); // 3G信号强度平均值
		map.put("4G\u4fe1\u53f7\u5f3a\u5ea6\u6700\u5f3a(dBm)", signalFourMax); // 4G信号强度最大
		map.put("4G\u4fe1\u53f7\u5f3a\u5ea6\u6700\u5f31(dBm)", signalFourMin); // 4G信号强度最小
		map.put("4G\u4fe1\u53f7\u5f3a\u5ea6\u5e73\u5747(dBm)", signalFourAvg); // 4G信号强度平均值
		// The memory maximum is the raw Double's toString plus "%", e.g. "37.5%", without format3,
		// while the average goes through format3; an empty list gives "0.0%" and "0%".
		map.put("\u5185\u5b58\u6700\u5927\u6d88\u8017", memoryPercentMax); // 内存最大
		map.put("\u5185\u5b58\u5e73\u5747\u6d88\u8017", memoryPercentAvg); // 内存平均值
		// The CPU maximum is the largest stored int and the average is truncated, e.g. [10, 15]
		// gives 12; an empty list gives "0%" for both.
		map.put("cpu\u6700\u5927\u6d88\u8017", cpuPercentMax); // CPU最大
		map.put("cpu\u5e73\u5747\u6d88\u8017", cpuPercentAvg); // CPU平均值
		// Battery change is the last stored level minus the first, in insertion order, so a drop
		// from 90 to 75 reports "-15%"; with no readings it is "0%".
		map.put("\u7535\u91cf\u6d88\u8017", batteryExpend); // 电量消耗
		// 流量
		map.put("\u7ec8\u7aefWIFI\u4e0a\u884c\u603b\u6d41\u91cf(KB)", terminalWifiUpStream);// 终端WIFI上行总流量
		map.put("\u7ec8\u7aefWIFI\u4e0b\u884c\u603b\u6d41\u91cf(KB)",terminalWifiDownStream);// 终端WIFI下行总流量
		map.put("\u7ec8\u7aef\u6570\u636e\u4e1a\u52a1\u4e0a\u884c\u603b\u6d41\u91cf(KB)", terminalocketUpStream);// 终端数据业务上行总流量
		map.put("\u7ec8\u7aef\u6570\u636e\u4e1a\u52a1\u4e0b\u884c\u603b\u6d41\u91cf(KB)",terminalocketDownStream);// 终端数据业务下行总流量
		map.put("\u5f53\u524d\u5e94\u7528\u4e0a\u884c\u603b\u6d41\u91cf(KB)", terminalAppUpStream);// 当前应用上行总流量
		map.put("\u5f53\u524d\u5e94\u7528\u4e0b\u884c\u603b\u6d41\u91cf(KB)", terminalAppDownStream);// 当前应用下行总流量
	
		return map;
	}
	
}
