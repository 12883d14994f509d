package com.lanrilor.admin.honeywell;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base of the Honeywell admin service. Clients in this process reach it through its local
 * interface.
 */
public abstract class HoneywellAdminBase extends Binder implements IHoneywellAdminService {
    public static final String DESCRIPTOR = "com.lanrilor.admin.honeywell.IHoneywellAdminService";

    public HoneywellAdminBase() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
