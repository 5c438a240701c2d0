/*
 * Response of the bouncersetnum call: the inherited return header plus one integer count.
 */
package com.draderex.openability.chargeprotect.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 类说明： bouncersetnum响应（资费保护设置数）
 */
public class Bouncersetnum extends Rsp {

    private int num;

    public int getnum() {
        return num;
    }

    public void setnum(int num) {
        this.num = num;
    }
}
