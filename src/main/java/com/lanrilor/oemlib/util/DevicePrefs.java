/*
 * Persists device restriction state in the app's default SharedPreferences. This covers a set of
 * disabled package names, boolean flags for Bluetooth, NFC, USB access, USB debugging, USB mass
 * storage and non-market installs, and an SD card path. Each setter opens its own editor and
 * commits synchronously, so the value is stored when the setter returns. Absent keys read as false
 * for the restriction flags, true for the three USB states and null for the SD card path.
 * setFlagIfAllowed and isAnyFlagSet both consult the shared nonMarketKeys list.
 */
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
    /**
     * Holds one key, the same one setNonMarketAppsDisabled writes. Adding a key here widens both
     * setFlagIfAllowed and isAnyFlagSet at once.
     */
    private static final List nonMarketKeys = Arrays.asList("non_market_apps_disabled");
    private final SharedPreferences prefs;

    public DevicePrefs() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(OemLibServiceApp.getAppContext());
    }

    /**
     * The boolean means enabled: true removes packageName from the set and false adds it. Adding a
     * name twice leaves one entry, because it is a set.
     */
    public final void setPackageDisabled(String packageName, boolean enabled) {
        // Copy the stored set; the instance returned by getStringSet must not be modified
        Set<String> set = new HashSet<>(this.prefs.getStringSet("disabled_packages", new HashSet<String>()));
        SharedPreferences.Editor editor = this.prefs.edit();
        if (enabled) {
            set.remove(packageName);
        } else {
            set.add(packageName);
        }
        editor.putStringSet("disabled_packages", set);
        editor.commit();
    }

    /**
     * Writes only when userSet is false and the key is in nonMarketKeys. Any other key, or any
     * user-set change, is ignored without notice.
     */
    public final void setFlagIfAllowed(String key, boolean value, boolean userSet) {
        if (!userSet && nonMarketKeys.contains(key)) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public final void setBluetoothDisabled(boolean isDisabled) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("bluetooth_disabled", isDisabled);
        editor.commit();
    }

    /**
     * Returns true at the first key in nonMarketKeys stored as true. An empty list, or keys that
     * are all false or missing, give false.
     */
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

    public final boolean isPackageDisabled(String packageName) {
        // A missing set reads as empty, so every package reports false until it is stored.
        return this.prefs.getStringSet("disabled_packages", new HashSet<String>()).contains(packageName);
    }

    public final void setSdcardPath(String path) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("sdcard_path", path);
        editor.commit();
    }

    public final void setNfcDisabled(boolean disabled) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("nfc_disabled", disabled);
        editor.commit();
    }

    public final boolean isBluetoothDisabled() {
        return this.prefs.getBoolean("bluetooth_disabled", false);
    }

    public final void setNonMarketAppsDisabled(boolean disabled) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("non_market_apps_disabled", disabled);
        editor.commit();
    }

    public final boolean isNfcDisabled() {
        return this.prefs.getBoolean("nfc_disabled", false);
    }

    public final void setUsbAccessState(boolean allowed) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("usb_access_state", allowed);
        editor.commit();
    }

    public final boolean isNonMarketAppsDisabled() {
        return this.prefs.getBoolean("non_market_apps_disabled", false);
    }

    public final void setUsbDebuggingState(boolean allowed) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("usb_debugging_state", allowed);
        editor.commit();
    }

    public final boolean isUsbAccessState() {
        return this.prefs.getBoolean("usb_access_state", true);
    }

    public final void setUsbMassStorageState(boolean enabled) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("usb_mass_storage_state", enabled);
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
