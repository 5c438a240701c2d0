/*
 * Callbacks that HeartBeatManager raises for each non-null heartbeat reply, by outcome.
 */
package com.chinamobile.ots.saga.heartbeat;

public interface IHeartbeatListener {

	void onHeartbeatSuccess(HeartbeatBean heartbeatBean, String httpResult);

	void onHeartbeatFailure(HeartbeatBean heartbeatBean, String httpResult);
}
