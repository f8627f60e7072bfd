// Stand-in for the download manager library (com.download.database.TasksDataSource): reads and
// writes the stored tasks.
package com.download.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.database.elements.Task;

import java.util.ArrayList;
import java.util.List;

public class TasksDataSource {
    final SQLiteDatabase db;

    public TasksDataSource(SQLiteDatabase db) {
        this.db = db;
    }

    public int insert(Task task) {
        task.id = (int) db.insert("tasks", null, values(task));
        return task.id;
    }

    public void update(Task task) {
        db.update("tasks", values(task), "id = ?", new String[]{String.valueOf(task.id)});
    }

    public void delete(int id) {
        db.delete("tasks", "id = ?", new String[]{String.valueOf(id)});
    }

    /** The task with this id, or null. */
    public Task getTaskInfo(int id) {
        List<Task> tasks = query("id = ?", new String[]{String.valueOf(id)});
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /** The newest task for this file, or null. */
    public Task getTaskByFileInfoId(long fileInfoId) {
        List<Task> tasks = query("fileinfo_id = ?", new String[]{String.valueOf(fileInfoId)});
        return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
    }

    /** Tasks in the given state, or every task when state is null. */
    public List<Task> getTasksInState(Integer state) {
        return state == null ? query(null, null) : query("state = ?", new String[]{String.valueOf(state)});
    }

    List<Task> query(String where, String[] args) {
        List<Task> tasks = new ArrayList<>();
        try (Cursor c = db.query("tasks", null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                Task t = new Task();
                t.id = c.getInt(c.getColumnIndexOrThrow("id"));
                t.name = c.getString(c.getColumnIndexOrThrow("name"));
                t.url = c.getString(c.getColumnIndexOrThrow("url"));
                t.type = c.getString(c.getColumnIndexOrThrow("type"));
                t.saveAddress = c.getString(c.getColumnIndexOrThrow("save_address"));
                t.state = c.getInt(c.getColumnIndexOrThrow("state"));
                t.size = c.getLong(c.getColumnIndexOrThrow("size"));
                t.priority = c.getInt(c.getColumnIndexOrThrow("priority")) != 0;
                t.fileInfoId = c.getLong(c.getColumnIndexOrThrow("fileinfo_id"));
                t.coursewareNo = c.getString(c.getColumnIndexOrThrow("courseware_no"));
                tasks.add(t);
            }
        }
        return tasks;
    }

    static ContentValues values(Task t) {
        ContentValues v = new ContentValues();
        v.put("name", t.name);
        v.put("url", t.url);
        v.put("type", t.type);
        v.put("save_address", t.saveAddress);
        v.put("state", t.state);
        v.put("size", t.size);
        v.put("priority", t.priority ? 1 : 0);
        v.put("fileinfo_id", t.fileInfoId);
        v.put("courseware_no", t.coursewareNo);
        return v;
    }
}
