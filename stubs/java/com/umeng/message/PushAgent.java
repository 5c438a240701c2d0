/*
 * Stand-in for the Umeng push SDK's PushAgent (not served by any registry): only the members the
 * app calls. There is no push service here: the settings go nowhere and no message is ever
 * delivered.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();

	private PushAgent(Context context) {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Refuses an empty alias or type, as a push service would. */
	public boolean addAlias(String alias, String type) throws Exception {
		if (alias == null || alias.length() == 0 || type == null) {
			throw new Exception("alias or type is empty");
		}
		return true;
	}

	public void setPushIntentServiceClass(Class<?> cls) {
	}

	public void setMuteDurationSeconds(int seconds) {
	}
}
