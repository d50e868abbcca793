/*
 * Static helpers that each open a named SharedPreferences file in private mode and read or write
 * one typed value under a key, so that callers pass only a file name, a key and a value or
 * default. Each write makes an editor, puts one value and calls commit(), which writes
 * synchronously on the calling thread. Each reader returns the caller's default when the key is
 * absent.
 */
package com.lansara.weitaomi.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量化存储数据,集体简单数据,不经常更改的.
 * 使用{@link SharedPreferences}.
 */
public abstract class ConfigEditor {

    /**
     * 保存String类型数据
     */
    public static String readStringPref(Context context,String pref_name,String key,
                                         String defValue) {
        // MODE_PRIVATE: the file belongs to this app alone. A key must always
        // be written and read with one type, since SharedPreferences throws ClassCastException on
        // a mismatch.
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        String value = mSharedPreferences.getString(key, defValue);
        return value;
    }

    public static void writeStringPref(Context context,String pref_name,String key,
                                        String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // commit() blocks until the write finishes and returns whether it succeeded; that result
        // is dropped here, so callers cannot tell whether the value was stored.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * 保存long类型数据
     */
    public static Long readLongPref(Context context, String pref_name, String key, long defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // getLong returns a primitive that is boxed into the Long return type, so the result is
        // never null.
        return mSharedPreferences.getLong(key, defValue);
    }

    public static void writeLongPref(Context context, String pref_name, String key, long value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * 保存int类型数据
     */
    public static int readIntPref(Context context,String pref_name,String key, int defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, defValue);
    }

    public static void writeIntPref(Context context,String pref_name,String key,int value){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putInt(key, value).commit();
    }


    /**
     * 保存boolean类型数据
     */
    static Boolean readBooleanPref(Context context,String pref_name,String key,
                                              Boolean defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // The boolean pair has package access, unlike the other accessors. defValue is unboxed for
        // getBoolean, so a null default throws NullPointerException.
        return mSharedPreferences.getBoolean(key, defValue);
    }

    static void writeBooleanPref(Context context,String pref_name,String key,
                                        Boolean value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // A null value is unboxed before putBoolean runs, so it throws NullPointerException and
        // nothing is written.
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context,String pref_name, String key){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Removing an absent key changes nothing; later reads of the key return the caller's
        // default.
        mSharedPreferences.edit().remove(key).commit();
    }

}
