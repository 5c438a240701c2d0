/*
 * Keeps per-event-tag transfer summaries, with delay and speed, built from paired start and end
 * events. handlerInfo routes an event by a start or end marker among the map's values, and starts
 * go into tempTimeRecorder. An end looks its start up, derives the elapsed time and a speed from
 * the OPER_STATIC_KPI amount, and hands both to statis. statis then updates a running row in
 * ioRecorder. getInstance shares one instance, and release drops both lists and the instance so
 * the next getInstance starts empty.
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

public class StatisIOSummaryRecorder extends
		Recorder<ArrayList<HashMap<String, String>>> {
	private static final String TAG = "StatisIOSummaryRecorder";
	private static StatisIOSummaryRecorder recorder = null;
	/**
	 * Pending start times, one map per tag with EVENT_TAG, START_TIME and OPER_STATIS_TYPE;
	 * entries are overwritten but never removed, so repeated ends reuse the last start.
	 */
	private ArrayList<HashMap<String, String>> tempTimeRecorder;
	/**
	 * One summary row per event tag; download and upload events with the same tag share a row
	 * because statis looks rows up by tag only.
	 */
	private ArrayList<HashMap<String, String>> ioRecorder;

	public static synchronized StatisIOSummaryRecorder getInstance() {
		if (recorder == null)
			recorder = new StatisIOSummaryRecorder();
		return recorder;
	}

	@Override
	public void handlerInfo(Map<String, String> info, long time) {
		String statis_type = info.get("OPER_STATIS_TYPE");
		if (TextUtils.isEmpty(statis_type)) {
			OTSLog.e(TAG, "miss statis_type,could not record");
		} else {
			// The type value itself is not checked here; any non-empty type is accepted.
			String event_tag = info.get("EVENT_TAG");
			// containsValue looks at values, not keys; when both markers appear, the start branch
			// is taken.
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
		// Returns null for an empty summary, otherwise the live list field.
		return ioRecorder == null || ioRecorder.size() <= 0 ? null : ioRecorder;
	}

	@Override
	public void release() {
		ioRecorder = null;
		this.tempTimeRecorder = null;
		recorder = null;
	}

	private StatisIOSummaryRecorder() {
		if (tempTimeRecorder == null)
			tempTimeRecorder = new ArrayList<HashMap<String, String>>();
		if (ioRecorder == null)
			ioRecorder = new ArrayList<HashMap<String, String>>();
	}

	private void recordBeginTime(String event_tag, String statis_type, long time) {
		HashMap<String, String> map = null;
		if (tempTimeRecorder == null)
			tempTimeRecorder = new ArrayList<HashMap<String, String>>();
		if (tempTimeRecorder.size() > 0) {
			for (HashMap<String, String> item : tempTimeRecorder) {
				// Matches if any value of the pending entry equals the tag, including START_TIME
				// or OPER_STATIS_TYPE values.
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
				// Same tag and type restarts the timing; a different type keeps the older start
				// and only logs.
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
		// Both the status and the KPI amount are required; otherwise the end is dropped and the
		// pending start kept.
		if (info.containsKey("OPER_STATIC_STATUS")
				&& info.containsKey("OPER_STATIC_KPI")) {
			HashMap<String, String> map = null;
			for (HashMap<String, String> item : tempTimeRecorder) {
				// The pending entry must contain both the tag and the type among its values.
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
								+ event_tag + " and statis_type is "
								+ statis_type + " on tempTimeRecorder ");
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
			long delay = time - startTime;
			String result = info.get("OPER_STATIC_STATUS");
			double kpi;
			try {
				// A KPI that cannot be parsed aborts the record, so no counters change.
				kpi = getKPI(info.get("OPER_STATIC_KPI"));
			} catch (Exception e) {
				OTSLog.e(
						TAG,
						"parse KPI:" + info.get("OPER_STATIC_KPI") + " to double failed",
						e);
				return;
			}
			// Amount per elapsed time, scaled by 1000 and 8: a KPI of 2 over a delay of 1000 gives
			// 2 / 1000 * 1000 * 8 = 16, which is megabits per second when the KPI counts megabytes
			// and the delay milliseconds. The division is in double, so a zero delay gives
			// Infinity or NaN instead of throwing.
			double speed = kpi / delay * 1000 * 8;
			String speedStr = FormatUtils.formatDouble2String(speed);
			// Both derived values are written into the caller's info map as well as passed on as
			// strings.
			info.put("OPER_STATIC_DELAY", delay + "");
			info.put("OPER_STATIC_SPEED", speedStr);
			this.statis(info, statis_type, event_tag, ioRecorder, result,
					delay + "",speedStr);
		} else {
			OTSLog.e(TAG, "miss result flag or kpi flag,could not record");
		}
	}

	private double getKPI(String str) throws Exception {
		double avg_speed = 0;
		// Strips a trailing "MB" unit, so "12.5MB" becomes "12.5"; any other text must already be
		// a plain number.
		if (str.endsWith("MB")) {
			str = str.split("MB")[0];
		}
		try {
			avg_speed = Double.parseDouble(str);
		} catch (Exception e) {
			// Wrapped so that recordInfo can log the raw KPI and stop.
			throw new Exception("could not parse " + str + " to KPI(double)", e);
		}
		return avg_speed;
	}

	private synchronized void statis(Map<String, String> info,
			String statis_type, String event_tag,
			ArrayList<HashMap<String, String>> recordInfo, String result,
			String delay, String speed) {
		// Only "1" (success) and "0" (failure) are counted; other statuses are logged and skipped.
		if (result.equals("1") || result.equals("0")) {
			HashMap<String, String> item = null;
			int count = 0;
			int successCount = 0;
			double avg_delay;
			double avg_speed;
			double last_avg_delay = 0;
			double last_avg_speed = 0;
			for (HashMap<String, String> map : recordInfo) {
				if (map.get("EVENT_TAG").equals(event_tag)) {
					item = map;
					break;
				}
			}
			if (item != null) {
				count = getCount(item, "OPER_STATIS_COUNTS");
				successCount = getCount(item, "OPER_STATIS_SUCC_COUNTS");
				// A missing or malformed stored average leaves the previous value at 0.
				try {
					last_avg_delay = Double.parseDouble(item.get("OPER_STATIS_AVG_KPI_DELAY"));
				} catch (Exception e) {
					OTSLog.e(TAG,"get last_avg_delay failed,format error: "+item.get("OPER_STATIC_DELAY"));
				}
				try {
					last_avg_speed = Double.parseDouble(item.get("OPER_STATIC_AVG_KPI_SPEED"));
				} catch (Exception e) {
					OTSLog.e(TAG,"get last_avg_speed failed,format error: "+item.get("OPER_STATIC_SPEED"));
				}
			} else {
				item = new HashMap<String, String>();
				recordInfo.add(item);
			}
			// Every end raises the total, but both averages move only on success. MathUtils.getAvg
			// gets the previous average, the new success count and the new sample, while a failure
			// carries both averages over unchanged.
			count++;
			if (result.equals("1")) {
				successCount++;
				avg_delay = MathUtils.getAvg(last_avg_delay, successCount,Double.parseDouble(delay));
				avg_speed = MathUtils.getAvg(last_avg_speed, successCount,Double.parseDouble(speed));
			}else {
				avg_delay = last_avg_delay;
				avg_speed = last_avg_speed;
			}
			// With 1 success out of 2 ends the rate is 50 before FormatUtils formats it and "%" is
			// appended.
			double rate = FormatUtils.formatDouble2Double((successCount * 1.0 / count) * 100);
			item.put("OPER_STATIC_AVG_KPI_SPEED", avg_speed+"");
			item.put("OPER_STATIS_AVG_KPI_DELAY", avg_delay + "");
			item.put("OPER_STATIS_SUCC_COUNTS", successCount + "");
			item.put("OPER_STATIS_SUCC_RATE", rate + "%");
			item.put("OPER_STATIS_COUNTS", count + "");
			item.put("OPER_STATIS_TYPE", statis_type);
			item.put("EVENT_LOG_TYPE",info.get("EVENT_LOG_TYPE"));
			item.put("EVENT_NAME", info.get("EVENT_NAME"));
			item.put("EVENT_TAG", event_tag);
		} else {
			OTSLog.e(TAG, "error info for the 'key':OPER_STATIC_STATUS");
		}
	}

	/**
	 * Returns 0 for a missing, empty or non-integer counter.
	 */
	private int getCount(Map<String, String> info, String key) {
		String str = info.get(key);
		int result = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				result = Integer.parseInt(str);
			} catch (Exception e) {
				OTSLog.e(TAG, "could not parse" + str + "to int;return 0");
			}
		}
		return result;
	}

}
