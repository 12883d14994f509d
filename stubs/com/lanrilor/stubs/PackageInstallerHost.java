/*
 * Stand-in for the device's package installer service (Robolectric shadows of PackageInstaller and
 * its Session). On a device a committed session is installed and an uninstall request removes the
 * package; then the system sends ACTION_PACKAGE_ADDED / ACTION_PACKAGE_REMOVED with data
 * package:<name>. Robolectric's session drops the bytes written to it and nothing is installed, so
 * these shadows keep the bytes and, on the main looper as the system does after the call returns,
 * install the archive they hold (its package name and version) into the shadow package manager or
 * remove the package if it is installed, then send the broadcast (none for a package that is
 * absent). call() runs a binder call that waits for that broadcast on another thread while the
 * main looper runs (runMainLooperUntil() where the app starts that thread itself).
 */
package com.lanrilor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@Implements(PackageInstaller.class)
public class PackageInstallerHost extends ShadowPackageInstaller {

    @Implementation
    @Override
    protected void uninstall(String packageName, IntentSender statusReceiver) {
        super.uninstall(packageName, statusReceiver);
        onMain(() -> {
            try {
                packageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return; // not installed: nothing is removed and nothing is sent
            }
            shadowOf(packageManager()).removePackage(packageName);
            send(Intent.ACTION_PACKAGE_REMOVED, packageName);
        });
    }

    @Implements(PackageInstaller.Session.class)
    public static class Session extends ShadowPackageInstaller.ShadowSession {
        private final ByteArrayOutputStream written = new ByteArrayOutputStream();

        @Implementation
        @Override
        protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) throws IOException {
            OutputStream session = super.openWrite(name, offsetBytes, lengthBytes);
            return new FilterOutputStream(written) {
                @Override
                public void close() throws IOException {
                    session.close();
                }
            };
        }

        @Implementation
        @Override
        protected void commit(IntentSender statusReceiver) {
            super.commit(statusReceiver);
            byte[] apk = written.toByteArray();
            onMain(() -> install(apk));
        }
    }

    private static void install(byte[] apk) {
        try {
            File file = File.createTempFile("session", ".apk");
            Files.write(file.toPath(), apk);
            PackageInfo info = packageManager().getPackageArchiveInfo(file.getPath(), 0);
            file.delete();
            shadowOf(packageManager()).installPackage(info);
            send(Intent.ACTION_PACKAGE_ADDED, info.packageName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs a binder call that waits for a package broadcast off the main thread while the main looper runs. */
    public static <T> T call(Callable<T> binderCall) throws Exception {
        FutureTask<T> task = new FutureTask<>(binderCall);
        new Thread(task).start();
        runMainLooperUntil(task::isDone);
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Runs the main looper while the app waits on its own thread, until done (30 seconds at most). */
    public static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    private static void onMain(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    private static void send(String action, String packageName) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromParts("package", packageName, null)));
    }
}
