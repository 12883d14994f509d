package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.RecoverySystemStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecoverySystemStandIn.class)
public class OsUpgradeTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        oem = AgentCaller.bindOemLibService();
        AgentCaller.actAsAgent();
    }

    @Test
    public void osFileReachesTheRecoverySystem() throws Exception {
        File os = unsignedZip("update.zip");

        Bundle result = oem.initiateOSUpgrade(os.getPath());

        assertEquals(0, result.getInt("ReturnCode"));
        assertTrue(result.getBoolean("Result"));
        assertEquals(os, RecoverySystemStandIn.takeInstalledPackage());

        Bundle missing = oem.initiateOSUpgrade(new File(temp.getRoot(), "none.zip").getPath());
        assertFailed("OS File does not exist", missing);
        assertNull(RecoverySystemStandIn.takeInstalledPackage());
    }

    @Test
    public void verifyPackageAnswersWhyThePackageDoesNotVerify() throws Exception {
        File os = unsignedZip("update.zip");
        File certs = unsignedZip("certs.zip");
        String none = new File(temp.getRoot(), "none.zip").getPath();

        assertFailed("OS File or DeviceCertsZipFile not found", oem.verifyPackage(none, certs.getPath()));
        assertFailed("OS File or DeviceCertsZipFile not found", oem.verifyPackage(os.getPath(), none));
        Bundle unsigned = oem.verifyPackage(os.getPath(), certs.getPath());
        assertEquals(1, unsigned.getInt("ReturnCode"));
        assertTrue(unsigned.getString("Reason").startsWith("SecurityException occurred while verifying OS package: VERIFICATION FAILED"));
    }

    private static void assertFailed(String reason, Bundle result) {
        assertEquals(1, result.getInt("ReturnCode"));
        assertEquals(reason, result.getString("Reason"));
    }

    private File unsignedZip(String name) throws Exception {
        File file = new File(temp.getRoot(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("payload.bin"));
            zip.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
