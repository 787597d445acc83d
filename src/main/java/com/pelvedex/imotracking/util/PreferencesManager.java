/*
 * Single store for the SDK's app id, referrer and reported-install flag, all kept in one private
 * preferences file.
 */
package com.pelvedex.imotracking.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    private static final String PREFS_NAME = "imo_tracking";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_REFERRER = "referrer";
    private static final String KEY_REPORTED = "install_reported";
    /**
     * volatile makes the double-checked creation publish a fully built instance.
     */
    private static volatile PreferencesManager sInstance;
    private final SharedPreferences mPrefs;

    private PreferencesManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreferencesManager.class) {
                if (sInstance == null) {
                    // Only the first call's context is used, and only as its application context.
                    sInstance = new PreferencesManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public int getAppId() {
        // 0 until setAppId has run.
        return mPrefs.getInt(KEY_APP_ID, 0);
    }

    public void setAppId(int appId) {
        // apply writes asynchronously, but the in-memory value is read back at once.
        mPrefs.edit().putInt(KEY_APP_ID, appId).apply();
    }

    public String getReferrer() {
        return mPrefs.getString(KEY_REFERRER, null);
    }

    public void setReferrer(String referrer) {
        mPrefs.edit().putString(KEY_REFERRER, referrer).apply();
    }

    public boolean isReported() {
        // false until markAsReported is called.
        return mPrefs.getBoolean(KEY_REPORTED, false);
    }

    public void markAsReported() {
        mPrefs.edit().putBoolean(KEY_REPORTED, true).apply();
    }
}
