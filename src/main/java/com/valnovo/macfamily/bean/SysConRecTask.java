/*
 * Holds one task record and lets Android pass it between components as a Parcel. writeToParcel
 * flattens the six fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Parcel entries carry no names, so any field added,
 * removed or reordered must be changed in both places together, or every later value is read into
 * the wrong field.
 */
package com.valnovo.macfamily.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class SysConRecTask extends BaseProperties implements Parcelable {
	private Long sysConRecTaskId;
	private String sourceType;
	private String sourceOrderNo;
	private Date latestConfirmTime;
	private Integer delayTimes;
	private String state;

	/**
	 * The empty constructor serves code that fills the fields through the setters instead of from
	 * a Parcel.
	 */
	public SysConRecTask() {}

	public Integer getDelayTimes() {
		return delayTimes;
	}

	public Date getLatestConfirmTime() {
		return latestConfirmTime;
	}

	public String getSourceOrderNo() {
		return sourceOrderNo;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getState() {
		return state;
	}

	public Long getSysConRecTaskId() {
		return sysConRecTaskId;
	}

	public void setDelayTimes(Integer delayTimes) {
		this.delayTimes = delayTimes;
	}

	public void setLatestConfirmTime(Date latestConfirmTime) {
		this.latestConfirmTime = latestConfirmTime;
	}

	public void setSourceOrderNo(String sourceOrderNo) {
		this.sourceOrderNo = sourceOrderNo;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSysConRecTaskId(Long sysConRecTaskId) {
		this.sysConRecTaskId = sysConRecTaskId;
	}
	
	/**
	 * Android finds this static field by name to rebuild instances. createFromParcel delegates to
	 * the Parcel constructor, and newArray only allocates an array of the given size filled with
	 * nulls.
	 */
	public static final Parcelable.Creator<SysConRecTask> CREATOR = new Creator() {
		public SysConRecTask createFromParcel(Parcel in) {
			return new SysConRecTask(in);
		}

		public SysConRecTask[] newArray(int size) {
			return new SysConRecTask[size];
		}

	};

	@Override
	public int describeContents() {
		// Zero declares that the flattened form holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue is used for the boxed Long and Integer so that a null id or delay count
		// survives the round trip, which a plain writeLong or writeInt could not carry.
		dest.writeValue(this.sysConRecTaskId);
		dest.writeString(this.sourceType);
		dest.writeString(this.sourceOrderNo);
		// -1 marks a missing date
		dest.writeLong(this.latestConfirmTime != null ? this.latestConfirmTime.getTime() : -1);
		dest.writeValue(this.delayTimes);
		dest.writeString(this.state);
	}

	protected SysConRecTask(Parcel in) {
		// The reads must mirror writeToParcel exactly: id, sourceType, sourceOrderNo, time,
		// delayTimes, state.
		this.sysConRecTaskId = (Long) in.readValue(Long.class.getClassLoader());
		this.sourceType = in.readString();
		this.sourceOrderNo = in.readString();
		long tmpLatestConfirmTime = in.readLong();
		// For example, a stored -1 yields a null date, while 1000 yields a Date one second after
		// the epoch.
		this.latestConfirmTime = tmpLatestConfirmTime == -1 ? null : new Date(tmpLatestConfirmTime);
		this.delayTimes = (Integer) in.readValue(Integer.class.getClassLoader());
		this.state = in.readString();
	}
}
