/*
 * Describes one image file by parent folder name, file name, path and an attachment id, plus a
 * selection flag; unlike most beans here it does not extend BaseProperties.
 */
package com.valnovo.macfamily.bean;

public class PhotoBean {
    private String fileParentName;
    private String fileName;
    private String affixId;
    private String filePath;
    /**
     * Starts unselected and changes only through setChecked.
     */
    private boolean isChecked = false;

    public PhotoBean() {
    }

    public String getAffixId() {
        return affixId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileParentName() {
        return fileParentName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAffixId(String affixId) {
        this.affixId = affixId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileParentName(String fileParentName) {
        this.fileParentName = fileParentName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Argument order is parent name, file name, path; affixId stays null and isChecked false until
     * set separately.
     */
    public PhotoBean(String fileParentName, String fileName, String filePath) {
        this.fileName = fileName;
        this.fileParentName = fileParentName;
        this.filePath = filePath;
    }
}
