package com.lanrilor.oemlib.apn;

import android.os.RecoverySystem;

import com.lanrilor.oemlib.util.Logger;

import java.util.concurrent.Semaphore;

/*package*/ final class VerificationProgressListener implements RecoverySystem.ProgressListener {

    final Semaphore verificationSemaphore;

    /*package*/ VerificationProgressListener(Semaphore verificationSemaphore) {
        this.verificationSemaphore = verificationSemaphore;
    }

    @Override
    public final void onProgress(int progress) {
        // Logs at 0, 25, 50, 75 and 100 percent.
        if ((progress % 25) == 0) {
            Logger.logDebug("OS package verification in progress:" + progress + "% completed");
        }
        if (progress == 100) {
            Logger.logDebug("OS package verification:" + progress + "% completed");
            // Each report of 100 releases one permit, which unblocks the acquire in
            // verifyOsPackage.
            verificationSemaphore.release();
        }
    }
}
