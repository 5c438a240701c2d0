package com.chinamobile.ots;

/**
 * 监控停止监听类
 */
public interface OTSLibraryInit$MonitorStopListener
{ public void onStop(); }
