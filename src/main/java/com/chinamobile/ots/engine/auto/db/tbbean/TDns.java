/*
 * Holds one DNS-test result: an id, a long time value, a free-text additional field, a total
 * duration, an address count, a success rate and an average delay. The address count is stored as
 * a double and no setter checks its input, so negative or fractional values are kept as given.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TDns
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 总时长
    private double duration;

    // 地址数
    private double addressCounts;

    // 成功率
    private double successRate;

    // 平均时延
    private double avgDelay;

    public String getAdditional()
    {
        return additional;
    }

    public double getAddressCounts()
    {
        return addressCounts;
    }

    public double getAvgDelay()
    {
        return avgDelay;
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

    public void setAddressCounts( double addressCounts )
    {
        this.addressCounts = addressCounts;
    }

    public void setAvgDelay( double avgDelay )
    {
        this.avgDelay = avgDelay;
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
        // Lists the fields on one line in an order that differs from the declarations:
        // addressCounts is printed under the key addressCount, before duration. Null strings print
        // as "null".
        return "TSpeedTest [id=" + id + ", time=" + time + ", additional="
                + additional + ", addressCount=" + addressCounts
                + ", duration=" + duration + ", successRate=" + successRate
                + ", avgDelay=" + avgDelay + "]";
    }

}
