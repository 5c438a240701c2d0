/*
 * Handles the reverse-geocoding reply for a coordinate: it reads province and city, strips their
 * suffixes and then registers the library with them, reaching the library through the
 * LocationLookupTask that created it.
 */
package com.chinamobile.ots;

import com.chinamobile.ots.util.gps.BDWebServiceUtil;
import com.chinamobile.ots.util.log.OTSLog;

import org.json.JSONException;
import org.json.JSONObject;

class AddressLookupListener implements BDWebServiceUtil.InverseGeocoderListener{
	
	final LocationLookupTask task;
	
	AddressLookupListener(LocationLookupTask task) {
		this.task = task;
	}

	@Override
	public void onFailure(String result) {
		OTSLog.e("", "111--obtainAddressInfoByCoordinate-onFailure-response-->"+result);
	}

	@Override
	public void onSuccess(String result) {
		OTSLog.d("","111--obtainAddressInfoByCoordinate-onSuccess-response-->"+result);
		String city = "";
		String province = "";
		try {
			// A missing key at any level, or text that is not JSON, is only printed; values read
			// before the failure are kept and registration still runs, possibly with empty
			// strings.
			JSONObject json = new JSONObject(result);
			JSONObject result_json =  json.getJSONObject("result");
			JSONObject addressComponent = result_json.getJSONObject("addressComponent");
			city = addressComponent.getString("city");
			province = addressComponent.getString("province");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//去掉省、市后缀
		if(province.contains("省"))
			province = province.replace("省","");
		if(province.contains("市"))
			province = province.replace("市","");
		if(city.contains("省"))
			city = city.replace("省","");
		if(city.contains("市"))
			city = city.replace("市","");
		//设置省市后注册
		task.library.initInfo.setProvince(province);
		task.library.initInfo.setDistrict(city);
		task.library.registerInfo();
	}

}
