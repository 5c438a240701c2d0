/*
 * Holds one dated record of traffic split by network type: uplink and downlink figures for 2G, 3G,
 * 4G and WiFi, plus a test id, a date kept as text and a free-text additional field. Each figure
 * is a separate double and there is no total field. A caller wanting the overall uplink sums the
 * four uplink getters, for example 1.5 + 2.0 + 0.5 + 3.0 = 7.0.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

/**
 * 各自制式的流量信息
 * 
 */
public class TTrafficInfo
{
    // id为测试的编号
    private String id;

    // 记录此条的日期
    private String date;

    // 附加参数
    private String additional;

    // 2g网络上行
    private double uplink2G;

    // 2g网络下行
    private double downlink2G;

    // 3G网络上行
    private double uplink3G;

    // 3G网络下行
    private double download3G;

    // 4G网络上行
    private double uplink4G;

    // 4G网络下行
    private double downlink4G;

    // wifi网络上行
    private double uplinkwifi;

    // wifi网络下行
    private double downlinkwifi;

    public String getAdditional()
    {
        return additional;
    }

    public String getDate()
    {
        return date;
    }

    public double getDownlink2G()
    {
        return downlink2G;
    }

    public double getDownlink4G()
    {
        return downlink4G;
    }

    public double getDownlinkwifi()
    {
        return downlinkwifi;
    }

    /**
     * The 3G downlink accessor is named download3G rather than using the downlink prefix of the
     * other three, so callers must use this exact name.
     */
    public double getDownload3G()
    {
        return download3G;
    }

    public String getId()
    {
        return id;
    }

    public double getUplink2G()
    {
        return uplink2G;
    }

    public double getUplink3G()
    {
        return uplink3G;
    }

    public double getUplink4G()
    {
        return uplink4G;
    }

    public double getUplinkwifi()
    {
        return uplinkwifi;
    }

    public void setAdditional( String additional )
    {
        this.additional = additional;
    }

    public void setDate( String date )
    {
        this.date = date;
    }

    public void setDownlink2G( double downlink2g )
    {
        // The parameter differs from the field only in letter case, so the bare name on the left
        // resolves to the field and no this is needed.
        downlink2G = downlink2g;
    }

    public void setDownlink4G( double downlink4g )
    {
        downlink4G = downlink4g;
    }

    public void setDownlinkwifi( double downlinkwifi )
    {
        this.downlinkwifi = downlinkwifi;
    }

    public void setDownload3G( double download3g )
    {
        download3G = download3g;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setUplink2G( double uplink2g )
    {
        uplink2G = uplink2g;
    }

    public void setUplink3G( double uplink3g )
    {
        uplink3G = uplink3g;
    }

    public void setUplink4G( double uplink4g )
    {
        uplink4G = uplink4g;
    }

    public void setUplinkwifi( double uplinkwifi )
    {
        this.uplinkwifi = uplinkwifi;
    }

    @Override
    public String toString()
    {
        // Prints id and additional first, then the date under the key data, then each uplink
        // figure before its matching downlink.
        return "TTaskInfo [id=" + id + ", additional=" + additional + ", data="
                + date + ", uplink2G=" + uplink2G + ", downlink2G="
                + downlink2G + ", uplink3G=" + uplink3G + ", download3G="
                + download3G + ", uplink4G=" + uplink4G + ", downlink4G="
                + downlink4G + ", uplinkwifi=" + uplinkwifi + ", downlinkwifi="
                + downlinkwifi + "]";
    }

}
