/*
 * A data holder recording one attribute value chosen on an order: the order number, the attribute
 * value id, the value text and its type name. It has plain accessors only.
 */
package com.valnovo.macfamily.bean;

public class WaresOrderAttr extends BaseProperties {
	private Long waresOrderAttrId;
	/**
	 * waresAttributeValueId is a primitive long, unlike the boxed waresOrderAttrId, so it reads 0
	 * rather than null when unset.
	 */
	private long waresAttributeValueId;
	private String orderNo;
	private String attributeValue;
	private String attTypeName;

	public String getAttTypeName() {
		return attTypeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public long getWaresAttributeValueId() {
		return waresAttributeValueId;
	}

	public Long getWaresOrderAttrId() {
		return waresOrderAttrId;
	}

	public void setAttTypeName(String attTypeName) {
		this.attTypeName = attTypeName;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setWaresAttributeValueId(long waresAttributeValueId) {
		this.waresAttributeValueId = waresAttributeValueId;
	}

	public void setWaresOrderAttrId(Long waresOrderAttrId) {
		this.waresOrderAttrId = waresOrderAttrId;
	}
}
