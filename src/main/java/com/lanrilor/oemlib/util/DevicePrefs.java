package com.lanrilor.oemlib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanrilor.oemlib.OemLibServiceApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DevicePrefs {
    private static final List nonMarketKeys = Arrays.asList("non_market_apps_disabled");
    private final SharedPreferences prefs;

    public DevicePrefs() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(OemLibServiceApp.getAppContext());
    }

    public final void setPackageDisabled(String string, boolean enabled) {
        // Copy the stored set; the instance returned by getStringSet must not be modified
        Set<String> set = new HashSet<>(this.prefs.getStringSet("disabled_packages", new HashSet<String>()));
        SharedPreferences.Editor editor = this.prefs.edit();
        if (enabled) {
            set.remove(string);
        } else {
            set.add(string);
        }
        editor.putStringSet("disabled_packages", set);
        editor.commit();
    }

    public final void setFlagIfAllowed(String k, boolean value, boolean AppLockAllow) {
        if (!AppLockAllow && nonMarketKeys.contains(k)) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(k, value);
            editor.commit();
        }
    }

    public final void setBluetoothDisabled(boolean isDisabled) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("bluetooth_disabled", isDisabled);
        editor.commit();
    }

    public final boolean isAnyFlagSet() {
        String s;
        boolean flag;
        Iterator iterator = nonMarketKeys.iterator();
        do {
            if (!iterator.hasNext()) return false;
            s = (String) iterator.next();
            flag = this.prefs.getBoolean(s, false);
        } while (!flag);
        return true;
    }

    public final boolean isPackageDisabled(String string) {
        return this.prefs.getStringSet("disabled_packages", new HashSet<String>()).contains(string);
    }

    public final void setSdcardPath(String string) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("sdcard_path", string);
        editor.commit();
    }

    public final void setNfcDisabled(boolean bl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("nfc_disabled", bl);
        editor.commit();
    }

    public final boolean isBluetoothDisabled() {
        return this.prefs.getBoolean("bluetooth_disabled", false);
    }

    public final void setNonMarketAppsDisabled(boolean bl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("non_market_apps_disabled", bl);
        editor.commit();
    }

    public final boolean isNfcDisabled() {
        return this.prefs.getBoolean("nfc_disabled", false);
    }

    public final void setUsbAccessState(boolean bl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("usb_access_state", bl);
        editor.commit();
    }

    public final boolean isNonMarketAppsDisabled() {
        return this.prefs.getBoolean("non_market_apps_disabled", false);
    }

    public final void setUsbDebuggingState(boolean bl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("usb_debugging_state", bl);
        editor.commit();
    }

    public final boolean isUsbAccessState() {
        return this.prefs.getBoolean("usb_access_state", true);
    }

    public final void setUsbMassStorageState(boolean bl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("usb_mass_storage_state", bl);
        editor.commit();
    }

    public final boolean isUsbDebuggingState() {
        return this.prefs.getBoolean("usb_debugging_state", true);
    }

    public final boolean isUsbMassStorageState() {
        return this.prefs.getBoolean("usb_mass_storage_state", true);
    }

    public final String getSdcardPath() {
        return this.prefs.getString("sdcard_path", null);
    }

}
