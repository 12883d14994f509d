package com.lanrilor.admin.honeywell;

import static com.lanrilor.admin.honeywell.HoneywellAdmin.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.honeywell.android.mdm.client.HoneywellMdmUtils;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.MdmServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.Map;

/** HoneywellService's jobs that drive the vendor MDM service, reached through its bind intent. */
@RunWith(RobolectricTestRunner.class)
public class MdmTest {
    private MdmServiceStandIn mdm;
    private IHoneywellAdminService admin;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        AgentCaller.actAsAgent();
        mdm = MdmServiceStandIn.register();
        admin = AgentCaller.bindHoneywellService();
    }

    @Test
    public void restrictionsReachTheMdm() throws Exception {
        // The client holds a proxy to the stand-in's binder: calls travel as transactions to the stub.
        assertTrue(HoneywellMdmUtils.service.asBinder() == mdm && !(HoneywellMdmUtils.service instanceof MdmServiceStandIn));
        // Each call, then for each function it names the MDM's rule: true kept on, false kept off, null free.
        check(admin.allowWifi(false, true), I_FUNC_WIFI, false);
        check(admin.allowWifi(true, true), I_FUNC_WIFI, true);
        check(admin.allowWifi(true, false), I_FUNC_WIFI, null);
        check(admin.allowBluetooth(false, true), I_FUNC_BLUETOOTH, false, I_FUNC_QS_BT, false);
        check(admin.allowBluetooth(true, true), I_FUNC_BLUETOOTH, true, I_FUNC_QS_BT, true);
        check(admin.allowBluetooth(true, false), I_FUNC_BLUETOOTH, null, I_FUNC_QS_BT, null);
        check(admin.allowGPS(false, true), I_FUNC_GPS_LOCATION_PROVIDER, false, I_FUNC_WIFI_LOCATION_PROVIDER, false, I_FUNC_LOCATION, false);
        check(admin.allowGPS(true, true), I_FUNC_GPS_LOCATION_PROVIDER, true, I_FUNC_WIFI_LOCATION_PROVIDER, true, I_FUNC_LOCATION, true);
        check(admin.allowGPS(true, false), I_FUNC_GPS_LOCATION_PROVIDER, null, I_FUNC_WIFI_LOCATION_PROVIDER, null, I_FUNC_LOCATION, null);
        check(admin.allowAirplaneMode(false), I_FUNC_AIRPLANE_MODE, false, I_FUNC_QS_AIRPLANE_MODE, false);
        check(admin.allowAirplaneMode(true), I_FUNC_AIRPLANE_MODE, null, I_FUNC_QS_AIRPLANE_MODE, null);
        check(admin.allowSafeMode(false), I_FUNC_SAFE_MODE, false);
        check(admin.allowSafeMode(true), I_FUNC_SAFE_MODE, null);
        check(admin.allowUSBDebugging(false), I_FUNC_USB_DEBUGGING, false);
        check(admin.allowUSBDebugging(true), I_FUNC_USB_DEBUGGING, null);
        check(admin.allowUSBMassStorage(false), I_FUNC_USB_MASS_STORAGE_MTP, false, I_FUNC_USB_MASS_STORAGE_PTP, false);
        check(admin.allowUSBMassStorage(true), I_FUNC_USB_MASS_STORAGE_MTP, null, I_FUNC_USB_MASS_STORAGE_PTP, null);
        check(admin.allowGuestUser(true, false), I_FUNC_GUEST_USER, true);
        check(admin.allowQSGuestUser(false), I_FUNC_QS_MULTI_USER, false);
        assertEquals(Map.of(I_FUNC_GUEST_USER, true, I_FUNC_QS_MULTI_USER, false), mdm.restrictions);
    }

    @Test
    public void appListsReachTheMdm() throws Exception {
        assertResult(admin.whiteListAppPackages(true, new String[]{"com.example.a", "com.example.b"}), 0, "Successfully whitelisted apps");
        assertArrayEquals(new String[]{"com.example.a", "com.example.b"}, mdm.getWhitelist());

        assertResult(admin.blackListAppPackages(true, new String[]{"com.example.c"}), 0, "Successfully blacklisted apps");
        assertArrayEquals(new String[]{"com.example.c"}, mdm.getBlacklist());
        assertArrayEquals(new String[0], mdm.getWhitelist());

        assertResult(admin.blackListAppPackages(false, new String[]{"com.example.c"}), 0,
                "Successful to disable or remove apps from blacklist");
        assertArrayEquals(new String[0], mdm.getPackageList());
    }

    @Test
    public void preferredHomeIsSetThenCleared() throws Exception {
        assertResult(admin.setPreferredHomeActivity("com.example.home", "com.example.home.Main"), 0, "Successfully set default home");
        assertEquals(Collections.singletonList("com.example.home.Main android.intent.action.MAIN "
                + "[android.intent.category.HOME, android.intent.category.DEFAULT]"), mdm.preferredActivities.get("com.example.home"));

        assertResult(admin.clearPreferredHomeActivity("com.example.home"), 0, "Successfully cleared default home");
        assertTrue(mdm.preferredActivities.isEmpty());
    }

    @Test
    public void mdmRefusalIsReported() throws Exception {
        assertResult(admin.whiteListAppPackages(true, null), 1, "Failed to whitelist the app");
        assertResult(admin.blackListAppPackages(true, null), 1, "Failed to blacklist the app");
        assertResult(admin.setPreferredHomeActivity("com.example.home", null), 1, "Failed to set default home");
        assertTrue(mdm.preferredActivities.isEmpty());
    }

    @Test
    public void withoutTheMdmEveryCallIsRefused() throws Exception {
        AgentCaller.newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(MdmServiceStandIn.ACTION);
        IHoneywellAdminService unbound = AgentCaller.bindHoneywellService();

        assertResult(unbound.allowWifi(false, true), 2, "Invalid/Unauthorized request");
        assertResult(unbound.setPreferredHomeActivity("com.example.home", "com.example.home.Main"), 2, "Invalid/Unauthorized request");
        assertTrue(mdm.restrictions.isEmpty() && mdm.preferredActivities.isEmpty());
    }

    @Test
    public void destroyReleasesTheMdmAndASecondUnbindIsHarmlessAndANewServiceBindsAgain() throws Exception {
        ServiceController<HoneywellService> controller = Robolectric.buildService(HoneywellService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        assertNull(HoneywellMdmUtils.service);

        controller.get().onDestroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

        check(AgentCaller.bindHoneywellService().allowWifi(false, true), I_FUNC_WIFI, false);
    }

    private void check(Bundle result, Object... masksAndRules) {
        assertEquals(0, result.getInt("ReturnCode"));
        assertTrue(result.getBoolean("Result"));
        for (int i = 0; i < masksAndRules.length; i += 2) {
            assertEquals("function " + masksAndRules[i], masksAndRules[i + 1], mdm.restrictions.get(masksAndRules[i]));
        }
    }

    private static void assertResult(Bundle result, int code, String reason) {
        assertEquals(code, result.getInt("ReturnCode"));
        assertEquals(reason, result.getString("Reason"));
        assertEquals(code == 0, result.getBoolean("Result"));
    }
}
