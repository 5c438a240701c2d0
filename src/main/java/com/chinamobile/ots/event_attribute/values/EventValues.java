package com.chinamobile.ots.event_attribute.values;

/**
 * 基础事件属性对应的值
 * 
 * 
 */
public interface EventValues {

}
