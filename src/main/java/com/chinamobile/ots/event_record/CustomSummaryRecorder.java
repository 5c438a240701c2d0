/*
 * Counts custom events per tag. Each handled event finds or creates the map whose KEY_EVENT_TAG
 * equals its tag, then increments that map's PAGE_COUNTS string. The list is static and shared
 * through the single instance; release drops both, so counting restarts on the next getInstance.
 */
package com.chinamobile.ots.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.event_attribute.keys.EventKeys;
import com.chinamobile.ots.ifunction.Recorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomSummaryRecorder extends
		Recorder<List<HashMap<String, String>>> {

	private static CustomSummaryRecorder customRecorder = null;

	private static List<HashMap<String, String>> record = null;
	
	public static synchronized CustomSummaryRecorder getInstance() {
		if (customRecorder == null)
			customRecorder = new CustomSummaryRecorder();
		return customRecorder;
	}

	@Override
	public List<HashMap<String, String>> getRecord() {
		return (record != null && record.size() > 0 ? record : null);
	}

	@Override
	public void release() {
		record = null;
		customRecorder = null;
	}

	@Override
	public void handlerInfo(Map<String, String> info, long time) {
		// The event time is ignored and only the tag matters. A null tag still gets its own entry,
		// because TextUtils.equals treats two nulls as equal.
		String tag = info.get(EventKeys.KEY_EVENT_TAG);
		record(tag);
	}

	private CustomSummaryRecorder() {
		if (record == null)
			record = new ArrayList<HashMap<String, String>>();
	}

	private void record(String tag) {

		HashMap<String, String> map = null;
		// Matches an entry holding tag under KEY_EVENT_TAG.
		for (int i = 0; i < record.size(); i++) {
			if (TextUtils.equals(record.get(i).get(EventKeys.KEY_EVENT_TAG), tag)) {
				map = record.get(i);
				break;
			}
		}

		if (map == null) {
			map = new HashMap<String, String>();
			map.put(EventKeys.KEY_EVENT_TAG, tag);
			record.add(map);
		}

		int accessesRecord;
		String num = map.get("PAGE_COUNTS");
		// On the first sighting this stores "1"; a stored "3" becomes "4".
		if (TextUtils.isEmpty(num))
			accessesRecord = 1;
		else
			accessesRecord = Integer.parseInt(num) + 1;
		
		map.put("PAGE_COUNTS", accessesRecord+"");
	}

}
