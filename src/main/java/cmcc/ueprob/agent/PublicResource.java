/*
 * Holds process-wide constants and mutable settings as static fields. Util_JsonTools reads the
 * hashing and location flags when it builds the header, and it writes the last Wi-Fi MAC it read
 * into wifi_mac_addr.
 */
package cmcc.ueprob.agent;

public class PublicResource {

	public static final String LOG_TAG = "TRACE-Agent";
	public static final String AGENT_NAME = "TRACE-Agent";
	public static final String SYSTEM_NAME = "Android";

	public static int LOG_LEVEL = 101;
	public static String webservice_log_api = "http://collector.example:8080/TRACEProbeService/accept";

    /** seccion timer to instead before session timer **/
    public static long new_session_timer = 120000;
    /** proxy **/
    public static String wifi_proxy_addr = null;
    public static int wifi_proxy_port = 0;
    /**
     * Set by CreateHeaderJson to the MAC it obtained, and reset to null whenever that lookup fails
     * or throws.
     */
    public static String wifi_mac_addr = null;


    /** batch upload policy **/
    public static int flag_batch_policy = 11;
    /** pause时upload触发**/
    public static int flag_upload_policy = 29;
    /** agent 在app后台停留的时间是否收集，即resume并pause**/
    public static boolean flag_activity_duration_track = true;
	/** #deviceID md5 **/
	public static boolean flag_imei_md5 = false;
    /**
     * When true, a real IMSI is replaced by its MD5 hash in the header; the placeholder token is
     * never hashed.
     */
    public static boolean flag_imsi_md5 = false;
    /**
     * When true, CreateHeaderJson adds lat and lng keys to the header.
     */
    public static boolean flag_user_location_open = false;
}
