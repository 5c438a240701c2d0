/*
 * Holds one parsed service entry: a package name, a class name and the event JSON text, exposed
 * through getters and setters whose names differ from the fields.
 */
package com.chinamobile.ots.engine.auto.servicetest.engine;

public class ServiceTestEventsObject {

	private String className;
	private String packageName;
	private String jsonEvent;

	public String getClass_a() {
		return className;
	}

	public String getJson_event() {
		return jsonEvent;
	}

	public String getPackage_a() {
		return packageName;
	}

	public void setClass_a(String className) {
		this.className = className;
	}

	public void setJson_event(String jsonEvent) {
		this.jsonEvent = jsonEvent;
	}

	public void setPackage_a(String packageName) {
		this.packageName = packageName;
	}

}
