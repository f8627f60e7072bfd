/*
 * Mutable holder for one signed-in account's profile, extending BaseProperties: identity,
 * department, employment, contact, family and many yes/no style settings kept as plain fields
 * behind getters and setters. There is no constructor, validation or derived value, and no field
 * reads another. Paired values, such as a number and its description or user and employee
 * identifiers, stay consistent only if callers set them together. Flags are Strings rather than
 * booleans, so their allowed values are not fixed by this code.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class LoginUser extends BaseProperties {

    /**
     * userId and userNo are separate strings, as are empNo and empName below; setting one never
     * fills the other.
     */
    private String userId;
    private String userNo;
    private String userName;
    /**
     * empType and empTypeNo, like deptNo and deptDesc, pair two related values that this class
     * never keeps in step; each is set on its own.
     */
    private String empType;
    private String empTypeNo;
    private String deptNo;
    private String deptDesc;
    /**
     * factory and idFactory further down are distinct fields; nothing here maps one to the other.
     */
    private String factory;
    private String portraitPath;
    private String empName;
    private String empNo;
    /**
     * Float wrapper, null until set; unboxing it to a float while null throws
     * NullPointerException.
     */
    private Float userSeniority;
    /**
     * The is* flags are Strings whose accessors are named like getIsLock and setIsLock, so bean
     * tools see properties named isLock, isSigner and so on, not lock or signer.
     */
    private String isLock;
    private String isSigner;
    private String userType;
    private String empSex;
    /**
     * Each Date field, such as datGroup, datIn, the union join and exit dates, graduateDate and
     * idCardEnddate, is handed out by its getter as the same mutable instance. Callers that modify
     * a returned Date therefore alter this object.
     */
    private Date datGroup;
    private String idNumber;
    private String usePhoneVersion;
    private String isUnionMembers;
    /**
     * joinUnionDate and exitUnionDate are not checked against each other or against
     * isUnionMembers.
     */
    private Date joinUnionDate;
    private Date exitUnionDate;
    private Date datIn;
    private String  weChatNo;
    private String  profession;
    private String  college;
    private Date  graduateDate;
    /**
     * The field name degress is also the bean property name through getDegress and setDegress.
     */
    private String  degress;
    private String  emergencyPersonName;
    private String  emergencyPersonTel;
    private String idFactory;
    private String idMgr;
    /**
     * The three partner fields are independent and may be only partly filled.
     */
    private String partnerName;
    private String partnerEmpNo;
    private String partnerIdNumber;
    private String unSubscribeEmpNo;
    private String  isEmpCareSurvey;
    private String  isHarmSure;
    /**
     * The only field here starting with a capital letter. Accessor-based tools see the property as
     * jdkVersion, while tools reading fields directly see JdkVersion, so both names matter when
     * mapping.
     */
    private String JdkVersion;
    private String  isAgreeEsalary;
    private String ssbu;
    private String  isPromoter;
    private String cityCode;
    private String  isShopping;
    private String nation;
    private String idCardAddress;
    /**
     * idCardEnddate has no link to the other ID card fields, and an expired date is not rejected.
     */
    private Date idCardEnddate;
    private String registrationType;
    private String isMarried;
    /**
     * infoLongevity is a String, so any text is accepted; no numeric rule applies here.
     */
    private String infoLongevity;
    private String siteNo;
    private String mobilePhoneNo;
    private String qqNo;
    private String mailAddress;
    /**
     * Last field. The getters and setters below follow alphabetical order rather than field order,
     * so look them up by name.
     */
    private String ownToTestDept;
    
	public String getCityCode() {
		return cityCode;
	}
	public String getCollege() {
		return college;
	}
	public Date getDatGroup() {
		return datGroup;
	}
	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getDatIn() {
		return datIn;
	}
	public String getDegress() {
		return degress;
	}
	public String getDeptDesc() {
		return deptDesc;
	}
	public String getDeptNo() {
		return deptNo;
	}
	public String getEmergencyPersonName() {
		return emergencyPersonName;
	}
	public String getEmergencyPersonTel() {
		return emergencyPersonTel;
	}
	public String getEmpName() {
		return empName;
	}
	public String getEmpNo() {
		return empNo;
	}
	public String getEmpSex() {
		return empSex;
	}
	public String getEmpType() {
		return empType;
	}
	public String getEmpTypeNo() {
		return empTypeNo;
	}
	public Date getExitUnionDate() {
		return exitUnionDate;
	}
	public String getFactory() {
		return factory;
	}
	public Date getGraduateDate() {
		return graduateDate;
	}
	public String getIdCardAddress() {
		return idCardAddress;
	}
	public Date getIdCardEnddate() {
		return idCardEnddate;
	}
	public String getIdFactory() {
		return idFactory;
	}
	public String getIdMgr() {
		return idMgr;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public String getInfoLongevity() {
		return infoLongevity;
	}
	public String getIsAgreeEsalary() {
		return isAgreeEsalary;
	}
	public String getIsEmpCareSurvey() {
		return isEmpCareSurvey;
	}
	public String getIsHarmSure() {
		return isHarmSure;
	}
	public String getIsLock() {
		return isLock;
	}
	public String getIsMarried() {
		return isMarried;
	}
	public String getIsPromoter() {
		return isPromoter;
	}
	public String getIsShopping() {
		return isShopping;
	}
	public String getIsSigner() {
		return isSigner;
	}
	public String getIsUnionMembers() {
		return isUnionMembers;
	}
	/**
	 * Returns the capitalized field; this getter and setJdkVersion define the jdkVersion property.
	 */
	public String getJdkVersion() {
		return JdkVersion;
	}
	public Date getJoinUnionDate() {
		return joinUnionDate;
	}
	public String getMailAddress() {
		return mailAddress;
	}
	public String getMobilePhoneNo() {
		return mobilePhoneNo;
	}
	public String getNation() {
		return nation;
	}
	public String getOwnToTestDept() {
		return ownToTestDept;
	}
	public String getPartnerEmpNo() {
		return partnerEmpNo;
	}
	public String getPartnerIdNumber() {
		return partnerIdNumber;
	}
	public String getPartnerName() {
		return partnerName;
	}
	public String getPortraitPath() {
		return portraitPath;
	}
	public String getProfession() {
		return profession;
	}
	public String getQqNo() {
		return qqNo;
	}
	public String getRegistrationType() {
		return registrationType;
	}
	public String getSiteNo() {
		return siteNo;
	}
	public String getSsbu() {
		return ssbu;
	}
	public String getUnSubscribeEmpNo() {
		return unSubscribeEmpNo;
	}
	public String getUsePhoneVersion() {
		return usePhoneVersion;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserNo() {
		return userNo;
	}
	/**
	 * May return null, so callers doing arithmetic must check first.
	 */
	public Float getUserSeniority() {
		return userSeniority;
	}
	public String getUserType() {
		return userType;
	}
	public String getWeChatNo() {
		return weChatNo;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCollege(String college) {
		this.college = college;
	}
	public void setDatGroup(Date datGroup) {
		this.datGroup = datGroup;
	}
	public void setDatIn(Date datIn) {
		this.datIn = datIn;
	}
	public void setDegress(String degress) {
		this.degress = degress;
	}
	public void setDeptDesc(String deptDesc) {
		this.deptDesc = deptDesc;
	}
	public void setDeptNo(String deptNo) {
		this.deptNo = deptNo;
	}
	public void setEmergencyPersonName(String emergencyPersonName) {
		this.emergencyPersonName = emergencyPersonName;
	}
	public void setEmergencyPersonTel(String emergencyPersonTel) {
		this.emergencyPersonTel = emergencyPersonTel;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public void setEmpSex(String empSex) {
		this.empSex = empSex;
	}
	public void setEmpType(String empType) {
		this.empType = empType;
	}
	public void setEmpTypeNo(String empTypeNo) {
		this.empTypeNo = empTypeNo;
	}
	public void setExitUnionDate(Date exitUnionDate) {
		this.exitUnionDate = exitUnionDate;
	}
	public void setFactory(String factory) {
		this.factory = factory;
	}
	public void setGraduateDate(Date graduateDate) {
		this.graduateDate = graduateDate;
	}
	public void setIdCardAddress(String idCardAddress) {
		this.idCardAddress = idCardAddress;
	}
	public void setIdCardEnddate(Date idCardEnddate) {
		this.idCardEnddate = idCardEnddate;
	}
	public void setIdFactory(String idFactory) {
		this.idFactory = idFactory;
	}
	public void setIdMgr(String idMgr) {
		this.idMgr = idMgr;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public void setInfoLongevity(String infoLongevity) {
		this.infoLongevity = infoLongevity;
	}
	public void setIsAgreeEsalary(String isAgreeEsalary) {
		this.isAgreeEsalary = isAgreeEsalary;
	}
	public void setIsEmpCareSurvey(String isEmpCareSurvey) {
		this.isEmpCareSurvey = isEmpCareSurvey;
	}
	public void setIsHarmSure(String isHarmSure) {
		this.isHarmSure = isHarmSure;
	}
	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}
	public void setIsMarried(String isMarried) {
		this.isMarried = isMarried;
	}
	public void setIsPromoter(String isPromoter) {
		this.isPromoter = isPromoter;
	}
	public void setIsShopping(String isShopping) {
		this.isShopping = isShopping;
	}
	public void setIsSigner(String isSigner) {
		this.isSigner = isSigner;
	}
	public void setIsUnionMembers(String isUnionMembers) {
		this.isUnionMembers = isUnionMembers;
	}
	/**
	 * Assigns without this. because the parameter jdkVersion and the field JdkVersion are
	 * different identifiers, so there is no shadowing.
	 */
	public void setJdkVersion(String jdkVersion) {
		JdkVersion = jdkVersion;
	}
	public void setJoinUnionDate(Date joinUnionDate) {
		this.joinUnionDate = joinUnionDate;
	}
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	public void setMobilePhoneNo(String mobilePhoneNo) {
		this.mobilePhoneNo = mobilePhoneNo;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public void setOwnToTestDept(String ownToTestDept) {
		this.ownToTestDept = ownToTestDept;
	}
	public void setPartnerEmpNo(String partnerEmpNo) {
		this.partnerEmpNo = partnerEmpNo;
	}
	public void setPartnerIdNumber(String partnerIdNumber) {
		this.partnerIdNumber = partnerIdNumber;
	}
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public void setQqNo(String qqNo) {
		this.qqNo = qqNo;
	}
	public void setRegistrationType(String registrationType) {
		this.registrationType = registrationType;
	}
	public void setSiteNo(String siteNo) {
		this.siteNo = siteNo;
	}
	public void setSsbu(String ssbu) {
		this.ssbu = ssbu;
	}
	public void setUnSubscribeEmpNo(String unSubscribeEmpNo) {
		this.unSubscribeEmpNo = unSubscribeEmpNo;
	}
	public void setUsePhoneVersion(String usePhoneVersion) {
		this.usePhoneVersion = usePhoneVersion;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	/**
	 * Accepts null, which clears the seniority value.
	 */
	public void setUserSeniority(Float userSeniority) {
		this.userSeniority = userSeniority;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	/**
	 * Like every setter here, stores the argument as given, with no trimming or null check.
	 */
	public void setWeChatNo(String weChatNo) {
		this.weChatNo = weChatNo;
	}
	
	
}
