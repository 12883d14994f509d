/*
 * Launcher entry activity that shows the app version, checks whether Honeywell EDM is supported,
 * and on resume activates device administration and starts HoneywellService and the shared OEM
 * service. When support is missing it shows a message unless HIDE_ERROR is set, and it broadcasts
 * notifyEnrollComplete with serviceNotSupported to one named package. Unlike HoneywellActivity, it
 * marks the start as coming from the launcher and stays open once admin is active.
 */
package com.lanrilor.admin.honeywell;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrilor.oemlib.OemLibService;
import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.deviceadmin.DeviceAdminManager;
import com.lanrilor.oemlib.util.Logger;

public class HoneywellLauncherActivity extends Activity {
    private DevicePolicyManager devicePolicyManager = null;
    private boolean edmAvailable = false;
    private boolean hideError = false;
    private int edmSupportLevel = 0;

    /**
     * Builds the string resource prefix plus the first two dot-separated parts of versionName, so
     * 5.2.1 becomes the prefix followed by 5.2. A versionName with no dot, such as 5, throws at
     * versionTokens[1] after enterpriseVersion already holds 5, so that raw value is returned; a
     * null versionName returns null.
     */
    private String getEnterpriseVersion(){
        String enterpriseVersion = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            enterpriseVersion = pInfo.versionName;
            // The dot is escaped because split takes a regular expression, where a bare dot
            // matches any character.
            String []versionTokens = enterpriseVersion.split("\\.");
            enterpriseVersion = HoneywellServiceApp.getAppContext().getString(R.string.honeywell_enterprise_version) + " " + versionTokens[0] +"." + versionTokens[1];
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(String.format("Exception (%s) occurred getting enterprise version. %s", ex.getClass().getName(), ex.getLocalizedMessage()), ex);
        }
        return enterpriseVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String longVersion = pInfo.versionName;
            // The full versionName is shown here, not the shortened form from
            // getEnterpriseVersion.
            String versionInfo = getString(R.string.version_prefix) + " " + longVersion;
            TextView versionTxt = (TextView) findViewById(R.id.versionText);
            versionTxt.setText(versionInfo);
        }catch (PackageManager.NameNotFoundException e) {
            Logger.logError("Unable to get package version name. "+e.getMessage());
        }

        try {
            if (!edmAvailable) {
                devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                edmSupportLevel = HoneywellService.getApiVersion();
                if (edmSupportLevel > 0) {
                    Logger.logInfo("Honeywell EDM is available on device!");
                    edmAvailable = true;
                }
            }
        } catch (Error err) {
            Logger.logError("Error checking if supported device " + err);
        } catch (Exception e) {
            Logger.logError("Exception checking if supported device " + e);
        }

        if (!edmAvailable) {
            Logger.logInfo("Honeywell EDM is not available on the device!");
            TextView connectTxtView = (TextView) findViewById(R.id.infoText);

            hideError = this.getIntent().getBooleanExtra("HIDE_ERROR",false);
            if(!hideError) {
                connectTxtView.setText(getString(R.string.device_not_supported));
            }

            Intent notifyIntent = new Intent("notifyEnrollComplete");
            notifyIntent.putExtra("serviceNotSupported", true);
            notifyIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage limits the broadcast to receivers in that one package.
            notifyIntent.setPackage("com.lanrilor.androidagent");
            sendBroadcast(notifyIntent);
        }else {
            TextView infoText = (TextView) findViewById(R.id.infoText);
            infoText.setText(getEnterpriseVersion());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (edmAvailable && devicePolicyManager != null) {
            OemLibServiceApp.setStartedFromLauncher(true);
            DeviceAdminManager deviceAdminManager = new DeviceAdminManager(devicePolicyManager);
            // finish only schedules the close; the method carries on, so the second isAdminActive
            // check still runs and the services start if enabling took effect at once.
            if (!deviceAdminManager.isAdminActive()) {
                deviceAdminManager.enableAdmin();
                finish();
            }

            if (deviceAdminManager.isAdminActive()) {
                startService(new Intent(this, HoneywellService.class));
                OemLibService.startOemService();
            }
        }
    }
}
