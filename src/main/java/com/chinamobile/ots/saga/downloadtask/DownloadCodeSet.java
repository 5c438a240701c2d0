/*
 * Process-wide static map from case id to the list of saved file paths, used to tell which cases
 * were already downloaded.
 */
package com.chinamobile.ots.saga.downloadtask;

import java.util.HashMap;
import java.util.List;

public class DownloadCodeSet {
	private static HashMap codeMap = new HashMap<>();

	public static void add(String str, List paramList) {
		DownloadCodeSet.codeMap.put(str, paramList);
	}

	public static boolean contains(String str) {
		return DownloadCodeSet.codeMap.containsKey(str);
	}

	public static List get(String str) {
		return (List) DownloadCodeSet.codeMap.get(str);
	}

	public static HashMap getUploadCode() {
		return DownloadCodeSet.codeMap;
	}

	public static boolean remove(String str) {
		DownloadCodeSet.codeMap.remove(str);
		return true;
	}

	public static boolean removeAll() {
		DownloadCodeSet.codeMap.clear();
		return true;
	}

	/**
	 * Replaces the map object itself, so a map returned earlier by getUploadCode is no longer the
	 * one being updated.
	 */
	public static void setUploadCode(HashMap param) {
		DownloadCodeSet.codeMap = param;
	}


}
