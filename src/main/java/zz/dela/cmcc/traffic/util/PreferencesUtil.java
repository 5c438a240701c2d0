/*
 * Holds the SharedPreferences file names and key names as string constants, so code that writes a
 * value and code that reads it can share one spelling. The class has only these constants and no
 * methods, so which preference file a key is read from is left to each caller. What gets stored is
 * the string value, not the constant name, and lookups match the string exactly, including its
 * case.
 */
package zz.dela.cmcc.traffic.util;

/**
 *  SharedPreferences 工具类
 *
 */
public class PreferencesUtil {
	
	/**
	 * 用户当前使用的月份
	 */
	public static final String PREF_CURRENT_MONTH = "current_month";
	
	/** 
	 * application start 
	 */
	public static final String PREF_NAME_START = "start";
	/**
	 * The stored strings here mix camel case and upper case, as in isFirstInToMainACTIVITy.
	 * Renaming a constant is harmless, but changing its string makes values already saved under
	 * the old key unreachable.
	 */
	public static final String START_KEY_IsFirstInToApp = "isFirstInToApp";
	public static final String START_KEY_ISFIRSTSTART = "isFirstStart";
	public static final String START_KEY_ISFIRSTInToMAINACTIVITY = "isFirstInToMainACTIVITy";
	public static final String START_KEY_ISFIRSTInToMore = "isFirstInToMore";
	
	public static final String PREF_HARASS_STATUS = "is_harass";
	public static final String PREF_MAN_WOMEN_STATUS = "is_man_or_women";
	
	
	/**
	 * 应用参数设置
	 */
	public static final String PREF_NAME_SETTING = "setting";
	
	/**
	 * Misspelled key strings such as is_wifi_dwonload_open and value_traffic_remin are the real
	 * stored keys. Correcting them would stop existing saved settings from being found.
	 */
	public static final String PREF_KEY_STATUS = "is_status_open";//状态栏显示剩余流量
    public static final String PREF_KEY_TRAFFIC_REMIND = "is_traffic_remind_open";//流量欠费提醒
    public static final String PREF_KEY_WIFI_DWONLOAD = "is_wifi_dwonload_open";//wifi下自动下载
    public static final String PREF_KEY_DISPLAY_ON_HOME = "float_display_on_home";//主页悬浮球是否可见
    public static final String PREF_VALUE_TRAFFIC_REMIND = "value_traffic_remin";  //指定欠费提醒额度
    public static final String PREF_DAY_PLAN_REMIND = "day_plan_remin";
    public static final String PREF_TRAFFIC_REMAIN = "remain_traffic";  //剩余流量字符串
    public static final String PREF_TRAFFIC_USED_DAY = "used_day";
    public static final String PREF_TRAFFIC_DEGRESS = "traffic_degress";  //已用流量百分比
    
    public static final String PREF_CUSTOM_CLOSE_NETWORK = "is_custom_close_network_open"; // 定制断网是否开启
	
	//总键值
	public static final String PREF_TRAFFIC_REMAIN_BYTE = "remain_traffic_byte";
	public static final String PREF_TRAFFIC_TOATAL_BYTE = "total_traffic_byte";
	/**
	 * This key string is the same as the one in PREF_PHONE_PROVIDER_TIME, so in one preference
	 * file both constants read and write a single entry.
	 */
	public static final String PREF_TRAFFIC_TOATAL_STRING = "pref_phone_provider_time";
	public static final String PREF_FLOW_REST_RATE = "pref_flow_rest_rate";	
	public static final String PREF_FUWUMIMA = "fuwumima"; //服务密码
	public static final String PREF_KEEP_FUWUMIMA_STATUS = "keep_fuwumima_status";
	public static final String PREF_TIME_LINE_STATE = "pref_time_line_state";
	public static final String PREF_IS_MULTI_TERM = "pref_is_multi_term";
	//用户信息
	public static final String PREF_NAME_USERINFO = "userinfo";
	public static final String USERINFO_KEY_LOGINTEL = "login_telephone";
	public static final String USERINFO_KEY_PROVINCECODE = "provinceCode";
	public static final String USERINFO_KEY_ISLOGINED = "islogined";
	
	
	public static final String PREF_SCREEN_TRAFFIC_STATUS = "open_screen_traffic_status";
	public static final String SCROLLVIEW_IS_UP = "scrollview_is_up";
	public static final String PREF_KEY_FLOAT_X = "float_x";
	public static final String PREF_KEY_FLOAT_Y = "float_y";
	public static final String PREF_KEY_TIME_MONITOR = "is_time_monitor_open";
	public static final String PREF_KEY_IS_RIGHT = "float_is_right";
    public static final String SCREEN_OFF_TIME = "screen_off_time";
    public static final String SCREEN_OFF_TRAFFIC = "screen_off_traffic";
	
    /**
     * The stored key is pref_phone_provider_code, although the constant name ends in OK.
     */
    public static final String PREF_PHONE_PROVIDER_OK = "pref_phone_provider_code";
    public static final String PREF_PHONE_PROVIDER_TIME = "pref_phone_provider_time";
    /**
     * SCAN_SCORE, PREF_PHONE_CHARGE and PREF_PHONE_INTEGRAL store upper-case strings. Because keys
     * are case sensitive, these never match a lower-case spelling of the same words.
     */
    public static final String SCAN_SCORE = "SCAN_SCORE";
    public static final String HAVE_SCAN_DAY = "scan_day";
    public static final String PREF_PHONE_CHARGE = "PREF_PHONE_CHARGE";
    public static final String PREF_PHONE_INTEGRAL = "PREF_PHONE_INTEGRAL";
    public static final String PREF_PHONE_NETTYPE = "pref_phone_nettype";
    public static final String PREF_PHONE_PHONETYPE = "pref_phone_phonetype";
    
	
	
}
