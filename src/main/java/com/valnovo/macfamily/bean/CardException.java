/*
 * Holds one mutable record of boxed ids, strings and java.util.Date values, each behind a plain
 * getter and setter with no validation. The setters store the given Date reference as is, so a
 * caller that later changes that Date changes this record too. Beyond storage, the only behaviour
 * is equals. It compares just the two actual time fields and lets a null on either side pass, so
 * records that differ in every other field still count as equal.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class CardException extends BaseProperties {
	/**
	 * Both Long ids are boxed, so they stay null until set, and callers must check for null before
	 * unboxing them to long.
	 */
	private Long cardExceptApplyHId;
	
	private Long cardExceptApplyBId;
	
	private String cardExceptApplyNo;
	
	private String applyEmpNo;
	
	private String applyEmpName;
	
	private String applyDeptNo;
	
	private Date applyDate;
	
	private String cardExceptApplyStatus;
	
	private String rejectReason;
	
	private String affixGroupNo;
	
	private String empNo;
	
	private String empName;
	
	private String workid;
	
	private String workidDesc;
	
	private String workClassNo;
	
	private Date whatDate;
	
	private String exceptionTypeNo;
	
	private String exceptionType;
	
	private String exceptionTypeDesc;
	
	private String entranceGuardPos;
	
	private Date entranceGuardTime;
	
	private Date actualComeTime;
	
	private Date actualGoTime;
	
	private Date exceptionDate;
	
	private String exceptionReason;
	
	private String isDeal;
	
	private String weChatNo;
	
	private String mobilePhoneNo;
	
	private Date validDate;
	
	private String alt;
	
	private String remk;
	
	/**
	 * Primitive, so it reads false on a new object; the isChecked/setChecked accessor pair below
	 * is exposed by java.beans introspection as a property named checked, not isChecked.
	 */
	private boolean isChecked;


	public Long getCardExceptApplyHId() {
		return this.cardExceptApplyHId;
	}
	
	public void setCardExceptApplyHId(Long value) {
		this.cardExceptApplyHId = value;
	}
	
	public Long getCardExceptApplyBId() {
		return this.cardExceptApplyBId;
	}
	
	public void setCardExceptApplyBId(Long value) {
		this.cardExceptApplyBId = value;
	}
	
	public String getCardExceptApplyNo() {
		return this.cardExceptApplyNo;
	}
	
	public void setCardExceptApplyNo(String value) {
		this.cardExceptApplyNo = value;
	}
	
	public String getApplyEmpNo() {
		return this.applyEmpNo;
	}
	
	public void setApplyEmpNo(String value) {
		this.applyEmpNo = value;
	}
	
	public String getApplyEmpName() {
		return this.applyEmpName;
	}
	
	public void setApplyEmpName(String value) {
		this.applyEmpName = value;
	}
	
	public String getApplyDeptNo() {
		return this.applyDeptNo;
	}
	
	public void setApplyDeptNo(String value) {
		this.applyDeptNo = value;
	}
	
	public Date getApplyDate() {
		return this.applyDate;
	}
	
	public void setApplyDate(Date value) {
		this.applyDate = value;
	}
	
	public String getCardExceptApplyStatus() {
		return this.cardExceptApplyStatus;
	}
	
	public void setCardExceptApplyStatus(String value) {
		this.cardExceptApplyStatus = value;
	}
	
	public String getRejectReason() {
		return this.rejectReason;
	}
	
	public void setRejectReason(String value) {
		this.rejectReason = value;
	}
	
	public String getAffixGroupNo() {
		return this.affixGroupNo;
	}
	
	public void setAffixGroupNo(String value) {
		this.affixGroupNo = value;
	}
	
	public String getEmpNo() {
		return this.empNo;
	}
	
	public void setEmpNo(String value) {
		this.empNo = value;
	}
	
	public String getEmpName() {
		return this.empName;
	}
	
	public void setEmpName(String value) {
		this.empName = value;
	}
	
	public String getWorkid() {
		return this.workid;
	}
	
	public void setWorkid(String value) {
		this.workid = value;
	}
	
	public String getWorkidDesc() {
		return this.workidDesc;
	}
	
	public void setWorkidDesc(String value) {
		this.workidDesc = value;
	}
	
	public String getWorkClassNo() {
		return this.workClassNo;
	}
	
	public void setWorkClassNo(String value) {
		this.workClassNo = value;
	}
	
	public Date getWhatDate() {
		return this.whatDate;
	}
	
	public void setWhatDate(Date value) {
		this.whatDate = value;
	}
	
	public String getExceptionTypeNo() {
		return this.exceptionTypeNo;
	}
	
	public void setExceptionTypeNo(String value) {
		this.exceptionTypeNo = value;
	}
	
	public String getExceptionType() {
		return this.exceptionType;
	}
	
	public void setExceptionType(String value) {
		this.exceptionType = value;
	}
	
	public String getExceptionTypeDesc() {
		return this.exceptionTypeDesc;
	}
	
	public void setExceptionTypeDesc(String value) {
		this.exceptionTypeDesc = value;
	}
	
	public String getEntranceGuardPos() {
		return this.entranceGuardPos;
	}
	
	public void setEntranceGuardPos(String value) {
		this.entranceGuardPos = value;
	}
	
	public Date getEntranceGuardTime() {
		return this.entranceGuardTime;
	}
	
	public void setEntranceGuardTime(Date value) {
		this.entranceGuardTime = value;
	}
	
	public Date getActualComeTime() {
		return this.actualComeTime;
	}
	
	public void setActualComeTime(Date value) {
		this.actualComeTime = value;
	}
	
	public Date getActualGoTime() {
		return this.actualGoTime;
	}
	
	public void setActualGoTime(Date value) {
		this.actualGoTime = value;
	}
	
	public Date getExceptionDate() {
		return this.exceptionDate;
	}
	
	public void setExceptionDate(Date value) {
		this.exceptionDate = value;
	}
	
	public String getExceptionReason() {
		return this.exceptionReason;
	}
	
	public void setExceptionReason(String value) {
		this.exceptionReason = value;
	}
	
	public String getIsDeal() {
		return this.isDeal;
	}
	
	public void setIsDeal(String value) {
		this.isDeal = value;
	}
	
	public String getWeChatNo() {
		return this.weChatNo;
	}
	
	public void setWeChatNo(String value) {
		this.weChatNo = value;
	}
	
	public String getMobilePhoneNo() {
		return this.mobilePhoneNo;
	}
	
	public void setMobilePhoneNo(String value) {
		this.mobilePhoneNo = value;
	}
	
	public Date getValidDate() {
		return this.validDate;
	}
	
	public void setValidDate(Date value) {
		this.validDate = value;
	}
	
	public String getAlt() {
		return this.alt;
	}
	
	public void setAlt(String value) {
		this.alt = value;
	}
	
	public String getRemk() {
		return this.remk;
	}
	
	public void setRemk(String value) {
		this.remk = value;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	
	/**
	 * Equality ignores every field except actualGoTime and actualComeTime, and a time that is null
	 * on either object is skipped rather than compared. Example: go times 18:00 and 18:00 with
	 * come times 08:00 and null give true, while go times 18:00 and 18:30 give false whatever else
	 * matches.
	 */
	@Override
	public boolean equals(Object o) {
		// Any argument that is not a CardException, including null, falls through to false at the
		// end, since instanceof is false for null.
		if (o instanceof CardException) {
			CardException target = (CardException) o;
			
			// Compared only when both sides are set; Date.equals matches on the exact millisecond
			// value, so two times in the same minute but different seconds differ.
			if(getActualGoTime() != null && target.getActualGoTime() != null) {
			    if(!getActualGoTime().equals(target.getActualGoTime())) {
			    	return false;
			    }
			}

			// Same null-tolerant rule for the come time; this check runs only if the go times did
			// not already differ.
			if(getActualComeTime() != null && target.getActualComeTime() != null) {
			    if(!getActualComeTime().equals(target.getActualComeTime())) {
			    	return false;
			    }
			}
			
			// Reached when neither time pair disagreed, including when all four times are null, so
			// two records with no actual times are always equal.
			return true;
		}
		
		return false;
	}
}
