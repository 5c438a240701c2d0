/*
 * Stand-in for the Umeng push SDK's tag manager (not served by any registry): keeps the device's
 * tags in memory; empty tags are refused.
 */
package com.umeng.message.tag;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

	private final Set<String> tags = new LinkedHashSet<String>();

	public synchronized void add(String... newTags) throws Exception {
		for (String tag : newTags) {
			if (tag == null || tag.length() == 0) {
				throw new Exception("empty tag");
			}
			tags.add(tag);
		}
	}

	public synchronized Set<String> list() {
		return new LinkedHashSet<String>(tags);
	}
}
