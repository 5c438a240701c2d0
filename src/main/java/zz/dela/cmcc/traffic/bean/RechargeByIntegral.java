/*
 * Holds one point-exchange offer as five String fields (description, product name, exchange code,
 * points and SMS code) with getters and setters. Unlike most beans here, it is not Serializable.
 */
package zz.dela.cmcc.traffic.bean;

public class RechargeByIntegral {
	/**
	 * The fields are package-private and upper-case. Each setter parameter differs from its field
	 * only in letter case, so a plain assignment reaches the field without this.
	 */
	String DESC;
	String PRODUCT_NAME;
	String EXCHANGE_CODE;
	String POINT;
	String SMS_CODE;
	public String getDESC() {
		return DESC;
	}
	public void setDESC(String dESC) {
		DESC = dESC;
	}
	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}
	public void setPRODUCT_NAME(String pRODUCT_NAME) {
		PRODUCT_NAME = pRODUCT_NAME;
	}
	public String getEXCHANGE_CODE() {
		return EXCHANGE_CODE;
	}
	public void setEXCHANGE_CODE(String eXCHANGE_CODE) {
		EXCHANGE_CODE = eXCHANGE_CODE;
	}
	public String getPOINT() {
		return POINT;
	}
	public void setPOINT(String pOINT) {
		POINT = pOINT;
	}
	public String getSMS_CODE() {
		return SMS_CODE;
	}
	public void setSMS_CODE(String sMS_CODE) {
		SMS_CODE = sMS_CODE;
	}

}
