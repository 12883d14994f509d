package com.lanrilor.admin.honeywell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanrilor.oemlib.OemLibService;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePolicyStandIn.class)
public class LauncherTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherShowsVersionsActivatesAdminAndStartsBothServices() {
        Activity activity = Robolectric.buildActivity(HoneywellLauncherActivity.class).setup().get();

        assertEquals("Version 1.0.0", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
        assertEquals("Honeywell Enterprise 1.0", ((TextView) activity.findViewById(R.id.infoText)).getText().toString());
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        assertTrue(dpm.isAdminActive(new ComponentName(app, DeviceAdministratorReceiver.class)));
        assertEquals(HoneywellService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(OemLibService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unsupportedDeviceShowsMessageAndTellsTheAgent() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;

        Activity activity = Robolectric.buildActivity(HoneywellLauncherActivity.class).setup().get();

        assertEquals(app.getString(R.string.device_not_supported),
                ((TextView) activity.findViewById(R.id.infoText)).getText().toString());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent notify = broadcasts.get(broadcasts.size() - 1);
        assertEquals("notifyEnrollComplete", notify.getAction());
        assertEquals(AgentCaller.AGENT, notify.getPackage());
        assertTrue(notify.getBooleanExtra("serviceNotSupported", false));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
