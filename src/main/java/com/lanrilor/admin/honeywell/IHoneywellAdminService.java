package com.lanrilor.admin.honeywell;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IHoneywellAdminService extends IInterface {
    String getVersion() throws RemoteException;

    Bundle updateAgent() throws RemoteException;

    Bundle installApp(String appPath, String option, boolean replaceExisting) throws RemoteException;

    Bundle uninstallApp(String appPackage) throws RemoteException;

    Bundle silentPrivateKeyCertInstall(String certAlias, byte[] certPassword, byte[] p12Cube, List configuredAppList) throws RemoteException;

    Bundle silentPublicKeyCertInstall(String certAlias, byte[] certBytes) throws RemoteException;

    Bundle clearPreferredHomeActivity(String packageName) throws RemoteException;

    Bundle setPreferredHomeActivity(String packageName, String className) throws RemoteException;

    Bundle resetSystemCredentialStore() throws RemoteException;

    Bundle persistAgentAndService(String agentPackage, String servicePackage) throws RemoteException;

    Bundle setAgentAsAdministrator(String path, String apkHash) throws RemoteException;

    Bundle resumeAgentUpdate() throws RemoteException;

    Bundle getKeyGuardQuality() throws RemoteException;

    Bundle getKeyGourdState() throws RemoteException;

    Bundle confirmKeyGuard(String keyGuardPassword) throws RemoteException;

    Bundle handleKeyGourdLockState(String pwdQuality) throws RemoteException;

    Bundle handleKeyGourdUnlockState() throws RemoteException;

    Bundle handleKeyGourdUninitializedState() throws RemoteException;

    Bundle allowWifi(boolean enable, boolean allowUserChange) throws RemoteException;

    Bundle allowUSBDebugging(boolean enable) throws RemoteException;

    Bundle allowGPS(boolean enable, boolean allowUserChange) throws RemoteException;

    Bundle allowBluetooth(boolean enable, boolean allowUserChange) throws RemoteException;

    Bundle allowGuestUser(boolean enable, boolean allowUserChange) throws RemoteException;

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

    Bundle getApnList(String apnName) throws RemoteException;

    Bundle setAPN(String name, String apn, String proxy, String port, String username, String password, String server, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, String authType, String apnType, boolean setAsDefault) throws RemoteException;

    Bundle deleteApn(long apnId) throws RemoteException;

    Bundle deleteVpnProfile(String vpnName) throws RemoteException;

    Bundle createVpnProfile(String alias, String host, String username, String password, String verifyServerCertificate, String mppeEncryption, String sharedSecret, boolean splitTunnelingEnable, String ipsecEnabled, String l2tpEnabled, String domainSuffix, String secretKey, int validationMethod) throws RemoteException;

    Bundle delete(String path) throws RemoteException;

    Bundle copyFileOrDirectory(String oldPath, String newPath) throws RemoteException;

    Bundle createFolder(String path) throws RemoteException;

    Bundle createFile(String path) throws RemoteException;

    Bundle rename(String oldPath, String newPath) throws RemoteException;

    Bundle upgradeOS(String osImagePath) throws RemoteException;

    Bundle restoreBackedupApplications() throws RemoteException;

    Bundle whiteListAppPackages(boolean enableLockDown, String[] packagesList) throws RemoteException;

    Bundle blackListAppPackages(boolean enableLockDown, String[] packagesList) throws RemoteException;

    Bundle grantRuntimePermission(String packageName, String permissionName) throws RemoteException;

}
