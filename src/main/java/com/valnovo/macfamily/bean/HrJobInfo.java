/*
 * Carries one job posting: name, type, content and demands, the requiring department, contact
 * details, salary range, and qualification, grade and education requirements. It also holds
 * validity and expiry dates, status and the number of applicants. Coded fields come paired with
 * display names, such as qualificationMin with qualificationMinName and status with statusName,
 * and each side of a pair is set separately. Accessors only store and return values; no range or
 * date ordering is checked.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class HrJobInfo extends BaseProperties {

	private Long jobInfoId;
	private String jobName;
	private String jobType;
	/**
	 * isApplyJob and isBaseEmp are string flags rather than booleans; the texts they hold are set
	 * by the callers.
	 */
	private String isApplyJob;
	/**
	 * requireNum is a nullable Long while applyPeopleNum below is a primitive int. An unset
	 * requirement reads as null, but an unset applicant count reads as 0.
	 */
	private Long requireNum;
	private String jobDemand;
	private String jobContent;
	private String requireDeptNo;
	private String requireDeptName;
	/**
	 * The contect spelling carries into the getter and setter names, so bean property lookups must
	 * use contectEmpName and contectPhone.
	 */
	private String contectEmpName;
	/**
	 * Salary bounds are nullable Doubles, so either end can be missing; nothing here checks that
	 * salaryMin is at most salaryMax.
	 */
	private Double salaryMin;
	private Double salaryMax;
	private String majorDemand;
	/**
	 * Each code field is followed by its Name field. The setters do not derive one from the other,
	 * so a code changed without its name leaves the two out of step.
	 */
	private String qualificationMin;
	private String qualificationMinName;
	private String qualificationMax;
	private String qualificationMaxName;
	private String gradeDemand;
	private String gradeDemandName;
	private String eduDemand;
	private String eduDemandName;
	private String contectPhone;
	/**
	 * validDate and expireDate are separate mutable Date references. Neither setter compares them,
	 * and each keeps whatever object the caller passed.
	 */
	private Date validDate;
	private String isBaseEmp;
	private String status;
	private String statusName;
	private String remark;
	private int applyPeopleNum;
	private Date expireDate;
	
	public int getApplyPeopleNum() {
		return applyPeopleNum;
	}
	public String getContectEmpName() {
		return contectEmpName;
	}
	public String getContectPhone() {
		return contectPhone;
	}
	public String getEduDemand() {
		return eduDemand;
	}
	public String getEduDemandName() {
		return eduDemandName;
	}
	public Date getExpireDate() {
		return expireDate;
	}
	public String getGradeDemand() {
		return gradeDemand;
	}
	public String getGradeDemandName() {
		return gradeDemandName;
	}
	public String getIsApplyJob() {
		return isApplyJob;
	}
	public String getIsBaseEmp() {
		return isBaseEmp;
	}
	public String getJobContent() {
		return jobContent;
	}
	public String getJobDemand() {
		return jobDemand;
	}
	public Long getJobInfoId() {
		return jobInfoId;
	}
	public String getJobName() {
		return jobName;
	}
	public String getJobType() {
		return jobType;
	}
	public String getMajorDemand() {
		return majorDemand;
	}
	public String getQualificationMax() {
		return qualificationMax;
	}
	public String getQualificationMaxName() {
		return qualificationMaxName;
	}
	public String getQualificationMin() {
		return qualificationMin;
	}
	public String getQualificationMinName() {
		return qualificationMinName;
	}
	public String getRemark() {
		return remark;
	}
	public String getRequireDeptName() {
		return requireDeptName;
	}
	public String getRequireDeptNo() {
		return requireDeptNo;
	}
	public Long getRequireNum() {
		return requireNum;
	}
	public Double getSalaryMax() {
		return salaryMax;
	}
	public Double getSalaryMin() {
		return salaryMin;
	}
	public String getStatus() {
		return status;
	}
	public String getStatusName() {
		return statusName;
	}
	public Date getValidDate() {
		return validDate;
	}
	/**
	 * Overwrites the count directly; there is no increment helper here.
	 */
	public void setApplyPeopleNum(int applyPeopleNum) {
		this.applyPeopleNum = applyPeopleNum;
	}
	public void setContectEmpName(String contectEmpName) {
		this.contectEmpName = contectEmpName;
	}
	public void setContectPhone(String contectPhone) {
		this.contectPhone = contectPhone;
	}
	public void setEduDemand(String eduDemand) {
		this.eduDemand = eduDemand;
	}
	public void setEduDemandName(String eduDemandName) {
		this.eduDemandName = eduDemandName;
	}
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
	public void setGradeDemand(String gradeDemand) {
		this.gradeDemand = gradeDemand;
	}
	public void setGradeDemandName(String gradeDemandName) {
		this.gradeDemandName = gradeDemandName;
	}
	public void setIsApplyJob(String isApplyJob) {
		this.isApplyJob = isApplyJob;
	}
	public void setIsBaseEmp(String isBaseEmp) {
		this.isBaseEmp = isBaseEmp;
	}
	public void setJobContent(String jobContent) {
		this.jobContent = jobContent;
	}
	public void setJobDemand(String jobDemand) {
		this.jobDemand = jobDemand;
	}
	public void setJobInfoId(Long jobInfoId) {
		this.jobInfoId = jobInfoId;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public void setMajorDemand(String majorDemand) {
		this.majorDemand = majorDemand;
	}
	public void setQualificationMax(String qualificationMax) {
		this.qualificationMax = qualificationMax;
	}
	public void setQualificationMaxName(String qualificationMaxName) {
		this.qualificationMaxName = qualificationMaxName;
	}
	public void setQualificationMin(String qualificationMin) {
		this.qualificationMin = qualificationMin;
	}
	public void setQualificationMinName(String qualificationMinName) {
		this.qualificationMinName = qualificationMinName;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRequireDeptName(String requireDeptName) {
		this.requireDeptName = requireDeptName;
	}
	public void setRequireDeptNo(String requireDeptNo) {
		this.requireDeptNo = requireDeptNo;
	}
	public void setRequireNum(Long requireNum) {
		this.requireNum = requireNum;
	}
	/**
	 * Stores the value unchecked, so a maximum below the current minimum is accepted.
	 */
	public void setSalaryMax(Double salaryMax) {
		this.salaryMax = salaryMax;
	}
	public void setSalaryMin(Double salaryMin) {
		this.salaryMin = salaryMin;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}
}
