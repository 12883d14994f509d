package com.lanrilor.admin.honeywell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Bundle;

import com.lanrilor.oemlib.util.AgentCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The reset works on fixed device paths (CI runs as root); the test removes what it made. Returning
 * from wipeData means no reboot came; the code then waits a minute, which the test cuts short by
 * interrupting its own thread before the call.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseResetTest {
    private static final File RESET_XML = new File("/storage/IPSM/honeywell/provisioning/factoryreset.xml");
    private static final File APK = new File("/storage/IPSM/lanrilor/LanrilorHoneywellService.apk");
    private static final File FLAG = new File("/storage/IPSM/lanrilor/backup/reset.flag");
    private static final String TASK_SOURCE = "<Key name=\"Source\">/storage/IPSM/lanrilor/LanrilorHoneywellService.apk</Key>";

    private final List<File> made = new ArrayList<>();
    private IHoneywellAdminService honeywell;

    @Before
    public void setUp() throws Exception {
        for (File file : new File[]{RESET_XML, APK, FLAG}) {
            File top = file;
            while (!top.getParentFile().exists()) {
                top = top.getParentFile();
            }
            made.add(top);
        }
        AgentCaller.newProcess();
        honeywell = AgentCaller.bindHoneywellService();
        AgentCaller.actAsAgent();
    }

    @After
    public void removeWhatWasMade() throws Exception {
        for (File top : made) {
            if (top.exists()) {
                try (Stream<Path> paths = Files.walk(top.toPath())) {
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }

    @Test
    public void resetWritesTheTaskPersistsTheServiceFlagsAndWipes() throws Exception {
        Bundle result = reset();

        assertEquals(1, result.getInt("ReturnCode"));
        assertEquals("Enterprise Reset failed to initiate recovery mode", result.getString("Reason"));
        assertFalse(result.getBoolean("Result"));
        assertTrue(Files.readString(RESET_XML.toPath()).contains(TASK_SOURCE));
        String sourceDir = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
        assertArrayEquals(Files.readAllBytes(new File(sourceDir).toPath()), Files.readAllBytes(APK.toPath()));
        assertTrue(FLAG.isFile());
        DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());
    }

    @Test
    public void existingTaskFileGetsTheTaskAppendedOnce() throws Exception {
        String otherTask = "<Section name=\"Task\"><Key name=\"Action\">InstallApk</Key><Key name=\"Source\">/other.apk</Key></Section>";
        RESET_XML.getParentFile().mkdirs();
        Files.writeString(RESET_XML.toPath(), "<ConfigDoc name=\"Provisioner\"><Section name=\"Tasks\">" + otherTask + "</Section></ConfigDoc>");

        reset();
        String appended = Files.readString(RESET_XML.toPath());
        assertTrue(appended.contains(otherTask) && appended.contains(TASK_SOURCE));

        reset();
        assertEquals(appended, Files.readString(RESET_XML.toPath()));
    }

    private Bundle reset() throws Exception {
        Thread.currentThread().interrupt();
        Bundle result = honeywell.enterpriseReset();
        assertFalse("the wait after wipeData was reached", Thread.interrupted());
        return result;
    }
}
