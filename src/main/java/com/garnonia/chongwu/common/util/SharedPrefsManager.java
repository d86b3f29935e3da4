/*
 * Singleton wrapper around one private SharedPreferences file named after the package, plus
 * helpers that wipe the app's cache, external cache, databases, shared_prefs and files
 * directories. PACKAGE_NAME is read from MyApplication when the class loads, so the application
 * instance must exist before first use. Every write uses commit and so blocks until stored. The
 * wipe methods delete directory contents recursively but keep the top directories; clearAll runs
 * them in a fixed order and then empties any extra paths.
 */
package com.garnonia.chongwu.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.garnonia.chongwu.component.application.MyApplication;

import java.io.File;
import java.util.Map;

/**
 * 1.该SharedPrefsManager采用单例模式,请配合MyApplication使用,否则容易导致内存泄漏
 * 2.所有方法均不是线程安全的
 */
public class SharedPrefsManager {
    public static final String PACKAGE_NAME = MyApplication.getInstance()
            .getPackageName();
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_TIME_STAMP = "timeStamp";
    public static final String KEY_USER_ID = "USERID";

    public static final String KEY_NO_FIRST_START = "NO_FIRST_START";
    //  用来存储是否在非WIFI网络下播放
    public static final String KEY_PLAY_ON_NET = "PLAYONNET";
    public static final String KEY_RECEIVE_PUSH = "RECEIVEPUSH";


    private static SharedPrefsManager instance;
    private static SharedPreferences prefs;

    /**
     * prefs is assigned only while instance is still null, which holds on the single call made
     * from getInstance.
     */
    private SharedPrefsManager() {
        if (instance == null) {
            prefs = MyApplication.getInstance().getSharedPreferences(
                    PACKAGE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SharedPrefsManager getInstance() {
        if (instance == null) {
            instance = new SharedPrefsManager();
        }
        return instance;
    }

    public void clearPrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 删除data/data/package_name/shared_prefs文件夹下的文件,以清除私有SharedPreference数据
     */
    public void clearSharedPrefs(Context context) {
        // prefs is cleared in memory first. Values already loaded into other SharedPreferences
        // objects in this process stay in memory.
        clearPrefs();
        // Deletes every preferences file of the app, not just the one this class uses; the path is
        // assembled from the package name under /data/data.
        deleteFilesIn(new File("/data/data/" + context.getPackageName()
                + "/shared_prefs"));
    }

    public String getString(String key) {
        // A missing key returns null, unlike ConfigStore.get, which returns an empty string.
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value is stored as an empty string, so getString then returns "" rather than null
        // or the default.
        if (value == null) {
            editor.putString(key, "");
        } else {
            editor.putString(key, value);
        }

        editor.commit();
    }


    public void putAll(Map<String, String> extras) {

        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            // An empty value removes the key, because putString with null acts as remove; a null
            // value throws NullPointerException here.
            if (entry.getValue().length() == 0)
                editor.putString(entry.getKey(), null);
            else
                editor.putString(entry.getKey(), entry.getValue());

        }
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }


    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 删除/data/data/package_name/cache 目录下的文件
     */
    public void clearCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * 删除data/data/package_name/databases下的文件<br>
     * <b>context.deleteDatabase(databaseName)</b>
     *
     * @see Context#deleteDatabase(String)
     */
    public void clearDatabases(Context context) {
        deleteFilesIn(new File("/data/data/" + context.getPackageName()
                + "/databases"));
    }

    public void deleteDatabase(Context context, String databaseName) {
        context.deleteDatabase(databaseName);
    }

    /**
     * 删除data/data/pakage_name/files内的文件
     */
    public void clearFiles(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    /**
     * 删除sdcard/Android/data/package_name/cache内的文件
     */
    public void clearExternalCache(Context context) {
        // The external cache is touched only when storage is mounted; getExternalCacheDir can
        // still return null, which deleteFilesIn ignores.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    public void deletePath(String path) {
        deleteFilesIn(new File(path));
    }

    /**
     * 删除应用的缓存、数据库、SharedPreferences、files目录及指定目录下的文件
     */
    public void clearAll(Context context, String... paths) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        // paths may be empty; each entry is treated as a directory and emptied, while a path to a
        // plain file is ignored.
        for (String path : paths) {
            deletePath(path);
        }
    }

    /**
     * Empties targetDirectory but keeps it; a null, missing or non-directory target is a no-op.
     */
    private void deleteFilesIn(File targetDirectory) {
        if ((targetDirectory == null) || (!targetDirectory.exists())
                || (!targetDirectory.isDirectory())) {
            return;
        }

        File[] files = targetDirectory.listFiles();

        // Subdirectories are emptied recursively before being deleted; failures are not reported.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesIn(file);
            }
            file.delete();
        }
    }

}
