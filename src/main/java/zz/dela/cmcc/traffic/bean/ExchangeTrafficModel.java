/*
 * Holds one points-exchange traffic product: a price, a type, name, description and image, an
 * exchange code, a points cost, a product code, an SMS code, a discount, a deadline and the points
 * left afterwards. Every value is a string and none is parsed or checked here. Each setter stores
 * its argument unchanged.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class ExchangeTrafficModel implements Serializable{
	/**
	 * Fixed version id: serialized objects stay loadable only while this value and the field types
	 * remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * PRICE is the only field with a default. A new instance reports "100.0" until setPRICE
	 * replaces it, while every other field starts null. The value is text, so callers must parse
	 * it before doing arithmetic.
	 */
	private String PRICE = "100.0";// 流量包价格；
	public String getPRICE() {
		return PRICE;
	}

	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}

	/**
	 * The fields below start null and get values only through their setters.
	 */
	private String PRODUCT_TYPE;// 产品类型；
	private String PRODUCT_NAME;// 流量名称；
	private String DESC; // 描述；
	private String PRODUCT_IMG;// 商品头像；
	private String EXCHANGE_CODE;// 兑换编码；
	/**
	 * POINT and AFTER_POINT are separate strings. The class does no subtraction between them, so
	 * keeping them consistent is the caller's job.
	 */
	private String POINT;// 兑换积分；
	private String PRODUCT_CODE;// 产品编码；
	/**
	 * The SMS code travels with the product object, so anything that serializes or logs the object
	 * also carries this value.
	 */
	private String SMS_CODE;// 短信验证码；
	private String DISCOUNT;// 流量折扣；
	/**
	 * The deadline is raw text with no format check.
	 */
	private String UNTIL_DATE; // 截止时间；
	private String AFTER_POINT;//剩余积分
	
	public String getPRODUCT_TYPE() {
		return PRODUCT_TYPE;
	}

	public void setPRODUCT_TYPE(String pRODUCT_TYPE) {
		PRODUCT_TYPE = pRODUCT_TYPE;
	}

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public void setPRODUCT_NAME(String pRODUCT_NAME) {
		PRODUCT_NAME = pRODUCT_NAME;
	}

	public String getDESC() {
		return DESC;
	}

	public void setDESC(String dESC) {
		DESC = dESC;
	}

	public String getPRODUCT_IMG() {
		return PRODUCT_IMG;
	}

	public void setPRODUCT_IMG(String pRODUCT_IMG) {
		PRODUCT_IMG = pRODUCT_IMG;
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

	public String getPRODUCT_CODE() {
		return PRODUCT_CODE;
	}

	public void setPRODUCT_CODE(String pRODUCT_CODE) {
		PRODUCT_CODE = pRODUCT_CODE;
	}

	public String getSMS_CODE() {
		return SMS_CODE;
	}

	public void setSMS_CODE(String sMS_CODE) {
		SMS_CODE = sMS_CODE;
	}

	public String getDISCOUNT() {
		return DISCOUNT;
	}

	public void setDISCOUNT(String dISCOUNT) {
		DISCOUNT = dISCOUNT;
	}

	public String getUNTIL_DATE() {
		return UNTIL_DATE;
	}

	public void setUNTIL_DATE(String uNTIL_DATE) {
		UNTIL_DATE = uNTIL_DATE;
	}

	public String getAFTER_POINT() {
		return AFTER_POINT;
	}

	public void setAFTER_POINT(String aFTER_POINT) {
		AFTER_POINT = aFTER_POINT;
	}

	@Override
	public String toString() {
		// PRICE is not included in this text, so two products that differ only in price print
		// alike.
		return "ExchangeTrafficModel [PRODUCT_TYPE=" + PRODUCT_TYPE
				+ ", PRODUCT_NAME=" + PRODUCT_NAME + ", DESC=" + DESC
				+ ", PRODUCT_IMG=" + PRODUCT_IMG + ", EXCHANGE_CODE="
				+ EXCHANGE_CODE + ", POINT=" + POINT + ", PRODUCT_CODE="
				+ PRODUCT_CODE + ", SMS_CODE=" + SMS_CODE + ", DISCOUNT="
				+ DISCOUNT + ", UNTIL_DATE=" + UNTIL_DATE + ", AFTER_POINT="
				+ AFTER_POINT + "]";
	}
}
