/*
 * Writes the clock display format, the automatic time and time zone flags, and optionally the
 * clock time and zone, then returns a result Bundle. The writes run in order inside one try, so an
 * exception part-way leaves earlier settings changed and yields result 1 with a message naming the
 * exception class.
 */
package com.lanrilor.oemlib.device;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.util.Logger;
import com.lanrilor.oemlib.util.ResultBundles;

public final class DateTimeController {
    Context mContext;

    public DateTimeController() {
        mContext = OemLibServiceApp.getAppContext();
    }

    public final Bundle applyDateTimeSettings(String formatDate, String timeFormat, String timeZoneId, boolean isAutoTimeEnabled, long milliseconds) {
        int result = 0;
        String message = "";

        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            Settings.System.putString(contentResolver, "time_12_24", timeFormat);
            // e.g. 'DD/MM/YYYY' becomes 'dd-MM-yyyy'
            formatDate = formatDate.replace('/', '-').replace('D', 'd').replace('Y', 'y');
            Settings.System.putString(contentResolver, "date_format", formatDate);
            // Settings.Global only exists above JELLY_BEAN, so older releases keep both flags in
            // Settings.System.
            if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                Settings.Global.putInt(contentResolver, "auto_time", isAutoTimeEnabled ? 1 : 0);
                // Automatic time zone is on exactly when no zone id is given, so passing an id
                // turns it off and applies that zone below.
                Settings.Global.putInt(contentResolver, "auto_time_zone", TextUtils.isEmpty(timeZoneId)?1:0);
            } else {
                Settings.System.putInt(contentResolver, "auto_time", isAutoTimeEnabled ? 1 : 0);
                Settings.System.putInt(contentResolver, "auto_time_zone", TextUtils.isEmpty(timeZoneId)?1:0);
            }
            AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
            // -1 means keep the current clock, and a time applies only with automatic time off:
            // (false, 5000L) sets it, while (true, 5000L) does not.
            if(!isAutoTimeEnabled && milliseconds != -1) {
                alarmManager.setTime(milliseconds);
            }
            if(!TextUtils.isEmpty(timeZoneId)) {
                alarmManager.setTimeZone(timeZoneId);
            }
        } catch (Exception e) {
            result = 1;
            message = String.format("Exception (%s) occurred setting date/time. %s", e.getClass().getName(), e.getMessage());
            Logger.logErrorWithThrowable(message, e);
        }
        return ResultBundles.populateResult(new Bundle(), result, message);
    }
}
