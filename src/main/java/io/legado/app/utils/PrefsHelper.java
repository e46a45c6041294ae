/*
 * Lazily created singleton that reads and writes typed values in one private SharedPreferences
 * file named after the package, obtained from App.INSTANCE on every call. Each put builds an
 * editor and calls commit, so the write finishes on the calling thread before the method returns.
 * Getters without a default return "" for strings and 0 for ints.
 */
package io.legado.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import io.legado.app.App;

/**
 * SharedPreferences帮助类
 */

public class PrefsHelper {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PrefsHelper instance;
    /**
     * Every key shares one preferences file named after the package. The initializer needs
     * App.INSTANCE to be ready when getInstance is first called.
     */
    private String prefsName = App.INSTANCE.getPackageName(); //保存的文件名


    private PrefsHelper() {
        super();
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public String getString(String key) {
        SharedPreferences sharedPreferences = App.INSTANCE
                .getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String values) {
        SharedPreferences sharedPreferences = App.INSTANCE
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, values);
        // commit blocks until the value is written to disk.
        editor.commit();
    }

    public int getInt(String key) {
        SharedPreferences sharedPreferences = App.INSTANCE
                .getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // If the key holds a value of another type, such as a string, getInt throws
        // ClassCastException.
        return sharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        SharedPreferences sharedPreferences = App.INSTANCE
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = App.INSTANCE
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key, String defValue) {
        SharedPreferences sharedPreferences = App.INSTANCE
                .getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // defValue is returned only when the key is absent. A stored empty string is returned as
        // it is.
        return sharedPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sharedPreferences = App.INSTANCE
                .getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }
}
