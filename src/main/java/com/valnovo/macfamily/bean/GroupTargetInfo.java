/*
 * Links a target person and a target price to a group goods item by groupGoodsId.
 */
package com.valnovo.macfamily.bean;

public class GroupTargetInfo extends BaseProperties {

	private Long ffGroupTargetId;
	
	private Long groupGoodsId;
	
	private String targetPerson;
	
	/**
	 * Stored as a float, so prices are binary approximations with about seven significant digits,
	 * and an unset price reads as 0.0.
	 */
	private float targetPrice;

	public Long getFfGroupTargetId() {
		return ffGroupTargetId;
	}

	public Long getGroupGoodsId() {
		return groupGoodsId;
	}

	public String getTargetPerson() {
		return targetPerson;
	}

	public float getTargetPrice() {
		return targetPrice;
	}

	public void setFfGroupTargetId(Long ffGroupTargetId) {
		this.ffGroupTargetId = ffGroupTargetId;
	}

	public void setGroupGoodsId(Long groupGoodsId) {
		this.groupGoodsId = groupGoodsId;
	}

	public void setTargetPerson(String targetPerson) {
		this.targetPerson = targetPerson;
	}

	public void setTargetPrice(float targetPrice) {
		this.targetPrice = targetPrice;
	}
}
