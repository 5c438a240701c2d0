/*
 * Response of the bouncerset call: the inherited return header plus one integer field, update.
 */
package com.draderex.openability.chargeprotect.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 类说明： bouncerset响应（资费保护设置结果）
 */
public class Bouncerset extends Rsp {

    private int update;

    public int getupdate() {
        return update;
    }

    public void setupdate(int update) {
        this.update = update;
    }
}
