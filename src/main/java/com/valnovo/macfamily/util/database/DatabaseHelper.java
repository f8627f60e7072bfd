/*
 * Opens the SQLite file public.db at schema version 1 and, when the file is first created, builds
 * the languages table from LanguageDao's DDL string.
 */
package com.valnovo.macfamily.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(@Nullable Context context) {
        super(context, "public.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(LanguageDao.CREATE_TABLE_SQL);
        // Passing 1 and 1 makes the loop below run zero times, so this call only logs.
        onUpgrade(sqLiteDatabase, 1, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.e("TTT", "onUpgrade"+oldVersion +","+newVersion);

        // The loop only advances the counter; no step issues any SQL.
        while (oldVersion < newVersion) {
            oldVersion++;
        }
    }
}
