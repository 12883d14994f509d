package com.lanrilor.oemlib;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * Application base of the service. The subclass stores the application context in appContext
 * when it is created.
 */
public class OemLibServiceApp extends Application {

    protected static Context appContext = null;

    // set by the activity that started the services
    private static boolean startedFromLauncher = false;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setStartedFromLauncher(boolean fromLauncher) {
        startedFromLauncher = fromLauncher;
    }

    /**
     * The Agent waits for the admin activation only when it started the service itself, not when
     * the launcher did.
     */
    public static boolean isServiceReady() {
        return !startedFromLauncher;
    }

    public static void showMessage(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
    }
}
