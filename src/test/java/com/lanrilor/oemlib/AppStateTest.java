package com.lanrilor.oemlib;

import static com.lanrilor.oemlib.util.Results.assertResult;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.receivers.Receiver;
import com.lanrilor.oemlib.util.AgentCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private static final String APP = "com.example.app";
    private static final int APP_UID = 10200;
    private static final String UNAUTHORIZED = "Invalid/Unauthorized request";

    private Application app;
    private PackageManager pm;
    private IHoneywellAdminService honeywell;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        honeywell = AgentCaller.bindHoneywellService();
        oem = AgentCaller.bindOemLibService();
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[]{0};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        info.applicationInfo.uid = APP_UID;
        shadowOf(pm).installPackage(info);
    }

    @Test
    public void changeApplicationStateAndThePackageChangedBroadcastKeepADisabledPackageDisabled() throws Exception {
        AgentCaller.actAsAgent();

        assertResult(0, "", oem.changeApplicationState(APP, false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(APP));
        pm.setApplicationEnabledSetting(APP, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        sendPackageChanged();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(APP));
        assertEquals("Package (" + APP + ") disabled by device admin.", ShadowToast.getTextOfLatestToast());

        assertResult(0, "", oem.changeApplicationState(APP, true));
        sendPackageChanged();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(APP));
        assertResult(1, "packageName is empty/null", oem.changeApplicationState("", false));
    }

    @Test
    public void clearAppCacheAndData() throws Exception {
        AgentCaller.actAsAgent();

        assertResult(0, "", oem.clearAppCacheV2(APP));
        assertResult(0, "", oem.clearAppDataV2(APP));
        assertEquals(Arrays.asList(APP),
                ((ShadowApplicationPackageManager) Shadow.extract(pm)).getClearedApplicationUserDataPackages());
        assertResult(1, "packageName is empty/null", oem.clearAppCacheV2(null));
        assertResult(1, "packageName is empty/null", oem.clearAppDataV2(""));
    }

    @Test
    public void grantRuntimePermissionGrantsOnlyWhatThePackageRequests() throws Exception {
        AgentCaller.actAsAgent();

        assertResult(0, "", oem.grantRuntimePermission(APP, Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_GRANTED, pm.checkPermission(Manifest.permission.CAMERA, APP));
        assertResult(1, "Exception(java.lang.reflect.InvocationTargetException) occurred granting runtime permission. null",
                honeywell.grantRuntimePermission(APP, Manifest.permission.READ_CONTACTS));
        assertEquals(PackageManager.PERMISSION_DENIED, pm.checkPermission(Manifest.permission.READ_CONTACTS, APP));
    }

    @Test
    public void notificationAndUsageAccess() throws Exception {
        AgentCaller.actAsAgent();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "a/a.L");

        assertResult(0, null, oem.enableNotificationAccess(APP, APP + ".Listener"));
        assertResult(0, null, oem.enableNotificationAccess(APP, APP + ".Listener"));
        assertEquals("a/a.L:" + APP + "/" + APP + ".Listener",
                Settings.Secure.getString(app.getContentResolver(), "enabled_notification_listeners"));

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, APP_UID, APP, AppOpsManager.MODE_IGNORED);
        assertResult(0, "", oem.enableUsageAccessPermission(APP));
        assertEquals(AppOpsManager.MODE_ALLOWED, appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, APP_UID, APP));
        assertResult(1, "Exception while enabling usage access permission", oem.enableUsageAccessPermission("com.example.none"));
    }

    @Test
    public void setDefaultHomeScreenPrefersThePackagesHomeActivity() throws Exception {
        AgentCaller.actAsAgent();
        ComponentName home = new ComponentName(APP, APP + ".Home");
        shadowOf(pm).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(home, filter);

        assertResult(0, "", oem.setDefaultHomeScreen(APP));
        List<ComponentName> preferred = new ArrayList<>();
        pm.getPreferredActivities(new ArrayList<>(), preferred, APP);
        assertEquals(Arrays.asList(home), preferred);
        assertResult(1, "Failed to find default home activity for the package com.example.other",
                oem.setDefaultHomeScreen("com.example.other"));
        assertResult(1, "packageName is empty/null", oem.setDefaultHomeScreen(""));
    }

    @Test
    public void otherCallerIsRefused() throws Exception {
        AgentCaller.actAsOther();

        assertResult(2, UNAUTHORIZED, oem.changeApplicationState(APP, false));
        assertResult(2, UNAUTHORIZED, oem.clearAppCacheV2(APP));
        assertResult(2, UNAUTHORIZED, oem.clearAppDataV2(APP));
        assertResult(2, UNAUTHORIZED, oem.grantRuntimePermission(APP, Manifest.permission.CAMERA));
        assertResult(2, UNAUTHORIZED, honeywell.grantRuntimePermission(APP, Manifest.permission.CAMERA));
        assertResult(2, UNAUTHORIZED, oem.enableNotificationAccess(APP, APP + ".Listener"));
        assertResult(2, UNAUTHORIZED, oem.enableUsageAccessPermission(APP));
        assertResult(2, UNAUTHORIZED, oem.setDefaultHomeScreen(APP));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getApplicationEnabledSetting(APP));
        assertEquals(PackageManager.PERMISSION_DENIED, pm.checkPermission(Manifest.permission.CAMERA, APP));
    }

    /** Robolectric registers manifest receivers without their data schemes, so the broadcast names Receiver. */
    private void sendPackageChanged() {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.fromParts("package", APP, null))
                .setComponent(new ComponentName(app, Receiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
