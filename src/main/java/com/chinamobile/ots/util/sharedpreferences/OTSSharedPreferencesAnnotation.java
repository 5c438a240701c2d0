package com.chinamobile.ots.util.sharedpreferences;

/**
 * <p>
 * 功能描述:SharedPreference注解类
 * </p>
 */
public @interface OTSSharedPreferencesAnnotation {

}
