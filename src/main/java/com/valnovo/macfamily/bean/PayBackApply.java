/*
 * Holds one application record and can be passed between Android components as a Parcelable.
 * writeToParcel writes a fixed sequence of fields and the protected Parcel constructor reads them
 * back in the same sequence, with CREATOR as the entry point the platform uses to rebuild an
 * object. Dates travel as epoch milliseconds and boxed ids as nullable values. Not every field is
 * written, and inherited BaseProperties fields are not written here at all.
 */
package com.valnovo.macfamily.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * 报销申请
 */
public class PayBackApply extends BaseProperties implements Parcelable {

    /**
     * Boxed Long ids are written with writeValue, so a null id survives the parcel round trip
     * instead of turning into 0.
     */
    private Long payBackApplyId;
    private String sourceType;
    private Long sourceId;
    private String backType;
    private String backReason;
    private String backDesc;
    private String imgGroupNo;
    private String preOrderState;
    private String isShopAudit;
    private String status;
    private String rejectReason; //审核失败的原因
    /**
     * The amount and the count in backTimes are kept as Strings, so no numeric parsing or range
     * check happens here.
     */
    private String backMoney;
    private String backTimes;//退货次数
    private Date applyTime;
    private Date rejectTime; //取消退货时间
    private Date validDate; //最后拒绝上门取件的到期时间

    /**
     * This and sysRejectTime are not written to the Parcel, so an object rebuilt through CREATOR
     * has both null.
     */
    private Date sysConfirmTime;//上门取件成功后自动确认时间
    private Date sysRejectTime;//超过最后拒绝到期时间自动设为取消退货

    /**
     * Also not written to the Parcel; it is null on any object rebuilt through CREATOR.
     */
    private List<String> backReasonList;

    public PayBackApply() {
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public String getBackDesc() {
        return backDesc;
    }

    public String getBackMoney() {
        return backMoney;
    }

    public String getBackReason() {
        return backReason;
    }

    public List<String> getBackReasonList() {
        return backReasonList;
    }

    public String getBackTimes() {
        return backTimes;
    }

    public String getBackType() {
        return backType;
    }

    public String getImgGroupNo() {
        return imgGroupNo;
    }

    public String getIsShopAudit() {
        return isShopAudit;
    }

    public Long getPayBackApplyId() {
        return payBackApplyId;
    }

    public String getPreOrderState() {
        return preOrderState;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public Date getRejectTime() {
        return rejectTime;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getStatus() {
        return status;
    }

    public Date getSysConfirmTime() {
        return sysConfirmTime;
    }

    public Date getSysRejectTime() {
        return sysRejectTime;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public void setBackDesc(String backDesc) {
        this.backDesc = backDesc;
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public void setBackReasonList(List<String> backReasonList) {
        this.backReasonList = backReasonList;
    }

    public void setBackTimes(String backTimes) {
        this.backTimes = backTimes;
    }

    public void setBackType(String backType) {
        this.backType = backType;
    }

    public void setImgGroupNo(String imgGroupNo) {
        this.imgGroupNo = imgGroupNo;
    }

    public void setIsShopAudit(String isShopAudit) {
        this.isShopAudit = isShopAudit;
    }

    public void setPayBackApplyId(Long payBackApplyId) {
        this.payBackApplyId = payBackApplyId;
    }

    public void setPreOrderState(String preOrderState) {
        this.preOrderState = preOrderState;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRejectTime(Date rejectTime) {
        this.rejectTime = rejectTime;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSysConfirmTime(Date sysConfirmTime) {
        this.sysConfirmTime = sysConfirmTime;
    }

    public void setSysRejectTime(Date sysRejectTime) {
        this.sysRejectTime = sysRejectTime;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract: the Parcel constructor reads in exactly this sequence, so
        // adding, removing or reordering a write without the matching read shifts every later
        // value into the wrong field.
        dest.writeValue(this.payBackApplyId);
        dest.writeString(this.sourceType);
        dest.writeValue(this.sourceId);
        dest.writeString(this.backType);
        dest.writeString(this.backReason);
        dest.writeString(this.backDesc);
        dest.writeString(this.imgGroupNo);
        dest.writeString(this.preOrderState);
        dest.writeString(this.isShopAudit);
        dest.writeString(this.status);
        dest.writeString(this.rejectReason);
        dest.writeString(this.backMoney);
        dest.writeString(this.backTimes);
        // A null Date is written as -1; for example applyTime = new Date(1500) writes 1500, while
        // applyTime = null writes -1, which the constructor turns back into null.
        dest.writeLong(this.applyTime != null ? this.applyTime.getTime() : -1);
        dest.writeLong(this.rejectTime != null ? this.rejectTime.getTime() : -1);
        dest.writeLong(this.validDate != null ? this.validDate.getTime() : -1);
    }

    protected PayBackApply(Parcel in) {
        // readValue gives back the Long or null that writeValue stored, so a missing id stays
        // null.
        this.payBackApplyId = (Long) in.readValue(Long.class.getClassLoader());
        this.sourceType = in.readString();
        this.sourceId = (Long) in.readValue(Long.class.getClassLoader());
        this.backType = in.readString();
        this.backReason = in.readString();
        this.backDesc = in.readString();
        this.imgGroupNo = in.readString();
        this.preOrderState = in.readString();
        this.isShopAudit = in.readString();
        this.status = in.readString();
        this.rejectReason = in.readString();
        this.backMoney = in.readString();
        this.backTimes = in.readString();
        // Each long read maps -1 back to null and any other value to a new Date with those
        // milliseconds.
        long tmpApplyTime = in.readLong();
        this.applyTime = tmpApplyTime == -1 ? null : new Date(tmpApplyTime);
        long tmpRejectTime = in.readLong();
        this.rejectTime = tmpRejectTime == -1 ? null : new Date(tmpRejectTime);
        long tmpValidDate = in.readLong();
        this.validDate = tmpValidDate == -1 ? null : new Date(tmpValidDate);
    }

    /**
     * Android rebuilds parcelled objects through this static field named CREATOR; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<PayBackApply> CREATOR = new Parcelable.Creator<PayBackApply>() {
        @Override
        public PayBackApply createFromParcel(Parcel source) {
            return new PayBackApply(source);
        }

        @Override
        public PayBackApply[] newArray(int size) {
            return new PayBackApply[size];
        }
    };
}
