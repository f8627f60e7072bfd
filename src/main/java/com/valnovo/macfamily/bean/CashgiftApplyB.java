/*
 * Holds one mutable record of ids, applicant and employee details, spouse and child details,
 * status, and age and job-age figures, each behind a getter and setter with no checks. Its equals
 * decides sameness from cashType plus either the child group or the spouse group. It uses only the
 * receiver's non-null values as criteria, so a sparse object acts as a pattern that fuller ones
 * can match. index starts at -1 and isChecked at false until set.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class CashgiftApplyB extends BaseProperties {
	
	private Long cashgiftApplyHId;
	
	private Long cashgiftApplyBId;
	
	private String formNo;
	
	private String applyEmpNo;
	
	private String applyEmpName;
	
	private Date applyDate;
	
	private String applyDeptNo;
	
	private String empNo;
	
	private String empName;
	
	private String empSex;
	
	private String mobilePhone;
	
	private String weChatNo;
	
	private Date validDate;
	
	private String cashType;
	
	private String payMonth;
	
	private Date registDate;
	
	private String appendix;
	
	private String spouseId;
	
	private String spouseName;
	
	private String spouseEmpNo;
	
	private String childrenBirthno;
	
	private String childrenName;
	
	private Date childrenBirthDate;
	
	private String status;
	
	private String rejectReason;
	
	/**
	 * Starts at -1 rather than Java's default 0, so -1 means setIndex has not assigned it, unless
	 * a caller passes -1 itself.
	 */
	private int index = -1;
	
	private String prePerformance;
	
	// 年限类别
	private String applyLongevity;
	// 满年id
	private String applyLongevityId;
	// 年龄
	private Float applyAge;
	// 工龄
	private Float applyJobAge;
	
	private boolean isChecked;


	public Long getCashgiftApplyHId() {
		return this.cashgiftApplyHId;
	}
	
	public void setCashgiftApplyHId(Long value) {
		this.cashgiftApplyHId = value;
	}
	
	public Long getCashgiftApplyBId() {
		return this.cashgiftApplyBId;
	}
	
	public void setCashgiftApplyBId(Long value) {
		this.cashgiftApplyBId = value;
	}
	
	public String getFormNo() {
		return this.formNo;
	}
	
	public void setFormNo(String value) {
		this.formNo = value;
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
	
	public Date getApplyDate() {
		return this.applyDate;
	}
	
	public void setApplyDate(Date value) {
		this.applyDate = value;
	}
	
	public String getApplyDeptNo() {
		return this.applyDeptNo;
	}
	
	public void setApplyDeptNo(String value) {
		this.applyDeptNo = value;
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
	
	public String getEmpSex() {
		return this.empSex;
	}
	
	public void setEmpSex(String value) {
		this.empSex = value;
	}
	
	public String getMobilePhone() {
		return this.mobilePhone;
	}
	
	public void setMobilePhone(String value) {
		this.mobilePhone = value;
	}
	
	public String getWeChatNo() {
		return this.weChatNo;
	}
	
	public void setWeChatNo(String value) {
		this.weChatNo = value;
	}
	
	public Date getValidDate() {
		return this.validDate;
	}
	
	public void setValidDate(Date value) {
		this.validDate = value;
	}
	
	public String getCashType() {
		return this.cashType;
	}
	
	public void setCashType(String value) {
		this.cashType = value;
	}
	
	public String getPayMonth() {
		return this.payMonth;
	}
	
	public void setPayMonth(String value) {
		this.payMonth = value;
	}
	
	public Date getRegistDate() {
		return this.registDate;
	}
	
	public void setRegistDate(Date value) {
		this.registDate = value;
	}
	
	public String getAppendix() {
		return this.appendix;
	}
	
	public void setAppendix(String value) {
		this.appendix = value;
	}
	
	public String getSpouseId() {
		return this.spouseId;
	}
	
	public void setSpouseId(String value) {
		this.spouseId = value;
	}
	
	public String getSpouseName() {
		return this.spouseName;
	}
	
	public void setSpouseName(String value) {
		this.spouseName = value;
	}
	
	public String getSpouseEmpNo() {
		return this.spouseEmpNo;
	}
	
	public void setSpouseEmpNo(String value) {
		this.spouseEmpNo = value;
	}
	
	public String getChildrenBirthno() {
		return this.childrenBirthno;
	}
	
	public void setChildrenBirthno(String value) {
		this.childrenBirthno = value;
	}
	
	public String getChildrenName() {
		return this.childrenName;
	}
	
	public void setChildrenName(String value) {
		this.childrenName = value;
	}
	
	public Date getChildrenBirthDate() {
		return this.childrenBirthDate;
	}
	
	public void setChildrenBirthDate(Date value) {
		this.childrenBirthDate = value;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String value) {
		this.status = value;
	}
	
	

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	
	/**
	 * Criteria come from this object only: each field is compared only when it is non-null here,
	 * while a null on the argument side fails that check because String.equals and Date.equals
	 * return false for null. So a.equals(b) and b.equals(a) can differ: with a.cashType null and
	 * b.cashType "A", a.equals(b) passes that check but b.equals(a) returns false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CashgiftApplyB) {
			CashgiftApplyB cashgiftApplyB = (CashgiftApplyB) o;

			// A set cashType must match exactly, case included; a null cashType here leaves the
			// type unchecked.
			if (this.cashType != null) {
				if (!this.cashType.equals(cashgiftApplyB.cashType)) {
					return false;
				}
			}

			// Birth date and birth number are compared only after the child names match, and each
			// only when set on this object; for example, equal names with this birth date null
			// give no date check at all.
			if (this.childrenName != null) {
				if (!this.childrenName.equals(cashgiftApplyB.childrenName)) {
					return false;
				} else {
					if (this.childrenBirthDate != null) {
						if (!this.childrenBirthDate.equals(cashgiftApplyB.childrenBirthDate)) {
							return false;
						}
					}
					
					if (this.childrenBirthno != null) {
						if (!this.childrenBirthno.equals(cashgiftApplyB.childrenBirthno)) {
							return false;
						}
					}
				}
			}

			// The spouse group follows the same pattern: spouseId must match before registDate and
			// spouseName are looked at, and a null spouseId here skips all three.
			if (this.spouseId != null) {
				if (!this.spouseId.equals(cashgiftApplyB.spouseId)) {
					return false;
				} else {
					if (this.registDate != null) {
						if (!this.registDate.equals(cashgiftApplyB.registDate)) {
							return false;
						}
					}
					
					// Folds the null guard and the comparison into one condition, with the same
					// effect as the nested form used for registDate.
					if(this.spouseName != null && !this.spouseName.equals(cashgiftApplyB.spouseName)) {
		        		return false;
		        	}
				}
			}

		} else {
			// Arguments that are not CashgiftApplyB, including null, are never equal.
			return false;
		}

		// Reached only when no checked field disagreed, so an object with cashType, childrenName
		// and spouseId all null equals every CashgiftApplyB.
		return true;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPrePerformance() {
		return prePerformance;
	}

	public void setPrePerformance(String prePerformance) {
		this.prePerformance = prePerformance;
	}
	
	public String getApplyLongevity() {
		return applyLongevity;
	}

	public void setApplyLongevity(String applyLongevity) {
		this.applyLongevity = applyLongevity;
	}

	public String getApplyLongevityId() {
		return applyLongevityId;
	}

	public void setApplyLongevityId(String applyLongevityId) {
		this.applyLongevityId = applyLongevityId;
	}

	/**
	 * Returns the boxed Float, which is null until set; assigning it to a float unboxes it and
	 * throws NullPointerException on null, and the same holds for getApplyJobAge.
	 */
	public Float getApplyAge() {
		return applyAge;
	}

	public void setApplyAge(Float applyAge) {
		this.applyAge = applyAge;
	}

	public Float getApplyJobAge() {
		return applyJobAge;
	}

	public void setApplyJobAge(Float applyJobAge) {
		this.applyJobAge = applyJobAge;
	}

}
