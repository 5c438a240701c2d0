/*
 * Click-upload response. status starts at -1, so it reads as not successful until a parser sets
 * it.
 */
package com.draderex.openability.net.parser;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 类说明： clickupload响应，status为0表示上报成功
 */
public class ClickResult extends Rsp {

    private int status = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
