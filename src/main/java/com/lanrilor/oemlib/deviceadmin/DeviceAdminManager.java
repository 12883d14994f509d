package com.lanrilor.oemlib.deviceadmin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.apn.DeviceAdminHelper;

public final class DeviceAdminManager {
    private ComponentName adminComponent;
    private DevicePolicyManager policyManager = null;

    public DeviceAdminManager(DevicePolicyManager policyManager2) {
        this.policyManager = policyManager2;
        this.adminComponent = new ComponentName(OemLibServiceApp.getAppContext(), DeviceAdministratorReceiver.class);
    }

    public final void enableAdmin() {
        DeviceAdminHelper.activateDeviceAdmin(this.policyManager, this.adminComponent);
    }

    public final boolean applyPolicy(String string, String string2) {
        return DeviceAdminHelper.activateDeviceAdminByName(this.policyManager, string, string2);
    }

    public final boolean isAdminActive() {
        return this.policyManager.isAdminActive(adminComponent);
    }

    public final void removeAdmin() {
        this.policyManager.removeActiveAdmin(adminComponent);
    }
}
