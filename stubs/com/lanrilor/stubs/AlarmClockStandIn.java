/*
 * Stand-in for the device's alarm service clock (a Robolectric shadow of AlarmManager). On a
 * device AlarmManager.setTime sets the wall clock; Robolectric passes it to no service and the
 * host's clock cannot be set, so this shadow keeps the time it is given. The zone goes through
 * Robolectric's own setTimeZone.
 */
package com.lanrilor.stubs;

import android.app.AlarmManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

@Implements(AlarmManager.class)
public class AlarmClockStandIn extends ShadowAlarmManager {
    private long clockTime = -1;

    @Implementation
    protected void setTime(long millis) {
        clockTime = millis;
    }

    /** The time last set on the clock, or -1 when none was. */
    public long getClockTime() {
        return clockTime;
    }
}
