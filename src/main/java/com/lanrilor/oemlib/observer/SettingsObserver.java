/*
 * Listens for content changes and re-applies the non-market app install state through
 * SystemSettingsController when the change has no URI or its URI mentions install_non_market_apps.
 * The single-argument onChange forwards a null URI, so those callbacks always trigger the handler.
 */
package com.lanrilor.oemlib.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.lanrilor.oemlib.device.SystemSettingsController;
import com.lanrilor.oemlib.util.Logger;

public final class SettingsObserver extends ContentObserver {
    private final String settingName;

    public SettingsObserver(Handler handler) {
        super(handler);
        this.settingName = "install_non_market_apps";
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        Logger.logDebug("settings change detected");
        if (uri != null) Logger.logDebug("URI: " + uri.toString());
        if (uri == null) {
            SystemSettingsController.handleNonMarketAppInstallState();
        }
        // The URI is lowercased and trimmed before the substring test, and the setting name is
        // lowercase, so a matching URI in any letter case still triggers the handler.
        if (uri != null && uri.toString().toLowerCase().trim().contains(this.settingName)) {
            SystemSettingsController.handleNonMarketAppInstallState();
        }
    }
}
