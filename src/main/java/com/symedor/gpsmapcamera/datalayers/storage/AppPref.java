/*
 * Wraps two SharedPreferences files behind a process-wide singleton with typed get and set
 * helpers: one file for general user data and one for boolean hint flags. Callers pass the key
 * constants declared here. Every setter writes through commit, so it blocks until the value is
 * saved. The first getInstance call fixes the Context used to open both files.
 */
package com.symedor.gpsmapcamera.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class AppPref {


    /**
     * Each constant's string is the key that is actually stored, so renaming a value orphans data
     * already saved under the old string.
     */
    public static final String KEYPOS = "KEYPOS";
    public static final String MAP_TYPE = "MAP_TYPE";
    public static final String MARKER_POS = "MARKER_POS";
    public static final String DECLAIMER = "DECLAIMER";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String SELECTED_LAYOUT = "SELECTED_LAYOUT";
    public static final String IS_NEAR_BY_PREVIEW = "IS_NEAR_BY_PREVIEW";
    public static final String SELECTED_LAYOUT_GALLERY = "SELECTED_LAYOUT_GALLERY";
    public static final String IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE";
    public static final String IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING";
    public static final String EEA_USER_KEY = "EEA_USER";

    public static final String IS_STATUS_CHANGED = "isStatusChanged";
    public static final String IS_DONT_SHOW = "IS_DONT_SHOW";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS_KEY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY";
    /**
     * Name of the general data file; clear() empties only this file.
     */
    private static final String PREF_NAME = "user_data";
    /**
     * Separate file for hint flags, touched only by getHintValue and setHintValue, so clear()
     * leaves hints intact.
     */
    private static final String PREF_HINT_NAME = "app_hint_data";
    private static AppPref instance;
    /**
     * Static but assigned in the constructor, which getInstance runs once per process.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences sharedPreferencesHint;
    /**
     * Reused editor: each setter adds one change and commits it immediately, so no change waits on
     * a later call.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences.Editor editHint;


    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();

        sharedPreferencesHint = context.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE);
        editHint = sharedPreferencesHint.edit();
    }

    /**
     * Synchronized so two threads cannot both see null and build separate instances; any Context
     * passed after the first call is ignored.
     */
    public static synchronized AppPref getInstance(Context context) {

        if (AppPref.instance == null) {
            AppPref.instance = new AppPref(context);
        }

        return AppPref.instance;
    }

    public void clear() {
        // Removes every key written through setValue or setStringSet in one commit; hint flags in
        // the other file remain.
        edit.clear().commit();
    }

    public boolean getHintValue(String key, boolean defValue) {
        return sharedPreferencesHint.getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return sharedPreferences.getStringSet(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void setHintValue(String key, boolean value) {
        editHint.putBoolean(key, value).commit();
    }

    public void setStringSet(String key, Set<String> value) {
        edit.putStringSet(key, value).commit();
    }

    public void setValue(String key, String value) {
        edit.putString(key, value).commit();
    }

    /**
     * The overload is chosen by the default's type, so getValue(key, 0) reads an int while
     * getValue(key, 0L) reads a long; SharedPreferences throws ClassCastException if a key is read
     * as a different type from the one it was stored as.
     */
    public int getValue(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void setValue(String key, int value) {
        edit.putInt(key, value).commit();
    }

    public long getValue(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value).commit();
    }

    public boolean getValue(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value).commit();
    }

    public float getValue(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public void setValue(String key, float value) {
        edit.putFloat(key, value).commit();
    }


}
