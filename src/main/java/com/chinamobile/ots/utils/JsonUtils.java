/*
 * Builds the JSON strings of an event log with Gson. These are a header record with app and device
 * info, an end record that adds summaries gathered from SummaryRecordControler and
 * UserInfoRecorder, and per-event records. Times are written and read with one local-time pattern.
 * wrapperInfo also reports each event to SummaryRecordControler before serializing it.
 */
package com.chinamobile.ots.utils;

import com.chinamobile.ots.data_record.UserInfoRecorder;
import com.chinamobile.ots.domain.EventLoggerEnd;
import com.chinamobile.ots.domain.EventLoggerStart;
import com.chinamobile.ots.domain.JsonBean;
import com.chinamobile.ots.event_record.SummaryRecordControler;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JsonUtils
{	

	/**
	 * APP_ID, CHANNEL_ID and APP_VERSION go in the app map and IMEI in the device map; getFileEnd
	 * uses the same keys.
	 */
	public static String getFileTitle(String appKey,String channelID,String IMEI,String app_version)
	{
		EventLoggerStart eventLoggerStart = new EventLoggerStart();		
		HashMap<String, String> app_map = new HashMap<String, String>();
		app_map.put("APP_ID", appKey);
		app_map.put("CHANNEL_ID", channelID);
		app_map.put("APP_VERSION", app_version);
		eventLoggerStart.setAppInfo(app_map);
		HashMap<String, String> device_map = new HashMap<String, String>();
		device_map.put("IMEI", IMEI);
		eventLoggerStart.setDeviceInfo(device_map);
		eventLoggerStart.setTime(getCurrentTime());
		Gson gson = new Gson();
		String json = gson.toJson(eventLoggerStart);
		return json;
	}
	
	public static String getFileEnd(Map<String, String> map,String appKey,String channelID,String IMEI,String app_version)
	{
		EventLoggerEnd eventLoggerEnd = new EventLoggerEnd();
		eventLoggerEnd.setTestSummary(map);
		// Summaries are read at call time, so the end record reflects whatever has been recorded
		// so far.
		eventLoggerEnd.setPageSummary(SummaryRecordControler.getPageSummaryRecord());
		eventLoggerEnd.setCustomSummary(SummaryRecordControler.getCustomSummaryRecord());
		eventLoggerEnd.setAppSummary(SummaryRecordControler.getAppSummaryRecord());
		eventLoggerEnd.setTime(JsonUtils.getCurrentTime());
		eventLoggerEnd.setOperEventSummary(SummaryRecordControler.getOperEventSummaryRecord());
		eventLoggerEnd.setUserInfoSummary(UserInfoRecorder.getInstance().getUserInfoRecord());
		HashMap<String, String> app_map = new HashMap<String, String>();
		app_map.put("APP_ID", appKey);
		app_map.put("CHANNEL_ID", channelID);
		app_map.put("APP_VERSION", app_version);
		eventLoggerEnd.setAppInfo(app_map);
		HashMap<String, String> device_map = new HashMap<String, String>();
		device_map.put("IMEI", IMEI);
		eventLoggerEnd.setDeviceInfo(device_map);
		Gson gson = new Gson();
		String json = gson.toJson(eventLoggerEnd);		
		return json;		
	}
	
	/**
	 * 获取格式化后的当前时间
	 * @return 时间
	 */ 
	public static String getCurrentTime()
	{
		// Milliseconds follow a colon, not a dot; convertString2Millisecond must use this same
		// pattern to read the text back.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",Locale.getDefault());
		return df.format(new Date());		
	}
	
	public static long convertString2Millisecond(String str)
	{
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
		// Stays 0 when the text does not match, which cannot be told apart from the epoch itself.
		long millisecondes = 0;
		try 
		{			
			millisecondes = df.parse(str).getTime();
		} catch (ParseException e) {}
		return millisecondes;		
	}


	public static String wrapperInfo(Map<String, String> appInfo,Map<String, String> eventLoggerInfo)
	{
		Gson gson = new Gson();		
		JsonBean jsonBean = new JsonBean();
		jsonBean.setAppEvent(appInfo);
		jsonBean.setEventLogger(eventLoggerInfo);	
		// One timestamp feeds both the dispatch, as milliseconds, and the JSON, so the two agree
		// to the millisecond.
		String time = getCurrentTime();
		SummaryRecordControler.dispatchRecod(appInfo,convertString2Millisecond(time));
		jsonBean.setTime(time);
		String json = gson.toJson(jsonBean);
		return  json;
	}
}
