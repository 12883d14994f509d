package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.AlarmClockStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmClockStandIn.class)
public class RebootAndDateTimeTest {
    private Application app;
    private ContentResolver resolver;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        oem = AgentCaller.bindOemLibService();
    }

    @Test
    public void rebootReasonReachesPowerManagerFromBothBinders() throws Exception {
        IHoneywellAdminService honeywell = AgentCaller.bindHoneywellService();
        AgentCaller.actAsAgent();

        assertEquals(0, honeywell.rebootDevice("recovery").getInt("ReturnCode"));
        assertEquals(0, oem.rebootDeviceV2("bootloader").getInt("ReturnCode"));
        assertTrue(oem.rebootDevice(null));
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertEquals(Arrays.asList("recovery", "bootloader", null), shadowOf(pm).getRebootReasons());
    }

    @Test
    public void manualDateTimeSettingsReachSettingsAndTheClock() throws Exception {
        AgentCaller.actAsAgent();

        // Passed on by position: date format, time format, zone; the fourth argument is the auto time flag.
        Bundle result = oem.setDateTimeSettingsV2("DD/MM/YYYY", "24", "Asia/Tokyo", false, true, 1700000000000L);

        assertEquals(0, result.getInt("ReturnCode"));
        assertEquals("dd-MM-yyyy", Settings.System.getString(resolver, "date_format"));
        assertEquals("24", Settings.System.getString(resolver, "time_12_24"));
        assertEquals(0, Settings.Global.getInt(resolver, "auto_time"));
        assertEquals(0, Settings.Global.getInt(resolver, "auto_time_zone"));
        assertEquals(1700000000000L, clock().getClockTime());
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
    }

    @Test
    public void automaticDateTimeLeavesClockAndZoneAlone() throws Exception {
        AgentCaller.actAsAgent();
        String zone = TimeZone.getDefault().getID();

        oem.setDateTimeSettings("MM/DD/YYYY", "12", "", true, false, 1700000000000L);

        assertEquals("MM-dd-yyyy", Settings.System.getString(resolver, "date_format"));
        assertEquals(1, Settings.Global.getInt(resolver, "auto_time"));
        assertEquals(1, Settings.Global.getInt(resolver, "auto_time_zone"));
        assertEquals(-1, clock().getClockTime());
        assertEquals(zone, TimeZone.getDefault().getID());

        Bundle failed = oem.setDateTimeSettingsV2(null, "12", "", true, false, -1);
        assertEquals(1, failed.getInt("ReturnCode"));
        assertTrue(failed.getString("Reason").startsWith("Exception (java.lang.NullPointerException) occurred setting date/time."));
    }

    private AlarmClockStandIn clock() {
        return Shadow.extract(app.getSystemService(AlarmManager.class));
    }
}
