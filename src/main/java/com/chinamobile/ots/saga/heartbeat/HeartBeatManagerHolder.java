/*
 * Holds the one HeartBeatManager, created when this class first initializes.
 */
package com.chinamobile.ots.saga.heartbeat;

class HeartBeatManagerHolder {

	static HeartBeatManager instance = new HeartBeatManager();
}
