package com.lanrilor.oemlib.apn;

import android.os.Bundle;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.util.Logger;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Semaphore;

/**
 * Static helpers that report their outcome in a Bundle: "ReturnCode" is 0 on success and 1 on
 * failure, "Result" mirrors it as a boolean, and "Reason" is added only when Result is false.
 */
public final class OsUpdater {

    /**
     * Certificate zip used by verifyOsPackage when the caller passes a null or empty certs path.
     * It is public and mutable, so changing it affects every later call.
     */
    public static String otaCertsPath = "/system/etc/security/otacerts.zip";

    public static Bundle rebootDevice(PowerManager powerManager, String reason) {
        boolean deviceReboot = true;
        Bundle returnBundle = new Bundle();
        String message = null;
        // Starts at 1, so any path that never reaches the assignment of 0 reports failure.
        int returnCode = 1;
        if (null == powerManager) {
            returnCode = 1;
            message = "Power manager is null";
            deviceReboot = false;
            returnBundle.putInt("ReturnCode", returnCode);
            returnBundle.putString("Reason", message);
            returnBundle.putBoolean("Result", deviceReboot);
            /*Should not have any other code path farther than this point*/
            return returnBundle;
        }

        try {
            // The lines after this run only if reboot returns instead of restarting the device.
            powerManager.reboot(reason);
            returnCode = 0;
            deviceReboot = true;
        } catch (Exception e) {
            message = "Exception occurred while attempting to reboot the device. " + e.getMessage();
            Logger.logErrorWithThrowable(message, e);
            deviceReboot = false;
        }

        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", deviceReboot);
        if (!deviceReboot) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }

    public static Bundle installOsPackage(String osFilePath) {
        boolean osPackageInstalled = false;
        Bundle returnBundle = new Bundle();
        String message = null;
        int returnCode = 1;

        // A null osFilePath throws NullPointerException here, outside the try, so it reaches the
        // caller instead of producing a Bundle.
        File osPackage = new File(osFilePath);
        if (!osPackage.exists()) {
            returnCode = 1;
            osPackageInstalled = false;
            message = "OS File does not exist";
        } else try {
            // This call asks for a reboot into recovery, so success is recorded only if it
            // returns.
            RecoverySystem.installPackage(OemLibServiceApp.getAppContext(), osPackage);
            returnCode = 0;
            osPackageInstalled = true;
        } catch (IOException e) {
            message = "IOException occurred while installing OS package " + e.getMessage();
            returnCode = 1;
            osPackageInstalled = false;
            Logger.logError("Error occurred while installing OS package ");
        } catch (Exception e) {
            message = "Exception occurred during os Upgrade: OS UPGRADE FAILED " + e.getMessage();
            returnCode = 1;
            osPackageInstalled = false;
            Logger.logError("Exception occurred during os upgrade: OS UPGRADE FAILED ");
        }
        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", osPackageInstalled);
        if (!osPackageInstalled) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }

    public static Bundle verifyOsPackage(String osPackagePath, String deviceCertsZipFile) {
        boolean osPackageVerified = false;
        // Starts with no permits, so acquire below blocks until the listener releases one when
        // progress reaches 100.
        Semaphore verificationSemaphore = new Semaphore(0);
        Bundle returnBundle = new Bundle();
        String message = null;
        int returnCode = 1;
        // A null or empty certs path falls back to otaCertsPath.
        if (TextUtils.isEmpty(deviceCertsZipFile)) {
            deviceCertsZipFile = otaCertsPath;
        }

        File osPackageFile = new File(osPackagePath);
        File deviceCertsFile = new File(deviceCertsZipFile);

        if (!osPackageFile.exists() || !deviceCertsFile.exists()) {
            returnCode = 1;
            osPackageVerified = false;
            message = "OS File or DeviceCertsZipFile not found";
        } else {

            VerificationProgressListener progressListener = new VerificationProgressListener(verificationSemaphore);
            try {
                // Throws GeneralSecurityException when the package signature does not match the
                // certificates.
                RecoverySystem.verifyPackage(osPackageFile, progressListener, deviceCertsFile);
                try {
                    // Waits for the permit the listener releases at 100 percent progress.
                    verificationSemaphore.acquire();
                    returnCode = 0;
                    osPackageVerified = true;
                    message = "OS package Verification Successful";
                } catch (InterruptedException ie) {
                    message = "OS Package Verification failed due to interruption";
                    osPackageVerified = false;
                    returnCode = 1;
                    Logger.logError("OS Package Verification failed due to interruption ");
                }
            } catch (IOException e) {
                message = "IOException occurred while verifying OS package, there was an error reading the package or certs files. " + e.getMessage();
                returnCode = 1;
                osPackageVerified = false;
                Logger.logError("IOException occurred while verifying/reading OS package or Certs files ");
            } catch (GeneralSecurityException e) {
                message = "SecurityException occurred while verifying OS package: VERIFICATION FAILED " + e.getMessage();
                returnCode = 1;
                osPackageVerified = false;
                Logger.logError("Security Exception occurred while verifying OS package: VERIFICATION FAILED ");
            } catch (Exception e) {
                message = "Exception occurred while verifying OS package: VERIFICATION FAILED " + e.getMessage();
                returnCode = 1;
                osPackageVerified = false;
                Logger.logError("Exception occurred while verifying OS package: VERIFICATION FAILED ");
            } finally {
                verificationSemaphore.release();
            }
        }

        returnBundle.putInt("ReturnCode", returnCode);
        returnBundle.putBoolean("Result", osPackageVerified);
        // Reason is written only on failure, so the success message set above is not returned.
        if (!osPackageVerified) {
            returnBundle.putString("Reason", message);
        }

        return returnBundle;
    }
}
