package com.lanrilor.oemlib.apn;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.oemlib.util.Logger;

import java.lang.reflect.Method;

/**
 * Manages the setting of a package as Device Administrator
 */
public final class DeviceAdminHelper {

    /**
     * Reflective handle shared by both methods and looked up on first use. Which overload it holds
     * depends only on the SDK level, so the cached value stays valid for the process.
     */
    static Method setActiveAdminMethod = null;

    /**
     * Sets the oem library service as Device Administrator
     */
    public static boolean activateDeviceAdmin(DevicePolicyManager devicePolicyManager, ComponentName deviceAdminComponentName) {
        // Starts true, and every caught failure sets it to false. True therefore means the
        // reflective call returned without throwing.
        boolean isActiveDeviceAdmin = true;

        if (null == devicePolicyManager || null == deviceAdminComponentName) {
            isActiveDeviceAdmin = false;
            return isActiveDeviceAdmin;
        }

        try {
            if (null == setActiveAdminMethod) {
                // From Ice Cream Sandwich on, setActiveAdmin takes a ComponentName plus a boolean,
                // and true is passed for it. Earlier levels take only the ComponentName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    setActiveAdminMethod = DevicePolicyManager.class.getMethod("setActiveAdmin", new Class[]{ComponentName.class, boolean.class});
                } else {
                    setActiveAdminMethod = DevicePolicyManager.class.getMethod("setActiveAdmin", new Class[]{ComponentName.class});
                }
            }

            // getMethod throws rather than returning null, so this branch is reached only when a
            // method was found.
            if (null != setActiveAdminMethod) {
                Logger.logInfo("setActiveAdmin method found, attempting to set OEM package as admin");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // An exception thrown inside setActiveAdmin arrives wrapped in
                    // InvocationTargetException and is handled by the Exception branch.
                    setActiveAdminMethod.invoke(devicePolicyManager, new Object[]{deviceAdminComponentName, true});
                } else {
                    setActiveAdminMethod.invoke(devicePolicyManager, new Object[]{deviceAdminComponentName});
                }
            }
        } catch (NoSuchMethodException e) {
            Logger.logError("NoSuchMethodException occurred setting OEM service as device admin. " + e.getMessage());
            isActiveDeviceAdmin = false;
        } catch (Exception e) {
            Logger.logError("Exception occurred setting OEM service as device admin." + e.getMessage());
            isActiveDeviceAdmin = false;
        } catch (Error e) {
            Logger.logError("Error occurred setting OEM service as device admin." + e.getMessage());
            isActiveDeviceAdmin = false;
        }

        return isActiveDeviceAdmin;
    }

    /**
     * Sets the app specified by packageName and className as Device Administrator
     */
    public static boolean activateDeviceAdminByName(DevicePolicyManager devicePolicyManager, String packageName, String className) {
        boolean isActiveDeviceAdmin = true;

        // A null manager or an empty package or class name fails before any reflection is done.
        if (null == devicePolicyManager || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            isActiveDeviceAdmin = false;
            return isActiveDeviceAdmin;
        }

        try {

            // The component is built from the given names, and the rest of the flow matches
            // activateDeviceAdmin.
            ComponentName deviceAdminComponentName = new ComponentName(packageName, className);
            if (null == setActiveAdminMethod) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    setActiveAdminMethod = DevicePolicyManager.class.getMethod("setActiveAdmin", new Class[]{ComponentName.class, boolean.class});
                } else {
                    setActiveAdminMethod = DevicePolicyManager.class.getMethod("setActiveAdmin", new Class[]{ComponentName.class});
                }
            }

            if (null != setActiveAdminMethod) {
                Logger.logInfo("setActiveAdmin method found, attempting to set " + packageName + " as admin");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    setActiveAdminMethod.invoke(devicePolicyManager, new Object[]{deviceAdminComponentName, true});
                } else {
                    setActiveAdminMethod.invoke(devicePolicyManager, new Object[]{deviceAdminComponentName});
                }
            }
        } catch (NoSuchMethodException e) {
            Logger.logError("NoSuchMethodException occurred setting " + packageName + " as device admin. " + e.getMessage());
            isActiveDeviceAdmin = false;
        } catch (Exception e) {
            Logger.logError("Exception occurred setting " + packageName + " as device admin." + e.getMessage());
            isActiveDeviceAdmin = false;
        } catch (Error e) {
            Logger.logError("Error occurred setting " + packageName + " as device admin." + e.getMessage());
            isActiveDeviceAdmin = false;
        }

        return isActiveDeviceAdmin;
    }
}
