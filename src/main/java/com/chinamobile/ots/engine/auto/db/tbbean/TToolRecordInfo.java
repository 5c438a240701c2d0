/*
 * Stores one tool-test record: an id, a free-text additional field, a record type, the network in
 * use, a long time value, an overall score, four generic numeric slots p1 to p4, a report path and
 * an app id. This class does not fix what p1 to p4 mean, so whatever writes the record decides
 * what each slot holds and readers must follow the same meaning. Setters store values unchanged,
 * so slots never set read as 0.0.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

/**
 * 工具类业务记录实体
 * 
 */
public class TToolRecordInfo
{
    // 测试编号
    private String id;

    // 测试参数
    private String additional;

    // 记录类型
    private String type;

    // 本次测试所在网络
    private String network;

    // 本次测试的时间
    private long time;

    // 综合评分
    private double kpi;

    // 参数1
    private double p1;

    // 参数2
    private double p2;

    // 参数3
    private double p3;

    // 参数4
    private double p4;

    // 测试报告保存路径
    private String reportPath;

    // 应用类型ID
    private String appid;

    public String getAdditional()
    {
        return additional;
    }

    public String getAppid()
    {
        return appid;
    }

    public String getId()
    {
        return id;
    }

    public double getKpi()
    {
        return kpi;
    }

    public String getNetwork()
    {
        return network;
    }

    /**
     * Returns the first generic slot exactly as it was set, with no unit or scale applied.
     */
    public double getP1()
    {
        return p1;
    }

    public double getP2()
    {
        return p2;
    }

    public double getP3()
    {
        return p3;
    }

    public double getP4()
    {
        return p4;
    }

    public String getReportPath()
    {
        return reportPath;
    }

    public long getTime()
    {
        return time;
    }

    public String getType()
    {
        return type;
    }

    public void setAdditional( String additional )
    {
        this.additional = additional;
    }

    public void setAppid( String appid )
    {
        this.appid = appid;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setKpi( double kpi )
    {
        this.kpi = kpi;
    }

    public void setNetwork( String network )
    {
        this.network = network;
    }

    public void setP1( double p1 )
    {
        this.p1 = p1;
    }

    public void setP2( double p2 )
    {
        this.p2 = p2;
    }

    public void setP3( double p3 )
    {
        this.p3 = p3;
    }

    public void setP4( double p4 )
    {
        this.p4 = p4;
    }

    /**
     * Stores the path text as given; nothing checks that the path exists.
     */
    public void setReportPath( String reportPath )
    {
        this.reportPath = reportPath;
    }

    public void setTime( long time )
    {
        this.time = time;
    }

    public void setType( String type )
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        // Prints every field in declaration order, with kpi first and then p1 to p4 in slot order.
        return "TToolRecordInfo [id=" + id + ", additional=" + additional
                + ", type=" + type + ", network=" + network + ", time=" + time
                + ", kpi=" + kpi + ", p1=" + p1 + ", p2=" + p2 + ", p3=" + p3
                + ", p4=" + p4 + ", reportPath=" + reportPath + ", appid="
                + appid + "]";
    }

}
