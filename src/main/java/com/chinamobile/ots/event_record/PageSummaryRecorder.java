/*
 * Tracks how long each page stays visible, keyed by its event tag. A resume event stores its time
 * per tag in tempTimeRecord. A pause event subtracts that time, updates the per-tag entry in
 * record, and writes the last span back into the incoming info map as PAGE_DURATION. Each record
 * entry holds PAGE_TAG, LAST_DURATION, TOTAL_DURATION and PAGE_COUNTS as strings, so a tag's
 * resume must come before its pause. release drops both lists and the instance.
 */
package com.chinamobile.ots.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.event_attribute.keys.EventKeys;
import com.chinamobile.ots.ifunction.Recorder;
import com.chinamobile.ots.type.PageEvent;
import com.chinamobile.ots.util.log.OTSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ui事件记录
 * 
 * 
 */
public class PageSummaryRecorder extends Recorder<List<HashMap<String,String>>> {
	
	private final static String TAG = "PageSummaryRecorder";
	private static PageSummaryRecorder pageRecoder = null;
	
	public List<HashMap<String,String>> record;
	public List<HashMap<String,String>> tempTimeRecord;
	
	public static synchronized PageSummaryRecorder getInstance() {

		if(pageRecoder == null) 	
			pageRecoder = new PageSummaryRecorder();
		return pageRecoder;
	}
	
	@Override
	public void handlerInfo(Map<String, String> info, long time) {
		
		String page_type = info.get("PAGE_EVENT_TYPE");
		String tag = info.get(EventKeys.KEY_EVENT_TAG);
		
		if (TextUtils.isEmpty(page_type)) {
			OTSLog.e(TAG, "PAGE_EVENT_TYPE is empty ; please make sure the date complete");
			return;
		}
		// recordPause must run before getTargetViewDuration so that the value read back is the
		// span just computed. The caller sees it because info is changed in place.
		if (page_type.equals(PageEvent.Values.VALUE_PAGE_PAUSE)) {	
			recordPause(tag, time);
			info.put("PAGE_DURATION", getTargetViewDuration(tag)+"");
		}
		else if (page_type.equals(PageEvent.Values.VALUE_PAGE_RESUME)) {
			recordResume(tag, time);
		}
	}
	
	@Override
	public List<HashMap<String,String>>  getRecord() {
		return (record != null && record.size() > 0 ? record : null);
	}
	@Override
	public void release() {
		record = null;
		tempTimeRecord = null;
		pageRecoder = null;
	}
	
	private PageSummaryRecorder() {
		if (tempTimeRecord == null)
			tempTimeRecord = new ArrayList<HashMap<String, String>>();
		if (record == null) 
			record = new ArrayList<HashMap<String,String>>();	
	}

	/**
	 * 记录页面resume的时间
	 * @param tag
	 * @param time
	 */
	private void recordResume(String tag, long time) {		
		HashMap<String, String> map = null;
		for (int i = 0; i < tempTimeRecord.size(); i++) {
			if (TextUtils.equals(tempTimeRecord.get(i).get("PAGE_TAG"), tag)) {
				map = tempTimeRecord.get(i);
				break;
			}
		} 
		if (map == null) {
			map = new HashMap<String, String>();
			map.put("PAGE_TAG", tag);
			tempTimeRecord.add(map);
		}
		
		String val = time+"";
		long lastTime = TextUtils.isEmpty(val) ? 0 : time ;
		// A repeated resume overwrites the earlier time, so only the latest resume counts toward
		// the next pause.
		map.put("RESUME_TIME", lastTime+"");

	}
	/**
	 * 记录页面的存活时间
	 * @param tag
	 * @param time
	 */
	private void recordPause(String tag, long time) {		
		// A fresh empty map stands in when no entry matches, so a tag that was never resumed fails
		// the check below and is logged.
		HashMap<String, String> resumeMap = new HashMap<String, String>();
		for (int i = 0; i < tempTimeRecord.size(); i++) {
			if (TextUtils.equals(tempTimeRecord.get(i).get("PAGE_TAG"), tag)) {
				resumeMap = tempTimeRecord.get(i);
				break;
			}
		} 
		if (!resumeMap.containsValue(tag)
				&& !resumeMap.containsValue("RESUME_TIME")) {
			OTSLog.e(TAG,
					"illegal record state in activity/fragment:" + tag +". \n you may not complete record 'PAGE_EVENT_TYPE'");
			return;
		}
		
		HashMap<String, String> recordMap = new HashMap<String, String>();
		for (int i = 0; i < record.size(); i++) {
			if (TextUtils.equals(record.get(i).get("PAGE_TAG"), tag)) {
				recordMap = record.get(i);
				// The matched entry is removed here and re-added at the end, which keeps the most
				// recently paused page last in record.
				record.remove(i);
				break;
			}
		}
		if (!recordMap.containsValue(tag))
			recordMap.put("PAGE_TAG", tag);

		
		// For example, resume at 1000 and pause at 4000 give 3000. With an earlier TOTAL_DURATION
		// of "2000" and PAGE_COUNTS of "1", the entry becomes 5000 and "2".
		long survivalTime = time - Long.parseLong(resumeMap.get("RESUME_TIME"));
		
		long totalTime;
		String lastDuration = recordMap.get("TOTAL_DURATION");
		if (TextUtils.isEmpty(lastDuration))
			totalTime = survivalTime;
		else
			totalTime = Long.parseLong(lastDuration) + survivalTime;

		int accessesRecord;
		String num = recordMap.get("PAGE_COUNTS");		
		if (TextUtils.isEmpty(num))
			accessesRecord = 1;
		else
			accessesRecord = Integer.parseInt(num) + 1;

		recordMap.put("LAST_DURATION", survivalTime + "");
		recordMap.put("TOTAL_DURATION", totalTime + "");
		recordMap.put("PAGE_COUNTS", accessesRecord + "");

		record.add(recordMap);
	}
	
	private HashMap<String, String> getTargetViewRecord(String name) {
		HashMap<String, String> map = null;
		
		if (record != null)
		for (int i=0; i<record.size(); i++) {
			if (TextUtils.equals(record.get(i).get("PAGE_TAG"), name)) {
				map = record.get(i);
				break;
			}
		}
		if (map == null)
			OTSLog.e(TAG, "could not find target view record info");

		return map;
	}
	
	/**
	 * Returns 0 when the tag has no record entry or its entry has no LAST_DURATION.
	 */
	private long getTargetViewDuration(String name) {
		HashMap<String, String> map = getTargetViewRecord(name);
		if (map != null)	
			return Long.parseLong(map.get("LAST_DURATION")==null ? "0" : map.get("LAST_DURATION"));	
		else 
			return 0;
	}
	
}
