/*
 * Holds one shop coupon and implements Android's Parcelable so it can be passed between
 * components. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor reads them back in exactly that order; CREATOR is the hook the platform calls to
 * rebuild an instance. The two Long ids go through writeValue and readValue so null survives the
 * trip. Dates are sent as epoch milliseconds, with -1 standing for null.
 */
package com.valnovo.macfamily.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ShopCoupon extends BaseProperties implements Parcelable {
	private Long shopCouponId;//id
	private String couponName;//优惠券名称
	private Long shopInfoId;//商家id
	private String couponType;//优惠券类型(T:运费劵,M:代金劵)
	/**
	 * moneyLimit and faceValue are floats, so amounts are binary approximations; 0.1f is not
	 * stored exactly.
	 */
	private float moneyLimit;//代金券使用金额限制
	private Date validDateStart;//有效期开始时间
	private Date validDateEnd;//有效期结束时间
	private float faceValue;//券面值
	private int distributeAmount;//券发放总额度
	private String remark;//说明
	private String state;//优惠券状态（A有效 I无效）
	/**
	 * Primitive longs default to 0, so a freshly built coupon reads as a limit of 0 and nothing
	 * issued.
	 */
	private long singleAmountLimit;//每人领券数量上限
	private long haveSendAmount;//已领取总量
	
	public Long getShopCouponId() {
		return shopCouponId;
	}

	public void setShopCouponId(Long shopCouponId) {
		this.shopCouponId = shopCouponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public Long getShopInfoId() {
		return shopInfoId;
	}

	public void setShopInfoId(Long shopInfoId) {
		this.shopInfoId = shopInfoId;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public float getMoneyLimit() {
		return moneyLimit;
	}

	public void setMoneyLimit(float moneyLimit) {
		this.moneyLimit = moneyLimit;
	}

	public Date getValidDateStart() {
		return validDateStart;
	}

	public void setValidDateStart(Date validDateStart) {
		this.validDateStart = validDateStart;
	}

	public Date getValidDateEnd() {
		return validDateEnd;
	}

	public void setValidDateEnd(Date validDateEnd) {
		this.validDateEnd = validDateEnd;
	}

	public float getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(float faceValue) {
		this.faceValue = faceValue;
	}

	public int getDistributeAmount() {
		return distributeAmount;
	}

	public void setDistributeAmount(int distributeAmount) {
		this.distributeAmount = distributeAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
		
	public long getSingleAmountLimit() {
		return singleAmountLimit;
	}

	public void setSingleAmountLimit(long singleAmountLimit) {
		this.singleAmountLimit = singleAmountLimit;
	}
	
	public long getHaveSendAmount() {
		return haveSendAmount;
	}

	public void setHaveSendAmount(long haveSendAmount) {
		this.haveSendAmount = haveSendAmount;
	}

	/**
	 * The no-arg constructor leaves the object fields null and the numbers zero; fields are filled
	 * through the setters.
	 */
	public ShopCoupon() {
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here and the read order in the Parcel constructor must match field for
	 * field; adding or moving one field on only one side shifts every later read.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(shopCouponId);
		dest.writeString(couponName);
		dest.writeValue(shopInfoId);
		dest.writeString(couponType);
		dest.writeFloat(moneyLimit);
		// A null date is written as -1; the reader turns -1 back into null, and any other value
		// into new Date(value).
		dest.writeLong(validDateStart != null ? validDateStart.getTime() : -1);
		dest.writeLong(validDateEnd != null ? validDateEnd.getTime() : -1);
		dest.writeFloat(faceValue);
		dest.writeInt(distributeAmount);
		dest.writeString(remark);
		dest.writeString(state);
		dest.writeLong(singleAmountLimit);
		dest.writeLong(haveSendAmount);
	}

	/**
	 * Parcel uses this static field to rebuild coupons; newArray only allocates an array of nulls
	 * of the requested size.
	 */
	public static final Parcelable.Creator<ShopCoupon> CREATOR = new Parcelable.Creator<ShopCoupon>() {
		public ShopCoupon createFromParcel(Parcel in) {
			return new ShopCoupon(in);
		}

		public ShopCoupon[] newArray(int size) {
			return new ShopCoupon[size];
		}
	};

	/**
	 * Reads in the same sequence writeToParcel wrote: ids and strings first, then the floats, the
	 * two date longs, the int and the three trailing fields.
	 */
	protected ShopCoupon(Parcel in) {
		shopCouponId = (Long) in.readValue(Long.class.getClassLoader());
		couponName = in.readString();
		shopInfoId = (Long) in.readValue(Long.class.getClassLoader());
		couponType = in.readString();
		moneyLimit = in.readFloat();
		long tmpValidDateStart = in.readLong();
		validDateStart = tmpValidDateStart == -1 ? null : new Date(tmpValidDateStart);
		long tmpValidDateEnd = in.readLong();
		validDateEnd = tmpValidDateEnd == -1 ? null : new Date(tmpValidDateEnd);
		faceValue = in.readFloat();
		distributeAmount = in.readInt();
		remark = in.readString();
		state = in.readString();
		singleAmountLimit = in.readLong();
		haveSendAmount = in.readLong();
	}
}
