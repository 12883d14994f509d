package com.lanrilor.admin.honeywell;

import static com.lanrilor.oemlib.util.Results.assertResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.oemlib.util.FixedPaths;
import com.lanrilor.stubs.PackageInstallerHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PackageInstallerHost.class, PackageInstallerHost.Session.class})
public class RestoreTest {
    private static final File APP_APK = new File("target/apks/app.apk");
    private static final File AGENT_APK = new File("target/apks/LanriLorAgent.apk");
    private static final File SERVICE_APK = new File("target/apks/LanriLorHoneywellService.apk");
    private static final String PERSISTED_AGENT = "/storage/IPSM/lanrilor/apps/com.lanrilor.androidagent/LanriLorAgent.apk";

    @Rule
    public FixedPaths paths = new FixedPaths();

    private Application app;
    private PackageManager pm;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
    }

    @Test
    public void restoreBackedupApplicationsReinstallsThePersistedApks() throws Exception {
        IHoneywellAdminService honeywell = AgentCaller.bindHoneywellService();
        AgentCaller.actAsAgent();
        place(APP_APK, paths.track("/storage/IPSM/lanrilor/apps/com.example.app.apk"));

        assertResult(0, null, PackageInstallerHost.call(honeywell::restoreBackedupApplications));
        assertEquals(3, pm.getPackageInfo("com.example.app", 0).versionCode);
    }

    @Test
    public void persistAgentAndServiceCopiesBothApksToTheirFixedPaths() throws Exception {
        IHoneywellAdminService honeywell = AgentCaller.bindHoneywellService();
        AgentCaller.actAsAgent();
        File agent = paths.track(PERSISTED_AGENT);
        File service = paths.track("/storage/IPSM/lanrilor/LanrilorHoneywellService.apk");

        assertResult(0, "", honeywell.persistAgentAndService(AGENT_APK.getPath(), SERVICE_APK.getPath()));
        assertArrayEquals(Files.readAllBytes(AGENT_APK.toPath()), Files.readAllBytes(agent.toPath()));
        assertArrayEquals(Files.readAllBytes(SERVICE_APK.toPath()), Files.readAllBytes(service.toPath()));

        assertResult(1, "Agent apk path is empty/null", honeywell.persistAgentAndService("", SERVICE_APK.getPath()));
        assertResult(1, "Service apk path is empty/null", honeywell.persistAgentAndService(AGENT_APK.getPath(), null));
        assertResult(1, "Exception occurred while copying directory.",
                honeywell.persistAgentAndService("/no/such.apk", SERVICE_APK.getPath()));
    }

    @Test
    public void startTaskRestoresTheAgentAfterAnEnterpriseReset() throws Exception {
        File flag = paths.track("/storage/IPSM/lanrilor/backup/reset.flag");
        place(AGENT_APK, paths.track(PERSISTED_AGENT));
        flag.getParentFile().mkdirs();
        flag.createNewFile();

        Robolectric.buildService(HoneywellService.class).create().startCommand(0, 1);
        PackageInstallerHost.runMainLooperUntil(() -> !flag.exists());

        assertFalse(flag.exists());
        assertEquals(5, pm.getPackageInfo(AgentCaller.AGENT, 0).versionCode);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(AgentCaller.AGENT, "com.lanrilor.agent.ui.activity.SplashActivity"), splash.getComponent());
        assertEquals("true", splash.getStringExtra("hideui"));
        assertEquals(600000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout"));
    }

    @Test
    public void otherCallerIsRefused() throws Exception {
        IHoneywellAdminService honeywell = AgentCaller.bindHoneywellService();
        AgentCaller.actAsOther();

        assertResult(2, "Invalid/Unauthorized request", honeywell.restoreBackedupApplications());
        assertResult(2, "Invalid/Unauthorized request",
                honeywell.persistAgentAndService(AGENT_APK.getPath(), SERVICE_APK.getPath()));
        assertFalse(new File(PERSISTED_AGENT).exists());
    }

    private static void place(File apk, File at) throws Exception {
        at.getParentFile().mkdirs();
        Files.copy(apk.toPath(), at.toPath());
    }
}
