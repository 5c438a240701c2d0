/*
 * Builds the SQLite create-table statements for the report database and names its seventeen
 * tables. getTableCommands gathers all seventeen statements into one list, in a fixed order, for
 * the caller to run. Each statement uses create table if not exists, so running the list against a
 * database that already has some tables only adds the missing ones and leaves existing tables and
 * rows untouched. Every table has an id VARCHAR(64) primary key; the other columns hold the
 * results of one kind of test or record.
 */
package com.chinamobile.ots.engine.auto.db.util;

import java.util.ArrayList;
import java.util.List;

public class ReportDBSqlFactory
{
    /**
     * Table names; each is spliced directly into the SQL text, so it must stay a plain identifier.
     */
    public static final String T_TaskRecordInfo = "t_taskrecordinfo";
    public static final String T_ToolRecordInfo = "t_toolrecordinfo";
    
    /**
     * One table per test service, each created by its own private builder below.
     */
    public static final String T_Speedtest       = "t_speedtest";        //测速
    public static final String T_Browse          = "t_browse";           //网页浏览
    public static final String T_HttpDownload    = "t_httpdownload";     //http下载      
    public static final String T_HttpUpload      = "t_httpupload";       //http上传
    public static final String T_Ping            = "t_ping";             //ping
    public static final String T_Sms             = "t_sms";              //短信
    public static final String T_Mms             = "t_mms";              //彩e信
    public static final String T_Dial            = "t_dial";             //拨测
    public static final String T_Answer          = "t_answer";           //答测
    public static final String T_Email           = "t_email";            //email
    public static final String T_Video           = "t_video";            //video
    public static final String T_Dns             = "t_dns";              //dns
    public static final String T_Monitor         = "t_monitor";          //终端监控
    public static final String T_TrafficInfo     ="t_trafficinfo";       //流量信息
    public static final String T_StayInfo        ="t_stayinfo";          //驻网信息
    
    /**
     * 测速表结构
     */
    private static String createSpeedtestTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Speedtest);
        // Under SQLite type affinity VARCHAR maps to TEXT, so id compares as text; a second row
        // with an existing id violates the primary key.
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        // LONG contains none of the type keywords SQLite recognizes, so the column gets NUMERIC
        // affinity.
        buffer.append("time LONG,");
        // DOUBLE columns get REAL affinity, so an integer value such as 5 is stored as 5.0.
        buffer.append("duration DOUBLE,");
        buffer.append("delay DOUBLE,");
        buffer.append("uploadSpeed DOUBLE,");
        // The closing parenthesis ends the column list; each earlier append ends with a comma, so
        // adding a column means adding a comma to the previous last line.
        buffer.append("downloadSpeed DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * 浏览表结构
     */
    private static String createBrowseTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Browse);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("runTime DOUBLE,");
        buffer.append("successRate DOUBLE,");
        buffer.append("avgDelay DOUBLE,");
        buffer.append("avgEightyDelay DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * HttpDownload表结构
     */
    private static String createHttpDownloadTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_HttpDownload);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("fileSize DOUBLE,");
        buffer.append("delay DOUBLE,");
        buffer.append("duration DOUBLE,");
        buffer.append("avgSpeed DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * HttpUpload表结构
     */
    private static String createHttpUploadTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_HttpUpload);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        // time is TEXT here, while most tables declare it LONG, so the column has TEXT affinity
        // and a numeric time written here is stored as text.
        buffer.append("time TEXT,");
        buffer.append("fileSize DOUBLE,");
        buffer.append("delay DOUBLE,");
        buffer.append("duration DOUBLE,");
        buffer.append("avgSpeed DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Ping表结构
     */
    private static String createPingTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Ping);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("addressCounts DOUBLE,");
        buffer.append("testCounts DOUBLE,");
        buffer.append("successRate DOUBLE,");
        buffer.append("avgDelay DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Sms表结构
     */
    private static String createSmsTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Sms);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("target TEXT,");
        buffer.append("counts DOUBLE,");
        buffer.append("successRate DOUBLE,");
        buffer.append("avgDelay DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Mms表结构
     */
    private static String createMmsTableSql()
    {
        // Same columns as t_sms; only the table name differs.
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Mms);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("target TEXT,");
        buffer.append("counts DOUBLE,");
        buffer.append("successRate DOUBLE,");
        buffer.append("avgDelay DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Dial表结构
     */
    private static String createDialTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Dial);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        // duration is declared TEXT in this table and in t_answer, unlike the DOUBLE duration
        // columns elsewhere.
        buffer.append("duration TEXT,");
        buffer.append("counts DOUBLE,");
        buffer.append("successRate DOUBLE,");
        buffer.append("connectingTime DOUBLE,");
        buffer.append("continuingTime DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Answer表结构
     */
    private static String createAnswerTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Answer);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("duration TEXT,");
        buffer.append("testState TEXT,");
        buffer.append("successRate DOUBLE,");
        buffer.append("counts DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Email表结构
     */
    private static String createEmailTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Email);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("sendAddress TEXT,");
        buffer.append("mailSize DOUBLE,");
        buffer.append("successRate DOUBLE,");
        buffer.append("avgSpeed DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Video表结构
     */
    private static String createVideoTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Video);
        // Column names here match the TVideo fields id, time, loadDelay, bufferCounts,
        // firstBufferTime and totalBufferTime.
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("loadDelay DOUBLE,");
        buffer.append("bufferCounts DOUBLE,");
        buffer.append("firstBufferTime DOUBLE,");
        buffer.append("totalBufferTime DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Dns表结构
     */
    private static String createDnsTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Dns);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("addressCounts DOUBLE,");
        buffer.append("duration DOUBLE,");
        buffer.append("successRate DOUBLE,");
        buffer.append("avgDelay DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Monitor表结构
     */
    private static String createMonitorTableSql()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists ");
        buffer.append(T_Monitor);
        buffer.append("(id VARCHAR(64) PRIMARY KEY,");
        buffer.append("time LONG,");
        buffer.append("type TEXT,");
        // cpuAug keeps its spelling; any code that reads or writes this column must use the same
        // name.
        buffer.append("cpuAug DOUBLE,");
        buffer.append("memAvg DOUBLE,");
        buffer.append("downlinkTotal DOUBLE,");
        buffer.append("uplinkTotal DOUBLE)");
        return buffer.toString();
    }
    
    /**
     * Returns a new raw List holding seventeen SQL strings; every call rebuilds them, and the
     * elements are String though the list is untyped.
     */
    public static List getTableCommands()
    {
        // Record tables come first, then traffic and stay tables, then the per-service tables; no
        // statement refers to another table, so the order carries no dependency between them.
        List list = new ArrayList();
        list.add(getTaskRecordInfoTableCommandsDBv2());
        list.add(getToolRecordInfoTableCommandsDBv2());
        list.add(createTrafficInfoTableSql());
        list.add(createStayInfoTableSql());
        list.add(createSpeedtestTableSql());
        list.add(createBrowseTableSql());
        list.add(createHttpDownloadTableSql());
        list.add(createHttpUploadTableSql());
        list.add(createPingTableSql());
        list.add(createSmsTableSql());
        list.add(createMmsTableSql());
        list.add(createDialTableSql());
        list.add(createAnswerTableSql());
        list.add(createEmailTableSql());
        list.add(createVideoTableSql());
        list.add(createDnsTableSql());
        list.add(createMonitorTableSql());
        return list;
    }
    
    /**
     * Public, unlike the per-service builders, so the task record statement can be fetched on its
     * own; recordtype gets INTEGER affinity, the only such column in the schema.
     */
    public static String getTaskRecordInfoTableCommandsDBv2()
    {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("create table if not exists ");
        sqlBuffer.append(T_TaskRecordInfo);
        sqlBuffer.append("(id VARCHAR(64) PRIMARY KEY,");
        sqlBuffer.append("time LONG,");
        sqlBuffer.append("duration LONG,");
        sqlBuffer.append("type TEXT,");
        sqlBuffer.append("staynetwork TEXT,");
        sqlBuffer.append("trafficnetwork TEXT,");
        sqlBuffer.append("uplink DOUBLE,");
        sqlBuffer.append("downlink DOUBLE,");
        sqlBuffer.append("gpscoordinate TEXT,");
        // storge is the column name as written and must be used that way.
        sqlBuffer.append("storge LONG,");
        // successrate is TEXT here, while the service tables hold successRate as DOUBLE.
        sqlBuffer.append("successrate TEXT,");
        sqlBuffer.append("recordtype Integer,");
        sqlBuffer.append("appid TEXT)");
        return sqlBuffer.toString();
    }
    
    /**
     * Also public; every column but id is TEXT, including time.
     */
    public static String getToolRecordInfoTableCommandsDBv2()
    {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("create table if not exists ");
        sqlBuffer.append(T_ToolRecordInfo);
        sqlBuffer.append("(id VARCHAR(64) PRIMARY KEY,");
        sqlBuffer.append("time TEXT,");
        sqlBuffer.append("type TEXT,");
        sqlBuffer.append("network TEXT,");
        sqlBuffer.append("kpi TEXT,");
        sqlBuffer.append("p1 TEXT,");
        sqlBuffer.append("p2 TEXT,");
        sqlBuffer.append("p3 TEXT,");
        sqlBuffer.append("p4 TEXT,");
        sqlBuffer.append("reportPath TEXT,");
        sqlBuffer.append("appid TEXT)");
        return sqlBuffer.toString();
    }
    
    /**
     * 流量信息表:t_trafficinfo sql
     */
    private static String  createTrafficInfoTableSql()
    {
        // Keyed by id, with one date string and one uplink and downlink pair per network type.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("create table if not exists ");
        sqlBuffer.append(T_TrafficInfo);
        sqlBuffer.append("(id VARCHAR(64) PRIMARY KEY,");
        sqlBuffer.append("date TEXT,");
        sqlBuffer.append("uplink2G DOUBLE,");
        sqlBuffer.append("downlink2G DOUBLE,");
        sqlBuffer.append("uplink3G DOUBLE,");
        // The 3G downlink column is named download3G, not downlink3G, and must be written that
        // way.
        sqlBuffer.append("download3G DOUBLE,");
        sqlBuffer.append("uplink4G DOUBLE,");
        sqlBuffer.append("downlink4G DOUBLE,");
        sqlBuffer.append("uplinkwifi DOUBLE,");
        sqlBuffer.append("downlinkwifi DOUBLE)");
        return sqlBuffer.toString();
    }
    
    /**
     * 驻网信息表:t_stayinfo sql
     */
    private static String createStayInfoTableSql(){
    	// Stores one LONG per network type; LONG gives NUMERIC affinity, so whole numbers are kept
    	// as integers.
    	StringBuffer sqlBuffer=new StringBuffer();
    	sqlBuffer.append("create table if not exists ");
    	sqlBuffer.append(T_StayInfo);
    	sqlBuffer.append("(id VARCHAR(64) PRIMARY KEY,");
    	sqlBuffer.append("date TEXT,");
    	sqlBuffer.append("stay2G LONG,");
    	sqlBuffer.append("stay3G LONG,");
    	sqlBuffer.append("stayLTE LONG)");
    	return sqlBuffer.toString();
    }
}
