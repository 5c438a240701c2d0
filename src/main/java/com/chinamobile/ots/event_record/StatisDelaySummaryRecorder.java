/*
 * Keeps per-event-tag delay summaries built from paired start and end events. handlerInfo routes
 * an event by a start or end marker found among the map's values. A start stores its time in
 * tempTimeRecorder under the tag and statistic type. A later end looks that entry up, takes the
 * time difference and passes it to statis, which folds it into a running row in delayRecord.
 * getInstance hands out one shared instance, and release drops both lists and the instance, so the
 * next getInstance starts empty.
 */
package com.chinamobile.ots.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.ifunction.Recorder;
import com.chinamobile.ots.util.log.OTSLog;
import com.chinamobile.ots.utils.FormatUtils;
import com.chinamobile.ots.utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatisDelaySummaryRecorder extends
		Recorder<ArrayList<HashMap<String, String>>> {
	private static final String TAG = "StatisDelaySummaryRecorder";
	private static StatisDelaySummaryRecorder recorder = null;
	/**
	 * Pending start times, one map per tag holding EVENT_TAG, START_TIME and OPER_STATIS_TYPE;
	 * entries are updated but never removed, so a second end without a new start is timed from the
	 * same start.
	 */
	private ArrayList<HashMap<String, String>> tempTimeRecorder;
	/**
	 * Summary rows, one per event tag, returned by getRecord.
	 */
	private ArrayList<HashMap<String, String>> delayRecord;

	public static synchronized StatisDelaySummaryRecorder getInstance() {
		if (recorder == null)
			recorder = new StatisDelaySummaryRecorder();
		return recorder;
	}

	@Override
	public void handlerInfo(Map<String, String> info, long time) {
		String statis_type = info.get("OPER_STATIS_TYPE");
		if (TextUtils.isEmpty(statis_type)) {
			OTSLog.e(TAG, "miss statis_type,could not record");
		} else {
			// A mismatched type is only logged; the event is still recorded below.
			if (!statis_type.equals("STATIS_DELAY")) {
				OTSLog.e(TAG, "error statis_type on record");
			}
			String event_tag = info.get("EVENT_TAG");
			// containsValue checks values, not keys, so any field whose value is the marker string
			// selects the branch; a start marker wins when both markers are present.
			if (info.containsValue("OPER_STATIC_START")) {
				this.recordBeginTime(event_tag, statis_type, time);
			} else if (info.containsValue("OPER_STATIC_END")) {
				this.recordInfo(info, event_tag, statis_type, time);
			} else {
				OTSLog.e(TAG, "miss start or end flag,could not record");
			}
		}
	}

	@Override
	public ArrayList<HashMap<String, String>> getRecord() {
		// Gives null rather than an empty list; otherwise it returns the field itself, so changes
		// made by the caller reach the recorder.
		return delayRecord == null || delayRecord.size() <= 0 ? null
				: delayRecord;
	}

	@Override
	public void release() {
		delayRecord = null;
		this.tempTimeRecorder = null;
		// Clearing the static reference makes the next getInstance build a new recorder; a caller
		// still holding this object sees null lists.
		recorder = null;
	}

	private StatisDelaySummaryRecorder() {
		if (tempTimeRecorder == null)
			tempTimeRecorder = new ArrayList<HashMap<String, String>>();
		if (delayRecord == null)
			delayRecord = new ArrayList<HashMap<String, String>>();
	}

	private void recordBeginTime(String event_tag, String statis_type, long time) {
		HashMap<String, String> map = null;
		if (tempTimeRecorder == null)
			tempTimeRecorder = new ArrayList<HashMap<String, String>>();
		if (tempTimeRecorder.size() > 0) {
			for (HashMap<String, String> item : tempTimeRecorder) {
				// Matches when any value of the pending entry equals the tag, not only its
				// EVENT_TAG.
				if (item.containsValue(event_tag)) {
					map = item;
					break;
				}
			}
			if (map == null) {
				map = new HashMap<String, String>();
				map.put("EVENT_TAG", event_tag);
				map.put("START_TIME", time + "");
				map.put("OPER_STATIS_TYPE", statis_type);
				tempTimeRecorder.add(map);
			} else {
				// A repeated start for the same tag and type restarts the clock; one with a
				// different type leaves the earlier start untouched.
				if (statis_type.equals(map.get("OPER_STATIS_TYPE"))) {
					map.put("START_TIME", time + "");
				} else {
					OTSLog.e(
							TAG,
							"record start time failed;because of different statis_type has the same event_tag");
				}
				return;
			}
		} else {
			map = new HashMap<String, String>();
			map.put("EVENT_TAG", event_tag);
			map.put("START_TIME", time + "");
			map.put("OPER_STATIS_TYPE", statis_type);
			tempTimeRecorder.add(map);
		}
	}

	private void recordInfo(Map<String, String> info, String event_tag,
			String statis_type, long time) {
		// An end without OPER_STATIC_STATUS is dropped, and the pending start stays for a later
		// end.
		if (info.containsKey("OPER_STATIC_STATUS")) {
			HashMap<String, String> map = null;
			for (HashMap<String, String> item : tempTimeRecorder) {
				// The pending entry must hold both the tag and the type among its values, so a
				// start recorded under another type is not used.
				if (item.containsValue(event_tag)
						&& item.containsValue(statis_type)) {
					map = item;
					break;
				}
			}
			if (map == null) {
				OTSLog.e(
						TAG,
						"error:could not find item which event_tag is "
								+ event_tag + " and statis_type is"
								+ statis_type + "on tempTimeRecorder");
				return;
			}
			long startTime;
			try {
				startTime = Long.parseLong(map.get("START_TIME"));
			} catch (Exception e) {
				OTSLog.e(TAG,
						"could not parse" + map.get("START_TIME")
								+ "to long,record failed", e);
				return;
			}
			// A start at 1000 and an end at 1350 give a delay of 350, in whatever unit the
			// caller's times use; the value is also written back into the caller's info map.
			long delay = time - startTime;
			String result = info.get("OPER_STATIC_STATUS");
			info.put("OPER_STATIC_DELAY", delay + "");
			this.statis(info, statis_type, event_tag, delayRecord, result,
					delay+"");
		} else {
			OTSLog.e(TAG, "miss result flag ,could not record");
		}
	}

	private synchronized void statis(Map<String, String> info,
			String statis_type, String event_tag,
			ArrayList<HashMap<String, String>> recordInfo, String result,
			String delay) {
		// Only "1" (success) and "0" (failure) are counted; any other status is logged and
		// ignored.
		if (result.equals("1") || result.equals("0")) {
			HashMap<String, String> item = null;
			int count = 0;
			int successCount = 0;
			double avg_delay;
			double last_avg_delay = 0;

			for (HashMap<String, String> map : recordInfo) {
				// Summary rows are found by event tag alone, so the statistic type does not split
				// them.
				if (map.get("EVENT_TAG").equals(event_tag)) {
					item = map;
					break;
				}
			}
			if (item != null) {
				count = getCount(item, "OPER_STATIS_COUNTS");	
				successCount = getCount(item, "OPER_STATIS_SUCC_COUNTS");
				try {
					// A missing or unreadable average leaves last_avg_delay at 0.
					last_avg_delay = Double.parseDouble(item.get("OPER_STATIS_AVG_KPI_DELAY"));
				} catch (Exception e) {
					OTSLog.e(TAG, "get last_avg_delay failed,format error: "+item.get("OPER_STATIC_DELAY"));
				}
			} else {
				item = new HashMap<String, String>();
				recordInfo.add(item);
			}
			// Every counted end raises the total, but only a success raises successCount and feeds
			// the average. MathUtils.getAvg builds it from the previous average, the new success
			// count and this delay, while a failure keeps the old average.
			count++;
			if(result.equals("1")){
				successCount++;
				avg_delay = MathUtils.getAvg(last_avg_delay, successCount, Double.parseDouble(delay));
			}else{
				avg_delay = last_avg_delay;
			}
			// The rate is the success share as a percentage: 3 successes out of 4 ends gives 75
			// before FormatUtils formats it.
			double rate = FormatUtils.formatDouble2Double((successCount*1.0/count)*100);
			item.put("OPER_STATIS_AVG_KPI_DELAY", avg_delay+"");
			item.put("OPER_STATIS_SUCC_COUNTS", successCount+"");
			item.put("OPER_STATIS_SUCC_RATE", rate+"%");
			item.put("OPER_STATIS_COUNTS", count+"");
			item.put("OPER_STATIS_TYPE", statis_type);
			item.put("EVENT_LOG_TYPE", info.get("EVENT_LOG_TYPE"));
			item.put("EVENT_NAME", info.get("EVENT_NAME"));
			item.put("EVENT_TAG", event_tag);
		}else {
			OTSLog.e(TAG, "error info for the 'key':OPER_STATIC_STATUS");
		}
	}
	/**
	 * Reads an integer counter, giving 0 when the key is missing, empty or not a valid integer.
	 */
	private int getCount(Map<String, String> info,String key){
		String str = info.get(key);
		int result = 0;
		if(!TextUtils.isEmpty(str)){
			try {
				result= Integer.parseInt(str);
			} catch (Exception e) {
				OTSLog.e(TAG,"could not parse"+str+"to int;return 0");
			}
		}
		return result;
	}
}
