/*
 * Stores the list of share promotion strings in the share_promote table through
 * NewsDbHelper.sInstance. A non-empty list replaces the stored one; a read returns them. Errors
 * are printed and swallowed.
 */
package com.lansara.weitaomi.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lansara.weitaomi.bean.PromoteInfo;
import com.lansara.weitaomi.store.sql.NewsDbHelper;

import java.util.ArrayList;
import java.util.List;

public class PromoteDao {

    /**
     * A null or empty list keeps the old rows. The delete commits before the insert transaction
     * begins, so a failed insert leaves the table empty.
     */
    public static void updateChannelList(List<PromoteInfo> list) {
        if(list != null && list.size() > 0) {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            db.delete("share_promote", null, null);

            insertChannelList(list);
        }
    }


    /**
     * One transaction for the whole list. A null value makes bindString throw, which rolls back
     * every insert in the call.
     */
    public static void insertChannelList(List<PromoteInfo> list) {

        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        try  {
            db.beginTransaction();

            SQLiteStatement st = db.compileStatement("INSERT INTO share_promote(shareValue) VALUES(?)");
            for (int i = 0; i < list.size(); i++) {
                PromoteInfo info = list.get(i);
                st.bindString(1, info.value);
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
     * Results are sorted by the text of shareValue, not by the order they were inserted. Only the
     * value field of each PromoteInfo is filled.
     */
    public static List<PromoteInfo> getPromoteList() {
        List<PromoteInfo> news = new ArrayList<PromoteInfo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            cursor = db.query("share_promote", null, null, null, null, null, "shareValue");
            while (cursor.moveToNext()) {
                PromoteInfo ch = new PromoteInfo();
                ch.value = cursor.getString(cursor.getColumnIndex("shareValue"));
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
