// Stand-in for the download manager library (com.download.database.ChunksDataSource): reads and
// writes the stored chunks of each task.
package com.download.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.database.elements.Chunk;

import java.util.ArrayList;
import java.util.List;

public class ChunksDataSource {
    final SQLiteDatabase db;

    public ChunksDataSource(SQLiteDatabase db) {
        this.db = db;
    }

    public int insert(Chunk chunk) {
        ContentValues v = new ContentValues();
        v.put("task_id", chunk.taskId);
        v.put("begin_byte", chunk.begin);
        v.put("end_byte", chunk.end);
        chunk.id = (int) db.insert("chunks", null, v);
        return chunk.id;
    }

    public void update(Chunk chunk) {
        ContentValues v = new ContentValues();
        v.put("begin_byte", chunk.begin);
        v.put("end_byte", chunk.end);
        db.update("chunks", v, "id = ?", new String[]{String.valueOf(chunk.id)});
    }

    public void delete(int taskId) {
        db.delete("chunks", "task_id = ?", new String[]{String.valueOf(taskId)});
    }

    public List<Chunk> chunksRelatedTask(int taskId) {
        List<Chunk> chunks = new ArrayList<>();
        try (Cursor c = db.query("chunks", null, "task_id = ?", new String[]{String.valueOf(taskId)}, null, null, "begin_byte")) {
            while (c.moveToNext()) {
                Chunk chunk = new Chunk();
                chunk.id = c.getInt(c.getColumnIndexOrThrow("id"));
                chunk.taskId = c.getInt(c.getColumnIndexOrThrow("task_id"));
                chunk.begin = c.getLong(c.getColumnIndexOrThrow("begin_byte"));
                chunk.end = c.getLong(c.getColumnIndexOrThrow("end_byte"));
                chunks.add(chunk);
            }
        }
        return chunks;
    }
}
