package com.lanrilor.oemlib;

/**
 * Ids of the log capture messages in res/values/strings.xml.
 */
public final class StringResources {
    public static final int logPathEmpty = R.string.log_path_empty;
    public static final int logRequestMissing = R.string.log_request_missing;
    public static final int logFileInitFailed = R.string.log_file_init_failed;
    public static final int logDumpSucceeded = R.string.log_dump_succeeded;
    public static final int logDumpFailed = R.string.log_dump_failed;
    public static final int logCaptureStarted = R.string.log_capture_started;
    public static final int logCaptureFinished = R.string.log_capture_finished;
    public static final int logCaptureStopped = R.string.log_capture_stopped;
    public static final int logCaptureAlreadyActive = R.string.log_capture_already_active;
}
