/*
 * A data holder for one line in a set: a name, a quantity with its unit, a price, and a
 * waresSetTypeId of the same kind WaresSetType uses. Nothing in the class ties the two together.
 * It has accessors only.
 */
package com.valnovo.macfamily.bean;

public class WaresSetDetail extends BaseProperties {
	private Long waresSetDetailId;
	private Long waresSetTypeId;
	private String setDetailsName;
	/**
	 * quantity and waresPrice are primitives that default to 0 and 0.0f. The class computes no
	 * line total; for example, 3 * 2.5f would give 7.5f.
	 */
	private int quantity;
	private String unit;
	private float waresPrice;
	public int getQuantity() {
		return quantity;
	}
	public String getSetDetailsName() {
		return setDetailsName;
	}
	public String getUnit() {
		return unit;
	}
	public float getWaresPrice() {
		return waresPrice;
	}
	public Long getWaresSetDetailId() {
		return waresSetDetailId;
	}
	public Long getWaresSetTypeId() {
		return waresSetTypeId;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setSetDetailsName(String setDetailsName) {
		this.setDetailsName = setDetailsName;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setWaresPrice(float waresPrice) {
		this.waresPrice = waresPrice;
	}
	public void setWaresSetDetailId(Long waresSetDetailId) {
		this.waresSetDetailId = waresSetDetailId;
	}
	public void setWaresSetTypeId(Long waresSetTypeId) {
		this.waresSetTypeId = waresSetTypeId;
	}
	
}
