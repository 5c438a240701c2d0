/*
 * Abstract base for statistic events: it tags them with TYPE_STATIS and holds the keys and values
 * for measurement state, type and result, which subclasses extend with VALUE_STATIS_TYPE.
 */
package com.chinamobile.ots.type;

import com.chinamobile.ots.event_attribute.keys.EventKeys;
import com.chinamobile.ots.event_attribute.values.EventValues;

public abstract class StatisEvent implements EventKeys, EventValues{
	public static final String VALUE_EVENT_TYPE = "TYPE_STATIS";
	/**
	 * The stored key string is OPER_STATIS_START, not the constant's name, so match on the string
	 * when reading stored attributes.
	 */
	public static final String KEY_OPER_STATIS_STATUS = "OPER_STATIS_START";//是否处于测速过程
	public static final String KEY_OPER_STATIS_TYPE = "OPER_STATIS_TYPE";
	public static final String KEY_OPER_STATIC_RESULT = "OPER_STATIC_STATUS";//测速结果
	public static final String VALUE_OPER_STATIC_START = "OPER_STATIC_START";
	public static final String VALUE_OPER_STATIC_END = "OPER_STATIC_END";
	/**
	 * Success and failure are the strings "1" and "0", not booleans.
	 */
	public static final String VALUE_OPER_STATIC_SUCC = "1";
	public static final String VALUE_OPER_STATIC_FAILED = "0";
	
}
