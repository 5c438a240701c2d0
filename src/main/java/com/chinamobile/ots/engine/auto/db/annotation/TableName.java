/*
 * Annotation type with one required string element, name, and no default.
 */
package com.chinamobile.ots.engine.auto.db.annotation;

/**
 * 
 * 用于指定表名
 */
public @interface TableName {
	public String name();
}
