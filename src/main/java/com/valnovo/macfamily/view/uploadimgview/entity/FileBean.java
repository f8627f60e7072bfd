/*
 * Holds one file of an upload grid as a serializable value. The constructor fixes the folder name,
 * file name and path for good. The attachment id, type and mode start null and are filled in later
 * through their setters.
 */
package com.valnovo.macfamily.view.uploadimgview.entity;

import java.io.Serializable;

/**
 * A file in an upload grid: its folder name, file name and path, the attachment id once it is
 * uploaded, its type (the file extension) and display mode ("document" for non-images). The entry
 * named "add"/"add" is the grid's add button.
 */
public class FileBean implements Serializable {

    private String fileParentName;
    private String fileName;
    private String filePath;
    /**
     * Stays null until setAffixId is called, so a null here means no attachment id has been
     * recorded yet.
     */
    private String affixId;
    private String type;
    private String mode;

    /**
     * Only these three fields come from the constructor; none of them has a setter, so they can't
     * change afterwards.
     */
    public FileBean(String fileParentName, String fileName, String filePath) {
        this.fileParentName = fileParentName;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileParentName() {
        return fileParentName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAffixId() {
        return affixId;
    }

    public void setAffixId(String affixId) {
        this.affixId = affixId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
