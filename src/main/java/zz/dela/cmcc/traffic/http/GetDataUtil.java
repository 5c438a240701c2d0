/*
 * Builds request parameters for a set of business endpoints and sends each one through a single
 * shared path: each public request method fills a RequestParams and calls getData, which forwards
 * to getServiceData, where common parameters are appended and the request type string picks the
 * Http call. Replies arrive later through an anonymous MyTextAsyncResponseHandler. It stores
 * non-empty bodies in the result field and passes start, success, failure and finish events to the
 * registered OnGetDataListener, tagging success with the request URL. A second group of methods
 * reads and writes cached Result rows keyed by URL, phone number and date. Register the listener
 * before calling a request method, or its events are not delivered.
 */
package zz.dela.cmcc.traffic.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import zz.dela.cmcc.traffic.dao.Result;
import zz.dela.cmcc.traffic.dao.ResultDao;
import zz.dela.cmcc.traffic.dao.manager.Dao;
import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.InterfaceHandler;
import zz.dela.cmcc.traffic.util.NetWorkUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * @Description 请求各业务接口的网络数据，并管理本地缓存数据
 */
@SuppressLint("SimpleDateFormat")
public class GetDataUtil {
	/**
	 * Used by the request methods that take no Context argument; the methods that take mContext
	 * pass their own instead.
	 */
	private Context context;
	/**
	 * Last non-empty response body, written by the success callback and shared by every request
	 * made through this instance, so it holds whichever reply arrived most recently.
	 */
	private String result = null;
	/**
	 * Read once in the constructor, so requests and cache lookups that use this field keep that
	 * value even if the stored number changes later; getBillData and getServiceData read the
	 * stored number afresh instead.
	 */
	private String number = "";// 手机号码
	/**
	 * Fixed at construction as an eight-digit year-month-day string and used as a cache key
	 * column, so an instance kept past midnight still matches the previous day's rows.
	 */
	private String date = "";// 日期
	private SimpleDateFormat sdf;// 日期格式
	/**
	 * Stays null until setOnGetDataListener is called; every handler callback checks it before
	 * use.
	 */
	private OnGetDataListener onGetDataListener = null;

	public GetDataUtil(Context context) {
		this.context = context;
		number = SharedPreferencesUtil.getPhoneNumber();
		sdf = new SimpleDateFormat("yyyyMMdd");
		date = sdf.format(new Date());
	}

	/**
	 * The handler reads this field when each callback fires, so a listener set after a request
	 * starts still receives that request's later events.
	 */
	public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
		this.onGetDataListener = onGetDataListener;
	}

	/**
	 * @Description 获取亲情关系人
	 * @param:
	 *            参数 (master_phone_number:无加密主号)
	 */
	public void getRelativePeopleList() {
		// 请求参数：无加密主号
		String requestUrl = "/front/hn/busi!qureyFamilyUsersByMasterPhone";
		RequestParams requestParams = new RequestParams();
		requestParams.put("master_phone_number", number);
		// The type string must be exactly "Get" or "Post" (or the Temp variants), because
		// getServiceData compares it with equals and sends nothing for any other value.
		getData(context, "Get", requestUrl, requestParams, "正在加载...");
	}

	/**
	 * @Description 获取加密后的手机号码
	 */
	public void getEncryptionNumber() {
		String requestUrl = "/AESEncoding";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phonenumber", number);
		getData(context, "Get", requestUrl, requestParams, "正在加载...");
	}

	/**
	 * @Description 取消业务
	 * @param:
	 *            参数(product_type, product_id, sp_id, biz_code)
	 */
	public void cancelBusi(String product_type, String product_id, String sp_id,
			String biz_code) {
		String requestUrl = "/front/hn/busi2!cancelBusi";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", number);
		requestParams.put("product_type", product_type);
		requestParams.put("product_id", product_id);
		requestParams.put("sp_id", sp_id);
		requestParams.put("biz_code", biz_code);
		// Logs the parameters before getServiceData adds staPhoneNumber, provinceCode, moduleId,
		// deviceType and cityCode, so those fields never appear in this log line.
		Log.i("params", requestParams.toString());
		getData(context, "Post", requestUrl, requestParams, "正在退订,请稍后");
	}

	/**
	 * @Description 流量共享:获取流量共享状态
	 */
	public void getFlowShareStatus() {
		// 请求参数:phoneNumber
		String requestUrl = "/front/hn/busi2!shareFlows";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", number);
		getData(context, "Get", requestUrl, requestParams, "正在加载...");
	}

	/**
	 * @Description 流量共享:获取流量共享详情
	 * @param:
	 *            参数(plan_id:资费id)
	 */
	public void getFlowShareDetail(String plan_id) {
		// 请求参数:phoneNumber, planId
		String requestUrl = "/front/hn/busi2!shareDetail";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", number);
		requestParams.put("planId", plan_id);
		getData(context, "Get", requestUrl, requestParams, "正在加载...");
	}

	/**
	 * @Description 流量共享：查询成员
	 */
	public void getFlowShareSelectMember() {
		// 请求参数:phoneNumber
		String requestUrl = "/front/hn/busi2!selectMember";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", number);
		getData(context, "Get", requestUrl, requestParams, "正在加载...");
	}

	/**
	 * @Description 流量共享:管理成员
	 * @param: 参数(code:0
	 *             ：新增子号，1：删除子号，member：子号phoneNum1|phoneNum2|phoneNum
	 *             3)
	 */
	public void getFlowShareManageMember(String code, String phoneNum) {
		// 请求参数:phoneNumber, code, member
		String requestUrl = "/front/hn/busi2!selectMember";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", number);
		// Per the doc comment, code 0 adds sub-numbers and 1 removes them; member carries the
		// numbers joined by "|".
		requestParams.put("code", code);
		requestParams.put("member", phoneNum);
		getData(context, "Post", requestUrl, requestParams, "正在加载...");
	}

	/**
	 * @Description 获取套餐信息
	 * @param phoneNumber
	 *            手机号码
	 */
	public void huoQuTaoCan(String phoneNumber, boolean display) {
		String requestUrl = "/front/hn/busi!getPackageInfo";
		RequestParams requestParams = new RequestParams();
		// Uses the phoneNumber argument rather than the number captured in the constructor.
		requestParams.put("phoneNumber", phoneNumber);
		if (display)
			getData(context, "Post", requestUrl, requestParams, null);
		else
			getData(context, "Post", requestUrl, requestParams, null);
	}

	/**
	 * @Description 已订业务
	 */
	public void getYiDingYeWuData() {
		// 请求参数:phoneNumber
		String requestUrl = "/front/hn/busi!getAllBusi";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", number);
		getData(context, "Get", requestUrl, requestParams, "正在加载...");
	}

	// 获取活动
	public void getHuoDongData(String provinceCode) {
		String requestUrl = "/front/hn/busi!getActivityListToApp";
		RequestParams requestParams = new RequestParams();
		requestParams.put("provinceCode", provinceCode);
		getData(context, "Get", requestUrl, requestParams, "正在加载...");
	}

	// 获取缴费记录
	public void getJiaoFeiJiLuData(String year, String month) {
		String requestUrl = "/front/hn/busi!getPayRecord";
		RequestParams requestParams = new RequestParams();
		requestParams.put("user_mobile", number);
		// start_time is the given year followed by "0101", so the range always opens on the first
		// day of that year; end_time is sent exactly as the caller passes it.
		requestParams.put("start_time", year + "0101");
		requestParams.put("end_time", month);
		getData(context, "Post", requestUrl, requestParams, "正在加载...");
	}

	// 业务查里
	public void BusinessQueryLi(Context mContext, String number) {
		String requestUrl = "/front/hn/busi!getAllBusi";
		RequestParams requestParams = new RequestParams();
		// The number parameter shadows the field, so this query targets whichever number the
		// caller supplies.
		requestParams.put("phoneNumber", number);
		getData(mContext, "Get", requestUrl, requestParams, null);
	}

	// 4G套餐办理
	public void fourGMealBanLi(Context mContext, String number,
			String newPlanId, String prodName, String prodType) {
		String requestUrl = "/front/hn/busi!changeFourGPlan";
		RequestParams requestParams = new RequestParams();
		requestParams.put("user_mobile", number);
		requestParams.put("new_plan_id", newPlanId);
		requestParams.put("prod_name", prodName);
		requestParams.put("prod_type", prodType);
		getData(mContext, "Get", requestUrl, requestParams, null);
	}

	/**
	 * @Description 获取积分
	 */
	public void getIntegral(Context context) {
		// 请求参数:phoneNumber
		String requestUrl = "/front/hn/busi!getPoints";
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", number);
		getData(context, "Post", requestUrl, requestParams, null);
	}

	// 四代自选资费
	public void get4GChooseMealBySelfData(Context mContext) {
		String requestUrl = "/front/hn/busi!getFourOptional";
		// Passing null params is allowed; getServiceData creates an empty RequestParams before
		// adding the common fields.
		getData(mContext, "Get", requestUrl, null, "请稍等...");
	}

	// 飞享套餐
	public void get4GFlyMeal(Context mContext) {
		String requestUrl = "/front/hn/busi!getFourGFly";
		getData(mContext, "Get", requestUrl, null, "正在加载中...");
	}

	// 网络套餐
	public void get4GInternetMeal(Context mContext) {
		String requestUrl = "/front/hn/busi!getFourGSurfNet";
		getData(mContext, "Get", requestUrl, null, "正在加载中...");
	}

	// 商务套餐
	public void get4GBusinessTravelMeal(Context mContext) {
		String requestUrl = "/front/hn/busi!getFourGBusi";
		getData(mContext, "Get", requestUrl, null, "正在加载中...");
	}

	// 兑换流量列表
	public void getTrafficExchangeFlowData(Context mContext) {
		String requestUrl = "/front/hn/busi!queryPointToFlows";
		getData(mContext, "Get", requestUrl, null, "请稍等...");
	}

	// 兑换通话列表
	public void getTrafficExchangeTongHuaData(Context mContext) {
		String requestUrl = "/front/hn/busi!queryPointToCall";
		getData(mContext, "Get", requestUrl, null, "请稍等...");
	}

	// 兑换话费列表
	public void getTrafficExchangeHuaFeiFlowData(Context mContext) {
		String requestUrl = "/front/hn/busi!queryPointToFee";
		getData(mContext, "Get", requestUrl, null, "请稍等...");
	}

	// 流量推荐
	public void getTrafficSubsidiaryData(Context mContext,
			RequestParams requestParams) {
		String requestUrl = "/front/hn/busi!recommendFlow";
		getData(mContext, "Get", requestUrl, requestParams, "正在加载中...");
	}

	// 话费推荐
	public void getDetailsPhoneData(Context mContext,
			RequestParams requestParams) {
		String requestUrl = "/front/hn/busi!recommendFee";
		getData(mContext, "Get", requestUrl, requestParams, "正在加载中...");
	}

	// 获取流量
	public void getTrafficData(Context mContext, int type) {
		String url = "";
		// Only types 1, 2 and 3 select an endpoint; any other value leaves url as the empty
		// string.
		if (type == 1) {
			url = "/front/hn/busi!buyJybFlows";
		} else if (type == 2) {
			url = "/front/hn/busi!buyKxbFlows";
		} else if (type == 3) {
			url = "/front/hn/busi2!findFlowPackages";
		}
		String provinceCode = SharedPreferencesUtil.getProvinceCode();
		RequestParams requestParams = new RequestParams();
		// getServiceData puts provinceCode again under the same key when it is non-empty,
		// replacing this entry with the same stored value.
		requestParams.put("provinceCode", provinceCode);
		getData(mContext, "Get", url, requestParams, "请稍等...");
	}

	/**
	 * @Description 一卡充
	 */
	public void getAddCardPayData(Context mContext, RequestParams requestParams) {
		String url = "/front/hn/busi!cardPay";
		getData(mContext, "Post", url, requestParams, "请稍等...");
	}

	// 反馈
	public void getFeedbackData(Context mContext, String phoneNumber,
			String content) {

		String url = "/front/hn/busi!addFeedback";
		String provinceCode = SharedPreferencesUtil.getProvinceCode();
		String imeiNumber = DeviceUtil.getSimImei(mContext);
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", phoneNumber);
		requestParams.put("mac", DeviceUtil.getLocalMacAddress());
		requestParams.put("content", content);
		// The province code travels in the generic ext1 field for this endpoint.
		requestParams.put("ext1", provinceCode);
		requestParams.put("imei", imeiNumber);
		
		getData(mContext, "Post", url, requestParams, "请稍等...");
	}

	// 首页分享
	public void getShareData(Context mContext, String phoneNumber) {
		String url = "/front/hn/busi2!createShareAppLink";
		String imeiNumber = DeviceUtil.getSimImei(mContext);
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", phoneNumber);
		requestParams.put("imei", imeiNumber);
		getData(mContext, "Post", url, requestParams, "请稍等...");
	}

	// 获取账单
	public void getBillData(Context mContext, String beginMonth) {
		String url = "/front/hn/busi!getBillSum";
		String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
		RequestParams requestParams = new RequestParams();
		requestParams.put("phoneNumber", phoneNumber);
		requestParams.put("beginMonth", beginMonth);
		// The same month is sent as both begin and end, so the query covers a single month.
		requestParams.put("endMonth", beginMonth);
		getData(mContext, "Post", url, requestParams, "正在查询...");
	}

	// 4G知识库
	public void get4GKnowledge(Context mContext) {
		String url = "/front/hn/busi!queryKnowledgeListNew";
		getData(mContext, "Get", url, null, null);
	}

	/**
	 * 获取数据
	 * 
	 * @param context
	 *            上下文，用来显示加载等待框
	 * @param requestType
	 *            请求方式
	 * @param requestUrl
	 *            请求url
	 * @param requestParams
	 *            请求参数
	 * @param message
	 *            加载提示语
	 */
	private void getData(Context context, String requestType,
			String requestUrl, RequestParams requestParams, String message) {
		getServiceData(context, requestType, requestUrl, requestParams, message);// 网络请求
	}

	/**
	 * 获取请求服务
	 * 
	 * @param context
	 *            上下文，用来显示加载等待框
	 * @param requestType
	 *            请求方式
	 * @param requestUrl
	 *            请求url
	 * @param requestParams
	 *            请求参数
	 * @param message
	 *            加载提示语
	 * @return 最近一次请求成功时保存的结果
	 */
	private String getServiceData(Context context, String requestType,
			String requestUrl, RequestParams requestParams, String message) {
		// A null context sends nothing and shows no toast; a non-null context with no network
		// shows the toast instead of sending.
		if (context != null && NetWorkUtil.isNetworkAvailable(context)) {
			String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
			String provinceCode = SharedPreferencesUtil.getProvinceCode();
			// The module id is looked up by the exact URL string, so the map key must match the
			// path used by the request method.
			String moduleId = InterfaceHandler.moduleIdMap.get(requestUrl);

			// Created here when the caller passes null, so the common fields below can still be
			// attached.
			if (requestParams == null) {
				requestParams = new RequestParams();
			}
			// Only non-empty stored values are added; for example, an empty province code leaves
			// provinceCode out unless the caller already set it.
			if (!TextUtils.isEmpty(phoneNumber)) {
				requestParams.put("staPhoneNumber", phoneNumber);
			}
			if (!TextUtils.isEmpty(provinceCode)) {
				requestParams.put("provinceCode", provinceCode);
			}
			if (!TextUtils.isEmpty(moduleId)) {
				requestParams.put("moduleId", moduleId);
			}
			// Every request carries these two constant values, whatever the endpoint.
			requestParams.put("deviceType", "101");
			requestParams.put("cityCode", "111");

			// A type string matching none of the four branches sends no request, so no handler
			// callback fires.
			if (requestType.equals("Get")) {
				Http.get(requestUrl, requestParams,
						getMyTextAsyncResponseHandler(context, requestUrl,
								message));
			} else if (requestType.equals("Post")) {
				Http.post(requestUrl, requestParams,
						getMyTextAsyncResponseHandler(context, requestUrl,
								message));
			} else if (requestType.equals("GetTemp")) {
				Http.getTemp(requestUrl, requestParams,
						getMyTextAsyncResponseHandler(context, requestUrl,
								message));
			} else if (requestType.equals("PostTemp")) {
				Http.postTemp(requestUrl, requestParams,
						getMyTextAsyncResponseHandler(context, requestUrl,
								message));
			}
		} else if (context != null) {
			Toast.makeText(context, "您当前网络不可用，请检测您的网络设置", Toast.LENGTH_SHORT)
					.show();
		}
		// The request completes asynchronously, so this returns the field as it stands now: the
		// body of an earlier reply, or null before any success, not the reply to this call.
		return result;
	}

	/**
	 * 获得MyTextAsyncResponseHandler实例
	 * 
	 * @param context
	 *            上下文
	 * @param requestUrl
	 *            url
	 * @param message
	 *            加载提示语
	 * @return 回调监听器的响应处理器
	 */
	private MyTextAsyncResponseHandler getMyTextAsyncResponseHandler(
			final Context context, final String requestUrl,
			final String message) {
		// requestUrl is captured by the handler so the listener can tell which endpoint answered
		// when several requests share this instance.
		MyTextAsyncResponseHandler myTextAsyncResponseHandler = new MyTextAsyncResponseHandler(
				context, message) {
			@Override
			public void onStart() {
				// The base handler's start handling runs before the listener is told the request
				// began.
				super.onStart();
				if (onGetDataListener != null) {
					onGetDataListener.onGetDataStart();
				}
			}

			@Override
			public void onSuccess(String content) {
				// A null or empty body leaves result unchanged and fires no success callback,
				// though the listener still receives onGetDataFinish.
				if (content != null && !"".equals(content)) {
					result = content;
					if (onGetDataListener != null) {
						onGetDataListener.onGetDataSuccess(requestUrl, result);
					}
				}
			}

			@Override
			public void onFinish() {
				// The listener hears about finish before the base handler's own finish handling
				// runs.
				if (onGetDataListener != null) {
					onGetDataListener.onGetDataFinish();
				}
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable throwable) {
				// The base failure handling runs first, then the listener is told; finish is
				// reported separately through onFinish.
				super.onFailure(statusCode, headers, responseBody, throwable);
				if (onGetDataListener != null) {
					onGetDataListener.onGetDataFailure();
				}
			}
		};
		return myTextAsyncResponseHandler;
	}

	/**
	 * 判断数据库中是否有数据
	 * 
	 * @param context
	 *            上下文
	 * @param requestUrl
	 *            请求url
	 * @return 是否有缓存数据
	 */
	private boolean isDbHasData(Context context, String requestUrl) {
		// True only when queryData finds a row matching this URL, the stored number and the stored
		// date.
		boolean hasData = false;
		if (context != null) {
			SharedPreferencesUtil.getPhoneNumber();
			sdf.format(new Date());
			Result result = queryData(context, requestUrl);
			if (result != null) {
				hasData = true;
			}
		}
		return hasData;
	}

	/**
	 * 保存数据
	 * 
	 * @param context
	 * @param key
	 * @param content
	 */
	private void insertData(Context context, String key, String content) {
		if (context != null) {
			// Each cache method opens its own Dao and closes it before returning, so no session is
			// held between calls.
			Dao dao = new Dao(context);
			ResultDao resultDao = dao.getDaoSession().getResultDao();
			Result result = new Result();
			result.setUrl(key);
			result.setFlag("1");
			result.setData(content);
			resultDao.insert(result);
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * 查询数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	private Result queryData(Context context, String key) {
		Result result = null;
		if (context != null) {
			Dao dao = new Dao(context);
			ResultDao resultDao = dao.getDaoSession().getResultDao();
			// All three conditions must hold; when several rows match, the first one in the list
			// is returned.
			List<Result> list = resultDao
					.queryBuilder()
					.where(ResultDao.Properties.Url.eq(key),
							ResultDao.Properties.Number.eq(number),
							ResultDao.Properties.Date.eq(date)).list();
			// An empty list leaves result null, which callers treat as no cached data.
			if (list.size() > 0) {
				result = list.get(0);
			}
			if (dao != null) {
				dao.close();
			}
		}
		return result;
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 * @param result
	 * @param content
	 */
	private void updateData(Context context, Result result, String content) {
		if (context != null) {
			// Writes the new content into the given row and persists it by its identity, so the
			// row should come from an earlier query such as queryData.
			Dao dao = new Dao(context);
			ResultDao resultDao = dao.getDaoSession().getResultDao();
			result.setData(content);
			resultDao.update(result);
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * 更新数据(没有就插入)
	 * 
	 * @param context
	 * @param key
	 * @param content
	 */
	public void updateData(Context context, String key, String content) {
		if (context != null) {
			Dao dao = new Dao(context);
			ResultDao resultDao = dao.getDaoSession().getResultDao();

			// Matches on URL and number only, ignoring date: an existing row from an earlier day
			// is reused and stamped with today's date, and a new row is inserted only when none
			// exists for that key and number.
			List<Result> list = resultDao
					.queryBuilder()
					.where(ResultDao.Properties.Url.eq(key),
							ResultDao.Properties.Number.eq(number)).list();
			if (list.size() > 0) {
				Result result = list.get(0);
				result.setData(content);
				result.setDate(date);
				resultDao.update(result);
			} else {
				Result result = new Result();
				result.setUrl(key);
				result.setFlag("1");
				result.setData(content);
				result.setNumber(number);
				result.setDate(date);
				// A new row is keyed by URL, number and date, the same three columns queryData
				// searches, so getLocalData finds it on the same day.
				resultDao.insert(result);
			}
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * 获取本地数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public Result getLocalData(Context context, String key) {
		Result localResult = null;
		// A null or empty key returns null without opening the database.
		if (context != null && key != null && !key.equals("")) {
			localResult = queryData(context, key);
		}
		return localResult;
	}

	/**
	 * 是否有数据
	 * 
	 * @param result
	 * @return
	 */
	public boolean hasData(Result result) {
		// An empty string still counts as data here; only a missing row or a null data column
		// returns false.
		if (result != null) {
			String data = result.getData();
			if (data != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
