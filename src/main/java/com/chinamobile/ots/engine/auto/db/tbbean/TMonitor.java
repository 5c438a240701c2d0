/*
 * Records one application-monitoring sample: an id, a long time value, a free-text additional
 * field, the monitored application type as text, average CPU and memory use, and total downlink
 * and uplink traffic. Each setter writes its value directly with no range check, so out-of-range
 * or negative values are kept as given.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TMonitor
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 被监控应用类型
    private String type;

    // CPU的平均占用率
    private double cpuAug;

    // 内存平均占用
    private double memAvg;

    // 下行总流量
    private double downlinkTotal;

    // 上行总流量
    private double uplinkTotal;
    
    public String getAdditional(){
		return additional;
	}

	public double getCpuAug(){
		return cpuAug;
	}

	public double getDownlinkTotal(){
		return downlinkTotal;
	}

	public String getId(){
		return id;
	}

	public double getMemAvg(){
		return memAvg;
	}

	public long getTime(){
		return time;
	}

	public String getType(){
		return type;
	}

	public double getUplinkTotal(){
		return uplinkTotal;
	}

	public void setAdditional( String additional ){
		this.additional = additional;
	}

	public void setCpuAug( double cpuAug ){
		this.cpuAug = cpuAug;
	}

	public void setDownlinkTotal( double downlinkTotal ){
		this.downlinkTotal = downlinkTotal;
	}

	public void setId( String id ){
		this.id = id;
	}

	public void setMemAvg( double memAvg ){
		this.memAvg = memAvg;
	}

	public void setTime( long time ){
		this.time = time;
	}

	public void setType( String type ){
		this.type = type;
	}

	public void setUplinkTotal( double uplinkTotal ){
		this.uplinkTotal = uplinkTotal;
	}

	@Override
    public String toString() {
        // Prints every field in declaration order and uses the key cpuAug for the CPU average, so
        // log searches must use that spelling.
        return "TWebBrower [id=" + id + ", time=" + time + ", additional="
                + additional + ", type=" + type + ", cpuAug=" + cpuAug
                + ", memAvg=" + memAvg + ", downlinkTotal=" + downlinkTotal
                + ", uplinkTotal=" + uplinkTotal + "]";
    }
	
}
