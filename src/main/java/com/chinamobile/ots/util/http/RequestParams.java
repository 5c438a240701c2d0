/*
 * Collects text parameters in insertion order and renders them either as a URL-encoded query
 * string or as a UTF-8 form-encoded request entity. Both renderings rebuild the pair list from the
 * map on every call, so later changes show up in the next call.
 */
package com.chinamobile.ots.util.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Text request parameters: a query string for GET, a form body for POST and PUT.
 */
public class RequestParams {

	/**
	 * A LinkedHashMap keeps first-insertion order. Putting an existing key again replaces its
	 * value but keeps its original position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public RequestParams(Map<String, String> source) {
		if (source != null) {
			params.putAll(source);
		}
	}

	public void put(String key, String value) {
		// A null key or value is dropped silently, so the map only gains non-null entries through
		// this method.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public void remove(String key) {
		params.remove(key);
	}

	private List<NameValuePair> pairs() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return list;
	}

	public String getParamString() {
		// Example: put("a","1") then put("b","x y") gives "a=1&b=x+y", with spaces form-encoded.
		return URLEncodedUtils.format(pairs(), "UTF-8");
	}

	public HttpEntity getEntity() {
		try {
			// The entity has the form-urlencoded content type, and its bytes are the same text
			// that getParamString produces.
			return new UrlEncodedFormEntity(pairs(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
