package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.RecoverySystemStandIn;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecoverySystemStandIn.class)
public class OsUpgradeTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        oem = AgentCaller.bindOemLibService();
        AgentCaller.actAsAgent();
    }

    @Test
    public void osFileReachesTheRecoverySystem() throws Exception {
        File os = unsignedZip("update.zip");

        Bundle result = oem.initiateOSUpgrade(os.getPath());

        assertEquals(0, result.getInt("ReturnCode"));
        assertTrue(result.getBoolean("Result"));
        assertEquals(os, RecoverySystemStandIn.takeInstalledPackage());

        Bundle missing = oem.initiateOSUpgrade(new File(temp.getRoot(), "none.zip").getPath());
        assertFailed("OS File does not exist", missing);
        assertNull(RecoverySystemStandIn.takeInstalledPackage());
    }

    @Test
    public void verifyPackageAnswersWhyThePackageDoesNotVerify() throws Exception {
        File os = unsignedZip("update.zip");
        File certs = unsignedZip("certs.zip");
        String none = new File(temp.getRoot(), "none.zip").getPath();

        assertFailed("OS File or DeviceCertsZipFile not found", oem.verifyPackage(none, certs.getPath()));
        assertFailed("OS File or DeviceCertsZipFile not found", oem.verifyPackage(os.getPath(), none));
        Bundle unsigned = oem.verifyPackage(os.getPath(), certs.getPath());
        assertEquals(1, unsigned.getInt("ReturnCode"));
        assertTrue(unsigned.getString("Reason").startsWith("SecurityException occurred while verifying OS package: VERIFICATION FAILED"));
    }

    @Test
    public void verifyPackageAcceptsOnlyASignatureOfATrustedKey() throws Exception {
        KeyPair key = AgentCaller.generateKeyPair();
        X509Certificate certificate = AgentCaller.selfSignedCertificate(key);
        File os = signedOtaZip(key, certificate);
        File trusted = certsZip("trusted.zip", certificate);
        File other = certsZip("other.zip", AgentCaller.selfSignedCertificate(AgentCaller.generateKeyPair()));

        Bundle verified = oem.verifyPackage(os.getPath(), trusted.getPath());
        assertEquals(0, verified.getInt("ReturnCode"));
        assertTrue(verified.getBoolean("Result"));

        Bundle untrusted = oem.verifyPackage(os.getPath(), other.getPath());
        assertEquals(1, untrusted.getInt("ReturnCode"));
        assertFalse(untrusted.getBoolean("Result"));
        assertTrue(untrusted.getString("Reason").startsWith("SecurityException occurred while verifying OS package: VERIFICATION FAILED"));
    }

    /** An OTA zip signed whole-file: PKCS#7 over all bytes before the comment length, in the comment with its footer. */
    private File signedOtaZip(KeyPair key, X509Certificate certificate) throws Exception {
        byte[] unsigned = Files.readAllBytes(unsignedZip("unsigned.zip").toPath());
        byte[] signed = Arrays.copyOf(unsigned, unsigned.length - 2);
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setDirectSignature(true)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate()), certificate));
        generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        byte[] signature = generator.generate(new CMSProcessableByteArray(signed), false).getEncoded();
        int commentSize = signature.length + 6;
        ByteArrayOutputStream ota = new ByteArrayOutputStream();
        ota.write(signed);
        ota.write(new byte[]{(byte) commentSize, (byte) (commentSize >> 8)});
        ota.write(signature);
        ota.write(new byte[]{(byte) commentSize, (byte) (commentSize >> 8), (byte) 0xff, (byte) 0xff,
                (byte) commentSize, (byte) (commentSize >> 8)});
        File file = new File(temp.getRoot(), "signed.zip");
        Files.write(file.toPath(), ota.toByteArray());
        return file;
    }

    private File certsZip(String name, X509Certificate certificate) throws Exception {
        return zip(name, "key.x509.pem", certificate.getEncoded());
    }

    private static void assertFailed(String reason, Bundle result) {
        assertEquals(1, result.getInt("ReturnCode"));
        assertEquals(reason, result.getString("Reason"));
    }

    private File unsignedZip(String name) throws Exception {
        return zip(name, "payload.bin", new byte[]{1, 2, 3});
    }

    private File zip(String name, String entry, byte[] content) throws Exception {
        File file = new File(temp.getRoot(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
        }
        return file;
    }
}
