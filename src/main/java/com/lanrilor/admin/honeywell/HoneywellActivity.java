/*
 * Checks for Honeywell EDM support and, if present, starts the admin services, then closes.
 * onCreate asks HoneywellService for its API version and sets edmAvailable when it is above zero;
 * onResume acts only when that flag is set, turning on device administration and starting
 * HoneywellService and the shared OEM service. It marks the start as not coming from the launcher.
 */
package com.lanrilor.admin.honeywell;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.oemlib.OemLibService;
import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.deviceadmin.DeviceAdminManager;
import com.lanrilor.oemlib.util.Logger;

public class HoneywellActivity extends Activity {
    private DevicePolicyManager devicePolicyManager = null;
    private boolean edmAvailable = false;
    private int edmSupportLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Error is caught as well as Exception, so a linkage failure inside getApiVersion is
        // logged rather than crashing the activity.
        try {
            if (!edmAvailable) {
                devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                edmSupportLevel = HoneywellService.getApiVersion();
                if (edmSupportLevel > 0) {
                    Logger.logInfo("Honeywell EDM is available on device!");
                    edmAvailable = true;
                }
            }
        } catch (Error err) {
            Logger.logError("Error checking if supported device " + err);
        } catch (Exception e) {
            Logger.logError("Exception checking if supported device " + e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (edmAvailable && devicePolicyManager != null) {
            OemLibServiceApp.setStartedFromLauncher(false);
            DeviceAdminManager deviceAdminManager = new DeviceAdminManager(devicePolicyManager);
            if (!deviceAdminManager.isAdminActive()) {
                deviceAdminManager.enableAdmin();
            }

            // Checked again after enableAdmin; the services start only if admin is active by now.
            if (deviceAdminManager.isAdminActive()) {
                startService(new Intent(this, HoneywellService.class));
                OemLibService.startOemService();
            }
        }
        // finish runs on every path, even when EDM is missing, so the activity never stays open.
        finish();
    }
}
