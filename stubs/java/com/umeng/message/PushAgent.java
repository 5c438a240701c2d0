/*
 * Stand-in for the Umeng push SDK's PushAgent (not served by any registry): only the members the
 * app calls. There is no push service here: it keeps the settings in memory and never delivers a
 * message.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	private boolean enabled;
	private String alias;
	private String aliasType;
	private Class<?> pushIntentServiceClass;
	private int muteDurationSeconds;

	private PushAgent(Context context) {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Binds the user's alias of the given type; refuses an empty alias, as a push service would. */
	public boolean addAlias(String alias, String type) throws Exception {
		if (alias == null || alias.length() == 0 || type == null) {
			throw new Exception("alias or type is empty");
		}
		this.alias = alias;
		this.aliasType = type;
		return true;
	}

	public void setPushIntentServiceClass(Class<?> cls) {
		pushIntentServiceClass = cls;
	}

	public void setMuteDurationSeconds(int seconds) {
		muteDurationSeconds = seconds;
	}
}
