package com.lanrilor.oemlib;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.oemlib.util.Logger;

/**
 * Removes the task of the package installer's uninstall activity, so that its dialog does not
 * stay on the screen.
 */
public class RemovePackageUninstallerActivityTaskIntentService extends IntentService {
    private static final String UNINSTALLER_ACTIVITY = "com.android.packageinstaller.UninstallerActivity";

    public RemovePackageUninstallerActivityTaskIntentService() {
        super("RemovePackageUninstallerActivityTaskIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
            ComponentName topActivity = taskInfo == null ? null : taskInfo.topActivity;
            if (topActivity != null && UNINSTALLER_ACTIVITY.equals(topActivity.getClassName())) {
                Logger.logDebug("Removing package uninstaller task " + taskInfo.taskId);
                task.finishAndRemoveTask();
            }
        }
    }
}
