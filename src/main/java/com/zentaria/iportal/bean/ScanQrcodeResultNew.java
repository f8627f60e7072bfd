/*
 * Holds the result of a scanned QR code: a status and message, a showType, and three optional
 * parts, as in the sample in the class comment. MsgRslt holds message display settings, NativeRslt
 * holds a class name, menu id and parameters, and WebRslt holds a title and url. The getters for
 * the three parts and for showType return null when unset. Only getIsOk and getMsg replace null
 * with an empty string.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Only the nested MsgRslt implements Serializable; this class and its WebRslt and NativeRslt do
 * not.
 */
public class ScanQrcodeResultNew {


    /**
     * msgRslt : {"buttonTxt":"确认","fontColor":"0X0000FF","fontSize":"26","icon":"0","isRescan":"N","msg":"您的权限不足","showSecond":"2","showType":"0","sound":"1"}
     * nativeRslt : {"className":"com.yl.iTimesheet","menuId":"Frm_MobileClock","parms":"bbb"}
     * isOk : Y
     * msg : wcuwcwc
     * showType : 0
     * webRslt : {"title":"title","url":"url"}
     */

    private MsgRslt msgRslt;
    private NativeRslt nativeRslt;
    private String isOk;
    private String msg;
    private String showType;
    private WebRslt webRslt;

    public String getIsOk() {
        // Returns "" instead of null, so a comparison such as getIsOk().equals("Y") cannot throw
        // when the field was never set.
        return isOk == null ? "" : isOk;
    }

    public String getMsg() {
        // Follows the same null-to-empty rule as getIsOk; MsgRslt.getMsg has no such rule and may
        // return null.
        return msg == null ? "" : msg;
    }

    public MsgRslt getMsgRslt() {
        return msgRslt;
    }

    public NativeRslt getNativeRslt() {
        return nativeRslt;
    }

    public String getShowType() {
        // Unlike isOk and msg, this returns null when unset. This top-level showType is a separate
        // field from MsgRslt's showType.
        return showType;
    }

    public WebRslt getWebRslt() {
        return webRslt;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgRslt(MsgRslt msgRslt) {
        this.msgRslt = msgRslt;
    }

    public void setNativeRslt(NativeRslt nativeRslt) {
        this.nativeRslt = nativeRslt;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setWebRslt(WebRslt webRslt) {
        this.webRslt = webRslt;
    }

    /**
     * Static nested and Serializable, so it can be created without an outer instance. All values
     * are strings, including numeric-looking ones such as fontSize, showSecond and sound, so
     * callers must parse them.
     */
    public static class MsgRslt implements Serializable {
        /**
         * buttonTxt : 确认
         * fontColor : 0X0000FF
         * fontSize : 26
         * icon : 0
         * isRescan : N
         * msg : 您的权限不足
         * showSecond : 2
         * showType : 0
         * sound : 1
         */

        private String buttonTxt;
        private String fontColor;
        private String fontSize;
        private String icon;
        private String isRescan;
        private String msg;
        private String showSecond;
        private String showType;
        private String sound;

        public String getButtonTxt() {
            return buttonTxt;
        }

        /**
         * Kept as the raw string, for example "0X0000FF" in the sample, with no parsing here.
         */
        public String getFontColor() {
            return fontColor;
        }

        public String getFontSize() {
            return fontSize;
        }

        public String getIcon() {
            return icon;
        }

        public String getIsRescan() {
            return isRescan;
        }

        public String getMsg() {
            return msg;
        }

        public String getShowSecond() {
            return showSecond;
        }

        public String getShowType() {
            return showType;
        }

        public String getSound() {
            return sound;
        }

        public void setButtonTxt(String buttonTxt) {
            this.buttonTxt = buttonTxt;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsRescan(String isRescan) {
            this.isRescan = isRescan;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setShowSecond(String showSecond) {
            this.showSecond = showSecond;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }

    /**
     * An inner (non-static) class, so each instance holds a reference to an enclosing
     * ScanQrcodeResultNew and cannot be created with a bare new WebRslt() from outside it.
     */
    public class WebRslt {
        /**
         * title : title
         * url : url
         */

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Also an inner class, with the same outer-instance rule as WebRslt. className, menuId and
     * parms are plain strings with no checking here.
     */
    public class NativeRslt {
        /**
         * className : com.yl.iTimesheet
         * menuId : Frm_MobileClock
         * parms : bbb
         */

        private String className;
        private String menuId;
        private String parms;

        public String getClassName() {
            return className;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getParms() {
            return parms;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public void setParms(String parms) {
            this.parms = parms;
        }
    }
}
