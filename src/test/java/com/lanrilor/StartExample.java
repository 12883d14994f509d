package com.lanrilor;

import android.app.Activity;
import android.widget.TextView;

import com.lanrilor.admin.honeywell.HoneywellLauncherActivity;
import com.lanrilor.admin.honeywell.R;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.CarriersProviderStandIn;
import com.lanrilor.stubs.DevicePolicyStandIn;
import com.lanrilor.stubs.MdmServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric as the host: the launcher opens the screen, then the Agent
 * binds both services and asks each for its version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePolicyStandIn.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(CarriersProviderStandIn.class, "telephony");
        Activity launcher = Robolectric.buildActivity(HoneywellLauncherActivity.class).setup().get();
        System.out.println(((TextView) launcher.findViewById(R.id.versionText)).getText());
        System.out.println(((TextView) launcher.findViewById(R.id.infoText)).getText());

        AgentCaller.actAsAgent();
        MdmServiceStandIn.register();
        System.out.println("HoneywellService getVersion: " + AgentCaller.bindHoneywellService().getVersion());
        System.out.println("OemLibService getVersion: " + AgentCaller.bindOemLibService().getVersion());
    }
}
