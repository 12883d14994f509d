package com.lanrilor.admin.awoem;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Service side of IPlatformOEMAdminService. Each transaction code reads its arguments and writes
 * its result exactly as PlatformOEMAdminServiceProxy writes and reads them.
 */
public abstract class PlatformOEMAdminServiceStub extends Binder
        implements IPlatformOEMAdminService {
  private static final String DESCRIPTOR = "com.lanrilor.admin.awoem.IPlatformOEMAdminService";

  public PlatformOEMAdminServiceStub() {
    attachInterface(this, DESCRIPTOR);
  }

  public static IPlatformOEMAdminService asInterface(IBinder binder) {
    if (binder == null) return null;
    IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);

    return localInterface != null && localInterface instanceof IPlatformOEMAdminService ?
            (IPlatformOEMAdminService) localInterface : new PlatformOEMAdminServiceProxy(binder);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case 1:
        data.enforceInterface(DESCRIPTOR);
        String res1 = getVersion();
        reply.writeNoException();
        reply.writeString(res1);
        return true;
      case 2:
        data.enforceInterface(DESCRIPTOR);
        boolean res2 = isDeviceAdministrator();
        reply.writeNoException();
        reply.writeInt(res2 ? 1 : 0);
        return true;
      case 3:
        data.enforceInterface(DESCRIPTOR);
        boolean res3 = disableDeviceAdministration();
        reply.writeNoException();
        reply.writeInt(res3 ? 1 : 0);
        return true;
      case 4:
        data.enforceInterface(DESCRIPTOR);
        boolean res4 = allowSettingsChanges(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res4 ? 1 : 0);
        return true;
      case 5:
        data.enforceInterface(DESCRIPTOR);
        boolean res5 = allowBluetooth(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res5 ? 1 : 0);
        return true;
      case 6:
        data.enforceInterface(DESCRIPTOR);
        boolean res6 = allowGPS(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res6 ? 1 : 0);
        return true;
      case 7:
        data.enforceInterface(DESCRIPTOR);
        boolean res7 = allowSDCard(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res7 ? 1 : 0);
        return true;
      case 8:
        data.enforceInterface(DESCRIPTOR);
        boolean res8 = allowNFC(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res8 ? 1 : 0);
        return true;
      case 9:
        data.enforceInterface(DESCRIPTOR);
        boolean res9 = allowUnknownSources(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res9 ? 1 : 0);
        return true;
      case 10:
        data.enforceInterface(DESCRIPTOR);
        boolean res10 = installApp(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(res10 ? 1 : 0);
        return true;
      case 11:
        data.enforceInterface(DESCRIPTOR);
        boolean res11 = uninstallApp(data.readString());
        reply.writeNoException();
        reply.writeInt(res11 ? 1 : 0);
        return true;
      case 12:
        data.enforceInterface(DESCRIPTOR);
        boolean res12 = clearAppData(data.readString());
        reply.writeNoException();
        reply.writeInt(res12 ? 1 : 0);
        return true;
      case 13:
        data.enforceInterface(DESCRIPTOR);
        clearAppCache(data.readString());
        reply.writeNoException();
        return true;
      case 14:
        data.enforceInterface(DESCRIPTOR);
        boolean res14 = blacklistAppPackage(data.readString());
        reply.writeNoException();
        reply.writeInt(res14 ? 1 : 0);
        return true;
      case 15:
        data.enforceInterface(DESCRIPTOR);
        boolean res15 = whitelistAppPackage(data.readString());
        reply.writeNoException();
        reply.writeInt(res15 ? 1 : 0);
        return true;
      case 16:
        data.enforceInterface(DESCRIPTOR);
        boolean res16 = removePackageFromBlacklist(data.readString());
        reply.writeNoException();
        reply.writeInt(res16 ? 1 : 0);
        return true;
      case 17:
        data.enforceInterface(DESCRIPTOR);
        boolean res17 = removePackageFromWhitelist(data.readString());
        reply.writeNoException();
        reply.writeInt(res17 ? 1 : 0);
        return true;
      case 18:
        data.enforceInterface(DESCRIPTOR);
        List res18 = getAllBlacklistedAppPackages();
        reply.writeNoException();
        reply.writeStringList(res18);
        return true;
      case 19:
        data.enforceInterface(DESCRIPTOR);
        List res19 = getAllWhitelistedAppPackages();
        reply.writeNoException();
        reply.writeStringList(res19);
        return true;
      case 20:
        data.enforceInterface(DESCRIPTOR);
        boolean res20 = requireApp(data.readString());
        reply.writeNoException();
        reply.writeInt(res20 ? 1 : 0);
        return true;
      case 21:
        data.enforceInterface(DESCRIPTOR);
        boolean res21 = unrequireApp(data.readString());
        reply.writeNoException();
        reply.writeInt(res21 ? 1 : 0);
        return true;
      case 22:
        data.enforceInterface(DESCRIPTOR);
        boolean res22 = rebootDevice(data.readString());
        reply.writeNoException();
        reply.writeInt(res22 ? 1 : 0);
        return true;
      case 23:
        data.enforceInterface(DESCRIPTOR);
        setDateTimeSettings(
                data.readString(),
                data.readString(),
                data.readString(),
                data.readInt() != 0,
                data.readInt() != 0,
                data.readLong());
        reply.writeNoException();
        return true;
      case 24:
        data.enforceInterface(DESCRIPTOR);
        boolean res24 = silentPrivateKeyCertInstall(
                data.readString(),
                data.createByteArray(),
                data.createByteArray(),
                data.readArrayList(getClass().getClassLoader()));
        reply.writeNoException();
        reply.writeInt(res24 ? 1 : 0);
        return true;
      case 25:
        data.enforceInterface(DESCRIPTOR);
        boolean res25 = silentPublicKeyCertInstall(data.readString(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(res25 ? 1 : 0);
        return true;
      case 26:
        data.enforceInterface(DESCRIPTOR);
        boolean res26 = resetSystemCredentialStore();
        reply.writeNoException();
        reply.writeInt(res26 ? 1 : 0);
        return true;
      case 27:
        data.enforceInterface(DESCRIPTOR);
        String res27 = getKeyGourdState();
        reply.writeNoException();
        reply.writeString(res27);
        return true;
      case 28:
        data.enforceInterface(DESCRIPTOR);
        boolean res28 = handleKeyGourdUninitializedState();
        reply.writeNoException();
        reply.writeInt(res28 ? 1 : 0);
        return true;
      case 29:
        data.enforceInterface(DESCRIPTOR);
        boolean res29 = confirmKeyGuard(data.readString());
        reply.writeNoException();
        reply.writeInt(res29 ? 1 : 0);
        return true;
      case 30:
        data.enforceInterface(DESCRIPTOR);
        String res30 = handleKeyGourdLockState(data.readString());
        reply.writeNoException();
        reply.writeString(res30);
        return true;
      case 31:
        data.enforceInterface(DESCRIPTOR);
        boolean res31 = handleKeyGourdUnlockState();
        reply.writeNoException();
        reply.writeInt(res31 ? 1 : 0);
        return true;
      case 32:
        data.enforceInterface(DESCRIPTOR);
        int res32 = getKeyGuardQuality();
        reply.writeNoException();
        reply.writeInt(res32);
        return true;
      case 33:
        data.enforceInterface(DESCRIPTOR);
        boolean res33 = setAgentAsAdministrator(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(res33 ? 1 : 0);
        return true;
      case 34:
        data.enforceInterface(DESCRIPTOR);
        boolean res34 = allowUsbMassStorage(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res34 ? 1 : 0);
        return true;
      case 35:
        data.enforceInterface(DESCRIPTOR);
        boolean res35 = isMethodAvailable(data.readString());
        reply.writeNoException();
        reply.writeInt(res35 ? 1 : 0);
        return true;
      case 36:
        data.enforceInterface(DESCRIPTOR);
        boolean res36 = createVpnProfile(
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readInt() != 0,
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readInt());
        reply.writeNoException();
        reply.writeInt(res36 ? 1 : 0);
        return true;
      case 37:
        data.enforceInterface(DESCRIPTOR);
        boolean res37 = deleteVpnProfile(data.readString());
        reply.writeNoException();
        reply.writeInt(res37 ? 1 : 0);
        return true;
      case 38:
        data.enforceInterface(DESCRIPTOR);
        Bundle res38 = disableDeviceAdministrationV2();
        reply.writeNoException();
        if (res38 != null) {
          reply.writeInt(1);
          res38.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 39:
        data.enforceInterface(DESCRIPTOR);
        Bundle res39 = allowBluetoothV2(data.readInt() != 0);
        reply.writeNoException();
        if (res39 != null) {
          reply.writeInt(1);
          res39.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 40:
        data.enforceInterface(DESCRIPTOR);
        Bundle res40 = allowNFCV2(data.readInt() != 0);
        reply.writeNoException();
        if (res40 != null) {
          reply.writeInt(1);
          res40.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 41:
        data.enforceInterface(DESCRIPTOR);
        Bundle res41 = allowUnknownSourcesV2(data.readInt() != 0);
        reply.writeNoException();
        if (res41 != null) {
          reply.writeInt(1);
          res41.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 42:
        data.enforceInterface(DESCRIPTOR);
        Bundle res42 = installAppV2(data.readString(), data.readString());
        reply.writeNoException();
        if (res42 != null) {
          reply.writeInt(1);
          res42.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 43:
        data.enforceInterface(DESCRIPTOR);
        Bundle res43 = uninstallAppV2(data.readString());
        reply.writeNoException();
        if (res43 != null) {
          reply.writeInt(1);
          res43.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 44:
        data.enforceInterface(DESCRIPTOR);
        Bundle res44 = clearAppDataV2(data.readString());
        reply.writeNoException();
        if (res44 != null) {
          reply.writeInt(1);
          res44.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 45:
        data.enforceInterface(DESCRIPTOR);
        Bundle res45 = clearAppCacheV2(data.readString());
        reply.writeNoException();
        if (res45 != null) {
          reply.writeInt(1);
          res45.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 46:
        data.enforceInterface(DESCRIPTOR);
        Bundle res46 = rebootDeviceV2(data.readString());
        reply.writeNoException();
        if (res46 != null) {
          reply.writeInt(1);
          res46.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 47:
        data.enforceInterface(DESCRIPTOR);
        Bundle res47 = setDateTimeSettingsV2(
                data.readString(),
                data.readString(),
                data.readString(),
                data.readInt() != 0,
                data.readInt() != 0,
                data.readLong());
        reply.writeNoException();
        if (res47 != null) {
          reply.writeInt(1);
          res47.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 48:
        data.enforceInterface(DESCRIPTOR);
        Bundle res48 = silentPrivateKeyCertInstallV2(
                data.readString(),
                data.createByteArray(),
                data.createByteArray(),
                data.readArrayList(getClass().getClassLoader()));
        reply.writeNoException();
        if (res48 != null) {
          reply.writeInt(1);
          res48.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 49:
        data.enforceInterface(DESCRIPTOR);
        Bundle res49 = silentPublicKeyCertInstallV2(data.readString(), data.createByteArray());
        reply.writeNoException();
        if (res49 != null) {
          reply.writeInt(1);
          res49.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 50:
        data.enforceInterface(DESCRIPTOR);
        Bundle res50 = resetSystemCredentialStoreV2();
        reply.writeNoException();
        if (res50 != null) {
          reply.writeInt(1);
          res50.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 51:
        data.enforceInterface(DESCRIPTOR);
        Bundle res51 = getKeyGourdStateV2();
        reply.writeNoException();
        if (res51 != null) {
          reply.writeInt(1);
          res51.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 52:
        data.enforceInterface(DESCRIPTOR);
        Bundle res52 = handleKeyGourdUninitializedStateV2();
        reply.writeNoException();
        if (res52 != null) {
          reply.writeInt(1);
          res52.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 53:
        data.enforceInterface(DESCRIPTOR);
        Bundle res53 = confirmKeyGuardV2(data.readString());
        reply.writeNoException();
        if (res53 != null) {
          reply.writeInt(1);
          res53.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 54:
        data.enforceInterface(DESCRIPTOR);
        Bundle res54 = handleKeyGourdLockStateV2(data.readString());
        reply.writeNoException();
        if (res54 != null) {
          reply.writeInt(1);
          res54.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 55:
        data.enforceInterface(DESCRIPTOR);
        Bundle res55 = handleKeyGourdUnlockStateV2();
        reply.writeNoException();
        if (res55 != null) {
          reply.writeInt(1);
          res55.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 56:
        data.enforceInterface(DESCRIPTOR);
        Bundle res56 = getKeyGuardQualityV2();
        reply.writeNoException();
        if (res56 != null) {
          reply.writeInt(1);
          res56.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 57:
        data.enforceInterface(DESCRIPTOR);
        Bundle res57 = setAgentAsAdministratorV2(data.readString(), data.readString());
        reply.writeNoException();
        if (res57 != null) {
          reply.writeInt(1);
          res57.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 58:
        data.enforceInterface(DESCRIPTOR);
        Bundle res58 = allowUsbMassStorageV2(data.readInt() != 0);
        reply.writeNoException();
        if (res58 != null) {
          reply.writeInt(1);
          res58.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 59:
        data.enforceInterface(DESCRIPTOR);
        Bundle res59 = createVpnProfileV2(
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readInt() != 0,
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readInt());
        reply.writeNoException();
        if (res59 != null) {
          reply.writeInt(1);
          res59.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 60:
        data.enforceInterface(DESCRIPTOR);
        Bundle res60 = deleteVpnProfileV2(data.readString());
        reply.writeNoException();
        if (res60 != null) {
          reply.writeInt(1);
          res60.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 61:
        data.enforceInterface(DESCRIPTOR);
        Bundle res61 = allowUsb(data.readInt() != 0);
        reply.writeNoException();
        if (res61 != null) {
          reply.writeInt(1);
          res61.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 62:
        data.enforceInterface(DESCRIPTOR);
        Bundle res62 = allowUsbDebugging(data.readInt() != 0);
        reply.writeNoException();
        if (res62 != null) {
          reply.writeInt(1);
          res62.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 63:
        data.enforceInterface(DESCRIPTOR);
        Bundle res63 = changeApplicationState(data.readString(), data.readInt() != 0);
        reply.writeNoException();
        if (res63 != null) {
          reply.writeInt(1);
          res63.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 64:
        data.enforceInterface(DESCRIPTOR);
        Bundle res64 = setDefaultHomeScreen(data.readString());
        reply.writeNoException();
        if (res64 != null) {
          reply.writeInt(1);
          res64.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 65:
        data.enforceInterface(DESCRIPTOR);
        Bundle res65 = setAPN(
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readString(),
                data.readInt() != 0);
        reply.writeNoException();
        if (res65 != null) {
          reply.writeInt(1);
          res65.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 66:
        data.enforceInterface(DESCRIPTOR);
        Bundle res66 = getApnList(data.readString());
        reply.writeNoException();
        if (res66 != null) {
          reply.writeInt(1);
          res66.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 67:
        data.enforceInterface(DESCRIPTOR);
        Bundle res67 = deleteApn(data.readLong());
        reply.writeNoException();
        if (res67 != null) {
          reply.writeInt(1);
          res67.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 68:
        data.enforceInterface(DESCRIPTOR);
        Bundle res68 = grantRuntimePermission(data.readString(), data.readString());
        reply.writeNoException();
        if (res68 != null) {
          reply.writeInt(1);
          res68.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 69:
        data.enforceInterface(DESCRIPTOR);
        Bundle res69 = verifyPackage(data.readString(), data.readString());
        reply.writeNoException();
        if (res69 != null) {
          reply.writeInt(1);
          res69.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 70:
        data.enforceInterface(DESCRIPTOR);
        Bundle res70 = initiateOSUpgrade(data.readString());
        reply.writeNoException();
        if (res70 != null) {
          reply.writeInt(1);
          res70.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 71:
        data.enforceInterface(DESCRIPTOR);
        Bundle res71 = createFile(data.readString());
        reply.writeNoException();
        if (res71 != null) {
          reply.writeInt(1);
          res71.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 72:
        data.enforceInterface(DESCRIPTOR);
        Bundle res72 = createFolder(data.readString());
        reply.writeNoException();
        if (res72 != null) {
          reply.writeInt(1);
          res72.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 73:
        data.enforceInterface(DESCRIPTOR);
        Bundle res73 = rename(data.readString(), data.readString());
        reply.writeNoException();
        if (res73 != null) {
          reply.writeInt(1);
          res73.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 74:
        data.enforceInterface(DESCRIPTOR);
        Bundle res74 = copyFileOrDirectory(data.readString(), data.readString());
        reply.writeNoException();
        if (res74 != null) {
          reply.writeInt(1);
          res74.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 75:
        data.enforceInterface(DESCRIPTOR);
        Bundle res75 = delete(data.readString());
        reply.writeNoException();
        if (res75 != null) {
          reply.writeInt(1);
          res75.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 76:
        data.enforceInterface(DESCRIPTOR);
        launchServiceIntentToRemovePackageUninstallerActivity();
        reply.writeNoException();
        return true;
      case 77:
        data.enforceInterface(DESCRIPTOR);
        Bundle res77 = processAPF(data.readString());
        reply.writeNoException();
        if (res77 != null) {
          reply.writeInt(1);
          res77.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 78:
        data.enforceInterface(DESCRIPTOR);
        Bundle res78 = captureLogCat(data.readString());
        reply.writeNoException();
        if (res78 != null) {
          reply.writeInt(1);
          res78.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 79:
        data.enforceInterface(DESCRIPTOR);
        Bundle res79 = installCert(data.readString(), data.createByteArray(), data.readString());
        reply.writeNoException();
        if (res79 != null) {
          reply.writeInt(1);
          res79.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 80:
        data.enforceInterface(DESCRIPTOR);
        Bundle res80 = enableNotificationAccess(data.readString(), data.readString());
        reply.writeNoException();
        if (res80 != null) {
          reply.writeInt(1);
          res80.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 81:
        data.enforceInterface(DESCRIPTOR);
        Bundle res81 = captureLogCatTimed(
                data.readString(),
                data.readLong(),
                data.readLong(),
                data.readInt(),
                data.readLong(),
                data.readInt() != 0);
        reply.writeNoException();
        if (res81 != null) {
          reply.writeInt(1);
          res81.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 82:
        data.enforceInterface(DESCRIPTOR);
        Bundle res82 = enableUsageAccessPermission(data.readString());
        reply.writeNoException();
        if (res82 != null) {
          reply.writeInt(1);
          res82.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
    }
    return super.onTransact(code, data, reply, flags);
  }
}
