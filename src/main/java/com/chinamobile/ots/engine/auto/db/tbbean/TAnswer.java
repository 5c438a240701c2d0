/*
 * Holds one answer-test result as a mutable bean: an id, a long time value, a free-text additional
 * field and four measured values, each read and written through its own getter and setter. Setters
 * store values as given with no checks, so numbers never set stay 0 and strings never set stay
 * null.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TAnswer
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 测试总时长
    private double duration;

    // 测试次数
    private double counts;

    // 成功率
    private double successRate;
    
    // 测试状态
    private String testState;

    public String getAdditional()
    {
        return additional;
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

    public String getTestState()
    {
        return testState;
    }

    public long getTime()
    {
        return time;
    }

    public void setAdditional( String additional )
    {
        this.additional = additional;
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

    public void setTestState( String testState )
    {
        this.testState = testState;
    }

    public void setTime( long time )
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        // Builds a one-line dump with the fields in declaration order after a fixed label. A null
        // string prints as "null" and a double prints in Java's default form, so counts set to 3
        // shows as 3.0.
        return "TSpeedTest [id=" + id + ", time=" + time + ", additional="
                + additional + ", duration=" + duration + ", counts=" + counts
                + ", successRate=" + successRate + ", testState=" + testState
                + "]";
    }

}
