/*
 * Carries a log directory and a LogConfig onto a worker thread, where run() calls
 * LogcatCollector.generateLog and blocks until that capture ends.
 */
package com.lanrilor.oemlib.device;

import com.lanrilor.oemlib.util.LogConfig;

final class LogCaptureTask implements Runnable
{

	final LogcatCollector handler;
	final String path;
	final LogConfig request;

	LogCaptureTask(LogcatCollector handler, String path, LogConfig request)
	{
		this.handler = handler;
		this.path = path;
		this.request = request;
	}

	@Override
	public final void run()
	{
        this.handler.generateLog(this.path, this.request);
	}
}
