// Stand-in for the download manager library (com.download.database.elements.Chunk): a byte range
// of a task, downloaded into its own temporary file.
package com.download.database.elements;

import java.io.File;

public class Chunk {
    public int id;
    public int taskId;
    public long begin;
    /** Last byte, inclusive; -1 while the size is unknown. */
    public long end;

    /** Temporary file of this chunk, in the ".temp" folder under the task's folder. */
    public File file(Task task) {
        return new File(task.saveAddress + "/.temp", String.valueOf(id));
    }
}
