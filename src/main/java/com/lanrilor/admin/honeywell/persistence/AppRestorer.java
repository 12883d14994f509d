package com.lanrilor.admin.honeywell.persistence;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanrilor.admin.honeywell.HoneywellServiceApp;
import com.lanrilor.oemlib.apn.AppPackageHelper;
import com.lanrilor.oemlib.apn.FileOperations;
import com.lanrilor.oemlib.util.Logger;

import java.io.File;

/**
 * This class takes care of installing and removing Apps from the device.
 * It also persists them so that they are available post an Enterprise reset (EU)
 */

public final class AppRestorer
{
    /**
     * Field initializers run in declaration order, so this must stay above packageManager, which
     * reads it.
     */
    Context context = HoneywellServiceApp.getAppContext();

    /**
     * Package manager reference
     */
    PackageManager packageManager = context.getPackageManager();

    /**
     * Copies .apk from its original location to the persistence folder that's protected during
     * Enterprise reset
     *
     * @param appPath /sdcard/whateverpath/app.apk
     * @param packageName package name of the app
     * @return boolean true - success, false - otherwise
     */
    private static boolean persistApp(String appPath, String packageName)
    {
        // The copy is named after the package, not the source file, so restoreApps can derive the
        // package name back from the file name.
        File apkSrcFile, apkDstFile;
        Bundle result;
        boolean ret = true;
        String apkPersistName = packageName + ".apk";

        try
        {
            apkSrcFile = new File(appPath);
            apkDstFile = new File("/storage/IPSM/lanrilor/apps/", apkPersistName);

            // An older copy of the same package is deleted first so the copy replaces it.
            if (apkDstFile.exists())
            {//delete apk
                apkDstFile.delete();
            }

            //perform app persistence
            result = FileOperations.copyFileOrDirectory(apkSrcFile, apkDstFile);
            // Success is only what the copy helper reports under "Result"; any exception also
            // yields false.
            ret = result.getBoolean("Result");
        }
        catch(Exception ex)
        {
            ret = false;
            Logger.logError("Exception occurred persisting the application. " + ex.getMessage());
        }
        return ret;
    }

    /**
     * Removes a persisted application
     *
     * @param packageName package name of the app
     * @return boolean true - success, false - otherwise
     */
    private static boolean unpersistApp(String packageName)
    {
        boolean ret = true;
        String apkFileName = packageName + ".apk";

        try
        {
            //[INFO] unpersist app
            File file = new File("/storage/IPSM/lanrilor/apps/", apkFileName);

            // A missing file counts as success, so removing an app that was never persisted
            // returns true.
            if (file.exists())
                ret = file.delete();
        }
        catch(Exception ex)
        {
            ret = false;
            Logger.logError("Exception occurred unpersisting the application. " + ex.getMessage());
        }
        return ret;
    }

    /**
     * Finds all persisted apps and installs them
     * @return Bundle
     */
    public final Bundle restoreApps()
    {
        // A missing persistence folder returns success with a null Reason.
        boolean             ret      = true;
        Bundle              response = new Bundle();
        String              error    = null;
        String              apkPath;

        try
        {
            //[INFO] restore files
            File root = new File("/storage/IPSM/lanrilor/apps/");

            if (root.exists() && root.isDirectory())
            {
                int totalPacks  = 0;
                int failedPacks = 0;

                for (File file : root.listFiles())
                {
                    if (!file.isDirectory())
                    {
                        ++totalPacks;
                        apkPath     = file.getAbsolutePath();
                        String name = file.getName();
                        // The package name is the file name minus its last four characters, e.g.
                        // "com.example.app.apk" gives "com.example.app".
                        String packageName = name.substring(0, name.length() - 4);
                        // Must stay false: the source is already the persisted copy, and
                        // persistApp deletes its destination before copying onto it.
                        boolean persist = false;
                        Bundle bundle =  installApp(apkPath, packageName, persist);
                        if(!bundle.getBoolean("Result", false)){
                            // Each failure overwrites this message; after the loop it is replaced
                            // by a summary of the counts.
                            error = String.format("Failed to restore package: %s. (return code: %d reason: %s)", packageName,
                                    bundle.getInt("ReturnCode"),
                                    bundle.getString("Reason"));
                            Logger.logError(error);
                            failedPacks++;
                            ret      = false;
                        }
                    }
                }

                // For example, 2 failures out of 5 files give "2 out of 5 packages failed to
                // restore".
                if (!ret)
                {
                    error = String.format("App restore failed. %d out of %d packages failed to restore.",
                            failedPacks, totalPacks);
                }
            }
        }
        catch(Exception e)
        {
            ret    = false;
            error  = String.format("Exception occurred while attempting to restore applications. %s",
                            e.getMessage());
            Logger.logErrorWithThrowable(error, e);
        }

        //[INFO] set values and return
        response.putInt("ReturnCode",  ret ? 0 : 1);
        response.putString("Reason", error);
        response.putBoolean("Result", ret);
        return response;
    }

    /**
     * Removes an application from the device. It's also erased from persistence
     * 
     * @param packageName package name of the app
     * @return Bundle
     */
    public final Bundle removeApp(String packageName)
    {
        // The persisted copy is removed whatever the uninstall result was. A persistence failure
        // is only logged, and the caller gets the uninstall bundle.
        Bundle result = AppPackageHelper.installOrRemovePackage(false, packageManager, "", packageName);
        if (! unpersistApp(packageName))
        {
            Logger.logError("Failed to remove app from persistence folder");
        }

        return result;
    }

    /**
     * Installs & optionally persists an application on the device to reinstall it post ENT
     * 
     * @param appPath /sdcard/whateverpath/app.apk
     * @param packageName package name of the app
     * @param persist boolean - true, should persist it, false if not
     * @return Bundle
     */
    public final Bundle installApp(String appPath, String packageName, boolean persist)
    {
        Bundle result;

        result = AppPackageHelper.installOrRemovePackage(true, packageManager, appPath, packageName);

        // The app is persisted only when the install reports both Result true and ReturnCode 0.
        if (result.getBoolean("Result", false) && result.getInt("ReturnCode", -1) == 0)
        {
            // A persistence failure is only logged; the returned bundle still reports the install
            // result.
            if (persist && ! persistApp(appPath, packageName))
            {
                Logger.logError("Failed to persist app: " + packageName);
            }
        }

        return result;
    }
}
