/*
 * Attribute item of a class with a name, item number, current value string and id, plus the list
 * of TypeAttrVal entries for it. It is a plain bean whose accessors pass values through unchanged.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.List;

public class TypeAttrItem extends BaseProperties{

	/**
	 * Fixed serialization identifier. Java serialization compares it when reading an object back,
	 * so changing it stops older serialized instances from loading.
	 */
	private static final long serialVersionUID = -2053466332589797916L;
	
	private String classNo;
	private String attrItemName;
	private Integer itemNo;
	private String attrVal;
	private Long typeAttrItemId;
	/**
	 * Each TypeAttrVal carries its own typeAttrItemId. The setter does not align those ids with
	 * this item's typeAttrItemId.
	 */
	private List<TypeAttrVal> typeAttrValList;

	public String getAttrItemName() {
		return attrItemName;
	}

	public String getAttrVal() {
		return attrVal;
	}

	public String getClassNo() {
		return classNo;
	}

	public Integer getItemNo() {
		return itemNo;
	}

	public Long getTypeAttrItemId() {
		return typeAttrItemId;
	}

	public List<TypeAttrVal> getTypeAttrValList() {
		return typeAttrValList;
	}

	public void setAttrItemName(String attrItemName) {
		this.attrItemName = attrItemName;
	}

	public void setAttrVal(String attrVal) {
		this.attrVal = attrVal;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public void setItemNo(Integer itemNo) {
		this.itemNo = itemNo;
	}

	public void setTypeAttrItemId(Long typeAttrItemId) {
		this.typeAttrItemId = typeAttrItemId;
	}

	public void setTypeAttrValList(List<TypeAttrVal> typeAttrValList) {
		this.typeAttrValList = typeAttrValList;
	}



}
