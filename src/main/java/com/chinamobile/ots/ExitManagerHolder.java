/*
 * Holds one eagerly created OTSExitManager in a package-wide static field.
 */
package com.chinamobile.ots;

/**
 * SDK退出管理的本地持有类
 */
class ExitManagerHolder
{
	static OTSExitManager exitManager = new OTSExitManager();
}
