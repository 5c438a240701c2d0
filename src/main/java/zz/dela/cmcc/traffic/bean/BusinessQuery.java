/*
 * Carries one subscribed service record as eleven plain string fields. These cover two type
 * fields, a service code, provider and business codes, a name, a fee, order, expiry and validity
 * times, and a fee type. No field is parsed, checked or derived here. Each setter stores its
 * argument and each getter returns it unchanged.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping members changes it, and older serialized data then fails to load.
 */
public class BusinessQuery implements Serializable{
	/**
	 * busi_type and buness_type are independent fields with their own accessors. Setting one never
	 * affects the other.
	 */
	private  String busi_type;
	private  String buness_type;
	private  String buness_code;
    private  String sp_code;
    private  String biz_code;
    private  String busi_name;
    /**
     * The fee and the three time values are raw strings in whatever format the source supplied.
     * Callers must parse them and handle null or malformed text themselves.
     */
    private String busi_fee;
    private String order_time;
    private String expire_date;
    private String valid_date;
	private String fee_type;
	public String getSp_code() {
		return sp_code;
	}
	public void setSp_code(String sp_code) {
		this.sp_code = sp_code;
	}
	public String getBiz_code() {
		return biz_code;
	}
	public void setBiz_code(String biz_code) {
		this.biz_code = biz_code;
	}
	public String getBusi_type() {
		return busi_type;
	}
	public void setBusi_type(String busi_type) {
		this.busi_type = busi_type;
	}
	public String getBuness_type() {
		return buness_type;
	}
	public void setBuness_type(String buness_type) {
		this.buness_type = buness_type;
	}
	public String getBuness_code() {
		return buness_code;
	}
	public void setBuness_code(String buness_code) {
		this.buness_code = buness_code;
	}
	public String getBusi_name() {
		return busi_name;
	}
	public void setBusi_name(String busi_name) {
		this.busi_name = busi_name;
	}
	public String getBusi_fee() {
		return busi_fee;
	}
	public void setBusi_fee(String busi_fee) {
		this.busi_fee = busi_fee;
	}
	public String getExpire_date() {
		return expire_date;
	}
	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getValid_date() {
		return valid_date;
	}
	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}
	public String getFee_type() {
		return fee_type;
	}
	public void setFee_type(String fee_type) {
		this.fee_type = fee_type;
	}
	@Override
	public String toString() {
		// Lists all eleven fields in declaration order. An unset field prints as the word null.
		return "BusinessQuery [busi_type=" + busi_type + ", buness_type="
				+ buness_type + ", buness_code=" + buness_code + ", sp_code="
				+ sp_code + ", biz_code=" + biz_code + ", busi_name="
				+ busi_name + ", busi_fee=" + busi_fee + ", order_time="
				+ order_time + ", expire_date=" + expire_date + ", valid_date="
				+ valid_date + ", fee_type=" + fee_type + "]";
	}
    
}
