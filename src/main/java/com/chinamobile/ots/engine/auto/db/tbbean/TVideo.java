/*
 * Holds one video-test result as a plain bean: each field is set and read only through its paired
 * setter and getter, with no checks and with Java's defaults (null strings, zero numbers) until
 * set. Its id, time, loadDelay, bufferCounts, firstBufferTime and totalBufferTime fields share
 * their names with the t_video columns that ReportDBSqlFactory declares.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

/**
 * 
 * 视频业务
 */
public class TVideo
{
    private String id;
    private String additional;// 附加信息
    /**
     * Kept as a long; the matching t_video column is declared LONG.
     */
    private long time;
    private double loadDelay;// 加载时延
    /**
     * A count, yet typed double like the other metrics, matching the bufferCounts DOUBLE column.
     */
    private double bufferCounts; // 缓冲次数
    private double firstBufferTime;// 首缓冲时间
    private double totalBufferTime;// 总共缓冲时间
    public String getAdditional()
    {
        return additional;
    }
    
    public double getBufferCounts()
    {
        return bufferCounts;
    }
    
    public double getFirstBufferTime()
    {
        return firstBufferTime;
    }
    
    public String getId()
    {
        return id;
    }
    
    public double getLoadDelay()
    {
        return loadDelay;
    }
    
    public long getTime()
    {
        return time;
    }
    
    public double getTotalBufferTime()
    {
        return totalBufferTime;
    }
    
    public void setAdditional(String additional)
    {
        this.additional = additional;
    }
    
    public void setBufferCounts(double bufferCounts)
    {
        this.bufferCounts = bufferCounts;
    }
    
    public void setFirstBufferTime(double firstBufferTime)
    {
        this.firstBufferTime = firstBufferTime;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public void setLoadDelay(double loadDelay)
    {
        this.loadDelay = loadDelay;
    }
    
    public void setTime(long time)
    {
        this.time = time;
    }
    
    public void setTotalBufferTime(double totalBufferTime)
    {
        this.totalBufferTime = totalBufferTime;
    }
    
    /**
     * Prints all seven fields as name=value pairs; a null string appears as the text null.
     */
    @Override
    public String toString()
    {
        return "TWebBrower [id=" + id + ", time=" + time + ", additional=" + additional + ", loadDelay="
                + loadDelay + ", bufferCounts=" + bufferCounts + ", firstBufferTime=" + firstBufferTime
                + ", totalBufferTime=" + totalBufferTime + "]";
    }
    
}
