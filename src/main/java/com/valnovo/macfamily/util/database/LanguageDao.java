/*
 * Stores translation entries in the languages table of public.db through one shared instance. find
 * looks a row up by local word and target type, exists turns that lookup into a yes or no, and
 * saveIfAbsent uses exists to decide whether to queue an insert. Lookups run on the caller's
 * thread under the instance lock, while the insert runs later on an AsyncTask worker thread,
 * outside that lock.
 */
package com.valnovo.macfamily.util.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.valnovo.macfamily.CrashApplication;

public class LanguageDao {
    /**
     * CREATE_TABLE_SQL is built from this value once at class load, and find names the table
     * literally, so changing it at run time would move only the inserts.
     */
    public static String TABLE_NAME = "languages";
    /**
     * Column names here must match the keys used by find and InsertTask, including the spelling
     * create_peron.
     */
    public static final String CREATE_TABLE_SQL = new StringBuilder("create table ")
            .append(TABLE_NAME).append("(")
            .append("id").append(" integer primary key autoincrement,")
            .append("local_word").append(" text,")
            .append("target_type").append(" text,")
            .append("target_type_name").append(" text,")
            .append("target_word").append(" text,")
            .append("create_peron").append(" text,")
            .append("create_time").append(" text,")
            .append("update_person").append(" text,")
            .append("update_time").append(" text)")
            .toString();


    /**
     * SQLiteOpenHelper opens the database lazily, on the first getReadableDatabase or
     * getWritableDatabase call, not when the helper is constructed here.
     */
    private DatabaseHelper dbHelper = new DatabaseHelper(CrashApplication.getAppContext());


    /**
     * The holder class is initialized on first access, so the instance and its helper are built on
     * the first call here.
     */
    public static LanguageDao getInstance() {
        return LanguageDao.InstanceHolder.INSTANCE;
    }

    /**
     * Queues an insert only when exists reports no row. Anything that is not a LanguageEntry, and
     * any query error, makes exists return true, so nothing is written in those cases.
     */
    @SuppressLint("Range")
    public synchronized <T> void saveIfAbsent(T t ) {
        if (!exists(t)) {
            new InsertTask((LanguageEntry) t).execute();
        }
    }

    /**
     * 无匹配记录时返回 null；查询出错时返回空对象
     */
    @SuppressLint("Range")
    public synchronized  <T> LanguageEntry find(T t){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String sql = null;
        String[] args = null;
        // Anything that is not a LanguageEntry leaves sql null, the query then fails and is caught, and
        // an empty LanguageEntry is returned instead of null.
        if( t != null && t instanceof LanguageEntry ){
           LanguageEntry query = (LanguageEntry)t;
           sql = "select * from languages where local_word = ? AND target_type = ? limit 1";
           args = new String[]{String.valueOf(query.getLocalWord()), String.valueOf(query.getTargetType())};
        }
        // Created before the query so that the catch path can return it in place of null.
        LanguageEntry language = new LanguageEntry();
        try {
            cursor = db.rawQuery(sql, args);
            // The limit 1 clause gives at most one row, and moveToNext steps from before-first
            // onto it.
            if (cursor.getCount()>0) {
                cursor.moveToNext();
                language.setLocalWord(cursor.getString(cursor.getColumnIndex("local_word")));
                language.setTargetType(cursor.getString(cursor.getColumnIndex("target_type")));
                language.setTargetTypeName(cursor.getString(cursor.getColumnIndex("target_type_name")));
                language.setTargetWord(cursor.getString(cursor.getColumnIndex("target_word")));
                language.setCreatePerson(cursor.getString(cursor.getColumnIndex("create_peron")));
                language.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                language.setUpdatePerson(cursor.getString(cursor.getColumnIndex("update_person")));
                cursor.getString(cursor.getColumnIndex("update_time"));
                return language;
            }
            // A real miss is the only case that yields null.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return language;
    }


    /**
     * Any non-null result from find counts as present, including the empty entry find returns
     * after an error.
     */
    @SuppressLint("Range")
    public synchronized <T> Boolean exists(T t){
        LanguageEntry language = find(t);
        if (language != null) {
            return true;
        }else {
            return false;
        }
    }


    private static class InstanceHolder {
        private static LanguageDao INSTANCE = new LanguageDao();
    }


    /**
     * Runs one insert off the calling thread; a failure is only printed, and nothing is reported
     * back to the caller.
     */
    private class InsertTask extends AsyncTask<Void, Void, Void> {

        LanguageEntry entry = null;
        /**
         * 实例化保存任务
         *
         * @param entry 要保存的词条
         */
        public InsertTask(LanguageEntry entry) {
            this.entry = entry;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                if (entry != null && entry instanceof LanguageEntry) {
                    ContentValues values = new ContentValues();
                    values.put("local_word", entry.getLocalWord());
                    values.put("target_type", entry.getTargetType());
                    values.put("target_type_name", entry.getTargetTypeName());
                    values.put("target_word", entry.getTargetWord());
                    values.put("create_peron", entry.getCreatePerson());
                    values.put("create_time", entry.getCreateTime());
                    values.put("update_person", entry.getUpdatePerson());
                    values.put("update_time", entry.getUpdateTime());
                    db.insert(TABLE_NAME, null, values);
                }
            } catch (Exception e ) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
