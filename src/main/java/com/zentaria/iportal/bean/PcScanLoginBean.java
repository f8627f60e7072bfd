/*
 * Holds the two fields of a simple reply, a status string isOK and a message msg, with plain
 * getters and setters.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class PcScanLoginBean implements Serializable {

    private String isOK;
    private String msg;

    public String getIsOK() {
        return isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
