/*
 * Holds a reply with a status IsOK, a message, a server address, a dialog type and a list of app
 * entries, each with a logo URL and an app name.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Unlike XXTMediaMessage, neither this class nor its ListBean implements Serializable, and it has
 * no package field.
 */
public class XXtMessage {


    /**
     * Msg :
     * IsOK : Y
     * List : [{"LogoUrl":"","AppName":"学信通"}]
     * ServerIP :
     */

    private String Msg;
    private String IsOK;
    private String ServerIP;
    private String DialogType;

    /**
     * The field is named List, which hides the imported java.util.List inside the class; that is
     * why getList and setList use the fully qualified type.
     */
    private List<ListBean> List;

    public String getDialogType() {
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



    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    /**
     * Static nested, so entries can be created without an outer XXtMessage instance.
     */
    public static class ListBean {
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
