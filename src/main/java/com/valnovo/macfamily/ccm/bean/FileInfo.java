/*
 * Holds one file entry's ids, study progress and cache, download and display attributes as a
 * mutable bean. A caller fills it either field by field through setters or through the
 * ten-argument constructor, which sets the ids, name, study progress, size and refresh flag
 * together. Every getter returns its field unchanged except getStudyLength, which reports the
 * magnitude of the stored value. Any state from BaseProperties is inherited as is.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

public class FileInfo extends BaseProperties {
    /**
     * Fixed serialization identifier: Java serialization compares it when reading an object back,
     * so changing it stops previously serialized FileInfo objects from loading.
     */
    private static final long serialVersionUID = 8190586897117662403L;
    /**
     * Boxed so the id can be null when unset. The ten-argument constructor takes primitive longs,
     * so objects built through it always have non-null fileInfoId, coursewareListId, userStuLogId
     * and userStuLogDetailId.
     */
    private Long fileInfoId;
    private String fileName;
    private int studyRate;
    /**
     * Kept with whatever sign it was given. Only getStudyLength drops the sign.
     */
    private long studyLength;
    private boolean hasLearn;
    private String coursewareNo;
    private Long coursewareListId;
    private Long userStuLogId;
    private Long userStuLogDetailId;
    private String isAllowClientCache;
    private String isDownloadable;
    private int fileSize;
    private String isRefresh;
    private String coursewareType;
    private String fileType;
    private String type;
    private String fileLevel;
    private String fileNameShort;
    private String imageUrl;
    private String testType;
    private String listType;
    private String juriType;
    private int itemNo;
    /**
     * Unlike the other numeric fields this is a Float, so it may be null. Unboxing the result of
     * getPlayTime into a float throws NullPointerException while it is unset.
     */
    private Float playTime;
    private int totalStudyRate;
    private String fileUrl;
    
    /**
     * Leaves every field at its Java default: null for references, zero for int and long, and
     * false for hasLearn.
     */
    public FileInfo() {
    }

    public Long getCoursewareListId() {
        return coursewareListId;
    }

    public String getCoursewareNo() {
        return coursewareNo;
    }

    public String getCoursewareType() {
        return coursewareType;
    }

    public Long getFileInfoId() {
        return fileInfoId;
    }

    public String getFileLevel() {
        return fileLevel;
    }

    public String getFileName() {
        return fileName;
    }
    
    public String getFileNameShort() {
        return fileNameShort;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    
    public String getIsAllowClientCache() {
        return isAllowClientCache;
    }

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public String getIsRefresh() {
        return isRefresh;
    }

    public int getItemNo() {
        return itemNo;
    }

    public String getJuriType() {
        return juriType;
    }

	public String getListType() {
        return listType;
    }

    public Float getPlayTime() {
        return playTime;
    }

    /**
     * Returns the absolute value, so a stored -120 reads back as 120 and a stored 120 stays 120.
     * Long.MIN_VALUE has no positive counterpart, so Math.abs returns it unchanged and negative.
     */
    public long getStudyLength() {
        return Math.abs(studyLength);
    }

    public int getStudyRate() {
        return studyRate;
    }

    public String getTestType() {
        return testType;
    }

    public int getTotalStudyRate() {
        return totalStudyRate;
    }

    public String getType() {
        return type;
    }

    public Long getUserStuLogDetailId() {
        return userStuLogDetailId;
    }

    public Long getUserStuLogId() {
        return userStuLogId;
    }

    public boolean isHasLearn() {
        return hasLearn;
    }

    public void setCoursewareListId(Long coursewareListId) {
        this.coursewareListId = coursewareListId;
    }

    public void setCoursewareNo(String coursewareNo) {
        this.coursewareNo = coursewareNo;
    }

    public void setCoursewareType(String coursewareType) {
        this.coursewareType = coursewareType;
    }

    public void setFileInfoId(Long fileInfoId) {
        this.fileInfoId = fileInfoId;
    }

    public void setFileLevel(String fileLevel) {
        this.fileLevel = fileLevel;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

	public void setFileNameShort(String fileNameShort) {
        this.fileNameShort = fileNameShort;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHasLearn(boolean hasLearn) {
        this.hasLearn = hasLearn;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

	public void setIsAllowClientCache(String isAllowClientCache) {
        this.isAllowClientCache = isAllowClientCache;
    }

	public void setIsDownloadable(String isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public void setIsRefresh(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setItemNo(int itemNo) {
        this.itemNo = itemNo;
    }

    public void setJuriType(String juriType) {
        this.juriType = juriType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setPlayTime(Float playTime) {
        this.playTime = playTime;
    }

    /**
     * Stores the value as given, negatives included. Only the getter normalizes the sign.
     */
    public void setStudyLength(long studyLength) {
        this.studyLength = studyLength;
    }

    public void setStudyRate(int studyRate) {
        this.studyRate = studyRate;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setTotalStudyRate(int totalStudyRate) {
        this.totalStudyRate = totalStudyRate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserStuLogDetailId(Long userStuLogDetailId) {
        this.userStuLogDetailId = userStuLogDetailId;
    }

    public void setUserStuLogId(Long userStuLogId) {
        this.userStuLogId = userStuLogId;
    }

    /**
     * Sets only the ten listed fields. Every other field keeps its default (null strings, zero
     * rates and counts, hasLearn false). The primitive long arguments are autoboxed into the Long
     * id fields.
     */
    public FileInfo(long fileInfoId, String fileName, String coursewareNo,
            long studyLength, int studyRate, long coursewareListId,
            long userStuLogId, long userStuLogDetailId, int fileSize,
            String isRefresh) {
        this.fileInfoId = fileInfoId;
        this.fileName = fileName;
        this.coursewareNo = coursewareNo;
        this.studyLength = studyLength;
        this.studyRate = studyRate;
        this.coursewareListId = coursewareListId;
        this.userStuLogId = userStuLogId;
        this.userStuLogDetailId = userStuLogDetailId;
        this.fileSize = fileSize;
        this.isRefresh = isRefresh;
    }

	

}
