/*
 * Stand-in for the Umeng push SDK's UMessage (not served by any registry): a push message read from its
 * JSON ({msg_id, display_type, body: {title, text, custom, ...}, extra}).
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public String msg_id;
	public String display_type;
	public String title;
	public String text;
	public String custom;

	public UMessage(JSONObject json) throws JSONException {
		msg_id = json.optString("msg_id");
		display_type = json.optString("display_type");
		JSONObject body = json.getJSONObject("body");
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
	}
}
