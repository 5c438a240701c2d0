/*
 * Describes one HTTP download-test result with an id, a long time value, a free-text additional
 * field, a file size, a delay, a download duration and an average speed. Nothing here derives
 * avgSpeed from fileSize and duration, so each is set on its own and the three can disagree.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class THttpDownload
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 文件大小
    private double fileSize;

    // 时延
    private double delay;

    // 文件下载时间
    private double duration;

    // 平均下载速率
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

	public long getTime(){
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

	public void setTime( long time ){
		this.time = time;
	}

	@Override
    public String toString() {
        // Prints the fields in declaration order under a label that matches the class name.
        // Doubles never set appear as 0.0 and strings never set as "null".
        return "THttpDownload [id=" + id + ", time=" + time + ", additional="
                + additional + ", fileSize=" + fileSize + ", delay=" + delay
                + ", duration=" + duration + ", avgSpeed=" + avgSpeed + "]";
    }

}
