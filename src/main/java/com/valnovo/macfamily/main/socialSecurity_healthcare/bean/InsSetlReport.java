/*
 * Represents one insurance report record as a mutable bean and gives it a value equality based on
 * report content rather than on its id or number. equals always compares insuranceType and
 * reportType, and also compares hospital, injured part, injured time and reportTypeDesc when the
 * argument's insuranceType is "E". The copy constructor duplicates every field that equals reads,
 * so a copy equals its source as long as the compared fields on the source are non-null.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.Date;

public class InsSetlReport extends BaseProperties {

    private Long insSetlReportId;
    private String reportNo;
    private String empNo;
    private Date applyDate;
    private String affixGroupNo;
    private String status;
    private String receiveEmpNo;
    private String receiveTime;
    private String finishEmpNo;
    private Date validDate;
    private String rejectReason;
    private String remark;
    private String insuranceType;
    private String reportType;
    private String reportHospital;
    private String injuredPart;
    /**
     * Compared with Date.equals, which matches on the exact millisecond value.
     */
    private Date injuredTime;
    private String reportTypeDesc;
    private String statusDesc;

    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getFinishEmpNo() {
        return finishEmpNo;
    }

    public String getInjuredPart() {
        return injuredPart;
    }

    public Date getInjuredTime() {
        return injuredTime;
    }

    public Long getInsSetlReportId() {
        return insSetlReportId;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getReceiveEmpNo() {
        return receiveEmpNo;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportHospital() {
        return reportHospital;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getReportType() {
        return reportType;
    }

    public String getReportTypeDesc() {
        return reportTypeDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setFinishEmpNo(String finishEmpNo) {
        this.finishEmpNo = finishEmpNo;
    }

    public void setInjuredPart(String injuredPart) {
        this.injuredPart = injuredPart;
    }

    public void setInjuredTime(Date injuredTime) {
        this.injuredTime = injuredTime;
    }

    public void setInsSetlReportId(Long insSetlReportId) {
        this.insSetlReportId = insSetlReportId;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setReceiveEmpNo(String receiveEmpNo) {
        this.receiveEmpNo = receiveEmpNo;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportHospital(String reportHospital) {
        this.reportHospital = reportHospital;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setReportTypeDesc(String reportTypeDesc) {
        this.reportTypeDesc = reportTypeDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

	/**
	 * Sets no defaults, so every field starts null, and equals on a fresh instance throws
	 * NullPointerException once it reaches the field comparisons.
	 */
	public InsSetlReport() {
		
	}
	
	@Override
    public boolean equals(Object obj) {
    	if (this == obj)
    	    return true;
    	if (obj == null)
    	    return false;
    	// Requires an exact class match, so an instance of a subclass never equals an
    	// InsSetlReport even with identical fields.
    	if (InsSetlReport.class != obj.getClass())
    	    return false;
    	InsSetlReport other = (InsSetlReport) obj;
    	// The branch is picked by the argument's insuranceType, not this object's. Example: this
    	// is "E" and the argument is "X", so the else branch runs and "E".equals("X") returns
    	// false; with the roles reversed, the "E" branch runs and "X".equals("E") also returns
    	// false, so differing types are unequal either way.
    	if ("E".equals(other.getInsuranceType())) {
        	// equals is called on this object's fields, so in this branch insuranceType,
        	// reportType, reportHospital, injuredPart, injuredTime and reportTypeDesc must be
        	// non-null on this side, where a null throws NullPointerException; a null on the
        	// argument's side just makes that comparison false.
        	if (!insuranceType.equals(other.getInsuranceType())) {
        	    return false;
        	} else if (!reportType.equals(other.getReportType())) {
        	    return false;
        	} else if(!reportHospital.equals(other.getReportHospital())) {
        		return false;
        	} else if(!injuredPart.equals(other.getInjuredPart())) {
        		return false;
        	} else if(!injuredTime.equals(other.getInjuredTime())) {
        		return false;
        	} else if(!reportTypeDesc.equals(other.getReportTypeDesc())) {
        		return false;
        	}
    	} else {
        	// Outside "E", two reports with insuranceType "X" and reportType "1" are equal even
        	// when hospital, injured part or injured time differ; only these two fields need to be
        	// non-null here.
        	if (!insuranceType.equals(other.getInsuranceType())) {
        	    return false;
        	} else if (!reportType.equals(other.getReportType())) {
        	    return false;
        	}
    	}
    	return true;
    }
    
	/**
	 * Copies all fields except remark, which stays null. The Date fields refer to the same objects
	 * as the source's, and a null argument throws NullPointerException at the first getter.
	 */
	public InsSetlReport(InsSetlReport insSetlReport) {
		
		this.insSetlReportId = insSetlReport.getInsSetlReportId();
		this.reportNo = insSetlReport.getReportNo();
		this.empNo = insSetlReport.getEmpNo();
		this.applyDate = insSetlReport.getApplyDate();
		this.affixGroupNo = insSetlReport.getAffixGroupNo();
		this.status = insSetlReport.getStatus();
		this.receiveEmpNo = insSetlReport.getReceiveEmpNo();
		this.receiveTime = insSetlReport.getReceiveTime();
		this.finishEmpNo = insSetlReport.getFinishEmpNo();
		this.validDate = insSetlReport.getValidDate();
		this.rejectReason = insSetlReport.getRejectReason();
		this.insuranceType = insSetlReport.getInsuranceType();
		this.reportType = insSetlReport.getReportType();
		this.reportHospital = insSetlReport.getReportHospital();
		this.injuredPart = insSetlReport.getInjuredPart();
		this.injuredTime = insSetlReport.getInjuredTime();
		this.reportTypeDesc = insSetlReport.getReportTypeDesc();
		this.statusDesc = insSetlReport.getStatusDesc();
		
	}
    
    
}
