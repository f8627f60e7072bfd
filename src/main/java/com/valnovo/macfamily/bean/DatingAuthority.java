/*
 * Holds one record of thirteen fields with a getter and setter for each. Beside the employee,
 * applicant and status strings, it carries image data: a path string, an image group number, a
 * list of ImgInfo and a separate cover ImgInfo, plus a numeric count field. Nothing here fills or
 * checks one field from another, so the caller decides how the list, the cover and the group
 * number relate.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

/**
 * 相亲会员申请权限表
 */
public class DatingAuthority extends BaseProperties{
    private Long datingAuthorityId;
    private String empNo;
    private String empName;
    private String applyEmpNo;
    private String applyEmpName;
    /**
     * Plain string; no allowed values are enforced here.
     */
    private String status;
    private String userImgPath;
    private String empSex;
    private Long datingMemberId;
    private Long imgGroupNo;
    /**
     * The setter keeps the caller's list reference and the getter returns it unchanged. Edits to
     * that list show up on both sides, and it stays null until set.
     */
    private List<ImgInfo> imgList;
    /**
     * Held apart from imgList; nothing here checks that the cover is one of the list's entries.
     */
    private ImgInfo coverImgInfo;
    /**
     * Primitive int, so it reads 0 rather than null when never set, unlike the boxed Long fields.
     */
    private int auNum;

    public Long getDatingAuthorityId() {
        return datingAuthorityId;
    }

    public void setDatingAuthorityId(Long datingAuthorityId) {
        this.datingAuthorityId = datingAuthorityId;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserImgPath() {
        return userImgPath;
    }

    public void setUserImgPath(String userImgPath) {
        this.userImgPath = userImgPath;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public Long getDatingMemberId() {
        return datingMemberId;
    }

    public void setDatingMemberId(Long datingMemberId) {
        this.datingMemberId = datingMemberId;
    }

    public Long getImgGroupNo() {
        return imgGroupNo;
    }

    public void setImgGroupNo(Long imgGroupNo) {
        this.imgGroupNo = imgGroupNo;
    }

    public List<ImgInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgInfo> imgList) {
        this.imgList = imgList;
    }

    public ImgInfo getCoverImgInfo() {
        return coverImgInfo;
    }

    public void setCoverImgInfo(ImgInfo coverImgInfo) {
        this.coverImgInfo = coverImgInfo;
    }

    public int getAuNum() {
        return auNum;
    }

    public void setAuNum(int auNum) {
        this.auNum = auNum;
    }
}
