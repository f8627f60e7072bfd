/*
 * Describes one bonus goods item: identifiers, sale target and count sold, purchase and selling
 * prices, state, winning number and user, run time, images, issued numbers and a linked order. As
 * a plain bean it keeps no rule between fields; for example, haveSell is never compared with
 * totalNeedSell. The lists and the order link start null. BonusOrderInfo can point back to a
 * BonusGoodsInfo, so two objects may reference each other in a cycle.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class BonusGoodsInfo extends BaseProperties {
	private String bonusGoodsName;
	private Long bonusGoodsId;
	private Long bonusGoodsNo;
	private Long shopInfoId;
	/**
	 * Both counters are primitive ints that start at 0 and take any value through their setters,
	 * including negatives.
	 */
	private int totalNeedSell;
	private int haveSell;
	private String state;
	private String winNo;
	private String winUserNo;
	/**
	 * Prices are primitive floats. Unset, they read 0.0, and decimal amounts such as 0.1 are held
	 * only approximately, so sums of many prices can drift by small fractions.
	 */
	private float purchasePrice;
	private float sellingPrice;
	private String remark;
	private String tags;
	private Date runTime;
	/**
	 * The getters return the stored list objects, so adding to a returned list changes this item;
	 * both return null until set.
	 */
	private List<ImgInfo> imgInfo;
	private List<BonusNoInfo> bonusNoInfo;
	/**
	 * Kept as a String, not a boolean; this class attaches no meaning to its values.
	 */
	private String isRunALottery;
	private String imgGroupNo;
	/**
	 * A single order reference kept alongside the bonusNoInfo list; setting one does not update
	 * the other.
	 */
	private BonusOrderInfo bonusOrderInfo;
	public float getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(float purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	public float getSellingPrice() {
		return sellingPrice;
	}
	public void setSellingPrice(float sellingPrice) {
		this.sellingPrice = sellingPrice;
	}
	public String getWinNo() {
		return winNo;
	}
	public void setWinNo(String winNo) {
		this.winNo = winNo;
	}
	public String getWinUserNo() {
		return winUserNo;
	}
	public void setWinUserNo(String winUserNo) {
		this.winUserNo = winUserNo;
	}
	public String getBonusGoodsName() {
		return bonusGoodsName;
	}
	public void setBonusGoodsName(String bonusGoodsName) {
		this.bonusGoodsName = bonusGoodsName;
	}
	public Long getBonusGoodsId() {
		return bonusGoodsId;
	}
	public void setBonusGoodsId(Long bonusGoodsId) {
		this.bonusGoodsId = bonusGoodsId;
	}
	public Long getBonusGoodsNo() {
		return bonusGoodsNo;
	}
	public void setBonusGoodsNo(Long bonusGoodsNo) {
		this.bonusGoodsNo = bonusGoodsNo;
	}
	public Long getShopInfoId() {
		return shopInfoId;
	}
	public void setShopInfoId(Long shopInfoId) {
		this.shopInfoId = shopInfoId;
	}
	public int getTotalNeedSell() {
		return totalNeedSell;
	}
	public void setTotalNeedSell(int totalNeedSell) {
		this.totalNeedSell = totalNeedSell;
	}
	public int getHaveSell() {
		return haveSell;
	}
	public void setHaveSell(int haveSell) {
		this.haveSell = haveSell;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public Date getRunTime() {
		return runTime;
	}
	public void setRunTime(Date runTime) {
		this.runTime = runTime;
	}
	public List<ImgInfo> getImgInfo() {
		return imgInfo;
	}
	public void setImgInfo(List<ImgInfo> imgInfo) {
		this.imgInfo = imgInfo;
	}
	public List<BonusNoInfo> getBonusNoInfo() {
		return bonusNoInfo;
	}
	public void setBonusNoInfo(List<BonusNoInfo> bonusNoInfo) {
		this.bonusNoInfo = bonusNoInfo;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIsRunALottery() {
		return isRunALottery;
	}
	public void setIsRunALottery(String isRunALottery) {
		this.isRunALottery = isRunALottery;
	}
	public String getImgGroupNo() {
		return imgGroupNo;
	}
	public void setImgGroupNo(String imgGroupNo) {
		this.imgGroupNo = imgGroupNo;
	}
	public BonusOrderInfo getBonusOrderInfo() {
		return bonusOrderInfo;
	}
	public void setBonusOrderInfo(BonusOrderInfo bonusOrderInfo) {
		this.bonusOrderInfo = bonusOrderInfo;
	}
}
