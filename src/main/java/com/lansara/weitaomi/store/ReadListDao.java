/*
 * Records which news items have been read in the read_list table, with a millisecond timestamp for
 * each. It can also trim entries older than a given item and list all ids newest first.
 */
package com.lansara.weitaomi.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansara.weitaomi.store.sql.NewsDbHelper;

import java.util.List;

public class ReadListDao {
    /**
     * Each call inserts a new row stamped with the current time in milliseconds. No existing row
     * is checked first.
     */
    public static void addNewsItem(String newsId) {
        ContentValues values = new ContentValues();
        values.put("newsId", newsId);
        values.put("timestamp", System.currentTimeMillis());

        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        db.insert("read_list", null, values);
    }

    /**
     * Takes the timestamp of the first row found for newsId and deletes only rows strictly older
     * than it. For example, with rows at 100, 200 and 300 and newsId stamped 200, only the 100 row
     * goes. If newsId is not stored, nothing is deleted.
     */
    public static void removeOldItems(String newsId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            cursor = NewsDbHelper.sInstance.getWritableDatabase().query("read_list", new String[]{"timestamp"}, "newsId=?", new String[]{newsId}, null, null, null);

            if (cursor.moveToNext()) {
                long timestamp = cursor.getLong(0);

                db = NewsDbHelper.sInstance.getWritableDatabase();

                db.delete("read_list", "timestamp<?", new String[]{String.valueOf(timestamp)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * items is cleared only after the query succeeds, so a failed query leaves the caller's list
     * unchanged. It is then filled newest first.
     */
    public static void readItems(List<String> items) {
        Cursor cursor = null;

        try {
            cursor = NewsDbHelper.sInstance.getWritableDatabase().query("read_list", null, null, null, null, null, "timestamp DESC");

            int idIdx = cursor.getColumnIndex("newsId");

            items.clear();

            while(cursor.moveToNext()) {
                String item = cursor.getString(idIdx);
                items.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if(cursor != null) {
                cursor.close();
            }
        }
    }
}
