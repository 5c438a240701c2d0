/*
 * Holds one OTSLaunchManager, created when this class first loads.
 */
package com.chinamobile.ots;

/**
 * OTSLaunchManager的内部持有类
 */
class LaunchManagerHolder
{
	static OTSLaunchManager launchManager = new OTSLaunchManager();
}
