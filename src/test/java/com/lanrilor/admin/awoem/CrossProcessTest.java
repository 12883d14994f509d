package com.lanrilor.admin.awoem;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.DevicePolicyStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Another process reaches OemLibService through PlatformOEMAdminServiceProxy: each call is parcelled,
 * transacted to PlatformOEMAdminServiceStub.onTransact and answered in the reply parcel. Each
 * argument and result shape of the proxy once, against the same call made directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePolicyStandIn.class)
public class CrossProcessTest {
    private interface Call {
        Object on(IPlatformOEMAdminService service) throws Exception;
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void proxyAnswersAsTheDirectCall() throws Exception {
        AgentCaller.newProcess();
        IPlatformOEMAdminService direct = AgentCaller.bindOemLibService();
        IPlatformOEMAdminService proxy = new PlatformOEMAdminServiceProxy(direct.asBinder());
        AgentCaller.actAsAgent();
        String dir = temp.getRoot().getPath();
        byte[] bytes = {1, 2, 3};

        Call[] calls = {
            s -> s.getVersion(),                                        // () -> String
            s -> s.isDeviceAdministrator(),                             // () -> boolean
            s -> s.getKeyGuardQuality(),                                // () -> int
            s -> s.getAllWhitelistedAppPackages(),                      // () -> List
            s -> s.getKeyGuardQualityV2(),                              // () -> Bundle
            s -> s.allowUnknownSources(true),                           // boolean -> boolean
            s -> s.allowUsbDebugging(true),                             // boolean -> Bundle
            s -> s.isMethodAvailable("rename"),                         // String -> boolean
            s -> s.handleKeyGourdLockState("1234"),                     // String -> String
            s -> s.createFolder(dir + "/made"),                         // String -> Bundle
            s -> s.copyFileOrDirectory(dir + "/made", dir + "/copy"),   // String, String -> Bundle
            s -> s.changeApplicationState(AgentCaller.AGENT, true),     // String, boolean -> Bundle
            s -> s.deleteApn(7L),                                       // long -> Bundle
            s -> s.silentPublicKeyCertInstall("alias", bytes),          // String, byte[] -> boolean
            s -> s.installCert("alias", bytes, "secret"),               // String, byte[], String -> Bundle
            s -> s.silentPrivateKeyCertInstallV2("alias", bytes, bytes, List.of("app")), // String, byte[], byte[], List
            s -> s.captureLogCatTimed(dir, 0L, 0L, 3, 1000L, true),     // String, long, long, int, long, boolean
            s -> s.setDateTimeSettingsV2("UTC", "dd/MM/yyyy", "24", false, true, 60000L), // 3 Strings, 2 booleans, long
            s -> s.createVpnProfileV2("vpn", "host", "user", "pw", "true", "false", "key", true, "true", "false", "example.com", "secret", 1), // 13 arguments
            s -> s.setAPN("apn", "proxy", "8080", "user", "pw", "server", "mmsc", "mmsproxy", "80", "001", "01", "1", "default", "internet", true), // 15 arguments
            s -> { s.clearAppCache(AgentCaller.AGENT); return "void"; },                        // String -> void
            s -> { s.launchServiceIntentToRemovePackageUninstallerActivity(); return "void"; }, // () -> void
        };
        for (int i = 0; i < calls.length; i++) {
            assertEquals("call " + i, comparable(calls[i].on(direct)), comparable(calls[i].on(proxy)));
        }
    }

    /** A Bundle has no equals(): compare its entries. */
    private static Object comparable(Object value) {
        if (!(value instanceof Bundle)) {
            return value;
        }
        Map<String, Object> entries = new TreeMap<>();
        for (String key : ((Bundle) value).keySet()) {
            entries.put(key, ((Bundle) value).get(key));
        }
        return entries;
    }
}
