/*
 * Serves the calls of the OEM admin binder that OemLibService hands out. Most methods first run
 * isAuthorized(); on failure they return a Bundle with ReturnCode 2, the reason
 * "Invalid/Unauthorized request" and Result false. Otherwise they reject empty required arguments
 * with ReturnCode 1 and pass the rest to a helper class, whose Bundle they return. The boolean,
 * String and int variants wrap a V2 method and read "Result", "Result_String" or "Result_Int" from
 * its bundle. Keystore calls always run createKeyStoreInstance first and continue only when it
 * reports Result true. Shared objects come from OemLibService's static fields.
 */
package com.lanrilor.oemlib;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.awoem.PlatformOEMAdminServiceStub;
import com.lanrilor.oemlib.apn.AppPackageHelper;
import com.lanrilor.oemlib.apn.OsUpdater;
import com.lanrilor.oemlib.apn.SettingsController;
import com.lanrilor.oemlib.apn.SilentCertificateInstaller;
import com.lanrilor.oemlib.device.ApfProcessor;
import com.lanrilor.oemlib.device.AppInfoProvider;
import com.lanrilor.oemlib.device.DateTimeController;
import com.lanrilor.oemlib.device.LogcatCollector;
import com.lanrilor.oemlib.device.PackageOperations;
import com.lanrilor.oemlib.device.PathOperations;
import com.lanrilor.oemlib.device.PowerStateHelper;
import com.lanrilor.oemlib.device.SystemSettingsController;
import com.lanrilor.oemlib.device.VpnProfileController;
import com.lanrilor.oemlib.deviceadmin.DeviceAdminManager;
import com.lanrilor.oemlib.util.AppSignatureVerifier;
import com.lanrilor.oemlib.util.ByteUtils;
import com.lanrilor.oemlib.util.DevicePrefs;
import com.lanrilor.oemlib.util.LogConfig;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each override answers one call of the stub it extends, and it is reached through the binder that
 * OemLibService returns from onBind.
 */
class PlatformOEMAdminServiceImpl extends PlatformOEMAdminServiceStub
{
    // the service that created this binder
    private final OemLibService service;

    /**
     * Built on the first isAuthorized() call from OemLibService.context as it is then, and reused
     * for every later call.
     */
    private AppSignatureVerifier authChecker = null;

    PlatformOEMAdminServiceImpl(OemLibService service)
    {
        this.service = service;
    }


    /*
     * Checks that the caller is permitted and that the device admin objects are available
     */
    private boolean isAuthorized()
    {
        // All three checks run even after one fails, so each failing reason gets its own log line.
        // The result is false if any of them fails.
        boolean isRequestValid = true;

        if(authChecker == null)
        {
            authChecker = new AppSignatureVerifier(OemLibService.context);
        }

        if (!authChecker.isCallerAuthorized()) {
            Logger.logInfo("AW Access is not permitted. Service will not perform the request.");
            isRequestValid = false;
        }
        if(OemLibService.devicePolicyManager == null){
            Logger.logInfo("Device Policy Manager is null. Service will not perform the request.");
            isRequestValid = false;
        }
        if(OemLibService.adminComponent == null){
            Logger.logInfo("Device Admin is null. Service will not perform the request.");
            isRequestValid = false;
        }
        return isRequestValid;
    }

    @Override
    public boolean allowBluetooth(boolean allow)
    {
        // The boolean form cannot tell an unauthorized caller from a failed change, because both
        // give a missing or false "Result" and the default here is false.
        return allowBluetoothV2(allow).getBoolean("Result", false);
    }

    @Override
    public Bundle allowBluetoothV2(boolean allow) {
        Bundle bundle;
        // An authorized call returns exactly the bundle that setBluetoothAllowed builds, with no
        // argument checks of its own.
        if (!isAuthorized()) {
            bundle = new Bundle();
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            SystemSettingsController settings = new SystemSettingsController();
            bundle = settings.setBluetoothAllowed(allow);
        }
        return bundle;
    }

    @Override
    public boolean allowGPS(boolean allow)
    {
        // Always false, without an authorization check and without touching the device.
        return false;
    }

    @Override
    public boolean allowNFC(boolean allow) {
        // Reads only "Result", so the code and reason of the V2 bundle are dropped.
        return allowNFCV2(allow).getBoolean("Result", false);
    }

    @Override
    public Bundle allowNFCV2(boolean allow) {
        Bundle bundle;
        if (!isAuthorized()) {
            bundle = new Bundle();
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            SystemSettingsController systemSettingsController = new SystemSettingsController();
            bundle = systemSettingsController.setNfcAllowed(allow);
        }
        return bundle;
    }

    /**
     * Returns a bare boolean. It gives false for an unauthorized caller, when no path could be
     * unmounted, or when the saved path does not show as mounted again. Disabling walks the paths
     * from getSdCardPaths in order; enabling remounts only the path that the last successful
     * disable saved in DevicePrefs.
     */
    @Override
    public boolean allowSDCard(boolean allow)
    {
        boolean result = false;
        if (!isAuthorized()) {


        } else {
            DevicePrefs devicePrefs = new DevicePrefs();
            String sdCardPath;
            boolean mountedPathPresent;
            if (!allow) {
                List<String> listSdCardPaths = SystemSettingsController.getSdCardPaths();
                Iterator<String> iterator = listSdCardPaths.iterator();

                while (iterator.hasNext()) {
                    sdCardPath = iterator.next();
                    // A path counts as unmounted only when unmountSdCard succeeds and
                    // isMountedPathPresent then reports it gone; otherwise the loop moves on to
                    // the next path.
                    if (SettingsController.unmountSdCard(sdCardPath)) {
                        mountedPathPresent = SystemSettingsController.isMountedPathPresent(sdCardPath);
                        if (!mountedPathPresent) {
                            Logger.logInfo("Unmounted sdcard path: "+ sdCardPath);
                            //saving sdcard path to devicePrefs
                            devicePrefs.setSdcardPath(sdCardPath);
                            // Stops at the first path that unmounts, so later paths are not
                            // touched. For example, with paths [A, B] where A unmounts, A is
                            // saved, true is returned and B stays mounted.
                            return true;
                        }
                    }
                }
                // Reached when the list is empty or no path passed both checks, so the result
                // stays false.
                Logger.logDebug("Failed to get SDCard path, hence failed to mount/unmount removable storage");

            } else {
                // Empty until a disable has succeeded, and then nothing is mounted.
                sdCardPath = devicePrefs.getSdcardPath();
                if (!TextUtils.isEmpty(sdCardPath)) {

                    // mountSdCard's outcome is judged only by the isMountedPathPresent check that
                    // follows.
                    SettingsController.mountSdCard(sdCardPath);
                    mountedPathPresent = SystemSettingsController.isMountedPathPresent(sdCardPath);
                    if (mountedPathPresent) {
                        result = true;
                    } else {
                        Logger.logDebug("Failed to mount removable storage");
                    }
                } else {
                    Logger.logDebug("Failed to mount removable storage");
                }
            }
        }
        return result;
    }

    @Override
    public boolean allowSettingsChanges(boolean allow)
    {
        // Always false, with no authorization check and no change.
        return false;
    }

    @Override
    public boolean allowUnknownSources(boolean allow) {
        return allowUnknownSourcesV2(allow).getBoolean("Result", false);
    }

    @Override
    public Bundle allowUnknownSourcesV2(boolean allow) {
        Bundle bundle;
        if (!isAuthorized()) {
            bundle = new Bundle();
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            SystemSettingsController settings = new SystemSettingsController();
            bundle = settings.setInstallNonMarketAppsAllowed(allow);
            boolean result = bundle.getBoolean("Result", false);
            // The observer is only touched after the change succeeded. Disallowing registers it
            // and allowing unregisters it, with userSet false so the tracked flag blocks
            // duplicates. For example, allow false with Result true calls
            // updateSettingsObserver("non_market_apps_disabled", true, false).
            if (result) {
                OemLibService.updateSettingsObserver("non_market_apps_disabled", !allow, false);
            }
        }
        return bundle;
    }

    @Override
    public Bundle allowUsb(boolean allow)
    {
        Bundle bundle = null;

        if (!isAuthorized()) {
            bundle = new Bundle();
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            // setUsbPortAllowed builds the whole result; this method adds no checks on its
            // argument.
            SystemSettingsController systemSettingsController = new SystemSettingsController();
            //set usb data transfer
            bundle = systemSettingsController.setUsbPortAllowed(allow);
        }

        return bundle;
    }

    @Override
    public Bundle allowUsbDebugging(boolean allow) {
        Bundle bundle = null;

        if (!isAuthorized()) {
            bundle = new Bundle();
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            // The bundle from setDeveloperSettingsAllowed is returned unchanged.
            SystemSettingsController systemSettingsController = new SystemSettingsController();
            //set developer settings
            bundle = systemSettingsController.setDeveloperSettingsAllowed(allow);

        }

        return bundle;
    }

    @Override
    public boolean allowUsbMassStorage(boolean allow) {
        return allowUsbMassStorageV2(allow).getBoolean("Result", false);
    }

    @Override
    public Bundle allowUsbMassStorageV2(boolean allow) {
        Bundle bundle = null;

        if (!isAuthorized()) {
            bundle = new Bundle();
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            SystemSettingsController systemSettingsController = new SystemSettingsController();
            //set usb mass storage
            bundle = systemSettingsController.setUsbMassStorageEnabled(allow);
        }

        return bundle;
    }

    @Override
    public boolean blacklistAppPackage(String packageName)
    {
        // Always false. No list is kept, which matches the empty list from
        // getAllBlacklistedAppPackages.
        return false;
    }

    @Override
    public Bundle captureLogCat(String outputFilePath)
    {
        Bundle bundle = new Bundle();

        if (!isAuthorized()) {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            // Unlike the file methods, no empty-path check is made here; collectLogcat receives
            // outputFilePath as given.
            LogcatCollector logcat = new LogcatCollector();
            bundle = logcat.collectLogcat(outputFilePath);
        }

        return bundle;
    }

    @Override
    public Bundle captureLogCatTimed(String outputFilePath, long startTime, long duration, int logLevel, long bucketTime, boolean cancel)
    {
        Bundle bundle = new Bundle();

        if (!isAuthorized()) {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            // LogConfig is a shared singleton, so these four values replace any earlier request's
            // values before the active check. That happens even when the call ends up reporting an
            // already active capture.
            LogConfig logConfig = LogConfig.getInstance();
            logConfig.setLogStartTime(startTime);
            logConfig.setLogDuration(duration);
            logConfig.setLogLevel(logLevel);
            logConfig.setLogBucketSize(bucketTime);

            // cancel only clears the active flag. With a nonzero duration the checks below then
            // start a new capture; for example cancel true with duration 60000 clears the flag and
            // reaches requestLogCapture.
            if (cancel) {
                logConfig.setLogActive(false);
            }

            // A duration of 0 means stop: the flag is cleared and code 0 is returned with the
            // stopped message, whatever cancel was.
            if (duration == 0) {
                logConfig.setLogActive(false);
                bundle = ResultBundles.createResult(0, OemLibServiceApp.getAppContext().getString(StringResources.logCaptureStopped));
            } else if (logConfig.isLogActive()) {
                bundle = ResultBundles.createResult(0, OemLibServiceApp.getAppContext().getString(StringResources.logCaptureAlreadyActive));
            } else {
                LogcatCollector logcatCollector = new LogcatCollector();
                bundle = logcatCollector.requestLogCapture(outputFilePath, logConfig);
            }


        }

        return bundle;
    }

    @Override
    public Bundle changeApplicationState(String packageName, boolean enable)
    {
        Bundle bundle = new Bundle();
        String error = null;
        // Here the unauthorized bundle is filled by ResultBundles.populateResult with code 2,
        // rather than by the three puts used in most methods.
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle = ResultBundles.populateResult(bundle, 2, error);

        } else if (TextUtils.isEmpty(packageName)) {
            error = "packageName is empty/null";
            bundle.putInt("ReturnCode", 1);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);
        } else {

            PackageOperations pack = new PackageOperations();
            bundle = pack.setPackageEnabled(packageName, enable);
        }

        return bundle;
    }

    @Override
    public void clearAppCache(String packageName)
    {
        // Returns nothing, so the V2 bundle, including any failure code, is dropped.
        clearAppCacheV2(packageName);
    }

    @Override
    public Bundle clearAppCacheV2(String packageName) {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            if (TextUtils.isEmpty(packageName)) {
                String error = "packageName is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PackageOperations packageOperations = new PackageOperations();
                bundle = packageOperations.clearApplicationCache(packageName);
            }
        }
        return bundle;
    }

    @Override
    public boolean clearAppData(String packageName)
    {
        return clearAppDataV2(packageName).getBoolean("Result", false);
    }

    @Override
    public Bundle clearAppDataV2(String packageName) {
        String error = null;
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);

        } else {
            if (TextUtils.isEmpty(packageName)) {
                error = "packageName is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PackageOperations packageOperations = new PackageOperations();
                // both ways are always tried; the request fails only if neither of them worked
                if (!packageOperations.clearUserDataReflective(packageName) & !PackageOperations.clearUserDataShell(packageName)) {
                    // Code 1 is returned only when both attempts return false. For example, a
                    // reflective false with a shell true gives code 0 and an empty reason.
                    bundle = ResultBundles.populateResult(new Bundle(), 1, "Exceptions occured in both methods");
                } else {
                    bundle = ResultBundles.populateResult(new Bundle(), 0, "");
                }
            }
        }
        return bundle;
    }

    @Override
    public boolean confirmKeyGuard(String password)
    {
        return confirmKeyGuardV2(password).getBoolean("Result", false);
    }

    @Override
    public Bundle confirmKeyGuardV2(String passwordOrPin) {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            // SilentCertificateInstaller is the shared instance from getInstance. When
            // createKeyStoreInstance reports false, its own bundle, with its code and reason, is
            // returned instead of a keyguard result.
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

            bundle = silentInstaller.createKeyStoreInstance();
            if (bundle.getBoolean("Result", false)) {
                bundle = silentInstaller.confirmKeyguard(passwordOrPin);
            }
        }
        return bundle;
    }

    @Override
    public Bundle copyFileOrDirectory(String fromPath, String toPath)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // The source is checked before the destination, so when both are empty the reason
            // names the source.
            if (TextUtils.isEmpty(fromPath)) {
                error = "Source path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else if (TextUtils.isEmpty(toPath)) {
                error = "Destination path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PathOperations pathOps = new PathOperations();
                bundle = pathOps.copyPath(fromPath, toPath);
            }
        }
        return bundle;
    }

    @Override
    public Bundle createFile(String filePath)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // TextUtils.isEmpty only rejects null or zero-length text, so a path made of spaces
            // still reaches PathOperations.
            if (TextUtils.isEmpty(filePath)) {
                error = "File is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PathOperations pathOps = new PathOperations();
                bundle = pathOps.createFile(filePath);
            }
        }
        return bundle;
    }

    @Override
    public Bundle createFolder(String dirPath)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            if (TextUtils.isEmpty(dirPath)) {
                error = "Path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                // Same checks as createFile; createDirectory builds the result for any non-empty
                // path.
                PathOperations pathOps = new PathOperations();
                bundle = pathOps.createDirectory(dirPath);
            }
        }
        return bundle;
    }

    @Override
    public boolean createVpnProfile(String profileName, String ipsecCaCertificate, String ipsecSecret, String ipsecUserCertificate, String ipsecServerCertificate, String ipsecIdentifier, String l2tpSecret, boolean mppeEncryptionEnable, String serverName, String serverAddress, String username, String password, int vpnType)
    {
        return createVpnProfileV2(profileName, ipsecCaCertificate, ipsecSecret, ipsecUserCertificate, ipsecServerCertificate, ipsecIdentifier, l2tpSecret, mppeEncryptionEnable, serverName, serverAddress, username, password, vpnType).getBoolean("Result", false);
    }

    @Override
    public Bundle createVpnProfileV2(String profileName, String ipsecCaCertificate, String ipsecSecret, String ipsecUserCertificate, String ipsecServerCertificate, String ipsecIdentifier, String l2tpSecret, boolean mppeEncryptionEnable, String serverName, String serverAddress, String username, String password, int vpnType)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // Below API 19 the call returns code 1 without reaching VpnProfileController. From API
            // 19 all thirteen arguments pass through unchecked.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                //Vpn will be available from api version 19
                error = "Vpn not available for below kitkat models";
                Logger.logError(error);
                bundle = ResultBundles.populateResult(bundle, 1, error);

            } else {

                VpnProfileController vpnControl = new VpnProfileController();
                bundle = vpnControl.createVpnProfile(profileName, ipsecCaCertificate, ipsecSecret, ipsecUserCertificate, ipsecServerCertificate, ipsecIdentifier, l2tpSecret, mppeEncryptionEnable, serverName, serverAddress, username, password, vpnType);
            }
        }
        return bundle;
    }

    @Override
    public Bundle delete(String filePath) {

        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // This reason text is shared with createFolder.
            if (TextUtils.isEmpty(filePath)) {
                error = "Path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PathOperations pathOps = new PathOperations();
                bundle = pathOps.deleteFile(filePath);
            }
        }
        return bundle;

    }

    @Override
    public Bundle deleteApn(long rowIndex)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle = ResultBundles.populateResult(bundle, 2, error);

        } else {
            AppInfoProvider appInfo = new AppInfoProvider();
            // rowIndex is passed to deleteApnById without any range check.
            bundle = appInfo.deleteApnById(rowIndex);

        }
        return bundle;
    }

    @Override
    public boolean deleteVpnProfile(String name)
    {
        return deleteVpnProfileV2(name).getBoolean("Result", false);
    }

    @Override
    public Bundle deleteVpnProfileV2(String name) {

        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // Same API 19 gate as createVpnProfileV2, with the same code 1 result below it.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                //Vpn will be available from api version 19
                error = "Vpn not available for below kitkat models";
                Logger.logError(error);
                bundle = ResultBundles.populateResult(bundle, 1, error);

            } else {

                VpnProfileController vpnControl = new VpnProfileController();
                bundle = vpnControl.deleteVpnProfile(name);

            }
        }
        return bundle;
    }

    @Override
    public boolean disableDeviceAdministration()
    {
        return disableDeviceAdministrationV2().getBoolean("Result", false);

    }

    @Override
    public Bundle disableDeviceAdministrationV2() {

        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            DeviceAdminManager deviceAdminManager = new DeviceAdminManager(OemLibService.devicePolicyManager);
            // removeAdmin's outcome is not examined. Every authorized call reports code 0 with
            // Result true, and no Reason is put.
            deviceAdminManager.removeAdmin();
            bundle.putInt("ReturnCode", 0);
            bundle.putBoolean("Result", true);
        }

        return bundle;
    }

    @Override
    public Bundle enableNotificationAccess(String packageName, String className) {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle = ResultBundles.populateResult(bundle, 2, error);

        } else {
            // packageName and className reach AppPackageHelper without the empty checks used
            // elsewhere.
            bundle = AppPackageHelper.enableNotificationAccess(packageName, className);
        }
        return bundle;
    }

    @Override
    public Bundle enableUsageAccessPermission(String packageName) {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle = ResultBundles.populateResult(bundle, 2, error);

        } else {
            bundle = AppPackageHelper.enableUsageAccess(packageName);
        }
        return bundle;
    }

    @Override
    public List getAllBlacklistedAppPackages()
    {
        // A new, empty raw ArrayList on every call, with no authorization check.
        return new ArrayList();
    }

    @Override
    public List getAllWhitelistedAppPackages()
    {
        // Like the blacklist list, this is always a new empty list.
        return new ArrayList();
    }

    @Override
    public Bundle getApnList(String apnName)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle = ResultBundles.populateResult(bundle, 2, error);

        } else {
            AppInfoProvider appInfo = new AppInfoProvider();
            // apnName is passed as given; getApnsByName decides how it matches.
            bundle = appInfo.getApnsByName(apnName);

        }
        return bundle;
    }

    @Override
    public String getKeyGourdState()
    {
        // Null whenever the V2 bundle has no "Result_String", which includes unauthorized calls
        // unless populateResult sets that key.
        return getKeyGourdStateV2().getString("Result_String", null);
    }

    @Override
    public Bundle getKeyGourdStateV2() {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();
            bundle = silentInstaller.createKeyStoreInstance();
            if (bundle.getBoolean("Result", false)) {
                // getKeyStoreState runs only after keystore creation reported success.
                bundle = silentInstaller.getKeyStoreState();
            }
        }
        return bundle;
    }

    @Override
    public int getKeyGuardQuality()
    {
        // Returns -1 whenever the V2 bundle carries no "Result_Int".
        return getKeyGuardQualityV2().getInt("Result_Int", -1);
    }

    @Override
    public Bundle getKeyGuardQualityV2() {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller secureStore = SilentCertificateInstaller.getInstance();
            bundle = secureStore.createKeyStoreInstance();
            if (bundle.getBoolean("Result", false)) {
                // A static call that takes the shared context, not a method on the instance
                // obtained above.
                bundle = SilentCertificateInstaller.getKeyguardQuality(OemLibService.context);
            }
        }
        return bundle;
    }

    /**
     * Get the version name of this service package.
     * @return The version name, "2.0" if it could not be read, or "" for an unauthorized caller
     */
    @Override
    public String getVersion()
    {
        // For example, an unauthorized caller gets "", a versionName left null by a failed read in
        // onCreate gives "2.0", and otherwise the package's own versionName is returned.
        return !isAuthorized() ? "" : OemLibService.versionName == null ? "2.0" : OemLibService.versionName;
    }

    @Override
    public Bundle grantRuntimePermission(String packageName, String permissionName) {

        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            PackageOperations packageOperations = new PackageOperations();
            // Neither packageName nor permissionName is checked for emptiness before it is handed
            // to PackageOperations.
            bundle = packageOperations.grantRuntimePermission(packageName, permissionName);
        }
        return bundle;
    }

    @Override
    public String handleKeyGourdLockState(String password)
    {
        return handleKeyGourdLockStateV2(password).getString("Result_String", null);
    }

    @Override
    public Bundle handleKeyGourdLockStateV2(String password) {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

            bundle = silentInstaller.createKeyStoreInstance();
            if (bundle.getBoolean("Result", false)) {
                // The password reaches unlockKeyStore only when keystore creation succeeded.
                bundle = silentInstaller.unlockKeyStore(password);
            }
        }
        return bundle;
    }

    @Override
    public boolean handleKeyGourdUninitializedState()
    {
        return handleKeyGourdUninitializedStateV2().getBoolean("Result", false);
    }

    @Override
    public Bundle handleKeyGourdUninitializedStateV2() {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

            bundle = silentInstaller.createKeyStoreInstance();
            if (bundle.getBoolean("Result", false)) {
                // getKeyguardState receives the shared context and only runs after keystore
                // creation succeeded.
                bundle = silentInstaller.getKeyguardState(OemLibService.context);
            }
        }
        return bundle;
    }

    @Override
    public boolean handleKeyGourdUnlockState()
    {
        return handleKeyGourdUnlockStateV2().getBoolean("Result", false);
    }

    @Override
    public Bundle handleKeyGourdUnlockStateV2() {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

            bundle = silentInstaller.createKeyStoreInstance();
            if (bundle.getBoolean("Result", false)) {
                // ensureKeyguard runs only after keystore creation succeeded, and its bundle is
                // what the boolean wrapper reads.
                bundle = silentInstaller.ensureKeyguard(OemLibService.context);
            }
        }
        return bundle;
    }

    @Override
    public Bundle initiateOSUpgrade(String osPath)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // osPath is not checked here; the static installOsPackage builds the whole result.
            bundle = OsUpdater.installOsPackage(osPath);
        }
        return bundle;
    }

    @Override
    public boolean installApp(String apkPath, String packageName)
    {
        return installAppV2(apkPath, packageName).getBoolean("Result", false);
    }

    @Override
    public Bundle installAppV2(String apkPath, String packageName) {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // apkPath is checked before packageName, so when both are empty the reason names the
            // path.
            if (TextUtils.isEmpty(apkPath)) {
                error = "path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else if (TextUtils.isEmpty(packageName)) {
                error = "packageName is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PackageOperations packageOperations = new PackageOperations();
                bundle = packageOperations.installPackage(apkPath, packageName);
            }
        }
        return bundle;
    }

    @Override
    public Bundle installCert(String alias, byte[] certificateData, String password)
    {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            // Null or empty certificate data gets code 1 before the keystore is touched. A null
            // alias or password is passed through.
            if (certificateData == null || certificateData.length == 0) {
                bundle = ResultBundles.populateResult(bundle, 1, "Null/empty certificate data");
            } else {
                SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

                bundle = silentInstaller.createKeyStoreInstance();
                if (bundle.getBoolean("Result", false)) {
                    bundle = silentInstaller.installCertificate(alias, certificateData, password);
                }
            }
        }
        return bundle;
    }

    @Override
    public boolean isDeviceAdministrator()
    {
        boolean isAdmin = false;
        // An unauthorized caller gets false, the same answer as an inactive admin, so the two
        // cases cannot be told apart.
        if (!isAuthorized()) {
        } else {
            DeviceAdminManager deviceAdminManager = new DeviceAdminManager(OemLibService.devicePolicyManager);
            isAdmin = deviceAdminManager.isAdminActive();
        }
        return isAdmin;

    }

    @Override
    public boolean isMethodAvailable(String methodName)
    {

        // Matches by name alone, ignoring case, surrounding spaces and parameters. For example, "
        // allowusb " matches allowUsb, and a method that only returns a fixed value, such as
        // allowGPS, also counts as available.
        boolean methodAvailable = false;

        if (isAuthorized()) {

            try {
                // Reflection on the interface lists its declared methods. This class's own methods
                // are searched only when that array is null or empty.
                Method[] jmethods = IPlatformOEMAdminService.class.getDeclaredMethods();


                if (jmethods == null || jmethods.length == 0) {
                    jmethods = PlatformOEMAdminServiceImpl.class.getDeclaredMethods();
                }

                for (Method javaMethod : jmethods) {
                    // A null methodName throws here; the catch below logs it and the result stays
                    // false.
                    if (methodName.trim().equalsIgnoreCase(javaMethod.getName().trim()))
                        return true;

                }
            } catch (Exception e) {
                Logger.logDebugWithThrowable("OEM : Exception while searching Method " + methodName, e);
            }
            // Logged after any miss or caught exception. Unauthorized callers get false without
            // this log.
            Logger.logError("isMethodAvailable() exception " + methodName + " is not available");
        }

        return methodAvailable;
    }

    @Override
    public void launchServiceIntentToRemovePackageUninstallerActivity()
    {
        // Gives no result, so an unauthorized caller or a null context just makes nothing happen.
        if(isAuthorized() && OemLibService.context != null) {
            OemLibService.context.startService(new Intent(OemLibService.context,RemovePackageUninstallerActivityTaskIntentService.class));
        }
    }

    @Override
    public Bundle processAPF(String apfFilePath)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {

            if (TextUtils.isEmpty(apfFilePath)) {
                error = "Apf path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PackageOperations packageOperations = new PackageOperations();
                // ApfProcessor is given the PackageOperations created just above, so the APF file
                // is handled through that instance.
                ApfProcessor processor = new ApfProcessor(packageOperations);
                bundle = processor.processApfFile(apfFilePath);
            }
        }
        return bundle;
    }

    @Override
    public boolean rebootDevice(String mode)
    {
        return rebootDeviceV2(mode).getBoolean("Result", false);

    }

    @Override
    public Bundle rebootDeviceV2(String mode) {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            PowerStateHelper powerStateHelper = new PowerStateHelper();
            // mode is passed to PowerStateHelper without any check here.
            bundle = powerStateHelper.rebootDevice(mode);
        }
        return bundle;
    }

    @Override
    public boolean removePackageFromBlacklist(String packageName)
    {
        // Always false, with no authorization check.
        return false;
    }

    @Override
    public boolean removePackageFromWhitelist(String packageName)
    {
        // Always false, the same as the blacklist counterpart.
        return false;
    }

    @Override
    public Bundle rename(String oldPath, String newPath)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            if (TextUtils.isEmpty(oldPath)) {
                error = "old path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else if (TextUtils.isEmpty(newPath)) {
                error = "new path is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PathOperations pathOps = new PathOperations();
                // renameDirectory is used for every path, whether it names a file or a folder.
                bundle = pathOps.renameDirectory(oldPath, newPath);
            }
        }
        return bundle;
    }

    @Override
    public boolean requireApp(String packageName)
    {
        // Always false; nothing is recorded.
        return false;
    }

    @Override
    public boolean resetSystemCredentialStore()
    {
        return resetSystemCredentialStoreV2().getBoolean("Result", false);
    }

    @Override
    public Bundle resetSystemCredentialStoreV2() {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

            bundle = silentInstaller.createKeyStoreInstance();
            if (bundle.getBoolean("Result", false)) {
                // The shared devicePolicyManager is handed to the reset, which runs only after
                // keystore creation succeeded.
                bundle = silentInstaller.resetCredentialStoreSilently(OemLibService.devicePolicyManager);
            }
        }
        return bundle;
    }

    @Override
    public Bundle setAPN(String name, String apn, String apnType,
                         String mcc, String mnc, String proxy, String port, String username, String password,
                         String server, String mmsc, String mmsProxy, String mmsPort, String authType,
                         boolean setAsDefault)
    {
        Bundle bundle = new Bundle();
        if (!isAuthorized()) {
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", "Invalid/Unauthorized request");
            bundle.putBoolean("Result", false);
            // The unauthorized bundle also carries "Result_Long" -1. Authorized calls get whatever
            // saveApnAsPreferred puts.
            bundle.putLong("Result_Long", -1);

        } else {
            AppInfoProvider appInfo = new AppInfoProvider();
            bundle = appInfo.saveApnAsPreferred(name, apn, apnType, mcc, mnc, proxy, port, username,
                    password, server, mmsc, mmsProxy, mmsPort, authType, setAsDefault);

        }
        return bundle;
    }

    @Override
    public boolean setAgentAsAdministrator(String agentPackageName, String agentReceiverClass)
    {
        return setAgentAsAdministratorV2(agentPackageName, agentReceiverClass).getBoolean("Result", false);
    }

    @Override
    public Bundle setAgentAsAdministratorV2(String agentPackageName, String agentReceiverClass) {

        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            boolean success = false;
            // returnCode starts at 1 and becomes 0 only when activateAdmin succeeds.
            int returnCode = 1;
            // Runs activateAdmin under this service's own identity rather than the binder caller's.
            // The identity is restored before the bundle is filled.
            long ident = Binder.clearCallingIdentity();
            Logger.logError("Agent requesting OEM Service to make itself Administrator");
            DeviceAdminManager deviceAdminManager = new DeviceAdminManager(OemLibService.devicePolicyManager);
            success = deviceAdminManager.activateAdmin(agentPackageName, agentReceiverClass);
            if (!success) {
                error = "Cannot make Agent as device administrator";
                Logger.logError(error);
                success = false;
            } else {
                returnCode = 0;
                success = true;
            }
            Binder.restoreCallingIdentity(ident);
            bundle.putInt("ReturnCode", returnCode);
            // On success error is still null, so "Reason" is put with a null value.
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", success);
        }

        return bundle;
    }

    @Override
    public void setDateTimeSettings(String dateFormat, String timeFormat, String timeZone, boolean autoDateAndTime,
                                    boolean autoDateAndTimeZone, long millis)
    {
        // The fifth argument lands in the V2 parameter use24HourFormat, and the V2 bundle is
        // discarded.
        setDateTimeSettingsV2(dateFormat, timeFormat, timeZone, autoDateAndTime, autoDateAndTimeZone, millis);
    }

    @Override
    public Bundle setDateTimeSettingsV2(String dateFormat, String timeFormat, String timeZone, boolean autoDateTime,
                                        boolean use24HourFormat, long millis) {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            DateTimeController dateTime = new DateTimeController();
            // use24HourFormat is not passed on; only dateFormat, timeFormat, timeZone,
            // autoDateTime and millis reach applyDateTimeSettings.
            bundle = dateTime.applyDateTimeSettings(dateFormat, timeFormat, timeZone, autoDateTime, millis);
        }
        return bundle;
    }

    @Override
    public Bundle setDefaultHomeScreen(String packageName)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle = ResultBundles.populateResult(bundle, 2, error);

        } else {
            if (TextUtils.isEmpty(packageName)) {
                // Any empty or null packageName gives code 1 with this message.
                error = "packageName is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PackageOperations packageOperations = new PackageOperations();
                bundle = packageOperations.setDefaultHomeApp(packageName);
            }
        }
        return bundle;
    }

    @Override
    public boolean silentPrivateKeyCertInstall(String target, byte[] cert, byte[] key, List certChain)
    {
        return silentPrivateKeyCertInstallV2(target, cert, key, certChain).getBoolean("Result", false);
    }

    @Override
    public Bundle silentPrivateKeyCertInstallV2(String target, byte[] cert, byte[] key, List certChain) {
        Bundle bundle = new Bundle();
        // The argument check comes before authorization here. It rejects only when chain, cert and
        // key are all null or empty, so for example an empty cert with a present key still
        // continues.
        if ((certChain == null || certChain.size() == 0)
                && (cert == null || cert.length == 0)
                && (key == null || key.length == 0)) {
            bundle = ResultBundles.populateResult(bundle, 1, "Invalid Cert");
        } else if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else {
            final String DEFAULT_ALIAS = "privateKeyCertificate";
            // A null or blank target falls back to "privateKeyCertificate".
            if (target == null || target.trim().length() == 0) {
                target = DEFAULT_ALIAS;
            }
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

            // If keystore creation fails, its bundle is returned as is from inside the try.
            bundle = silentInstaller.createKeyStoreInstance();
            // A failed install, or an exception from it, gives code 1; otherwise code 0.
            try {
                if (bundle.getBoolean("Result", false)) {
                    if (!silentInstaller.installCertsToAllTargets(target, cert, key,
                            ByteUtils.concatBytes(certChain))) {
                        return ResultBundles.populateResult(bundle, 1, "Failed to install certificates");
                    }
                } else {
                    return bundle;
                }
            } catch (Exception e) {
                Logger.logError("exception while getting certs in silent private key cert install" + e);
                return ResultBundles.populateResult(bundle, 1, "Exception while getting certs in silent private key cert install");
            }
            // Success reuses the keystore bundle and sets code 0 with an empty reason.
            bundle = ResultBundles.populateResult(bundle, 0, "");
        }
        return bundle;
    }

    @Override
    public boolean silentPublicKeyCertInstall(String target, byte[] cert)
    {
        return silentPublicKeyCertInstallV2(target, cert).getBoolean("Result", false);
    }

    @Override
    public Bundle silentPublicKeyCertInstallV2(String target, byte[] cert) {
        Bundle bundle = new Bundle();
        // Unlike the private-key variant, authorization is checked before the data.
        if (!isAuthorized()) {
            bundle = ResultBundles.populateResult(bundle, 2, "Invalid/Unauthorized request");
        } else if ((cert == null) || (cert.length == 0)) {
            bundle = ResultBundles.populateResult(bundle, 1, "Empty Data");
        } else {
            String defaultAlias = "PublicKeyCertificate";
            // A null or blank target falls back to "PublicKeyCertificate".
            if (target == null || target.trim().length() == 0) {
                target = defaultAlias;
            }
            SilentCertificateInstaller silentInstaller = SilentCertificateInstaller.getInstance();

            // A failed keystore creation returns its own bundle; otherwise the code-0 result is
            // applied once installCaCertSilently ran.
            Bundle keyStatus = silentInstaller.createKeyStoreInstance();
            bundle = keyStatus;
            if (keyStatus.getBoolean("Result", false)) {
                silentInstaller.installCaCertSilently(OemLibService.devicePolicyManager, target, cert);
                bundle = ResultBundles.populateResult(keyStatus, 0, "");
            }
        }
        return bundle;
    }

    @Override
    public boolean uninstallApp(String packageName)
    {
        return uninstallAppV2(packageName).getBoolean("Result", false);
    }

    @Override
    public Bundle uninstallAppV2(String packageName) {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            if (TextUtils.isEmpty(packageName)) {
                error = "packageName is empty/null";
                bundle.putInt("ReturnCode", 1);
                bundle.putString("Reason", error);
                bundle.putBoolean("Result", false);
            } else {

                PackageOperations packageOperations = new PackageOperations();
                // Only null or empty names are rejected; uninstallPackage builds the result for
                // the rest.
                bundle = packageOperations.uninstallPackage(packageName);
            }
        }
        return bundle;
    }

    @Override
    public boolean unrequireApp(String packageName)
    {
        // Always false, with no authorization check.
        return false;
    }

    @Override
    public Bundle verifyPackage(String osPath, String osVersion)
    {
        Bundle bundle = new Bundle();
        String error = null;
        if (!isAuthorized()) {
            error = "Invalid/Unauthorized request";
            bundle.putInt("ReturnCode", 2);
            bundle.putString("Reason", error);
            bundle.putBoolean("Result", false);

        } else {
            // Both osPath and osVersion are passed unchecked to the static verifyOsPackage.
            bundle = OsUpdater.verifyOsPackage(osPath, osVersion);
        }
        return bundle;
    }

    @Override
    public boolean whitelistAppPackage(String packageName)
    {
        // Always false, which matches the empty list from getAllWhitelistedAppPackages.
        return false;
    }
}
