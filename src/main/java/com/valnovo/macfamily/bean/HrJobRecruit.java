/*
 * Holds one job application record: the target job, the applicant's employee number and name, the
 * applicant type, the last performance code with its display name, a self-assessment, a check-in
 * day count, a status with its name, an attachment group, and lists of SkillTraining and
 * JobExperience entries. Besides getters and setters, its one method of logic is
 * equals(HrJobRecruit). That method looks only at the performance code, the self-assessment and
 * the check-in days, and ignores every other field.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class HrJobRecruit {
	private Long jobRecruitId;
	
	private String formNo;
	
	private Long jobInfoId;
	
	private String jobName;
	
	private String empNo;
	
	private String empName;
	
	private String applicantType;
	
	/**
	 * A primitive int, so it reads 0 until set and is never null.
	 */
	private int totalCount;
	
	private String lastPerformance;
	
	private String lastPerformanceName;
	
	private String selfAssessment;
	
	/**
	 * A primitive long, so it starts at 0 rather than null. equals treats a negative value on the
	 * argument as matching any count here.
	 */
	private long checkInDays;
	
	private String status;
	
	private String statusName;
	
	private Date applyDate;
	
	private String affixGroupNo;
	
	private String remark;
	
	private List<SkillTraining> skillList;
	
	private List<JobExperience> experienceList;
	
	/**
	 * Overloads rather than overrides Object.equals, so only direct calls with an HrJobRecruit
	 * reach it. lastPerformance is checked first and a mismatch returns false. It uses the same
	 * rule as the string fields elsewhere: a null here counts as "", and a null on the argument
	 * requires a null here. A null argument throws NullPointerException at the first getter.
	 */
	public boolean equals(HrJobRecruit instance){
		if(  instance.getLastPerformance() != null ) {
			if( !instance.getLastPerformance().equals(this.lastPerformance == null ? "" : this.lastPerformance ) ) return false;
		} else if( this.lastPerformance != null ) return false;
		// Self-assessment is compared only when both sides are set. A value on the argument with
		// none here passes, while a value here with none on the argument fails.
		if(  instance.getSelfAssessment() != null && this.selfAssessment != null ) {
			if( !instance.getSelfAssessment().equals(this.selfAssessment == null ? "" : this.selfAssessment ) ) return false;
		} else if( this.selfAssessment != null ) return false;
		// The check-in days decide the result once the string fields pass. An argument of -1 with
		// 30 here returns true; 30 with 30 returns true; 25 with 30 returns false.
		return instance.getCheckInDays() < 0 || instance.getCheckInDays() == this.checkInDays;
	}

	public String getAffixGroupNo() {
		return affixGroupNo;
	}

	public String getApplicantType() {
		return applicantType;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public long getCheckInDays() {
		return checkInDays;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmpNo() {
		return empNo;
	}

	public List<JobExperience> getExperienceList() {
		return experienceList;
	}

	public String getFormNo() {
		return formNo;
	}

	public Long getJobInfoId() {
		return jobInfoId;
	}

	public String getJobName() {
		return jobName;
	}

	public Long getJobRecruitId() {
		return jobRecruitId;
	}

	public String getLastPerformance() {
		return lastPerformance;
	}

	public String getLastPerformanceName() {
		return lastPerformanceName;
	}

	public String getRemark() {
		return remark;
	}

	public String getSelfAssessment() {
		return selfAssessment;
	}

	public List<SkillTraining> getSkillList() {
		return skillList;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}

	public void setApplicantType(String applicantType) {
		this.applicantType = applicantType;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public void setCheckInDays(long checkInDays) {
		this.checkInDays = checkInDays;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public void setExperienceList(List<JobExperience> experienceList) {
		this.experienceList = experienceList;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	public void setJobInfoId(Long jobInfoId) {
		this.jobInfoId = jobInfoId;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public void setJobRecruitId(Long jobRecruitId) {
		this.jobRecruitId = jobRecruitId;
	}

	public void setLastPerformance(String lastPerformance) {
		this.lastPerformance = lastPerformance;
	}

	public void setLastPerformanceName(String lastPerformanceName) {
		this.lastPerformanceName = lastPerformanceName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSelfAssessment(String selfAssessment) {
		this.selfAssessment = selfAssessment;
	}

	public void setSkillList(List<SkillTraining> skillList) {
		this.skillList = skillList;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
