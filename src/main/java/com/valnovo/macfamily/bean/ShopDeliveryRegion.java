/*
 * Holds one shop's delivery area settings: the area's name and code, its delivery fee and the
 * order price at which delivery becomes free. It is a plain record with getters and setters, and
 * it does no fee calculation.
 */
package com.valnovo.macfamily.bean;

public class ShopDeliveryRegion  extends BaseProperties {
	private Long shopDeliveryRegionId; //配送范围设置id
	private Long shopInfoId;
	private String areaName; // 区域名称
	private String areaNo;// 区域代号
	/**
	 * Both money fields are Long objects, so they may be null; this class never compares an order
	 * total with freeOrderPrice or applies deliveryMoney.
	 */
	private Long deliveryMoney;// 配送区域设置的配送费
	private Long freeOrderPrice;// 免费配送订单价格

	public Long getShopDeliveryRegionId() {
		return shopDeliveryRegionId;
	}

	public void setShopDeliveryRegionId(Long shopDeliveryRegionId) {
		this.shopDeliveryRegionId = shopDeliveryRegionId;
	}

	public Long getShopInfoId() {
		return shopInfoId;
	}

	public void setShopInfoId(Long shopInfoId) {
		this.shopInfoId = shopInfoId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public Long getDeliveryMoney() {
		return deliveryMoney;
	}

	public void setDeliveryMoney(Long deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}

	public Long getFreeOrderPrice() {
		return freeOrderPrice;
	}

	public void setFreeOrderPrice(Long freeOrderPrice) {
		this.freeOrderPrice = freeOrderPrice;
	}

}
