/*
 * Gathers asynchronous pause-heartbeat replies into a shared buffer, each followed by "--".
 * StringBuffer's synchronized append keeps concurrent callbacks from interleaving.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.util.http.AsyncHttpResponseHandler;

class HeartbeatResponseCollector extends AsyncHttpResponseHandler {
	final HeartBeatManager manager;
	private final StringBuffer buffer;
	HeartbeatResponseCollector(HeartBeatManager manager, StringBuffer buffer) {
		this.manager = manager;
		this.buffer = buffer;
	}

	@Override
	public void onSuccess(String result) {
		buffer.append(result + "--");
	}
}
