/*
 * Stores one mail-test result: an id, a long time value, a free-text additional field, a sending
 * address, a mail size, a success rate and an average speed. The address is kept as plain text and
 * the size as a double. Setters assign without checks, so fields not yet set read as null or 0.0.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

public class TEmail
{
    // 测试编号
    private String id;

    // 测试时间
    private long time;

    // 附加参数
    private String additional;

    // 发送地址
    private String sendAddress;

    // 邮件大小
    private double mailSize;

    // 收发邮件成功率
    private double successRate;

    // 收发邮件的平均速率
    private double avgSpeed;
    
    public String getAdditional(){
		return additional;
	}

    public double getAvgSpeed(){
		return avgSpeed;
	}

    public String getId(){
		return id;
	}

    public double getMailSize(){
		return mailSize;
	}

    public String getSendAddress(){
		return sendAddress;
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

    public void setAvgSpeed( double avgSpeed ){
		this.avgSpeed = avgSpeed;
	}

    public void setId( String id ){
		this.id = id;
	}

    public void setMailSize( double mailSize ){
		this.mailSize = mailSize;
	}

    public void setSendAddress( String sendAddress ){
		this.sendAddress = sendAddress;
	}

    public void setSuccessRate( double successRate ){
		this.successRate = successRate;
	}

    public void setTime( long time ){
		this.time = time;
	}

	@Override
    public String toString() {
        // Joins every field in declaration order into a single line, printing null text as "null"
        // and doubles in default form such as 0.0.
        return "TSpeedTest [id=" + id + ", time=" + time + ", additional="
                + additional + ", sendAddress=" + sendAddress + ", mailSize="
                + mailSize + ", successRate=" + successRate + ", avgSpeed="
                + avgSpeed + "]";
    }

}
