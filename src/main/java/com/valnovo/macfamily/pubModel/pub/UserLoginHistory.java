/*
 * An activity that, when created, opens or creates a private SQLite database and makes sure its
 * table exists, with an autoincrement id, a user number and an integer date per row.
 */
package com.valnovo.macfamily.pubModel.pub;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class UserLoginHistory extends FragmentActivity {

    SQLiteDatabase database = null;

    public UserLoginHistory() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建或者打开一个SQLite数据库
        database = this.openOrCreateDatabase("bcazj.db", Context.MODE_PRIVATE, null);
        // "if not exists" lets this statement run on every onCreate without failing once the table
        // is there.
        String sql = "create table if not exists bcazj (_id INTEGER PRIMARY KEY AUTOINCREMENT, userNo VARCHAR, loginDate INTEGER)";
        //执行SQL语句
        database.execSQL(sql);
    }
}
