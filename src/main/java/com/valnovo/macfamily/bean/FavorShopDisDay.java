/*
 * Records one date on which a favored shop, identified by favorShopId, is disabled, under its own
 * favorShopDisDayId.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class FavorShopDisDay extends BaseProperties {

	private Long favorShopDisDayId;

	/**
	 * A mutable java.util.Date stored by reference, so later changes to the caller's object change
	 * this value too.
	 */
	private Date disableDate;

	private Long favorShopId;


	public Date getDisableDate() {
		return disableDate;
	}

	public Long getFavorShopDisDayId() {
		return favorShopDisDayId;
	}

	public Long getFavorShopId() {
		return favorShopId;
	}

	public void setDisableDate(Date disableDate) {
		this.disableDate = disableDate;
	}

	public void setFavorShopDisDayId(Long favorShopDisDayId) {
		this.favorShopDisDayId = favorShopDisDayId;
	}

	public void setFavorShopId(Long favorShopId) {
		this.favorShopId = favorShopId;
	}
}
