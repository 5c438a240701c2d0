/*
 * Carries one speed-test result: an id, a long time value, a free-text additional field, the test
 * duration, a delay, and separate upload and download speeds. The two speeds are independent
 * fields with no link to each other or to the duration, and each setter stores its argument
 * unchanged.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TSpeedTest
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;
    
    // 附加参数
    private String additional;
    
    // 测试时长
    private double duration;

    // 时延
    private double delay;

    // 上传速度
    private double uploadSpeed;
    
    // 下载速度
    private double downloadSpeed;
    
    public String getAdditional(){
		return additional;
	}

	public double getDelay(){
		return delay;
	}

	public double getDownloadSpeed(){
		return downloadSpeed;
	}

	public double getDuration(){
		return duration;
	}

	public String getId(){
		return id;
	}
	
	public long getTime(){
		return time;
	}

	public double getUploadSpeed(){
		return uploadSpeed;
	}

	public void setAdditional( String additional ){
		this.additional = additional;
	}

	public void setDelay( double delay ){
		this.delay = delay;
	}

	public void setDownloadSpeed( double downloadSpeed ){
		this.downloadSpeed = downloadSpeed;
	}

	public void setDuration( double duration ){
		this.duration = duration;
	}

	public void setId( String id ){
		this.id = id;
	}

	public void setTime( long time ){
		this.time = time;
	}

	public void setUploadSpeed( double uploadSpeed ){
		this.uploadSpeed = uploadSpeed;
	}
	
    @Override
    public String toString()
    {
        // Prints all fields in declaration order, using the class's own name as the label. Doubles
        // never set appear as 0.0 and strings never set as "null".
        return "TSpeedTest [id=" + id + ", time=" + time
                + ", additional=" + additional + ", duration=" + duration
                + ", delay=" + delay + ", uploadSpeed=" + uploadSpeed
                + ", downloadSpeed=" + downloadSpeed + "]";
    }

    
}
