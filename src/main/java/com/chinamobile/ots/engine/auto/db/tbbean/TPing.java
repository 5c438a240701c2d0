/*
 * Holds one ping-test result: an id, a long time value, a free-text additional field, an address
 * count, a test count, a success rate and an average round-trip delay. Both counts are doubles, so
 * a value of 10 reads back and prints as 10.0, and the setters accept any value without checking
 * it.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TPing
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 地址个数
    private double addressCounts;

    // 测试次数
    private double testCounts;

    // 成功率
    private double successRate;

    // 数据包往返平均时延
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

    public String getId()
    {
        return id;
    }

    public double getSuccessRate()
    {
        return successRate;
    }

    public double getTestCounts()
    {
        return testCounts;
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

    public void setId( String id )
    {
        this.id = id;
    }

    public void setSuccessRate( double successRate )
    {
        this.successRate = successRate;
    }

    public void setTestCounts( double testCounts )
    {
        this.testCounts = testCounts;
    }

    public void setTime( long time )
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        // Builds a one-line dump whose keys mostly match the field names. The exceptions are
        // addressCounts, printed as addressCount, and testCounts, printed as testTime. Null
        // strings print as "null".
        return "TSpeedTest [id=" + id + ", time=" + time + ", additional="
                + additional + ", addressCount=" + addressCounts
                + ", testTime=" + testCounts + ", successRate=" + successRate
                + ", avgDelay=" + avgDelay + "]";
    }

}
