/*
 * Carries the fields of one HTML document record as plain properties on top of BaseProperties:
 * strings and ids for its content, content URL, title, type, numbering and state, a list of
 * ImgInfo entries and a main image URL. Getters and setters store and return values unchanged. The
 * exceptions are getMiddleImgUrl and getSmallImgUrl, which build their result from imgUrl on every
 * call by inserting an "m" or "s" folder before the file name. Nothing here is validated or
 * copied, so any field may be null.
 */
package com.valnovo.macfamily.bean.datingbean;

import com.valnovo.macfamily.bean.BaseProperties;
import com.valnovo.macfamily.bean.ImgInfo;

import java.io.File;
import java.util.List;

public class HtmlDoc extends BaseProperties {
    private String htmlContent;
    private String htmlContentUrl;
    private Long htmlDocId;
    private String htmlNo;
    private String htmlTitle;
    private String htmlType;
    private Long imgGroupNo;
    private String imgUrl;
    /**
     * setImgs stores the given list object itself and getImgs hands that same object back, so a
     * change made through either reference is seen through the other.
     */
    private List<ImgInfo> imgs;
    private String isTop;
    private String menuNo;
    private String middleImgUrl;
    private String roundup;
    private String smallImgUrl;
    private String source;
    private String state;
    private String sysNo;
    private String tempFileName;

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getHtmlContentUrl() {
        return htmlContentUrl;
    }

    public Long getHtmlDocId() {
        return htmlDocId;
    }

    public String getHtmlNo() {
        return htmlNo;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    public String getHtmlType() {
        return htmlType;
    }

    public Long getImgGroupNo() {
        return imgGroupNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<ImgInfo> getImgs() {
        return imgs;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getMenuNo() {
        return menuNo;
    }

    // derived from imgUrl: the file name is placed under an "m" folder
    public String getMiddleImgUrl() {
        // A null, empty or whitespace-only imgUrl yields null. Otherwise imgUrl must contain a
        // '/': lastIndexOf returns -1 without one, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException.
        if (this.imgUrl != null && this.imgUrl.trim().length() != 0) {
            int lastIndexOf = this.imgUrl.lastIndexOf("/");
            String dir = this.imgUrl.substring(0, lastIndexOf);
            String fileName = this.imgUrl.substring(lastIndexOf + 1);
            // Example: "pics/doc/a.jpg" splits at its last '/' into "pics/doc" and "a.jpg", giving
            // "pics/doc/m/a.jpg" where File.separator is '/', as on Android. A trailing '/' leaves
            // an empty file name, so the result ends with the separator.
            return new StringBuffer(dir).append(File.separator).append("m").append(File.separator).append(fileName).toString();
        }
        return null;
    }

    public String getRoundup() {
        return roundup;
    }

    // derived from imgUrl: the file name is placed under an "s" folder
    public String getSmallImgUrl() {
        // Same split as the middle URL. "pics/doc/a.jpg" becomes "pics/doc/s/a.jpg", and the same
        // whitespace and '/' conditions apply.
        if (this.imgUrl != null && this.imgUrl.trim().length() != 0) {
            int lastIndexOf = this.imgUrl.lastIndexOf("/");
            String dir = this.imgUrl.substring(0, lastIndexOf);
            String fileName = this.imgUrl.substring(lastIndexOf + 1);
            return new StringBuffer(dir).append(File.separator).append("s").append(File.separator).append(fileName).toString();
        }
        return null;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public String getSysNo() {
        return sysNo;
    }

    public String getTempFileName() {
        return tempFileName;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setHtmlContentUrl(String htmlContentUrl) {
        this.htmlContentUrl = htmlContentUrl;
    }

    public void setHtmlDocId(Long htmlDocId) {
        this.htmlDocId = htmlDocId;
    }

    public void setHtmlNo(String htmlNo) {
        this.htmlNo = htmlNo;
    }

    public void setHtmlTitle(String htmlTitle) {
        this.htmlTitle = htmlTitle;
    }

    public void setHtmlType(String htmlType) {
        this.htmlType = htmlType;
    }

    public void setImgGroupNo(Long imgGroupNo) {
        this.imgGroupNo = imgGroupNo;
    }

    /**
     * This value also decides what getMiddleImgUrl and getSmallImgUrl return, since both derive
     * their paths from it.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgs(List<ImgInfo> imgs) {
        this.imgs = imgs;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setMenuNo(String menuNo) {
        this.menuNo = menuNo;
    }

    public void setMiddleImgUrl(String middleImgUrl) {
        this.middleImgUrl = middleImgUrl;
    }

    public void setRoundup(String roundup) {
        this.roundup = roundup;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public void setTempFileName(String tempFileName) {
        this.tempFileName = tempFileName;
    }
}
