/*
 * One value entry of an attribute item, linked back to its TypeAttrItem through typeAttrItemId. It
 * also repeats the item name and number, and all accessors are plain pass-throughs.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

public class TypeAttrVal extends BaseProperties {

	/**
	 * Fixed serialization identifier compared by Java serialization on read. Changing it breaks
	 * loading of older serialized values.
	 */
	private static final long serialVersionUID = 7002684800613933329L;

	private String attrItemName;
	private String attrVal;
	private Integer itemNo;
	/**
	 * Must be set by the caller to match the owning TypeAttrItem. Nothing links the two objects
	 * automatically.
	 */
	private Long typeAttrItemId;
	private Long typeAttrValId;

	public String getAttrItemName() {
		return attrItemName;
	}

	public String getAttrVal() {
		return attrVal;
	}

	public Integer getItemNo() {
		return itemNo;
	}

	public Long getTypeAttrItemId() {
		return typeAttrItemId;
	}

	public Long getTypeAttrValId() {
		return typeAttrValId;
	}

	public void setAttrItemName(String attrItemName) {
		this.attrItemName = attrItemName;
	}

	public void setAttrVal(String attrVal) {
		this.attrVal = attrVal;
	}

	public void setItemNo(Integer itemNo) {
		this.itemNo = itemNo;
	}

	public void setTypeAttrItemId(Long typeAttrItemId) {
		this.typeAttrItemId = typeAttrItemId;
	}

	public void setTypeAttrValId(Long typeAttrValId) {
		this.typeAttrValId = typeAttrValId;
	}



}
