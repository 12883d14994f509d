package com.lanrilor.oemlib;

import static com.lanrilor.oemlib.util.Results.assertResult;
import static com.lanrilor.stubs.PackageInstallerHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.oemlib.util.FixedPaths;
import com.lanrilor.stubs.PackageInstallerHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PackageInstallerHost.class, PackageInstallerHost.Session.class})
public class InstallTest {
    static final String APK = new File("target/apks/app.apk").getAbsolutePath();
    static final String APP = "com.example.app";
    private static final String OTHER = "com.example.other";

    @Rule
    public FixedPaths paths = new FixedPaths();

    private IHoneywellAdminService honeywell;
    private IPlatformOEMAdminService oem;
    private PackageManager pm;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        honeywell = AgentCaller.bindHoneywellService();
        oem = AgentCaller.bindOemLibService();
        pm = RuntimeEnvironment.getApplication().getPackageManager();
    }

    @Test
    public void oemInstallsAndUninstallsAnApp() throws Exception {
        AgentCaller.actAsAgent();

        assertResult(0, null, call(() -> oem.installAppV2(APK, APP)));
        assertEquals(3, pm.getPackageInfo(APP, 0).versionCode);
        assertTrue(call(() -> oem.uninstallApp(APP)));
        assertFalse(isInstalled(APP));
        assertTrue(call(() -> oem.installApp(APK, APP)));
        assertResult(0, null, call(() -> oem.uninstallAppV2(APP)));
        assertFalse(isInstalled(APP));
    }

    @Test
    public void honeywellInstallPersistsTheApkAndUninstallRemovesIt() throws Exception {
        AgentCaller.actAsAgent();
        File copy = paths.track("/storage/IPSM/lanrilor/apps/" + APP + ".apk");

        assertResult(0, null, call(() -> honeywell.installApp(APK, APP, true)));
        assertTrue(isInstalled(APP) && copy.isFile());
        assertResult(0, null, call(() -> honeywell.uninstallApp(APP)));
        assertFalse(isInstalled(APP) || copy.exists());
    }

    @Test
    public void emptyArgumentsAndAMissingApkAreRefused() throws Exception {
        AgentCaller.actAsAgent();

        assertResult(1, "path is empty/null", oem.installAppV2("", APP));
        assertResult(1, "packageName is empty/null", oem.installAppV2(APK, null));
        assertResult(1, "packageName is empty/null", oem.uninstallAppV2(""));
        assertResult(1, "path is empty/null", honeywell.installApp(null, APP, true));
        assertResult(1, "packageName is empty/null", honeywell.installApp(APK, "", true));
        assertResult(1, "packageName is empty/null", honeywell.uninstallApp(null));
        assertResult(1, "APK file not found", oem.installAppV2("/no/such.apk", APP));
        assertResult(1, "APK file not found", honeywell.installApp("/no/such.apk", APP, true));
        assertFalse(isInstalled(APP));
    }

    @Test
    public void otherCallerIsRefused() throws Exception {
        AgentCaller.actAsOther();

        assertResult(2, "Invalid/Unauthorized request", oem.installAppV2(APK, APP));
        assertFalse(oem.installApp(APK, APP));
        assertResult(2, "Invalid/Unauthorized request", honeywell.installApp(APK, APP, true));
        assertFalse(isInstalled(APP));
        assertFalse(oem.uninstallApp(OTHER));
        assertResult(2, "Invalid/Unauthorized request", oem.uninstallAppV2(OTHER));
        assertResult(2, "Invalid/Unauthorized request", honeywell.uninstallApp(OTHER));
        assertTrue(isInstalled(OTHER));
    }

    private boolean isInstalled(String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
