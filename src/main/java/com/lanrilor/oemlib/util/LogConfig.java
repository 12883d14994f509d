/*
 * Stores logging settings in the default SharedPreferences through one lazily created instance:
 * level, active flag, start time, duration and bucket size. The constructor creates a single
 * Editor, which every setter reuses and commits immediately. Absent keys read as Log.DEBUG for
 * level, false for active, 0 for start time and duration, and 350000 for bucket size.
 */
package com.lanrilor.oemlib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanrilor.oemlib.OemLibServiceApp;

public final class LogConfig {
    private static LogConfig instance;
    private final SharedPreferences.Editor editor;
    /**
     * Initialised before the constructor body runs, so the editor created there always has a
     * preferences object. The application context must already be available when getInstance first
     * runs.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OemLibServiceApp.getAppContext());

    private LogConfig() {
        this.editor = this.prefs.edit();
    }

    public static LogConfig getInstance() {
        if (instance == null) {
            instance = new LogConfig();
        }
        return instance;
    }

    public final void setLogLevel(int logLevel) {
        this.editor.putInt("logLevel", logLevel);
        this.editor.commit();
    }

    public final void setLogStartTime(long startTime) {
        this.editor.putLong("logStartTime", startTime);
        this.editor.commit();
    }

    public final void setLogActive(boolean active) {
        this.editor.putBoolean("logActive", active);
        this.editor.commit();
    }

    public final long getLogStartTime() {
        return this.prefs.getLong("logStartTime", 0L);
    }

    public final void setLogDuration(long duration) {
        this.editor.putLong("logDuration", duration);
        this.editor.commit();
    }

    public final long getLogDuration() {
        return this.prefs.getLong("logDuration", 0L);
    }

    public final void setLogBucketSize(long bucketSize) {
        this.editor.putLong("logBucketSize", bucketSize);
        this.editor.commit();
    }

    public final int getLogLevel() {
        return this.prefs.getInt("logLevel", Log.DEBUG);
    }

    public final long getLogBucketSize() {
        return this.prefs.getLong("logBucketSize", 350000L);
    }

    public final boolean isLogActive() {
        return this.prefs.getBoolean("logActive", false);
    }

}
