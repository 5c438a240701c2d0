/*
 * Carries one browsing-test result: an id, a long time value, a free-text additional field, a run
 * time, a success rate and two delay figures. Values pass through the setters unchanged with no
 * range check on the rate or the delays, and doubles never set read back as 0.0.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TBrowse
{
    // 测试编号
    private String id;
    
    // 测试时间
    private long time;
    
    // 附加参数
    private String additional;
    
    // 运行时间
    private double runTime;
    
    // 成功率
    private double successRate;
    
    // 平均延迟
    private double avgDelay;
    
    // 80%延迟
    private double avgEightyDelay;

    public String getAdditional(){
		return additional;
	}

	public double getAvgDelay(){
		return avgDelay;
	}

	public double getAvgEightyDelay(){
		return avgEightyDelay;
	}

	public String getId(){
		return id;
	}

	public double getRunTime(){
		return runTime;
	}

	public double getSuccessRate(){
		return successRate;
	}

	public long getTime(){
		return time;
	}

	public void setAdditional( String additional ){
		this.additional = additional;
	}

	public void setAvgDelay( double avgDelay ){
		this.avgDelay = avgDelay;
	}

	public void setAvgEightyDelay( double avgEightyDelay ){
		this.avgEightyDelay = avgEightyDelay;
	}

	public void setId( String id ){
		this.id = id;
	}

	public void setRunTime( double runTime ){
		this.runTime = runTime;
	}

	public void setSuccessRate( double successRate ){
		this.successRate = successRate;
	}

	public void setTime( long time ){
		this.time = time;
	}

	@Override
    public String toString() {
        // Joins every field in declaration order into one line for logging. avgEightyDelay comes
        // right after avgDelay, and null strings render as "null".
        return "TWebBrower [id=" + id + ", time=" + time + ", additional="
                + additional + ", runTime=" + runTime + ", successRate="
                + successRate + ", avgDelay=" + avgDelay + ", avgEightyDelay="
                + avgEightyDelay + "]";
    }
	
}
