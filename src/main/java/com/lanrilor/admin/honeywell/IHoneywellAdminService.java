/*
 * Declares the Honeywell-side remote admin contract as an android.os.IInterface, so each call
 * crosses a Binder to another process and can throw RemoteException. Almost every operation
 * answers with a Bundle; only getVersion returns a String, and isDeviceAdministrator and
 * isMethodAvailable return booleans. It covers app and agent install and update, certificates,
 * home activity, lock-screen state, radio and user restrictions, resets, APN and VPN profiles,
 * file operations, OS upgrade and app allow and deny lists.
 */
package com.lanrilor.admin.honeywell;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IHoneywellAdminService extends IInterface {
    String getVersion() throws RemoteException;

    Bundle updateAgent() throws RemoteException;

    /**
     * Unlike installApp in IPlatformOEMAdminService, this one takes a third boolean, persist, and
     * answers with a Bundle.
     */
    Bundle installApp(String appPath, String packageName, boolean persist) throws RemoteException;

    Bundle uninstallApp(String appPackage) throws RemoteException;

    /**
     * certChain is a raw List, so its element type is not checked when compiling.
     */
    Bundle silentPrivateKeyCertInstall(String certAlias, byte[] certBytes, byte[] privateKeyBytes, List certChain) throws RemoteException;

    Bundle silentPublicKeyCertInstall(String certAlias, byte[] certBytes) throws RemoteException;

    Bundle clearPreferredHomeActivity(String packageName) throws RemoteException;

    Bundle setPreferredHomeActivity(String packageName, String className) throws RemoteException;

    Bundle resetSystemCredentialStore() throws RemoteException;

    Bundle persistAgentAndService(String agentApkPath, String serviceApkPath) throws RemoteException;

    Bundle setAgentAsAdministrator(String packageName, String receiverClassName) throws RemoteException;

    Bundle resumeAgentUpdate() throws RemoteException;

    Bundle getKeyGuardQuality() throws RemoteException;

    Bundle getKeyGourdState() throws RemoteException;

    Bundle confirmKeyGuard(String keyGuardPassword) throws RemoteException;

    Bundle handleKeyGourdLockState(String password) throws RemoteException;

    Bundle handleKeyGourdUnlockState() throws RemoteException;

    Bundle handleKeyGourdUninitializedState() throws RemoteException;

    /**
     * allowWifi, allowGPS and allowBluetooth each take an extra isImmediate flag, and
     * allowGuestUser takes isPermanent; the other allow calls take only enable.
     */
    Bundle allowWifi(boolean enable, boolean isImmediate) throws RemoteException;

    Bundle allowUSBDebugging(boolean enable) throws RemoteException;

    Bundle allowGPS(boolean enable, boolean isImmediate) throws RemoteException;

    Bundle allowBluetooth(boolean enable, boolean isImmediate) throws RemoteException;

    Bundle allowGuestUser(boolean enable, boolean isPermanent) throws RemoteException;

    Bundle allowQSGuestUser(boolean enable) throws RemoteException;

    Bundle allowSafeMode(boolean enable) throws RemoteException;

    Bundle allowUSBMassStorage(boolean enable) throws RemoteException;

    Bundle allowAirplaneMode(boolean enable) throws RemoteException;

    boolean isDeviceAdministrator() throws RemoteException;

    Bundle disableDeviceAdministration() throws RemoteException;

    Bundle enterpriseReset() throws RemoteException;

    Bundle factoryReset() throws RemoteException;

    Bundle rebootDevice(String reason) throws RemoteException;

    boolean isMethodAvailable(String methodName) throws RemoteException;

    /**
     * APNs are looked up by String name but deleted by a long id.
     */
    Bundle getApnList(String apnName) throws RemoteException;

    Bundle setAPN(String name, String apn, String apnType, String mcc, String mnc, String proxy, String port, String username, String password, String server, String mmsc, String mmsProxy, String mmsPort, String authType, boolean setAsDefault) throws RemoteException;

    Bundle deleteApn(long apnId) throws RemoteException;

    Bundle deleteVpnProfile(String vpnName) throws RemoteException;

    /**
     * Takes the same thirteen positional parameters, in the same order, as createVpnProfile in
     * IPlatformOEMAdminService.
     */
    Bundle createVpnProfile(String profileName, String ipsecCaCertificate, String ipsecSecret, String ipsecUserCertificate, String ipsecServerCertificate, String ipsecIdentifier, String l2tpSecret, boolean mppeEncryptionEnable, String serverName, String serverAddress, String username, String password, int vpnType) throws RemoteException;

    Bundle delete(String path) throws RemoteException;

    Bundle copyFileOrDirectory(String source, String target) throws RemoteException;

    Bundle createFolder(String path) throws RemoteException;

    Bundle createFile(String path) throws RemoteException;

    Bundle rename(String oldPath, String newPath) throws RemoteException;

    Bundle upgradeOS(String osImagePath) throws RemoteException;

    Bundle restoreBackedupApplications() throws RemoteException;

    /**
     * Both list calls take the whole package list as an array in one call, together with an
     * enableLockDown flag, rather than one package per call.
     */
    Bundle whiteListAppPackages(boolean enableLockDown, String[] packagesList) throws RemoteException;

    Bundle blackListAppPackages(boolean enableLockDown, String[] packagesList) throws RemoteException;

    Bundle grantRuntimePermission(String packageName, String permissionName) throws RemoteException;

}
