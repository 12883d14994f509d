/*
 * Applies device restrictions for developer mode, Bluetooth, NFC, unknown-source installs and USB,
 * and scans /proc/mounts for mounted storage. Each setter pairs a system change with a DevicePrefs
 * record of the requested state and returns a Bundle whose "Result" flag callers read. For the
 * developer, Bluetooth, NFC and unknown-source setters, only the restrictive direction touches the
 * system, and passing true just records the preference. handleNonMarketAppInstallState reads the
 * stored preference and reapplies the restriction through setInstallNonMarketAppsAllowed.
 */
package com.lanrilor.oemlib.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.apn.SettingsController;
import com.lanrilor.oemlib.util.DevicePrefs;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SystemSettingsController
{
    /**
     * Application context taken once at construction; the developer-settings call reaches the
     * ContentResolver through it.
     */
    Context mContext;

    public SystemSettingsController()
    {
        mContext = OemLibServiceApp.getAppContext();
    }


    /**
     * With allow false it disables ADB through SettingsController and records the state only if
     * the returned Bundle has Result true. With allow true nothing on the device changes, the
     * preference is recorded and an empty Bundle is returned.
     */
    public final Bundle setDeveloperSettingsAllowed(boolean allow) {
        Bundle bundle = new Bundle();
        if (!allow) {
            bundle = SettingsController.setAdbEnabled(mContext.getContentResolver(), allow);
        }
        if(allow || bundle.getBoolean("Result", false)) {
            new DevicePrefs().setUsbDebuggingState(allow);
        }
        return bundle;
    }

    /**
     * @param allow true to allow bluetooth, false to disable it
     */
    public static Bundle setBluetoothAllowed(boolean allow)
    {
        // Enabling is never attempted here: allow true only clears the disabled flag in
        // DevicePrefs.
        Logger.logDebug("setAllowBluetooth");
        int result = 0;
        String message = "";
        try {
            // Disable bluetooth
            if (!allow) {
                // getDefaultAdapter returns null on hardware without Bluetooth, and the resulting
                // exception is reported as result 1 without updating the preference.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // An adapter that is already off needs no call and counts as success.
                if (bluetoothAdapter.isEnabled()) {
                    Logger.logDebug("invoking disable");
                    // A false return sets result 1, but the preference below is still written;
                    // only an exception skips it.
                    if (!bluetoothAdapter.disable()) {
                        message = "Failed to disable bluetooth";
                        result = 1;
                    }
                }
            }
            // Update preference state
            new DevicePrefs().setBluetoothDisabled(!allow);
        } catch (Exception e) {
            message = String.format("Exception(%s) occurred setting allow bluetooth. %s",
                    e.getClass().getName(), e.getMessage());
            Logger.logErrorWithThrowable(message, e);
            result = 1;
        }
        Logger.logDebug("exiting setAllowBluetooth");
        return ResultBundles.populateResult(new Bundle(), result, message);
    }

    /**
     *
     * @return the result of disabling non market apps, true if nothing had to be done.
     */
    public static boolean handleNonMarketAppInstallState()
    {
        Logger.logDebug("handleInstallNonMarketAppStateChange");
        Bundle bundle = new Bundle();
        DevicePrefs devicePrefs= new DevicePrefs();
        // The stored preference, not the live system setting, decides whether anything is done.
        boolean allowNonMarketApps = !devicePrefs.isNonMarketAppsDisabled();

        if(!allowNonMarketApps) {
            bundle = setInstallNonMarketAppsAllowed(allowNonMarketApps);
            if(bundle.getBoolean("Result",false)) {
                // The user is told only when the disable call reported success.
                OemLibServiceApp.showMessage("Installation of apps from unknown sources disabled by device admin.");
            }
        }
        // With installs allowed the Bundle is still empty, so the default true comes back;
        // otherwise this is the Result of the disable attempt.
        return bundle.getBoolean("Result",true);
    }

    /**
     * Each /proc/mounts line and mountPath are lowercased before the substring test. The test can
     * hit the device, mount point or filesystem field. A null path, or a read error, returns false.
     */
    public static boolean isMountedPathPresent(String mountPath) {
        boolean mountedPathPresent = false;
        InputStream fileInputStream = null;
        InputStream dataInputStream = null;
        BufferedReader bufferedReader = null;
        String res = "";
        if (null != mountPath) {
            try {
                fileInputStream = new FileInputStream("/proc/mounts");
                dataInputStream = new DataInputStream(fileInputStream);
                bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
                while ((res = bufferedReader.readLine()) != null) {
                    if (res.toLowerCase(Locale.ENGLISH).contains(mountPath.toLowerCase(Locale.ENGLISH))) {
                        mountedPathPresent = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable("Exception while checking mounts for SD card existence",e);
            } finally {
                // All three streams are closed whether the scan matched, ran to the end or threw.
                StreamUtils.closeQuietly(bufferedReader);
                StreamUtils.closeQuietly(dataInputStream);
                StreamUtils.closeQuietly(fileInputStream);
            }
        }
        return mountedPathPresent;
    }

    /**
     * Follows the same contract as setBluetoothAllowed: allow true only records the preference,
     * and a disable that returns false still records it.
     */
    public static Bundle setNfcAllowed(boolean allow)
    {
        Logger.logDebug("setAllowNFC");
        int result = 0;
        String message = "";

        try {
            // Disable Nfc if necessary
            if(!allow){
                // getDefaultAdapter returns null on hardware without NFC, which ends in the catch
                // block with result 1.
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(OemLibServiceApp.getAppContext());
                if(nfcAdapter.isEnabled()){
                    // disable is not public NfcAdapter API, so the declared method is found by
                    // reflection and made accessible; if it cannot be found, the exception path
                    // reports result 1.
                    Method disableAPI = NfcAdapter.class.getDeclaredMethod("disable");
                    disableAPI.setAccessible(true);
                    Logger.logDebug("invoking disable");
                    Boolean isDisabled = (Boolean) disableAPI.invoke(nfcAdapter);
                    if (!isDisabled) {
                        message = "Failed to disable nfc";
                        result = 1;
                    }
                }
            }
            // Update preference state
            new DevicePrefs().setNfcDisabled(!allow);
        } catch (Exception e) {
            message = String.format("Exception(%s) occurred setting allow nfc. %s",
                    e.getClass().getName(), e.getMessage());
            Logger.logErrorWithThrowable(message, e);
            result = 1;
        }
        Logger.logDebug("exiting setAllowNFC");
        return ResultBundles.populateResult(new Bundle(), result, message);
    }

    /**
     * Collects storage paths from /proc/mounts. On M and later every hex4-hex4 volume id on a line
     * becomes /storage/<id>, e.g. a line with 1A2B-3C4D yields /storage/1A2B-3C4D. The
     * SECONDARY_STORAGE path is added for each line that contains it. A read error is logged and
     * the paths gathered so far are returned.
     */
    public static List getSdCardPaths() {
        List paths = new ArrayList<>();
        String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
        InputStream fileInputStream = null;
        InputStream dataInputStream = null;
        BufferedReader bufferedReader = null;
        String res = "";
        try {
            fileInputStream = new FileInputStream("/proc/mounts");
            dataInputStream = new DataInputStream(fileInputStream);
            bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
            while ((res = bufferedReader.readLine()) != null) {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Volume ids of the form XXXX-XXXX are mounted under /storage
                    Pattern pattern = Pattern.compile("[0-9a-fA-F]{4}" + "[-]" + "[0-9a-fA-F]{4}");
                    Matcher matcher = pattern.matcher(res);
                    // Matching on a line stops at the first id already listed, so an id repeated
                    // across lines is added once.
                    while (matcher.find() && !paths.contains("/storage/" + matcher.group())) {
                        Logger.logDebug("sdcard path: " + "/storage/" + matcher.group());
                        paths.add("/storage/"+ matcher.group());
                    }
                }

                    // This check runs on every line at any API level; an unset or empty
                    // SECONDARY_STORAGE skips it.
                    if (!TextUtils.isEmpty(secondaryStoragePath) && res.toLowerCase(Locale.ENGLISH).contains(secondaryStoragePath)) {
                        Logger.logDebug("sdcard path: " + secondaryStoragePath);
                        paths.add(secondaryStoragePath);
                    }
                }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Exception while checking mounts for SD card existence",e);
        } finally {
            StreamUtils.closeQuietly(bufferedReader);
            StreamUtils.closeQuietly(dataInputStream);
            StreamUtils.closeQuietly(fileInputStream);
        }
        return paths;
    }

    /**
     * Prevent installation of applications from unknown sources
     * @return Bundle containing settings result.
     */
    public static Bundle setInstallNonMarketAppsAllowed(boolean allow)
    {
        Logger.logDebug("setInstallNonMarketApp");
        int result = 0;
        String message = "";
        try {
            // disable unknown sources
            if (!allow) {
                // The current value is read first so an already disabled setting needs no write; a
                // missing entry reads as 0.
                final int unknownSrcSettings = Settings.Secure.getInt(OemLibServiceApp.getAppContext().getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
                if (unknownSrcSettings > 0) {
                    Logger.logDebug("disabling install non market apps");
                    boolean isDisabled = Settings.Secure.putInt(OemLibServiceApp.getAppContext().getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);

                    // A failed write sets result 1, but the preference below is still recorded;
                    // only an exception skips that.
                    if (!isDisabled) {
                        message = "Failed to disable install non market apps";
                        result = 1;
                    }
                }
            }
            // Update preference state
            new DevicePrefs().setNonMarketAppsDisabled(!allow);
        } catch (Exception e) {
            message = String.format("Exception(%s) occurred setting allow install non market apps. %s",
                    e.getClass().getName(), e.getMessage());
            Logger.logErrorWithThrowable(message, e);
            result = 1;
        }

        Logger.logDebug("exiting setInstallNonMarketApp");
        return ResultBundles.populateResult(new Bundle(), result, message);
    }

    /**
     * Set usb port allowance
     *
     * @return Bundle with the result
     */
    public static Bundle setUsbPortAllowed(boolean allow)
    {
        final UsbManager usbManager = (UsbManager)OemLibServiceApp.getAppContext().getSystemService(Context.USB_SERVICE);
        final Bundle bundle = SettingsController.setUsbFunction(usbManager, allow);
        // Unlike the other setters, the system call happens in both directions. The preference is
        // then recorded for allow true whatever the outcome, and for false only when Result is
        // true.
        if(allow || bundle.getBoolean("Result", false))
        {
            new DevicePrefs().setUsbAccessState(allow);
        }
        return bundle;
    }

    /**
     * Set usb mass storage enable/disable
     *
     * @return Bundle with the result
     */
    public static Bundle setUsbMassStorageEnabled(boolean enable)
    {
        final UsbManager usbManager = (UsbManager)OemLibServiceApp.getAppContext().getSystemService(Context.USB_SERVICE);
        final Bundle bundle = SettingsController.setUsbMtpMode(usbManager, enable);
        // Uses the same rule as setUsbPortAllowed: enabling is recorded whatever the outcome,
        // disabling only when the Bundle reports success.
        if(enable || bundle.getBoolean("Result", false))
        {
            final DevicePrefs devicePrefs = new DevicePrefs();
            Logger.logInfo("Setting USB Mass Storage State to " + enable);
            devicePrefs.setUsbMassStorageState(enable);
        }
        return bundle;
    }
}
