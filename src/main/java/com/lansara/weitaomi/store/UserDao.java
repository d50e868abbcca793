/*
 * Stores and reads one step value per date in the user step table, always reaching the database
 * through the static NewsDbHelper.sInstance, so NewsDbHelper.init must have run first.
 * addNewsDetail clears any rows already held for the entry's date and then inserts a fresh row, so
 * repeated saves for a day replace rather than pile up. getStep reads the first matching row back
 * into a new UserStep.
 */
package com.lansara.weitaomi.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lansara.weitaomi.bean.UserStep;
import com.lansara.weitaomi.store.sql.NewsDbHelper;

public class UserDao {

    /**
     * The delete commits in its own transaction before the insert runs, so the two steps are not
     * one atomic replace.
     */
    public static void addNewsDetail(UserStep userStep) {
        removeNewsDetail(new String[]{userStep.date});
        ContentValues values = new ContentValues();
        values.put(NewsDbHelper.COLUMN_START_TIME, userStep.date);
        values.put(NewsDbHelper.COLUMN_STEP, userStep.step);
        NewsDbHelper.sInstance.getWritableDatabase().insert(NewsDbHelper.TABLE_USER_STEP, null, values);
    }

    /**
     * Reuses one compiled DELETE and rebinds its single placeholder for each date. All deletes
     * share one transaction that commits only if the loop finishes. Any exception is printed and
     * rolls back the whole batch. A null array does nothing.
     */
    private static void removeNewsDetail(String[] dates) {
        if (dates == null) {
            return;
        }
        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteStatement delete = db.compileStatement("DELETE FROM " + NewsDbHelper.TABLE_USER_STEP
                    + " WHERE " + NewsDbHelper.COLUMN_START_TIME + "=?");
            for (int i = 0; i < dates.length; i++) {
                String date = dates[i];
                delete.bindString(1, date);
                delete.executeUpdateDelete();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null for a null date, when no row matches, or when the query throws; otherwise it
     * returns a UserStep holding the first matching row's values.
     */
    public static UserStep getStep(String date) {
        UserStep userStep = null;
        if (date == null) {
            return userStep;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
            cursor = db.query(NewsDbHelper.TABLE_USER_STEP, null, NewsDbHelper.COLUMN_START_TIME + "=?", new String[]{date}, null, null, null);
            // Only the first match is read; any further rows with the same date are ignored.
            if (cursor.moveToNext()) {
                userStep = new UserStep();
                String step = cursor.getString(cursor.getColumnIndex(NewsDbHelper.COLUMN_STEP));
                String tmp_date = cursor.getString(cursor.getColumnIndex(NewsDbHelper.COLUMN_START_TIME));
                userStep.step = step;
                userStep.date = tmp_date;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is still null if the query threw before assignment, hence the check
            // before closing.
            if (cursor != null) {
                cursor.close();
            }
        }
        return userStep;
    }
}
