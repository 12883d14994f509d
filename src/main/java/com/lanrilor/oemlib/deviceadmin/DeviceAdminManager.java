/*
 * Wraps a DevicePolicyManager together with the admin component for this app's
 * DeviceAdministratorReceiver. Callers use it to request activation, to activate another admin by
 * package and class name, to ask whether this app's admin is active, or to remove it. The caller
 * supplies the policy manager, and the component is built once from the application context in the
 * constructor.
 */
package com.lanrilor.oemlib.deviceadmin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.apn.DeviceAdminHelper;

public final class DeviceAdminManager {
    private ComponentName adminComponent;
    private DevicePolicyManager policyManager = null;

    public DeviceAdminManager(DevicePolicyManager policyManager) {
        this.policyManager = policyManager;
        this.adminComponent = new ComponentName(OemLibServiceApp.getAppContext(), DeviceAdministratorReceiver.class);
    }

    public final void enableAdmin() {
        DeviceAdminHelper.activateDeviceAdmin(this.policyManager, this.adminComponent);
    }

    /**
     * Delegates entirely to DeviceAdminHelper and returns its result; this instance's own
     * adminComponent plays no part.
     */
    public final boolean activateAdmin(String packageName, String className) {
        return DeviceAdminHelper.activateDeviceAdminByName(this.policyManager, packageName, className);
    }

    public final boolean isAdminActive() {
        return this.policyManager.isAdminActive(adminComponent);
    }

    public final void removeAdmin() {
        this.policyManager.removeActiveAdmin(adminComponent);
    }
}
