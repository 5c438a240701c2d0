package cmcc.ueprob.agent;

/**
 * The keys of the probe's header and body JSON. getKey() is the JSON name; getToken() is the
 * value written for a fact the device does not give.
 */
public enum JSONUtilities {

	tkn_unknown("unknown"),
	tkn_userid("userid"),
	tkn_device_mac("device_mac"),
	tkn_device_id("device_id"),
	tkn_device_imsi("device_imsi"),
	tkn_device_model("device_model"),
	tkn_device_manufacture("device_manufacture"),
	tkn_appkey("appkey"),
	tkn_channel("channel"),
	tkn_app_version("app_version"),
	tkn_version_code("version_code"),
	tkn_sdk_type("sdk_type"),
	tkn_sdk_version("sdk_version"),
	tkn_os("os"),
	tkn_os_version("os_version"),
	tkn_country("country"),
	tkn_language("language"),
	tkn_timezone("timezone"),
	tkn_resolution("resolution"),
	tkn_access("access"),
	tkn_access_subtype("access_subtype"),
	tkn_carrier("carrier"),
	tkn_lat("lat"),
	tkn_lng("lng"),
	tkn_cpu("cpu"),
	// body
	tkn_header("header"),
	tkn_body("body"),
	tkn_sessions("sessions"),
	tkn_activities("activities"),
	tkn_events("events"),
	tkn_errors("errors"),
	tkn_session_id("session_id"),
	tkn_activity("activity"),
	tkn_start_millis("start_millis"),
	tkn_end_millis("end_millis"),
	tkn_duration("duration"),
	tkn_time("time"),
	tkn_tag("tag"),
	tkn_attr("attr"),
	tkn_label("label"),
	tkn_acc("acc");

	private final String key;

	JSONUtilities(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getToken() {
		return key;
	}
}
