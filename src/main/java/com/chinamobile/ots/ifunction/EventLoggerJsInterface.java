/*
 * Exposes one WebView-callable JavaScript method that parses a JSON object of string pairs into a
 * map, tags it as an HTML event and hands it to the event logger engine.
 */
package com.chinamobile.ots.ifunction;

import android.webkit.JavascriptInterface;

import com.chinamobile.ots.eventlogger.OTSEngine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * <p>OTS在WebView里面提供给JS的可调用方法。</p>
 */
public class EventLoggerJsInterface {
	/**
	 * 接收JS上传的数据，JS上传的数据为JSON格式的Map，标记为HTML类型后加入事件日志
	 * 
	 * @param jsonStr
	 */
	@JavascriptInterface
	public void OTS_HTML_Logger(String jsonStr) {

		Gson gson = new Gson();

		// 这里使用TypeToken指定泛型的类型，这样解析出来的结构是Map类型
		Type type = new TypeToken<HashMap<String, String>>()
		{
		}.getType();

		HashMap<String, String> map = gson.fromJson(jsonStr, type);

		// The tag is added after parsing, so it overwrites any EVENT_LOG_TYPE value sent by the
		// page.
		map.put("EVENT_LOG_TYPE",
				"TYPE_HTML");

		OTSEngine.addEventLogger(map);

	}

}
