/*
 * Asks a map web service to reverse-geocode a coordinate and passes its raw reply to a listener
 * asynchronously through GeocoderResponseHandler.
 */
package com.chinamobile.ots.util.gps;

import com.chinamobile.ots.util.http.manager.OTSHttpClientManager;

public class BDWebServiceUtil {

	public static void obtainAddressInfoByCoordinate(String lng, String lat,
			String coordtype, InverseGeocoderListener listener) {
		String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&output=json&location=";
		// Latitude is appended before longitude, the reverse of the parameter order.
		url = url + lat + "," + lng;
		// Takes one of the coordinate-system codes defined below.
		url = url + "&coordtype=" + coordtype;
		OTSHttpClientManager.getAsyncHttpClient().get(url, new GeocoderResponseHandler(listener));
	}
	
	/**
	 * WGS84 原始GPS信息值 
	 */
	public final static String WGS84LL = "wgs84ll";
	
	/**
	 * 百度坐标
	 */
	public final static String BD09LL = "bd09ll";
	
	/**
	 *  谷歌坐标  
	 */
	public final static String GCJ02LL = "gcj02ll";

	/**
	 * Receives the response body, or the failure text built by GeocoderResponseHandler.
	 */
	public interface InverseGeocoderListener {
		public void onFailure(String content);

		public void onSuccess(String content);
	}
}
