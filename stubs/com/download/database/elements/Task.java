// Stand-in for the download manager library (com.download.database.elements.Task): one download as stored.
package com.download.database.elements;

public class Task {
    public int id;
    public String name;
    public String url;
    /** File extension taken from the url, e.g. "pdf". */
    public String type;
    /** Folder the file is saved in. */
    public String saveAddress;
    public int state;
    public long size;
    public boolean priority;
    public long fileInfoId;
    public String coursewareNo;

    /** Path of the finished file. */
    public String filePath() {
        return saveAddress + "/" + name + (type == null || type.isEmpty() ? "" : "." + type);
    }
}
