/*
 * Captures logcat output to files in two modes. requestLogCapture starts a background
 * LogCaptureTask that streams a continuous logcat process into logcat.log. That file is archived
 * as a timestamped .dlog when it reaches the bucket size, when the duration elapses, when capture
 * is switched off or when logcat ends. collectLogcat instead dumps the current buffer once and
 * returns synchronously. The shared LogConfig's active flag links the caller and the capture
 * thread.
 */
package com.lanrilor.oemlib.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.StringResources;
import com.lanrilor.oemlib.util.LogConfig;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class LogcatCollector
{
	private static final String LOGTAG = "Device Log: LogCatHandler";
	private static final String LOGFILENAME = "logcat.log";
	private static final String RESULTSTRING = "Result_String";
	private static final String LOGCOMPLETEUIRECEIVER = "com.lanrilor.oem.log.SEND_LOG_READY";
	private static final String LOG_UI_PACKAGE_NAME = "com.lanrilor.androidagent";
	private static final String LOG_UI_CLASSNAME = "com.lanrilor.agent.Receiver";

	/**
	 * The stop check runs only between reads, so a read that waits for new logcat output delays
	 * noticing an expired or stopped request. Each new bucket file is truncated with setLength(0),
	 * so it starts empty.
	 */
	private static void writeLogStream(String path, LogConfig activeRequest, InputStream in)
	{
		RandomAccessFile raf = null;

		long startTime = activeRequest.getLogStartTime();
		long bucketSize = activeRequest.getLogBucketSize();

		BufferedInputStream is = null;
		try
		{
			is = new BufferedInputStream(in);
			byte[] buffer = new byte[4096];
			int numRead;
			while (true)
			{
				if (isIntervalElapsed(startTime, activeRequest.getLogDuration()) || !activeRequest.isLogActive())
				{
					// if current time exceeds total log duration, or, log capture is stopped, bail out!
					// but, before that, archive the current log file.
					if (raf != null && raf.length() > 0)
					{
						StreamUtils.close(raf);
						archiveLogFile(path);
					}
					break;
				}

				// Create the logcat.log file (if necessary), empty it, and start
				// writing to it.
				if (raf == null)
				{
					raf = new RandomAccessFile(path, "rw");
					raf.setLength(0);
				}
				// Read 4096 bytes at a time.
				numRead = is.read(buffer, 0, 4096);
				if (numRead < 0)
				{
					// logcat has ended: archive what it wrote, as when the capture stops.
					StreamUtils.close(raf);
					archiveLogFile(path);
					break;
				}
				raf.write(buffer, 0, numRead);
				// A bucket can overshoot by up to one read. With a bucket size of 1,000,000, the
				// file is 999,424 bytes after 244 full reads, and 1,003,520 bytes after the 245th,
				// which triggers the archive.
				if (raf.length() >= bucketSize)
				{
					// When the current file length reaches the required
					// bucket size, the file is archived.
					StreamUtils.close(raf);
					raf = null;
					archiveLogFile(path);
				}
			}
		}
		catch (IOException ex)
		{
			Logger.logErrorLabeledWithThrowable(LOGTAG, "An I/O error occurred while saving log.", ex);
		}
		finally
		{
			StreamUtils.close(is);
			StreamUtils.close(raf);
		}
	}

	/**
	 * Elapsed time is truncated to whole minutes, so duration is in minutes. With 119,999 ms
	 * elapsed, 119,999 / 60,000 gives 1, which is not yet a duration of 2. A duration of 0 counts
	 * as elapsed at once.
	 */
	private static boolean isIntervalElapsed(long startTime, long duration)
	{
		long timeElapsedInMillis = System.currentTimeMillis() - startTime;
		long timeElapsedInMinutes = timeElapsedInMillis / DateUtils.MINUTE_IN_MILLIS;
		return timeElapsedInMinutes >= duration;
	}

	private static boolean saveStreamToFile(InputStream in, String path)
	{
		BufferedInputStream is = null;
		RandomAccessFile raf = null;
		try
		{
			// Check if the log file has already been initialized.
			File logFile = new File(path);
			// Deleting first makes the dump start from an empty file; a failed delete is only
			// logged, and writing continues.
			if (logFile.exists())
			{
				if (!logFile.delete())
				{
					Logger.logWarnLabeled(LOGTAG, "Unable to delete existing log file.");
				}
			}

			is = new BufferedInputStream(in);

			raf = new RandomAccessFile(path, "rw");
			byte[] buffer = new byte[4096];
			int numRead;
			while (true)
			{
				numRead = is.read(buffer, 0, 4096);
				if (numRead < 0)
				{
					return true;
				}
				raf.write(buffer, 0, numRead);
			}
		}
		catch (IOException ex)
		{
			Logger.logErrorLabeledWithThrowable(LOGTAG, "An I/O error occurred while saving log.", ex);
			return false;
		}
		finally
		{
			StreamUtils.close(is);
			StreamUtils.close(raf);
		}
	}

	/**
	 * The archive name is the working path followed by the current millisecond time and ".dlog".
	 * Empty or absent files are skipped, and the broadcast is sent only when the rename succeeds.
	 */
	private static void archiveLogFile(String path)
	{
		File logFile = new File(path);
		if (logFile.exists() && logFile.length() != 0)
		{
			String archivePath = path + System.currentTimeMillis() + ".dlog";
			if (logFile.renameTo(new File(archivePath)))
			{
				// notify the agent that an archived log is ready
				Context context = OemLibServiceApp.getAppContext();
				Intent intent = new Intent(LOGCOMPLETEUIRECEIVER);
				intent.setComponent(new ComponentName(LOG_UI_PACKAGE_NAME, LOG_UI_CLASSNAME));
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Synchronized on the collector, so capture threads run one after another. The active flag is
	 * set here on the capture thread, and it is cleared in finally along with destroying the
	 * process, whether capture ends normally or by an exception.
	 */
	final synchronized void generateLog(String path, LogConfig activeRequest)
	{
		String file = getLogFilePath(path);

		if (TextUtils.isEmpty(file))
		{
			Logger.logErrorLabeled(LOGTAG, "Fatal error initializing work file.");
			return;
		}

		Process process = null;
		try
		{
			// set the flag for active log collection
			activeRequest.setLogActive(true);

			Runtime runtime = Runtime.getRuntime();
			// The leading space separates the filter from the options. For example, Log.WARN gives
			// "logcat -v time *:W", while DEBUG and any unrecognized level fall through to *:D.
			String conditions = " ";
			switch (activeRequest.getLogLevel())
			{
				case Log.VERBOSE:
					conditions += "*:V";
					break;
				case Log.INFO:
					conditions += "*:I";
					break;
				case Log.WARN:
					conditions += "*:W";
					break;
				case Log.ERROR:
					conditions += "*:E";
					break;
				default:
					conditions += "*:D";
					break;
			}

			// execute logcat to generate the logs
			process = runtime.exec("logcat -v time" + conditions);

			// start logging
			writeLogStream(file, activeRequest, process.getInputStream());
		}
		catch (Exception e)
		{
			Logger.logErrorLabeledWithThrowable(LOGTAG, "Fatal error generating log.",e);
		}
		finally
		{
			// reset the flag to indicate no log capture is active
			activeRequest.setLogActive(false);

			if (process != null)
			{
				process.destroy();
			}
		}
	}

	/**
	 * Returns null when the directory cannot be ensured; both entry points treat that as an
	 * initialization failure.
	 */
	private static String getLogFilePath(String path)
	{
		String directory = ensureLogDirectory(path);
		if(TextUtils.isEmpty(directory))
		{
			return null;
		}
		String filePath = directory + File.separator + LOGFILENAME;
		return filePath;
	}

	/**
	 * Strips one trailing separator, so "/sdcard/logs/" becomes "/sdcard/logs". It then creates
	 * any missing directories and makes them readable and writable by all users. A failed mkdirs
	 * or a SecurityException yields null.
	 */
	private static String ensureLogDirectory(String path)
	{
		if (path.endsWith(File.separator))
		{
			path = path.substring(0, path.lastIndexOf(File.separator));
		}
		File file = new File(path);
		if (!file.exists())
		{
			try
			{
				Logger.logInfoLabeled(LOGTAG, "Creating directory: " + path);
				if (file.mkdirs())
				{
					if (!file.setReadable(true, false))
					{
						Logger.logWarnLabeled(LOGTAG, "Failed to make " + path + " readable");
					}

					if (!file.setWritable(true, false))
					{
						Logger.logWarnLabeled(LOGTAG, "Failed to make " + path + " writable");
					}
				}
				else
				{
					Logger.logErrorLabeled(LOGTAG, "Create directory failed: " + path);
					path = null;
				}
			}
			catch (SecurityException e)
			{
				Logger.logErrorLabeledWithThrowable(LOGTAG, "Create directory failed: " + path, e);
				path = null;
			}
		}

		return path;
	}

	/**
	 * The -d option makes logcat print the buffered log and exit, so the copy reaches end of
	 * stream and the call returns. On success the bundle carries code 0 and the file path under
	 * Result_String; otherwise it carries code 1.
	 */
	private static Bundle dumpLogcatToFile(String path)
	{
		Context context = OemLibServiceApp.getAppContext();

		boolean result = false;
		Process p = null;
		try
		{
			String command = "logcat -d -v time";
			Runtime runtime = Runtime.getRuntime();
			p = runtime.exec(command);
			result = saveStreamToFile(p.getInputStream(), path);
		}
		catch (Exception e)
		{
			Logger.logErrorLabeledWithThrowable(LOGTAG, "Fatal error generating log.", e);
			result = false;
		}
		finally
		{
			if (p != null)
			{
				p.destroy();
			}
		}

		Bundle dumpBundle;
		if (result)
		{
			dumpBundle = ResultBundles.createResult(0, context.getString(StringResources.logDumpSucceeded));
			dumpBundle.putString(RESULTSTRING, path);
		}
		else
		{
			dumpBundle = ResultBundles.createResult(1, context.getString(StringResources.logDumpFailed));
		}
		return dumpBundle;
	}

	/**
	 * Every non-error outcome returns code 0. An expired request is marked inactive and reported
	 * as finished, and an active one is reported as started. Otherwise a minimum-priority thread
	 * is launched. Because the active flag is set only when that thread enters generateLog, calls
	 * made before then each start their own thread.
	 */
	public final Bundle requestLogCapture(String path, LogConfig activeRequest)
	{
		Context context = OemLibServiceApp.getAppContext();

		if (TextUtils.isEmpty(path))
		{
			String error = context.getString(StringResources.logPathEmpty);
			Logger.logErrorLabeled(LOGTAG, error);
			return ResultBundles.createResult(1, error);
		}

		// If no request is specified, return a failure result.
		if (activeRequest == null)
		{
			String error = context.getString(StringResources.logRequestMissing);
			Logger.logErrorLabeled(LOGTAG, error);
			return ResultBundles.createResult(1, error);
		}

		long startTime = activeRequest.getLogStartTime();
		long duration = activeRequest.getLogDuration();

		if (isIntervalElapsed(startTime, duration))
		{
			activeRequest.setLogActive(false);
			return ResultBundles.createResult(0, context.getString(StringResources.logCaptureFinished));
		}
		else if (activeRequest.isLogActive())
		{
			return ResultBundles.createResult(0, context.getString(StringResources.logCaptureStarted));
		}
		else
		{
			// start with a fresh log otherwise!
			Thread t = new Thread(new LogCaptureTask(this, path, activeRequest));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();

			return ResultBundles.createResult(0, context.getString(StringResources.logCaptureStarted));
		}
	}

	/**
	 * A static one-shot dump that needs no LogConfig; it resolves the same logcat.log path that
	 * continuous capture writes to.
	 */
	public static Bundle collectLogcat(String path)
	{
		Context context = OemLibServiceApp.getAppContext();

		Bundle result;
		if (TextUtils.isEmpty(path))
		{
			String error = context.getString(StringResources.logPathEmpty);
			Logger.logErrorLabeled(LOGTAG, error);
			result = ResultBundles.createResult(1, error);
		}
		else
		{
			String file = getLogFilePath(path);
			if (!TextUtils.isEmpty(file))
			{
				result = dumpLogcatToFile(file);
			}
			else
			{
				String error = context.getString(StringResources.logFileInitFailed);
				Logger.logErrorLabeled(LOGTAG, error);
				result = ResultBundles.createResult(1, error);
			}
		}
		return result;
	}
}
