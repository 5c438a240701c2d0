/*
 * Family-member record made of four Strings: member phone number, role name, family id and EXT2.
 * RelativePeopleModel repeats these fields and adds more.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class RelativePeopleBean implements Serializable {
	
	
	/**
	 * Fixed so that serialized instances stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Setter parameters differ from these upper-case field names only in case, so the setters
	 * assign the fields directly.
	 */
	private String MEMBER_PHONE_NUMBER;
	private String MEMBER_ROLE_NAME;
	private String FAMILYID;
	private String EXT2;
	public String getMEMBER_PHONE_NUMBER() {
		return MEMBER_PHONE_NUMBER;
	}
	public void setMEMBER_PHONE_NUMBER(String mEMBER_PHONE_NUMBER) {
		MEMBER_PHONE_NUMBER = mEMBER_PHONE_NUMBER;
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
	public String getEXT2() {
		return EXT2;
	}
	public void setEXT2(String eXT2) {
		EXT2 = eXT2;
	}

}
