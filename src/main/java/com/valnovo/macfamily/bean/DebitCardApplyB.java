/*
 * Holds one debit card application line as a mutable bean extending BaseProperties, with public
 * fields and matching accessors. Identity is defined by equals and hashCode over only the current
 * card number, bank name and card owner. Two objects with those three values equal therefore count
 * as the same in sets and maps, whatever their ids, status, dates or previous-card details. The
 * bean also carries debitCardApplyHId and a DebitCardApplyH reference, and nothing here keeps the
 * two in step.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class DebitCardApplyB extends BaseProperties{

	/**
	 * 借记卡信息 B表
	 */
	public Long debitCardApplyBId;
	/**
	 * Foreign id kept separately from the debitCardApplyH object at the field below; setting one
	 * does not update the other.
	 */
	public Long debitCardApplyHId;
	public String debitCardApplyStatus;
	public String debitCardFormNo;
	/**当前借记卡银行代码**/
	public String currentBankCode;
	/**当前借记卡银行名称***/
	public String currentBankName;
	/**当前借记卡号***/
	public String currentBankCardNo;
	/**当前借记卡户名**/
	public String currentBankCardOwner;
	/**变更之前借记卡银行名称***/
	public String previousBankName;
	/**变更之前借记卡号***/
	public String previousBankCardNo;
	/**变更之前借记卡户名**/
	public String previousBankCardOwner;
	/**变更理由**/
	public String changeReason;
	
	/***工资卡银行代码*/
	public String salaryBankCode;
	/**工资卡银行名称* */
	public String salaryBankName;
	
	public String rejectReason;
	/**手机号码**/
	public String mobilePhoneNo;
	
	public String createrName;//申请人名字
	public String empName;
	public String empNo;
	public Date applyDate;//申请时间
	public String affixGroupNo;
	public DebitCardApplyH  debitCardApplyH;
	/**
	 * Boxed Boolean exposed through isCheck() and setCheck(), so it can be null, and unboxing that
	 * null throws NullPointerException.
	 */
	public Boolean isCheck;
	public Date validDate;	
	public String weChatNo;
	public String province;
	public String city;

    /**
     * Fields are public, so direct writes bypass setters. Changing any of the three compared
     * fields while this object sits in a hash-based collection changes its hash code, and the
     * collection will no longer find it.
     */
    @Override
	public boolean equals(Object obj){
		// instanceof is false for null, so equals(null) falls to the else branch and returns
		// false; subclass instances pass this check.
		if(obj instanceof DebitCardApplyB){
			DebitCardApplyB applyB = (DebitCardApplyB) obj;
			// A null current card field is equal only to a null field on the other object.
			if(!eq(this.currentBankCardNo, applyB.currentBankCardNo)){
				return false; 
			}
			
			// The checks run card number, then bank name, then owner, and the first mismatch
			// returns false without testing the rest.
			if(!eq(this.currentBankName, applyB.currentBankName)){
				return false; 
			}
			
			if(!eq(this.currentBankCardOwner, applyB.currentBankCardOwner)){
				return false; 
			}
		}else{
			return false;
		}
		
		// Reached only when all three current-card fields match. Ids, status, form number and
		// previous-card fields play no part, so two lines for different applications with the same
		// current card compare equal.
		return true;
	}

	@Override
	public int hashCode(){
		// Hashes the same three fields equals compares, so equal objects get equal codes. Example:
		// card number "a" (hash 97) with null name and owner gives 97, then 31*97=3007, then
		// 31*3007=93217.
		int h = currentBankCardNo == null ? 0 : currentBankCardNo.hashCode();
		h = 31 * h + (currentBankName == null ? 0 : currentBankName.hashCode());
		h = 31 * h + (currentBankCardOwner == null ? 0 : currentBankCardOwner.hashCode());
		return h;
	}

	/**
	 * Null-safe string comparison: two nulls are equal, and a null never equals a non-null value.
	 */
	private static boolean eq(String a, String b){
		return a == null ? b == null : a.equals(b);
	}
	
	public String getAffixGroupNo() {
		return affixGroupNo;
	}
	public Date getApplyDate() {
		return applyDate;
	}
	public String getChangeReason() {
		return changeReason;
	}
	public String getCity() {
		return city;
	}
	public String getCreaterName() {
		return createrName;
	}
	public String getCurrentBankCardNo() {
		return currentBankCardNo;
	}
	public String getCurrentBankCardOwner() {
		return currentBankCardOwner;
	}
	public String getCurrentBankCode() {
		return currentBankCode;
	}
	public String getCurrentBankName() {
		return currentBankName;
	}
	public Long getDebitCardApplyBId() {
		return debitCardApplyBId;
	}
	public DebitCardApplyH getDebitCardApplyH() {
		return debitCardApplyH;
	}
	public Long getDebitCardApplyHId() {
		return debitCardApplyHId;
	}
	public String getDebitCardApplyStatus() {
		return debitCardApplyStatus;
	}
	public String getDebitCardFormNo() {
		return debitCardFormNo;
	}
	public String getEmpName() {
		return empName;
	}
	public String getEmpNo() {
		return empNo;
	}
	public String getMobilePhoneNo() {
		return mobilePhoneNo;
	}
	public String getPreviousBankCardNo() {
		return previousBankCardNo;
	}
	public String getPreviousBankCardOwner() {
		return previousBankCardOwner;
	}
	public String getPreviousBankName() {
		return previousBankName;
	}
	public String getProvince() {
		return province;
	}
	public String getRejectReason() {
		return rejectReason;
	}
	public String getSalaryBankCode() {
		return salaryBankCode;
	}
	public String getSalaryBankName() {
		return salaryBankName;
	}
	public Date getValidDate() {
		return validDate;
	}
	public String getWeChatNo() {
		return weChatNo;
	}
	/**
	 * Returns the boxed value; assigning it to a boolean throws when isCheck was never set.
	 */
	public Boolean isCheck() {
		return isCheck;
	}
	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}
	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}
	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}
	public void setCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}
	public void setCurrentBankCardNo(String currentBankCardNo) {
		this.currentBankCardNo = currentBankCardNo;
	}
	public void setCurrentBankCardOwner(String currentBankCardOwner) {
		this.currentBankCardOwner = currentBankCardOwner;
	}
	public void setCurrentBankCode(String currentBankCode) {
		this.currentBankCode = currentBankCode;
	}
	public void setCurrentBankName(String currentBankName) {
		this.currentBankName = currentBankName;
	}
	public void setDebitCardApplyBId(Long debitCardApplyBId) {
		this.debitCardApplyBId = debitCardApplyBId;
	}
	public void setDebitCardApplyH(DebitCardApplyH debitCardApplyH) {
		this.debitCardApplyH = debitCardApplyH;
	}
	public void setDebitCardApplyHId(Long debitCardApplyHId) {
		this.debitCardApplyHId = debitCardApplyHId;
	}
	public void setDebitCardApplyStatus(String debitCardApplyStatus) {
		this.debitCardApplyStatus = debitCardApplyStatus;
	}
	public void setDebitCardFormNo(String debitCardFormNo) {
		this.debitCardFormNo = debitCardFormNo;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public void setMobilePhoneNo(String mobilePhoneNo) {
		this.mobilePhoneNo = mobilePhoneNo;
	}
	public void setPreviousBankCardNo(String previousBankCardNo) {
		this.previousBankCardNo = previousBankCardNo;
	}
	public void setPreviousBankCardOwner(String previousBankCardOwner) {
		this.previousBankCardOwner = previousBankCardOwner;
	}
	public void setPreviousBankName(String previousBankName) {
		this.previousBankName = previousBankName;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}
	public void setSalaryBankCode(String salaryBankCode) {
		this.salaryBankCode = salaryBankCode;
	}
	public void setSalaryBankName(String salaryBankName) {
		this.salaryBankName = salaryBankName;
	}
	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}
	public void setWeChatNo(String weChatNo) {
		this.weChatNo = weChatNo;
	}
	
	
}
