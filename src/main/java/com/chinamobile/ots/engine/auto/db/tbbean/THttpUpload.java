/*
 * Describes one HTTP upload-test result: an id, a time value, a free-text additional field, a file
 * size, a delay, an upload duration and an average speed. Unlike the download bean, time is a
 * String here, so callers pass and receive text rather than a number.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class THttpUpload
{
    // 测试编号
    private String id;

    // 测试时间
    private String time;

    // 附加参数
    private String additional;

    // 文件大小
    private double fileSize;

    // 时延
    private double delay;

    // 文件上传时间
    private double duration;

    // 平均上传速率
    private double avgSpeed;
    
    public String getAdditional(){
		return additional;
	}

	public double getAvgSpeed(){
		return avgSpeed;
	}

	public double getDelay(){
		return delay;
	}

	public double getDuration(){
		return duration;
	}

	public double getFileSize(){
		return fileSize;
	}

	public String getId(){
		return id;
	}

	public String getTime(){
		return time;
	}

	public void setAdditional( String additional ){
		this.additional = additional;
	}

	public void setAvgSpeed( double avgSpeed ){
		this.avgSpeed = avgSpeed;
	}

	public void setDelay( double delay ){
		this.delay = delay;
	}

	public void setDuration( double duration ){
		this.duration = duration;
	}

	public void setFileSize( double fileSize ){
		this.fileSize = fileSize;
	}

	public void setId( String id ){
		this.id = id;
	}

	/**
	 * Stores the text as given; no format is checked.
	 */
	public void setTime( String time ){
		this.time = time;
	}

	@Override
    public String toString() {
        // Dumps every field in declaration order. time prints as its text, or as "null" when it
        // was never set.
        return "THttpUpload [id=" + id + ", time=" + time + ", additional="
                + additional + ", fileSize=" + fileSize + ", delay=" + delay
                + ", duration=" + duration + ", avgSpeed=" + avgSpeed + "]";
    }
    
}
