/*
 * Records one dial-test result: an id, a long time value, a free-text additional field, a total
 * duration, a dial count, a success rate and two average timing values. The count is held as a
 * double, so a whole number set here prints as, for example, 5.0. Every setter overwrites its
 * field directly, and nothing ties the success rate to the count.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TDial
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 总时长
    private double duration;

    // 拨号次数
    private double counts;

    // 成功率
    private double successRate;

    // 平均连接时间
    private double connectingTime;

    // 平均持续时间
    private double continuingTime;

    public String getAdditional()
    {
        return additional;
    }

    public double getConnectingTime()
    {
        return connectingTime;
    }

    public double getContinuingTime()
    {
        return continuingTime;
    }

    public double getCounts()
    {
        return counts;
    }

    public double getDuration()
    {
        return duration;
    }

    public String getId()
    {
        return id;
    }

    public double getSuccessRate()
    {
        return successRate;
    }

    public long getTime()
    {
        return time;
    }

    public void setAdditional( String additional )
    {
        this.additional = additional;
    }

    public void setConnectingTime( double connectingTime )
    {
        this.connectingTime = connectingTime;
    }

    public void setContinuingTime( double continuingTime )
    {
        this.continuingTime = continuingTime;
    }

    public void setCounts( double counts )
    {
        this.counts = counts;
    }

    public void setDuration( double duration )
    {
        this.duration = duration;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setSuccessRate( double successRate )
    {
        this.successRate = successRate;
    }

    public void setTime( long time )
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        // Prints the fields in declaration order on one line. The two timing values come last,
        // with connectingTime before continuingTime, and a null id or additional prints as "null".
        return "TSpeedTest [id=" + id + ", time=" + time + ", additional="
                + additional + ", duration=" + duration + ", counts=" + counts
                + ", successRate=" + successRate + ", connectingTime="
                + connectingTime + ", continuingTime=" + continuingTime + "]";
    }

}
