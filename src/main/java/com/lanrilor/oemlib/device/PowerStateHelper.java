/*
 * Gets the PowerManager system service once from the application context. It then passes that
 * service, with the caller's reason string, to OsUpdater.rebootDevice and returns that call's
 * result bundle.
 */
package com.lanrilor.oemlib.device;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.lanrilor.oemlib.OemLibServiceApp;
import com.lanrilor.oemlib.apn.OsUpdater;

public final class PowerStateHelper
{
  private PowerManager powerManager;
  public PowerStateHelper(){
    Context context = OemLibServiceApp.getAppContext();
    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
  }

  public final Bundle rebootDevice(String reason){
    return OsUpdater.rebootDevice(powerManager,reason);
  }
}
