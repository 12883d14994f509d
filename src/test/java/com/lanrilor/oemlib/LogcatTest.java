package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.oemlib.util.AgentCaller;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The device's log buffer is the file the logcat stand-in (stubs/bin/logcat) prints. */
@RunWith(RobolectricTestRunner.class)
public class LogcatTest {
    private static final String DEBUG = "01-01 10:00:00.000 D/Test( 100): debug line\n";
    private static final String WARN = "01-01 10:00:01.000 W/Test( 100): warn line\n";
    private static final String ERROR = "01-01 10:00:02.000 E/Test( 100): error line\n";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final File buffer = new File(System.getenv("LOGCAT_BUFFER"));
    private Application app;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
        oem = AgentCaller.bindOemLibService();
        AgentCaller.actAsAgent();
        Files.writeString(buffer.toPath(), DEBUG + WARN);
    }

    @Test
    public void captureLogCatDumpsTheBufferToLogcatLog() throws Exception {
        File dir = new File(temp.getRoot(), "logs");

        Bundle result = oem.captureLogCat(dir.getPath() + "/");

        File log = new File(dir, "logcat.log");
        assertResult(result, 0, StringResources.logDumpSucceeded);
        assertEquals(log.getPath(), result.getString("Result_String"));
        assertEquals(DEBUG + WARN, Files.readString(log.toPath()));
    }

    @Test
    public void timedCaptureArchivesFullBucketsUntilStopped() throws Exception {
        String dir = temp.getRoot().getPath();
        long now = System.currentTimeMillis();

        assertResult(oem.captureLogCatTimed(dir, now, 1, Log.WARN, 1, false), 0, StringResources.logCaptureStarted);
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(1, archives().length);
        assertEquals(WARN, Files.readString(archives()[0].toPath()));
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.lanrilor.oem.log.SEND_LOG_READY", told.getAction());
        assertEquals(AgentCaller.AGENT, told.getComponent().getPackageName());

        assertResult(oem.captureLogCatTimed(dir, now, 1, Log.WARN, 1, false), 0, StringResources.logCaptureAlreadyActive);
        assertResult(oem.captureLogCatTimed(dir, now, 0, Log.WARN, 1, false), 0, StringResources.logCaptureStopped);
        // The capture ends at its next turn: at once, or when logcat hands it the next line.
        Files.writeString(buffer.toPath(), ERROR, StandardOpenOption.APPEND);
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.toString(stack).contains("LogcatCollector")));
    }

    @Test
    public void timedCaptureStartsAnEmptyLogAndEndsWithLogcat() throws Exception {
        File log = new File(temp.getRoot(), "logcat.log");
        Files.writeString(log.toPath(), "an earlier dump, longer than what the capture writes first\n".repeat(3));

        assertResult(oem.captureLogCatTimed(temp.getRoot().getPath(), System.currentTimeMillis(), 1, Log.WARN, 100000, false),
                0, StringResources.logCaptureStarted);
        waitFor(() -> read(log).startsWith(WARN));
        // logcat ends while the capture is still active: what it wrote is archived and the capture ends
        ProcessHandle.current().descendants().filter(p -> p.info().commandLine().orElse("").contains("logcat"))
                .forEach(ProcessHandle::destroy);
        waitFor(() -> archives().length == 1);
        assertEquals(WARN, Files.readString(archives()[0].toPath()));
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.toString(stack).contains("LogcatCollector")));
    }

    @Test
    public void unusablePathsFail() throws Exception {
        File plainFile = temp.newFile();

        assertResult(oem.captureLogCat(""), 1, StringResources.logPathEmpty);
        assertResult(oem.captureLogCatTimed(null, System.currentTimeMillis(), 1, Log.DEBUG, 1000, false), 1, StringResources.logPathEmpty);
        assertResult(oem.captureLogCat(plainFile.getPath() + "/logs"), 1, StringResources.logFileInitFailed);
    }

    private File[] archives() {
        File[] archives = temp.getRoot().listFiles((d, name) -> name.endsWith(".dlog"));
        Arrays.sort(archives);
        return archives;
    }

    private static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (IOException e) {
            return "";
        }
    }

    private void assertResult(Bundle result, int code, int message) {
        assertEquals(code, result.getInt("ReturnCode"));
        assertEquals(app.getString(message), result.getString("Reason"));
        assertEquals(code == 0, result.getBoolean("Result"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
