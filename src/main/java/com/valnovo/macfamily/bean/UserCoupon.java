/*
 * A data holder linking a user to a shop coupon, with counts of how many were obtained and how
 * many were used, plus a String used flag. The class does no arithmetic and no consistency checks
 * between these values.
 */
package com.valnovo.macfamily.bean;

public class UserCoupon  extends BaseProperties  {
	private long userCouponId;                 //优惠券序号
	private long shopCouponId;	               //优惠券
	private String userNo;                     //用户	
	/**
	 * The ids and counts are primitive longs, so when absent they default to 0 rather than null.
	 * An unset count therefore cannot be told apart from a real zero.
	 */
	private long haveGetAmount;		 
	private long haveUsedAmount;
	private String  isUsed;
	public long getHaveGetAmount() {
		return haveGetAmount;
	}
	public long getHaveUsedAmount() {
		return haveUsedAmount;
	}
	public String getIsUsed() {
		return isUsed;
	}
	public long getShopCouponId() {
		return shopCouponId;
	}
	public long getUserCouponId() {
		return userCouponId;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setHaveGetAmount(long haveGetAmount) {
		this.haveGetAmount = haveGetAmount;
	}
	public void setHaveUsedAmount(long haveUsedAmount) {
		this.haveUsedAmount = haveUsedAmount;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	public void setShopCouponId(long shopCouponId) {
		this.shopCouponId = shopCouponId;
	}
	public void setUserCouponId(long userCouponId) {
		this.userCouponId = userCouponId;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
}
