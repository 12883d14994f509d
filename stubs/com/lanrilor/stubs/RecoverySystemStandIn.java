/*
 * Stand-in for the device's recovery system (a Robolectric shadow of android.os.RecoverySystem).
 * On a device installPackage hands the OTA package to the recovery service and reboots into
 * recovery; Robolectric has no recovery service (NullPointerException), so this shadow keeps the
 * package it is given.
 */
package com.lanrilor.stubs;

import android.content.Context;
import android.os.RecoverySystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(RecoverySystem.class)
public class RecoverySystemStandIn {
    private static File installedPackage;

    @Implementation
    protected static void installPackage(Context context, File packageFile) {
        installedPackage = packageFile;
    }

    /** The package given to installPackage since the last call, or null. */
    public static File takeInstalledPackage() {
        File packageFile = installedPackage;
        installedPackage = null;
        return packageFile;
    }
}
