/*
 * Runs about a second after a USB connection to enforce the stored USB prefs. When USB access is
 * allowed, it turns off mass storage and developer settings if their prefs are false. When access
 * is not allowed, it turns off the USB port as a whole. Each step shows a message and logs only
 * when the returned Bundle has "Result" true.
 */
package com.lanrilor.oemlib.receivers;

import android.os.Bundle;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.device.SystemSettingsController;
import com.lanrilor.oemlib.util.DevicePrefs;
import com.lanrilor.oemlib.util.Logger;

final class UsbPolicyTask implements Runnable{
    final Receiver receiver;
    UsbPolicyTask(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        SystemSettingsController controller = new SystemSettingsController();
        DevicePrefs devicePrefs = new DevicePrefs();
        Bundle result;
        // In this branch each setter gets the pref value that the enclosing check has just found
        // false, so both calls pass false. For example, access true, mass storage false and
        // debugging true runs only setUsbMassStorageEnabled(false).
        if(devicePrefs.isUsbAccessState()){
            if(!devicePrefs.isUsbMassStorageState()){
                result = SystemSettingsController.setUsbMassStorageEnabled(devicePrefs.isUsbMassStorageState());
                if(result.getBoolean("Result", false)){
                    OemLibServiceApp.showMessage("Security policies restricts access of USB Mass Storage.");
                    Logger.logDebug("Set usb state successfully");
                }
            }
            if(!devicePrefs.isUsbDebuggingState()){
                // Developer settings go through an instance of the controller, while the other
                // setters here are called statically.
                result = controller.setDeveloperSettingsAllowed(devicePrefs.isUsbDebuggingState());
                if(result.getBoolean("Result", false)){
                    OemLibServiceApp.showMessage("Security policies restricts access of USB Debugging.");
                    Logger.logDebug("Set usb state successfully");
                }
            }
        }else {
            // isUsbAccessState is false here, so this call is setUsbPortAllowed(false).
            result = SystemSettingsController.setUsbPortAllowed(devicePrefs.isUsbAccessState());
            if(result.getBoolean("Result", false)){
                OemLibServiceApp.showMessage("Security policies restricts access of USB .");
                Logger.logDebug("Set usb state successfully");
            }
        }
    }
}
