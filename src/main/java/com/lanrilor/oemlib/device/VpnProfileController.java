/*
 * Creates, saves and optionally connects a VPN profile, and deletes one after dropping the active
 * connection. createVpnProfile copies the caller's values onto a platform VpnProfile and passes
 * it, with the keystore from the SilentCertificateInstaller singleton, to VpnUtils for saving. It
 * connects only after the save reports success, and its Bundle is the save's own result or, on an
 * exception, code 1.
 */
package com.lanrilor.oemlib.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.apn.SilentCertificateInstaller;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;
import com.lanrilor.oemlib.util.VpnUtils;
import com.android.internal.net.VpnProfile;

public final class VpnProfileController {
    Context mContext;

    public VpnProfileController() {
        mContext = OemLibServiceApp.getAppContext();
    }

    /**
     * Disconnecting runs before every deletion, and disconnectVpn receives no profile name.
     */
    public final Bundle deleteVpnProfile(String vpnName) {
        VpnUtils.disconnectVpn(mContext);
        return VpnUtils.deleteVpnProfile(vpnName);
    }

    public final Bundle createVpnProfile(String profileKey, String ipSecCaCertificate, String ipSecPreSharedKey, String ipSecUserCertificate, String ipSecServerCertificate, String ipSecIdentifier, String l2tpSecret, boolean pptpEncryptionEnabled, String vpnName, String vpnServer, String userName, String userPassword, int vpnType) {
        Bundle bundle = new Bundle();

        try {
            // profileKey becomes the profile's key.
            VpnProfile vpnProfile = new VpnProfile(profileKey);
            // Optional string fields are set only when non-empty, so a null or empty argument
            // leaves the VpnProfile default in place.
            if(!TextUtils.isEmpty(ipSecCaCertificate)) {
                vpnProfile.ipsecCaCert = ipSecCaCertificate;
                Logger.logInfo("Acme VPN IPSecCaCertificate=" + ipSecCaCertificate);
            }
            if(!TextUtils.isEmpty(ipSecPreSharedKey)) {
                vpnProfile.ipsecSecret = ipSecPreSharedKey;
                Logger.logInfo("Acme VPN IPSecPreSharedKey set");
            }
            if(!TextUtils.isEmpty(ipSecUserCertificate)) {
                vpnProfile.ipsecUserCert = ipSecUserCertificate;
                Logger.logInfo("Acme VPN IPSecUserCertificate=" + ipSecUserCertificate);
            }
            if(!TextUtils.isEmpty(ipSecServerCertificate)) {
                vpnProfile.ipsecServerCert = ipSecServerCertificate;
                Logger.logInfo("Acme VPN IPSecServerCertificate=" + ipSecServerCertificate);
            }
            if(!TextUtils.isEmpty(l2tpSecret)) {
                vpnProfile.l2tpSecret = l2tpSecret;
                Logger.logInfo("Acme VPN L2TPSecret set");
            }
            // name and server are assigned even when null or empty, and mppe and type always take
            // the caller's values.
            vpnProfile.mppe = pptpEncryptionEnabled;
            Logger.logInfo("Acme VPN PPTPEncryptionEnable=" + pptpEncryptionEnabled);
            vpnProfile.name = vpnName;
            vpnProfile.server = vpnServer;
            Logger.logInfo("Acme VPN " + vpnName + ", " + vpnServer);
            if(!TextUtils.isEmpty(userName)) {
                vpnProfile.username = userName;
                Logger.logInfo("Acme VPN userName=" + userName);
            }
            if(!TextUtils.isEmpty(userPassword)) {
                vpnProfile.password = userPassword;
                Logger.logInfo("Acme VPN userPassword set");
            }
            // saveLogin true keeps the username and password with the saved profile.
            vpnProfile.saveLogin = true;
            vpnProfile.type = vpnType;
            Logger.logDebug("Acme VPN vpnType=" + vpnType);
            if (!TextUtils.isEmpty(ipSecIdentifier)) {
                vpnProfile.ipsecIdentifier = ipSecIdentifier;
                Logger.logInfo("Acme VPN ipSecIdentifier set");
            }

            bundle = VpnUtils.configureVpnProfile(vpnProfile, SilentCertificateInstaller.getInstance().getKeyStore());
            // Connecting needs a successful save plus both credentials; e.g. a profile with a
            // userName but an empty password is saved but not connected.
            if(bundle.getBoolean("Result", false) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
                VpnUtils.connectVpn(vpnProfile, mContext);
            }
        } catch (Exception e) {
            // An exception fails the request; otherwise the save's own result is returned.
            Logger.logErrorWithThrowable("Acme VPN An unexpected exception occurred while creating vpn profile.", e);
            // If connectVpn threw after a successful save, the Bundle passed here is the save's
            // own, and it is populated with code 1.
            bundle = ResultBundles.populateResult(bundle, 1, "Exception occurred while creating vpn profile");
        }
        return bundle;
    }
}
