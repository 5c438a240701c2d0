/*
 * Holds one message as nineteen String fields. They are filled either through the all-argument
 * constructor, in field order, or through the empty constructor followed by direct field filling.
 * Only readState and delState have setters, so those two are the only fields this class lets
 * callers change after construction. Being Serializable, a bean can be put into an Intent or
 * Bundle as a whole.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

/**
 * One pushed message (busi2!getPushMessage) as stored in the mynews table; the fields follow the
 * table's column order. readState and delState are "0"/"1" (unread/read, kept/deleted).
 */
public class MyNewsBean implements Serializable {

	private String id;
	private String phoneNumber;
	private String head_line;
	private String content;
	private String readState;
	private String delState;
	private String responseTime;
	private String createTime;
	private String dead_time;
	private String messageType;
	private String messageName;
	private String provinceCode;
	private String pushType;
	private String url;
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;

	/**
	 * Leaves every field null, so any getter can return null until the fields are filled.
	 */
	public MyNewsBean() {
	}

	/**
	 * The parameters follow the field order exactly, so a row read column by column maps onto them
	 * position by position. Swapping two arguments still compiles, since all are Strings, but it
	 * stores each value in the wrong field.
	 */
	public MyNewsBean(String id, String phoneNumber, String head_line, String content, String readState, String delState, String responseTime, String createTime, String dead_time, String messageType, String messageName, String provinceCode, String pushType, String url, String ext1, String ext2, String ext3, String ext4, String ext5) {
		this.id = id;
		this.phoneNumber = phoneNumber;
		this.head_line = head_line;
		this.content = content;
		this.readState = readState;
		this.delState = delState;
		this.responseTime = responseTime;
		this.createTime = createTime;
		this.dead_time = dead_time;
		this.messageType = messageType;
		this.messageName = messageName;
		this.provinceCode = provinceCode;
		this.pushType = pushType;
		this.url = url;
		this.ext1 = ext1;
		this.ext2 = ext2;
		this.ext3 = ext3;
		this.ext4 = ext4;
		this.ext5 = ext5;
	}

	public String getId() {
		return id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getHead_line() {
		return head_line;
	}

	public String getContent() {
		return content;
	}

	public String getReadState() {
		return readState;
	}

	public String getDelState() {
		return delState;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDead_time() {
		return dead_time;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getMessageName() {
		return messageName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getPushType() {
		return pushType;
	}

	public String getUrl() {
		return url;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public String getExt4() {
		return ext4;
	}

	public String getExt5() {
		return ext5;
	}

	/**
	 * The value is stored as given, with no check that it is "0" or "1".
	 */
	public void setReadState(String readState) {
		this.readState = readState;
	}

	/**
	 * As with setReadState, any string is accepted unchanged; no check limits it to "0" or "1".
	 */
	public void setDelState(String delState) {
		this.delState = delState;
	}
}
