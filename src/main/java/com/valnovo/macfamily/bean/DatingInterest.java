/*
 * Holds one record linking an employee (empNo, empName) to a second employee (interestEmpNo,
 * interestEmpName). It also carries an Integer type, a read flag, two image path strings and a
 * nested DatingMember for detail data. Every field has a plain get and set pair with no validation
 * or derived values, so the caller fills memberDetailInfo and the image paths as needed.
 */
package com.valnovo.macfamily.bean;

/**
 * 相亲会员喜欢记录表
 */
public class DatingInterest extends BaseProperties{
    private Long datingInterestId;
    private String empNo;
    private String empName;
    /**被喜欢者的工号*/
    private String interestEmpNo;
    /**被喜欢者的姓名*/
    private String interestEmpName;
    /**
     * Boxed Integer, so it can be null; no set of codes is checked here.
     */
    private Integer interestType;
    /**被喜欢者是否已读，Y已读，N未读*/
    private String isRead;

    private String userImgPath;

    private String userLikeImgPath;

    /**
     * Holds a DatingMember reference; the getter returns that same object, so changes made to it
     * go through to this record.
     */
    private DatingMember memberDetailInfo;

    public Long getDatingInterestId() {
        return datingInterestId;
    }

    public void setDatingInterestId(Long datingInterestId) {
        this.datingInterestId = datingInterestId;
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

    public String getInterestEmpNo() {
        return interestEmpNo;
    }

    public void setInterestEmpNo(String interestEmpNo) {
        this.interestEmpNo = interestEmpNo;
    }

    public String getInterestEmpName() {
        return interestEmpName;
    }

    public void setInterestEmpName(String interestEmpName) {
        this.interestEmpName = interestEmpName;
    }

    public Integer getInterestType() {
        return interestType;
    }

    public void setInterestType(Integer interestType) {
        this.interestType = interestType;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * Accepts any string; the Y and N values named on the field are not enforced by this setter.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getUserImgPath() {
        return userImgPath;
    }

    public void setUserImgPath(String userImgPath) {
        this.userImgPath = userImgPath;
    }

    public String getUserLikeImgPath() {
        return userLikeImgPath;
    }

    public void setUserLikeImgPath(String userLikeImgPath) {
        this.userLikeImgPath = userLikeImgPath;
    }

    public DatingMember getMemberDetailInfo() {
        return memberDetailInfo;
    }

    public void setMemberDetailInfo(DatingMember memberDetailInfo) {
        this.memberDetailInfo = memberDetailInfo;
    }
}
