package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.oemlib.util.AgentCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UninstallerTaskTest {
    private Application app;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        app = RuntimeEnvironment.getApplication();
        oem = AgentCaller.bindOemLibService();
    }

    @Test
    public void launchedServiceRemovesTheUninstallerActivitysTask() throws Exception {
        AgentCaller.actAsAgent();
        oem.launchServiceIntentToRemovePackageUninstallerActivity();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RemovePackageUninstallerActivityTaskIntentService.class.getName(), started.getComponent().getClassName());

        ActivityManager.AppTask uninstaller = task(1, "com.android.packageinstaller.UninstallerActivity");
        ActivityManager.AppTask other = task(2, "com.example.app.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Arrays.asList(uninstaller, other));
        Robolectric.buildService(RemovePackageUninstallerActivityTaskIntentService.class, started).create().get()
                .onHandleIntent(started);

        assertTrue(shadowOf(uninstaller).isFinishedAndRemoved());
        assertFalse(shadowOf(other).isFinishedAndRemoved());
    }

    @Test
    public void otherCallerStartsNothing() throws Exception {
        AgentCaller.actAsOther();
        oem.launchServiceIntentToRemovePackageUninstallerActivity();
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static ActivityManager.AppTask task(int id, String topActivity) {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.taskId = id;
        info.topActivity = new ComponentName(topActivity.substring(0, topActivity.lastIndexOf('.')), topActivity);
        shadowOf(task).setTaskInfo(info);
        return task;
    }
}
