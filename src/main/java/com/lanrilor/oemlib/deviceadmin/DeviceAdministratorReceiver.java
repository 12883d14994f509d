/*
 * Receives the system's device-admin enabled and disabled callbacks for this service and relays
 * each one as a broadcast. setPackage limits each broadcast to a single agent package. Disabling
 * is always announced, while enabling is announced only if OemLibServiceApp already reports the
 * service ready.
 */
package com.lanrilor.oemlib.deviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.util.Logger;

public class DeviceAdministratorReceiver extends DeviceAdminReceiver {

    @Override
    public void onDisabled(Context context, Intent intent) {
        Logger.logDebug("OEM Service is no longer device administrator!");
        Intent newIntent = new Intent("com.lanrilor.enterprise.SERVICE_DEACTIVATED");
        newIntent.setPackage("com.lanrilor.androidagent");
        context.sendBroadcast(newIntent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        Logger.logDebug("OEM Service has been made device administrator!");
        if (OemLibServiceApp.isServiceReady()) {
            Intent newIntent = new Intent("com.lanrilor.enterprise.SERVICE_READY");
            newIntent.setPackage("com.lanrilor.androidagent");
            context.sendBroadcast(newIntent);
        }
    }


}
