/*
 * Measures how long the app ran. An app-start page event stores its time in a temporary map. A
 * later app-end event subtracts that time and stores the difference as a string under
 * APP_DURATION. Both maps are static and shared through the single instance, and release drops
 * them with the instance so the next getInstance starts fresh.
 */
package com.chinamobile.ots.event_record;

import com.chinamobile.ots.ifunction.Recorder;
import com.chinamobile.ots.type.PageEvent;
import com.chinamobile.ots.util.log.OTSLog;

import java.util.HashMap;
import java.util.Map;

public class AppSummaryRecorder extends
		Recorder<HashMap<String, String>> {
	
	private final static String TAG = "AppSummaryRecorder";
	
	private static AppSummaryRecorder appRecorder = null;
	/**
	 * 记录录单
	 */
	private static HashMap<String, String> record = null;
	/**
	 * 临时记录表
	 */
	private static HashMap<String, Long> temp = null;
	
	public static synchronized AppSummaryRecorder getInstance() {
		if(appRecorder == null)
			appRecorder = new AppSummaryRecorder();
		return appRecorder;
	}
	
	@Override
	public HashMap<String, String> getRecord() {
		// Returns null rather than an empty map, so having no duration yet reads as having no
		// record.
		return (record != null && record.size()>0 ? record : null);
	}

	@Override
	public void handlerInfo(Map<String, String> info, long time) {
		// Events of any other page type leave both maps unchanged.
		String PAGE_EVENT_TYPE = info.get("PAGE_EVENT_TYPE");	
		if (PAGE_EVENT_TYPE.equals(PageEvent.Values.VALUE_APP_START))
			recordStartTime(time);
		else if (PAGE_EVENT_TYPE.equals(PageEvent.Values.VALUE_APP_END))
			countAppTime(time);
	}

	@Override
	public void release() {
		record = null;
		temp = null;
		appRecorder = null;
	}
	
	private AppSummaryRecorder() {
		if (record == null)
			record = new HashMap<String, String>();
		if (temp == null)
			temp = new HashMap<String, Long>();
		appRecorder = this;
	}



	/**
	 * 记录应用的启动时间
	 * @param timeStart
	 */
	private void recordStartTime(long timeStart) {	
		temp.put("APP_START", timeStart);
	}
	/**
	 * 计算应用的存活时间
	 * @param timeEnd
	 */
	private void countAppTime(long timeEnd) {
		Long timeStart = temp.get("APP_START");
		if ( timeStart == null || timeStart == 0 ) {
			OTSLog.e(TAG, "no startTime recorded");
			return;
		}
		
		// For example, start 1000 and end 6500 store "5500". The start time is not removed, so a
		// second end event overwrites the value using the same start.
		long duration = timeEnd - timeStart;
		record.put("APP_DURATION", duration+"");	
	}
}
