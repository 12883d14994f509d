package com.lanrilor.admin.honeywell;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.honeywell.android.mdm.client.HoneywellMdmUtils;
import com.honeywell.android.mdm.client.ServiceToken;
import com.lanrilor.admin.honeywell.persistence.AppRestorer;
import com.lanrilor.oemlib.device.PathOperations;
import com.lanrilor.oemlib.deviceadmin.DeviceAdministratorReceiver;
import com.lanrilor.oemlib.util.Logger;

import java.io.File;

/**
 * Service running on Honeywell devices that exposes device administration and
 * device policy operations through its binder.
 */
public class HoneywellService extends Service
{
    private final String splashActivityName = "com.lanrilor.agent.ui.activity.SplashActivity";
    private IBinder binder;
    static ServiceToken honeywellToken;
    private static int appVersionCode = 0;
    private static String appVersionName = null;
    
    public static int getApiVersion()
    {
        try{
            Logger.logInfo("Honeywell EDM is available on device!");
            PackageInfo pInfo = HoneywellServiceApp.getAppContext().getPackageManager().getPackageInfo(HoneywellServiceApp.getAppContext().getPackageName(), 0);
            return pInfo.versionCode;
        }catch(Error err){
            Logger.logError("Error occurred getting API version. " + err.getMessage());
        }catch(Exception e){
            Logger.logError("Exception occurred getting API version. " + e.getMessage());
        }
        return appVersionCode;
    }

    // After an enterprise reset, restores the persisted applications and the Agent, then launches the Agent.
    static void restoreAgentAfterReset(HoneywellService service)
    {
        try {
            if (new File("/storage/IPSM/lanrilor/backup/reset.flag").exists()) {
                Settings.System.putInt(service.getContentResolver(), "screen_off_timeout", 600000);
                AppRestorer appRestorer = new AppRestorer();
                Logger.logInfo("Restoring persisted applications");
                Bundle restoreResult = appRestorer.restoreApps();
                if (!restoreResult.getBoolean("Result", false)) {
                    Logger.logError(String.format("Failed to restore backed up applications. (return code: %d reason: %s)",
                            restoreResult.getInt("ReturnCode", -1), restoreResult.getString("Reason", "")));
                }
                Logger.logInfo("Restoring Agent package");
                Bundle installResult = appRestorer.installApp("/storage/IPSM/lanrilor/apps/com.lanrilor.androidagent/LanriLorAgent.apk",
                        "com.lanrilor.androidagent", false);
                if (installResult.getBoolean("Result", false)) {
                    ComponentName name = new ComponentName("com.lanrilor.androidagent",
                            "com.lanrilor.agent.ui.activity.SplashActivity");
                    Intent intent = new Intent();
                    intent.setComponent(name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("hideui", "true");
                    service.startActivity(intent);
                    Bundle deleteResult = PathOperations.deleteFile("/storage/IPSM/lanrilor/backup/reset.flag");
                    if (!deleteResult.getBoolean("Result", false)) {
                        Logger.logError(String.format("Failed to remove enterprise reset indicator file. (return code: %d reason: %s)",
                                deleteResult.getInt("ReturnCode", -1), deleteResult.getString("Reason", "")));
                    }
                } else {
                    Logger.logError(String.format("Failed to restore Agent package. (return code: %d reason: %s)",
                            installResult.getInt("ReturnCode", -1), installResult.getString("Reason", "")));
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Exception occurred restoring LanriLor Agent", e);
        }
    }

    private static void initialize()
    {
        appContext = HoneywellServiceApp.getAppContext();

        if (devicePolicyManager == null) 
        {
            devicePolicyManager = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }
        
        if (adminComponent == null) 
        {
            adminComponent = new ComponentName(appContext, DeviceAdministratorReceiver.class);
        }
        
        if (honeywellToken == null) 
        {
            honeywellToken = HoneywellMdmUtils.bind(appContext);
        }

        // turn package verification off if it is on
        boolean verifyState = Settings.Secure.getInt(appContext.getContentResolver(),
                "package_verifier_enable", 1) == 1;

        if (verifyState)
        {
            Settings.Secure.putString(
                    appContext.getContentResolver(),
                    "package_verifier_enable", "0");
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        initialize();
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try {
            initialize();
            binder = new HoneywellAdmin(this);
            Logger.logInfo("Honeywell EDM is available on device!");
            try{
                PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                appVersionCode = pInfo.versionCode;
                appVersionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                return;
            }catch(Exception e){
                Logger.logDebug("Honeywell : Error while getting package version name");
                return;
            }
        }catch(Error err){
            Logger.logError("Error occurred creating Honeywell Service. " + err.getMessage());
        } catch (Exception e) {
            Logger.logError("Exception occurred creating Honeywell Service. " + e.getMessage());
        }
        Logger.logInfo("Honeywell EDM is not available on the device!");
    }

    @Override
    public void onDestroy()
    {
        if (honeywellToken != null && HoneywellService.honeywellToken != null)
            HoneywellMdmUtils.unbind(HoneywellService.honeywellToken);
        // released: a service created again in this process binds anew
        honeywellToken = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        initialize();
        new Thread(new StartupTask(this)).start();
        return super.onStartCommand(intent, flags, startId);
    }

    static DevicePolicyManager devicePolicyManager = null;
    static ComponentName adminComponent = null;
    static Context appContext = null;

}
