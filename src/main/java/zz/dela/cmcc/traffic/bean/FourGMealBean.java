/*
 * Serializable holder for one 4G bundle, described entirely as text: name, price, data volume,
 * minutes, overage charges, multi-device sharing, order SMS command and order function code. It
 * can be filled field by field after the no-argument constructor, or all at once through the
 * eight-argument constructor. toString prints every field in quotes for logging.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

/**
 * 描述:4G套餐的bean类
 *
 */
public class FourGMealBean implements Serializable {
    /**
     * Fixed at 1 so Java serialization uses this ID instead of one computed from the class
     * structure; changing the fields while leaving it alone lets old serialized data still be read
     * as far as the fields stay compatible.
     */
    private static final long serialVersionUID =1L;




    /**
     * @Fields fourGMealName 4G套餐名称
     */
    private String fourGMealName;
    /**
     * @Fields fourGMealPrice 4G套餐价格
     */

    private String fourGMealPrice;
    /**
     * @Fields fourGMealFlow 4G流量套餐的流量
     */
    private String fourGMealFlow;

    /**
     * @Fields fourGMealMinute 4G套餐的分钟数
     */
    private String fourGMealMinute;
    /**
     * @Fields outOfMealDetails 4G套餐外资费
     */
    private String outOfMealDetails;
    /**
     * @Fields manyTerminalsSharing 4G流量多终端共享
     */
    private String manyTerminalsSharing;

    /**
     * @Fields smsCode 短信指令
     */
    private String smsCode;

    /**
     * @Fields payCode 订购功能码
     */
    private String payCode;

    /**
     * Leaves all eight fields null until the setters fill them.
     */
    public FourGMealBean() {
    }

    public String getFourGMealName() {
        return fourGMealName;
    }

    public void setFourGMealName(String fourGMealName) {
        this.fourGMealName = fourGMealName;
    }

    public String getFourGMealPrice() {
        return fourGMealPrice;
    }

    public void setFourGMealPrice(String fourGMealPrice) {
        this.fourGMealPrice = fourGMealPrice;
    }

    public String getFourGMealFlow() {
        return fourGMealFlow;
    }

    public void setFourGMealFlow(String fourGMealFlow) {
        this.fourGMealFlow = fourGMealFlow;
    }

    public String getFourGMealMinute() {
        return fourGMealMinute;
    }

    public void setFourGMealMinute(String fourGMealMinute) {
        this.fourGMealMinute = fourGMealMinute;
    }

    public String getOutOfMealDetails() {
        return outOfMealDetails;
    }

    public void setOutOfMealDetails(String outOfMealDetails) {
        this.outOfMealDetails = outOfMealDetails;
    }

    public String getManyTerminalsSharing() {
        return manyTerminalsSharing;
    }

    public void setManyTerminalsSharing(String manyTerminalsSharing) {
        this.manyTerminalsSharing = manyTerminalsSharing;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    /**
     * Takes all eight values by position and they are all Strings, so swapping two arguments, such
     * as price and flow, still compiles and silently stores values in the wrong fields.
     */
    public FourGMealBean(String fourGMealName, String fourGMealPrice, String fourGMealFlow, String fourGMealMinute,
                         String outOfMealDetails, String manyTerminalsSharing, String smsCode, String payCode) {
        this.fourGMealName = fourGMealName;
        this.fourGMealPrice = fourGMealPrice;
        this.fourGMealFlow = fourGMealFlow;
        this.fourGMealMinute = fourGMealMinute;
        this.outOfMealDetails = outOfMealDetails;
        this.manyTerminalsSharing = manyTerminalsSharing;
        this.smsCode = smsCode;
        this.payCode = payCode;
    }

    /**
     * A null field is printed as the text null inside quotes, e.g. fourGMealFlow='null', so an
     * unset field cannot be told apart from the literal string "null" in the output.
     */
    @Override
    public String  toString() {
        return "FourGMealBean{" +
                "fourGMealName='" + fourGMealName + '\'' +
                ", fourGMealPrice='" + fourGMealPrice + '\'' +
                ", fourGMealFlow='" + fourGMealFlow + '\'' +
                ", fourGMealMinute='" + fourGMealMinute + '\'' +
                ", outOfMealDetails='" + outOfMealDetails + '\'' +
                ", manyTerminalsSharing='" + manyTerminalsSharing + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", payCode='" + payCode + '\'' +
                '}';
    }
}
