/*
 * Stand-in for the device's device policy service (a Robolectric shadow). On a device the hidden
 * DevicePolicyManager.setActiveAdmin makes the component an active admin and the system sends it
 * DeviceAdminReceiver's enabled broadcast; removeActiveAdmin sends the disabled one. Robolectric
 * does neither, so this shadow does both. It also keeps the user's trusted CA certificates that
 * installCaCert adds (X.509 data only) and uninstallAllUserCaCerts removes.
 */
package com.lanrilor.stubs;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

@Implements(DevicePolicyManager.class)
public class DevicePolicyStandIn extends ShadowDevicePolicyManager {
    private final Set<Certificate> caCertificates = new HashSet<>();

    @Implementation
    protected void setActiveAdmin(ComponentName admin, boolean refreshing) {
        setActiveAdmin(admin);
        send(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED, admin);
    }

    @Implementation
    @Override
    protected void removeActiveAdmin(ComponentName admin) {
        super.removeActiveAdmin(admin);
        send(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED, admin);
    }

    @Implementation
    protected boolean installCaCert(ComponentName admin, byte[] certBuffer) {
        try {
            caCertificates.add(CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certBuffer)));
            return true;
        } catch (CertificateException e) {
            return false;
        }
    }

    @Implementation
    protected void uninstallAllUserCaCerts(ComponentName admin) {
        caCertificates.clear();
    }

    private static void send(String action, ComponentName admin) {
        // The device delivers to the named component only. Robolectric would also hand the intent
        // to this app's receivers for the action, so another package's admin is sent nothing here.
        Context app = RuntimeEnvironment.getApplication();
        if (admin.getPackageName().equals(app.getPackageName())) {
            app.sendBroadcast(new Intent(action).setComponent(admin));
        }
    }
}
