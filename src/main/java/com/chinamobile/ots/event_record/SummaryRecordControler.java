/*
 * Routes each recorded event to one of the summary recorders and gathers their results.
 * dispatchRecod checks that the tag and log type are present and picks a recorder from
 * EVENT_LOG_TYPE, and for statistics also from OPER_STATIS_TYPE. It then calls that recorder's
 * handlerInfo. The getters read the recorders' summaries, and release clears all six recorders.
 */
package com.chinamobile.ots.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.ifunction.Recorder;
import com.chinamobile.ots.type.PageEvent;
import com.chinamobile.ots.util.log.OTSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryRecordControler {
	private static final String TAG = "SummaryRecordControler";
	/**
	 * The recorder chosen for the current event; null when none fits (HTML, unknown types), and
	 * then the event is not summarized.
	 */
	private static Recorder<?> recoder;

	public static void dispatchRecod(Map<String, String> appInfo, long time) {

		// 判断EVENT_LOG_TYPE
		String event_log_type = appInfo.get("EVENT_LOG_TYPE");
		String event_tag = appInfo.get("EVENT_TAG");
		// Events missing either field are dropped before any recorder sees them.
		if (TextUtils.isEmpty(event_tag) || TextUtils.isEmpty(event_log_type)) {
			OTSLog.e(
					TAG,
					"error: primary field 'EVENT_TAG' or 'EVENT_LOG_TYPE' is empty");
			return;
		}

		// Reset so a recorder picked for a previous event is never reused when no branch matches.
		recoder = null;
		if (event_log_type.equals("TYPE_HTML")) {

		} else if (event_log_type.equals("TYPE_PAGE")) {
			// Page events that carry the app start or end value anywhere among their values go to
			// the app recorder; all others go to the page recorder.
			if (appInfo.values().contains(PageEvent.Values.VALUE_APP_END)
					|| appInfo.values().contains(PageEvent.Values.VALUE_APP_START)) {
				recoder = AppSummaryRecorder.getInstance();
			} else {
				recoder = PageSummaryRecorder.getInstance();
			}

		} else if (event_log_type.equals("TYPE_STATIS")) {
			String statis_type = appInfo.get("OPER_STATIS_TYPE");
			// Download and upload share the IO recorder; unknown statistic types are logged and
			// dropped.
			if("STATIS_DOWNLOAD".equals(statis_type) || "STATIS_UPLOAD".equals(statis_type)){
				recoder = StatisIOSummaryRecorder.getInstance();
			}else if("STATIS_DELAY".equals(statis_type)){
				recoder = StatisDelaySummaryRecorder.getInstance();
			}else if("STATIS_SUCCESS".equals(statis_type)){
				recoder = StatisSuccessSummaryRecorder.getInstance();
			}else{
				OTSLog.e(TAG, "error statis_type for "+statis_type);
			}
		} else if (event_log_type.equals("TYPE_CUSTOM")) {
			recoder = CustomSummaryRecorder.getInstance();
		}
		if (recoder != null)
			recoder.handlerInfo(appInfo, time);
	}

	public static void release() {
		// Each getInstance call creates the recorder if none exists, so releasing one that was
		// never used just builds and discards it.
		PageSummaryRecorder.getInstance().release();
		CustomSummaryRecorder.getInstance().release();
		AppSummaryRecorder.getInstance().release();
		StatisIOSummaryRecorder.getInstance().release();
		StatisDelaySummaryRecorder.getInstance().release();
		StatisSuccessSummaryRecorder.getInstance().release();
	}

	public static List<HashMap<String, String>> getPageSummaryRecord() {
		// Goes through getInstance, so after release it reads a fresh recorder.
		return PageSummaryRecorder.getInstance().getRecord();
	}


	public static List<HashMap<String, String>> getCustomSummaryRecord() {
		return CustomSummaryRecorder.getInstance().getRecord();
	}

	public static HashMap<String, String> getAppSummaryRecord() {
		return AppSummaryRecorder.getInstance().getRecord();
	}

	public static List<HashMap<String, String>> getOperEventSummaryRecord() {
		// Merges the IO, success and delay rows, in that order, into a new list. The rows are the
		// recorders' own maps, not copies, and the result is null when all three summaries are
		// empty.
		ArrayList<HashMap<String, String>> li = new ArrayList<HashMap<String, String>>();
		if (StatisIOSummaryRecorder.getInstance().getRecord() != null)
			li.addAll(StatisIOSummaryRecorder.getInstance().getRecord());
		if (StatisSuccessSummaryRecorder.getInstance().getRecord() != null)
			li.addAll(StatisSuccessSummaryRecorder.getInstance().getRecord());
		if (StatisDelaySummaryRecorder.getInstance().getRecord() != null)
			li.addAll(StatisDelaySummaryRecorder.getInstance().getRecord());
		li = (li == null || li.size() <= 0) ? null : li;
		return li;
	}

}
