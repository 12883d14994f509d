package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.HoneywellActivity;
import com.lanrilor.admin.honeywell.HoneywellLauncherActivity;
import com.lanrilor.admin.honeywell.HoneywellService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.deviceadmin.DeviceAdministratorReceiver;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.DevicePolicyStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePolicyStandIn.class)
public class DeviceAdminTest {
    private static final String READY = "com.lanrilor.enterprise.SERVICE_READY";
    private static final String DEACTIVATED = "com.lanrilor.enterprise.SERVICE_DEACTIVATED";
    private static final ComponentName AGENT_ADMIN = new ComponentName(AgentCaller.AGENT, AgentCaller.AGENT + ".AdminReceiver");

    private Application app;
    private DevicePolicyManager dpm;
    private ComponentName admin;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = new ComponentName(app, DeviceAdministratorReceiver.class);
    }

    @Test
    public void agentStartActivatesAdminStartsBothServicesAndAnnouncesReady() {
        Activity activity = Robolectric.buildActivity(HoneywellActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(dpm.isAdminActive(admin));
        assertEquals(HoneywellService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(OemLibService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, sentToAgent(READY));
    }

    @Test
    public void launcherStartAnnouncesNothing() {
        Robolectric.buildActivity(HoneywellLauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dpm.isAdminActive(admin));
        assertEquals(0, sentToAgent(READY));
    }

    @Test
    public void adminStateRemovalAndAgentAdminOnBothBinders() throws Exception {
        IHoneywellAdminService honeywell = AgentCaller.bindHoneywellService();
        IPlatformOEMAdminService oem = AgentCaller.bindOemLibService();
        AgentCaller.actAsAgent();

        assertTrue(honeywell.isDeviceAdministrator() && oem.isDeviceAdministrator());
        assertTrue(oem.disableDeviceAdministration());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(honeywell.isDeviceAdministrator() || oem.isDeviceAdministrator());
        assertEquals(1, sentToAgent(DEACTIVATED));

        AgentCaller.bindOemLibService();
        assertTrue(oem.isDeviceAdministrator());
        assertEquals(0, honeywell.disableDeviceAdministration().getInt("ReturnCode"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(2, sentToAgent(DEACTIVATED));

        assertTrue(oem.setAgentAsAdministrator(AGENT_ADMIN.getPackageName(), AGENT_ADMIN.getClassName()));
        assertTrue(dpm.isAdminActive(AGENT_ADMIN));
        dpm.removeActiveAdmin(AGENT_ADMIN);
        assertEquals(0, honeywell.setAgentAsAdministrator(AGENT_ADMIN.getPackageName(), AGENT_ADMIN.getClassName()).getInt("ReturnCode"));
        assertTrue(dpm.isAdminActive(AGENT_ADMIN));

        assertNotMadeAdmin(oem.setAgentAsAdministratorV2("", AGENT_ADMIN.getClassName()));
        assertNotMadeAdmin(honeywell.setAgentAsAdministrator(AGENT_ADMIN.getPackageName(), ""));
    }

    @Test
    public void otherCallerCanNeitherRemoveAdminNorAddOne() throws Exception {
        IHoneywellAdminService honeywell = AgentCaller.bindHoneywellService();
        IPlatformOEMAdminService oem = AgentCaller.bindOemLibService();
        AgentCaller.actAsOther();

        assertEquals(2, oem.disableDeviceAdministrationV2().getInt("ReturnCode"));
        assertEquals(2, honeywell.disableDeviceAdministration().getInt("ReturnCode"));
        assertEquals(2, oem.setAgentAsAdministratorV2(AGENT_ADMIN.getPackageName(), AGENT_ADMIN.getClassName()).getInt("ReturnCode"));
        assertEquals(2, honeywell.setAgentAsAdministrator(AGENT_ADMIN.getPackageName(), AGENT_ADMIN.getClassName()).getInt("ReturnCode"));
        assertTrue(dpm.isAdminActive(admin));
        assertFalse(dpm.isAdminActive(AGENT_ADMIN));
    }

    private static void assertNotMadeAdmin(Bundle result) {
        assertEquals(1, result.getInt("ReturnCode"));
        assertEquals("Cannot make Agent as device administrator", result.getString("Reason"));
    }

    private int sentToAgent(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && AgentCaller.AGENT.equals(intent.getPackage())) {
                sent.add(intent);
            }
        }
        return sent.size();
    }
}
