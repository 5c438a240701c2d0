/*
 * Reads traffic figures. Today's byte count comes from DayByteEntity rows stored through xUtils
 * DbUtils and keyed by a yyyyMMdd date string. Remaining bytes, total bytes, the phone bill and
 * the remind switch come from the "trafficinfo" SharedPreferences file, and a second bill string
 * comes from the application object. Missing values come back as 0, null or false.
 */
package zz.dela.cmcc.traffic.util;

import android.app.Service;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zz.dela.cmcc.traffic.activity.DelaTrafficApplication;
import zz.dela.cmcc.traffic.bean.DayByteEntity;

/**
 * 流量数据存储、读取工具类
 */
public class TrafficDataSaveReadUtil {

	/**
	 * 查询当前日期流量使用情况
	 * 
	 * @param context
	 * @return
	 * @throws SQLiteException
	 */
	public static Long queryDayByte(Context context) throws SQLiteException {
		List<DayByteEntity> entities;
		Long today_byte = 0L;
		if (context != null) {
			try {
				DbUtils dbUtils = DbUtils.create(context);
				// The lookup key is the current day formatted as eight digits, so rows must be
				// written with the same pattern to be found.
				SimpleDateFormat fmt2 = new SimpleDateFormat("yyyyMMdd");
				String datat = fmt2.format(new Date());
				entities = dbUtils.findAll(Selector
						.from(DayByteEntity.class).where("date", "=", datat));
				// When several rows share the date, only the first one returned counts. No row
				// leaves the result at 0.
				if (entities != null && entities.size() > 0) {
					DayByteEntity entity = entities.get(0);// 获取当前数据
					today_byte = entity.getByte(); // 当前流量
				}
			} catch (DbException e) {
				// A DbException or NullPointerException is printed and the method returns 0.
				// SQLiteException is not caught and reaches the caller.
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}
		return today_byte;
	}

	/**
	 * 获取剩余流量
	 * @param context
	 */
	public static long getRemainTrafficByte(Context context) {
		// Returns 0 when the key has never been written. Same file and default as
		// getTotalTrafficByte.
		final long spRemainTrafficByte = context
				.getSharedPreferences(
						"trafficinfo",
						Context.MODE_PRIVATE)
				.getLong(
						"remain_traffic_byte",
						0L);
		return spRemainTrafficByte;

	}

	/**
	 * 获取总流量
	 * @param context
	 */
	public static long getTotalTrafficByte(Context context) {
		final long spTotalTrafficByte = context
				.getSharedPreferences(
						"trafficinfo",
						Context.MODE_PRIVATE)
				.getLong(
						"total_traffic_byte",
						0L);
		return spTotalTrafficByte;

	}

	/**
	 * 获取保存的话费信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getPreferenceBill(Context context) {

		final String spPhoneBill = context
				.getSharedPreferences(
						"trafficinfo",
						Context.MODE_PRIVATE)
				.getString("PREF_PHONE_CHARGE",
						null);
		return spPhoneBill;

	}

	/**
	 * 获取Application中保存的账单
	 * 
	 * @param service
	 * @return
	 */
	public static String getAppliactionBill(Service service) {
		// The cast requires the service's Application to be a DelaTrafficApplication.
		final String billSms = ((DelaTrafficApplication) service
				.getApplication()).getBill();
		return billSms;

	}

	/**
	 * 判断是否开启余量提醒
	 * 
	 * @return
	 */
	public static boolean isTrafficRemindOpen(Context context) {
		// MODE_MULTI_PROCESS makes Android reload this file when another process has written to
		// it, unlike the MODE_PRIVATE reads above. An absent key gives false.
		final boolean sp_is_traffic_remind_open = context.getSharedPreferences(
				"trafficinfo",
				Context.MODE_MULTI_PROCESS).getBoolean(
				"is_traffic_remind_open",
				false);
		return sp_is_traffic_remind_open;
	}

}
