/*
 * Re-applies stored device policies based on the broadcast action. A USB connection schedules a
 * delayed UsbPolicyTask. Bluetooth and NFC state changes turn the radio off again when DevicePrefs
 * marks it disabled. Package changes go to PackageOperations, and install or uninstall status
 * broadcasts are only logged. Settings calls return a Bundle whose "Result" boolean decides
 * whether a message is shown; actions that match no branch are ignored.
 */
package com.lanrilor.oemlib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.device.PackageOperations;
import com.lanrilor.oemlib.device.SystemSettingsController;
import com.lanrilor.oemlib.util.DevicePrefs;
import com.lanrilor.oemlib.util.Logger;

public class Receiver extends BroadcastReceiver {

    /**
     * Static, so removeCallbacksAndMessages in a later onReceive, even on another Receiver
     * instance, cancels a task posted earlier.
     */
    private static Handler handler = new Handler();

    private final String bluetoothStateAction = "android.bluetooth.adapter.action.STATE_CHANGED";
    private final String nfcStateAction = "android.nfc.action.ADAPTER_STATE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle;
        Logger.logDebug("Receiving broadcast");

        if (null != intent) {

            String action = intent.getAction();
            DevicePrefs devicePrefs = new DevicePrefs();

            if ("android.hardware.usb.action.USB_STATE".equalsIgnoreCase(action)) {
                // A missing "connected" extra counts as disconnected, and then nothing is
                // scheduled.
                boolean connected = intent.getBooleanExtra("connected", false);
                if (connected) {
                    // re-apply the USB restrictions shortly after the cable is connected
                    if(!(devicePrefs.isUsbAccessState() && devicePrefs.isUsbMassStorageState() && devicePrefs.isUsbDebuggingState())){
                        // Dropping pending work first collapses several connected broadcasts
                        // within the delay into one run. Only this class posts to the handler, so
                        // the null token removes just those tasks.
                        handler.removeCallbacksAndMessages(null);
                        // Runs UsbPolicyTask 1000 ms later on the handler's thread.
                        handler.postDelayed(new UsbPolicyTask(this),1000);
                    }

                }
            } else if (action.equals(bluetoothStateAction)) {
                Logger.logDebug("Handling bluetooth state change");
                   Logger.logDebug("handleBluetoothStateChange");
                   bundle = new Bundle();
                   // The radio is switched off only when the stored pref says it is disabled. The
                   // message appears only if the setter's Bundle has "Result" true.
                   if (new DevicePrefs().isBluetoothDisabled()) {
                       bundle = SystemSettingsController.setBluetoothAllowed(false);
                       if (bundle.getBoolean("Result", false)) {
                           OemLibServiceApp.showMessage("Bluetooth disabled by device admin.");
                       }
                   }
            } else if (action.equals(nfcStateAction)){
                    Logger.logDebug("Handling nfc state change");
                    Logger.logDebug("handleNFCStateChange");
                    bundle = new Bundle();
                    // Same flow as the Bluetooth branch, applied to the NFC pref and setter.
                    if (new DevicePrefs().isNfcDisabled()) {
                        bundle = SystemSettingsController.setNfcAllowed(false);
                        if (bundle.getBoolean("Result", false)) {
                            OemLibServiceApp.showMessage("NFC disabled by device admin.");
                        }
                    }
            }
            else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)
                    || action.equals(Intent.ACTION_PACKAGE_REMOVED)
                    || action.equals(Intent.ACTION_PACKAGE_REPLACED)
                    || action.equals(Intent.ACTION_PACKAGE_ADDED))
            {
                Logger.logDebug("Handling application state change");
                Uri uri = intent.getData();
                // The scheme-specific part of "package:com.example.app" is "com.example.app". An
                // empty result skips the handler.
                String packageName = uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(packageName)) {
                    new PackageOperations().handleApplicationEnabledStateChange(packageName);
                }
            }
            else if(action.equals("com.lanrilor.oemlib.libs.ApplicationControllerLib.INSTALL_APP")){
                if ("com.lanrilor.oemlib.libs.ApplicationControllerLib.INSTALL_APP".equals(intent.getAction())) {
                    // A missing status extra defaults to STATUS_FAILURE, so it is logged as a
                    // failed install.
                    int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    final String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
                    Logger.logDebugLabeled("ApplicationControllerLib", "PackageInstallerCallback: result=" + result + " packageName=" + packageName);
                    String msg;
                    // Every case breaks, so placing default between the cases has no effect.
                    // STATUS_PENDING_USER_ACTION (-1) gets its own message, STATUS_SUCCESS (0) is
                    // logged at debug level, and any other code falls to default.
                    switch (result) {
                        case PackageInstaller.STATUS_SUCCESS:
                            msg = "install success for package" + packageName;
                            Logger.logDebugLabeled("ApplicationControllerLib", msg);
                            break;
                        default:
                            msg = "Install failed for package: " + packageName;
                            Logger.logInfoLabeled("ApplicationControllerLib", msg);
                            break;
                        case PackageInstaller.STATUS_PENDING_USER_ACTION:
                            msg = "Silent install failed for " + packageName + " as PackageInstaller needs user input";
                            Logger.logInfoLabeled("ApplicationControllerLib", msg);
                            break;

                    }
                }
            }
            else if(action.equals("com.lanrilor.oemlib.libs.ApplicationControllerLib.UNINSTALL_APP")){
                if ("com.lanrilor.oemlib.libs.ApplicationControllerLib.UNINSTALL_APP".equals(intent.getAction())) {
                    // As with installs, a missing status counts as failure.
                    int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    final String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
                    Logger.logDebugLabeled("ApplicationControllerLib", "PackageUnInstallerCallback: result=" + result + " packageName=" + packageName);
                    String msg;
                    // Same mapping as the install switch: success at debug level, pending user
                    // action and all other codes at info level.
                    switch (result) {
                        case PackageInstaller.STATUS_SUCCESS:
                            msg = "Uninstall success for package: " + packageName;
                            Logger.logDebugLabeled("ApplicationControllerLib", msg);
                            break;
                        default:
                            msg = "Uninstall failed for package: " + packageName;
                            Logger.logInfoLabeled("ApplicationControllerLib", msg);
                            break;
                        case PackageInstaller.STATUS_PENDING_USER_ACTION:
                            msg = "Silent uninstall failed for " + packageName + " as PackageInstaller needs user input";
                            Logger.logInfoLabeled("ApplicationControllerLib", msg);
                            break;

                    }
                }
            }

        }

    }
}
