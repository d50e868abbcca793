/*
 * Keeps two SQLite tables of channel lists, both opened through NewsDbHelper.sInstance.
 * news_channel holds TaobaoMessageInfo.ChannelInfo rows keyed by an integer channelId.
 * update_news_channel holds NewSummaryInfo.NewsCategory rows keyed by the string tag, plus a
 * per-channel refresh time. For each table you can clear it, replace the list, reorder it by
 * channelId, and read it back sorted by orderId. Batch writes reuse one compiled statement inside
 * a single transaction per call. Exceptions are printed and swallowed, so callers get no failure
 * signal, and reads return whatever rows were gathered before an error.
 */
package com.lansara.weitaomi.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.TaobaoMessageInfo;
import com.lansara.weitaomi.store.sql.NewsDbHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelDao {

    /**
     * Deletes every row outside any transaction, and takes effect immediately.
     */
    public static void clearChannelList() {

        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        db.delete("news_channel", null, null);
    }

    /**
     * A null or empty list leaves the stored channels as they are rather than clearing them. The
     * delete commits on its own before insertChannelList opens its transaction, so if an insert
     * fails and is rolled back, the table is left empty.
     */
    public static void updateChannelList(List<TaobaoMessageInfo.ChannelInfo> list) {
        if(list != null && list.size() > 0) {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            db.delete("news_channel", null, null);

            insertChannelList(list);
        }
    }

    /**
     * channels must not be null, because size() is called without a check. Only rows whose
     * channelId already exists change: a channel not yet stored updates zero rows and is not
     * inserted.
     */
    public static void updateChannelOrder(List<TaobaoMessageInfo.ChannelInfo> channels) {
        if(channels.size() > 0) {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

            try  {
                db.beginTransaction();

                // Compiled once and rebound for each channel. Each bind overwrites the previous
                // row's values, so no clearBindings call is needed.
                SQLiteStatement st = db.compileStatement("UPDATE news_channel SET orderId=?,isNewFlag=? WHERE channelId=?");
                for (int i = 0; i < channels.size(); i++) {
                    TaobaoMessageInfo.ChannelInfo ch = channels.get(i);
                    st.bindLong(1, ch.sort);
                    st.bindLong(2, ch.isNewFlag);
                    st.bindLong(3, ch.id);
                    st.executeUpdateDelete();

                }
                // Reached only if every update succeeded. An exception skips it, and
                // endTransaction then rolls back all updates made in this call.
                db.setTransactionSuccessful();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Adds one row per channel in one transaction. A null name makes bindString throw
     * IllegalArgumentException, which rolls back the whole batch. The list must not be null.
     */
    public static void insertChannelList(List<TaobaoMessageInfo.ChannelInfo> list) {

        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        try  {
            db.beginTransaction();

            SQLiteStatement st = db.compileStatement("INSERT INTO news_channel(channelId,channelName,orderId,isNewFlag) VALUES(?,?,?,?)");
            for (int i = 0; i < list.size(); i++) {
                TaobaoMessageInfo.ChannelInfo ch = list.get(i);
                st.bindLong(1, ch.id);
                st.bindString(2, ch.name);
                st.bindLong(3, ch.sort);
                st.bindLong(4, ch.isNewFlag);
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
     * Opens the writable database just to read. Rows come back in ascending orderId, and each
     * column is copied into a new ChannelInfo.
     */
    public static List<TaobaoMessageInfo.ChannelInfo> getChannelList() {
        List<TaobaoMessageInfo.ChannelInfo> news = new ArrayList<TaobaoMessageInfo.ChannelInfo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            cursor = db.query("news_channel", null, null, null, null, null, "orderId");
            while (cursor.moveToNext()) {
                TaobaoMessageInfo.ChannelInfo ch = new TaobaoMessageInfo.ChannelInfo();

                ch.id = cursor.getInt(cursor.getColumnIndex("channelId"));
                ch.name = cursor.getString(cursor.getColumnIndex("channelName"));
                ch.sort = cursor.getInt(cursor.getColumnIndex("orderId"));
                ch.isNewFlag = cursor.getInt(cursor.getColumnIndex("isNewFlag"));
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

    /**
     * The time column lives in this same table, so clearing it also drops every stored refresh
     * time.
     */
    public static void clearNewsChannelList() {

        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        db.delete("update_news_channel", null, null);
    }

    /**
     * Same replace pattern as updateChannelList. Because the rows are deleted, any refresh times
     * saved by updateNewsRefreshTimeList are lost as well.
     */
    public static void updateNewsChannelList(List<NewSummaryInfo.NewsCategory> list) {
        if(list != null && list.size() > 0) {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            db.delete("update_news_channel", null, null);

            insertNewsChannelList(list);
        }
    }

    /**
     * categories must not be null. Rows are matched by tag, which is bound as the fifth parameter
     * against channelId, so the bind order must follow the order of the placeholders in the SQL.
     */
    public static void updateNewsChannelOrder(List<NewSummaryInfo.NewsCategory> categories) {
        if(categories.size() > 0) {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

            try  {
                db.beginTransaction();

                SQLiteStatement st = db.compileStatement("UPDATE update_news_channel SET orderId=?,categoryTag=?,isNewFlag=?,rank=? WHERE channelId=?");
                for (int i = 0; i < categories.size(); i++) {
                    NewSummaryInfo.NewsCategory ch = categories.get(i);
                    st.bindLong(1, ch.sort);
                    st.bindLong(2, ch.category);
                    st.bindLong(3, ch.isNewFlag);
                    st.bindLong(4, ch.rank);
                    st.bindString(5, ch.tag);
                    st.executeUpdateDelete();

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
    }

    /**
     * tag is stored as channelId. The time column is not written here and keeps its table default.
     */
    public static void insertNewsChannelList(List<NewSummaryInfo.NewsCategory> list) {

        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        try  {
            db.beginTransaction();

            SQLiteStatement st = db.compileStatement("INSERT INTO update_news_channel(channelId,channelName,orderId,categoryTag,isNewFlag,rank,isFixed) VALUES(?,?,?,?,?,?,?)");
            for (int i = 0; i < list.size(); i++) {
                NewSummaryInfo.NewsCategory ch = list.get(i);
                st.bindString(1, ch.tag);
                // The tag "24hot" always gets the fixed name 热点 in place of tagDesc; any other tag
                // stores its tagDesc. A null tag throws on equals, which rolls back the whole
                // batch.
                st.bindString(2, ch.tag.equals("24hot") ? "热点" : ch.tagDesc);
                st.bindLong(3, ch.sort);
                st.bindLong(4, ch.category);
                st.bindLong(5, ch.isNewFlag);
                st.bindLong(6, ch.rank);
                st.bindLong(7, ch.isFixed);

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
     * Reverse of insertNewsChannelList: channelId goes back into tag and channelName into tagDesc.
     * Refresh time is not read here.
     */
    public static List<NewSummaryInfo.NewsCategory> getNewsChannelList() {
        List<NewSummaryInfo.NewsCategory> news = new ArrayList<NewSummaryInfo.NewsCategory>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            cursor = db.query("update_news_channel", null, null, null, null, null, "orderId");
            while (cursor.moveToNext()) {
                NewSummaryInfo.NewsCategory ch = new NewSummaryInfo.NewsCategory();

                ch.tag = cursor.getString(cursor.getColumnIndex("channelId"));
                ch.tagDesc = cursor.getString(cursor.getColumnIndex("channelName"));
                ch.sort = cursor.getInt(cursor.getColumnIndex("orderId"));
                ch.category = cursor.getInt(cursor.getColumnIndex("categoryTag"));
                ch.isNewFlag = cursor.getInt(cursor.getColumnIndex("isNewFlag"));
                ch.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                ch.isFixed = cursor.getInt(cursor.getColumnIndex("isFixed"));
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

    /**
     * Ordered by channelId, which is a text tag, not by orderId. Only tag and refreshTime are
     * filled, so the other fields of each returned category keep their defaults.
     */
    public static List<NewSummaryInfo.NewsCategory> getNewsRefrshTimeList() {
        List<NewSummaryInfo.NewsCategory> news = new ArrayList<NewSummaryInfo.NewsCategory>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            cursor = db.query("update_news_channel", null, null, null, null, null, "channelId");
            while (cursor.moveToNext()) {
                NewSummaryInfo.NewsCategory ch = new NewSummaryInfo.NewsCategory();
                ch.tag = cursor.getString(cursor.getColumnIndex("channelId"));
                ch.refreshTime = cursor.getLong(cursor.getColumnIndex("time"));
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

    /**
     * A null or empty list writes nothing.
     */
    public static void updateNewsRefreshTimeList(List<NewSummaryInfo.NewsCategory> list) {
        if(list != null && list.size() > 0) {
            // Sets time on the stored rows with the same channelId and keeps their other columns.


            insertNewsRefreshTimeList(list);
        }
    }


    /**
     * Rows not yet stored are inserted; their other columns are left to their table defaults.
     */
    private static void insertNewsRefreshTimeList(List<NewSummaryInfo.NewsCategory> list) {
        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();

        try  {
            db.beginTransaction();

            // The update is tried first. The insert is only a fallback, for tags that have no row
            // yet.
            SQLiteStatement up = db.compileStatement("UPDATE update_news_channel SET time=? WHERE channelId=?");
            SQLiteStatement st = db.compileStatement("INSERT INTO update_news_channel(channelId,time) VALUES(?,?)");
            for (int i = 0; i < list.size(); i++) {
                NewSummaryInfo.NewsCategory ch = list.get(i);
                up.bindLong(1, ch.refreshTime);
                up.bindString(2, ch.tag);
                // executeUpdateDelete returns the number of rows changed. For example, if tag "a"
                // has no stored row, it returns 0 and a row (a, refreshTime) is inserted; if a row
                // exists, only its time changes.
                if (up.executeUpdateDelete() == 0) {
                    st.bindString(1, ch.tag);
                    st.bindLong(2, ch.refreshTime);
                    st.executeInsert();
                }

            }
            // All updates and inserts in the call commit together, or none do if any statement
            // throws.
            db.setTransactionSuccessful();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }
}
