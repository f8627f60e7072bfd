/*
 * Holds one record made of an id, a number, type, title, target, dates, status and several text
 * flags, plus three nested lists of TargetEmpProp, PaperBody and PaperAnsReport items. Every
 * method is a plain getter or setter for a single field, with no checks and no link between
 * fields, so callers may fill it in any order. Lists and Dates are kept by reference, so a caller
 * that changes a list or Date after setting it also changes what this object returns.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class PaperHead extends BaseProperties {

    /**
     * Primitive long, so an object whose id was never set reports 0 rather than null.
     */
    private long paperHeadId;
    private String paperType;
    private String paperNo;
    private String paperTitle;
    private String valueDesc;
    private String target;
    /**
     * Left null until setTargetEmpProps is called, and the getter then returns that same list
     * object.
     */
    private List<TargetEmpProp> targetEmpProps;
    private String paperClass;
    private String imageUrl;
    private String linkPath;
    /**
     * startDate and endDate are set independently; nothing here checks that endDate falls after
     * startDate.
     */
    private Date startDate;
    private Date endDate;
    private String status;
    private String deptforsh;
    private String deptdesc;
    private String isRealName;
    private List<PaperBody> paperBodies;
    /**
     * This and the other is/has fields (isRealName, isJoined, isUserVoted) are Strings, not
     * booleans, so any text is accepted and callers must compare the exact string values they
     * expect.
     */
    private String hasAns;
    /**
     * Boxed Integer, so null means no value was set, and unboxing it into an int while null throws
     * NullPointerException.
     */
    private Integer maxVoteNum;
    /**
     * The only field with a default: a new object reports "0" until setAttendance replaces it, and
     * passing null there clears the default.
     */
    private String attendance = "0";
    private List<PaperAnsReport> paperAnsReports;
    private String isJoined;
    private String isUserVoted;

    public String getAttendance() {
        return attendance;
    }

    public String getDeptdesc() {
        return deptdesc;
    }

    public String getDeptforsh() {
        return deptforsh;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getHasAns() {
        return hasAns;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsJoined() {
        return isJoined;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public String getIsUserVoted() {
        return isUserVoted;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public Integer getMaxVoteNum() {
        return maxVoteNum;
    }

    public List<PaperAnsReport> getPaperAnsReports() {
        return paperAnsReports;
    }

    public List<PaperBody> getPaperBodies() {
        return paperBodies;
    }

    public String getPaperClass() {
        return paperClass;
    }

    public long getPaperHeadId() {
        return paperHeadId;
    }

    public String getPaperNo() {
        return paperNo;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public String getPaperType() {
        return paperType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    public List<TargetEmpProp> getTargetEmpProps() {
        return targetEmpProps;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setDeptdesc(String deptdesc) {
        this.deptdesc = deptdesc;
    }

    public void setDeptforsh(String deptforsh) {
        this.deptforsh = deptforsh;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setHasAns(String hasAns) {
        this.hasAns = hasAns;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsJoined(String isJoined) {
        this.isJoined = isJoined;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public void setIsUserVoted(String isUserVoted) {
        this.isUserVoted = isUserVoted;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public void setMaxVoteNum(Integer maxVoteNum) {
        this.maxVoteNum = maxVoteNum;
    }

    public void setPaperAnsReports(List<PaperAnsReport> paperAnsReports) {
        this.paperAnsReports = paperAnsReports;
    }

    /**
     * Stores the caller's list itself, not a copy, so later adds or removals by the caller show up
     * in getPaperBodies.
     */
    public void setPaperBodies(List<PaperBody> paperBodies) {
        this.paperBodies = paperBodies;
    }

    public void setPaperClass(String paperClass) {
        this.paperClass = paperClass;
    }

    public void setPaperHeadId(long paperHeadId) {
        this.paperHeadId = paperHeadId;
    }

    public void setPaperNo(String paperNo) {
        this.paperNo = paperNo;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetEmpProps(List<TargetEmpProp> targetEmpProps) {
        this.targetEmpProps = targetEmpProps;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }
}
