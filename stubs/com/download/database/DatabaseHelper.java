// Stand-in for the download manager library (com.download.database): the SQLite store of tasks and chunks.
package com.download.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    static final String NAME = "download_manager.db";

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, type TEXT,"
                + " save_address TEXT, state INTEGER, size INTEGER, priority INTEGER, fileinfo_id INTEGER, courseware_no TEXT)");
        db.execSQL("CREATE TABLE chunks (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, begin_byte INTEGER, end_byte INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
