/*
 * Annotation type with one required string element, value, naming a column.
 */
package com.chinamobile.ots.engine.auto.db.annotation;

/**
 * 
 * 用于指定属性特定的列名
 */
public @interface Column {
	String value();
}
