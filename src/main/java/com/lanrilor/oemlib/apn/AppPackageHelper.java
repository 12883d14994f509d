/*
 * Installs and removes packages, grants app permissions and sets the default home app for other
 * packages, reporting each outcome in a Bundle holding a return code and reason. Install and
 * uninstall requests go through installOrRemovePackage, which registers a broadcast receiver and
 * then hands the request to SessionInstaller on Android N and later, or to reflective
 * PackageManager calls on older releases. It then blocks on the static packageChangeLatch until
 * PackageActionListener sees the matching package broadcast or three minutes pass. After that it
 * checks the package state directly. The permission and setting helpers are independent one-shot
 * calls that catch their own exceptions.
 */
package com.lanrilor.oemlib.apn;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.receivers.AppIntentReceiver;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * All members are static; the shared latch is only safe to use because installOrRemovePackage is
 * synchronized, so only one install or uninstall waits at a time.
 */
public final class AppPackageHelper
{
    // Released by PackageActionListener once the matching package broadcast arrives
    static CountDownLatch packageChangeLatch;

    /**
     * Adds the component packageName/listenerClassName to the secure setting that lists enabled
     * notification listeners, unless the package already appears there. A failed write or a
     * SecurityException gives return code 1.
     */
    public static Bundle enableNotificationAccess(String packageName, String listenerClassName)
    {
        Bundle bundle = new Bundle();
        int returnCode = 0;
        String reason = null;
        try
        {
            // The value is a colon-separated list of flattened component names, such as
            // "a.b/a.b.Svc:c.d/c.d.Other".
            String listeners = Settings.Secure.getString(OemLibServiceApp.getAppContext().getContentResolver(), "enabled_notification_listeners");
            // This is a plain substring test on the whole setting string, not a comparison per
            // component.
            if (!TextUtils.isEmpty(listeners) && listeners.contains(packageName))
            {
                Logger.logInfo("Notification access permission already enabled for package " + packageName);
            } else
            {
                ComponentName componentname = new ComponentName(packageName, listenerClassName);
                // With no stored value the new component becomes the whole list; otherwise a ':'
                // separator is added first, so "a.b/a.b.Svc" becomes
                // "a.b/a.b.Svc:pkg/pkg.Listener".
                if (null == listeners)
                {
                    listeners = "";
                } else
                {
                    listeners += ":";
                }
                // putString returns false when the settings provider does not store the value,
                // which is reported as a database error.
                if (!Settings.Secure.putString(OemLibServiceApp.getAppContext().getContentResolver(), "enabled_notification_listeners", listeners + componentname.flattenToString()))
                {
                    reason = "Could not enable notification access permission due to database error";
                    returnCode = 1;
                }
            }
        }
        catch (SecurityException securityexception)
        {
            Logger.logError("Security Exception while enabling notification access permission");
            reason = "Security Exception occurred in enabling notification access";
            returnCode = 1;
        }

        return ResultBundles.populateResult(bundle, returnCode, reason);
    }

    /**
     * Reads the package name from an APK file that has not been installed. An unparseable file or
     * any exception gives "" instead of null.
     */
    public static String getArchivePackageName(PackageManager packagemanager, String apkPath)
    {
        String packageName;
        try
        {
            PackageInfo packageinfo = packagemanager.getPackageArchiveInfo(apkPath, 0);
            if (packageinfo != null)
            {
                packageName = packageinfo.packageName;
            } else
            {
                packageName = "";
            }
        }
        catch (Exception exception)
        {
            packageName = "";
        }
        return packageName;
    }

    /**
     * Same lookup as getArchivePackageName, returning the archive's versionName, or "" when the
     * archive cannot be read.
     */
    public static String getArchiveVersionName(PackageManager packagemanager, String apkPath)
    {
        String versionName;
        try
        {
            PackageInfo packageinfo = packagemanager.getPackageArchiveInfo(apkPath, 0);
            if (packageinfo != null)
            {
                versionName = packageinfo.versionName;
            } else
            {
                versionName = "";
            }
        }
        catch (Exception exception)
        {
            versionName = "";
        }
        return versionName;
    }

    /**
     * Uses a NameNotFoundException from getPackageInfo as the signal that the package is not
     * installed. Any other exception propagates to the caller.
     */
    private static boolean isPackageAbsent(PackageManager packagemanager, String packageName)
    {
        boolean absent;
        try
        {
            packagemanager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            absent = false;
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            Logger.logInfo("Successfully uninstalled package: " + packageName);
            absent = true;
        }
        return absent;
    }

    /**
     * Grants usage stats access to packageName by setting its app op to MODE_ALLOWED for the
     * package's uid through reflection. Before Lollipop, and on any exception, it returns code 1.
     */
    public static Bundle enableUsageAccess(String packageName)
    {
        Bundle bundle = new Bundle();
        String reason;
        int returnCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                // setMode is keyed on the uid as well as the package name, so the uid is looked up
                // first; an unknown package throws here and lands in the catch.
                int uid = OemLibServiceApp.getAppContext().getPackageManager().getApplicationInfo(packageName, 0).uid;
                AppOpsManager appOpsManager = (AppOpsManager)OemLibServiceApp.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
                // setMode is hidden; op 43 is usage stats access
                Class.forName("android.app.AppOpsManager").getMethod("setMode", new Class[] {
                    Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE
                }).invoke(appOpsManager, new Object[] {
                    Integer.valueOf(43), Integer.valueOf(uid), packageName, Integer.valueOf(AppOpsManager.MODE_ALLOWED)
                });
                reason = "";
                returnCode = 0;
            }
            catch (Exception exception)
            {
                reason = "Exception while enabling usage access permission";
                Logger.logError(reason);
                returnCode = 1;
            }
        } else
        {
            reason = "Usage access permission does not apply for devices below lollipop";
            Logger.logInfo(reason);
            returnCode = 1;
        }
        return ResultBundles.populateResult(bundle, returnCode, reason);
    }

    /**
     * Performs an install (path required) or uninstall and blocks until the system confirms it.
     * Order matters: latch creation, receiver registration, the request, the wait, unregistering,
     * then the final state check. The result bundle has ReturnCode 0 and Result true only if all
     * steps succeed.
     */
    public static synchronized Bundle installOrRemovePackage(boolean install, PackageManager pm, String path, String packageName)
    {
    	int returnCode = 0;
        // A fresh latch is created on each call, so a countDown meant for an earlier call cannot
        // release this one.
        packageChangeLatch = new CountDownLatch(1);
        Bundle bundle = new Bundle();
        PackageInfo packageInfo = null;
        if (pm != null) {
            try {
                // The installed versionCode is captured before any change so
                // verifyInstalledVersion can compare against it; a missing package just leaves it
                // at -1.
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logErrorLabeled("AppLib", "NameNotFoundException for packageName:" + packageName);
            }
        }
        int versionCodeBeforeInstall = -1;
        if (packageInfo != null) {
            versionCodeBeforeInstall = packageInfo.versionCode;
        }

        // This check runs before the receiver is registered, so returning early needs no cleanup.
        if (pm == null || (TextUtils.isEmpty(path) && install) || TextUtils.isEmpty(packageName)) {
        	returnCode = 1;
        	bundle.putInt("ReturnCode", returnCode);
        	bundle.putString("Reason", "Package manager is null or apkPath or package name is null or empty");
        	bundle.putBoolean("Result",false);
        	return bundle;
        }
        Context context = OemLibServiceApp.getAppContext();
        // The listener starts out holding a timeout message with success false and changes it only
        // when a broadcast for packageName arrives.
        PackageActionListener packageListener = new PackageActionListener(install, packageName);
        IntentFilter completeInstallation = new IntentFilter();
        completeInstallation.addAction(Intent.ACTION_PACKAGE_ADDED);
        completeInstallation.addAction(Intent.ACTION_PACKAGE_REPLACED);
        completeInstallation.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and a filter with no data scheme would
        // not match them.
        completeInstallation.addDataScheme("package");
        AppIntentReceiver receiver = new AppIntentReceiver(packageListener);
        Logger.logInfoLabeled("AppLib", "Registering AppIntentReceiver");

        // Registered before the request is issued so a quick broadcast is not missed.
        context.registerReceiver(receiver, completeInstallation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	if(install) {
        		bundle = SessionInstaller.installPackage(OemLibServiceApp.getAppContext(), path, packageName);
        	}
        	else {
        		bundle = SessionInstaller.uninstallPackage(OemLibServiceApp.getAppContext(), packageName);
        	}

        } else {
            if (install) {
                bundle = installPackageLegacy(pm, path, packageName);
            } else {
                bundle = uninstallLegacy(pm, packageName);
            }
        }
        // The install or uninstall request was rejected outright, so no broadcast will come and
        // the receiver is removed without waiting.
        if (!bundle.getBoolean("Result")) {
            // the install or uninstall request failed
        	context.unregisterReceiver(receiver);
        }
        else {
            // the request was accepted, wait for the package broadcast
            String reason = null;
            boolean result = true;
            try {
            	Logger.logInfoLabeled("AppLib", "Acquiring Applib lock");
                // The boolean returned by await is ignored; on timeout the listener still holds
                // its default pair, for example (false, "Timeout occured while installing com.x"),
                // and that becomes the reason.
                packageChangeLatch.await(3, TimeUnit.MINUTES);
            } catch (InterruptedException interruptedException) {
                result = false;
                reason = "Could not determine if app was installed/uninstalled due to InterruptedException";
                Logger.logErrorLabeled("AppLib", "Could not determine if app was installed/uninstalled due to InterruptedException");
            }
            if (result) {
                // Once the wait is over, success and message come from the listener rather than
                // from the request bundle.
                Pair<Boolean, String> resultPair = packageListener.getPair();
                result = resultPair.first;
                reason = resultPair.second;
                Logger.logInfoLabeled("AppLib", reason);
            }
            Logger.logInfoLabeled("AppLib", "Unregistering AppIntentReceiver");
            // Unregistered on both the success and the interrupted path before the state check.
            context.unregisterReceiver(receiver);
            if (result) {
                if (install) {
                    // A broadcast alone is not trusted. Installs must show the expected
                    // versionCode, and uninstalls must leave the package missing from
                    // PackageManager.
                    result = verifyInstalledVersion(pm, packageName, path, versionCodeBeforeInstall);
                } else {
                    result = isPackageAbsent(pm, packageName);
                }
            }
            // The bundle from the request step is reused, so its entries are overwritten here with
            // the final outcome.
            returnCode = result ? 0 : 1;
            bundle.putInt("ReturnCode", returnCode);
            bundle.putBoolean("Result", result);
            if (!result) {
                bundle.putString("Reason", reason);
            }
        }
        return bundle;
    }

    /**
     * Decides whether an install took effect. The installed versionCode is compared with the APK's
     * versionCode when that can be read, and with the pre-install versionCode otherwise. Any
     * exception, including an uninstalled package, gives false.
     */
    private static boolean verifyInstalledVersion(PackageManager packageManager, String pkg, String path, int versionCodeBeforeInstall) {
        boolean result = true;
        try {
            PackageInfo currentInstalled = packageManager.getPackageInfo(pkg, 0);
            if (currentInstalled == null) {
                Logger.logErrorLabeled("AppLib", "PackageInfo null for package:" + pkg);
                return false;
            }
            int targetVersionCode = -1;
            // Example: an APK with versionCode 12 over installed 11 passes only if the package now
            // reports 12.
            if (!TextUtils.isEmpty(path)) {
                targetVersionCode = getArchiveVersionCode(packageManager, path);
            }
            int currentVersionCode = currentInstalled.versionCode;
            Logger.logInfoLabeled("AppLib", "targetVersionCode:" + targetVersionCode + " currentVersionCode:" + currentVersionCode);
            // Exact equality is required when the APK's version is known, so a downgrade to the
            // APK's code also passes.
            if (targetVersionCode != -1) {
                return currentVersionCode == targetVersionCode;
            }
            Logger.logWarnLabeled("AppLib", "Could not determine targetVersionCode from apk");
            Logger.logInfoLabeled("AppLib", "versionCodeBeforeInstall:" + versionCodeBeforeInstall + " currentVersionCode:" + currentVersionCode);
            // No earlier version (-1): any non-negative current code passes.
            if (versionCodeBeforeInstall == -1) {
                if (currentVersionCode < 0) {
                	result = false;
                }
            } else if (currentVersionCode < versionCodeBeforeInstall) {
            	result = false;
            } else if (currentVersionCode == versionCodeBeforeInstall) {
                Logger.logWarnLabeled("AppLib", "Unable to compare version codes, validation will happen in agent");
            }
        } catch (Exception e) {
            Logger.logWarnLabeled("AppLib", "Exception thrown while checking if package:" + pkg + " is installed");
            result = false;
        }
        return result;
    }

    /**
     * Returns the APK's versionCode, or -1 when the file cannot be parsed or any exception occurs.
     * verifyInstalledVersion treats -1 as unknown.
     */
    public static int getArchiveVersionCode(PackageManager packageManager, String apkPath) {
        int versionCode = -1;
        try {
            PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Install path for releases before N. It calls PackageManager.installPackage by reflection,
     * with the observer type that exists on the running release. Success here only means the call
     * was issued; completion is detected by the broadcast in installOrRemovePackage.
     */
    private static Bundle installPackageLegacy(PackageManager pm, String path, String packageName) {
        Bundle bundle = new Bundle();
        boolean result = true;
        String reason = null;
        try {
            Object packageInstallObserver;
            Class<?> packageInstallObserverClass;
            // Lollipop and later take an instantiated observer; older releases look up the
            // interface type only for the method signature and pass a null observer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                packageInstallObserverClass = Class.forName("android.app.PackageInstallObserver");
                packageInstallObserver = packageInstallObserverClass.newInstance();
            } else {
                packageInstallObserverClass = Class.forName("android.content.pm.IPackageInstallObserver");
                packageInstallObserver = null;
            }
            String INSTALL_METHOD = "installPackage";
            // getMethod throws NoSuchMethodException rather than returning null, so a missing
            // method ends up in the catch block below.
            Method installPackageFromLocalSource = PackageManager.class.getMethod(INSTALL_METHOD, new Class[]{Uri.class, packageInstallObserverClass, Integer.TYPE, String.class});
            if (installPackageFromLocalSource != null) {
            	Logger.logDebugLabeled("AppLib", "Install package method found, attempting to install package " + packageName);
                installPackageFromLocalSource.invoke(pm, new Object[]{Uri.parse("file://" + path), packageInstallObserver, Integer.valueOf(2), packageName});
            } else {
                reason = new StringBuilder("The ").append(INSTALL_METHOD).append(" method on PackageManager appears to no longer exist.").toString();
                Logger.logErrorLabeled("AppLib", reason);
                result = false;
            }
        } catch (Exception exception) {
            reason = String.format("Exception(%s) occurred installing the package %s. %s", new Object[] {exception.getClass().getName(), packageName, exception.getMessage()});
            Logger.logErrorLabeledWithThrowable("AppLib", reason, exception);
            result = false;
        }
        int returnCode = result ? 0 : 1;
        bundle.putInt("ReturnCode", returnCode);
        bundle.putBoolean("Result", result);
        if (!result) {
            bundle.putString("Reason", reason);
        }
        return bundle;
    }

    /**
     * Uninstall path for releases before N, using the reflective deletePackage with no observer. A
     * package that is already absent counts as success, and the wait in installOrRemovePackage
     * then ends through its state check or timeout.
     */
    private static Bundle uninstallLegacy(PackageManager pm, final String packageName) {
        String reason = null;
        Bundle bundle = new Bundle();
        boolean result = true;
        try {
            Class<?> iPackageDeleteObserver = Class.forName("android.content.pm.IPackageDeleteObserver");
            String DELETE_METHOD = "deletePackage";
            Method deletePackage = PackageManager.class.getMethod(DELETE_METHOD, new Class[]{String.class, iPackageDeleteObserver, Integer.TYPE});
            if (deletePackage != null) {
                // Checked first so that deleting a missing package is logged instead of being sent
                // to the system.
                if (isPackageAbsent(pm, packageName)) {
                	Logger.logInfoLabeled("AppLib", packageName + " not installed. Therefore, it cannot be deleted.");
                } else {
                    // No observer is passed, so the outcome is only seen through the package
                    // broadcast and the later isPackageAbsent check.
                    deletePackage.invoke(pm, new Object[]{packageName, null, Integer.valueOf(0)});
                }
            } else {
                reason = new StringBuilder("The ").append(DELETE_METHOD).append(" method on PackageManager appears to no longer exist.").toString();
                Logger.logErrorLabeled("AppLib", reason);
                result = false;
            }
        } catch (Exception e) {
            reason = String.format("Exception(%s) occurred deleting the package %s. %s", new Object[] {e.getClass().getName(), packageName, e.getMessage()});
            Logger.logErrorLabeledWithThrowable("AppLib", reason, e);
            result = false;
        }
        int returnCode = result ? 0 : 1;
        bundle.putInt("ReturnCode", returnCode);
        bundle.putBoolean("Result", result);
        if (!result) {
            bundle.putString("Reason", reason);
        }
        return bundle;
    }

    /**
     * Grants one runtime permission to packageName for the calling process's user by reflection on
     * PackageManager.grantRuntimePermission. Any exception gives return code 1 with the exception
     * class and message as the reason.
     */
    public static Bundle grantRuntimePermission(String packageName, String permission, Context context) {
		int returnCode = 0;
		String reason = "";
		try {
		    PackageManager packageManager = context.getPackageManager();
		    // The lookup runs before the version check on every release, so a missing method is
		    // reported through the catch.
		    Method method = PackageManager.class.getMethod("grantRuntimePermission", new Class[] {
		        String.class, String.class, android.os.UserHandle.class
		    });
		    // Process.myUserHandle is only available from Jelly Bean MR1; below that the call is
		    // skipped and the result is still code 0.
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		    {
		        method.invoke(packageManager, new Object[] {
		            packageName, permission, android.os.Process.myUserHandle()
		        });
		    }
		}
		catch (Exception exception)
		{
		    reason = String.format("Exception(%s) occurred granting runtime permission. %s", new Object[] {
		        exception.getClass().getName(), exception.getMessage()
		    });
		    Logger.logInfoWithThrowable(reason, exception);
		    returnCode = 1;
		}
		return ResultBundles.populateResult(new Bundle(), returnCode, reason);
    }

    /**
     * Flags 0 means the package is also killed when its state changes.
     */
    public static Bundle setPackageEnabled(String packageName, boolean enabled, PackageManager packageManager)
    {
        int returnCode = 0;
        String reason = "";
        try {
            // A null or unknown packageName throws from setApplicationEnabledSetting and is
            // reported as code 1.
            if (enabled) {
                packageManager.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            } else {
                packageManager.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            }
        } catch (Exception exception) {
            reason = String.format("Exception(%s) occurred changing the application state for %s. %s", new Object[] {exception.getClass().getName(), packageName, exception.getMessage()});
            Logger.logInfoWithThrowable(reason, exception);
            returnCode = 1;
        }
        return ResultBundles.populateResult(new Bundle(), returnCode, reason);
    }

    /**
     * Makes the named package's HOME activity the preferred home screen. Among all installed HOME
     * activities it marks that one preferred, using the highest match value among them. An empty
     * name, or no HOME activity in that package, gives return code 1.
     */
    public static Bundle setDefaultHomeApp(PackageManager packageManager, String defHomePackage) {
		int returnCode = 0;
        String reason = "";
        ComponentName bestActivity = null;
        ResolveInfo bestMatchResolveInfo = null;
        try {
        	if(TextUtils.isEmpty(defHomePackage)) {
        		reason = "packageName is empty/null";
        		returnCode = 1;
        	} else {
        		Intent loggedInIntent = new Intent("android.intent.action.MAIN");
            	loggedInIntent.addCategory("android.intent.category.HOME");
            	// MATCH_DEFAULT_ONLY limits results to activities that also declare
            	// CATEGORY_DEFAULT, and GET_RESOLVED_FILTER fills in the match values used below.
            	List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(loggedInIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER );

            	if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
            	    // The first HOME activity whose application is defHomePackage wins; any later
            	    // ones in the same package are ignored.
            	    for (ResolveInfo resolveInfo : resolveInfoList) {
            	        String currentPkg = resolveInfo.activityInfo.applicationInfo.packageName;
            	        if (currentPkg.equals(defHomePackage)) {
            	        	bestMatchResolveInfo = resolveInfo;
            	            bestActivity = new ComponentName(currentPkg, resolveInfo.activityInfo.name);
            	            break;
            	        }
            	    }
            	}

            	if(bestMatchResolveInfo != null) {
            		IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_MAIN);
                    intentFilter.addCategory(Intent.CATEGORY_HOME);
                    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                    // Every resolved home activity, including the chosen one, is passed as the set
                    // the preference overrides, so the system will not prompt between them.
                    int len = resolveInfoList.size();
                    ComponentName[] priorActivities = new ComponentName[len];
                    int bestMatch = 0;
                    for (int i = 0; i < len; i++) {
                    	ResolveInfo r = resolveInfoList.get(i);
                        priorActivities[i] = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
                        if (r.match > bestMatch) {
                        	bestMatch = r.match;
                        }
                    }
                    // The match value must be at least as high as each listed activity's match,
                    // which is why the maximum is used, for example 0x108000 when the results hold
                    // 0x100000 and 0x108000.
                    packageManager.addPreferredActivity(intentFilter, bestMatch, priorActivities, bestActivity);
            	} else {
            		reason = "Failed to find default home activity for the package "+defHomePackage;
            		returnCode = 1;
            	}
        	}
        } catch (Exception e) {
            reason = String.format("Exception(%s) occurred changing the setting default home screen to %s. %s", new Object[] {e.getClass().getName(), defHomePackage, e.getMessage()});
            Logger.logInfoWithThrowable(reason, e);
            returnCode = 1;
        }
        return ResultBundles.populateResult(new Bundle(), returnCode, reason);
    }
}
