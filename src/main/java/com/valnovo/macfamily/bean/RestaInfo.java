/*
 * Describes one node of a tree: each node holds its own codes and name, a list of child nodes of
 * the same type and a list of DishInfo entries. It does not extend BaseProperties.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

public class RestaInfo {
	
	private String areaName;
	
	private String areaNo;
	
	/**
	 * Stored separately from children; nothing here checks that it matches the node whose children
	 * list holds this one.
	 */
	private String areaNoUp;
	
	/**
	 * Held by reference and may be null or empty for a leaf, so code walking the tree must check
	 * both.
	 */
	private List<RestaInfo> children;
	
	private String creater;
	
	private List<DishInfo> dishes;
	
	private String isEnable;
	
	private String modifyUser;
	
	private String ownerDept;
	
	private Long restaInfoId;
	
	private String restaType;

	public String getAreaName() {
		return areaName;
	}

	public String getAreaNo() {
		return areaNo;
	}

	public String getAreaNoUp() {
		return areaNoUp;
	}

	public List<RestaInfo> getChildren() {
		return children;
	}

	public String getCreater() {
		return creater;
	}

	public List<DishInfo> getDishes() {
		return dishes;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	public String getOwnerDept() {
		return ownerDept;
	}

	public Long getRestaInfoId() {
		return restaInfoId;
	}

	public String getRestaType() {
		return restaType;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public void setAreaNoUp(String areaNoUp) {
		this.areaNoUp = areaNoUp;
	}

	public void setChildren(List<RestaInfo> children) {
		this.children = children;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setDishes(List<DishInfo> dishes) {
		this.dishes = dishes;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	public void setRestaInfoId(Long restaInfoId) {
		this.restaInfoId = restaInfoId;
	}

	public void setRestaType(String restaType) {
		this.restaType = restaType;
	}

	/**
	 * Returns areaName alone, so any display built from toString shows just the name; it returns
	 * null when areaName is unset.
	 */
	@Override
	public String toString() {
		return this.areaName;
	}
	
}
