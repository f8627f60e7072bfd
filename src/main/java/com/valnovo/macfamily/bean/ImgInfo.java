/*
 * Holds one image record with its ids, full and sized image URLs, cover flag, attachment id and
 * file name/path, and makes it Parcelable so it can be flattened into an Android Parcel and
 * rebuilt through CREATOR.
 */
package com.valnovo.macfamily.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgInfo extends BaseProperties implements Parcelable {
    private Long imgInfoId;
    private Long imgGroupNo;
    private String imgUrl;
    private String isCoverImg;
    private String affixId;
    private String fileName;
    private String filePath;
    private String smallImgUrl;
    private String middleImgUrl;

    public ImgInfo() {
    }

    public String getAffixId() {
        return affixId;
    }

    public void setAffixId(String affixId) {
        this.affixId = affixId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getImgGroupNo() {
        return imgGroupNo;
    }

    public void setImgGroupNo(Long imgGroupNo) {
        this.imgGroupNo = imgGroupNo;
    }

    public Long getImgInfoId() {
        return imgInfoId;
    }

    public void setImgInfoId(Long imgInfoId) {
        this.imgInfoId = imgInfoId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsCoverImg() {
        return isCoverImg;
    }

    public void setIsCoverImg(String isCoverImg) {
        this.isCoverImg = isCoverImg;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getMiddleImgUrl() {
        return middleImgUrl;
    }

    public void setMiddleImgUrl(String middleImgUrl) {
        this.middleImgUrl = middleImgUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long fields because it stores a type marker and can carry
        // null, which writeLong cannot.
        dest.writeValue(this.imgInfoId);
        dest.writeValue(this.imgGroupNo);
        dest.writeString(this.imgUrl);
        dest.writeString(this.isCoverImg);
    }

    /**
     * Must read in exactly the order writeToParcel writes; adding a parceled field means adding it
     * at the same position in both methods.
     */
    protected ImgInfo(Parcel in) {
        this.imgInfoId = (Long) in.readValue(Long.class.getClassLoader());
        this.imgGroupNo = (Long) in.readValue(Long.class.getClassLoader());
        this.imgUrl = in.readString();
        this.isCoverImg = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<ImgInfo> CREATOR = new Parcelable.Creator<ImgInfo>() {
        @Override
        public ImgInfo createFromParcel(Parcel source) {
            return new ImgInfo(source);
        }

        @Override
        public ImgInfo[] newArray(int size) {
            return new ImgInfo[size];
        }
    };
}
