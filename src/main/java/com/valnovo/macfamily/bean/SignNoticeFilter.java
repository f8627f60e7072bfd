/*
 * Mutable filter row. The setters store values unchecked. noticeWay can be written but has no
 * getter here, so it is only written and not read back through this class.
 */
package com.valnovo.macfamily.bean;

/**
 * A user's filter for one notice type (A to E) on one notice way; isFilterNotice Y mutes it.
 */
public class SignNoticeFilter {

    /**
     * Boxed Long, so it stays null until set; callers must not unbox it before then.
     */
    private Long signNoticeFilterId;
    private String noticeType;
    private String noticeWay;
    /**
     * Compared as a String against "Y"; null or any other value leaves the notice unmuted.
     */
    private String isFilterNotice;

    public Long getSignNoticeFilterId() {
        return signNoticeFilterId;
    }

    public void setSignNoticeFilterId(Long signNoticeFilterId) {
        this.signNoticeFilterId = signNoticeFilterId;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setNoticeWay(String noticeWay) {
        this.noticeWay = noticeWay;
    }

    public String getIsFilterNotice() {
        return isFilterNotice;
    }

    public void setIsFilterNotice(String isFilterNotice) {
        this.isFilterNotice = isFilterNotice;
    }
}
