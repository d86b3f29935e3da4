/*
 * Reads and writes simple settings in a private SharedPreferences file named "config" and
 * serializes whole objects to files in the app's private files directory. Every call fetches the
 * preferences through the application singleton, so MyApplication must exist before any use.
 * Writes go through commit, which blocks until the value is stored. loadObject returns null for a
 * missing file or any read or deserialization failure, so callers must check and cast the result.
 */
package com.garnonia.chongwu.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnonia.chongwu.component.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ConfigStore {
	
	public static SharedPreferences getConfigPrefs(){
		return MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getConfigPrefs().edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getConfigPrefs().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static String get(String key) {
		// A missing key yields an empty string, not null.
		return getConfigPrefs().getString(key, "");
	}

	public static String get(String key, String defaultValue) {
		return getConfigPrefs().getString(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		return getConfigPrefs().getInt(key, defaultValue);
	}
	
	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getConfigPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(String key) {
		return getConfigPrefs().getBoolean(key, false);
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		return getConfigPrefs().getBoolean(key, defaultValue);
	}
	
	public static void saveObject(Serializable ser, String file) {
		FileOutputStream fos;
		try {
			fos = MyApplication.getInstance().openFileOutput(file, Context.MODE_PRIVATE);
			try {
				// If writeObject throws, the outer finally still closes the file stream; the
				// exception is printed and swallowed, so callers get no sign of failure.
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(ser);
				oos.close();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static Object loadObject(String file) {
		FileInputStream fis;
		Object obj = null; 
		try { 
			// openFileInput reads from the app's files directory
			File f = new File(MyApplication.getInstance().getFilesDir(), file);
			// Checked first so a missing file returns null quietly instead of logging a
			// FileNotFoundException.
			if(f.exists()){
				fis = MyApplication.getInstance().openFileInput(file);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					obj = ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
}
