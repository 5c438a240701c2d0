/*
 * Holds one test-task record: identifiers, task and network types, time, duration, traffic,
 * location, storage use, success rate, an app id and an int record type. Most fields are text,
 * including time, duration, success rate and the GPS coordinate, so any parsing or formatting of
 * those happens outside this class. Only the traffic values are doubles, storage is a long and
 * record type is an int. Setters store values unchanged without checks, so text never set reads as
 * null and numbers never set read as 0.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

/**
 * 
 * 测试任务信息
 * 
 */
public class TTaskRecordInfo
{
    // 测试编号
    private String id;

    // 附加参数
    private String additional;

    // 任务类型
    private String type;

    // 驻留网络类型
    private String staynetwork;

    // 业务流量网络类型
    private String trafficnetwork;

    // 测试时间
    private String time;

    // 测试总时长
    private String duration;

    // 上行流量
    private double uplink;

    // 下行流量
    private double downlink;

    // GPS坐标
    private String gpscoordinate;

    // 占用空间
    private long storge;

    // 成功率
    private String successrate;

    // 应用的ID号
    private String appid;

    /**
     * 记录类型
     */
    private int recordtype;

    public String getAdditional()
    {
        return additional;
    }

    public String getAppid()
    {
        return appid;
    }

    public double getDownlink()
    {
        return downlink;
    }

    /**
     * Duration comes back as text, so callers must parse it before doing any arithmetic with it.
     */
    public String getDuration()
    {
        return duration;
    }

    public String getGpscoordinate()
    {
        return gpscoordinate;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Record type is an int that defaults to 0 when never set, so a stored 0 cannot be told apart
     * from an unset value here.
     */
    public int getRecordtype()
    {
        return recordtype;
    }

    public String getStaynetwork()
    {
        return staynetwork;
    }

    public long getStorge()
    {
        return storge;
    }

    /**
     * Success rate comes back as text, not as a number, unlike the per-test result beans that hold
     * it as a double.
     */
    public String getSuccessrate()
    {
        return successrate;
    }

    public String getTime()
    {
        return time;
    }

    public String getTrafficnetwork()
    {
        return trafficnetwork;
    }

    public String getType()
    {
        return type;
    }

    public double getUplink()
    {
        return uplink;
    }

    public void setAdditional( String additional )
    {
        this.additional = additional;
    }

    public void setAppid( String appid )
    {
        this.appid = appid;
    }

    public void setDownlink( double downlink )
    {
        this.downlink = downlink;
    }

    public void setDuration( String duration )
    {
        this.duration = duration;
    }

    public void setGpscoordinate( String gpscoordinate )
    {
        this.gpscoordinate = gpscoordinate;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setRecordtype( int recordtype )
    {
        this.recordtype = recordtype;
    }

    public void setStaynetwork( String staynetwork )
    {
        this.staynetwork = staynetwork;
    }

    public void setStorge( long storge )
    {
        this.storge = storge;
    }

    public void setSuccessrate( String successrate )
    {
        this.successrate = successrate;
    }

    public void setTime( String time )
    {
        this.time = time;
    }

    public void setTrafficnetwork( String trafficnetwork )
    {
        this.trafficnetwork = trafficnetwork;
    }

    public void setType( String type )
    {
        this.type = type;
    }

    public void setUplink( double uplink )
    {
        this.uplink = uplink;
    }

    @Override
    public String toString()
    {
        // Prints all fourteen fields in declaration order on one line. Numbers show in Java's
        // default form, such as 0.0 for traffic never set and 0 for storge never set.
        return "TTaskRecordInfo [id=" + id + ", additional=" + additional
                + ", type=" + type + ", staynetwork=" + staynetwork
                + ", trafficnetwork=" + trafficnetwork + ", time=" + time
                + ", duration=" + duration + ", uplink=" + uplink
                + ", downlink=" + downlink + ", gpscoordinate=" + gpscoordinate
                + ", storge=" + storge + ", successrate=" + successrate
                + ", appid=" + appid + ", recordtype=" + recordtype + "]";
    }

}
