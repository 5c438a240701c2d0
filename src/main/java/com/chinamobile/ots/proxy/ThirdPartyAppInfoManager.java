/*
 * Registry of third-party apps keyed by app id, kept in one lazily created shared instance backed
 * by a ConcurrentHashMap.
 */
package com.chinamobile.ots.proxy;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class ThirdPartyAppInfoManager {
	
	private ConcurrentHashMap<String, ThirdPartyAppInfo> appInfos=null;
	
	private static volatile ThirdPartyAppInfoManager instance=null;
	
	private ThirdPartyAppInfoManager(){
		appInfos=new ConcurrentHashMap<String,ThirdPartyAppInfo>();
	}
	
	/**
	 * Double-checked locking on the volatile field creates the instance once even under concurrent
	 * calls.
	 */
	public static ThirdPartyAppInfoManager getInstance() {
		if (instance == null) {
			synchronized (ThirdPartyAppInfoManager.class) {
				if (instance == null) {
					instance = new ThirdPartyAppInfoManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Empties the map and drops the instance, so the next getInstance() builds a new empty registry.
	 */
	public void clear(){
		if(appInfos!=null){
			appInfos.clear();
			appInfos=new ConcurrentHashMap<String,ThirdPartyAppInfo>();
		}
		if(instance!=null){
			instance=null;
		}
	}
	
	/**
	 * Returns the map's live values view, so later put and remove calls show through it.
	 */
	public Collection getAllThirdPartyAppInfos(){
		return appInfos.values();
	}
	
	
	public ThirdPartyAppInfo getThirdPartyAppInfo(String appId){
		return appInfos.get(appId);
	}
	
	/**
	 * ConcurrentHashMap rejects a null appId or appInfo with NullPointerException, and a repeated
	 * appId replaces the earlier entry.
	 */
	public void put(String appId,ThirdPartyAppInfo appInfo){
		appInfos.put(appId, appInfo);
	}
	
	public void remove(String appId){
		appInfos.remove(appId);
	}
}
