/*
 * Receives the bind callbacks for HoneywellMdmUtils.bind. It turns the binder into an
 * MdmServiceApi proxy stored in the shared static field, clears that field on disconnect, and
 * passes each callback on to an optional delegate.
 */
package com.honeywell.android.mdm.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.honeywell.android.mdm.service.MdmServiceStub;

final class MdmServiceConnection implements ServiceConnection {
	
	/**
	 * Left null unless package code sets it; when null, the callbacks only update the shared
	 * field.
	 */
	ServiceConnection delegate = null;
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		
		// Assigned before the delegate runs, so a delegate can call HoneywellMdmUtils methods at
		// once.
		HoneywellMdmUtils.service = MdmServiceStub.asInterface(service);
		
		if(delegate != null)delegate.onServiceConnected(className, service);
		
		HoneywellMdmUtils.log("bind mdm service success");
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		if(delegate != null)delegate.onServiceDisconnected(className);
		HoneywellMdmUtils.service = null;
		HoneywellMdmUtils.log("unbind mdm service success");
	}

}
