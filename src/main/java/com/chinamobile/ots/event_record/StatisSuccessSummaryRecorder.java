/*
 * Counts attempts and successes per event tag, with no timing involved. handlerInfo accepts any
 * event that has a non-empty statistic type and an OPER_STATIC_STATUS key. recordSuccess finds or
 * adds the row for the tag in successRecorder, and update refreshes that row's descriptive fields,
 * counters and success rate. getInstance shares one instance, and release drops the list and the
 * instance.
 */
package com.chinamobile.ots.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.ifunction.Recorder;
import com.chinamobile.ots.util.log.OTSLog;
import com.chinamobile.ots.utils.FormatUtils;
import com.chinamobile.ots.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatisSuccessSummaryRecorder extends
		Recorder<ArrayList<HashMap<String, String>>> {
	private static final String TAG = "StatisSuccessSummaryRecorder";
	private static StatisSuccessSummaryRecorder recorder = null;
	private ArrayList<HashMap<String, String>> successRecorder;

	public static synchronized StatisSuccessSummaryRecorder getInstance() {
		if (recorder == null)
			recorder = new StatisSuccessSummaryRecorder();
		return recorder;
	}

	@Override
	public void handlerInfo(Map<String, String> info, long time) {
		String statis_type = info.get("OPER_STATIS_TYPE");
		if (TextUtils.isEmpty(statis_type)) {
			OTSLog.e(TAG, "miss statis_type,could not record");
		} else {
			if (info.containsKey("OPER_STATIC_STATUS")) {
				this.recordSuccess(info);
			} else {
				OTSLog.e(TAG, "miss result flag,could not record");
			}
		}
	}

	@Override
	public ArrayList<HashMap<String, String>> getRecord() {
		// Null when there is nothing recorded, otherwise the live list.
		return successRecorder == null || successRecorder.size() <= 0 ? null
				: successRecorder;
	}

	@Override
	public void release() {
		successRecorder = null;
		recorder = null;
	}

	private StatisSuccessSummaryRecorder() {
		if (successRecorder == null)
			successRecorder = new ArrayList<HashMap<String, String>>();
	}

	private void recordSuccess(Map<String, String> info) {
		String event_tag = info.get("EVENT_TAG");
		// Recreates the list when it has been cleared, so recording can continue on this object.
		if (successRecorder == null) {
			OTSLog.e(TAG, "error : successRecorder is empty");
			successRecorder = new ArrayList<HashMap<String, String>>();
		}

		if (successRecorder.size() != 0) {
			HashMap<String, String> item = null;
			for (HashMap<String, String> map : this.successRecorder) {
				// Tags are matched against the stored EVENT_TAG only.
				if (TextUtils.equals(map.get("EVENT_TAG"), event_tag)) {
					item = map;
					break;
				}
			}
			// A tag with no row gets a new empty row, which update then fills.
			if (item == null) {
				item = new HashMap<String, String>();
				successRecorder.add(item);
			}
			update(info, item);
		} else {
			HashMap<String, String> item = new HashMap<String, String>();
			successRecorder.add(item);
			update(info, item);
		}

	}

	/**
	 * Descriptive fields are overwritten with the latest event's values each time.
	 */
	private void update(Map<String, String> info, HashMap<String, String> map) {
		map.put("EVENT_NAME",
				info.get("EVENT_NAME"));
		map.put("EVENT_TAG", info.get("EVENT_TAG"));
		map.put("EVENT_LOG_TYPE",
				info.get("EVENT_LOG_TYPE"));
		map.put("OPER_STATIS_TYPE",
				info.get("OPER_STATIS_TYPE"));
		int count = MapUtils.getIntByKey(map,"OPER_STATIS_COUNTS");
		count++;
		int succCount = MapUtils.getIntByKey(map,"OPER_STATIS_SUCC_COUNTS");
		// Only "1" counts as a success; any other status still counts as an attempt, unlike in the
		// delay and IO recorders. For example, 3 of 4 followed by a "0" gives 3 of 5, a rate of 60
		// before formatting.
		if (info.get("OPER_STATIC_STATUS").equals("1")) {
			succCount++;
		}
		String succRate = FormatUtils.formatDouble2String((succCount * 1.0 / count) * 100) + "%";
		map.put("OPER_STATIS_COUNTS", count + "");
		map.put("OPER_STATIS_SUCC_RATE", succRate);
		map.put("OPER_STATIS_SUCC_COUNTS", succCount + "");
	}
}
