/*
 * Describes a contribution subject and is Parcelable so screens can pass it in intents and
 * bundles. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a Parcel is read back in sequence with no field names. contributeType is written near
 * the end, not in declaration order. Null dates travel as -1 and are restored as null, and the
 * file list is always rebuilt as a new ArrayList.
 */
package com.valnovo.macfamily.main.employeService.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnovo.macfamily.bean.BaseProperties;
import com.valnovo.macfamily.bean.FileInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContributeInfo extends BaseProperties implements Parcelable {

    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    public Long getContributeInfoId() {
        return contributeInfoId;
    }

    public String getContributeSubject() {
        return contributeSubject;
    }

    public String getContributeType() {
        return contributeType;
    }

    public Date getEndDate() {
        return endDate;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    public void setContributeInfoId(Long contributeInfoId) {
        this.contributeInfoId = contributeInfoId;
    }

    public void setContributeSubject(String contributeSubject) {
        this.contributeSubject = contributeSubject;
    }

    public void setContributeType(String contributeType) {
        this.contributeType = contributeType;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFileInfoList(List<FileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * The field declaration order differs from the parcel order; only the order in writeToParcel
     * and the Parcel constructor matters for parceling.
     */
    private String telephone;
    private Long contributeInfoId;
    private String contributeType;
    private String contributeSubject;
    private String subjectDesc;
    private Date startDate;
    private Date endDate;
    private String affixGroupNo;
    private List<FileInfo> fileInfoList;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.telephone);
        // writeValue is used for the boxed id so a null id survives, and readValue in the
        // constructor mirrors it.
        dest.writeValue(this.contributeInfoId);
        dest.writeString(this.contributeSubject);
        dest.writeString(this.subjectDesc);
        // A null date is stored as -1 and read back as null, so a date of exactly -1 ms, one
        // millisecond before the epoch, would also come back as null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeString(this.affixGroupNo);
        dest.writeString(this.contributeType);
        // Each FileInfo entry must be a type Parcel.writeList can write.
        dest.writeList(this.fileInfoList);
    }

    public ContributeInfo() {
    }

    protected ContributeInfo(Parcel in) {
        this.telephone = in.readString();
        this.contributeInfoId = (Long) in.readValue(Long.class.getClassLoader());
        this.contributeSubject = in.readString();
        this.subjectDesc = in.readString();
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.affixGroupNo = in.readString();
        this.contributeType = in.readString();
        // Because a fresh list is always created and filled, a null list that was written comes
        // back as an empty list rather than null.
        this.fileInfoList = new ArrayList<FileInfo>();
        in.readList(this.fileInfoList, FileInfo.class.getClassLoader());
    }

    /**
     * Android calls CREATOR to rebuild instances from a parcel, for example when the bundle built
     * by ContributeItemClickListener is unpacked.
     */
    public static final Parcelable.Creator<ContributeInfo> CREATOR = new Parcelable.Creator<ContributeInfo>() {
        @Override
        public ContributeInfo createFromParcel(Parcel source) {
            return new ContributeInfo(source);
        }

        @Override
        public ContributeInfo[] newArray(int size) {
            return new ContributeInfo[size];
        }
    };
}
