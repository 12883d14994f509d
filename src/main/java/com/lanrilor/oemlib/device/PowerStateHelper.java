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

  public final Bundle queryPowerState(String powerState){
    return OsUpdater.rebootDevice(powerManager,powerState);
  }
}
