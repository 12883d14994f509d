/*
 * Stand-in for the device's recovery system (a Robolectric shadow of android.os.RecoverySystem).
 * On a device installPackage hands the OTA package to the recovery service and reboots into
 * recovery; Robolectric has no recovery service (NullPointerException), so this shadow keeps the
 * package it is given. verifyPackage does the device's work on this host, where the platform's
 * own method reaches Android-only PKCS#7 members of the JDK: it checks the whole-file signature
 * held in the zip comment against the X.509 certificates in the certs zip (BouncyCastle).
 */
package com.lanrilor.stubs;

import android.content.Context;
import android.os.RecoverySystem;

import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Implements(RecoverySystem.class)
public class RecoverySystemStandIn {
    private static File installedPackage;

    @Implementation
    protected static void installPackage(Context context, File packageFile) {
        installedPackage = packageFile;
    }

    @Implementation
    protected static void verifyPackage(File packageFile, RecoverySystem.ProgressListener listener, File deviceCertsZipFile)
            throws IOException, GeneralSecurityException {
        List<X509Certificate> trusted = readCertificates(deviceCertsZipFile);
        try (RandomAccessFile raf = new RandomAccessFile(packageFile, "r")) {
            long length = raf.length();
            if (length < 22 + 6) {
                throw new SignatureException("no signature in file (too short)");
            }
            byte[] footer = new byte[6];
            raf.seek(length - 6);
            raf.readFully(footer);
            if ((footer[2] & 0xff) != 0xff || (footer[3] & 0xff) != 0xff) {
                throw new SignatureException("no signature in file (no footer)");
            }
            int commentSize = (footer[4] & 0xff) | ((footer[5] & 0xff) << 8);
            int signatureStart = (footer[0] & 0xff) | ((footer[1] & 0xff) << 8);
            long eocd = length - commentSize - 22;
            if (eocd < 0 || signatureStart < 6 || signatureStart > commentSize) {
                throw new SignatureException("no signature in file (bad footer)");
            }
            byte[] marker = new byte[4];
            raf.seek(eocd);
            raf.readFully(marker);
            if (marker[0] != 'P' || marker[1] != 'K' || marker[2] != 5 || marker[3] != 6) {
                throw new SignatureException("no signature in file (no end of central directory)");
            }
            byte[] signatureBlock = new byte[signatureStart - 6];
            raf.seek(length - signatureStart);
            raf.readFully(signatureBlock);
            // The signature covers the whole file up to the comment and its 2-byte length.
            byte[] signed = new byte[(int) (length - commentSize - 2)];
            raf.seek(0);
            for (int done = 0, lastPercent = -1; done < signed.length; ) {
                int chunk = Math.min(4096, signed.length - done);
                raf.readFully(signed, done, chunk);
                done += chunk;
                int percent = (int) (done * 100L / signed.length);
                if (percent != lastPercent) {
                    listener.onProgress(percent);
                    lastPercent = percent;
                }
            }
            CMSProcessableByteArray signedContent = new CMSProcessableByteArray(signed);
            for (SignerInformation signer : new CMSSignedData(signedContent, signatureBlock).getSignerInfos().getSigners()) {
                for (X509Certificate certificate : trusted) {
                    if (signer.getSID().match(new JcaX509CertificateHolder(certificate))
                            && signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate))) {
                        return;
                    }
                }
            }
            throw new SignatureException("signature doesn't match any trusted key");
        } catch (CMSException | OperatorCreationException e) {
            throw new SignatureException("signature could not be verified: " + e.getMessage(), e);
        }
    }

    private static List<X509Certificate> readCertificates(File certsZip) throws IOException, GeneralSecurityException {
        List<X509Certificate> certificates = new ArrayList<>();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        try (ZipFile zip = new ZipFile(certsZip)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                try (InputStream in = zip.getInputStream(entries.nextElement())) {
                    certificates.add((X509Certificate) factory.generateCertificate(in));
                }
            }
        }
        return certificates;
    }

    /** The package given to installPackage since the last call, or null. */
    public static File takeInstalledPackage() {
        File packageFile = installedPackage;
        installedPackage = null;
        return packageFile;
    }
}
