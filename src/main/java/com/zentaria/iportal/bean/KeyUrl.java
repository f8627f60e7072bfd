/*
 * Carries the settings of one menu or function entry: a numeric key and menu flag, get, post and
 * web URLs, content and template strings, switches stored as "Y"/"N" or "0"-style strings, and a
 * list of FuncSwitch entries. RestClientBuilder reads two of them. getKey picks the AES key number
 * when the builder has no string key, and getPostUrl supplies the request URL ahead of any url set
 * on the builder. Several string flags start with defaults, so a missing value reads as "N" or "0"
 * instead of null.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class KeyUrl implements Serializable {

    /**
     * key : 2
     * msg : 2
     * getUrl : 3
     * menuFlag : 2
     * postUrl : 2
     * android :
     * content : 2
     * mouldStr : 3
     * factoryId : A34-1
     * WebUrl :
     * timeShow : Y
     * apiMarket : N
     * isIWX : Y
     * isHomePage: 1
     * funcSwitch : [{"apiId":"iHRM.BonusTicket.BonusTicket","nFunc":"35","oFunc":"31"}]
     * instanceId :
     */

    private int key;
    private String msg;
    private String getUrl;
    private int menuFlag;
    /**
     * RestClientBuilder.getmUrl calls toLowerCase on this value, so it must be non-null whenever
     * this object is passed to keyUrl(...).
     */
    private String postUrl;
    private String android;
    private String content;
    private String mouldStr;
    private String factoryId;
    private String WebUrl;
    /**
     * The defaults for timeShow, apiMarket, isIWX and isHomePage hold until a setter overwrites
     * them.
     */
    private String timeShow = "N";
    private String apiMarket = "N";
    private String instanceId;
    private List<FuncSwitch> funcSwitch;
    /**
     * This is fastjson's JSONField annotation with no attributes, so the field keeps its default
     * JSON name and settings.
     */
    @JSONField
    private String isIWX = "N";
    private String isHomePage = "0";


    public String getAndroid() {
        return android;
    }

    public String getApiMarket() {
        return apiMarket;
    }

    public String getContent() {
        return content;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public List<FuncSwitch> getFuncSwitch() {
        return funcSwitch;
    }

    public String getGetUrl() {
        return getUrl;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getIsHomePage() {
        return isHomePage;
    }

    public String getIsIWX() {
        return isIWX;
    }

    public int getKey() {
        return key;
    }

    public int getMenuFlag() {
        return menuFlag;
    }

    public String getMouldStr() {
        return mouldStr;
    }

    public String getMsg() {
        return msg;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getTimeShow() {
        return timeShow;
    }

    public String getWebUrl() {
        // Maps a null WebUrl to an empty string, so callers can test for emptiness without a null
        // check; the field itself stays null.
        return WebUrl == null ? "" : WebUrl;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setApiMarket(String apiMarket) {
        this.apiMarket = apiMarket;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setFuncSwitch(List<FuncSwitch> funcSwitch) {
        this.funcSwitch = funcSwitch;
    }

    public void setGetUrl(String getUrl) {
        this.getUrl = getUrl;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setIsHomePage(String isHomePage) {
        this.isHomePage = isHomePage;
    }

    public void setIsIWX(String isIWX) {
        this.isIWX = isIWX;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setMenuFlag(int menuFlag) {
        this.menuFlag = menuFlag;
    }

    public void setMouldStr(String mouldStr) {
        this.mouldStr = mouldStr;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setTimeShow(String timeShow) {
        this.timeShow = timeShow;
    }

    public void setWebUrl(String WebUrl) {
        this.WebUrl = WebUrl;
    }

    /**
     * One entry of the funcSwitch list: an apiId with two function codes, nFunc and oFunc, kept as
     * strings as in the sample. It is static and Serializable, so entries serialize along with
     * their KeyUrl.
     */
    public static class FuncSwitch implements Serializable {
        /**
         * apiId : iHRM.BonusTicket.BonusTicket
         * nFunc : 35
         * oFunc : 31
         */

        private String apiId;
        private String nFunc;
        private String oFunc;

        public String getApiId() {
            return apiId;
        }

        /**
         * The getter and setter names keep the lower-case letter after get/set, matching the nFunc
         * and oFunc field names.
         */
        public String getnFunc() {
            return nFunc;
        }

        public String getoFunc() {
            return oFunc;
        }

        public void setApiId(String apiId) {
            this.apiId = apiId;
        }

        public void setnFunc(String nFunc) {
            this.nFunc = nFunc;
        }

        public void setoFunc(String oFunc) {
            this.oFunc = oFunc;
        }
    }
}
