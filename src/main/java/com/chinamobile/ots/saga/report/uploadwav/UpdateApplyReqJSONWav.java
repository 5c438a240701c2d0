/*
 * Builds a JSON string holding "sn", "app_id" and a "tag" array from a three-element Object array.
 * Any other input gives an empty string.
 */
package com.chinamobile.ots.saga.report.uploadwav;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成语音上传的json
 */
public class UpdateApplyReqJSONWav {

	public static String BuildJSON(Object[] objects) {

		if (objects == null || objects.length != 3) {
			return "";
		}

		JSONObject object = new JSONObject();
		try {

			object.put("sn", objects[0]);

			object.put("app_id", objects[1]);

			JSONArray array = new JSONArray();			
			// objects[2] must be a List of strings; a ClassCastException is not caught here.
			for (int i = 0; i < ((List<String>) objects[2]).size(); i++) {
				array.put(((List<String>) objects[2]).get(i));
			}

			object.put("tag", array);

			return object.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
