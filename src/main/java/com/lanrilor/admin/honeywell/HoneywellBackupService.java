/*
 * Copies single files between a content URI given as the intent's data and an internal path named
 * by the backupDest extra, one intent at a time on the IntentService worker thread. The isRestore
 * extra picks the direction: backupFile reads the URI into the path, and restoreFile writes the
 * path's bytes back out to the URI. Each returns a Bundle with ReturnCode, Reason and Result,
 * which onHandleIntent hands to the caller through an optional Messenger extra.
 */
package com.lanrilor.admin.honeywell;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanrilor.oemlib.apn.FileOperations;
import com.lanrilor.oemlib.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class HoneywellBackupService extends IntentService {
    Context appContext;

    public HoneywellBackupService() {
        super("HoneywellBackupService");
        // With redelivery on, if the process is killed before onHandleIntent returns, the system
        // restarts the service and delivers the same intent again, so a copy can run twice.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle result = null;

        try {
            Logger.logInfo("Handling Secure Backup");

            Uri filePath = intent.getData();
            if(filePath != null) {
                Logger.logDebug(String.format("encoded path: %s, decoded path: %s", filePath.getEncodedPath(), filePath.getPath()));
            }
            if(intent != null) {
                // A missing isRestore extra defaults to false, so any intent without it is treated
                // as a backup.
                boolean isRestore = intent.getBooleanExtra("isRestore", false);
                if(isRestore){
                    result = restoreFile(intent);
                }else {
                    result = backupFile(intent);
                }

            }else {
                Logger.logError("File transfer failed. Intent is null");
                result = new Bundle();
                result.putInt("ReturnCode", 1);
                result.putString("Reason", "File transfer failed. Intent is null");
                result.putBoolean("Result", false);
            }

            // The result only reaches the caller through this Messenger; without the
            // backupMessenger extra it is built and dropped, leaving just the log lines. send
            // throws RemoteException if the receiving side is gone.
            Messenger messenger = intent.getParcelableExtra("backupMessenger");
            if(messenger != null) {
                Message m = Message.obtain();
                m.setData(result);
                messenger.send(m);
            }
        } catch (RemoteException re) {
            Logger.logErrorWithThrowable("RemoteException occurred handling backup.", re);
        } catch (Exception ex) {
            Logger.logErrorWithThrowable("Exception occurred handling backup.", ex);
        }
    }


    /**
     * Reads the file at backupDest and writes it into the data URI, opened in write mode; here
     * backupDest is the source and the URI is the target.
     */
    private  Bundle restoreFile(Intent intent) {
        Bundle bundle;
        bundle = new Bundle();

        boolean fileRestoreSuccessful = false;
        String reason = null;
        if(intent != null) {
            String restoreDestination = intent.getStringExtra("backupDest");

            if(!TextUtils.isEmpty(restoreDestination)) {
                Uri backupFile = intent.getData();
                // The identity saved here is put back in the finally block, so it is restored on
                // success, on the early error branches and after any caught exception.
                long identity = Binder.clearCallingIdentity();
                try {
                    // A missing backupDest file ends here with a failure reason; a null URI falls
                    // through to the final else.
                    if(backupFile != null && !new File(restoreDestination).exists()) {
                        // nothing to restore: the target is not opened, so it keeps its data
                        reason = "File restore failed. Backup file does not exist.";
                        Logger.logError(reason);
                    } else if(backupFile != null) {
                        ParcelFileDescriptor pfdWrite = getContentResolver().openFileDescriptor(	backupFile, "w");
                        if(pfdWrite != null) {
                            FileDescriptor fdWrite = pfdWrite.getFileDescriptor();

                            OutputStream oStream = new BufferedOutputStream(new FileOutputStream(fdWrite));
                            File internalFile = new File(restoreDestination);

                            if(internalFile.exists()) {
                                // Copies in 1024-byte chunks until read returns -1; a 2500-byte
                                // file goes out as 1024, 1024 and 452 bytes.
                                byte[] buffer = new byte[1024];
                                int length;
                                InputStream iStream = new BufferedInputStream(new FileInputStream(internalFile));
                                while((length = iStream.read(buffer)) > 0) {
                                    oStream.write(buffer, 0, length);
                                }
                                oStream.close();
                                iStream.close();
                            }
                        }
                        fileRestoreSuccessful = true;
                    }else {
                        reason = "File restore failed. Restore URI is null.";
                        Logger.logError(reason);
                    }
                }catch (SecurityException se) {
                    reason = "Security Exception occurred restoring file. "+ se.getMessage();
                    Logger.logErrorWithThrowable(reason, se);
                }catch (Exception ex) {
                    reason = String.format("Exception (%s) occurred restoring file", ex.getClass().getName());
                    Logger.logErrorWithThrowable(reason, ex);
                }finally {
                    Binder.restoreCallingIdentity(identity);
                }
            }else {
                reason = "File restore failed. Restore destination is null or empty";
                Logger.logError(reason);
            }
        }else {
            reason = "File restore failed. Intent is null";
            Logger.logError(reason);
        }

        // ReturnCode is 0 on success and 1 otherwise, Result carries the same outcome as a
        // boolean, and Reason stays null when nothing failed.
        bundle.putInt("ReturnCode", fileRestoreSuccessful ? 0 : 1);
        bundle.putString("Reason", reason);
        bundle.putBoolean("Result", fileRestoreSuccessful);
        return bundle;
    }

    /**
     * Reads the data URI in read mode and writes its bytes to the path in backupDest, replacing
     * whatever is there.
     */
    private Bundle backupFile(Intent intent) {
        Bundle bundle;
        bundle = new Bundle();

        boolean fileBackupSuccessful = false;
        String reason = null;
        if(intent != null) {
            String backupDestination = intent.getStringExtra("backupDest");
            if(!TextUtils.isEmpty(backupDestination)) {
                Uri backupFile = intent.getData();
                // As in restoreFile, the identity cleared here is restored in finally on every
                // path.
                long identity = Binder.clearCallingIdentity();

                try {
                    if(backupFile != null) {
                        ParcelFileDescriptor pfdRead = getContentResolver().openFileDescriptor(backupFile, "r");
                        if(pfdRead != null) {
                            FileDescriptor fdRead = pfdRead.getFileDescriptor();

                            InputStream iStream = new BufferedInputStream(new FileInputStream(fdRead));

                            File internalFile = new File(backupDestination);
                            // Holds when the path exists or when mkdirs creates it along with any
                            // missing parents; either way the path exists afterwards, so the
                            // deleteDirectory call below always runs before the file is written.
                            if((!internalFile.exists() && internalFile.mkdirs()) || internalFile.exists()) {

                                if(internalFile.exists()) {
                                    //delete if it already exists
                                    FileOperations.deleteDirectory(backupDestination);
                                }

                                byte []buffer = new byte[1024];
                                int length;
                                OutputStream oStream = new FileOutputStream(internalFile);
                                while((length = iStream.read(buffer)) > 0) {
                                    oStream.write(buffer, 0, length);
                                }
                                oStream.close();
                                iStream.close();

                                if(internalFile.exists()) {
                                    // ownerOnly is true in both calls, so only the owner's execute
                                    // and read bits are set.
                                    internalFile.setExecutable(true, true);
                                    internalFile.setReadable(true, true);
                                }
                            }
                        }
                        fileBackupSuccessful = true;
                    }else {
                        reason = "File backup failed. Backup URI is null.";
                        Logger.logError(reason);
                    }
                }catch (SecurityException se) {
                    reason = "Security Exception occurred backing up file. "+ se.getMessage();
                    Logger.logErrorWithThrowable(reason, se);
                }catch (Exception ex) {
                    reason = String.format("Exception (%s) occurred backing up file", ex.getClass().getName());
                    Logger.logErrorWithThrowable(reason, ex);
                }finally {
                    Binder.restoreCallingIdentity(identity);
                }
            }else {
                reason = "File backup failed. Backup destination is null or empty";
                Logger.logError(reason);
            }
        }else {
            reason = "File backup failed. Intent is null";
            Logger.logError(reason);
        }
        // Same keys and codes as restoreFile: 0 with Result true on success, 1 with a Reason
        // otherwise.
        bundle.putInt("ReturnCode", fileBackupSuccessful ? 0 : 1);
        bundle.putString("Reason", reason);
        bundle.putBoolean("Result", fileBackupSuccessful);
        return bundle;
    }
}
