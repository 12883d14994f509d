package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.util.AgentCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    private IHoneywellAdminService honeywell;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        honeywell = AgentCaller.bindHoneywellService();
        oem = AgentCaller.bindOemLibService();
    }

    @Test
    public void versionsAndMethodLookupForTheAgent() throws Exception {
        AgentCaller.actAsAgent();

        assertEquals("1.0", honeywell.getVersion());
        assertEquals("1.0.0", oem.getVersion());
        assertTrue(honeywell.isMethodAvailable(" INSTALLAPP "));
        assertTrue(oem.isMethodAvailable("captureLogCatTimed"));
        assertFalse(honeywell.isMethodAvailable("noSuchMethod"));
        assertFalse(oem.isMethodAvailable(null));
    }

    @Test
    public void otherCallerGetsNoVersionFromTheOemBinderAndNoMethods() throws Exception {
        AgentCaller.actAsOther();

        assertEquals("", oem.getVersion());
        assertEquals("1.0", honeywell.getVersion());
        assertFalse(honeywell.isMethodAvailable("installApp"));
        assertFalse(oem.isMethodAvailable("installApp"));
    }
}
