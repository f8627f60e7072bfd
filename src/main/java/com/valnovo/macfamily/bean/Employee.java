/*
 * Carries one employee's personal, organisational, contact, union and account attributes as a
 * plain mutable bean extending BaseProperties. Every field is private and read or written only
 * through its own get/set pair, which stores or returns the value unchanged with no validation,
 * conversion or copying. Object-typed fields start null until set, while the two int fields start
 * at 0. Accessor names follow JavaBeans rules, so reflective binders see property names derived
 * from them, including the upper-case EMERGENCY_PERSON_TEL and the Boolean isipeg read through
 * getIsipeg.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class Employee extends BaseProperties {
    private String empNo;
    private String userNo;
    private String empName;
    private String empSex;
    private String idNumber;
    private Date datBir;
    private String empRole; // 职位
    private String userId;
    private String userName;
    private String userType;
    private String profession;
    private String workProperty; //工种
    private String nation; //民族
    /**
     * idmgr (int) and idMgr (String) are separate fields with separate accessors differing only in
     * letter case; writing one never updates the other, and the int defaults to 0, so an unset
     * value cannot be told apart from an explicit 0.
     */
    private int idmgr;
    private String idMgr;
    /**
     * Distinct from the String infoLongevity declared below: the two are stored separately, and a
     * default 0 here cannot be told from a stored 0.
     */
    private int infolongevity;

    private Date datGroup;
    private String factory;
    private String corporation;
    private String buNo;
    private String siteNo;
    private String departmentNo;
    private String costNo;
    private String departmentName; //部门名称
    private String lowCode;  //产线代码
    private String workPosition; //岗位(所在产线)

    private String idLongevity;
    private String infoLongevity;
    private String deptNo;
    private String registrationType;

    private String ssbu;

    private String qqNo;

    private String weChatNo;

    private String telephone;

    private String mobilePhone;
    
    /**
     * Its accessors keep this upper-case spelling, so the derived bean property is
     * EMERGENCY_PERSON_TEL, since JavaBeans decapitalisation leaves a name whose first two letters
     * are capitals unchanged.
     */
    private String EMERGENCY_PERSON_TEL;

	/**
	 * The partner fields are set independently of isMarried; no accessor keeps them consistent
	 * with it.
	 */
	private String partnerEmpNo;

    private String partnerName;

    private String partnerIdNumber;

    private String emergencyPersonName;

    private String mailAddress;

    private String internetMailAddress;

    private String idCardAddress;

    private Date idCardEnddate;
    private String headSignDeptNo;
    private String signDeptLevels;
    private String sighLevel;
    private String isMarried;
    private String isShopUser;
    
    private String personalSign;
    
    /**
     * These is-prefixed flags are Strings, so their getters use the get prefix and the bean
     * properties keep names such as isAgreeEsalary and isLock; the code fixes no allowed values
     * for them.
     */
    private String isAgreeEsalary;
    private String isLock;
    private String hint ;
	private String isUnionMembers ;
	private Date joinUnionDate    ;
	private String college;
	private String degress;
	private Date graduateDate;
	private Date exitUnionDate;		
	private String idFactory;
	private String isPromoter;
    /**
     * A Boolean wrapper, not boolean, so it can hold null; JavaBeans recognises an is-prefix
     * getter only for primitive boolean, which is why the reader is getIsipeg and the property is
     * isipeg.
     */
    private Boolean isipeg;
	
    private String portraitPath;
    private String photoUrl;
    /**
     * Long, so null means not set; nothing here ties it to isShopUser.
     */
    private Long shopInfoId;
    
    private String deptDesc;
    /**
     * Float with about seven significant digits; null until set, and unboxing a null into float
     * throws NullPointerException.
     */
    private Float userSeniority;

	public String getBuNo() {
		return buNo;
	}

	public String getCollege() {
		return college;
	}

	public String getCorporation() {
		return corporation;
	}

	public String getCostNo() {
		return costNo;
	}

	/**
	 * Returns the stored Date reference itself, as do the other Date getters; mutating the
	 * returned object through setTime changes this employee's value as well.
	 */
	public Date getDatBir() {
		return datBir;
	}

	public Date getDatGroup() {
		return datGroup;
	}

	public String getDegress() {
		return degress;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getDepartmentNo() {
		return departmentNo;
	}

	public String getDeptDesc() {
		return deptDesc;
	}

	public String getDeptNo() {
		return deptNo;
	}

	public String getEMERGENCY_PERSON_TEL() {
		return EMERGENCY_PERSON_TEL;
	}

	public String getEmergencyPersonName() {
		return emergencyPersonName;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmpNo() {
		return empNo;
	}

	public String getEmpRole() {
		return empRole;
	}

	public String getEmpSex() {
		return empSex;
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

	public String getHeadSignDeptNo() {
		return headSignDeptNo;
	}

	public String getHint() {
		return hint;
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

	public String getIdLongevity() {
		return idLongevity;
	}

	public String getIdMgr() {
		return idMgr;
	}

	public String getIdNumber() {
		return idNumber;
	}

	/**
	 * Returns the primitive field, so it never yields null; getIdMgr returns the separate String
	 * field.
	 */
	public int getIdmgr() {
		return idmgr;
	}

	public String getInfoLongevity() {
		return infoLongevity;
	}

	/**
	 * Yields 0 when never set; getInfoLongevity reads the unrelated String field.
	 */
	public int getInfolongevity() {
		return infolongevity;
	}

	public String getInternetMailAddress() {
		return internetMailAddress;
	}

	public String getIsAgreeEsalary() {
		return isAgreeEsalary;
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

	public String getIsShopUser() {
		return isShopUser;
	}

	public String getIsUnionMembers() {
		return isUnionMembers;
	}

	public Boolean getIsipeg() {
		return isipeg;
	}

	public Date getJoinUnionDate() {
		return joinUnionDate;
	}

	public String getLowCode() {
		return lowCode;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getNation() {
		return nation;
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

	public String getPersonalSign() {
		return personalSign;
	}

	public String getPhotoUrl() {
		return photoUrl;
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

	public Long getShopInfoId() {
		return shopInfoId;
	}

	public String getSighLevel() {
		return sighLevel;
	}

	public String getSignDeptLevels() {
		return signDeptLevels;
	}

	public String getSiteNo() {
		return siteNo;
	}

	public String getSsbu() {
		return ssbu;
	}

	public String getTelephone() {
		return telephone;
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

	public Float getUserSeniority() {
		return userSeniority;
	}

	public String getUserType() {
		return userType;
	}

	public String getWeChatNo() {
		return weChatNo;
	}

	public String getWorkPosition() {
		return workPosition;
	}

	public String getWorkProperty() {
		return workProperty;
	}

	public void setBuNo(String buNo) {
		this.buNo = buNo;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public void setCostNo(String costNo) {
		this.costNo = costNo;
	}

	/**
	 * Keeps the caller's Date instance rather than a copy, so later changes the caller makes to
	 * that object show through getDatBir.
	 */
	public void setDatBir(Date datBir) {
		this.datBir = datBir;
	}

	public void setDatGroup(Date datGroup) {
		this.datGroup = datGroup;
	}

	public void setDegress(String degress) {
		this.degress = degress;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setDepartmentNo(String departmentNo) {
		this.departmentNo = departmentNo;
	}

	public void setDeptDesc(String deptDesc) {
		this.deptDesc = deptDesc;
	}

	public void setDeptNo(String deptNo) {
		this.deptNo = deptNo;
	}

	/**
	 * Assigns without this. because the parameter name differs in case from the field, so
	 * EMERGENCY_PERSON_TEL here resolves to the field rather than the parameter.
	 */
	public void setEMERGENCY_PERSON_TEL(String eMERGENCY_PERSON_TEL) {
		EMERGENCY_PERSON_TEL = eMERGENCY_PERSON_TEL;
	}

	public void setEmergencyPersonName(String emergencyPersonName) {
		this.emergencyPersonName = emergencyPersonName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public void setEmpRole(String empRole) {
		this.empRole = empRole;
	}

	public void setEmpSex(String empSex) {
		this.empSex = empSex;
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

	public void setHeadSignDeptNo(String headSignDeptNo) {
		this.headSignDeptNo = headSignDeptNo;
	}

	public void setHint(String hint) {
		this.hint = hint;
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

	public void setIdLongevity(String idLongevity) {
		this.idLongevity = idLongevity;
	}

	public void setIdMgr(String idMgr) {
		this.idMgr = idMgr;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	/**
	 * Writes only the int field; changing the String idMgr needs setIdMgr.
	 */
	public void setIdmgr(int idmgr) {
		this.idmgr = idmgr;
	}

	public void setInfoLongevity(String infoLongevity) {
		this.infoLongevity = infoLongevity;
	}

	public void setInfolongevity(int infolongevity) {
		this.infolongevity = infolongevity;
	}

	public void setInternetMailAddress(String internetMailAddress) {
		this.internetMailAddress = internetMailAddress;
	}

	public void setIsAgreeEsalary(String isAgreeEsalary) {
		this.isAgreeEsalary = isAgreeEsalary;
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

	public void setIsShopUser(String isShopUser) {
		this.isShopUser = isShopUser;
	}

	public void setIsUnionMembers(String isUnionMembers) {
		this.isUnionMembers = isUnionMembers;
	}

	/**
	 * Accepts null, which getIsipeg then returns; code that unboxes the result in an if test would
	 * throw NullPointerException.
	 */
	public void setIsipeg(Boolean isipeg) {
		this.isipeg = isipeg;
	}

	public void setJoinUnionDate(Date joinUnionDate) {
		this.joinUnionDate = joinUnionDate;
	}

	public void setLowCode(String lowCode) {
		this.lowCode = lowCode;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setNation(String nation) {
		this.nation = nation;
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

	public void setPersonalSign(String personalSign) {
		this.personalSign = personalSign;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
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

	public void setShopInfoId(Long shopInfoId) {
		this.shopInfoId = shopInfoId;
	}

	public void setSighLevel(String sighLevel) {
		this.sighLevel = sighLevel;
	}

	public void setSignDeptLevels(String signDeptLevels) {
		this.signDeptLevels = signDeptLevels;
	}

	public void setSiteNo(String siteNo) {
		this.siteNo = siteNo;
	}

	public void setSsbu(String ssbu) {
		this.ssbu = ssbu;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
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
	 * Stores the Float as given, including null and negative values.
	 */
	public void setUserSeniority(Float userSeniority) {
		this.userSeniority = userSeniority;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setWeChatNo(String weChatNo) {
		this.weChatNo = weChatNo;
	}

	public void setWorkPosition(String workPosition) {
		this.workPosition = workPosition;
	}

	/**
	 * Like every setter here, repeated calls simply overwrite the earlier value; the last call
	 * wins.
	 */
	public void setWorkProperty(String workProperty) {
		this.workProperty = workProperty;
	}
}
