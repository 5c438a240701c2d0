/*
 * Asks the server for the phone number that matches the SIM's IMSI, then saves the returned phone
 * number and province code in shared preferences. Previously saved values are sent back with the
 * request.
 */
package zz.dela.cmcc.traffic.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.util.DeviceUtil;
import zz.dela.cmcc.traffic.util.InterfaceHandler;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class RequestData {

	public static void getPhoneNumByImsi(final Context context) {
		String imsi = DeviceUtil.getSimImsi(context);
		RequestParams params = new RequestParams();
		params.put("imsi", imsi);
		// Saved values and the module id are added only when non-empty, so a first run sends just
		// the IMSI and the fixed fields.
		String phoneNumber = SharedPreferencesUtil.getPhoneNumber();
		String provinceCode = SharedPreferencesUtil.getProvinceCode();
		// The module id is looked up under the same path that is posted to.
		String moduleId = InterfaceHandler.moduleIdMap.get("/front/hn/common!getPhoneServer");
		if (!TextUtils.isEmpty(phoneNumber)) {
			params.put("staPhoneNumber", phoneNumber);
		}
		if (!TextUtils.isEmpty(provinceCode)) {
			params.put("provinceCode", provinceCode);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			params.put("moduleId", moduleId);
		}

		params.put("deviceType", "101");
		params.put("cityCode", "111");

		// A null loading message means no spinner and no failure toasts, so this lookup runs
		// silently.
		Http.post("/front/hn/common!getPhoneServer", params, new MyTextAsyncResponseHandler(context,null) {
			@Override
			public void onSuccess(String content) {
				Log.i("getLocalPhonenum", content);

				try {
					JSONObject json = new JSONObject(content);
					String code = json.getString("returnCode");

					// Only returnCode "0" updates the preferences. If PHONENUMBER or EXT2 is
					// missing, getString throws before either setter runs, so nothing is saved.
					if (code.equals("0")) {
						JSONObject json_bean = json.getJSONObject("bean");
						String resultstaPhoneNumber = json_bean.getString("PHONENUMBER");
						String resultProvinceCode = json_bean.getString("EXT2");
						
						SharedPreferencesUtil.setPhoneNumber(resultstaPhoneNumber);
						SharedPreferencesUtil.setProvinceCode(resultProvinceCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

}
