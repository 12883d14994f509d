/*
 * Callback that AppIntentReceiver calls with a package name, which is empty when the broadcast had
 * no data.
 */
package com.lanrilor.oemlib.receivers;

import android.support.v4.util.Pair;

public interface PackageListener {

    void onPackageChanged(final String packageName);

    Pair getPair();
}
