/*
 * Maintains a timeline of notices stored through TimeLineDao, kept apart per phone number read
 * from SharedPreferencesUtil. The timeLineTypeN methods turn a reading (points, balance, remaining
 * or used traffic, reminder flags) into either an insert or update through the five-argument
 * insertTimeLineData, or a delete of that type through deleteTimeLineData(Context, double). Each
 * database method opens its own Dao, works on it and closes it before returning, so no session is
 * shared between calls. Changes made by the type methods send the Action_Time_Line_New broadcast,
 * and their inserts or updates also set the timeline state flag in shared preferences.
 */
package zz.dela.cmcc.traffic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zz.dela.cmcc.traffic.dao.TimeLine;
import zz.dela.cmcc.traffic.dao.TimeLineDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;

public class MyDbDaoUtil {
	/**
	 * Action string of the change broadcast; receivers must register for this same value.
	 */
	public static String Action_Time_Line_New = "Action_Time_Line_New";
	/**
	 * The intent carries no extras, so receivers learn only that the timeline changed and must
	 * query it again.
	 */
	private static void sendBroadcast(Context context) {
		Intent intent = new Intent(Action_Time_Line_New);
		context.sendBroadcast(intent);
	}

	@SuppressLint("SimpleDateFormat")
	public static void insertTimeLineData(Context context,double type,String content,double source){
		if(context != null){
			Dao baseDao = new Dao(context);
			TimeLineDao timeLineDao = baseDao.getDaoSession().getTimeLineDao();
			TimeLine _TimeLine = new TimeLine();
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			// Local time to the second; this pattern sorts as text in time order, which
			// queryTimeLineData relies on when it orders by Date.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			_TimeLine.setNumber(phoneNumber);
			_TimeLine.setDate(date);
			_TimeLine.setType(type);
			_TimeLine.setContent(content);
			_TimeLine.setSource(source);
			timeLineDao.insert(_TimeLine);
			if(baseDao != null){
				baseDao.close();
			}
		}
	}
	@SuppressLint("SimpleDateFormat")
	public static void insertTimeLineData(Context context,double type,String content,double source, double value){
		if(context != null){
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			TimeLine _TimeLine;
			Dao baseDao = new Dao(context);
			TimeLineDao timeLineDao = baseDao.getDaoSession().getTimeLineDao();
			// types 1-6 keep a single entry per number, updated when the value changes
			if((1.0==type||2.0==type||3.0==type||4.0==type||5.0==type||6.0==type)){
				List<TimeLine> lists = timeLineDao.queryBuilder().where(TimeLineDao.Properties.Number.eq(phoneNumber),
						TimeLineDao.Properties.Type.eq(type)).list();
				if(lists.size() > 0){
					// If duplicates exist only the first match is used and the rest are left as
					// they are.
					_TimeLine = lists.get(0);
					// The value comparison decides: a stored 1000 and a new 2000 rewrite date,
					// content and value, while 2000 again writes nothing and sends no broadcast.
					// Number and source keep their stored values.
					if(type == _TimeLine.getType()&&value!=_TimeLine.getValue()){
						_TimeLine.setDate(date);
						_TimeLine.setContent(content);
						_TimeLine.setValue(value);
						timeLineDao.update(_TimeLine);
						sendBroadcast(context);
						SharedPreferencesUtil.setTimeLineState(true);
					}
				}else{
					_TimeLine = new TimeLine();
					_TimeLine.setNumber(phoneNumber);
					_TimeLine.setDate(date);
					_TimeLine.setType(type);
					_TimeLine.setContent(content);
					_TimeLine.setValue(value);
					_TimeLine.setSource(source);
					timeLineDao.insert(_TimeLine);
					sendBroadcast(context);
					SharedPreferencesUtil.setTimeLineState(true);
				}
			}else{
				// Other types get a new row on each call, so repeated calls pile up entries.
				_TimeLine = new TimeLine();
				_TimeLine.setNumber(phoneNumber);
				_TimeLine.setDate(date);
				_TimeLine.setType(type);
				_TimeLine.setContent(content);
				_TimeLine.setValue(value);
				_TimeLine.setSource(source);
				timeLineDao.insert(_TimeLine);
				sendBroadcast(context);
				SharedPreferencesUtil.setTimeLineState(true);
			}
			if(baseDao != null){
				baseDao.close();
			}
		}
	}
	@SuppressLint("SimpleDateFormat")
	public static void insertTimeLineData(Context context,TimeLine timeLine){
		if(context != null){
			Dao baseDao = new Dao(context);
			TimeLineDao timeLineDao = baseDao.getDaoSession().getTimeLineDao();
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			timeLine.setNumber(phoneNumber);
			timeLine.setDate(date);			
			timeLineDao.insert(timeLine);
			if(baseDao != null){
				baseDao.close();
			}
		}
	}
	/**
	 * Returns null when context is null, otherwise the current number's entries newest first,
	 * possibly an empty list.
	 */
	public static List<TimeLine> queryTimeLineData(Context context){
		List<TimeLine> list = null;
		if(context != null){		
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			Dao baseDao = new Dao(context);
			TimeLineDao dao = baseDao.getDaoSession().getTimeLineDao();
			list = dao.queryBuilder().where(TimeLineDao.Properties.Number.eq(phoneNumber))
					.orderDesc(TimeLineDao.Properties.Date).list();
			int size = list.size();
			if(baseDao != null){
				baseDao.close();
			}
		}
		return list;
	}
	/**
	 * Deletes the given entity without filtering by number and without a broadcast.
	 */
	public static void deleteTimeLineData(Context context,TimeLine timeLine){
		if(context != null){
			Dao baseDao = new Dao(context);
			TimeLineDao timeLineDao = baseDao.getDaoSession().getTimeLineDao();
			timeLineDao.delete(timeLine);
			if(baseDao != null){
				baseDao.close();
			}
		}
	}
	/**
	 * Removes every entry of the type for the current number one row at a time, then broadcasts
	 * even when nothing matched.
	 */
	public static void deleteTimeLineData(Context context,double type){
		if(context != null){
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			Dao baseDao = new Dao(context);
			TimeLineDao timeLineDao = baseDao.getDaoSession().getTimeLineDao();
			List<TimeLine> lists = timeLineDao.queryBuilder().where(TimeLineDao.Properties.Number.eq(phoneNumber),
					TimeLineDao.Properties.Type.eq(type)).list();
			for(int i = 0;i < lists.size(); i++){
				TimeLine _TimeLine = lists.get(i);
				timeLineDao.delete(_TimeLine);
			}
			if(baseDao != null){
				baseDao.close();
			}
			sendBroadcast(context);
		}
	}
	//通知类型1执行方法
		public static void timeLineType1(Context context,String traffic){
			if(context != null){
				// Null or empty becomes 0. Example: "2500" falls in the 2000 bracket and stores
				// value 2000 with its message; below 1000 the entry is removed; negative totals
				// match no branch and change nothing; non-numeric text makes parseInt throw.
				int mTraffic = Integer.parseInt(traffic == null||"".equals(traffic) ? "0" : traffic);
				String content;
				if(mTraffic >=0&&mTraffic < 1000){
					deleteTimeLineData(context, 1.0);
				}else if(mTraffic >= 1000&&mTraffic < 2000){
					content = "您的积分已达到1000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 1000);
				}else if(mTraffic >= 2000&&mTraffic < 3000){
					content = "您的积分已达到2000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 2000);
				}else if(mTraffic >= 3000&&mTraffic < 4000){
					content = "您的积分已达到3000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 3000);
				}else if(mTraffic >= 4000&&mTraffic < 5000){
					content = "您的积分已达到4000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 4000);
				}else if(mTraffic >= 5000&&mTraffic < 6000){
					content = "您的积分已达到5000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 5000);
				}else if(mTraffic >= 6000&&mTraffic < 7000){
					content = "您的积分已达到6000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 6000);
				}else if(mTraffic >= 7000&&mTraffic < 8000){
					content = "您的积分已达到7000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 7000);
				}else if(mTraffic >= 8000&&mTraffic < 9000){
					content = "您的积分已达到8000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 8000);
				}else if(mTraffic >= 9000&&mTraffic < 10000){
					content = "您的积分已达到9000分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 9000);
				}else if(mTraffic >= 10000){
					content = "您的积分已达到1万分啦,礼品多多,快去兑换吧";
					insertTimeLineData(context, 1.0,content, 1.0, 10000);
				}
			}
		}
		//通知类型2执行方法
		public static void timeLineType2(Context context,String huaFei){
			
			if(context != null){
				String content;
				// Only null is mapped to "0"; an empty string reaches parseDouble, which throws
				// NumberFormatException.
				double huafei = Double.parseDouble(huaFei == null ? "0" : huaFei);
				// The stored value is fixed at 5, so the entry is written once and not rewritten
				// as the balance keeps falling; 5 or more removes it.
				if(huafei<5){
					content = "您的话费已不足5元,点击充值,以免影响使用";
					insertTimeLineData(context, 2.0,content, 1.0,5);
				}else if(huafei>=5){
					deleteTimeLineData(context, 2.0);
				}
			}
		}
		//通知类型3执行方法
		public static void timeLineType3(Context context, int flow){
			// The same reminder setting gates timeLineType6 the opposite way: remaining-percentage
			// notices exist only while it is off.
			boolean isOpenSetFlowLimit = SharedPreferencesUtil.getIsOpenSetFlowRemind();
			if (context != null && !isOpenSetFlowLimit) {
				String content;
				Log.i("管家说", "管家说,本月剩余流量百分比"+flow);
				// 30 to 100 and 1 to 9 store the percentage as value, so each change rewrites the
				// text; 10 to 29 removes the entry; 0 gets the used-up message; anything outside 0
				// to 100 changes nothing.
				if (flow <= 100 && flow >= 30) {
					content = "您本月流量还剩" + flow + "%,流量多多,放心使用";
					content = content.replaceAll("\r|\n", "");
					insertTimeLineData(context, 3.0, content, 1.0, flow);
				} else if (flow < 30 && flow >= 10) {
					deleteTimeLineData(context, 3.0);
				} else if (flow < 10 && flow > 0) {
					content = "您的流量剩余不足" + flow + "%啦,点此补充,摇身变土豪";
					content = content.replaceAll("\r|\n", "");
					insertTimeLineData(context, 3.0, content, 1.0, flow);
				} else if (flow == 0) {
					content = "您的流量已经全部用完,点此补充,省钱有道";
					content = content.replaceAll("\r|\n", "");
					insertTimeLineData(context, 3.0, content, 1.0, flow);
				}
			} else {
				// Also reached when context is null, which deleteTimeLineData ignores.
				deleteTimeLineData(context, 3.0);
			}
		}
		//通知类型4执行方法
		public static void timeLineType4(Context context,boolean flag){
			if(context != null){
				String content;
				Log.i("管家说", "管家说对类型4（是否设置流量超额提醒）flag="+flag);
				if(!flag){
					content = "您未开启智能流量提醒,点此开启,防止流量超额";
					// The value is always 0, so once created the entry is not rewritten by later
					// calls.
					insertTimeLineData(context, 4.0,content, 1.0, 0);
				}else{
					deleteTimeLineData(context, 4.0);
				}
				// Types 5 and 6 depend on the same flag, so both are refreshed on every call
				// whatever the flag is.
				timeLineType5(context, flag);
				timeLineType6(context, flag);
			}
		}
		//通知类型5执行方法
		public static void timeLineType5(Context context,boolean flag){
			if(context != null){
				
				boolean isDayFlowLimit = SharedPreferencesUtil.getIsOpenDayFlowLimit();
				// Needs both the caller's flag and the daily limit setting; otherwise any
				// over-limit entry is removed.
				if(!flag||!isDayFlowLimit){
					deleteTimeLineData(context, 5.0);
				}else{
					long dailyFlow = TrafficUtil.queryDayByte(context);
					int setDailyFlow = SharedPreferencesUtil.getDayFlowLimit();
					// The limit is in MB: a limit of 50 becomes 52,428,800 bytes. The product is
					// computed as long.
					long flow = dailyFlow-(setDailyFlow*1024L*1024);
					// Example: 60 MB used against a 50 MB limit gives 62,914,560 - 52,428,800 =
					// 10,485,760 bytes over, shown formatted and stored as value, so the entry is
					// rewritten whenever the overage changes; at or under the limit it is removed.
					if(flow>0){
						String content = "您的今日流量已超额"+TrafficUtil.formatTrafficInfoData(flow).toString()+",点此禁用,勤俭持家";
						content = content.replaceAll("\r|\n", "");
						insertTimeLineData(context, 5.0,content, 1.0, flow);
					}else{
						deleteTimeLineData(context, 5.0);
					}
				}
			}
		}
		//通知类型6执行方法
		public static void timeLineType6(Context context,boolean flag){
			if(context != null){
				
				boolean isOpenSetFlowLimit = SharedPreferencesUtil.getIsOpenSetFlowRemind();
				if(!flag||!isOpenSetFlowLimit){
					deleteTimeLineData(context, 6.0);
				}else{
					float setFlowRate = SharedPreferencesUtil.getLinFlowLimit();
					// Used percentage is 100 minus the remaining rate: a remaining 15 gives 85,
					// which exceeds a limit of 80 and shows "85%".
					float flowRate = (float) (100-SharedPreferencesUtil.getFlowRestRate());
					if(flowRate>setFlowRate){
						String content = "您的流量已经使用"+(int)flowRate+"%,点此补充,安心上网";
						content = content.replaceAll("\r|\n", "");
						// The stored value is the limit, not the usage, so an existing entry is
						// rewritten only when the limit setting changes and its percentage text
						// stays as first written.
						insertTimeLineData(context, 6.0,content, 1.0, setFlowRate);
					}else{
						deleteTimeLineData(context, 6.0);
					}
				}
			}
		}
}
