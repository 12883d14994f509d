package com.lanrilor.oemlib.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
    private static String tag;
    private static int minLogLevel;
    private static int infoLogLevel;

    static {
        tag = "OemService";
        minLogLevel = 3;
        infoLogLevel = 4;
    }

    public static void logDebug(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void logDebugLabeled(String string, String message) {
        Logger.logDebug(string + ": " + message);
    }

    public static void logErrorLabeledWithThrowable(String string, String string2, Throwable Throwable2) {
        Logger.logErrorWithThrowable( string + ": " + string2, Throwable2);
    }

    public static void logDebugWithThrowable(String string, String message, Throwable throwable) {
        Logger.logDebugWithThrowable(string + ": " + message, throwable);
    }

    public static void logDebugWithThrowable(String message, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.DEBUG)) {
            Log.d(tag, message, throwable);
        }
    }

    private static boolean isLoggable(int n) {
        if (n >= minLogLevel) {
            return true;
        }
        return false;
    }

    public static void logInfo(String message) {
        if (TextUtils.isEmpty(message))
            message = "";

        if (Logger.isLoggable(Log.INFO)) {
            Log.i(tag, message);
        }
    }

    public static void logInfoWithThrowable(String message, Throwable throwable) {
        if (TextUtils.isEmpty(message))
            message = "";

        if (Logger.isLoggable(Log.INFO)) {
            Log.i(tag, message, throwable);
        }
    }

    public static void logInfoLabeled(String string, String message) {
        Logger.logInfo(string + ": " + message);
    }

    public static void logErrorWithThrowable(String string, Throwable Throwable2) {
        if (TextUtils.isEmpty(string)) {
            string = "";
        }
        if (Logger.isLoggable(Log.ERROR)) {
            Log.e(tag, string, Throwable2);
        }
    }

    public static void logVerbose(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    public static void logVerbose(String string, String message) {
        Logger.logVerbose(string + ": " + message);
    }

    public static void logErrorLabeled(String string, String string2) {
        Logger.logError(string + ": " + string2);
    }

    public static void logError(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.ERROR)) {
            Log.e(tag, message);
        }
    }

    public static void logWarnLabeled(String string, String string2) {
        Logger.logWarn(string + ": " + string2);
    }

    public static void logWarn(String string) {
        if (TextUtils.isEmpty(string)) {
            string = "";
        }
        if (Logger.isLoggable(Log.WARN)) {
            Log.w(tag, string);
        }
    }

}
