/*
 * Turns a DeviceInfo and a DeviceStatusLog into one JSON string, with a helper that formats dates.
 * convertDeviceBeanToJson copies fields into two HashMaps, one for static device details and one
 * for current status readings. It nests the two maps under deviceinfo and devicelog and serialises
 * the result with Gson. Both time fields pass through convertDateToString, so they come out as
 * text or as empty strings.
 */
package com.chinamobile.ots.engine.auto.remotetask;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.MD5Builder;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @ClassName: DeviceUtils
 * @Description: 设备工具操作类
 *
 */
public class DeviceUtils {

	/**
	 * 
	* @Title: convertDateToString
	* @Description: 将date类型转换成字符串类型
	* @param date
	* @return
	 */
	public static String convertDateToString(Date date) {
		try {
			// A null date gives an empty string rather than null, so the key still appears with a
			// blank value.
			if (date == null) {
				return "";
			} else {
				// A new formatter is built per call, so no SimpleDateFormat instance is shared
				// between threads. It uses the JVM's default time zone and 24-hour hours, so
				// 3:07:09 in the afternoon prints as 15:07:09 in the time part.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
				return sdf.format(date);
			}
		} catch (Exception e) {
			// Any failure while formatting is rethrown unchecked, with the original exception as
			// its cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 
	* @Title: convertDeviceBeanToJson
	* @Description: 将设备对象转换成json格式
	* @param bean
	* @param log
	* @return
	 */
	public static String convertDeviceBeanToJson(DeviceInfo bean, DeviceStatusLog log) {
		String json = null;
		// If either argument is null, nothing is built and the method returns null.
		if (bean != null && log != null) {
			Map<String, Object> deviceMap = new HashMap<String, Object>();
			Map<String, Object> deviceStatusMap = new HashMap<String, Object>();

			deviceMap.put("authkey", bean.getAuthKey());
			deviceMap.put("device_model", bean.getModel());
			deviceMap.put("device_info", bean.getInfo());
			deviceMap.put("device_type", bean.getType());
			deviceMap.put("device_firm", bean.getMfr());
			deviceMap.put("device_belong", bean.getBelong());
			deviceMap.put("device_os", bean.getOs());
			deviceMap.put("device_os_ver", bean.getOsVer());
			deviceMap.put("device_imei", bean.getImei());
			// appid is the MD5 text of the OTS package name. If MD5 is unavailable, the exception
			// is only printed and the unhashed name is sent instead.
			String otsPackageName = EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName();
			try {
				otsPackageName = MD5Builder.getMD5(otsPackageName);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			deviceMap.put("appid", otsPackageName);
			deviceMap.put("device_mac", bean.getMac());
			deviceMap.put("device_hw_ver", bean.getHwVer());
			deviceMap.put("device_fw_ver", bean.getFwVer());
			deviceMap.put("device_bb_ver", bean.getBbVer());
			deviceMap.put("device_resolution", bean.getDistinguish());
			deviceMap.put("device_cpu", bean.getCpu());
			deviceMap.put("device_memory", bean.getMemory());
			deviceMap.put("device_img", bean.getImg());
			deviceMap.put("more_info", bean.getMoreinfo());
			deviceMap.put("last_update_time", convertDateToString(bean.getLastUpdateTime()));
			// This key is fixed whatever the bean holds; the bean's own type field goes out as
			// device_type.
			deviceMap.put("type", "MOBILE_ANDROID");

			// device_cpu and device_memory appear here too, but inside devicelog, so they do not
			// clash with the deviceinfo entries of the same name.
			deviceStatusMap.put("device_status", log.getDeviceState());
			deviceStatusMap.put("network_operation", log.getOperator());
			deviceStatusMap.put("test_status", log.getTestState());
			deviceStatusMap.put("test_info", log.getTestInfo());
			deviceStatusMap.put("test_type", log.getTestType());
			deviceStatusMap.put("task_id", log.getTaskID());
			deviceStatusMap.put("test_case_id", log.getCaseID());
			deviceStatusMap.put("network_apn", log.getApn());
			deviceStatusMap.put("network_ipv4", log.getIpv4());
			deviceStatusMap.put("network_ipv6", log.getIpv6());
			deviceStatusMap.put("device_imsi", log.getImsi());
			deviceStatusMap.put("device_tmis", log.getMtmsi());
			deviceStatusMap.put("network_current_port", log.getCurrentPort());
			deviceStatusMap.put("wireless_pci", log.getPci());
			deviceStatusMap.put("wireless_tm", log.getTm());
			deviceStatusMap.put("wireless_tac", log.getTac());
			deviceStatusMap.put("wireless_sinr", log.getSinr());
			deviceStatusMap.put("wireless_rsrp", log.getRsrp());
			deviceStatusMap.put("wireless_cell_id", log.getCellId());
			deviceStatusMap.put("wireless_n_cell_id", log.getnCellId());
			deviceStatusMap.put("device_cpu", log.getCpu());
			deviceStatusMap.put("device_memory", log.getMemory());
			deviceStatusMap.put("device_io", log.getIo());
			deviceStatusMap.put("device_battery", log.getBattery());
			// These nullable values become their toString text or an empty string, so each key is
			// always present; a default Gson leaves null map values out of its output.
			deviceStatusMap.put("device_ischarging",
					(log.getIsCharging() == null ? "" : log.getIsCharging().toString()));
			deviceStatusMap.put("device_run_apps",
					(log.getRunApps() == null ? "" : log.getRunApps().toString()));
			deviceStatusMap.put("device_longitude",
					(log.getLongitude() == null ? "" : log.getLongitude().toString()));
			deviceStatusMap.put("device_latitude",
					(log.getLatitude() == null ? "" : log.getLatitude().toString()));
			deviceStatusMap.put("device_height",
					(log.getHeight() == null ? "" : log.getHeight().toString()));
			deviceStatusMap.put("device_velocity",
					(log.getVelocity() == null ? "" : log.getVelocity().toString()));
			deviceStatusMap.put("update_time", convertDateToString(log.getUpdateTime()));

			// HashMap keeps no order, so the key order in the JSON is not fixed.
			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("deviceinfo", deviceMap);
			jsonMap.put("devicelog", deviceStatusMap);

			Gson gson = new Gson();
			json = (gson.toJson(jsonMap)).toString();
		}				
		return json;
	}
}
