package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.DevicePolicyStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePolicyStandIn.class)
public class CallerCheckTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private IHoneywellAdminService honeywell;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        honeywell = AgentCaller.bindHoneywellService();
        oem = AgentCaller.bindOemLibService();
    }

    @Test
    public void agentIsServedOnBothBinders() throws Exception {
        AgentCaller.actAsAgent();
        File h = new File(temp.getRoot(), "h");
        File o = new File(temp.getRoot(), "o");

        assertEquals(0, honeywell.createFolder(h.getPath()).getInt("ReturnCode"));
        assertEquals(0, oem.createFolder(o.getPath()).getInt("ReturnCode"));
        assertTrue(h.isDirectory() && o.isDirectory());
        assertTrue(honeywell.isDeviceAdministrator());
        assertTrue(oem.isDeviceAdministrator());
    }

    @Test
    public void callerSignedOtherwiseIsRefusedOnBothBinders() throws Exception {
        AgentCaller.actAsOther();
        File h = new File(temp.getRoot(), "h");
        File o = new File(temp.getRoot(), "o");

        assertUnauthorized(honeywell.createFolder(h.getPath()));
        assertUnauthorized(oem.createFolder(o.getPath()));
        assertFalse(h.exists() || o.exists());
        assertFalse(oem.isDeviceAdministrator());
    }

    private static void assertUnauthorized(Bundle result) {
        assertEquals(2, result.getInt("ReturnCode"));
        assertEquals("Invalid/Unauthorized request", result.getString("Reason"));
        assertFalse(result.getBoolean("Result"));
    }
}
