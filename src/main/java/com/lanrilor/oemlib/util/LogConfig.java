package com.lanrilor.oemlib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanrilor.oemlib.OemLibServiceApp;

public final class LogConfig {
    private static LogConfig instance;
    private final SharedPreferences.Editor editor;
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

    public final void setLogLevel(int number) {
        this.editor.putInt("logLevel", number);
        this.editor.commit();
    }

    public final void setLogStartTime(long number) {
        this.editor.putLong("logStartTime", number);
        this.editor.commit();
    }

    public final void setLogActive(boolean n) {
        this.editor.putBoolean("logActive", n);
        this.editor.commit();
    }

    public final long getLogStartTime() {
        return this.prefs.getLong("logStartTime", 0L);
    }

    public final void setLogDuration(long n) {
        this.editor.putLong("logDuration", n);
        this.editor.commit();
    }

    public final long getLogDuration() {
        return this.prefs.getLong("logDuration", 0L);
    }

    public final void setLogBucketSize(long n) {
        this.editor.putLong("logBucketSize", n);
        this.editor.commit();
    }

    public final int getLogLevel() {
        return this.prefs.getInt("logLevel", 3);
    }

    public final long getLogBucketSize() {
        return this.prefs.getLong("logBucketSize", 350000L);
    }

    public final boolean isLogActive() {
        return this.prefs.getBoolean("logActive", false);
    }

}
