/*
 * Stores one JSON string per tag in a caller-named table that has data_tag and json_metadata
 * columns, using the shared MyDbhelper instance. save reads first through get and then inserts or
 * updates, so a tag maps to a single row. get returns the stored JSON, or null when no row has
 * that tag.
 */
package com.garnonia.chongwu.component.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class JsonStrDao {
    public static final String TAG_SINGLETON = "singleton";//标记单例

    private Context context;

    public JsonStrDao(Context context) {
        this.context = context;
    }

    public void save(String tableName, String json, String data_tag) {
        try {
            MyDbhelper userDbhelper = MyDbhelper.getInstens(context);
            SQLiteDatabase db = userDbhelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MyDbhelper.JSON_METADATA, json);
            values.put(MyDbhelper.DATA_TAG, data_tag);
            // The existing-row check decides insert versus update, so saving the same tag twice
            // replaces the JSON instead of adding a second row.
            String oldJson = get(tableName, data_tag);
            if (oldJson == null) {
                db.insert(tableName, null, values);
            } else {
                db.update(tableName, values, MyDbhelper.DATA_TAG + " = ? ", new String[]{data_tag});
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String get(String tableName, String data_tag) {
        MyDbhelper dbhelper = MyDbhelper.getInstens(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor cursor = db.query(tableName, null, MyDbhelper.DATA_TAG + " = ? ", new String[]{data_tag}, null, null, null);
        String json = null;
        // Only the first matching row is read; no match leaves json null, which save treats as a
        // new tag.
        if (cursor != null && cursor.moveToNext()) {
            json = cursor.getString(cursor.getColumnIndex(MyDbhelper.JSON_METADATA));
        }
        if (cursor != null) {
            cursor.close();
        }
        return json;
    }
}
