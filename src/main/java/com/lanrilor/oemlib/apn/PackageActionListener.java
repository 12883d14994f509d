/*
 * Receives package change events for a single install or uninstall request and releases
 * AppPackageHelper's shared latch when the event names the expected package. Until then it reports
 * failure with a timeout message, so the waiting caller gets that message if no event arrives in
 * time.
 */
package com.lanrilor.oemlib.apn;

import android.support.v4.util.Pair;

import com.lanrilor.oemlib.receivers.PackageListener;
import com.lanrilor.oemlib.util.Logger;

final class PackageActionListener implements PackageListener
{

    final boolean install;
    final String packageName;
    String message;
    boolean success;

    PackageActionListener(boolean install, String packageName)
    {
        this.install = install;
        this.packageName = packageName;
        StringBuilder stringbuilder = new StringBuilder("Timeout occured while ");
        String action;
        if (install)
        {
            action = "installing ";
        } else
        {
            action = "uninstalling ";
        }
        message = stringbuilder.append(action).append(packageName).toString();
        success = false;
    }

    /**
     * Returns the current outcome; before any matching event it is (false, "Timeout occured while
     * installing <pkg>") or the uninstalling form.
     */
    @Override
    public final Pair getPair()
    {
        return new Pair(success, message);
    }

    @Override
    public final void onPackageChanged(String changedPackage)
    {
        // Events for other packages are ignored. The match is case-insensitive, and a null
        // changedPackage would throw here.
        if (changedPackage.equalsIgnoreCase(packageName))
        {
            StringBuilder stringbuilder = new StringBuilder("Successfully ");
            String action;
            if (install)
            {
                action = "installed";
            } else
            {
                action = "uninstalled";
            }
            message = stringbuilder.append(action).append(" package:").append(changedPackage).toString();
            success = true;
            Logger.logInfoLabeled("AppLib", "Releasing Applib lock");
            // The latch is read from the static field at event time, so it must be the one created
            // by the installOrRemovePackage call now waiting.
            AppPackageHelper.packageChangeLatch.countDown();
        }
    }
}
