/*
 * Wraps package-level device operations, mostly by delegating to AppPackageHelper with a
 * PackageManager taken from the application context at construction. Clearing user data and caches
 * works either by finding hidden PackageManager methods by name and invoking them reflectively, or
 * by running "pm clear" as a process. setPackageEnabled also records state in DevicePrefs, which
 * handleApplicationEnabledStateChange later reads to reapply a disable.
 */
package com.lanrilor.oemlib.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.apn.AppPackageHelper;
import com.lanrilor.oemlib.util.DevicePrefs;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.lang.reflect.Method;

public final class PackageOperations
{
  Context context;
  PackageManager packageManager;
  public PackageOperations()
  {
    context = OemLibServiceApp.getAppContext();
    packageManager = context.getPackageManager();
  }

	public final Bundle uninstallPackage(String packageName)
	{
		// Uses the same AppPackageHelper call as installPackage, with the flag false and an empty
		// path.
		return AppPackageHelper.installOrRemovePackage(false, packageManager, "", packageName);
	}

	public final Bundle installPackage(String path, String packageName)
	{
		return AppPackageHelper.installOrRemovePackage(true, packageManager, path, packageName);
	}

	public final Bundle setPackageEnabled(String packageName, boolean enable)
	{
		Bundle result = AppPackageHelper.setPackageEnabled(packageName, enable, packageManager);
		// The DevicePrefs entry is written whatever the helper's result bundle reports.
		DevicePrefs prefs = new DevicePrefs();
		prefs.setPackageDisabled(packageName, enable);
		return result;
	}

	public final Bundle grantRuntimePermission(String packageName, String permissionName)
	{
		return AppPackageHelper.grantRuntimePermission(packageName, permissionName,context);
	}

	/**
	 * The loop keeps the last method named clearApplicationUserData without checking its
	 * parameters, then invokes it with the package name and a null second argument. It returns
	 * true whenever nothing throws, including when no such method exists. Any reflection failure
	 * is logged and returns false.
	 */
	public final boolean clearUserDataReflective(String packageName)
	{
		boolean ret;
		try
		{
			Method[] methods = PackageManager.class.getMethods();
			Method methodToInvoke = null;
			for (Method method : methods)
			{
				if (method.getName().equals("clearApplicationUserData"))
				{
					methodToInvoke = method;
				}
			}
			if (methodToInvoke != null)
			{
				methodToInvoke.invoke(packageManager, packageName, null);
			}
			ret = true;
		}
		catch (Exception e)
		{
			Logger.logErrorWithThrowable("Exception occured while using reflection to clear user data : ", e);
			ret = false;
		}
		return ret;
	}

	/**
	 * Runs "pm clear" and blocks the caller until the process exits; the result is true only for
	 * exit status 0.
	 */
	public static boolean clearUserDataShell(String packageName)
	{
			boolean ret;
			try {
					String[] command = new String[] { "pm", "clear", packageName };
					Runtime runtime = Runtime.getRuntime();
					ret = runtime.exec(command).waitFor() == 0;
			}
			catch (Exception exception) {
					Logger.logErrorWithThrowable("Exception occured while using Runtime to clear user data :", exception);
					ret = false;
			}
			return ret;
	}

	/**
	 * Uses the same name lookup as the reflective clear, here for deleteApplicationCacheFiles. The
	 * result is code 0 with an empty error unless an exception is thrown; in that case it is code
	 * 1, with the exception's class name and message.
	 */
	public final Bundle clearApplicationCache(String packageName)
	{
		int errorCode = 0;
		String error = "";

		try
		{
			Method[] methods = PackageManager.class.getMethods();
			Method methodToInvoke = null;
			for (Method method : methods)
			{
				if (method.getName().equals("deleteApplicationCacheFiles"))
				{
					methodToInvoke = method;
				}
			}

			if (methodToInvoke != null)
			{
				methodToInvoke.invoke(packageManager, packageName, null);
			}

			Logger.logDebug("PlatformOEM Edm : Clear application cache for " + packageName + "executed without errors.");
		}
		catch (Exception e)
		{
			error = String.format("Exception (%s) occurred clearing app cache. %s", 
					e.getClass().getName(), e.getMessage());
			Logger.logErrorWithThrowable(error, e);
			errorCode = 1;
		}
		return ResultBundles.populateResult(new Bundle(), errorCode, error);
	}

	/**
	 * Returns false only for an empty name or a failed disable. For a package not flagged in
	 * DevicePrefs the bundle stays empty, so the "Result" default of true is returned. A flagged
	 * package is disabled again, and the message is shown only when Result is true.
	 */
	public final boolean handleApplicationEnabledStateChange(String packageName)
	{
		Logger.logDebug("handleApplicationEnabledStateChange");
		if (TextUtils.isEmpty(packageName))
		{
			Logger.logWarn("handleApplicationEnabledStateChange: package name is empty/null");
			return false;
		}

		Bundle result = new Bundle();

		DevicePrefs prefs = new DevicePrefs();

		// Check if the package needs to be disabled
		boolean disabled = prefs.isPackageDisabled(packageName);
		if (disabled)
		{
			// package needs to be disabled
			result = setPackageEnabled(packageName, false);
			if (result.getBoolean("Result", false))
			{
				// disabling the package succeeded
				String message = String.format("Package (%s) disabled by device admin.", packageName);
                OemLibServiceApp.showMessage(message);
			}
		}
		return result.getBoolean("Result", true);
	}

	public final Bundle setDefaultHomeApp(String packageName)
	{
		return AppPackageHelper.setDefaultHomeApp(packageManager,packageName);
	}

    /**
     * Get package apk version code from package path.
     * @param packageApkPath package apk full path.
     * @return package version code.
     */
    public final int getVersionCode(String packageApkPath) {
        return AppPackageHelper.getArchiveVersionCode(packageManager, packageApkPath);
    }

    public final String getVersionName(String packageApkPath) {
      return AppPackageHelper.getArchiveVersionName(packageManager, packageApkPath);
    }

    public final String getPackageName(String packageApkPath) {
     return AppPackageHelper.getArchivePackageName(packageManager, packageApkPath);
    }
}
