package com.lanrilor.oemlib.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.Intent;
import android.util.Base64;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.awoem.PlatformOEMAdminServiceStub;
import com.lanrilor.admin.honeywell.HoneywellAdminBase;
import com.lanrilor.admin.honeywell.HoneywellService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.OemLibService;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Makes the binder's caller the Agent, as a device with the real Agent reports it (its signature
 * is the first trusted certificate), or a package signed with another certificate. Also clears the
 * static state that the services keep for the life of their process, as a new process would.
 */
public final class AgentCaller {
    public static final String AGENT = "com.lanrilor.androidagent";
    public static final int AGENT_UID = 10123;
    public static final int OTHER_UID = 10124;

    public static void actAsAgent() {
        Context context = RuntimeEnvironment.getApplication();
        String trusted = new AppSignatureVerifier(context).trustedCertificates[0];
        register(AGENT, AGENT_UID, Base64.decode(trusted, Base64.DEFAULT));
    }

    public static void actAsOther() throws Exception {
        register("com.example.other", OTHER_UID, selfSignedCertificate(generateKeyPair()).getEncoded());
    }

    public static KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    public static X509Certificate selfSignedCertificate(KeyPair keyPair) throws Exception {
        X500Name name = new X500Name("CN=Test");
        Date now = new Date();
        return new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()), now,
                        new Date(now.getTime() + 86400000L), name, keyPair.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
    }

    /** Brings HoneywellService up as Android does on the Agent's bind and takes its binder's interface. */
    public static IHoneywellAdminService bindHoneywellService() {
        Intent intent = new Intent().setPackage(AGENT);
        HoneywellService service = Robolectric.buildService(HoneywellService.class, intent).create().get();
        IHoneywellAdminService admin = (IHoneywellAdminService) service.onBind(intent).queryLocalInterface(HoneywellAdminBase.DESCRIPTOR);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return admin;
    }

    /** Brings OemLibService up as Android does on the Agent's bind and takes its binder's interface. */
    public static IPlatformOEMAdminService bindOemLibService() {
        Intent intent = new Intent().setPackage(AGENT);
        OemLibService service = Robolectric.buildService(OemLibService.class, intent).create().get();
        IPlatformOEMAdminService admin = PlatformOEMAdminServiceStub.asInterface(service.onBind(intent));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return admin;
    }

    private static void register(String packageName, int uid, byte[] signature) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signature)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, packageName);
        ShadowBinder.setCallingUid(uid);
    }

    /** Clears what the services keep in static fields (maps are emptied), as a new process starts without it. */
    public static void newProcess() throws Exception {
        clear("com.lanrilor.oemlib.OemLibService", "context", "devicePolicyManager", "adminComponent", "settingsObserver");
        clear("com.lanrilor.admin.honeywell.HoneywellService", "appContext", "devicePolicyManager", "adminComponent", "honeywellToken");
        clear("com.honeywell.android.mdm.client.HoneywellMdmUtils", "service", "tokens");
        clear("com.lanrilor.oemlib.util.LogConfig", "instance");
        clear("com.lanrilor.oemlib.apn.SilentCertificateInstaller", "instance");
    }

    private static void clear(String className, String... names) throws Exception {
        for (String name : names) {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof java.util.Map) {
                ((java.util.Map<?, ?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        }
    }
}
