package com.chinamobile.ots.util.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex MD5 of text (UTF-8).
 */
public class MD5Builder {

	public static String getMD5(String text) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] bytes;
		try {
			bytes = md.digest((text == null ? "" : text).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** MD5 of the parts joined together. */
	public static String getMD5(String[] parts) throws NoSuchAlgorithmException {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			sb.append(p);
		}
		return getMD5(sb.toString());
	}
}
