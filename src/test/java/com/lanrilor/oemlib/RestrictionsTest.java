package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.oemlib.util.DevicePrefs;
import com.lanrilor.stubs.UsbServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RestrictionsTest {
    private static final String UNKNOWN_SOURCES = Settings.Secure.INSTALL_NON_MARKET_APPS;
    private static final File SD_CARD = new File("/storage/6F0B-1A1E");

    private Application app;
    private ContentResolver resolver;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        oem = AgentCaller.bindOemLibService();
        AgentCaller.actAsAgent();
    }

    @After
    public void removeSdCard() throws Exception {
        if (SD_CARD.exists()) {
            new ProcessBuilder("umount", SD_CARD.getPath()).start().waitFor();
            SD_CARD.delete();
            SD_CARD.getParentFile().delete();
        }
    }

    @Test
    public void bluetoothRestrictedIsSwitchedOffAndKeptOff() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        assertEquals(0, oem.allowBluetoothV2(false).getInt("ReturnCode"));
        assertFalse(adapter.isEnabled());
        assertTrue(new DevicePrefs().isBluetoothDisabled());

        shadowOf(adapter).setEnabled(true);
        stateChanged(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertFalse(adapter.isEnabled());
        assertEquals("Bluetooth disabled by device admin.", ShadowToast.getTextOfLatestToast());

        assertTrue(oem.allowBluetooth(true));
        assertFalse(new DevicePrefs().isBluetoothDisabled());
        shadowOf(adapter).setEnabled(true);
        stateChanged(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void nfcRestrictedIsSwitchedOffAndKeptOff() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        shadowOf(adapter).setEnabled(true);
        assertTrue(oem.allowNFC(false));
        assertFalse(adapter.isEnabled());
        assertTrue(new DevicePrefs().isNfcDisabled());

        shadowOf(adapter).setEnabled(true);
        stateChanged(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        assertFalse(adapter.isEnabled());
        assertEquals("NFC disabled by device admin.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nfcCannotBeRestrictedWithoutNfc() throws Exception {
        Bundle result = oem.allowNFCV2(false);

        assertEquals(1, result.getInt("ReturnCode"));
        assertTrue(result.getString("Reason").contains("NullPointerException"));
        assertFalse(new DevicePrefs().isNfcDisabled());
    }

    @Test
    public void unknownSourcesOffIsWatchedUntilAllowed() throws Exception {
        Settings.Secure.putInt(resolver, UNKNOWN_SOURCES, 1);

        assertEquals(0, oem.allowUnknownSourcesV2(false).getInt("ReturnCode"));
        assertEquals(0, Settings.Secure.getInt(resolver, UNKNOWN_SOURCES));
        assertTrue(new DevicePrefs().isNonMarketAppsDisabled());

        Settings.Secure.putInt(resolver, UNKNOWN_SOURCES, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Settings.Secure.getInt(resolver, UNKNOWN_SOURCES));
        assertEquals("Installation of apps from unknown sources disabled by device admin.", ShadowToast.getTextOfLatestToast());

        assertTrue(oem.allowUnknownSources(true));
        Settings.Secure.putInt(resolver, UNKNOWN_SOURCES, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Secure.getInt(resolver, UNKNOWN_SOURCES));
    }

    @Test
    public void usbStatesAreRecordedAsTheControllerSetsThem() throws Exception {
        assertEquals(0, oem.allowUsb(false).getInt("ReturnCode"));
        assertFalse(new DevicePrefs().isUsbAccessState());
        assertEquals(0, oem.allowUsb(true).getInt("ReturnCode"));
        assertTrue(new DevicePrefs().isUsbAccessState());

        // Without the device's USB service (SDK 35 has no setCurrentFunction(String)) both
        // directions fail, only allowing is recorded.
        assertFalse(oem.allowUsbMassStorage(true));
        assertTrue(new DevicePrefs().isUsbMassStorageState());
        assertEquals(1, oem.allowUsbMassStorageV2(false).getInt("ReturnCode"));
        assertTrue(new DevicePrefs().isUsbMassStorageState());

        // adb_enabled unset: the setting is not found and nothing is recorded.
        assertEquals(1, oem.allowUsbDebugging(false).getInt("ReturnCode"));
        assertTrue(new DevicePrefs().isUsbDebuggingState());
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1);
        assertEquals(0, oem.allowUsbDebugging(false).getInt("ReturnCode"));
        assertEquals(0, Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED));
        assertFalse(new DevicePrefs().isUsbDebuggingState());
        assertTrue(oem.allowUsbDebugging(true).isEmpty());
        assertTrue(new DevicePrefs().isUsbDebuggingState());
    }

    @Test
    public void usbMassStorageSwitchesThePortBetweenMtpAndAccessory() throws Exception {
        UsbServiceStandIn usb = UsbServiceStandIn.register();

        assertEquals(0, oem.allowUsbMassStorageV2(false).getInt("ReturnCode"));
        assertEquals("accessory", usb.getCurrentFunction());
        assertFalse(new DevicePrefs().isUsbMassStorageState());
        assertTrue(oem.allowUsbMassStorage(true));
        assertEquals("mtp", usb.getCurrentFunction());
        assertTrue(new DevicePrefs().isUsbMassStorageState());
    }

    @Test
    public void sdCardIsUnmountedAndMountedAgain() throws Exception {
        // No SD card: nothing to unmount, and nothing saved to mount again.
        assertFalse(oem.allowSDCard(false));
        assertFalse(oem.allowSDCard(true));

        SD_CARD.mkdirs();
        assertEquals(0, new ProcessBuilder("mount", "-t", "tmpfs", "-o", "size=1m", "tmpfs", SD_CARD.getPath())
                .inheritIO().start().waitFor());
        assertTrue(sdCardMounted());

        assertTrue(oem.allowSDCard(false));
        assertFalse(sdCardMounted());
        assertEquals(SD_CARD.getPath(), new DevicePrefs().getSdcardPath());

        assertTrue(oem.allowSDCard(true));
        assertTrue(sdCardMounted());
    }

    private static boolean sdCardMounted() throws Exception {
        return Files.readString(Paths.get("/proc/mounts")).contains(" " + SD_CARD.getPath() + " ");
    }

    @Test
    public void usbConnectedReappliesUsbDebuggingOffOneSecondLater() throws Exception {
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1);
        oem.allowUsbDebugging(false);
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1);

        app.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED));
        assertEquals("Security policies restricts access of USB Debugging.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installAndUninstallStatusesAreLogged() {
        String install = "com.lanrilor.oemlib.libs.ApplicationControllerLib.INSTALL_APP";
        String uninstall = "com.lanrilor.oemlib.libs.ApplicationControllerLib.UNINSTALL_APP";
        status(install, PackageInstaller.STATUS_SUCCESS);
        status(install, PackageInstaller.STATUS_FAILURE);
        status(install, PackageInstaller.STATUS_PENDING_USER_ACTION);
        status(uninstall, PackageInstaller.STATUS_SUCCESS);
        status(uninstall, PackageInstaller.STATUS_FAILURE_ABORTED);
        status(uninstall, PackageInstaller.STATUS_PENDING_USER_ACTION);

        String label = "ApplicationControllerLib: ";
        String[] expected = {
                "install success for packagecom.example.app",
                "Install failed for package: com.example.app",
                "Silent install failed for com.example.app as PackageInstaller needs user input",
                "Uninstall success for package: com.example.app",
                "Uninstall failed for package: com.example.app",
                "Silent uninstall failed for com.example.app as PackageInstaller needs user input"};
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OemService")) {
            logs.append(item.msg).append('\n');
        }
        for (String message : expected) {
            assertTrue(message, logs.toString().contains(label + message + "\n"));
        }
    }

    private void status(String action, int status) {
        app.sendBroadcast(new Intent(action).putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, "com.example.app"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stateChanged(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
