/*
 * Describes one uploaded attachment: its stored name and path, original name, size, uploader,
 * upload time and address, access flags and grouping data. The id seen through the getId and setId
 * contract inherited from BaseProperties is affixId, so both paths read and write one value.
 */
package com.valnovo.macfamily.bean;

import java.io.File;
import java.util.Date;

public class FileInfo extends BaseProperties {

	/**
	 * Backs both getId and setId, so setting either the id or affixId changes the same value.
	 */
	private String affixId;
	
	private String fileName;

	private String fileOldName;

	private String filePath;
	
	private String fileRemark;

	/**
	 * Primitive long, so an unset size reads as 0 rather than null.
	 */
	private long fileSize;

	/**
	 * isDownloadable and isTemp are strings, not booleans, so callers compare them against
	 * whatever text values the rest of the program uses.
	 */
	private String isDownloadable;

	private String isTemp;
	
	private int itemNo;
	
	private String subSystem;

	private Date uploadDate;

	private String uploadIp;

	private String uploadUser;
	
	private String uploadUserName;
	
	private String userPurview;
	
	private int affixLevel;
	
	/**
	 * The triple f in afffixGroupNo also appears in the getter and setter names, so bean-name
	 * lookups must use that spelling.
	 */
	private String afffixGroupNo;

	/**
	 * A java.io.File handle kept alongside the string filePath. The two are set independently, and
	 * nothing keeps them in sync.
	 */
	private File uploadFile;
	
	public String getAfffixGroupNo() {
		return afffixGroupNo;
	}

	public String getAffixId() {
		return affixId;
	}

	public int getAffixLevel() {
		return affixLevel;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileOldName() {
		return fileOldName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileRemark() {
		return fileRemark;
	}

	public long getFileSize() {
		return fileSize;
	}

	/**
	 * Returns affixId, so code working through the BaseProperties id sees the attachment id.
	 */
	@Override
	public String getId() {
		return getAffixId();
	}

	public String getIsDownloadable() {
		return isDownloadable;
	}

	public String getIsTemp() {
		return isTemp;
	}

	public int getItemNo() {
		return itemNo;
	}

	public String getSubSystem() {
		return subSystem;
	}

	public Date getUploadDate() {
		return uploadDate;
	}

	public File getUploadFile() {
		return uploadFile;
	}

	public String getUploadIp() {
		return uploadIp;
	}

	public String getUploadUser() {
		return uploadUser;
	}

	public String getUploadUserName() {
		return uploadUserName;
	}

	public String getUserPurview() {
		return userPurview;
	}

	public void setAfffixGroupNo(String afffixGroupNo) {
		this.afffixGroupNo = afffixGroupNo;
	}

	public void setAffixId(String affixId) {
		this.affixId = affixId;
	}

	public void setAffixLevel(int affixLevel) {
		this.affixLevel = affixLevel;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileOldName(String fileOldName) {
		this.fileOldName = fileOldName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileRemark(String fileRemark) {
		this.fileRemark = fileRemark;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Writes through setAffixId, so any id assigned via the base type lands in affixId.
	 */
	@Override
	public void setId(String id) {
		setAffixId(id);
	}

	public void setIsDownloadable(String isDownloadable) {
		this.isDownloadable = isDownloadable;
	}

	public void setIsTemp(String isTemp) {
		this.isTemp = isTemp;
	}

	public void setItemNo(int itemNo) {
		this.itemNo = itemNo;
	}

	public void setSubSystem(String subSystem) {
		this.subSystem = subSystem;
	}

	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}

	public void setUploadFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}

	public void setUploadIp(String uploadIp) {
		this.uploadIp = uploadIp;
	}

	public void setUploadUser(String uploadUser) {
		this.uploadUser = uploadUser;
	}

	public void setUploadUserName(String uploadUserName) {
		this.uploadUserName = uploadUserName;
	}

	public void setUserPurview(String userPurview) {
		this.userPurview = userPurview;
	}

}
