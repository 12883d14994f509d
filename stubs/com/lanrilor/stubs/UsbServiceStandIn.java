/*
 * Stand-in for the device's USB service on the Android 6 and 7 devices this app targets: a
 * UsbManager with the one-argument setCurrentFunction(String) that their USB service has and
 * SDK 35 lacks. It keeps the function it is given as the port's current mode. register() makes it
 * the application's Context.USB_SERVICE.
 */
package com.lanrilor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

public class UsbServiceStandIn extends UsbManager {
    private String currentFunction;

    private UsbServiceStandIn(Context context) {
        super(context, null);
    }

    public static UsbServiceStandIn register() {
        Application application = RuntimeEnvironment.getApplication();
        UsbServiceStandIn usb = new UsbServiceStandIn(application);
        shadowOf(application).setSystemService(Context.USB_SERVICE, usb);
        return usb;
    }

    public void setCurrentFunction(String function) {
        currentFunction = function;
    }

    /** The port's current mode: the function last set, or null when none was. */
    public String getCurrentFunction() {
        return currentFunction;
    }
}
