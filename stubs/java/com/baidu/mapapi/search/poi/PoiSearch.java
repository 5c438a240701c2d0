/*
 * Stand-in for the Baidu search SDK's PoiSearch (not served by any registry). A nearby search asks the place
 * search of the stand-in server (the one server setting "server.address", path /place/v2/search) on a worker
 * thread and hands the result to the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Unlike the Baidu SDK, whose nearby search goes to Baidu's own online service, this stub reads
 * one page of JSON from the configured server. Any exception, including a timeout or a malformed
 * body, becomes NETWORK_ERROR, and a nonzero status or an empty results array becomes
 * RESULT_NOT_FOUND with no places.
 */
public class PoiSearch {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private volatile boolean destroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		if (option == null || option.location == null || option.keyword == null) {
			return false;
		}
		new Thread("PoiSearch") {
			@Override
			public void run() {
				final PoiResult result = search(option);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!destroyed && listener != null) {
							listener.onGetPoiResult(result);
						}
					}
				});
			}
		}.start();
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static PoiResult search(PoiNearbySearchOption o) {
		PoiResult result = new PoiResult();
		try {
			String url = "http://" + System.getProperty("server.address", "127.0.0.1:18080") + "/place/v2/search?output=json"
					+ "&query=" + URLEncoder.encode(o.keyword, "UTF-8")
					+ "&location=" + o.location.latitude + "," + o.location.longitude
					+ "&radius=" + o.radius + "&page_num=" + o.pageNum + "&page_size=" + o.pageCapacity;
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			InputStream in = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			JSONArray places = json.optJSONArray("results");
			if (json.optInt("status", 1) != 0 || places == null || places.length() == 0) {
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				return result;
			}
			for (int i = 0; i < places.length(); i++) {
				JSONObject p = places.getJSONObject(i);
				JSONObject at = p.getJSONObject("location");
				PoiInfo info = new PoiInfo();
				info.name = p.optString("name");
				info.address = p.optString("address");
				info.phoneNum = p.optString("telephone");
				info.city = p.optString("city");
				info.location = new LatLng(at.getDouble("lat"), at.getDouble("lng"));
				result.pois.add(info);
			}
		} catch (Exception e) {
			result.error = SearchResult.ERRORNO.NETWORK_ERROR;
		}
		return result;
	}
}
