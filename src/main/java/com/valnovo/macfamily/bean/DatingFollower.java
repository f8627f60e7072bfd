/*
 * Carries one follow request: its id and status, the applicant's number and name, the other
 * member's number, name, sex and image path, and a cover ImgInfo. Every field has a getter and all
 * but empNo a setter.
 */
package com.valnovo.macfamily.bean;

/**
 * A follow (hand-in-hand) request between two dating members; status W pending, Y accepted, N refused, X ended.
 */
public class DatingFollower extends BaseProperties {

    /**
     * Not mapped to BaseProperties.getId, which therefore still returns null for this class.
     */
    private Long datingFollowerId;
    private String status;
    private String applyEmpNo;
    private String applyEmpName;
    /**
     * Has a getter only; nothing in this class sets it.
     */
    private String empNo;
    private String empName;
    /**
     * Sex is kept as a string code.
     */
    private String empSex;
    private String userImgPath;
    private ImgInfo coverImgInfo;

    public Long getDatingFollowerId() {
        return datingFollowerId;
    }

    public void setDatingFollowerId(Long datingFollowerId) {
        this.datingFollowerId = datingFollowerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplyEmpNo() {
        return applyEmpNo;
    }

    public void setApplyEmpNo(String applyEmpNo) {
        this.applyEmpNo = applyEmpNo;
    }

    public String getApplyEmpName() {
        return applyEmpName;
    }

    public void setApplyEmpName(String applyEmpName) {
        this.applyEmpName = applyEmpName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getUserImgPath() {
        return userImgPath;
    }

    public void setUserImgPath(String userImgPath) {
        this.userImgPath = userImgPath;
    }

    public ImgInfo getCoverImgInfo() {
        return coverImgInfo;
    }

    public void setCoverImgInfo(ImgInfo coverImgInfo) {
        this.coverImgInfo = coverImgInfo;
    }
}
