/*
 * Annotation type with one required boolean element, autoIncrement, and no default.
 */
package com.chinamobile.ots.engine.auto.db.annotation;

/**
 * 
 * 用于指定主键
 */
public @interface ID {
	public boolean autoIncrement();
}
