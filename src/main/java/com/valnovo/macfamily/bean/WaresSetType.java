/*
 * A data holder for a named set type with a remark, its shopWaresId, and its list of
 * WaresSetDetail lines. The details setter keeps the given list reference, and nothing keeps each
 * detail's waresSetTypeId equal to this object's id.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

public class WaresSetType extends BaseProperties {
	private Long waresSetTypeId;
	private String setTypeName;
	private String setRemark;
	private List<WaresSetDetail> details;
	public List<WaresSetDetail> getDetails() {
		return details;
	}
	public String getSetRemark() {
		return setRemark;
	}
	public String getSetTypeName() {
		return setTypeName;
	}
	public Long getShopWaresId() {
		return shopWaresId;
	}
	public Long getWaresSetTypeId() {
		return waresSetTypeId;
	}
	public void setDetails(List<WaresSetDetail> details) {
		this.details = details;
	}
	public void setSetRemark(String setRemark) {
		this.setRemark = setRemark;
	}
	public void setSetTypeName(String setTypeName) {
		this.setTypeName = setTypeName;
	}
	public void setShopWaresId(Long shopWaresId) {
		this.shopWaresId = shopWaresId;
	}
	public void setWaresSetTypeId(Long waresSetTypeId) {
		this.waresSetTypeId = waresSetTypeId;
	}
	/**
	 * This field is declared after the methods. In Java, field position does not affect the
	 * accessors above, which reach it by name.
	 */
	private Long shopWaresId;
}
