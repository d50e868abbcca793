/*
 * Stores the tip strings for the refresh_promote table through NewsDbHelper.sInstance. A non-empty
 * list replaces the stored tips, and getRefreshTips reads them back sorted by text. Errors in the
 * inserts or the reads are printed and swallowed.
 */
package com.lansara.weitaomi.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lansara.weitaomi.store.sql.NewsDbHelper;

import java.util.ArrayList;
import java.util.List;

public class RefreshDao {

    /**
     * The delete and insertChannelList share an outer transaction. If an insert throws, the inner
     * transaction ends without success, so Android rolls back the whole outer transaction, the
     * delete included, and the old tips remain.
     */
    public static void updateChannelList(List<String> list) {
        if(list != null && list.size() > 0) {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete("refresh_promote", null, null);

                insertChannelList(list);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * When called on its own, it runs in its own transaction. A null string makes bindString throw
     * and rolls back the batch.
     */
    public static void insertChannelList(List<String> list) {

        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        try  {
            db.beginTransaction();

            SQLiteStatement st = db.compileStatement("INSERT INTO refresh_promote(refreshValue) VALUES(?)");
            for (int i = 0; i < list.size(); i++) {
                String info = list.get(i);
                st.bindString(1, info);
                st.executeInsert();

            }
            db.setTransactionSuccessful();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

    }


    /**
     * Tips come back in text order of refreshValue, not in insertion order.
     */
    public static List<String> getRefreshTips() {
        List<String> news = new ArrayList<String>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            cursor = db.query("refresh_promote", null, null, null, null, null, "refreshValue");
            while (cursor.moveToNext()) {
                String ch = cursor.getString(cursor.getColumnIndex("refreshValue"));
                news.add(ch);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if(cursor != null) {
                cursor.close();
            }
        }

        return news;
    }

}
