/*
 * Runs executor events on its looper: what is the event code, obj is the ExecutorResponse captured
 * when the message was sent, and both go to the adapter's dispatchToListener.
 */
package com.chinamobile.ots.engine.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.ots.engine.executor.data.ExecutorResponse;

class ExecutorMessageHandler extends Handler {
	final ExecutorAdapter adapter;

	ExecutorMessageHandler(ExecutorAdapter adapter, Looper looper) {
		super(looper);
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.dispatchToListener(msg.what, (ExecutorResponse) msg.obj);
	}

}
