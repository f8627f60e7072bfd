/*
 * Stores one record of a Long id, an empNo, a source id, a type code and description, an affix
 * group number and a validDate, with plain getters and setters. Unlike CardException and
 * CashgiftApplyB it does not extend BaseProperties, and it defines no equals.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class CertBank {
	
	private Long certBankId;
	
	private String empNo;
	
	/**
	 * Boxed like certBankId, so it is null until set and must be null-checked before unboxing to
	 * long.
	 */
	private Long sourceId;
	
	private String certType;
	
	private String certTypeDesc;
	
	private String affixGroupNo;
	
	private Date validDate;


	public Long getCertBankId() {
		return this.certBankId;
	}
	
	public void setCertBankId(Long value) {
		this.certBankId = value;
	}
	
	public String getEmpNo() {
		return this.empNo;
	}
	
	public void setEmpNo(String value) {
		this.empNo = value;
	}
	
	public Long getSourceId() {
		return this.sourceId;
	}
	
	public void setSourceId(Long value) {
		this.sourceId = value;
	}
	
	public String getCertType() {
		return this.certType;
	}
	
	public void setCertType(String value) {
		this.certType = value;
	}
	
	public String getCertTypeDesc() {
		return this.certTypeDesc;
	}
	
	public void setCertTypeDesc(String value) {
		this.certTypeDesc = value;
	}
	
	public String getAffixGroupNo() {
		return this.affixGroupNo;
	}
	
	public void setAffixGroupNo(String value) {
		this.affixGroupNo = value;
	}
	
	public Date getValidDate() {
		return this.validDate;
	}
	
	public void setValidDate(Date value) {
		this.validDate = value;
	}
	
}
