/*
 * Base response bean holding the three return-header fields. ClickResult, Bouncerset and
 * Bouncersetnum extend it with their own body fields.
 */
package com.draderex.openability.net.datatype;

/**
 * 类说明： 网络响应基类，对应响应的msgheader（rettype、retcode、retmsg）
 */
public class Rsp {

    private int rettype;
    private int retcode;
    private String retmsg;

    public int getRettype() {
        return rettype;
    }

    public void setRettype(int rettype) {
        this.rettype = rettype;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
}
