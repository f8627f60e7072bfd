/*
 * Describes an attachment requirement for a form. It names the form by number and name and records
 * the requirement text, description type, a necessity flag and a maximum attachment count.
 */
package com.valnovo.macfamily.bean;

public class FromAffixDemand extends BaseProperties {

	private Long formAffixDemandId;
	
	private String formName;	
	
	private String formNo;
	
	private String affixDemand;
	
	private String describeType;
	
	/**
	 * isNecessary is a string flag, not a boolean; its accepted values are decided by the callers.
	 */
	private String isNecessary;
	
	/**
	 * Wrapper Long, so it stays null until set, unlike a primitive count; nothing here checks its
	 * sign.
	 */
	private Long maxAffixAmount;

	public String getAffixDemand() {
		return affixDemand;
	}

	public String getDescribeType() {
		return describeType;
	}

	public Long getFormAffixDemandId() {
		return formAffixDemandId;
	}

	public String getFormName() {
		return formName;
	}

	public String getFormNo() {
		return formNo;
	}

	public String getIsNecessary() {
		return isNecessary;
	}

	public Long getMaxAffixAmount() {
		return maxAffixAmount;
	}

	public void setAffixDemand(String affixDemand) {
		this.affixDemand = affixDemand;
	}

	public void setDescribeType(String describeType) {
		this.describeType = describeType;
	}

	public void setFormAffixDemandId(Long formAffixDemandId) {
		this.formAffixDemandId = formAffixDemandId;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	public void setIsNecessary(String isNecessary) {
		this.isNecessary = isNecessary;
	}

	public void setMaxAffixAmount(Long maxAffixAmount) {
		this.maxAffixAmount = maxAffixAmount;
	}
}
