/*
 * Plain holder with a getter and setter for each field. Every value stays the raw String of the
 * reply, so callers must parse payDate, payTime or payValue themselves before sorting by time or
 * summing amounts.
 */
package zz.dela.cmcc.traffic.bean;

/**
 * One payment record of busi!getPayRecord: date and time as yyyyMMddHHmmss, pay type name, amount.
 */
public class PayRecordsInfo {
	private String payDate;
	private String payName;
	private String payValue;
	private String payTime;

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayValue() {
		return payValue;
	}

	public void setPayValue(String payValue) {
		this.payValue = payValue;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
