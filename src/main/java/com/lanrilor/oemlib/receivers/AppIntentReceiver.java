/*
 * Passes package broadcasts to a PackageListener. It takes the package name from the intent's data
 * URI and calls onPackageChanged once per broadcast.
 */
package com.lanrilor.oemlib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.oemlib.util.Logger;

public class AppIntentReceiver extends BroadcastReceiver {

    private PackageListener listener;

    public AppIntentReceiver(PackageListener listener) {
        this.listener = listener;
    }

    @Override public void onReceive(Context context, Intent intent) {
        String packageName = "";

        // Without data, the listener is still called, with an empty name. A data string of
        // "package:com.example.app" becomes "com.example.app".
        if (intent.getData() != null){
            packageName = intent.getData().toString().replace("package:","");
        }
        Logger.logDebugLabeled("AppIntentReceiver", "onReceive intent with action:" +intent.getAction() + " packageName:" +packageName);
        listener.onPackageChanged(packageName);
    }
}
