/*
 * Mutable shop holder combining address parts, two phone numbers, a grade and two lists. Setters
 * store their arguments as is and getters return them.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

/**
 * Shop bean of the group-buy screens; shopWaresLists holds the shop's wares (Tuan items).
 */
public class Shop extends BaseProperties {

	private Long shopInfoId;

	private String shopName;

	/**
	 * The address is split into four separate parts; nothing here joins them, so a caller builds
	 * the full address.
	 */
	private String addressProvince;

	private String addressCity;

	private String addressCounty;

	private String addressDetail;

	private String telephone_1;

	private String telephone_2;

	private String remark;

	/**
	 * Boxed Long, null when no grade was given; unboxing it without a null check throws
	 * NullPointerException.
	 */
	private Long fiveStarGrade;

	/**
	 * The list itself is stored, not copied, so adding to or removing from what getImgInfos
	 * returns changes this shop, and it is null until set.
	 */
	private List<ImgInfo> imgInfos;

	/**
	 * Same sharing rule as imgInfos: the returned list is the shop's own and may be null.
	 */
	private List<Tuan> shopWaresLists;

	public Long getShopInfoId() {
		return shopInfoId;
	}

	public void setShopInfoId(Long shopInfoId) {
		this.shopInfoId = shopInfoId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddressProvince() {
		return addressProvince;
	}

	public void setAddressProvince(String addressProvince) {
		this.addressProvince = addressProvince;
	}

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressCounty() {
		return addressCounty;
	}

	public void setAddressCounty(String addressCounty) {
		this.addressCounty = addressCounty;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getTelephone_1() {
		return telephone_1;
	}

	public void setTelephone_1(String telephone_1) {
		this.telephone_1 = telephone_1;
	}

	public String getTelephone_2() {
		return telephone_2;
	}

	public void setTelephone_2(String telephone_2) {
		this.telephone_2 = telephone_2;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getFiveStarGrade() {
		return fiveStarGrade;
	}

	public void setFiveStarGrade(Long fiveStarGrade) {
		this.fiveStarGrade = fiveStarGrade;
	}

	public List<ImgInfo> getImgInfos() {
		return imgInfos;
	}

	public void setImgInfos(List<ImgInfo> imgInfos) {
		this.imgInfos = imgInfos;
	}

	public List<Tuan> getShopWaresLists() {
		return shopWaresLists;
	}

	public void setShopWaresLists(List<Tuan> shopWaresLists) {
		this.shopWaresLists = shopWaresLists;
	}
}
