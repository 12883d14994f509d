/*
 * Runs an Android service that fills shared static state and hands a binder, built once in
 * onCreate, to bound clients. The state is the application context, the DevicePolicyManager, this
 * package's admin ComponentName and a settings content observer. initialize() fills each piece
 * only while it is null, so every lifecycle callback and startOemService can call it in any order.
 * Binding activates this package's device admin when it is inactive, and it re-registers the
 * observer when DevicePrefs holds a stored flag; unbinding and destruction unregister it. The
 * binder reads these static fields directly, so they must be set before a call is served.
 */
package com.lanrilor.oemlib;

import android.Manifest;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.PermissionChecker;

import com.lanrilor.oemlib.deviceadmin.DeviceAdministratorReceiver;
import com.lanrilor.oemlib.deviceadmin.DeviceAdminManager;
import com.lanrilor.oemlib.device.PackageOperations;
import com.lanrilor.oemlib.observer.SettingsObserver;
import com.lanrilor.oemlib.util.DevicePrefs;
import com.lanrilor.oemlib.util.Logger;

/**
 * Android service that hands out the platform OEM admin binder
 * (PlatformOEMAdminServiceImpl) to bound clients.
 */
public class OemLibService extends Service
{
    // version name of this package, read in onCreate()
    static String versionName = null;

    /*
     * Member variables necessary for the service to function
     */

    // The binder used by clients to communicate with this service
    private IBinder binder;
    //shared variable for devicePolicyManager
    static DevicePolicyManager devicePolicyManager = null;
    // component of this package's device admin receiver
    static ComponentName adminComponent = null;

    /**
     * Shared by every register and unregister call and created once in initialize() with a Handler
     * on the main looper.
     */
    private static SettingsObserver settingsObserver;
    /**
     * Tracks whether settingsObserver is currently registered, so a repeated register request
     * without userSet is skipped instead of registering twice.
     */
    private static boolean settingsObserverRegistered;

    // application context, set by initialize()
    static Context context = null;

    /**
     * startService needs a context, so initialize() runs first when none has been set yet.
     */
    public static void startOemService() {
        if (context == null)
        {
            initialize();
        }
        context.startService(new Intent(context, OemLibService.class));
    }


    /**
     * With userSet false, a register request is skipped when the flag says registered, and an
     * unregister request is skipped when the flag says not registered; userSet true forces the
     * action either way. Only "non_market_apps_disabled" registers anything, but unregistering
     * ignores the setting name. A null context from a missing initialize() ends in the generic
     * catch below and is only logged.
     */
    public static void updateSettingsObserver(String setting, boolean register, boolean userSet)
    {
        Logger.logDebug("registerSettingsObserver");

        try
        {
            if (register)
            {
                if (!settingsObserverRegistered || userSet)
                {
                    if (setting.equals("non_market_apps_disabled")) {
                        Uri uri;
                        // API 17 to 20 observe the Global table; every other level observes
                        // Secure. For example API 19 gives Global, while API 16 and API 21 give
                        // Secure.
                        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                                && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                            uri = android.provider.Settings.Global.CONTENT_URI;
                        } else {
                            uri = android.provider.Settings.Secure.CONTENT_URI;
                        }
                        // notifyForDescendants is true, so a change to any row under the chosen
                        // table reaches the observer.
                        context.getContentResolver().registerContentObserver(uri, true, settingsObserver);
                        settingsObserverRegistered = true;

                        Logger.logDebug("Registered settings observer");
                    }

                }
            }
            else
            {
                // userSet true unregisters even when the tracked flag already says unregistered.
                if (settingsObserverRegistered || userSet)
                {
                    context.getContentResolver().unregisterContentObserver(settingsObserver);
                    settingsObserverRegistered = false;
                    Logger.logDebug("Unregistered settings observer");
                }
            }
            // DevicePrefs is updated whenever the observer step did not throw, including when that
            // step was skipped; a thrown exception jumps past it.
            DevicePrefs prefs = new DevicePrefs();
            prefs.setFlagIfAllowed(setting, register, userSet);
        }
        catch (IllegalStateException ise)
        {
            // Log and discard
            Logger.logDebug("Observer has already been registered/unregistered.");
        }
        catch (Exception e)
        {
            Logger.logError("Exception(" + e.getClass().toString() + ") has occurred registering/deregistering settings content observer. " + e.getMessage());
        }

        Logger.logDebug("registerSettingsObserver exiting");
    }

    /**
     * Each field keeps its first instance, so repeated calls only pay for the permission checks
     * below, which run every time.
     */
    private static void initialize() {
        if (context == null)
        {
            context = OemLibServiceApp.getAppContext();
        }
        if (devicePolicyManager == null) {
            devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }
        if (adminComponent == null) {
            adminComponent = new ComponentName(context, DeviceAdministratorReceiver.class);
        }
        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver(new Handler(Looper.getMainLooper()));
            settingsObserverRegistered = false;
        }

        PackageOperations packageOperations = new PackageOperations();


        // For each storage permission this package lacks, PackageOperations is asked to grant it
        // to this package.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            packageOperations.grantRuntimePermission(context.getPackageName(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // READ_EXTERNAL_STORAGE is only checked from API 16, the level where it became a separate
        // permission.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                packageOperations.grantRuntimePermission(context.getPackageName(), Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    /*
     * Methods needed by the service to function properly
     */

    /**
     * Initializes the shared state and creates the binder handed out to clients.
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            initialize();
            // If initialize() or this constructor throws, binder stays null and onBind hands null
            // to clients.
            binder = new PlatformOEMAdminServiceImpl(this);
            Logger.logInfo("OemLibService is available on device!");
            try {
                // A failed read is only logged, and versionName stays null.
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                Logger.logDebug("OemLibService : Error while getting package version name");
            }
            // Returning here keeps the "not available" log below for the Error and Exception paths
            // only.
            return;

        } catch (Error e) {
            Logger.logError("Error occurred creating Platform OEM Service. " + e.getMessage());
        } catch (Exception e) {
            Logger.logError("Exception occurred creating Platform OEM Service. " + e.getMessage());
        }
        Logger.logInfo("OemLibService is not available on the device!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restores the shared state in case it was never set.
        initialize();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("destroying service");

        // userSet true forces the unregister whatever the tracked flag says.
        updateSettingsObserver("non_market_apps_disabled", false, true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logDebug("unbinding service");

        // userSet true unregisters even if the flag says the observer is not registered.
        updateSettingsObserver("non_market_apps_disabled", false, true);

        // Returning true asks the system to call onRebind instead of onBind when a client binds
        // again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.logDebug("rebinding service");

        initialize();

        DevicePrefs devicePrefs = new DevicePrefs();
        // Registers only when DevicePrefs holds a flag, and passes userSet true so the call goes
        // ahead even if the tracked flag says registered.
        if (devicePrefs.isAnyFlagSet()) {
            updateSettingsObserver("non_market_apps_disabled", true, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Logged at error level on every bind.
        Logger.logError("OemLibService onBind()");

        try
        {
            initialize();

            // If the admin check or activation throws, the exception is logged and the binder is
            // still returned.
            DeviceAdminManager deviceAdmin = new DeviceAdminManager(devicePolicyManager);
            if (!deviceAdmin.isAdminActive())
            {
                deviceAdmin.enableAdmin();
            }

            DevicePrefs devicePrefs = new DevicePrefs();
            if (devicePrefs.isAnyFlagSet()) {
                updateSettingsObserver("non_market_apps_disabled", true, true);
            }
        } catch (Exception e) {
            Logger.logError("Exception occurred onBind. " + e.getMessage());
        }

        // Null when onCreate failed to build the binder.
        return binder;
    }
}
