/*
 * Binds a client context to a remote MDM service and forwards a small set of policy calls to it
 * through static methods. bind starts and binds the service with a new MdmServiceConnection,
 * records that connection in a map keyed by the context wrapper, and returns a ServiceToken. The
 * connection's callback later fills the shared static service field. Each forwarding method
 * returns false and logs if service is still null or the remote call throws RemoteException, so
 * callers must wait for the connection before calling them. unbind removes the token's entry and
 * clears service once no bindings remain.
 */
package com.honeywell.android.mdm.client;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.honeywell.android.mdm.service.MdmServiceApi;

import java.util.HashMap;

public final class HoneywellMdmUtils {
	
	private static boolean loggingEnabled = true;//you can control the logging by this variable for debug!!!
	
	/**
	 * Maps the ContextWrapper created in each bind call to its connection. The token carries that
	 * same wrapper back to unbind, which finds the entry with it. The map is a raw type, so
	 * removed values need a cast.
	 */
	private static HashMap tokens = new HashMap();
	/**
	 * Null until MdmServiceConnection receives the connected callback. It is set back to null on
	 * disconnect or when the last token is unbound.
	 */
	public static MdmServiceApi service = null;
	
	/**
	 * Returns null when bindService reports failure. A non-null token only means the bind was
	 * accepted; service is filled in later by the connection callback, so calls made right after
	 * bind can still see null.
	 */
	public static ServiceToken bind(Context context) {
		boolean bound = false;
		ServiceToken token = null;
		// Each call wraps the context anew, so two binds from the same context get two separate
		// map entries and two tokens.
		ContextWrapper ctxWrapper = new ContextWrapper(context);
		
		Intent intent = new Intent();
		intent.setAction("android.honeywell.mdm.HoneywellMdmService");
		// Setting the package makes the service intent explicit, which recent Android releases
		// require for startService and bindService.
		intent.setPackage("com.honeywell.android.mdm");
		
		MdmServiceConnection connection = new MdmServiceConnection();
		
		// The bind uses flags 0, without BIND_AUTO_CREATE, so the bind does not create the service
		// itself; starting it first makes sure it exists.
		ctxWrapper.startService(intent);
		bound = ctxWrapper.bindService(intent, connection, 0);
		
		if (bound) {
		    tokens.put(ctxWrapper, connection);
		    token = new ServiceToken(ctxWrapper);
		} else {
		    log("client Failed to bind to service");
		}
		return token;
    }
	
	/**
	 * A null token, or a token whose entry is already gone, is only logged and ignored. For
	 * example, with two tokens bound, unbinding the first keeps service set, and unbinding the
	 * second empties the map and clears it.
	 */
	public static void unbind(ServiceToken token) {
		MdmServiceConnection conn;
		if (token == null) {
		    log("Trying to unbind with null token");
		    return;
		}
		ContextWrapper ctxWrapper = token.context;
		conn = (MdmServiceConnection) tokens.remove(ctxWrapper);
		if (conn == null) {
		    log("Trying to unbind for unknown Context");
		    return;
		}
		ctxWrapper.unbindService(conn);
		// unbindService does not deliver onServiceDisconnected, so without this step the proxy
		// from the last binding would stay in service.
		if (tokens.isEmpty()) {
		    service = null;
		}
    }
	
	/**
	 * Same pattern as the other forwarding methods: false when not connected or when the remote
	 * call fails, otherwise the remote result.
	 */
	public static boolean disableWhiteBlacklistFunc() {

		boolean ret = false;
		if (service != null) {
		    try {
			ret = service.disableWhiteBlacklistFuncRemote();
		    } catch (RemoteException e) {
		    	log("The service don't response when setMdmWhiteBlacklistFuncDisable:" + e.toString());
		    }
		} else {
			log("sService is null cause setMdmWhiteBlacklistFuncDisable failed!!!");
		}
		return ret;

    }
	
	public static boolean setRestriction(int restriction, boolean isRestrict) {

		boolean ret = false;
		if (service != null) {
		    try {
			// a restricted function is one that is not enabled
			ret = service.setFuncEnabled(restriction, !isRestrict);
		    } catch (RemoteException e) {
		    	log("The service don't response when setMdmRestriction:" + e.toString());
		    }
		} else {
			log("sService is null cause setMdmRestriction failed!!!");
		}
		return ret;
    }
	
	/**
	 * Passes all three arguments to the remote call unchanged.
	 */
	public static boolean setFuncRestriction(int restriction, boolean isWhite, boolean isRestrict) {

		boolean ret = false;
		if (service != null) {
		    try {
			ret = service.setFuncRestrictionRemote(restriction, isWhite, isRestrict);
		    } catch (RemoteException e) {
		    	log("The service don't response when setMdmFuncRestriction:" + e.toString());
		    }
		} else {
			log("sService is null cause setMdmFuncRestriction failed!!!");
		}
		return ret;
    }
	
	public static boolean clearPackagePersistentPreferredActivities(String pkgName)
	{
		boolean ret = false;
		if (service != null) {
		    try {
			ret = service.clearPersistentPreferredActivities(pkgName);
		    } catch (RemoteException e) {
		    	log("The service don't response when clearPackagePersistentPreferredActivities:" + e.toString());
		    }
		} else {
			log("sService is null cause clearPackagePersistentPreferredActivities failed!!!");
		}
		return ret;
	}
	
	public static boolean addPersistentPreferredActivity(String pkgName,String[]pkgList,String activity,String action)
	{
		boolean ret = false;
		if (service != null) {
	        try {
		    ret = service.addPersistentPreferredActivityRemote(pkgName,pkgList,activity,action);
		    } catch (RemoteException e) {
		    	log("The service don't response when addPersistentPreferredActivity:" + e.toString());
		    }
		} else {
			log("sService is null cause addPersistentPreferredActivity failed!!!");
		}	
		
		return ret;
	}
	
	/**
	 * Passes true for the remote clearList argument on every call.
	 */
	public static boolean setWhitelist(String[] whitelist) {

		boolean ret = false;
		if (service != null) {
		    try {
			ret = service.setWhitelistRemote(true, whitelist);
		    } catch (RemoteException e) {
		    	log("The service don't response when setMdmWhitelist:" + e.toString());
		    }
		} else {
			log("sService is null cause setMdmWhitelist failed!!!");
		}
		return ret;
    }
	
	/**
	 * Like setWhitelist, passes true for clearList on every call.
	 */
	public static boolean setBlacklist(String[] blacklist) {

		boolean ret = false;
		if (service != null) {
		    try {
			ret = service.setBlacklistRemote(true, blacklist);
		    } catch (RemoteException e) {
		    	log("The service don't response when setMdmBlacklist:" + e.toString());
		    }
		} else {
			log("sService is null cause setMdmBlacklist failed!!!");
		}
		return ret;

    }

	/**
	 * Writes at debug level with the tag "HoneywellMdmUtils" only while loggingEnabled is true.
	 */
	static void log(String message)
	{
		if (loggingEnabled)
			Log.d("HoneywellMdmUtils", message);
	}
}
