package com.lanrilor.oemlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.security.KeyStore;

import com.android.internal.net.VpnProfile;
import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.oemlib.util.ByteUtils;
import com.lanrilor.stubs.DevicePolicyStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Certificates (J12), key store and keyguard (J13) and VPN profiles (J14) on both binders. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePolicyStandIn.class)
public class KeyStoreJobsTest {
    // the target uids entries are installed for: the caller itself, wifi, enterprise
    private static final int[] TARGETS = {KeyStore.UID_SELF, 1010, 1016};

    private IHoneywellAdminService honeywell;
    private IPlatformOEMAdminService oem;
    private final KeyStore store = KeyStore.getInstance();
    private KeyPair keyPair;
    private X509Certificate cert;
    private X509Certificate ca;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        store.reset();
        honeywell = AgentCaller.bindHoneywellService();
        oem = AgentCaller.bindOemLibService();
        keyPair = AgentCaller.generateKeyPair();
        cert = AgentCaller.selfSignedCertificate(keyPair);
        ca = AgentCaller.selfSignedCertificate(AgentCaller.generateKeyPair());
        AgentCaller.actAsAgent();
    }

    @Test
    public void installCertStoresKeyAndCertificatesOfAPkcs12() throws Exception {
        store.onUserPasswordChanged("1234");

        Bundle result = oem.installCert("mine", pkcs12("secret"), "secret");

        assertEquals(0, result.getInt("ReturnCode"));
        assertStoredForEveryTarget("USRPKEY_mine", keyPair.getPrivate().getEncoded());
        assertStoredForEveryTarget("USRCERT_mine", cert.getEncoded());
        assertStoredForEveryTarget("CACERT_mine", ca.getEncoded());
    }

    @Test
    public void silentInstallsStoreForEveryTargetAndResetClearsThem() throws Exception {
        // Without a key store password only the unencrypted wifi entry can be put; the answer is 0.
        assertEquals(0, oem.silentPublicKeyCertInstallV2("pub", ca.getEncoded()).getInt("ReturnCode"));
        assertArrayEquals(ca.getEncoded(), store.get("CACERT_pub", 1010));
        assertNull(store.get("CACERT_pub", KeyStore.UID_SELF));
        assertNull(store.get("CACERT_pub", 1016));

        store.onUserPasswordChanged("1234");
        assertEquals(0, honeywell.silentPrivateKeyCertInstall("priv", cert.getEncoded(),
                keyPair.getPrivate().getEncoded(), Arrays.asList(cert.getEncoded(), ca.getEncoded())).getInt("ReturnCode"));
        assertStoredForEveryTarget("USRPKEY_priv", keyPair.getPrivate().getEncoded());
        assertStoredForEveryTarget("USRCERT_priv", cert.getEncoded());
        assertStoredForEveryTarget("CACERT_priv", ca.getEncoded());
        assertEquals(0, honeywell.silentPublicKeyCertInstall("pub", ca.getEncoded()).getInt("ReturnCode"));
        assertStoredForEveryTarget("CACERT_pub", ca.getEncoded());
        // an empty alias on the OEM binder takes the default alias
        assertTrue(oem.silentPrivateKeyCertInstall(" ", null, keyPair.getPrivate().getEncoded(), Arrays.asList()));
        assertStoredForEveryTarget("USRPKEY_privateKeyCertificate", keyPair.getPrivate().getEncoded());
        assertTrue(oem.silentPublicKeyCertInstall(null, ca.getEncoded()));
        assertStoredForEveryTarget("CACERT_PublicKeyCertificate", ca.getEncoded());

        assertEquals(0, oem.resetSystemCredentialStoreV2().getInt("ReturnCode"));
        assertEquals("UNINITIALIZED", oem.getKeyGourdState());
        for (int uid : TARGETS) {
            assertNull(store.get("USRPKEY_priv", uid));
            assertNull(store.get("CACERT_pub", uid));
        }
        assertEquals(0, honeywell.resetSystemCredentialStore().getInt("ReturnCode"));
    }

    @Test
    public void certificateWithoutKeyTakesTheKeyStoredForItsPublicKey() throws Exception {
        store.onUserPasswordChanged("1234");
        Map<String, byte[]> keyMap = new HashMap<>();
        keyMap.put(ByteUtils.md5Hex(cert.getPublicKey().getEncoded()), keyPair.getPrivate().getEncoded());
        store.put("PKEY_MAP", ByteUtils.serialize(keyMap), KeyStore.UID_SELF, 1);

        assertEquals(0, oem.installCert("single", cert.getEncoded(), null).getInt("ReturnCode"));

        assertStoredForEveryTarget("USRPKEY_single", keyPair.getPrivate().getEncoded());
        assertStoredForEveryTarget("USRCERT_single", cert.getEncoded());
        assertNull(store.get("CACERT_single"));
        // the key is used once: the map that held only it is deleted
        assertNull(store.get("PKEY_MAP"));
    }

    @Test
    public void certificateErrorPaths() throws Exception {
        Bundle noPassword = oem.installCert("mine", pkcs12("secret"), "secret");
        assertEquals(1, noPassword.getInt("ReturnCode"));
        assertTrue(noPassword.getString("Reason").startsWith("Failed to import private key for user -1"));

        store.onUserPasswordChanged("1234");
        assertFailure(oem.installCert("mine", new byte[0], "secret"), "Null/empty certificate data");
        assertEquals(1, oem.installCert("mine", pkcs12("secret"), "wrong").getInt("ReturnCode"));
        assertFailure(oem.silentPrivateKeyCertInstallV2("a", null, new byte[0], null), "Invalid Cert");
        assertFailure(honeywell.silentPrivateKeyCertInstall("a", new byte[0], null, Arrays.asList()), "Invalid Cert");
        assertFailure(oem.silentPublicKeyCertInstallV2("a", new byte[0]), "Empty Data");
        assertFailure(honeywell.silentPublicKeyCertInstall("a", null), "Empty Data");
        // a key the store refuses, or a missing chain, installs nothing and is reported as such
        byte[] notAKey = {1, 2, 3};
        assertFailure(oem.silentPrivateKeyCertInstallV2("bad", cert.getEncoded(), notAKey, Arrays.asList()), "Failed to install certificates");
        assertFailure(honeywell.silentPrivateKeyCertInstall("bad", cert.getEncoded(), notAKey, Arrays.asList()), "Failed to install certificates");
        String noChain = "Exception while getting certs in silent private key cert install";
        assertFailure(oem.silentPrivateKeyCertInstallV2("bad", cert.getEncoded(), keyPair.getPrivate().getEncoded(), null), noChain);
        assertFailure(honeywell.silentPrivateKeyCertInstall("bad", cert.getEncoded(), keyPair.getPrivate().getEncoded(), null), noChain);
        assertNull(store.get("USRPKEY_bad"));
        assertNull(store.get("USRCERT_mine"));
    }

    @Test
    public void keyStoreStateUnlockAndKeyGuard() throws Exception {
        assertEquals("UNINITIALIZED", oem.getKeyGourdState());
        assertEquals("UNINITIALIZED", honeywell.handleKeyGourdLockState("1234").getString("Result_String"));

        assertEquals(1, honeywell.confirmKeyGuard("1234").getInt("ReturnCode"));
        assertEquals("UNINITIALIZED", oem.getKeyGourdState());

        // the device's user sets the lock password
        store.onUserPasswordChanged("1234");
        assertEquals("UNLOCKED", honeywell.getKeyGourdState().getString("Result_String"));
        assertEquals(0, honeywell.confirmKeyGuard("1234").getInt("ReturnCode"));
        Bundle wrong = oem.handleKeyGourdLockStateV2("4321");
        assertEquals(0, wrong.getInt("ReturnCode"));
        assertEquals("BAD_PASSWORD", wrong.getString("Result_String"));
        assertEquals("LOCKED", oem.getKeyGourdStateV2().getString("Result_String"));
        assertEquals("NO_ERROR", oem.handleKeyGourdLockState("1234"));
        assertEquals("UNLOCKED", oem.getKeyGourdState());

        // a wrong password is refused and does not become the store's password
        assertEquals(1, oem.confirmKeyGuardV2("5678").getInt("ReturnCode"));
        assertFalse(oem.confirmKeyGuard("5678"));
        assertEquals("BAD_PASSWORD", honeywell.handleKeyGourdLockState("5678").getString("Result_String"));
        assertEquals("NO_ERROR", oem.handleKeyGourdLockState("1234"));
    }

    @Test
    public void keyGuardQualityAnswersItsErrorOnThisSdk() throws Exception {
        // SDK 35 has no LockPatternUtils.getActivePasswordQuality() without arguments.
        for (Bundle result : new Bundle[]{oem.getKeyGuardQualityV2(), honeywell.getKeyGuardQuality(),
                oem.handleKeyGourdUninitializedStateV2(), honeywell.handleKeyGourdUnlockState()}) {
            assertFailure(result, "Exception in getKeyGuardQuality()");
        }
        assertEquals(-1, oem.getKeyGuardQuality());
        assertFalse(oem.handleKeyGourdUnlockState());
        assertFalse(honeywell.handleKeyGourdUninitializedState().getBoolean("Result"));
    }

    @Test
    public void vpnProfileIsStoredAndDeleted() throws Exception {
        store.onUserPasswordChanged("1234");

        assertTrue(oem.createVpnProfile("oemVpn", null, "psk", null, null, "id", null, true,
                "Office", "vpn.example.com", "user", "pass", VpnProfile.TYPE_L2TP_IPSEC_PSK));
        assertEquals(0, honeywell.createVpnProfile("hVpn", null, null, null, null, null, null, false,
                "Plant", "10.0.0.1", null, null, VpnProfile.TYPE_PPTP).getInt("ReturnCode"));

        VpnProfile oemProfile = VpnProfile.decode("oemVpn", store.get("VPN_oemVpn"));
        assertEquals("Office", oemProfile.name);
        assertEquals("vpn.example.com", oemProfile.server);
        assertEquals("user", oemProfile.username);
        assertEquals("psk", oemProfile.ipsecSecret);
        assertEquals(VpnProfile.TYPE_L2TP_IPSEC_PSK, oemProfile.type);
        assertEquals("Plant", VpnProfile.decode("hVpn", store.get("VPN_hVpn")).name);

        assertEquals(0, oem.deleteVpnProfileV2("oemVpn").getInt("ReturnCode"));
        assertEquals(0, honeywell.deleteVpnProfile("hVpn").getInt("ReturnCode"));
        assertNull(store.get("VPN_oemVpn"));
        assertNull(store.get("VPN_hVpn"));
    }

    @Test
    public void vpnAnswersTheRealOutcome() throws Exception {
        // The profile is stored encrypted: without a key store password it cannot be put.
        assertFailure(oem.createVpnProfileV2("v", null, null, null, null, null, null, false,
                "n", "s", null, null, VpnProfile.TYPE_PPTP), "Config Vpn Result Status");
        assertFailure(honeywell.createVpnProfile("v", null, null, null, null, null, null, false,
                "n", "s", null, null, VpnProfile.TYPE_PPTP), "Config Vpn Result Status");
        assertNull(store.get("VPN_v"));
        assertFailure(oem.deleteVpnProfileV2("v"), "Delete Vpn Result Status");
        assertFalse(oem.deleteVpnProfile("v"));
        assertFailure(honeywell.deleteVpnProfile("v"), "Delete Vpn Result Status");
    }

    @Test
    public void otherCallerIsRefused() throws Exception {
        store.onUserPasswordChanged("1234");
        store.put("VPN_v", new byte[]{1}, KeyStore.UID_SELF, 1);
        AgentCaller.actAsOther();

        assertUnauthorized(oem.installCert("mine", pkcs12("secret"), "secret"));
        assertUnauthorized(oem.silentPrivateKeyCertInstallV2("a", cert.getEncoded(), null, null));
        assertUnauthorized(honeywell.silentPrivateKeyCertInstall("a", cert.getEncoded(), null, null));
        assertUnauthorized(oem.silentPublicKeyCertInstallV2("a", ca.getEncoded()));
        assertUnauthorized(honeywell.silentPublicKeyCertInstall("a", ca.getEncoded()));
        assertUnauthorized(oem.resetSystemCredentialStoreV2());
        assertUnauthorized(honeywell.resetSystemCredentialStore());
        assertUnauthorized(oem.confirmKeyGuardV2("0000"));
        assertUnauthorized(honeywell.confirmKeyGuard("0000"));
        assertUnauthorized(oem.handleKeyGourdLockStateV2("1234"));
        assertUnauthorized(honeywell.getKeyGourdState());
        assertNull(oem.getKeyGourdState());
        assertUnauthorized(oem.getKeyGuardQualityV2());
        assertUnauthorized(honeywell.handleKeyGourdUnlockState());
        assertUnauthorized(oem.handleKeyGourdUninitializedStateV2());
        assertUnauthorized(oem.deleteVpnProfileV2("v"));
        assertUnauthorized(honeywell.deleteVpnProfile("v"));
        assertUnauthorized(oem.createVpnProfileV2("w", null, null, null, null, null, null, false, "n", "s", null, null, 0));
        assertUnauthorized(honeywell.createVpnProfile("w", null, null, null, null, null, null, false, "n", "s", null, null, 0));

        assertEquals(KeyStore.State.UNLOCKED, store.state());
        assertArrayEquals(new byte[]{1}, store.get("VPN_v"));
        assertNull(store.get("VPN_w"));
        assertNull(store.get("CACERT_a", 1010));
    }

    /** A PKCS#12 with the key and its certificate, and the CA certificate as a trusted entry. */
    private byte[] pkcs12(String password) throws Exception {
        java.security.KeyStore pkcs12 = java.security.KeyStore.getInstance("PKCS12");
        pkcs12.load(null, null);
        pkcs12.setKeyEntry("key", keyPair.getPrivate(), password.toCharArray(), new Certificate[]{cert});
        pkcs12.setCertificateEntry("ca", ca);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pkcs12.store(out, password.toCharArray());
        return out.toByteArray();
    }

    private void assertStoredForEveryTarget(String name, byte[] value) {
        for (int uid : TARGETS) {
            assertArrayEquals(name + " for uid " + uid, value, store.get(name, uid));
        }
    }

    private static void assertFailure(Bundle result, String reason) {
        assertEquals(1, result.getInt("ReturnCode"));
        assertEquals(reason, result.getString("Reason"));
        assertFalse(result.getBoolean("Result"));
    }

    private static void assertUnauthorized(Bundle result) {
        assertEquals(2, result.getInt("ReturnCode"));
        assertEquals("Invalid/Unauthorized request", result.getString("Reason"));
        assertFalse(result.getBoolean("Result"));
    }
}
