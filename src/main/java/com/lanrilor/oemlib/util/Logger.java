/*
 * Static front end that sends every message to android.util.Log under one tag, dropping levels
 * below minLogLevel. Each level has a plain form, a form taking a Throwable, and a labeled form
 * that prefixes "label: " and delegates. Null or empty messages are replaced by an empty string
 * first, so Log never receives null.
 */
package com.lanrilor.oemlib.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
    private static String tag;
    private static int minLogLevel;
    private static int infoLogLevel;

    static {
        tag = "OemService";
        // Messages below this priority are dropped. At Log.DEBUG, debug, info, warn and error
        // calls all pass.
        minLogLevel = Log.DEBUG;
        infoLogLevel = Log.INFO;
    }

    public static void logDebug(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    /**
     * Concatenation turns a null label or message into the text "null", so labeled calls never
     * reach the empty-string substitution; for example, ("Net", null) logs "Net: null".
     */
    public static void logDebugLabeled(String label, String message) {
        Logger.logDebug(label + ": " + message);
    }

    public static void logErrorLabeledWithThrowable(String label, String message, Throwable throwable) {
        Logger.logErrorWithThrowable( label + ": " + message, throwable);
    }

    /**
     * Differs from the two-argument overload only by the leading label, which is joined as "label:
     * message" before delegating.
     */
    public static void logDebugWithThrowable(String label, String message, Throwable throwable) {
        Logger.logDebugWithThrowable(label + ": " + message, throwable);
    }

    public static void logDebugWithThrowable(String message, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.DEBUG)) {
            Log.d(tag, message, throwable);
        }
    }

    private static boolean isLoggable(int level) {
        // Compares Android's numeric priorities, VERBOSE 2, DEBUG 3, INFO 4, WARN 5 and ERROR 6.
        // For example, with minLogLevel 3, ERROR at 6 passes.
        if (level >= minLogLevel) {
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

    public static void logInfoLabeled(String label, String message) {
        Logger.logInfo(label + ": " + message);
    }

    public static void logErrorWithThrowable(String message, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.ERROR)) {
            Log.e(tag, message, throwable);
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

    public static void logVerbose(String label, String message) {
        Logger.logVerbose(label + ": " + message);
    }

    public static void logErrorLabeled(String label, String message) {
        Logger.logError(label + ": " + message);
    }

    public static void logError(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.ERROR)) {
            Log.e(tag, message);
        }
    }

    public static void logWarnLabeled(String label, String message) {
        Logger.logWarn(label + ": " + message);
    }

    public static void logWarn(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (Logger.isLoggable(Log.WARN)) {
            Log.w(tag, message);
        }
    }

}
