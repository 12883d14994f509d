/*
 * Manages legacy VPN profiles through hidden platform APIs reached by reflection. Profiles are
 * stored in and deleted from the keystore obtained from SilentCertificateInstaller under the name
 * "VPN_" plus the profile key. The keystore's Boolean reply is mapped to ResultBundles code 0 or
 * 1. Connecting and disconnecting call the connectivity service object held in
 * ConnectivityManager's private mService field. Every method catches all exceptions and logs them,
 * returning either a failure Bundle or nothing, so callers never see a throw.
 */
package com.lanrilor.oemlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.lanrilor.oemlib.apn.SilentCertificateInstaller;
import com.android.internal.net.VpnProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class VpnUtils {
    /**
     * Empty parameter list for looking up the no-argument UserHandle.myUserId by reflection.
     */
    private static Class[] noParamTypes = new Class[0];

    /**
     * Configure Vpn Profiles
     *
     * @param vpnProfile VPN profile
     * @return installation status in bundle
     */

    public static Bundle configureVpnProfile(VpnProfile vpnProfile, Object targetKeyStore) {
        try {

            Bundle bundle = new Bundle();
            Object keyStore = SilentCertificateInstaller.getInstance().getKeyStore();
            Method put = keyStore.getClass().getMethod("put", String.class, byte[].class, int.class, int.class);
            // Stores vpnProfile.encode() under "VPN_" + vpnProfile.key, so key "office" becomes
            // "VPN_office". The UID argument is the value of the keystore class's UID_SELF field.
            Object reply = put.invoke(targetKeyStore, "VPN_" + vpnProfile.key, vpnProfile.encode(), SilentCertificateInstaller.getInstance().getKeyStore().getClass().getDeclaredField("UID_SELF").get(targetKeyStore), Integer.valueOf(1));
            // A true reply maps to code 0 with Result true, and false maps to code 1. A reply that
            // is not a Boolean throws ClassCastException, which lands in the catch.
            return ResultBundles.populateResult(bundle, (Boolean) reply ? 0 : 1, "Config Vpn Result Status");
        } catch (Exception e) {
            Logger.logError("Exception while configuring vpn profile");
            return ResultBundles.populateResult(new Bundle(), 1, "Exception while configuring vpn profile");
        }
    }

    public static Bundle deleteVpnProfile(String key) {
        try {
            Bundle bundle = new Bundle();
            String vpnKey = "VPN_" + key;
            // Uses the same "VPN_" prefix as configureVpnProfile, so key must equal the profile
            // key used when the entry was stored.
            Object reply = SilentCertificateInstaller.getInstance().getKeyStore().getClass().getMethod("delete", String.class).invoke(SilentCertificateInstaller.getInstance().getKeyStore(), vpnKey);
            Logger.logInfo("Inside Delete Vpn: Success?" + ((Boolean) reply).booleanValue());
            return ResultBundles.populateResult(bundle, (((Boolean) reply).booleanValue()) ? 0 : 1, "Delete Vpn Result Status");
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Exception deleting vpn profile", e);
            return ResultBundles.populateResult(new Bundle(), 1, "Exception while configuring vpn profile");
        }
    }

    public static void disconnectVpn(Context context) {
        try {
            Class<?> cl = Class.forName("android.net.ConnectivityManager");
            Method[] methods;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // mService is a private field of ConnectivityManager, hence setAccessible. If a
            // platform version lacks the field, NoSuchFieldException is caught and the call does
            // nothing.
            Field field = cl.getDeclaredField("mService");
            field.setAccessible(true);
            methods = field.get(connectivityManager).getClass().getMethods();
            for (Method method : methods) {
                // Methods are matched by name only, and the signature to call is chosen by SDK
                // level: before M, prepareVpn takes two strings, and from M on it also takes the
                // caller's user id.
                if (method.getName().equalsIgnoreCase("prepareVpn")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Method m = field.get(connectivityManager).getClass().getMethod("prepareVpn", String.class, String.class);
                        m.invoke(field.get(connectivityManager), "[Legacy VPN]", "[Legacy VPN]");
                    } else {
                        Method m = field.get(connectivityManager).getClass().getMethod("prepareVpn",String.class,String.class,int.class);
                        Class<?> userHandleClass = Class.forName("android.os.UserHandle");
                        Method myUserIdMethod = userHandleClass.getDeclaredMethod("myUserId",noParamTypes);
                        // myUserId is static, so it is invoked with a null receiver.
                        int userId = (Integer)myUserIdMethod.invoke(null);
                        m.invoke(field.get(connectivityManager), "[Legacy VPN]", "[Legacy VPN]",userId);

                    }

                }
            }
        } catch (Exception e) {
            // Failures here are logged at debug level, whereas connectVpn logs its failures as
            // errors.
            Logger.logDebugWithThrowable("Exception while disconnecting the vpn profile, can be ignored", e);
        }
    }

    public static void connectVpn(VpnProfile vpnProfile, Context context) {
        try {

            Class<?> cl = Class.forName("android.net.ConnectivityManager");
            Method[] methods;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Field field = cl.getDeclaredField("mService");
            field.setAccessible(true);
            methods = field.get(connectivityManager).getClass().getMethods();
            for (Method method : methods) {
                // startLegacyVpn(VpnProfile) is looked up with that exact signature. If the
                // service offers the name with different parameters, NoSuchMethodException is
                // caught and logged below.
                if (method.getName().equalsIgnoreCase("startLegacyVpn")) {
                    Method m = field.get(connectivityManager).getClass().getMethod(
                            "startLegacyVpn", VpnProfile.class);
                    m.invoke(field.get(connectivityManager), vpnProfile);
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Exception while connecting to vpn profile", e);
        }
    }
}
