/*
 * Records one attribute choice on an order: the order number, the ids of the goods and of the
 * attribute, and the attribute type name and chosen value as text.
 */
package com.valnovo.macfamily.bean;

public class GroupOrderAttr extends BaseProperties {

	private Long groupOrderAttrId;
	
	/**
	 * Name and value are held as plain strings beside groupAttributeId, so reading them needs no
	 * lookup of the GroupAttribute. Nothing here keeps them in step with it.
	 */
	private String attTypeName;
	
	private String attributeValue;
	
	private Long groupAttributeId;
	
	private Long groupGoodsId;
	
	private String orderNo;

	public String getAttTypeName() {
		return attTypeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public Long getGroupAttributeId() {
		return groupAttributeId;
	}

	public Long getGroupGoodsId() {
		return groupGoodsId;
	}

	public Long getGroupOrderAttrId() {
		return groupOrderAttrId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setAttTypeName(String attTypeName) {
		this.attTypeName = attTypeName;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public void setGroupAttributeId(Long groupAttributeId) {
		this.groupAttributeId = groupAttributeId;
	}

	public void setGroupGoodsId(Long groupGoodsId) {
		this.groupGoodsId = groupGoodsId;
	}

	public void setGroupOrderAttrId(Long groupOrderAttrId) {
		this.groupOrderAttrId = groupOrderAttrId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
