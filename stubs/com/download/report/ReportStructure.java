// Stand-in for the download manager library (com.download.report.ReportStructure): what a list
// row shows about one download.
package com.download.report;

import com.download.database.elements.Chunk;
import com.download.database.elements.Task;

import java.io.File;
import java.util.List;

public class ReportStructure {
    long id;
    String name;
    int state;
    String type;
    String saveAddress;
    long fileSize;
    long downloadLength;
    double percent;
    long fileinfoId;
    String coursewareNo;
    long downloadSizeBySed;
    int itemNo;
    boolean check;

    /** Fills this report from the task and the bytes its chunks hold so far. */
    public ReportStructure setObjectValues(Task task, List<Chunk> chunks) {
        id = task.id;
        name = task.name;
        state = task.state;
        type = task.type;
        saveAddress = task.filePath();
        fileSize = task.size;
        fileinfoId = task.fileInfoId;
        coursewareNo = task.coursewareNo;
        if (task.state == 5) {
            downloadLength = new File(saveAddress).length();
        } else {
            downloadLength = 0;
            for (Chunk chunk : chunks) downloadLength += chunk.file(task).length();
        }
        percent = fileSize > 0 ? Math.min(100d, downloadLength * 100d / fileSize) : (task.state == 5 ? 100 : 0);
        return this;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getType() { return type; }
    /** Path of the downloaded file. */
    public String getSaveAddress() { return saveAddress; }
    public long getFileSize() { return fileSize; }
    public long getDownloadLength() { return downloadLength; }
    public double getPercent() { return percent; }
    public long getFileinfoId() { return fileinfoId; }
    public String getCoursewareNo() { return coursewareNo; }
    /** Bytes per second while downloading, 0 otherwise. */
    public long getDownloadSizeBySed() { return downloadSizeBySed; }
    public void setDownloadSizeBySed(long bytesPerSecond) { downloadSizeBySed = bytesPerSecond; }
    public int getItemNo() { return itemNo; }
    public void setItemNo(int itemNo) { this.itemNo = itemNo; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
