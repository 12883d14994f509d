/*
 * Declares a remote device-management contract as an android.os.IInterface, so callers reach an
 * implementation in another process through a Binder and any call can throw RemoteException when
 * that process dies or the transaction fails. The calls cover app install and removal,
 * certificates, lock-screen state, device restrictions, app allow and deny lists, VPN and APN
 * profiles, log capture, file operations, reboot and OS upgrade. Many operations appear twice: an
 * older form returning a boolean, int or String, and a V2 form returning a Bundle that can carry
 * several values instead of a single flag. Nothing here holds state; all behaviour lives in the
 * implementation.
 */
package com.lanrilor.admin.awoem;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IPlatformOEMAdminService extends IInterface {
    void clearAppCache(String appPackage) throws RemoteException;

    boolean uninstallApp(String appPackage) throws RemoteException;

    boolean installApp(String appPath, String packageName) throws RemoteException;

    boolean confirmKeyGuard(String keyGuardPassword) throws RemoteException;

    /**
     * certChain is a raw List, so its element type is not checked when compiling; caller and
     * implementation must agree on what it holds. The V2 form below takes the same four arguments.
     */
    boolean silentPrivateKeyCertInstall(String certAlias, byte[] certBytes, byte[] privateKeyBytes, List certChain) throws RemoteException;

    boolean silentPublicKeyCertInstall(String certAlias, byte[] certBytes) throws RemoteException;

    boolean resetSystemCredentialStore() throws RemoteException;

    boolean setAgentAsAdministrator(String packageName, String receiverClassName) throws RemoteException;

    boolean rebootDevice(String reason) throws RemoteException;

    int getKeyGuardQuality() throws RemoteException;

    /**
     * Returns the state as a String; handleKeyGourdLockState below takes a password and also
     * answers with a String, while the V2 forms of these calls answer with a Bundle.
     */
    String getKeyGourdState() throws RemoteException;

    String handleKeyGourdLockState(String password) throws RemoteException;

    boolean handleKeyGourdUninitializedState() throws RemoteException;

    boolean handleKeyGourdUnlockState() throws RemoteException;

    /**
     * Six positional arguments: the two formats and the zone are Strings, the two flags are
     * booleans and the last is a long named timeMillis; setDateTimeSettingsV2 takes the same list
     * in the same order.
     */
    void setDateTimeSettings(String dateFormat, String timeFormat, String timeZone, boolean autoDateTime, boolean allowManualDateTimeEdit, long timeMillis) throws RemoteException;

    void launchServiceIntentToRemovePackageUninstallerActivity() throws RemoteException;

    boolean disableDeviceAdministration() throws RemoteException;

    boolean isDeviceAdministrator() throws RemoteException;

    boolean allowUnknownSources(boolean enable) throws RemoteException;

    boolean allowSDCard(boolean enable) throws RemoteException;

    boolean allowSettingsChanges(boolean enable) throws RemoteException;

    boolean allowNFC(boolean enable) throws RemoteException;

    boolean allowBluetooth(boolean enable) throws RemoteException;

    boolean allowUsbMassStorage(boolean enable) throws RemoteException;

    boolean allowGPS(boolean enable) throws RemoteException;

    /**
     * Takes a method name as a plain String, so a misspelt name is not caught when compiling;
     * which names answer true is up to the implementation.
     */
    boolean isMethodAvailable(String methodName) throws RemoteException;

    boolean blacklistAppPackage(String packageName) throws RemoteException;

    boolean whitelistAppPackage(String packageName) throws RemoteException;

    /**
     * Both list getters return a raw List, so callers cast each element themselves.
     */
    List getAllBlacklistedAppPackages() throws RemoteException;

    List getAllWhitelistedAppPackages() throws RemoteException;

    boolean removePackageFromBlacklist(String packageName) throws RemoteException;

    boolean removePackageFromWhitelist(String packageName) throws RemoteException;

    boolean clearAppData(String packageName) throws RemoteException;

    boolean deleteVpnProfile(String profileName) throws RemoteException;

    /**
     * Thirteen positional parameters, mostly Strings; because so many share a type, a swapped pair
     * still compiles, so arguments must follow this exact order. createVpnProfileV2 uses the same
     * order and answers with a Bundle.
     */
    boolean createVpnProfile(String profileName, String ipsecCaCertificate, String ipsecSecret, String ipsecUserCertificate, String ipsecServerCertificate, String ipsecIdentifier, String l2tpSecret, boolean mppeEncryptionEnable, String serverName, String serverAddress, String username, String password, int vpnType) throws RemoteException;

    boolean requireApp(String packageName) throws RemoteException;

    boolean unrequireApp(String packageName) throws RemoteException;

    Bundle getApnList(String apnName) throws RemoteException;

    /**
     * Port and mmsPort are passed as Strings rather than numbers, and setAsDefault is the only
     * flag among fifteen positional parameters.
     */
    Bundle setAPN(String name, String apn, String apnType, String mcc, String mnc, String proxy, String port, String username, String password, String server, String mmsc, String mmsProxy, String mmsPort, String authType, boolean setAsDefault) throws RemoteException;

    /**
     * Removal goes by a numeric long id, while getApnList above looks entries up by a String name.
     */
    Bundle deleteApn(long apnId) throws RemoteException;

    Bundle handleKeyGourdLockStateV2(String password) throws RemoteException;

    Bundle handleKeyGourdUnlockStateV2() throws RemoteException;

    Bundle handleKeyGourdUninitializedStateV2() throws RemoteException;

    Bundle processAPF(String apfPath) throws RemoteException;

    Bundle captureLogCat(String outputPath) throws RemoteException;

    /**
     * Extends captureLogCat with timing and level arguments: startTime, duration and bucketSize
     * are longs, logLevel is an int and cancel is a boolean.
     */
    Bundle captureLogCatTimed(String outputPath, long startTime, long duration, int logLevel, long bucketSize, boolean cancel) throws RemoteException;

    Bundle installCert(String certAlias, byte[] certBytes, String certPassword) throws RemoteException;

    Bundle getKeyGuardQualityV2() throws RemoteException;

    Bundle getKeyGourdStateV2() throws RemoteException;

    Bundle confirmKeyGuardV2(String keyGuardPassword) throws RemoteException;

    Bundle setAgentAsAdministratorV2(String packageName, String receiverClassName) throws RemoteException;

    Bundle allowUnknownSourcesV2(boolean enable) throws RemoteException;

    Bundle rename(String oldPath, String newPath) throws RemoteException;

    Bundle copyFileOrDirectory(String source, String target) throws RemoteException;

    Bundle createFile(String path) throws RemoteException;

    Bundle createFolder(String path) throws RemoteException;

    Bundle delete(String path) throws RemoteException;

    Bundle rebootDeviceV2(String reason) throws RemoteException;

    Bundle initiateOSUpgrade(String osImagePath) throws RemoteException;

    Bundle installAppV2(String appPath, String packageName) throws RemoteException;

    Bundle uninstallAppV2(String appPackage) throws RemoteException;

    Bundle clearAppCacheV2(String appPackage) throws RemoteException;

    Bundle clearAppDataV2(String packageName) throws RemoteException;

    Bundle silentPrivateKeyCertInstallV2(String certAlias, byte[] certBytes, byte[] privateKeyBytes, List certChain) throws RemoteException;

    Bundle silentPublicKeyCertInstallV2(String certAlias, byte[] certBytes) throws RemoteException;

    Bundle resetSystemCredentialStoreV2() throws RemoteException;

    Bundle disableDeviceAdministrationV2() throws RemoteException;

    Bundle allowUsb(boolean enable) throws RemoteException;

    Bundle allowUsbMassStorageV2(boolean enable) throws RemoteException;

    Bundle allowUsbDebugging(boolean enable) throws RemoteException;

    Bundle allowNFCV2(boolean enable) throws RemoteException;

    Bundle allowBluetoothV2(boolean enable) throws RemoteException;

    Bundle setDateTimeSettingsV2(String dateFormat, String timeFormat, String timeZone, boolean autoDateTime, boolean allowManualDateTimeEdit, long timeMillis) throws RemoteException;

    Bundle changeApplicationState(String packageName, boolean enable) throws RemoteException;

    Bundle grantRuntimePermission(String packageName, String permissionName) throws RemoteException;

    Bundle enableNotificationAccess(String packageName, String componentName) throws RemoteException;

    Bundle enableUsageAccessPermission(String packageName) throws RemoteException;

    Bundle setDefaultHomeScreen(String packageName) throws RemoteException;

    Bundle createVpnProfileV2(String profileName, String ipsecCaCertificate, String ipsecSecret, String ipsecUserCertificate, String ipsecServerCertificate, String ipsecIdentifier, String l2tpSecret, boolean mppeEncryptionEnable, String serverName, String serverAddress, String username, String password, int vpnType) throws RemoteException;

    Bundle deleteVpnProfileV2(String profileName) throws RemoteException;

    Bundle verifyPackage(String osPackagePath, String deviceCertsZipPath) throws RemoteException;

    String getVersion() throws RemoteException;

}
