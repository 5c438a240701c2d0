/*
 * Holds one MMS-test result: an id, a long time value, a free-text additional field, a target
 * number kept as text, a send count, a success rate and an average delay. The count is a double,
 * and the setters store each value unchanged with no check tying the rate to the count.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TMms
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 目标号码
    private String target;

    // 发送次数
    private double counts;

    // 彩信发送成功率
    private double successRate;

    // 平均时延
    private double avgDelay;
    
    public String getAdditional(){
		return additional;
	}

    public double getAvgDelay(){
		return avgDelay;
	}

    public double getCounts(){
		return counts;
	}

    public String getId(){
		return id;
	}

    public double getSuccessRate(){
		return successRate;
	}

    public String getTarget(){
		return target;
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

    public void setCounts( double counts ){
		this.counts = counts;
	}

    public void setId( String id ){
		this.id = id;
	}

    public void setSuccessRate( double successRate ){
		this.successRate = successRate;
	}

    public void setTarget( String target ){
		this.target = target;
	}

    public void setTime( long time ){
		this.time = time;
	}

	@Override
    public String toString() {
        // Prints the fields in declaration order after a fixed label. target prints as "null"
        // until it is set, and a count of 4 prints as 4.0.
        return "TSpeedTest [id=" + id + ", time=" + time + ", additional="
                + additional + ", target=" + target + ", counts=" + counts
                + ", successRate=" + successRate + ", avgDelay=" + avgDelay
                + "]";
    }
    
}
