/*
 * Issues install and uninstall requests through the PackageInstaller session API. Each request is
 * tied to a broadcast PendingIntent whose action carries the system's status reply. Installs
 * stream the APK into a new session and commit it; uninstalls pass the package name directly. The
 * returned bundle only reflects whether the request was handed off, not whether the package change
 * finished.
 */
package com.lanrilor.oemlib.apn;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Bundle;

import com.lanrilor.oemlib.device.StreamUtils;
import com.lanrilor.oemlib.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class SessionInstaller
{
    /**
     * Wraps a broadcast PendingIntent for the given action as the IntentSender that
     * PackageInstaller uses to report status. The request code keeps PendingIntents with the same
     * action distinct.
     */
    private static IntentSender createPendingIntent(Context context, int code, String action)
    {
        Intent intent = new Intent(action);
        return PendingIntent.getBroadcast(context, code, intent, 0).getIntentSender();
    }

    /**
     * Asks PackageInstaller to remove packageName. Any exception, such as one raised when the
     * package is unknown or the caller lacks permission, gives Result false and return code 1.
     */
    public static Bundle uninstallPackage(Context context, String packageName)
    {
        String reason = null;
        int returnCode = 0;
        boolean resultVal = true;
        String tag = "uninstallPackage() ".concat("called for package:");
        Logger.logDebug(tag + packageName);
        Bundle bundle = new Bundle();
        try {
        	PackageInstaller pkgInstaller = context.getPackageManager().getPackageInstaller();
        	String UNINSTALL_ACTION = "com.lanrilor.oemlib.libs.ApplicationControllerLib.UNINSTALL_APP";
        	pkgInstaller.uninstall(packageName, createPendingIntent(context, 18, UNINSTALL_ACTION));
        } catch (Exception e) {
            reason = "Exception occurred while uninstalling " + packageName;
            Logger.logError(reason);
            resultVal = false;
        }
        returnCode = resultVal ? 0 : 1;
        bundle.putInt("ReturnCode", returnCode);
        bundle.putBoolean("Result", resultVal);
        if (!resultVal) {
            bundle.putString("Reason", reason);
        }
        return bundle;
    }

    /**
     * Copies the APK at path into a new full-install session for packageName and commits it. A
     * missing file or an I/O error abandons the commit and returns code 1.
     */
    @SuppressWarnings("resource")
	public static Bundle installPackage(Context context, String path, String packageName)
    {
    	
        String reason = null;
        boolean resultVal = true;
        PackageInstaller.Session session = null;
        String tag = "installPackage() ".concat("called for package:");
        Logger.logDebug(tag + packageName);
        Bundle bundle = new Bundle();
        String INSTALL_ACTION = "com.lanrilor.oemlib.libs.ApplicationControllerLib.INSTALL_APP";
        OutputStream out = null;
        FileInputStream in = null;
        BufferedInputStream bis = null;
        boolean commit = true;
        int sessionId = 0;

        try {
            in = new FileInputStream(path);
            bis = new BufferedInputStream(in);
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(packageName);
            // Each session gets its own id, which is also reused as the PendingIntent request code
            // on commit.
            sessionId = packageInstaller.createSession(params);
            session = packageInstaller.openSession(sessionId);
            // Length -1 tells the installer the total size is unknown in advance; the data is
            // written from offset 0.
            out = session.openWrite("OemLibServiceApp", 0, -1);
            byte[] buffer = new byte[65536];

            int bytesRead;
            // Copies in 64 KiB chunks until read returns -1 at end of file.
            while((bytesRead = bis.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

            // fsync makes sure the written bytes are persisted in the session before the commit.
            session.fsync(out);
        } catch (FileNotFoundException e) {
            reason = "APK file not found";
            resultVal = false;
            commit = false;
            Logger.logError("Package installation failed: " + reason);
        } catch (IOException e) {
            commit = false;
            resultVal = false;
            reason = "APK file not found";
            Logger.logError("Package installation failed: " + reason);
        } finally {
            // Streams are closed before the commit so the session sees complete data; closing
            // quietly keeps a close failure from hiding the result.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(bis);
            StreamUtils.closeQuietly(out);
            if (session != null) {
                // Commit is only skipped when one of the catch blocks cleared the flag. It must
                // happen before close, which releases this process's handle on the session.
                if (commit) {
                    session.commit(createPendingIntent(context, sessionId, INSTALL_ACTION));
                }

                session.close();
            }

        }

        int returnCode = resultVal ? 0 : 1;
        bundle.putInt("ReturnCode", returnCode);
        bundle.putBoolean("Result", resultVal);
        if (!resultVal) {
            bundle.putString("Reason", reason);
        }

        return bundle;
    }
}
