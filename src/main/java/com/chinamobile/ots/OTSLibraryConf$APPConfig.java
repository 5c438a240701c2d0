package com.chinamobile.ots;

/**
 * Keeps an OTSLibraryConf, but the project codes are static and need no instance.
 */
public class OTSLibraryConf$APPConfig {

	final OTSLibraryConf libraryConf;
	
	//定制项目编号
	public static final String DATIBA_PROJECT_CODE="";
	public static final String LTEONLINE_PROJECT_CODE="";
	public static final String XIAOXUNTONG_PROJECT_CODE="";
	

	public OTSLibraryConf$APPConfig(OTSLibraryConf libraryConf) {
		this.libraryConf = libraryConf;
	}
	
	
}
