package com.chinamobile.ots;

/**
 * The package names are static constants; the constructor only stores its argument.
 */
public class OTSLibraryConf$APPIDList {

	final OTSLibraryConf libraryConf;
	
	//定制项目应用包名
	public static final String DATIBA_APPID="com.example.datiba.servey";
	public static final String LTEONLINE_APPID="zz.dela.cmcc.traffic";
	public static final String XIAOXUNTONG_APPID = "net.zdsoft.szxy.android";

	
	public OTSLibraryConf$APPIDList(OTSLibraryConf libraryConf) {
		this.libraryConf = libraryConf;
	}
}
