/*
 * Bean carrying one error report: the user, which app and version, the OS, model and device name,
 * and the description. Every field is a plain nullable string with a getter and setter and no
 * checks.
 */
package com.valnovo.macfamily.pubModel.bean;

import com.valnovo.macfamily.bean.BaseProperties;

/**
 * A crash or data error sent to writeExceptionInfo, with the user, app version and device.
 */
public class ExceptionLog extends BaseProperties {

    /**
     * Pinned so serialized reports stay compatible after fields are added.
     */
    private static final long serialVersionUID = 1L;
    private String userNo;
    private String appNo;
    private String appVersion;
    private String terminalOs;
    private String terminalModel;
    /**
     * Free text of the error, so it can be long; nothing here trims or limits it.
     */
    private String exceptionDesc;
    private String deviceName;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getTerminalOs() {
        return terminalOs;
    }

    public void setTerminalOs(String terminalOs) {
        this.terminalOs = terminalOs;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
