/*
 * A data holder for a union record: identity and display texts, image URLs, manager contact
 * details, a form number, a status and a membership flag. It extends no base class, so it carries
 * only its fifteen fields and their plain getter/setter pairs, with no checks or defaults.
 */
package com.valnovo.macfamily.bean;

public class UnionInfo {
   private Long unionInfoId;
   private String unionName;
   private String logoUrl;
   private String bgUrl;
   private String unionDesc;
   private String experience;
   private String honor;
   private String unionManagerEmpNo;
   private String unionManagerEmpName;
   private String unionManagerMail;
   private String formNo;
   private String telephone;
   /**
    * unionEnterId is a boxed Long, so it stays null until an enter id is set.
    */
   private Long unionEnterId;
   private String status;
   /**
    * This membership flag is a String, not a boolean, and has no default. It is null until
    * assigned.
    */
   private String isUnionMember;
public Long getUnionInfoId() {
	return unionInfoId;
}
public void setUnionInfoId(Long unionInfoId) {
	this.unionInfoId = unionInfoId;
}
public String getUnionName() {
	return unionName;
}
public void setUnionName(String unionName) {
	this.unionName = unionName;
}
public String getLogoUrl() {
	return logoUrl;
}
public void setLogoUrl(String logoUrl) {
	this.logoUrl = logoUrl;
}
public String getBgUrl() {
	return bgUrl;
}
public void setBgUrl(String bgUrl) {
	this.bgUrl = bgUrl;
}
public String getUnionDesc() {
	return unionDesc;
}
public void setUnionDesc(String unionDesc) {
	this.unionDesc = unionDesc;
}
public String getExperience() {
	return experience;
}
public void setExperience(String experience) {
	this.experience = experience;
}
public String getHonor() {
	return honor;
}
public void setHonor(String honor) {
	this.honor = honor;
}
public String getUnionManagerEmpNo() {
	return unionManagerEmpNo;
}
public void setUnionManagerEmpNo(String unionManagerEmpNo) {
	this.unionManagerEmpNo = unionManagerEmpNo;
}
public String getUnionManagerEmpName() {
	return unionManagerEmpName;
}
public void setUnionManagerEmpName(String unionManagerEmpName) {
	this.unionManagerEmpName = unionManagerEmpName;
}
public String getUnionManagerMail() {
	return unionManagerMail;
}
public void setUnionManagerMail(String unionManagerMail) {
	this.unionManagerMail = unionManagerMail;
}
public String getFormNo() {
	return formNo;
}
public void setFormNo(String formNo) {
	this.formNo = formNo;
}
public String getTelephone() {
	return telephone;
}
public void setTelephone(String telephone) {
	this.telephone = telephone;
}
public Long getUnionEnterId() {
	return unionEnterId;
}
public void setUnionEnterId(Long unionEnterId) {
	this.unionEnterId = unionEnterId;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
/**
 * The accessors are named getIsUnionMember/setIsUnionMember, so bean introspection sees the
 * property as "isUnionMember", not "unionMember".
 */
public String getIsUnionMember() {
	return isUnionMember;
}
public void setIsUnionMember(String isUnionMember) {
	this.isUnionMember = isUnionMember;
}
   
}
