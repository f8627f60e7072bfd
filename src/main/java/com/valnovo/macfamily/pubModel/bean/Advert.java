/*
 * Bean for one advert, with a getter and setter for every field and no logic of its own. Every
 * value can be null, and the numeric-looking staySeconds and the flag closeBtnHidden are kept as
 * text that the reader has to interpret.
 */
package com.valnovo.macfamily.pubModel.bean;

import com.valnovo.macfamily.bean.BaseProperties;

/**
 * An advert from queryAdvertByPosition: its image, where a tap leads, and how long it stays.
 */
public class Advert extends BaseProperties {

    /**
     * Pinned so serialized instances stay readable after changes that Java serialization
     * tolerates, such as adding fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A wrapper Long, so an advert without an id reads null instead of 0; unboxing a null value to
     * long would throw.
     */
    private Long advertId;
    private String advertTitle;
    private String advertPosition;
    private String imgUrl;
    private String advertAndroidPath;
    private String sourceType;
    private String sourceId;
    private String linkPath;
    /**
     * Stored as text, so the reader must parse the seconds and handle a null or non-numeric value.
     */
    private String staySeconds;
    /**
     * Also text rather than a boolean; what its values mean is up to the code that reads it.
     */
    private String closeBtnHidden;

    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getAdvertPosition() {
        return advertPosition;
    }

    public void setAdvertPosition(String advertPosition) {
        this.advertPosition = advertPosition;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdvertAndroidPath() {
        return advertAndroidPath;
    }

    public void setAdvertAndroidPath(String advertAndroidPath) {
        this.advertAndroidPath = advertAndroidPath;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getStaySeconds() {
        return staySeconds;
    }

    public void setStaySeconds(String staySeconds) {
        this.staySeconds = staySeconds;
    }

    public String getCloseBtnHidden() {
        return closeBtnHidden;
    }

    public void setCloseBtnHidden(String closeBtnHidden) {
        this.closeBtnHidden = closeBtnHidden;
    }
}
