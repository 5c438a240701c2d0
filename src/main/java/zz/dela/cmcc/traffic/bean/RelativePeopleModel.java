/*
 * Family-member record that adds EXT1 and five value fields (points, remaining resource, real fee,
 * current fee and current fee total) to the four fields of RelativePeopleBean. Every field is a
 * String and no conversion happens here. Each getter returns exactly what its setter stored, or
 * null if the setter has not run.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class RelativePeopleModel implements Serializable {
	
	
	/**
	 * Fixed so that serialized instances stay readable; change it only when older serialized data
	 * can be discarded.
	 */
	private static final long serialVersionUID = 1L;
	/** msisdn :移动亲情号码 */
	private String MEMBER_PHONE_NUMBER;
	/** roleType:角色类型,1 成员 2，管理员(创建者) */
	private String MEMBER_ROLE_NAME;
	/** familyId:家庭id */
	private String FAMILYID;
	/** mobile:移动手机号码 */
	private String EXT1;
	/** occurDate：操作时间 */
	private String EXT2;
	/**
	 * These five have no field docs and are never parsed here. Numeric handling and null checks
	 * belong to the callers that read them.
	 */
	private String point_value;
	private String remain_res;
	private String real_fee;
	private String cur_fee;
	private String cur_fee_total;

	public String getMEMBER_PHONE_NUMBER() {
		return MEMBER_PHONE_NUMBER;
	}

	public void setMEMBER_PHONE_NUMBER(String mEMBER_PHONE_NUMBER) {
		MEMBER_PHONE_NUMBER = mEMBER_PHONE_NUMBER;
	}

	public String getCur_fee_total() {
		return cur_fee_total;
	}

	public void setCur_fee_total(String cur_fee_total) {
		this.cur_fee_total = cur_fee_total;
	}

	public String getCur_fee() {
		return cur_fee;
	}

	public void setCur_fee(String cur_fee) {
		this.cur_fee = cur_fee;
	}

	public String getReal_fee() {
		return real_fee;
	}

	public void setReal_fee(String real_fee) {
		this.real_fee = real_fee;
	}

	public String getRemain_res() {
		return remain_res;
	}

	public void setRemain_res(String remain_res) {
		this.remain_res = remain_res;
	}

	public String getPoint_value() {
		return point_value;
	}

	public void setPoint_value(String point_value) {
		this.point_value = point_value;
	}

	public String getMEMBER_ROLE_NAME() {
		return MEMBER_ROLE_NAME;
	}

	public void setMEMBER_ROLE_NAME(String mEMBER_ROLE_NAME) {
		MEMBER_ROLE_NAME = mEMBER_ROLE_NAME;
	}

	public String getFAMILYID() {
		return FAMILYID;
	}

	public void setFAMILYID(String fAMILYID) {
		FAMILYID = fAMILYID;
	}

	public String getEXT1() {
		return EXT1;
	}

	public void setEXT1(String eXT1) {
		EXT1 = eXT1;
	}

	public String getEXT2() {
		return EXT2;
	}

	public void setEXT2(String eXT2) {
		EXT2 = eXT2;
	}

}
