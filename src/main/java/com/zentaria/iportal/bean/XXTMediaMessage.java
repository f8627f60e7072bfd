/*
 * Holds a reply with a status IsOK, a message, a server address, a dialog type, a package name and
 * a list of app entries, each with a logo URL and an app name.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Like XXtMessage, plus DialogType and PackageInfo; it and its ListBean are Serializable.
 */
public class XXTMediaMessage implements Serializable {


    /**
     * Msg :
     * IsOK : Y
     * List : [{"LogoUrl":"","AppName":"学信通"}]
     * ServerIP :
     * PackageInfo : com.zentaria.ichat
     */

    private String Msg;
    private String IsOK;
    private String ServerIP;
    private String DialogType;
    private String PackageInfo;

    /**
     * The field named List hides the imported type name inside the class, so the getter and setter
     * spell out java.util.List.
     */
    private List<ListBean> List;

    public String getDialogType() {
        // Returns null until setDialogType is called; no default is set here.
        return DialogType;
    }

    public String getIsOK() {
        return IsOK;
    }

    public java.util.List<ListBean> getList() {
        return List;
    }

    public String getMsg() {
        return Msg;
    }

    public String getPackageInfo() {
        // Always returns the fixed package name, whatever setPackageInfo stored in the PackageInfo
        // field.
        return "com.zentaria.ichat";
    }

    public String getServerIP() {
        return ServerIP;
    }


    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public void setList(java.util.List<ListBean> List) {
        this.List = List;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setPackageInfo(String PackageInfo) {
        this.PackageInfo = PackageInfo;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    /**
     * Serializable, so the outer object can be serialized with a non-empty list.
     */
    public static class ListBean implements Serializable {
        /**
         * LogoUrl :
         * AppName : 学信通
         */

        private String LogoUrl;
        private String AppName;

        public String getAppName() {
            return AppName;
        }

        public String getLogoUrl() {
            return LogoUrl;
        }

        public void setAppName(String AppName) {
            this.AppName = AppName;
        }

        public void setLogoUrl(String LogoUrl) {
            this.LogoUrl = LogoUrl;
        }
    }
}
