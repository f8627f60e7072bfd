/*
 * Holds one job-recommendation record: who recommended whom for which job, the applicant's
 * identity, contact and schooling details, a status with its display text, an attachment group
 * number and a list of JobExperience entries, plus whatever it inherits from BaseProperties. Apart
 * from plain getters and setters, its only logic is equals(HrJobRecommend). That method checks a
 * fixed set of applicant fields against another record and stops at the first difference. It
 * returns true only when every one of those fields matches under its null rules.
 */
package com.valnovo.macfamily.bean;

import com.valnovo.macfamily.util.DateUtil;

import java.util.Date;
import java.util.List;

public class HrJobRecommend extends BaseProperties{
   private Long jobRecommendId;
	
	private String formNo;
	
	private Long jobInfoId;
	
	private String recommendJobName;
	
	private String recommendEmpNo;
	
	private String applicantType;
	
	private Date applyDate;
	
	private String idCardNo;
	
	private String sex;
	
	private Date datBir;
	
	private String address;
	
	private String telephone;
	
	private String education;
	
	private String college;
	
	private String major;
	
	private String speciality;
	
	private Date graduateDate;
	
	private String isWorkedInFox;
	
	private String relationship;
	
	private String applicantName;
	
	private String status;
	
	private String statusValueDesc;
	
	private String affixGroupNo;

	private String remark;
	
	private String isStartSign;
	
	private String isBaseEmp;
	
	/**
	 * Experience entries for the applicant. The setter stores the given list itself rather than a
	 * copy, so the caller and this bean share one list, and later changes through either reference
	 * show in both.
	 */
	private List<JobExperience> experienceList;
	
	private String valueDesc;
	
	/**
	 * Takes an HrJobRecommend rather than Object, so it overloads Object.equals instead of
	 * replacing it, and code that calls equals(Object), such as collection lookups, does not reach
	 * it. Only the applicant fields below are compared. Ids, form number, applyDate,
	 * applicantType, recommender, job name, status, remark, attachment group, isStartSign,
	 * isBaseEmp and the experience list play no part. A null argument throws NullPointerException
	 * at the first getter call.
	 */
	public boolean equals(HrJobRecommend instance){
		// Each field follows the same pattern. If the argument's value is set, this record's value
		// must equal it, with a null here read as the empty string. If the argument's value is
		// null, this record's value must be null too. For example, an argument of "" against a
		// null here matches, while a null argument against "" here returns false.
		if( instance.getRelationship() != null ) {
			if( !instance.getRelationship().equals(this.relationship == null ? "" : this.relationship) ) return false;
		} else if( this.relationship != null ) return false;
		// Unlike the other fields, the comparison runs only when both names are set. A name on the
		// argument with none here falls to the else branch, sees a null here and passes. A name
		// here with none on the argument returns false.
		if( instance.getApplicantName() != null && this.applicantName != null ) {
			if( !instance.getApplicantName().equals(this.applicantName == null ? "" : this.applicantName) ) return false;
		} else if( this.applicantName != null ) return false;
		if(  instance.getSex() != null ) {
			if( !instance.getSex().equals(this.sex == null ? "" : this.sex ) ) return false;
		} else if( this.sex != null ) return false;
		// Birth dates are compared as DateUtil.formatDate text rather than with Date.equals, so
		// two dates match whenever that text is the same. A null here is read as "".
		if(  instance.getDatBir() != null ) {
			if( !(DateUtil.formatDate(instance.getDatBir())).equals(this.datBir == null ? "" : DateUtil.formatDate(this.datBir) ) ) return false;
		} else if( this.datBir != null ) return false;
		// Graduation dates use the same formatted-text comparison as the birth date, with the same
		// null handling.
		if(  instance.getGraduateDate() != null ) {
			if( !(DateUtil.formatDate(instance.getGraduateDate())).equals(this.graduateDate == null ? "" : DateUtil.formatDate(this.graduateDate) ) ) return false;
		} else if( this.graduateDate != null ) return false;
		if(  instance.getEducation() != null ) {
			if( !instance.getEducation().equals(this.education == null ? "" : this.education ) ) return false;
		} else if( this.education != null ) return false;
		if(  instance.getTelephone() != null ) {
			if( !instance.getTelephone().equals(this.telephone == null ? "" : this.telephone ) ) return false;
		} else if( this.telephone != null ) return false;
		if(  instance.getCollege() != null ) {
			if( !instance.getCollege().equals(this.college == null ? "" : this.college ) ) return false;
		} else if( this.college != null ) return false;
		if(  instance.getMajor() != null ) {
			if( !instance.getMajor().equals(this.major == null ? "" : this.major ) ) return false;
		} else if( this.major != null ) return false;
		if(  instance.getIdCardNo() != null ) {
			if( !instance.getIdCardNo().equals(this.idCardNo == null ? "" : this.idCardNo ) ) return false;
		} else if( this.idCardNo != null ) return false;
		if(  instance.getAddress() != null ) {
			if( !instance.getAddress().equals(this.address == null ? "" : this.address ) ) return false;
		} else if( this.address != null ) return false;
		if(  instance.getSpeciality() != null ) {
			if( !instance.getSpeciality().equals(this.speciality == null ? "" : this.speciality ) ) return false;
		} else if( this.speciality != null ) return false;
		if(  instance.getIsWorkedInFox() != null ) {
			if( !instance.getIsWorkedInFox().equals(this.isWorkedInFox == null ? "" : this.isWorkedInFox ) ) return false;
		} else if( this.isWorkedInFox != null ) return false;
		if(  instance.getIsWorkedInFox() != null ) {
			if( !instance.getIsWorkedInFox().equals(this.isWorkedInFox != null ? this.isWorkedInFox : "" ) ) return false;
		} else if( this.isWorkedInFox != null ) return false;
		// Reached only when every compared field passed. Two records that differ only in
		// uncompared fields, such as status or remark, are therefore reported equal.
		return true;
	}

	public String getAddress() {
		return address;
	}

	public String getAffixGroupNo() {
		return affixGroupNo;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public String getApplicantType() {
		return applicantType;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public String getCollege() {
		return college;
	}

	public Date getDatBir() {
		return datBir;
	}

	public String getEducation() {
		return education;
	}

	public List<JobExperience> getExperienceList() {
		return experienceList;
	}

	public String getFormNo() {
		return formNo;
	}

	public Date getGraduateDate() {
		return graduateDate;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public String getIsBaseEmp() {
		return isBaseEmp;
	}

	public String getIsStartSign() {
		return isStartSign;
	}

	public String getIsWorkedInFox() {
		return isWorkedInFox;
	}

	public Long getJobInfoId() {
		return jobInfoId;
	}

	public Long getJobRecommendId() {
		return jobRecommendId;
	}

	public String getMajor() {
		return major;
	}

	public String getRecommendEmpNo() {
		return recommendEmpNo;
	}

	public String getRecommendJobName() {
		return recommendJobName;
	}

	public String getRelationship() {
		return relationship;
	}

	public String getRemark() {
		return remark;
	}

	public String getSex() {
		return sex;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusValueDesc() {
		return statusValueDesc;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getValueDesc() {
		return valueDesc;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public void setApplicantType(String applicantType) {
		this.applicantType = applicantType;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public void setDatBir(Date datBir) {
		this.datBir = datBir;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setExperienceList(List<JobExperience> experienceList) {
		this.experienceList = experienceList;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	public void setGraduateDate(Date graduateDate) {
		this.graduateDate = graduateDate;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setIsBaseEmp(String isBaseEmp) {
		this.isBaseEmp = isBaseEmp;
	}

	public void setIsStartSign(String isStartSign) {
		this.isStartSign = isStartSign;
	}

	public void setIsWorkedInFox(String isWorkedInFox) {
		this.isWorkedInFox = isWorkedInFox;
	}

	public void setJobInfoId(Long jobInfoId) {
		this.jobInfoId = jobInfoId;
	}

	public void setJobRecommendId(Long jobRecommendId) {
		this.jobRecommendId = jobRecommendId;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setRecommendEmpNo(String recommendEmpNo) {
		this.recommendEmpNo = recommendEmpNo;
	}

	public void setRecommendJobName(String recommendJobName) {
		this.recommendJobName = recommendJobName;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusValueDesc(String statusValueDesc) {
		this.statusValueDesc = statusValueDesc;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setValueDesc(String valueDesc) {
		this.valueDesc = valueDesc;
	}

}
