/*
 * Plain data holder with two nullable fields and no logic.
 */
package com.valnovo.macfamily.ccm.bean;

/**
 * A user's report on a course: its id once saved and its text, sent to the server as reportCont.
 */
public class UserReport {
    /**
     * Boxed Long, so it stays null until set.
     */
    private Long userReportId;
    /**
     * Stored as given; no trimming or length check here.
     */
    private String reportCont;

    public Long getUserReportId() {
        return userReportId;
    }

    public void setUserReportId(Long userReportId) {
        this.userReportId = userReportId;
    }

    public String getReportCont() {
        return reportCont;
    }

    public void setReportCont(String reportCont) {
        this.reportCont = reportCont;
    }
}
