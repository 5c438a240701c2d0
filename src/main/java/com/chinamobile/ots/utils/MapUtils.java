/*
 * Reads a map value as an int or a double, giving 0 for a missing, empty or unparseable entry.
 */
package com.chinamobile.ots.utils;

import android.text.TextUtils;

import com.chinamobile.ots.util.log.OTSLog;

import java.util.Map;

public class MapUtils
{
	private static final String TAG = "MapUtils";

	/**
	 * 根据key获取对应的Int值
	 */
	public static int getIntByKey(Map<String, String> map,String key)
	{
		int res = 0;
		String sValue=map.get(key);
		if (!TextUtils.isEmpty(sValue)) 
		{
			try
			{
				// Decimal text such as "12.5" fails here and is logged, yielding 0.
				res=Integer.parseInt(sValue);
			}catch (Exception e) 
			{
				OTSLog.e(TAG, "format error: could not parse " + sValue + " to int");
			}
		}
		return res;
	}
	
	/**
	 * 根据key获取对应的Double值
	 */
	public static double getDoubleByKey(Map<String, String> map,String key)
	{
		double res = 0;
		String sValue=map.get(key);
		if (!TextUtils.isEmpty(sValue)) 
		{
			try
			{
				// Double.parseDouble also accepts forms like "1e3", giving 1000.0.
				res=Double.parseDouble(sValue);
			}catch (Exception e) 
			{
				OTSLog.e(TAG, "format error: could not parse " + sValue + " to double");
			}
		}
		return res;
	}

}
