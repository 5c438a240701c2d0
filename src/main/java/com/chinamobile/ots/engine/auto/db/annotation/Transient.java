package com.chinamobile.ots.engine.auto.db.annotation;

/**
 * 
 * 用于指定哪些字段属性不需要考虑数据库操作的
 */
public @interface Transient {
}
