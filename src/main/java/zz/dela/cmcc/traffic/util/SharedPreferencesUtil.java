/*
 * Stores and reads the app's user settings, login state, cached account figures and a saved login
 * list in Android SharedPreferences, all through static methods. Each setter opens the preference
 * file through getPreferences(), writes one key and calls commit(), returning whether the write
 * succeeded. Each getter reads one key with a fixed default. When
 * DelaTrafficApplication.getInstance() yields null, setters return false and getters fall back to
 * a value chosen per method, without touching storage. The login list is kept as a single Gson
 * JSON string, and clear() removes the account-related keys in one commit while leaving device and
 * first-run values in place.
 */
package zz.dela.cmcc.traffic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import zz.dela.cmcc.traffic.activity.DelaTrafficApplication;
import zz.dela.cmcc.traffic.bean.LoginInfo;

/**
 * All state lives in the preference file rather than in this class, which holds only key
 * constants, so no call order is required and each getter sees the last committed value for its
 * key.
 */
public class SharedPreferencesUtil {
	public static final String Share_Preferences_Name_ = "4GManger";
	/**
	 * File name used by both getPreferences() and getPreferencesPrivate(): the base name plus the
	 * "_Private" suffix. The two accessors therefore open the same file under different modes.
	 */
	public static final String Share_Preferences_Name_Mode_Private = "4GManger" + "_Private";
	/**
	 * Each constant's string value is the literal key written to storage. Renaming a constant is
	 * harmless, but changing its string leaves earlier saved values unreachable: the getter then
	 * finds nothing and returns its default.
	 */
	public static final String Key_Is_First_Into_App = "Key_Is_First_Into_App";
	public static final String Key_Is_Login = "Key_Is_Login";
	public static final String Key_Province_Code = "Key_Province_Code";
	public static final String Key_Is_Remember_Password = "Key_Is_Remember_Password";
	public static final String Key_Is_Open_Guide = "Key_Is_Open_Guide";
	public static final String Key_Password = "Key_Password";
	public static final String Key_Flow_Total = "Key_Flow_Total";
	public static final String Key_Flow_Remain = "Key_Flow_Remain";
	public static final String Key_Flow_Rest_Rate = "Key_Flow_Rest_Rate";
	public static final String Key_Fee_Current_Month = "Key_Fee_Current_Month";
	public static final String Key_Fee_Remain = "Key_Fee_Remain";
	public static final String Key_Voice_Remain = "Key_Voice_Remain";
	public static final String Key_Point = "Key_Point";
	public static final String Key_Is_First_Into_NewMyActivity = "Key_Is_First_Into_NewMyActivity";
	public static final String Key_Is_Real_Time_Get_Fee_Province = "Key_Is_Real_Time_Get_Fee_Province";
	public static final String Key_Is_Open_Over_Meal = "Key_Is_Open_Over_Meal";
	public static final String Key_Is_Open_Flow_Over_Remind = "Key_Is_Open_Flow_Over_Remind";
	public static final String Key_Flow_Over_Remind_Rate = "Key_Flow_Over_Remind_Rate";
	public static final String Key_Day_Flow_Limit = "Key_Day_Flow_Limit";
	public static final String Key_Lin_Flow_Limit = "Key_Lin_Flow_Limit";
	public static final String Key_Is_Open_Lock_Screen = "Key_Is_Open_Lock_Screen";

	public static final String Key_Is_Open_Allow_Notification = "Key_Is_Open_Allow_Notification";
	public static final String Key_Is_Open_Pull_Down = "Key_Is_Open_Pull_Down";
	public static final String Key_Is_Open_Wifi_Download = "Key_Is_Open_Wifi_Download";
	public static final String Key_Is_Open_Harass = "Key_Is_Open_Harass";
	public static final String Key_Time_Line_State = "Key_Time_Line_State";
	public static final String Key_Is_Multi_Term = "Key_Is_Multi_Term";

	public static final String Key_Is_Open_Notify_Status = "Key_Is_Open_Notify_Status";
	public static final String Key_Phone_Number = "Key_Phone_Number";
	public static final String Key_Net_Work_State = "Key_Net_Work_State";
	public static final String Key_Is_Open_Out_Of_Meal_Flow_Remind = "Key_Is_Open_Out_Of_Meal_Flow_Remind";
	public static final String Key_Is_Open_Set_Flow_Remind = "Key_Is_Open_Set_Flow_Remind";
	public static final String Key_Is_Open_Day_Flow_Limit = "Key_Is_Open_Day_Flow_Limit";
	public static final String Key_Is_Open_Flow_Alarm = "Key_Is_Open_Flow_Alarm";

	public static final String Key_Is_First_Login = "Key_Is_First_Login";
	/**
	 * The stored key string does not follow the constant's name; only the string matters when
	 * reading the value back.
	 */
	public static final String Key_Is_Only_Wifi_NetWorking = "key_id_only_wifi_net";
	public static final String Key_Ban_On_NetWorking = "key_ban_on_networking";
	/**
	 * Key for the whole saved login list, held as one JSON string written by setLoginData2SP and
	 * parsed by getLoginDateFromSP.
	 */
	public static final String KEY_LOGIN_INFOS = "key_login_infos";
	public static final String NOTIFICATION_ISREFRESHING = "notification_isrefreshing";
	public static final String ISFIRSTSHOWNOTIFICATION = "isfirstshownotification";
	public static final String SCREEN_WIDTH = "Key_Screen_Width";
	public static final String SCREEN_HEIGHT = "Key_Screen_Height";
	/**
	 * The key itself is the literal held here. getNoticeBgColor() also defaults to "0", but the
	 * key and the default value are separate things that share the same literal.
	 */
	public static final String NOTICE_BG_COLOR_TYPE = "0";
	/*-私有 ShareP -------------------------------------------------*/
	public static SharedPreferences getPreferencesPrivate() {
		// Looked up fresh on every call; a null instance makes this method return null.
		Context mcontext = DelaTrafficApplication.getInstance();
		// MODE_PRIVATE limits the file to this app.
		return mcontext != null ? mcontext.getSharedPreferences(
				SharedPreferencesUtil.Share_Preferences_Name_Mode_Private,
				Context.MODE_PRIVATE) : null;
	}

	/*-共享 ShareP -------------------------------------------------*/
	public static SharedPreferences getPreferences() {
		Context mcontext = DelaTrafficApplication.getInstance();
		// Opens the same file as getPreferencesPrivate(), with MODE_MULTI_PROCESS, which makes the
		// framework check the file for changes from other processes on each call. Every accessor
		// below goes through this method rather than the private one.
		return mcontext != null ? mcontext.getSharedPreferences(
				SharedPreferencesUtil.Share_Preferences_Name_Mode_Private,
				Context.MODE_MULTI_PROCESS) : null;
	}

	//设置是否仅在wifi下联网
	public static boolean setIsOnlyWifiNetWorking(boolean isonly) {
		// This pattern is shared by every single-value setter. The first getPreferences() call is
		// only a null check and the second opens the editor. commit() writes synchronously and its
		// boolean is returned, so false means either no context or a failed write.
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Only_Wifi_NetWorking, isonly).commit()
				: false;
	}

	//获取是否仅在wifi下联网
	public static boolean getIsOnlyWifiNetWorking() {
		// This pattern is shared by most getters: a missing key and an unavailable file both
		// produce the same default, here false.
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Only_Wifi_NetWorking, false) : false;
	}

	//设置是否禁止联网
	public static boolean setIsBanOnNetWorking(boolean isonly) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Ban_On_NetWorking, isonly).commit() : false;
	}

	//获取是否禁止联网
	public static boolean getIsBanOnNetWorking() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Ban_On_NetWorking, false) : false;
	}

	//设置启动第一次进入的状态
	public static boolean setIsFirstIntoAppState(boolean isFirstIntoApp) {
		// Called with false to record that first launch has passed. Because the getter defaults to
		// true, an absent key means first launch.
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_First_Into_App, isFirstIntoApp).commit()
				: false;
	}

	//获取启动第一次进入的状态
	public static boolean getIsFirstIntoAppState() {
		// Defaults to true both when the key was never written and when no context exists, so a
		// fresh install reads as a first launch. clear() does not remove this key.
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_First_Into_App, true) : true;
	}

	//设置是否已经登录
	public static boolean setIsLoginState(boolean isLogin) {
		// clear() removes this key, so after logout getIsLoginState() returns false.
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Login, isLogin).commit() : false;
	}

	//获取是否已经登录
	public static boolean getIsLoginState() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Login, false) : false;
	}

	// 设置屏幕宽度
	public static boolean setScreenWidth(int width) {
		// The int is converted to text, so 1080 is stored as "1080". Callers reading it back
		// through getScreenWidth() get a String and must parse it themselves.
		return getPreferences() != null ? getPreferences().edit()
				.putString(SCREEN_WIDTH, width + "").commit() : false;
	}

	// 获取屏幕宽度
	public static String getScreenWidth() {
		// Returns "0" when never set or when no context exists. clear() leaves this value in
		// place.
		return getPreferences() != null ? getPreferences().getString(
				SCREEN_WIDTH, "0") : "0";
	}

	// 设置通知背景颜色类型
	public static boolean setNoticeBgColor(int colortype) {
		// Stored as text like the screen size: colortype 2 becomes "2".
		return getPreferences() != null ? getPreferences().edit()
				.putString(NOTICE_BG_COLOR_TYPE, colortype + "").commit()
				: false;
	}

	// 获取通知背景颜色类型
	public static String getNoticeBgColor() {
		return getPreferences() != null ? getPreferences().getString(
				NOTICE_BG_COLOR_TYPE, "0") : "0";
	}

	// 设置屏幕高度
	public static boolean setScreenHeight(int height) {
		return getPreferences() != null ? getPreferences().edit()
				.putString(SCREEN_HEIGHT, height + "").commit() : false;
	}

	// 获取屏幕高度
	public static String getScreenHeight() {
		return getPreferences() != null ? getPreferences().getString(
				SCREEN_HEIGHT, "0") : "0";
	}

	//设置是否第一次登录
	public static boolean setIsFirstLogin(boolean isFirstLogin) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_First_Login, isFirstLogin).commit() : false;
	}

	//获取是否第一次登录
	public static boolean getIsFirstLogin() {
		// clear() does not remove this key, so its value survives logout.
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_First_Login, false) : false;
	}

	// 设置手机号码
	public static boolean setPhoneNumber(String phoneNumber) {
		return getPreferences() != null ? getPreferences().edit()
				.putString(Key_Phone_Number, phoneNumber).commit() : false;
	}

	// 获取手机号码
	public static String getPhoneNumber() {
		// Returns the empty string when unset. Unlike the province code, the phone number is not
		// removed by clear().
		return getPreferences() != null ? getPreferences().getString(
				Key_Phone_Number, "") : "";
	}

	// 设置省份编码
	public static boolean setProvinceCode(String provinceCode) {
		return getPreferences() != null ? getPreferences().edit()
				.putString(Key_Province_Code, provinceCode).commit() : false;
	}

	// 获取省份编码
	public static String getProvinceCode() {
		// clear() removes this key, so after logout it reads back as the empty string.
		return getPreferences() != null ? getPreferences().getString(
				Key_Province_Code, "") : "";
	}

	//保存用户是否记住密码的状态
	public static boolean setIsRememberPassword(boolean isRememberPassword) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Remember_Password, isRememberPassword)
				.commit() : false;
	}

	//获取用户是否记住密码的状态
	public static boolean getIsRememberPassword() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Remember_Password, false) : false;
	}

	// 设置用户登录密码
	public static boolean setPassword(String password) {
		// Written as the given string. clear() removes it together with the remember-password
		// flag.
		return getPreferences() != null ? getPreferences().edit()
				.putString(Key_Password, password).commit() : false;
	}

	// 获取用户登录密码
	public static String getPassword() {
		return getPreferences() != null ? getPreferences().getString(
				Key_Password, "") : "";
	}

	// 设置是否开启指导
	public static boolean setIsOpenGuide(boolean isOpenGuide) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Guide, isOpenGuide).commit() : false;
	}

	// 获取是否开启指导
	public static Boolean getIsOpenGuide() {
		// Declared as boxed Boolean, but both branches produce a primitive that is autoboxed, so
		// the result is never null. clear() does not remove this key.
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Guide, false) : false;
	}

	// 用户套餐流量
	public static boolean setFlowTotal(long flowTotal) {
		// Stored as a long in whatever units the caller passes; this class does no conversion.
		return getPreferences() != null ? getPreferences().edit()
				.putLong(Key_Flow_Total, flowTotal).commit() : false;
	}

	// 用户套餐流量
	public static long getFlowTotal() {
		return getPreferences() != null ? getPreferences().getLong(
				Key_Flow_Total, 0) : 0;
	}

	// 设置用户剩余流量
	public static boolean setFlowRemain(long flowRemain) {
		return getPreferences() != null ? getPreferences().edit()
				.putLong(Key_Flow_Remain, flowRemain).commit() : false;
	}

	// 获取用户剩余流量
	public static long getFlowRemain() {
		// Reads 0 when unset or after clear(), which removes this key.
		return getPreferences() != null ? getPreferences().getLong(
				Key_Flow_Remain, 0) : 0;
	}

	// 设置剩余流量百分比
	public static boolean setFlowRestRate(int flowRest) {
		// Stored as a plain int with no range check, so nothing here keeps the rate within 0 to
		// 100.
		return getPreferences() != null ? getPreferences().edit()
				.putInt(Key_Flow_Rest_Rate, flowRest).commit() : false;
	}

	// 获取剩余流量百分比
	public static int getFlowRestRate() {
		return getPreferences() != null ? getPreferences().getInt(
				Key_Flow_Rest_Rate, 0) : 0;
	}

	// 设置本月话费
	public static boolean setFeeCurrentMonth(String feeCurrentMonth) {
		// Fee and point values are kept as strings, so formatting and parsing stay with callers.
		// Missing values read back as the empty string.
		return getPreferences() != null ? getPreferences().edit()
				.putString(Key_Fee_Current_Month, feeCurrentMonth).commit()
				: false;
	}

	// 获取本月话费
	public static String getFeeCurrentMonth() {
		return getPreferences() != null ? getPreferences().getString(
				Key_Fee_Current_Month, "") : "";
	}

	// 设置当前余额
	public static boolean setFeeRemain(String feeRemain) {
		return getPreferences() != null ? getPreferences().edit()
				.putString(Key_Fee_Remain, feeRemain).commit() : false;
	}

	// 获取当前余额
	public static String getFeeRemain() {
		return getPreferences() != null ? getPreferences().getString(
				Key_Fee_Remain, "") : "";
	}

	// 设置语音条数
	public static boolean setVoiceRemain(int voiceRemain) {
		return getPreferences() != null ? getPreferences().edit()
				.putInt(Key_Voice_Remain, voiceRemain).commit() : false;
	}

	// 获取语音条数
	public static int getVoiceRemain() {
		// Reads 0 when unset or after logout, because clear() removes this key.
		return getPreferences() != null ? getPreferences().getInt(
				Key_Voice_Remain, 0) : 0;
	}

	// 设置用户积分
	public static boolean setPoint(String point) {
		return getPreferences() != null ? getPreferences().edit()
				.putString(Key_Point, point).commit() : false;
	}

	// 获取用户积分
	public static String getPoint() {
		return getPreferences() != null ? getPreferences().getString(Key_Point,
				"") : "";
	}

	// 设置是否第一次进入新的MyActivity
	public static boolean setIsFirstIntoNewMyActivity(
			boolean isFirstIntoNewMyFragment) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_First_Into_NewMyActivity,
						isFirstIntoNewMyFragment).commit() : false;
	}

	// 获取是否第一次进入新的MyActivity
	public static boolean getIsFirstIntoNewMyActivity() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_First_Into_NewMyActivity, false) : false;
	}

	//设置是否实时更新归属地
	public static boolean setIsRealTimeGetFeeProvince(
			boolean isRealTimeGetFeeProvince) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Real_Time_Get_Fee_Province,
						isRealTimeGetFeeProvince).commit() : false;
	}

	//获取是否实时更新归属地
	public static boolean getIsRealTimeGetFeeProvince() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Real_Time_Get_Fee_Province, false) : false;
	}

	//设置本月是否超套餐自动开启或关闭
	public static boolean setIsOpenOverMeal(boolean isOpenOverMeal) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Over_Meal, isOpenOverMeal).commit()
				: false;
	}

	/**
	 * Reads false after clear(), which removes this key.
	 */
	public static boolean getIsOpenOverMeal() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Over_Meal, false) : false;
	}

	// 设置是否开启流量超额提醒
	public static boolean setIsOpenFlowOverRemind(boolean isOpenFlowOverRemind) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Flow_Over_Remind, isOpenFlowOverRemind)
				.commit() : false;
	}

	// 获取是否开启流量超额提醒
	public static boolean getIsOpenFlowOverRemind() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Flow_Over_Remind, false) : false;
	}

	// 设置流量超流量百分比提醒
	public static boolean setFlowOverRemindRate(int flowOverRemind) {
		return getPreferences() != null ? getPreferences().edit()
				.putInt(Key_Flow_Over_Remind_Rate, flowOverRemind).commit()
				: false;
	}

	// 获取流量超流量百分比提醒
	public static int getFlowOverRemindRate() {
		// No bounds are applied; the int returns exactly as stored, or 0 when absent.
		return getPreferences() != null ? getPreferences().getInt(
				Key_Flow_Over_Remind_Rate, 0) : 0;
	}

	// 设置日流量限定值
	public static boolean setDayFlowLimit(int flowlimit) {
		return getPreferences() != null ? getPreferences().edit()
				.putInt(Key_Day_Flow_Limit, flowlimit).commit() : false;
	}

	// 获取日流量限定值
	public static int getDayFlowLimit() {
		return getPreferences() != null ? getPreferences().getInt(
				Key_Day_Flow_Limit, 0) : 0;
	}

	/**
	 * clear() removes this key along with the day limit, so both read 0 after logout.
	 */
	public static boolean setLinFlowLimit(int flowlimit) {
		return getPreferences() != null ? getPreferences().edit()
				.putInt(Key_Lin_Flow_Limit, flowlimit).commit() : false;
	}

	public static int getLinFlowLimit() {
		return getPreferences() != null ? getPreferences().getInt(
				Key_Lin_Flow_Limit, 0) : 0;
	}

	//设置锁屏页面是否开启
	public static boolean setIsOpenLockScreen(boolean isOpenLockScreen) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Lock_Screen, isOpenLockScreen).commit()
				: false;
	}

	//获取锁屏页面是否开启
	public static boolean getIsOpenLockScreen() {
		// Removed by clear(), so the lock-screen flag returns to false after logout.
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Lock_Screen, false) : false;
	}

	//设置是、通知栏是否开启
	public static boolean setIsIsOpenAllowNotification(
			boolean isOpenAllowNotification) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Allow_Notification,
						isOpenAllowNotification).commit() : false;
	}

	public static boolean getIsOpenAllowNotification() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Allow_Notification, false) : false;
	}

	//设置、下拉菜单是否开启
	public static boolean setIsOpenPullDown(boolean isOpenPullDown) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Pull_Down, isOpenPullDown).commit()
				: false;
	}

	public static boolean getIsOpenPullDown() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Pull_Down, false) : false;
	}

	//设置、wifi下载是否开启
	public static boolean setIsOpenWifiDownload(boolean isOpenWifiDownload) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Wifi_Download, isOpenWifiDownload)
				.commit() : false;
	}

	public static boolean getIsOpenWifiDownload() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Wifi_Download, false) : false;
	}

	//设置、骚扰拦截是否开启
	public static boolean setIsOpenHarass(boolean isOpenHarass) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Harass, isOpenHarass).commit() : false;
	}

	public static boolean getIsOpenHarass() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Harass, false) : false;
	}

	//设置、多终端登录是否开启
	public static boolean setIsMultiTerm(boolean isMultiTerm) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Multi_Term, isMultiTerm).commit() : false;
	}

	public static boolean getIsMultiTerm() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Multi_Term, false) : false;
	}

	//设置、时间轴视图是否开启
	public static boolean setTimeLineState(boolean timeLineState) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Time_Line_State, timeLineState).commit() : false;
	}

	public static boolean getTimeLineState() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Time_Line_State, false) : false;
	}

	//设置当前网络状态
	public static boolean setNetWorkState(String netWorkState) {
		return getPreferences() != null ? getPreferences().edit()
				.putString(Key_Net_Work_State, netWorkState).commit() : false;
	}

	/**
	 * Stored as a string and removed by clear(), so after logout this returns the empty string.
	 */
	public static String getNetWorkState() {
		return getPreferences() != null ? getPreferences().getString(
				Key_Net_Work_State, "") : "";
	}

	//设置、通知栏状态是否开启
	public static boolean setIsOpenNotifyStatus(boolean isOpenNotifyStatus) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Notify_Status, isOpenNotifyStatus)
				.commit() : false;
	}

	public static boolean getIsOpenNotifyStatus() {
		// The default depends on the cause: a missing key reads true, but an unavailable file
		// reads false. Because clear() removes this key, it reads true again after logout.
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Notify_Status, true) : false;
	}

	//设置、超出套餐流量提醒状态是否开启
	public static boolean setIsOpenOutOfMealFlowRemind(
			boolean isOpenOutOfMealFlowRemind) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Out_Of_Meal_Flow_Remind,
						isOpenOutOfMealFlowRemind).commit() : false;
	}

	public static boolean getIsOpenOutOfMealFlowRemind() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Out_Of_Meal_Flow_Remind, false) : false;
	}

	//设置、提醒流量线是否开启
	public static boolean setIsOpenSetFlowRemind(boolean isOpenSetFlowRemind) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Set_Flow_Remind, isOpenSetFlowRemind)
				.commit() : false;
	}

	public static boolean getIsOpenSetFlowRemind() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Set_Flow_Remind, false) : false;
	}

	//设置、每日流量限制是否开启
	public static boolean setIsOpenDayFlowLimit(boolean isOpenDayFlowLimit) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Day_Flow_Limit, isOpenDayFlowLimit)
				.commit() : false;
	}

	public static boolean getIsOpenDayFlowLimit() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Day_Flow_Limit, false) : false;
	}

	//设置、流量警报是否开启
	public static boolean setIsOpenFlowAlarm(boolean isOpenFlowAlarm) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(Key_Is_Open_Flow_Alarm, isOpenFlowAlarm).commit()
				: false;
	}

	public static boolean getIsOpenFlowAlarm() {
		return getPreferences() != null ? getPreferences().getBoolean(
				Key_Is_Open_Flow_Alarm, false) : false;
	}

	/**
	 * 获取sharedPrefrences中缓存的用户信息
	 */
	public static List<LoginInfo> getLoginDateFromSP() {
		// A new Gson instance is built on each call; nothing is cached between reads.
		Gson gson = new Gson();
		List<LoginInfo> loginDatas = null;
		// With no context the method returns null rather than an empty list, so callers must
		// handle both null and empty.
		if (getPreferences() != null) {
			String saveStr = getPreferences().getString(KEY_LOGIN_INFOS, "");
			// An absent key is read as "" and yields a new empty ArrayList.
			if (TextUtils.isEmpty(saveStr)) {
				loginDatas = new ArrayList<LoginInfo>();
			} else {
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// LoginInfo objects instead of generic maps. Malformed JSON makes fromJson throw,
				// and this method does not catch that.
				loginDatas = gson.fromJson(saveStr,
						new TypeToken<List<LoginInfo>>() {
						}.getType());
			}
		}
		return loginDatas;
	}

	/**
	 * 以Json的格式来保存信息列表信息
	 */
	public static boolean setLoginData2SP(List<LoginInfo> loginDratas) {
		// Stays false when no context exists, matching the single-value setters.
		boolean result = false;
		if (getPreferences() != null) {
			Gson gson = new Gson();
			// The whole list replaces the previous JSON string with no merge, so callers read it
			// with getLoginDateFromSP, change it and write it back. clear() leaves this key
			// untouched.
			result = getPreferences()
					.edit()
					.putString(KEY_LOGIN_INFOS, gson.toJson(loginDratas))
					.commit();

		}
		return result;
	}

	//设置通知栏的是否在刷新的状态
	public static boolean setIsRefreshState(boolean isRefresh) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(NOTIFICATION_ISREFRESHING, isRefresh).commit()
				: false;
	}

	//获取通知栏的是否在刷新的状态
	public static boolean getIsRefreshState() {
		// Persisted rather than held in memory, so any reader going through getPreferences() sees
		// the last committed refresh flag.
		return getPreferences() != null ? getPreferences().getBoolean(
				NOTIFICATION_ISREFRESHING, false) : false;
	}

	//设置是否第一次显示通知栏
	public static boolean setIsFirstShowNotification(boolean isFirstShow) {
		return getPreferences() != null ? getPreferences().edit()
				.putBoolean(ISFIRSTSHOWNOTIFICATION, isFirstShow).commit()
				: false;
	}

	//获取是否第一次显示通知栏
	public static boolean getIsFirstShowNotification() {
		// Uses the same split default as getIsOpenNotifyStatus(): true when never written, false
		// without a context. clear() does not reset this key.
		return getPreferences() != null ? getPreferences().getBoolean(
				ISFIRSTSHOWNOTIFICATION, true) : false;
	}

	//清空本地缓存，注销
	public static boolean clear() {
		// Unlike the accessors, this dereferences getPreferences() without a null check, so the
		// application instance must exist. All removals share one editor and one commit, so they
		// are written together. Kept keys include the first-launch and first-login flags, phone
		// number, guide flag, network restrictions, saved login list, notification refresh and
		// first-show flags, screen size and background colour type.
		return getPreferences()
				.edit().remove(Key_Is_Login)
				.remove(Key_Province_Code).remove(Key_Is_Remember_Password)
				.remove(Key_Password).remove(Key_Flow_Total)
				.remove(Key_Flow_Remain).remove(Key_Flow_Rest_Rate)
				.remove(Key_Fee_Current_Month).remove(Key_Fee_Remain)
				.remove(Key_Voice_Remain).remove(Key_Point)
				.remove(Key_Is_First_Into_NewMyActivity)
				.remove(Key_Is_Real_Time_Get_Fee_Province)
				.remove(Key_Is_Open_Over_Meal)
				.remove(Key_Is_Open_Flow_Over_Remind)
				.remove(Key_Flow_Over_Remind_Rate).remove(Key_Day_Flow_Limit)
				.remove(Key_Lin_Flow_Limit).remove(Key_Is_Open_Lock_Screen)
				.remove(Key_Is_Open_Allow_Notification)
				.remove(Key_Is_Open_Pull_Down)
				.remove(Key_Is_Open_Wifi_Download).remove(Key_Is_Open_Harass)
				.remove(Key_Is_Multi_Term).remove(Key_Time_Line_State)
				.remove(Key_Net_Work_State)
				.remove(Key_Is_Open_Notify_Status)
				.remove(Key_Is_Open_Out_Of_Meal_Flow_Remind)
				.remove(Key_Is_Open_Set_Flow_Remind)
				.remove(Key_Is_Open_Day_Flow_Limit)
				.remove(Key_Is_Open_Flow_Alarm).commit();
	}

}
