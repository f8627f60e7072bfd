/*
 * Holds one attribute type of a group goods item, linked by groupGoodsId, together with the list
 * of that attribute's values.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

public class GroupAttribute extends BaseProperties {

	private Long groupAttributeId;
	
	private String attTypeName;
	
	private Long groupGoodsId;
	
	/**
	 * Stored and returned as the same list reference, so changes made through the caller's list or
	 * through the getter's result show up here. It stays null until set.
	 */
	private List<GroupAttributeValue> groupAttributeValue;

	public String getAttTypeName() {
		return attTypeName;
	}

	public Long getGroupAttributeId() {
		return groupAttributeId;
	}

	public List<GroupAttributeValue> getGroupAttributeValue() {
		return groupAttributeValue;
	}

	public Long getGroupGoodsId() {
		return groupGoodsId;
	}

	public void setAttTypeName(String attTypeName) {
		this.attTypeName = attTypeName;
	}

	public void setGroupAttributeId(Long groupAttributeId) {
		this.groupAttributeId = groupAttributeId;
	}

	public void setGroupAttributeValue(List<GroupAttributeValue> groupAttributeValue) {
		this.groupAttributeValue = groupAttributeValue;
	}

	public void setGroupGoodsId(Long groupGoodsId) {
		this.groupGoodsId = groupGoodsId;
	}
}
