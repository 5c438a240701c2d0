package com.chinamobile.ots.util.http.manager;

class SyncHttpClientHolder {
	/**
	 * One client per thread, built on that thread's first getSyncHttpClient call: a request's
	 * result and responseCode are fields of its client.
	 */
	static ThreadLocal<OTSSyncHttpClient> syncClient = new ThreadLocal<OTSSyncHttpClient>() {
		@Override
		protected OTSSyncHttpClient initialValue() {
			return new OTSSyncHttpClient();
		}
	};

}
