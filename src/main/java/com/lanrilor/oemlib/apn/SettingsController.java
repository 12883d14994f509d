package com.lanrilor.oemlib.apn;

import android.content.ContentResolver;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public final class SettingsController {

    public static Bundle setAdbEnabled(ContentResolver contentResolver, boolean isEnabled) {

        boolean allowAdbSet = false;
        int returnCode = 1;
        int enabledValue = isEnabled ? 1 : 0;
        String message = "";

        try {
            // From API 17 on, adb_enabled is read and written in Settings.Global. At lower levels
            // it is in Settings.Secure.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                // getInt without a default throws SettingNotFoundException when the setting is
                // absent, which is caught as a failure. The value is written only if it differs,
                // and an already matching value counts as success.
                if (Settings.Global.getInt(contentResolver, "adb_enabled") != enabledValue) {
                    allowAdbSet = Settings.Global.putInt(contentResolver, "adb_enabled", enabledValue);
                } else {
                    allowAdbSet = true;
                }
            } else {
                if (Settings.Secure.getInt(contentResolver, "adb_enabled") != enabledValue) {
                    allowAdbSet = Settings.Secure.putInt(contentResolver, "adb_enabled", enabledValue);
                } else {
                    allowAdbSet = true;
                }
            }
            // Only the code and message reach the Bundle. allowAdbSet is not passed on.
            returnCode = allowAdbSet ? 0 : 1;

        } catch (Exception e) {
            message = String.format("Exception(%s) occurred setting allow usb mass storage. %s", e.getClass().getName(), e.getMessage());
            Logger.logErrorWithThrowable(message, e);
            allowAdbSet = false;
        }

        Bundle returnBundle = new Bundle();
        return ResultBundles.populateResult(returnBundle, returnCode, message);
    }

    public static Bundle setUsbFunction(UsbManager usbManager, boolean isEnabled) {

        int returnCode = 1;
        String message = "";

        try {
            // Enabling passes null and disabling passes "none".
            String usbMode = isEnabled ? null : "none";
            Method methodSetCurrentFunction;
            Method[] methods = usbManager.getClass().getMethods();
            Type[] parameterArr;
            // Uses the first method whose name matches setCurrentFunction, ignoring case, and that
            // takes one or two parameters. A zero-parameter match stops the search. If nothing is
            // invoked, the code is still 0.
            for (Method method : methods) {
                if ("setCurrentFunction".equalsIgnoreCase(method.getName())) {
                    methodSetCurrentFunction = method;
                    parameterArr = methodSetCurrentFunction.getGenericParameterTypes();
                    if (parameterArr == null || parameterArr.length == 0) {
                        break;
                    }

                    if (parameterArr.length == 1) {
                        methodSetCurrentFunction.invoke(usbManager, usbMode);
                        break;
                    } else if (parameterArr.length == 2) {
                        // The two-parameter form receives false as its second argument.
                        methodSetCurrentFunction.invoke(usbManager, usbMode, false);
                        break;
                    }
                }
            }
            returnCode = 0;
        } catch (Exception e) {
            message = String.format("Exception(%s) occurred setting allow usb mass storage. %s", e.getClass().getName(), e.getMessage());
            Logger.logErrorWithThrowable(message, e);
        }

        Bundle returnBundle = new Bundle();
        return ResultBundles.populateResult(returnBundle, returnCode, message);
    }

    public static boolean unmountSdCard(String mountPoint) {
        boolean isUnmounted = true;
        try {
            //unmount this mount point
            Class packageHelper = Class.forName("com.android.internal.content.PackageHelper");
            // Reaches the mount service through the hidden PackageHelper class by reflection. A
            // missing class or method lands in the catch, and the method returns false.
            Object mountService = packageHelper.getMethod("getMountService").invoke(packageHelper, new Class[]{});
            // The two boolean arguments are passed as true and false.
            mountService.getClass().getMethod("unmountVolume", String.class, boolean.class, boolean.class).invoke(mountService, mountPoint, true, false);
        } catch (Exception e) {
            isUnmounted = false;
            Logger.logErrorWithThrowable("Exception occurred setting allow SDCard", e);
        }
        return isUnmounted;
    }

    public static Bundle setUsbMtpMode(UsbManager usbManager, boolean isEnabled) {

        int returnCode = 1;
        String message = "";

        try {
            // Enabling selects "mtp" and disabling selects "accessory".
            String usbMode = isEnabled ? "mtp" : "accessory";
            Method methodSetCurrentFunction;

            // From M on, the one-argument String overload is used. Earlier levels use the String
            // plus boolean form, with true as the boolean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                methodSetCurrentFunction = usbManager.getClass().getMethod("setCurrentFunction", new Class[]{String.class});
                methodSetCurrentFunction.invoke(usbManager, new Object[]{usbMode});
            } else {
                methodSetCurrentFunction = usbManager.getClass().getMethod("setCurrentFunction", new Class[]{String.class, boolean.class});
                methodSetCurrentFunction.invoke(usbManager, new Object[]{usbMode, true});
            }
            returnCode = 0;
        } catch (Exception e) {
            message = String.format("Exception(%s) occurred setting allow usb mass storage. %s", e.getClass().getName(), e.getMessage());
            Logger.logErrorWithThrowable(message, e);
        }

        Bundle returnBundle = new Bundle();
        return ResultBundles.populateResult(returnBundle, returnCode, message);
    }

    public static boolean mountSdCard(String mountPoint) {
        boolean isMounted = true;
        try {
            //mount this mount point
            Class packageHelper = Class.forName("com.android.internal.content.PackageHelper");
            Object mountService = packageHelper.getMethod("getMountService").invoke(packageHelper, new Class[]{});
            // Same reflective path as unmountSdCard, calling mountVolume with only the mount
            // point.
            mountService.getClass().getMethod("mountVolume", String.class).invoke(mountService, mountPoint);
        } catch (Exception e) {
            isMounted = false;
            Logger.logErrorWithThrowable("Exception occurred setting allow SDCard", e);
        }
        return isMounted;
    }
}
