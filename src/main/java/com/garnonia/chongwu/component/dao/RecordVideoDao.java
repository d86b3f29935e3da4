/*
 * Persists RecordVideo metadata in the record-video table, using fileName as the lookup key. save
 * copies every field into ContentValues and then inserts or updates depending on whether findByKey
 * already finds that name. findByKey and findAll map cursor columns back into RecordVideo objects,
 * newest add_time first. save and remove both post a change on the table's content URI so
 * observers can reload.
 */
package com.garnonia.chongwu.component.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnonia.chongwu.common.entity.RecordVideo;

import java.util.ArrayList;

public class RecordVideoDao {
    /**
     * The column used in every where clause; it matches the unique fileName column, so a key
     * selects at most one row.
     */
    private String FIND_KEY = "fileName";

    private Context context;
    private MyDbhelper dbhelper = null;

    public RecordVideoDao(Context context) {
        this.context = context;
        // This DAO builds its own helper on the same database file rather than using the shared
        // getInstens instance.
        dbhelper = new MyDbhelper(context);
    }

    /**
     * Upserts by fileName: the column names put here must match those declared in
     * MyDbhelper.create_TABLE_RECORD_VIDEO.
     */
    public void save(RecordVideo video) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fileName", video.getFileName());
        values.put("filePath", video.getFilePath());
        values.put("fileUri", video.getFileUri());
        values.put("coverPath", video.getCoverPath());
        values.put("coverUri", video.getCoverUri());
        values.put("explain", video.getExplain());
        values.put("addressJson", video.getAddressJson());
        values.put("pet_id", video.getPet_id());
        values.put("duration", video.getDuration());
        values.put("add_time", video.getAdd_time());
        values.put("uploadProgress", video.getUploadProgress());
        values.put("uploadState", video.getUploadState());
        // Inserting a fileName that already exists would hit the unique constraint, so an existing
        // row is updated in place instead, replacing all twelve columns.
        RecordVideo oldVideo = findByKey(video.getFileName());
        if (oldVideo == null) {
            db.insert(MyDbhelper.TABLE_RECORD_VIDEO, null, values);
        } else {
            db.update(MyDbhelper.TABLE_RECORD_VIDEO, values, FIND_KEY + " = ? ", new String[]{video.getFileName()});
        }
        db.close();

        // Posted after the write completes, so an observer that re-queries sees the new or updated
        // row.
        MyDbhelper.notifyChange(context, MyDbhelper.TABLE_RECORD_VIDEO);
    }

    /**
     * Returns null when no row has this fileName; the loop keeps the last row read, and the unique
     * column limits that to one.
     */
    public RecordVideo findByKey(String key) {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor cursor = db.query(MyDbhelper.TABLE_RECORD_VIDEO, null, FIND_KEY + " = ? ", new String[]{key}, null, null, " add_time desc ");
        RecordVideo video = null;
        while (cursor.moveToNext()) {
            video = new RecordVideo();
            video.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            video.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            video.setFileUri(cursor.getString(cursor.getColumnIndex("fileUri")));
            video.setCoverPath(cursor.getString(cursor.getColumnIndex("coverPath")));
            video.setCoverUri(cursor.getString(cursor.getColumnIndex("coverUri")));
            video.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
            video.setAddressJson(cursor.getString(cursor.getColumnIndex("addressJson")));
            video.setPet_id(cursor.getString(cursor.getColumnIndex("pet_id")));
            // duration and add_time are stored as SQLite integers and read back as long;
            // uploadProgress and uploadState are read as int.
            video.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
            video.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
            video.setUploadProgress(cursor.getInt(cursor.getColumnIndex("uploadProgress")));
            video.setUploadState(cursor.getInt(cursor.getColumnIndex("uploadState")));
        }
        cursor.close();
        return video;
    }

    /**
     * Returns every stored video sorted by add_time descending; an empty table yields an empty
     * list, not null.
     */
    public ArrayList<RecordVideo> findAll() {
        ArrayList<RecordVideo> list = new ArrayList<>();
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor cursor = db.query(MyDbhelper.TABLE_RECORD_VIDEO, null, null, null, null, null, " add_time desc ");
        while (cursor.moveToNext()) {
            RecordVideo video = new RecordVideo();
            video.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            video.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            video.setFileUri(cursor.getString(cursor.getColumnIndex("fileUri")));
            video.setCoverPath(cursor.getString(cursor.getColumnIndex("coverPath")));
            video.setCoverUri(cursor.getString(cursor.getColumnIndex("coverUri")));
            video.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
            video.setAddressJson(cursor.getString(cursor.getColumnIndex("addressJson")));
            video.setPet_id(cursor.getString(cursor.getColumnIndex("pet_id")));
            video.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
            video.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
            video.setUploadProgress(cursor.getInt(cursor.getColumnIndex("uploadProgress")));
            video.setUploadState(cursor.getInt(cursor.getColumnIndex("uploadState")));
            list.add(video);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns the number of rows deleted: 0 when the fileName is not stored, otherwise 1 because
     * fileName is unique.
     */
    public int remove(String key) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        int delete = db.delete(MyDbhelper.TABLE_RECORD_VIDEO, FIND_KEY + " = ? ", new String[]{key});
        db.close();
        // The change is posted even when nothing was deleted.
        MyDbhelper.notifyChange(context, MyDbhelper.TABLE_RECORD_VIDEO);
        return delete;
    }
}
