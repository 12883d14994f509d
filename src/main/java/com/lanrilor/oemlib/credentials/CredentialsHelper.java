package com.lanrilor.oemlib.credentials;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.oemlib.deviceadmin.DeviceAdministratorReceiver;
import com.lanrilor.oemlib.util.ByteUtils;
import com.lanrilor.oemlib.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Splits a credential blob into the parts the silent certificate installer puts into the system
 * key store: private key, user certificate and CA certificates.
 *
 * The blob is read as PKCS#12 first. If it is not PKCS#12, it is read as a single X.509
 * certificate (DER or PEM), which becomes the user certificate without a private key; the key can
 * then be supplied later with setPrivateKey.
 */
public final class CredentialsHelper {

    private static final byte[] EMPTY = new byte[0];

    private final String alias;
    // PKCS#8 encoded key from the PKCS#12, or the blob given to setPrivateKey. Empty when absent.
    private byte[] privateKeyData = EMPTY;
    private X509Certificate userCertificate;
    private byte[] userCertificateData = EMPTY;
    private List<X509Certificate> caCertificates = Collections.emptyList();
    // DER encodings of caCertificates, concatenated in order. Empty when there are none.
    private byte[] caCertificatesData = EMPTY;

    /**
     * @param alias    name the parts are installed under
     * @param data     PKCS#12 or X.509 certificate content
     * @param password PKCS#12 password; null is treated as an empty password
     * @throws GeneralSecurityException or IOException when the data is neither readable PKCS#12
     *                                  nor an X.509 certificate. The PKCS#12 failure is thrown,
     *                                  with the X.509 failure attached as suppressed.
     */
    public CredentialsHelper(String alias, byte[] data, String password)
            throws GeneralSecurityException, IOException {
        this.alias = alias;
        if (data == null || data.length == 0) {
            throw new CertificateException("No credential data");
        }
        try {
            loadPkcs12(data, password);
        } catch (IOException | GeneralSecurityException pkcs12Error) {
            Logger.logDebug("CredentialsHelper: data is not readable PKCS#12 (" + pkcs12Error
                    + "), reading it as X.509 certificate");
            try {
                loadX509(data);
            } catch (CertificateException x509Error) {
                pkcs12Error.addSuppressed(x509Error);
                Logger.logErrorWithThrowable("CredentialsHelper: data is neither PKCS#12 nor X.509",
                        pkcs12Error);
                throw pkcs12Error;
            }
        }
    }

    private void loadPkcs12(byte[] data, String password) throws IOException, GeneralSecurityException {
        char[] passwordChars = password == null ? new char[0] : password.toCharArray();
        KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
        pkcs12.load(new ByteArrayInputStream(data), passwordChars);

        byte[] keyData = EMPTY;
        X509Certificate userCert = null;
        List<X509Certificate> caCerts = new ArrayList<>();
        List<X509Certificate> trustedCerts = new ArrayList<>();

        Enumeration<String> aliases = pkcs12.aliases();
        while (aliases.hasMoreElements()) {
            String entryAlias = aliases.nextElement();
            if (pkcs12.isKeyEntry(entryAlias)) {
                if (userCert != null) {
                    // Only one key can be installed under the alias; further keys are ignored.
                    Logger.logWarn("CredentialsHelper: ignoring additional key entry " + entryAlias);
                    continue;
                }
                Key key = pkcs12.getKey(entryAlias, passwordChars);
                Certificate[] chain = pkcs12.getCertificateChain(entryAlias);
                if (!(key instanceof PrivateKey) || chain == null || chain.length == 0
                        || !(chain[0] instanceof X509Certificate)) {
                    Logger.logWarn("CredentialsHelper: ignoring unusable key entry " + entryAlias);
                    continue;
                }
                byte[] encodedKey = key.getEncoded();
                keyData = encodedKey == null ? EMPTY : encodedKey;
                userCert = (X509Certificate) chain[0];
                for (int i = 1; i < chain.length; i++) {
                    if (chain[i] instanceof X509Certificate) {
                        addIfAbsent(caCerts, (X509Certificate) chain[i]);
                    }
                }
            } else if (pkcs12.isCertificateEntry(entryAlias)) {
                Certificate cert = pkcs12.getCertificate(entryAlias);
                if (cert instanceof X509Certificate) {
                    addIfAbsent(trustedCerts, (X509Certificate) cert);
                }
            }
        }
        // Trusted-cert entries come after the key's chain; a provider may also list chain
        // members as certificate entries, so duplicates and the user certificate are skipped.
        for (X509Certificate cert : trustedCerts) {
            if (!cert.equals(userCert)) {
                addIfAbsent(caCerts, cert);
            }
        }

        setParts(keyData, userCert, caCerts);
    }

    private void loadX509(byte[] data) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        Certificate cert = factory.generateCertificate(new ByteArrayInputStream(data));
        if (!(cert instanceof X509Certificate)) {
            throw new CertificateException("Not an X.509 certificate");
        }
        try {
            setParts(EMPTY, (X509Certificate) cert, new ArrayList<X509Certificate>());
        } catch (IOException e) {
            throw new CertificateException(e);
        }
    }

    private void setParts(byte[] keyData, X509Certificate userCert, List<X509Certificate> caCerts)
            throws CertificateException, IOException {
        byte[] userData = userCert == null ? EMPTY : userCert.getEncoded();
        // ByteUtils.concatBytes treats element 0 as the leaf of a certificate chain and
        // concatenates the rest, so the user certificate goes first and only the CA certificates
        // end up in the result, the same form the other CA cert puts receive.
        List<byte[]> chain = new ArrayList<>();
        chain.add(userData);
        for (X509Certificate caCert : caCerts) {
            chain.add(caCert.getEncoded());
        }
        byte[] caData = ByteUtils.concatBytes(chain);

        privateKeyData = keyData;
        userCertificate = userCert;
        userCertificateData = userData;
        caCertificates = Collections.unmodifiableList(caCerts);
        caCertificatesData = caData;
    }

    private static void addIfAbsent(List<X509Certificate> certs, X509Certificate cert) {
        if (!certs.contains(cert)) {
            certs.add(cert);
        }
    }

    public String getAlias() {
        return alias;
    }

    public boolean hasPrivateKey() {
        return privateKeyData.length > 0;
    }

    /**
     * Sets the private key blob to install, e.g. one found in the stored private key map.
     */
    public void setPrivateKey(byte[] privateKey) {
        privateKeyData = privateKey == null ? EMPTY : privateKey;
    }

    /**
     * @return the user certificate, or null if the PKCS#12 had no usable key entry
     */
    public X509Certificate getUserCertificate() {
        return userCertificate;
    }

    /**
     * Returns {private key, user certificate DER, CA certificates as concatenated DER}. Missing
     * parts are empty arrays, never null.
     */
    public byte[][] getCertificateData() {
        return new byte[][]{privateKeyData, userCertificateData, caCertificatesData};
    }

    /**
     * Installs each CA certificate as a user trusted CA through DevicePolicyManager, using this
     * app's device admin component. Returns true when there is nothing to install, otherwise true
     * only if every install succeeded. Exceptions are logged and give false.
     */
    public boolean installToKeyChain(Context context) {
        if (caCertificates.isEmpty()) {
            return true;
        }
        try {
            DevicePolicyManager devicePolicyManager =
                    (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (devicePolicyManager == null) {
                Logger.logError("installToKeyChain(): DevicePolicyManager not available");
                return false;
            }
            ComponentName adminComponent = new ComponentName(context, DeviceAdministratorReceiver.class);
            boolean success = true;
            for (X509Certificate caCert : caCertificates) {
                if (!devicePolicyManager.installCaCert(adminComponent, caCert.getEncoded())) {
                    Logger.logError("installToKeyChain(): failed to install CA certificate "
                            + caCert.getSubjectX500Principal());
                    success = false;
                }
            }
            return success;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(e.getClass().getName()
                    + " occurred installing CA certificates to key chain", e);
            return false;
        }
    }
}
