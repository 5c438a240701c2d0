/*
 * Holds a compile-time debug switch, which is set off.
 */
package com.chinamobile.ots.util.log;

public class IOTSLoggerConf {
	public static final boolean DEBUG = false;
}
