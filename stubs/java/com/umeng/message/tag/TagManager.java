/*
 * Stand-in for the Umeng push SDK's tag manager (not served by any registry): there is no push
 * service here, so tags are only checked; empty tags are refused.
 */
package com.umeng.message.tag;

public class TagManager {

	public void add(String... newTags) throws Exception {
		for (String tag : newTags) {
			if (tag == null || tag.length() == 0) {
				throw new Exception("empty tag");
			}
		}
	}
}
