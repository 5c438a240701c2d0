/*
 * Holds the single shared asynchronous client, created when this class is first used.
 */
package com.chinamobile.ots.util.http.manager;

class AsyncHttpClientHolder {
	static OTSASyncHttpClient asyncClient = new OTSASyncHttpClient();
}
