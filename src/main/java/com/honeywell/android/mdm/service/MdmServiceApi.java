/*
 * Binder interface of the MDM service; the client obtains it through MdmServiceStub.asInterface.
 * Every method declares RemoteException, which a proxy raises when the cross-process call fails.
 * HoneywellMdmUtils uses only disableWhiteBlacklistFuncRemote, setFuncEnabled,
 * setFuncRestrictionRemote, setWhitelistRemote, setBlacklistRemote,
 * clearPersistentPreferredActivities and addPersistentPreferredActivityRemote. It passes its int
 * restriction masks through unchanged.
 */
package com.honeywell.android.mdm.service;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface MdmServiceApi extends IInterface{

	public String getMdmVersion() throws RemoteException;

	public void setBooleanPolicy(boolean enabled) throws RemoteException;

	public void setIntPolicy(int policy, int type, int value) throws RemoteException;

	public void clearIntPolicy(int policy, int type, int value) throws RemoteException;

	public int getIntValue(int key) throws RemoteException;

	public void setPolicyOverride(int policy, int type, String name, int value) throws RemoteException;

	public void setPolicyByName(int policy, int type, String name, int value) throws RemoteException;

	public void setStringPolicy(int policy, int type, String name, int value) throws RemoteException;

	public void clearStringPolicy(int policy, int type, String name, int value) throws RemoteException;

	public void setUriPolicy(Uri uri) throws RemoteException;

	public void setPackageFilter(String filter) throws RemoteException;

	public void setStringValue(String value) throws RemoteException;

	public String[] getPackageList() throws RemoteException;

	public void addBlacklistPackages(String[] packages) throws RemoteException;

	public void removePackage(String packageName) throws RemoteException;

	public void unsetPackage(String packageName) throws RemoteException;

	public boolean addWhitelistPackages(String[] packages) throws RemoteException;

	public boolean removeWhitelistPackages(String[] packages) throws RemoteException;

	public String[] getWhitelist() throws RemoteException;

	public String[] getBlacklist() throws RemoteException;

	public void setMode(int mode) throws RemoteException;

	public int getState() throws RemoteException;

	public boolean isEnabled() throws RemoteException;

	public void reboot() throws RemoteException;

	public void clearAll() throws RemoteException;

	public void setBooleanFlag(boolean flag) throws RemoteException;

	public void setOwnerPackage(String packageName) throws RemoteException;

	public boolean isRestrictionSet(int mask) throws RemoteException;

	/**
	 * Declared without public, but interface methods are public anyway, so this and
	 * setFuncRestrictionRemote are callable like the rest.
	 */
	boolean setRestrictionRemote(int mask, boolean restrict) throws RemoteException;
	
	/**
	 * HoneywellMdmUtils.setRestriction passes the opposite of its isRestrict flag here as enable.
	 */
	public boolean setFuncEnabled(int mask, boolean enable) throws RemoteException;
	
	/**
	 * Takes the same kind of mask as setFuncEnabled.
	 */
	public boolean isFuncEnabled(int mask) throws RemoteException;
	
	public boolean isMdmEnabled() throws RemoteException;

	public void setLockMode(int mode) throws RemoteException;

	/**
	 * HoneywellMdmUtils.setFuncRestriction forwards its three arguments here in the same order.
	 */
	boolean setFuncRestrictionRemote(int mask, boolean isWhite, boolean restrict) throws RemoteException;
	
	/**
	 * HoneywellMdmUtils.setBlacklist always passes true for clearList.
	 */
	public boolean setBlacklistRemote(boolean clearList, String[] pkgList) throws RemoteException;
	
	/**
	 * HoneywellMdmUtils.setWhitelist always passes true for clearList.
	 */
	public boolean setWhitelistRemote(boolean clearList, String[] pkgList) throws RemoteException;

	public boolean disableWhiteBlacklistFuncRemote() throws RemoteException;
	
	public boolean clearPersistentPreferredActivities(String pkgName) throws RemoteException;

	/**
	 * Receives the four arguments of HoneywellMdmUtils.addPersistentPreferredActivity in the same
	 * order.
	 */
	public boolean addPersistentPreferredActivityRemote(String pkgName,String [] pkgList,String activity,String action) throws RemoteException;
	
	public CertInfo[] getCertificates() throws RemoteException;
	
	public int getApiVersion() throws RemoteException;
	
	public boolean isSecure() throws RemoteException;
	
}
