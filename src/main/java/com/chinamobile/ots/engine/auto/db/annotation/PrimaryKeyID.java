package com.chinamobile.ots.engine.auto.db.annotation;

/**
 * 
 * 用于指定主键
 */
public @interface PrimaryKeyID {
}
