/*
 * Decides whether the process calling into this service over Binder may use it. It compares the
 * public key of the caller's first signing certificate with the public keys of a fixed list of
 * base64-encoded X.509 certificates. isCallerAuthorized maps the calling UID to a package, reads
 * that package's signature through getPackageSignature, and turns both sides into keys with
 * toPublicKey. Both helpers log failures and return null instead of throwing, and a null on any
 * path ends in denial. The check only identifies the caller while a Binder call is being handled,
 * because that is when Binder.getCallingUid reports the remote UID.
 */
package com.lanrilor.oemlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public final class AppSignatureVerifier {
    private Context context = null;
    /**
     * Each entry is a base64 DER certificate, and only its public key is compared, so issuer,
     * validity dates and other fields never affect a match. Trusting another signer means
     * appending another such string.
     */
    String[] trustedCertificates = new String[]{"MIICUTCCAbqgAwIBAgIES2IHpTANBgkqhkiG9w0BAQUFADBtMRAwDgYDVQQGEwdVbmtub3duMRAwDgYDVQQIEwdVbmtub3duMRAwDgYDVQQHEwdVbmtub3duMREwDwYDVQQKEwhBaXJXYXRjaDEQMA4GA1UECxMHVW5rbm93bjEQMA4GA1UEAxMHVW5rbm93bjAeFw0xMDAxMjgyMTU0NDVaFw0zNzA2MTUyMTU0NDVaMG0xEDAOBgNVBAYTB1Vua25vd24xEDAOBgNVBAgTB1Vua25vd24xEDAOBgNVBAcTB1Vua25vd24xETAPBgNVBAoTCEFpcldhdGNoMRAwDgYDVQQLEwdVbmtub3duMRAwDgYDVQQDEwdVbmtub3duMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb6dXyXFztqu+0UJrhhQ5JejJokKxntGLeJ/IiTxJzXYMqe13slO8bh5bSvOOCfHTTSakOeaI5E1jBAgs0+5v0s90VGKBkAHk+85/XpfuJarf8q66w7aIAc5FtB12SYONLLdCJXSVooOwmWY8bL16OWFH+RHm/gDf1hwXX4dEMjQIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAFeiL6z869Z8JVJvdNGOLC05GnozgceBbxdL9gAIJvW5jZ/J9wRYQiJijhiXG3mhDluhXkncqaT0IA8gjFyoYRosKL3S6FN6cT+o4XdfwXjWNGzfJ88jiOd12QaUOC8WAhxOMPr5jYYg72f1+a2jcNu9CawhsDWt4HEjSccI7t/M","MIICXzCCAcigAwIBAgIETk17DjANBgkqhkiG9w0BAQUFADB0MQswCQYDVQQGEwJVUzEQMA4GA1UECBMHR2VvcmdpYTEQMA4GA1UEBxMHQXRsYW50YTESMBAGA1UEChMJQWlyLVdhdGNoMRQwEgYDVQQLEwtEZXZlbG9wbWVudDEXMBUGA1UEAxMOTWF0dGhldyBLZWVuZXIwHhcNMTEwODE4MjA1MDIyWhcNMzYwODExMjA1MDIyWjB0MQswCQYDVQQGEwJVUzEQMA4GA1UECBMHR2VvcmdpYTEQMA4GA1UEBxMHQXRsYW50YTESMBAGA1UEChMJQWlyLVdhdGNoMRQwEgYDVQQLEwtEZXZlbG9wbWVudDEXMBUGA1UEAxMOTWF0dGhldyBLZWVuZXIwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAIB5jh+ow3KYVyibOaWBB7u86jod3BXQOhlt6rOYTI6NHExgpAxM+bEu1M+62BIk4NzHfHTEq0BQZ4aW0TBghZskeczB+10QX5mhihkPCHjjPF8W/eiiAafV7t4UvUyrCDl8NubwjKo0WVS4rdPwhkwXVVuB505Mur5Q9sfiyF6xAgMBAAEwDQYJKoZIhvcNAQEFBQADgYEAOir6ryoZmOy/nHevGzGRFuLmTGbTQcmSDuKDb/63P0hlUJE29zfRMgvPTcxL1Yn4HimTrpqqbnkw80ajDVxGAQs/n4zbowgPT8ugAWT1Be/CwGzU6ETZCpZuU91A5PSO8v1J8k3XRq1mDrEwoW5PI1ztOBQA88a+M4n97L3+2bA="};
    private PackageManager packageManager = null;

    public AppSignatureVerifier(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * Parses DER bytes as an X.509 certificate and returns its public key. A parse or factory
     * failure is logged and gives null, never an exception. The same helper serves the trusted
     * entries and the caller's signature bytes, which are themselves an encoded certificate.
     */
    private static PublicKey toPublicKey(byte[] byArray) {
        PublicKey publicKey = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            ByteArrayInputStream byte_in = new ByteArrayInputStream(byArray);
            X509Certificate x509_cert = (X509Certificate) certFactory.generateCertificate(byte_in);
            publicKey = x509_cert.getPublicKey();
        } catch (Exception e) {
            Logger.logDebugWithThrowable("AppPermissionUtility " + "Certificate converting public key issue " + e.toString(), e);
        }
        return publicKey;
    }

    private static byte[] getPackageSignature(String packageName, PackageManager packageManager) {
        byte[] signature = null;
        try {
            // Only signatures[0] is taken, so for a package with several signers only the first is
            // checked. An unknown package throws NameNotFoundException, which the catch below
            // turns into null.
            signature = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        } catch (Exception e) {
            Logger.logDebugWithThrowable("AppPermissionUtility " + "Certificate info extraction issue " + e.toString(), e);
        }
        return signature;
    }

    public final boolean isCallerAuthorized() {
        // Starts true and is set false on every denial path, so the debuggable path returns true.
        boolean callerAuthorized = true;
        int callerUID = Binder.getCallingUid();
        String[] packageNames = this.packageManager.getPackagesForUid(callerUID);
        if (packageNames != null) {
            // A shared UID can map to several packages, but only the first one listed is checked.
            String packageName = packageNames[0];
            PackageManager packageManager = this.packageManager;
            if (this.context != null && !TextUtils.isEmpty(packageName) && packageManager != null) {
                boolean isDebuggable = false;
                // FLAG_DEBUGGABLE is read from this service's own ApplicationInfo, not from the
                // calling package's.
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    isDebuggable = true;
                }
                String[] certificateArray = trustedCertificates;

                // Debuggable builds of this service skip the signature check
                if (!isDebuggable) {
                    byte[] signature = AppSignatureVerifier.getPackageSignature(packageName, packageManager);
                    if (signature != null) {
                        for (String encodedTrustedCertificate : certificateArray) {
                            // Every trusted entry is decoded and parsed again on each call. An
                            // entry that fails to parse is skipped, and the next one is tried.
                            PublicKey trustedKey = toPublicKey(Base64.decode(encodedTrustedCertificate, Base64.DEFAULT));
                            if (trustedKey != null) {
                                // The caller's key is parsed again for each trusted entry. If it
                                // cannot be parsed, the loop stops at once, because no entry could
                                // match, and control falls through to the denial below.
                                PublicKey appKey = AppSignatureVerifier.toPublicKey(signature);
                                if (appKey == null) {
                                    break;
                                }
                                byte[] trustedKeyBytes = trustedKey.getEncoded();
                                byte[] appKeyBytes = appKey.getEncoded();
                                // Keys are compared by their encoded bytes, so two certificates
                                // carrying the same key pair match even when their other fields
                                // differ.
                                if (Arrays.equals(trustedKeyBytes, appKeyBytes)) {
                                    return callerAuthorized;
                                }
                            }
                        }
                    }
                    // Reached when no signature could be read, when the caller's key failed to
                    // parse, or when no trusted key matched.
                    Logger.logDebug("AppPermissionUtility " + "appKey does not match");
                    Logger.logError("unauthorized access");
                    callerAuthorized = false;
                }
            } else {
                Logger.logError("Invalid parameters when checking if the app access is permitted.");
                callerAuthorized = false;
            }
        } else {
            // getPackagesForUid gives null when no package is known for the UID, and that case is
            // denied.
            Logger.logError("unauthorized access");
            callerAuthorized = false;
        }
        return callerAuthorized;
    }
}
