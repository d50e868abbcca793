/*
 * Owns the SQLite file udata.db at schema version 9 and exposes one process-wide helper through
 * the static sInstance, which DAOs such as UserDao use directly. init builds the helper once from
 * a Context, and release closes it and clears the field so a later init builds a new one. onCreate
 * lays out the schema for a new file, while onUpgrade runs a fall-through chain from the stored
 * version so an older file gains the tables and column added since. Table and column names are
 * shared constants, so queries elsewhere match the schema built here.
 */
package com.lansara.weitaomi.store.sql;

import android.content.Context;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDbHelper extends SQLiteOpenHelper {

    /**
     * Set only by init and cleared by release; code that reads it directly relies on init having
     * been called first.
     */
    public static NewsDbHelper sInstance;

    public static final String TABLE_UPDATE_NEWS_CHANNEL = "update_news_channel";//更新的频道表
    public static final String TABLE_HEADLINES_NEWS_CHANNEL = "headlines_news_channel";//头条新闻频道表
    public static final String TABLE_USER_STEP = "user_step";//用户步数表
    public static final String TABLE_NEWS_CHANNEL = "news_channel";//频道表
    public static final String TABLE_NEWS_REFRESH_TIME = "news_refresh_time";//news刷新时间
    public static final String TABLE_REFRESH_TIP = "refresh_promote";//刷新提示
    public static final String TABLE_NEWS_COLLECT = "news_collect";//新闻收藏
    public static final String TABLE_READ_LIST = "read_list";//阅读的新闻列表
    public static final String TABLE_PROMOTE = "share_promote";//分享提示表

    private static final String DB_NAME = "udata.db";
    /**
     * When a stored file has a lower version, SQLiteOpenHelper calls onUpgrade with that value as
     * oldVersion. A new schema step needs both a bump here and a case for the previous version.
     */
    private static final int DB_VERSION = 9;

    public static final String COLUMN_CHANNEL_ID = "channelId";
    public static final String COLUMN_CHANNEL_NAME = "channelName";
    public static final String COLUMN_NEWS_ID = "newsId";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_SHARE_VALUE = "shareValue";
    public static final String COLUMN_ORDER_ID = "orderId";
    public static final String IS_NEW_FLAG = "isNewFlag";
    public static final String IS_FIXED = "isFixed";
    public static final String COLUMN_CATEGORY_TAG = "categoryTag";
    public static final String RANK = "rank";
    public static final String COLUMN_REFRESH_VALUE = "refreshValue";
    public static final String COLUMN_TAG_REFRESH_TIME = "time";

    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_SCENE_ID = "sceneId";
    /**
     * The column is literally named date and serves as the per-day key in the user step table.
     */
    public static final String COLUMN_START_TIME = "date";
    public static final String COLUMN_STEP = "step";

    public NewsDbHelper(Context context) {
        // With DefaultDatabaseErrorHandler, a file that SQLite reports as corrupt is deleted, so
        // the next open starts over through onCreate.
        super(context, DB_NAME, null, DB_VERSION, new DefaultDatabaseErrorHandler());
    }

    /**
     * Only the first call's Context is kept; later calls ignore their argument and return the
     * existing helper.
     */
    public static NewsDbHelper init(Context context) {
        if (sInstance == null) {
            sInstance = new NewsDbHelper(context);
        }
        return sInstance;
    }

    /**
     * Closes the open connection and drops the helper; a second call does nothing because the
     * field is already null.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.close();
            sInstance = null;
        }
    }

    /**
     * Runs only for a new database file; every statement uses IF NOT EXISTS, so a table that
     * already exists causes no error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // Here channelId is an autoincrement integer key, while the headline, update and
        // refresh-time tables store channelId as TEXT.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NEWS_CHANNEL).append("(")
                .append(COLUMN_CHANNEL_ID).append("  INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_CHANNEL_NAME).append(" TEXT, ")
                .append(COLUMN_ORDER_ID).append(" INTEGER,")
                .append(IS_NEW_FLAG).append(" INTEGER,")
                .append(IS_FIXED).append(" INTEGER")
                .append(")");
        db.execSQL(sb.toString());

        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_HEADLINES_NEWS_CHANNEL).append("(")
                .append(COLUMN_CHANNEL_ID).append("  TEXT, ")
                .append(COLUMN_CHANNEL_NAME).append(" TEXT, ")
                .append(COLUMN_ORDER_ID).append(" INTEGER,")
                .append(COLUMN_CATEGORY_TAG).append(" INTEGER,")
                .append(RANK).append(" INTEGER,")
                .append(IS_NEW_FLAG).append(" INTEGER")
                .append(")");
        db.execSQL(sb.toString());

        //分享提示的表
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_PROMOTE).append("(")
                .append(COLUMN_SHARE_VALUE).append(" TEXT) ");
        db.execSQL(sb.toString());

        //阅读列表的表
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_READ_LIST).append("(")
                .append(COLUMN_NEWS_ID).append(" TEXT, ")
                .append(COLUMN_TIMESTAMP).append(" INTEGER)");
        db.execSQL(sb.toString());

        //更新频道的表
        sb = new StringBuffer();
        // Created here with isFixed already present, whereas the upgrade path creates it without
        // that column and adds it in the version 8 step, so both paths end with the same columns.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_UPDATE_NEWS_CHANNEL).append("(")
                .append(COLUMN_CHANNEL_ID).append("  TEXT, ")
                .append(COLUMN_CHANNEL_NAME).append(" TEXT, ")
                .append(COLUMN_ORDER_ID).append(" INTEGER,")
                .append(COLUMN_CATEGORY_TAG).append(" INTEGER,")
                .append(RANK).append(" INTEGER,")
                .append(IS_NEW_FLAG).append(" INTEGER,")
                .append(IS_FIXED).append(" INTEGER")
                .append(")");
        db.execSQL(sb.toString());


        //用户每天的步数数表

        sb = new StringBuffer();
        // Both columns are TEXT, so the step value is stored and read back as a string; UserDao
        // reads it with getString.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_USER_STEP).append("(")
                .append(COLUMN_START_TIME).append("  TEXT, ")
                .append(COLUMN_STEP).append("  TEXT)");
        db.execSQL(sb.toString());

        //新闻刷新的时间戳
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NEWS_REFRESH_TIME).append("(")
                .append(COLUMN_CHANNEL_ID).append(" TEXT, ")
                .append(COLUMN_TAG_REFRESH_TIME).append(" INTEGER)");
        db.execSQL(sb.toString());

        //刷新提示的表
        sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_REFRESH_TIP).append("(")
                .append(COLUMN_REFRESH_VALUE).append(" TEXT) ");
        db.execSQL(sb.toString());

        db.setVersion(DB_VERSION);
    }

    /**
     * There is no default and no break, so entry depends only on oldVersion. For example, a file
     * at version 6 enters case 6, creating user_step and news_refresh_time, then falls into case 7
     * for refresh_promote and case 8 to add isFixed, reaching the version 9 layout. An oldVersion
     * below 4 matches no case and changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuffer sb;
        // Each case falls through so that every table added after oldVersion is created
        switch (oldVersion) {
            case 4:
                //阅读列表的表
                sb = new StringBuffer();
                sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_READ_LIST).append("(")
                        .append(COLUMN_NEWS_ID).append(" TEXT, ")
                        .append(COLUMN_TIMESTAMP).append(" INTEGER)");
                db.execSQL(sb.toString());
            case 5:
                //更新频道的表
                sb = new StringBuffer();
                sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_UPDATE_NEWS_CHANNEL).append("(")
                        .append(COLUMN_CHANNEL_ID).append("  TEXT, ")
                        .append(COLUMN_CHANNEL_NAME).append(" TEXT, ")
                        .append(COLUMN_ORDER_ID).append(" INTEGER,")
                        .append(COLUMN_CATEGORY_TAG).append(" INTEGER,")
                        .append(RANK).append(" INTEGER,")
                        .append(IS_NEW_FLAG).append(" INTEGER")
                        .append(")");
                db.execSQL(sb.toString());
            case 6:
                sb = new StringBuffer();
                sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_USER_STEP).append("(")
                        .append(COLUMN_START_TIME).append("  TEXT, ")
                        .append(COLUMN_STEP).append("  TEXT)");
                db.execSQL(sb.toString());

                //新闻刷新的时间戳
                sb = new StringBuffer();
                sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NEWS_REFRESH_TIME).append("(")
                        .append(COLUMN_CHANNEL_ID).append(" TEXT, ")
                        .append(COLUMN_TAG_REFRESH_TIME).append(" INTEGER)");
                db.execSQL(sb.toString());
            case 7:
                sb = new StringBuffer();
                sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_REFRESH_TIP).append("(")
                        .append(COLUMN_REFRESH_VALUE).append(" TEXT) ");
                db.execSQL(sb.toString());
            case 8:
                // ALTER TABLE ADD COLUMN has no IF NOT EXISTS form, so this step relies on the
                // table lacking isFixed, as the version 5 step creates it. Existing rows get NULL
                // in the new column.
                db.execSQL("ALTER TABLE " + TABLE_UPDATE_NEWS_CHANNEL + " ADD COLUMN " + IS_FIXED + " INTEGER");
        }

    }
}
