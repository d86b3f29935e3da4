/*
 * Opens the app database file at schema version 2, creating the record-video table on first
 * creation. getInstens hands out one lazily built shared helper, while the package-private
 * constructor lets other DAOs build their own helper. notifyChange pairs with getContentUri so
 * writers can signal observers registered on a per-table content URI.
 */
package com.garnonia.chongwu.component.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.garnonia.chongwu.common.util.LogUtils;

public class MyDbhelper extends SQLiteOpenHelper {
    private static final String TAG = MyDbhelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; a database file
     * with a higher version goes to onDowngrade.
     */
    private static final int DB_VERSION = 2;


    public static final String CONTACTSTABLE = "contactstable";
    public static final String DATA_TAG = "data_tag";
    public static final String JSON_METADATA = "json_metadata";

    //录播视频表常量
    public static final String TABLE_RECORD_VIDEO = "table_record_video";

    /**
     * Created on the first getInstens call and kept for the process; the Context from that first
     * call is the one the helper holds.
     */
    private static MyDbhelper userDbhelper = null;

    /**
     * The first call builds the helper; every later call returns that same object whatever Context
     * is passed.
     */
    public static MyDbhelper getInstens(Context context) {
        if (userDbhelper == null) {
            userDbhelper = new MyDbhelper(context);
        }
        return userDbhelper;
    }

    public static void notifyChange(Context context, String tabale_name) {
        context.getContentResolver().notifyChange(getContentUri(tabale_name), null);
    }

    public static Uri getContentUri(String tableName) {
        return Uri.parse("content://" + tableName);
    }

    MyDbhelper(Context context) {
        // onCreate runs only when this file does not exist yet; an existing file at another
        // version goes to onUpgrade or onDowngrade instead.
        super(context, "ChongZaiQuan.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.info(TAG, "onCreate---------- db_version = " + DB_VERSION);
        // A fresh database gets the record-video table here.
        create_TABLE_RECORD_VIDEO(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.info(TAG, "onUpgrade oldversion = " + oldVersion + " -----newversion = " + newVersion);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.info(TAG, "onDowngrade oldversion = " + oldVersion + " -----newversion = " + newVersion);
        // The default SQLiteOpenHelper.onDowngrade throws SQLiteException, so opening a file with
        // a newer version fails after this log line.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    private void deleteAllTable(SQLiteDatabase db, String tableName) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void create_json_table(SQLiteDatabase db, String tableName) {
        db.execSQL("create table if not exists " + tableName + " ("
                + BaseColumns._ID + " integer primary key autoincrement, "
                + DATA_TAG + " text, "
                + JSON_METADATA + " text) ");
    }

    private void create_TABLE_RECORD_VIDEO(SQLiteDatabase db) {
        // fileName is unique, so a second insert with the same name is rejected;
        // RecordVideoDao.save looks the name up first and updates instead.
        db.execSQL("create table if not exists " + TABLE_RECORD_VIDEO + " ("
                + BaseColumns._ID + " integer primary key autoincrement, "
                + " fileName text unique, "
                + " filePath text, "
                + " fileUri text, "
                + " coverPath text, "
                + " coverUri text, "
                + " explain text, "
                + " addressJson text, "
                + " pet_id text, "
                + " duration integer, "
                + " uploadProgress integer, "
                + " uploadState integer, "
                + " add_time integer) ");
    }
}
