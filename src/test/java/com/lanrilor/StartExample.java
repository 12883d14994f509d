package com.lanrilor;

import android.app.Activity;
import android.widget.TextView;

import com.lanrilor.admin.honeywell.HoneywellLauncherActivity;
import com.lanrilor.admin.honeywell.R;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.stubs.DevicePolicyStandIn;
import com.lanrilor.stubs.PackageInstallerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The app's start under Robolectric as the host: the launcher opens the screen, then the Agent
 * binds both services, asks each for its version and installs a small app through the OEM service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DevicePolicyStandIn.class, PackageInstallerHost.class, PackageInstallerHost.Session.class})
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(HoneywellLauncherActivity.class).setup().get();
        System.out.println(((TextView) launcher.findViewById(R.id.versionText)).getText());
        System.out.println(((TextView) launcher.findViewById(R.id.infoText)).getText());

        AgentCaller.actAsAgent();
        System.out.println("HoneywellService getVersion: " + AgentCaller.bindHoneywellService().getVersion());
        IPlatformOEMAdminService oem = AgentCaller.bindOemLibService();
        System.out.println("OemLibService getVersion: " + oem.getVersion());
        String apk = new File("target/apks/app.apk").getAbsolutePath();
        System.out.println("OemLibService installAppV2 com.example.app: ReturnCode "
                + PackageInstallerHost.call(() -> oem.installAppV2(apk, "com.example.app")).getInt("ReturnCode"));
    }
}
