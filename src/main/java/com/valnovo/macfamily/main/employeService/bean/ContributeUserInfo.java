/*
 * Holds one contribution record: the submission's text and photo details, the submitter's employee
 * data, review status and several counters. Callers copy edits into an existing instance with
 * updateData and compare edited content with the typed equals overload. The object crosses Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because the Parcel stores values by position and not by name.
 */
package com.valnovo.macfamily.main.employeService.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnovo.macfamily.bean.BaseProperties;
import com.valnovo.macfamily.bean.FileInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only the fields declared here are written and read by the parcel methods below, so any state
 * held in BaseProperties does not survive a Parcel round trip through this class.
 */
public class ContributeUserInfo extends BaseProperties implements Parcelable {
    /**
     * Boxed so that an unset id stays null; it is parcelled with writeValue, which keeps that null
     * across the round trip.
     */
    private Long userContributeId;
    private Long contributeInfoId;
    private String contributeSubject;
    private String contributeNo;
    private String empNo;
    private String empName;
    private String empTelephone;
    private String departmentLevelNo;
    private String contributeType;
    private String contributeName;
    private String contributeDesc;
    /**
     * Parcelled as epoch milliseconds, with -1 meaning null, as is photoDate.
     */
    private Date contributeDate;
    private String contributeArticle;
    private String photoPlace;
    private Date photoDate;
    private String affixGroupNo;
    private String status;
    private String rejectReason;

    /**
     * After unparcelling this is a new ArrayList, so a list that was null before writing comes
     * back empty rather than null.
     */
    private List<FileInfo> fileInfoList;
    /**
     * Of these counters, updateData copies only userContNum, userPraiseNum and accessNum;
     * userConNum, userAccessNum, deptConNum and rankNum keep their current values.
     */
    private long userConNum;
    private long userContNum;
    private long userPraiseNum;
    private long userAccessNum;
    private long deptConNum;
    private long accessNum;
    private int rankNum;

    private String statusDesc;//状态描述

    private String isExcellent;//是否为精彩投稿
    /**
     * May be null internally; getScanNum hides that by returning 0, but the parcel methods move
     * the raw field, so null is preserved.
     */
    private Long scanNum;//浏览量
    private String isPraise;//是否点赞

    private String portraitPath;//头像路径
    private String empSex;
    private String topDeptName;
    private String shareFlag;

    private String subject;
    private String imgPath;
    private String fileName;

    public ContributeUserInfo() {
    }

    /**
     * This takes a ContributeUserInfo rather than Object, so it overloads equals instead of
     * overriding it, and collection lookups such as List.contains keep using the inherited
     * equals(Object). It compares only name, department level, article, description, photo date
     * and photo place, and ignores ids, status and counters. A null argument throws
     * NullPointerException.
     */
    public boolean equals(ContributeUserInfo o) {
        // When o has a value, a null field here is treated as "". For example, o with "" and this
        // with null compare equal, while o with null and this with "" do not.
        if (o.getContributeName() != null) {
            if (!o.getContributeName().equals(contributeName == null ? "" : contributeName))
                return false;
        } else if (contributeName != null)
            return false;

        // Values are compared only when both sides are non-null. So o with "A" and this with null
        // falls through to the else branch, finds this field null and passes; o with null and this
        // with "A" returns false.
        if (o.getDepartmentLevelNo() != null && departmentLevelNo != null) {
            if (!o.getDepartmentLevelNo().equals(departmentLevelNo == null ? "" : departmentLevelNo))
                return false;
        } else if (departmentLevelNo != null)
            return false;

        if (o.getContributeArticle() != null) {
            if (!o.getContributeArticle().equals(contributeArticle == null ? "" : contributeArticle))
                return false;
        } else if (contributeArticle != null)
            return false;

        if (o.getContributeDesc() != null) {
            if (!o.getContributeDesc().equals(contributeDesc == null ? "" : contributeDesc))
                return false;
        } else if (contributeDesc != null)
            return false;

        // Dates are compared by their millisecond value, not by identity. A null here against a
        // non-null date in o is a mismatch.
        if (o.getPhotoDate() != null) {
            if (photoDate == null || o.getPhotoDate().getTime() != photoDate.getTime())
                return false;
        } else if (photoDate != null)
            return false;

        if (o.getPhotoPlace() != null) {
            if (!o.getPhotoPlace().equals(photoPlace == null ? "" : photoPlace))
                return false;
        } else if (photoPlace != null)
            return false;

        // Reached only when all six fields matched under the null rules above.
        return true;
    }

    public Long getUserContributeId() {
        return userContributeId;
    }

    public void setUserContributeId(Long userContributeId) {
        this.userContributeId = userContributeId;
    }

    public Long getContributeInfoId() {
        return contributeInfoId;
    }

    public void setContributeInfoId(Long contributeInfoId) {
        this.contributeInfoId = contributeInfoId;
    }

    public String getContributeSubject() {
        return contributeSubject;
    }

    public void setContributeSubject(String contributeSubject) {
        this.contributeSubject = contributeSubject;
    }

    public String getContributeNo() {
        return contributeNo;
    }

    public void setContributeNo(String contributeNo) {
        this.contributeNo = contributeNo;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpTelephone() {
        return empTelephone;
    }

    public void setEmpTelephone(String empTelephone) {
        this.empTelephone = empTelephone;
    }

    public String getDepartmentLevelNo() {
        return departmentLevelNo;
    }

    public void setDepartmentLevelNo(String departmentLevelNo) {
        this.departmentLevelNo = departmentLevelNo;
    }

    public String getContributeType() {
        return contributeType;
    }

    public void setContributeType(String contributeType) {
        this.contributeType = contributeType;
    }

    public String getContributeName() {
        return contributeName;
    }

    public void setContributeName(String contributeName) {
        this.contributeName = contributeName;
    }

    public String getContributeDesc() {
        return contributeDesc;
    }

    public void setContributeDesc(String contributeDesc) {
        this.contributeDesc = contributeDesc;
    }

    public Date getContributeDate() {
        return contributeDate;
    }

    public void setContributeDate(Date contributeDate) {
        this.contributeDate = contributeDate;
    }

    public String getContributeArticle() {
        return contributeArticle;
    }

    public void setContributeArticle(String contributeArticle) {
        this.contributeArticle = contributeArticle;
    }

    public String getPhotoPlace() {
        return photoPlace;
    }

    public void setPhotoPlace(String photoPlace) {
        this.photoPlace = photoPlace;
    }

    public Date getPhotoDate() {
        return photoDate;
    }

    public void setPhotoDate(Date photoDate) {
        this.photoDate = photoDate;
    }

    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<FileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public long getUserConNum() {
        return userConNum;
    }

    public void setUserConNum(long userConNum) {
        this.userConNum = userConNum;
    }

    public long getUserContNum() {
        return userContNum;
    }

    public void setUserContNum(long userContNum) {
        this.userContNum = userContNum;
    }

    public long getUserPraiseNum() {
        return userPraiseNum;
    }

    public void setUserPraiseNum(long userPraiseNum) {
        this.userPraiseNum = userPraiseNum;
    }

    public long getUserAccessNum() {
        return userAccessNum;
    }

    public void setUserAccessNum(long userAccessNum) {
        this.userAccessNum = userAccessNum;
    }

    public long getDeptConNum() {
        return deptConNum;
    }

    public void setDeptConNum(long deptConNum) {
        this.deptConNum = deptConNum;
    }

    public long getAccessNum() {
        return accessNum;
    }

    public void setAccessNum(long accessNum) {
        this.accessNum = accessNum;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getIsExcellent() {
        return isExcellent;
    }

    public void setIsExcellent(String isExcellent) {
        this.isExcellent = isExcellent;
    }

    /**
     * If the field is null, this returns 0L, so callers never get null from this getter.
     */
    public Long getScanNum() {
        return scanNum == null ? 0 : scanNum;
    }

    public void setScanNum(Long scanNum) {
        this.scanNum = scanNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getTopDeptName() {
        return topDeptName;
    }

    public void setTopDeptName(String topDeptName) {
        this.topDeptName = topDeptName;
    }

    /***
     * 复制修改内容
     *
     * @param newContributeUserInfo
     */
    public void updateData(ContributeUserInfo newContributeUserInfo) {
        // Dates and strings are copied by reference. A later change to a Date object through
        // either instance is therefore seen by both. rejectReason, fileInfoList, shareFlag,
        // subject, userConNum, userAccessNum, deptConNum and rankNum are not copied and keep this
        // object's values.
        userContributeId = newContributeUserInfo.userContributeId;
        contributeInfoId = newContributeUserInfo.contributeInfoId;
        contributeSubject = newContributeUserInfo.contributeSubject;
        contributeNo = newContributeUserInfo.contributeNo;
        empNo = newContributeUserInfo.empNo;
        empName = newContributeUserInfo.empName;
        empTelephone = newContributeUserInfo.empTelephone;
        departmentLevelNo = newContributeUserInfo.departmentLevelNo;
        contributeType = newContributeUserInfo.contributeType;
        contributeName = newContributeUserInfo.contributeName;
        contributeDesc = newContributeUserInfo.contributeDesc;
        contributeDate = newContributeUserInfo.contributeDate;
        contributeArticle = newContributeUserInfo.contributeArticle;
        photoPlace = newContributeUserInfo.photoPlace;
        photoDate = newContributeUserInfo.photoDate;
        affixGroupNo = newContributeUserInfo.affixGroupNo;
        status = newContributeUserInfo.status;
        statusDesc = newContributeUserInfo.statusDesc;
        isExcellent = newContributeUserInfo.isExcellent;
        scanNum = newContributeUserInfo.scanNum;
        isPraise = newContributeUserInfo.isPraise;
        imgPath = newContributeUserInfo.imgPath;
        fileName = newContributeUserInfo.fileName;
        portraitPath = newContributeUserInfo.portraitPath;
        empSex = newContributeUserInfo.empSex;
        topDeptName = newContributeUserInfo.topDeptName;
        userContNum = newContributeUserInfo.userContNum;
        userPraiseNum = newContributeUserInfo.userPraiseNum;
        accessNum = newContributeUserInfo.accessNum;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must line up one-to-one with a read in the Parcel constructor.
        // Inserting, removing or reordering a line without the matching change shifts every later
        // value, and reads then return the wrong fields.
        dest.writeValue(this.userContributeId);
        dest.writeValue(this.contributeInfoId);
        dest.writeString(this.contributeSubject);
        dest.writeString(this.contributeNo);
        dest.writeString(this.empNo);
        dest.writeString(this.empName);
        dest.writeString(this.empTelephone);
        dest.writeString(this.departmentLevelNo);
        dest.writeString(this.contributeType);
        dest.writeString(this.contributeName);
        dest.writeString(this.contributeDesc);
        // A null date is encoded as -1. For example, null writes -1, and on reading -1 becomes
        // null again, while 1000 becomes new Date(1000).
        dest.writeLong(this.contributeDate != null ? this.contributeDate.getTime() : -1);
        dest.writeString(this.contributeArticle);
        dest.writeString(this.photoPlace);
        dest.writeLong(this.photoDate != null ? this.photoDate.getTime() : -1);
        dest.writeString(this.affixGroupNo);
        dest.writeString(this.status);
        dest.writeString(this.rejectReason);
        // Writes the list with its element count, so readList in the constructor knows how many
        // entries to restore.
        dest.writeList(this.fileInfoList);
        dest.writeLong(this.userConNum);
        dest.writeLong(this.userContNum);
        dest.writeLong(this.userPraiseNum);
        dest.writeLong(this.userAccessNum);
        dest.writeLong(this.deptConNum);
        dest.writeLong(this.accessNum);
        // Written as an int to match the readInt in the constructor; writing a long here would
        // shift every later field.
        dest.writeInt(this.rankNum);
        dest.writeString(this.statusDesc);
        dest.writeString(this.isExcellent);
        // Uses the field, not getScanNum, so a null scan count stays null instead of becoming 0.
        dest.writeValue(this.scanNum);
        dest.writeString(this.isPraise);
        dest.writeString(this.portraitPath);
        dest.writeString(this.empSex);
        dest.writeString(this.topDeptName);
        dest.writeString(this.shareFlag);
        dest.writeString(this.subject);
        dest.writeString(this.imgPath);
        dest.writeString(this.fileName);
    }

    protected ContributeUserInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly. writeValue stores a type tag before the
        // value, so readValue can return either a Long or null.
        this.userContributeId = (Long) in.readValue(Long.class.getClassLoader());
        this.contributeInfoId = (Long) in.readValue(Long.class.getClassLoader());
        this.contributeSubject = in.readString();
        this.contributeNo = in.readString();
        this.empNo = in.readString();
        this.empName = in.readString();
        this.empTelephone = in.readString();
        this.departmentLevelNo = in.readString();
        this.contributeType = in.readString();
        this.contributeName = in.readString();
        this.contributeDesc = in.readString();
        // The raw millisecond value is read first so the -1 null marker can be checked before a
        // Date is built.
        long tmpContributeDate = in.readLong();
        this.contributeDate = tmpContributeDate == -1 ? null : new Date(tmpContributeDate);
        this.contributeArticle = in.readString();
        this.photoPlace = in.readString();
        long tmpPhotoDate = in.readLong();
        this.photoDate = tmpPhotoDate == -1 ? null : new Date(tmpPhotoDate);
        this.affixGroupNo = in.readString();
        this.status = in.readString();
        this.rejectReason = in.readString();
        // readList appends into an existing list, so one must be created before the call.
        this.fileInfoList = new ArrayList<FileInfo>();
        // The FileInfo class loader is passed so list elements can be rebuilt as FileInfo objects.
        in.readList(this.fileInfoList, FileInfo.class.getClassLoader());
        this.userConNum = in.readLong();
        this.userContNum = in.readLong();
        this.userPraiseNum = in.readLong();
        this.userAccessNum = in.readLong();
        this.deptConNum = in.readLong();
        this.accessNum = in.readLong();
        this.rankNum = in.readInt();
        this.statusDesc = in.readString();
        this.isExcellent = in.readString();
        this.scanNum = (Long) in.readValue(Long.class.getClassLoader());
        this.isPraise = in.readString();
        this.portraitPath = in.readString();
        this.empSex = in.readString();
        this.topDeptName = in.readString();
        this.shareFlag = in.readString();
        this.subject = in.readString();
        this.imgPath = in.readString();
        this.fileName = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; createFromParcel
     * delegates to the Parcel constructor above.
     */
    public static final Creator<ContributeUserInfo> CREATOR = new Creator<ContributeUserInfo>() {
        @Override
        public ContributeUserInfo createFromParcel(Parcel source) {
            return new ContributeUserInfo(source);
        }

        @Override
        public ContributeUserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new ContributeUserInfo[size];
        }
    };
}
