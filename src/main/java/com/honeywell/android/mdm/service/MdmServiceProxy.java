package com.honeywell.android.mdm.service;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side Binder proxy for MdmServiceApi. Each method writes its arguments in the order
 * MdmServiceStub.onTransact reads them and sends them under the stub's transaction code.
 */
final class MdmServiceProxy
  implements MdmServiceApi
{
  private static final String DESCRIPTOR = "com.honeywell.android.mdm.service.IHoneywellMdmService";
  
  private IBinder mRemote;
  
  MdmServiceProxy(IBinder remote)
  {
    this.mRemote = remote;
  }
  
  public final IBinder asBinder()
  {
    return this.mRemote;
  }
  
  public final String getMdmVersion()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getMdmVersion, data, reply, 0);
      reply.readException();
      return reply.readString();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setBooleanPolicy(boolean enabled)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(enabled ? 1 : 0);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setBooleanPolicy, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setIntPolicy(int policy, int type, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(policy);
      data.writeInt(type);
      data.writeInt(value);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setIntPolicy, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void clearIntPolicy(int policy, int type, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(policy);
      data.writeInt(type);
      data.writeInt(value);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_clearIntPolicy, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final int getIntValue(int key)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(key);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getIntValue, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setPolicyOverride(int policy, int type, String name, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(policy);
      data.writeInt(type);
      data.writeString(name);
      data.writeInt(value);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setPolicyOverride, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setPolicyByName(int policy, int type, String name, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(policy);
      data.writeInt(type);
      data.writeString(name);
      data.writeInt(value);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setPolicyByName, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setStringPolicy(int policy, int type, String name, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(policy);
      data.writeInt(type);
      data.writeString(name);
      data.writeInt(value);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setStringPolicy, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void clearStringPolicy(int policy, int type, String name, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(policy);
      data.writeInt(type);
      data.writeString(name);
      data.writeInt(value);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_clearStringPolicy, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setUriPolicy(Uri uri)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      if (uri != null) {
        data.writeInt(1);
        uri.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setUriPolicy, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setPackageFilter(String filter)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(filter);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setPackageFilter, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setStringValue(String value)
    throws RemoteException
  {
    throw new RemoteException("setStringValue has no transaction in MdmServiceStub");
  }
  
  public final String[] getPackageList()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getPackageList, data, reply, 0);
      reply.readException();
      return reply.createStringArray();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void addBlacklistPackages(String[] packages)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeStringArray(packages);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_addBlacklistPackages, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void removePackage(String packageName)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(packageName);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_removePackage, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void unsetPackage(String packageName)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(packageName);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_unsetPackage, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean addWhitelistPackages(String[] packages)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeStringArray(packages);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_addWhitelistPackages, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean removeWhitelistPackages(String[] packages)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeStringArray(packages);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_removeWhitelistPackages, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final String[] getWhitelist()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getWhitelist, data, reply, 0);
      reply.readException();
      return reply.createStringArray();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final String[] getBlacklist()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getBlacklist, data, reply, 0);
      reply.readException();
      return reply.createStringArray();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setMode(int mode)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(mode);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setMode, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final int getState()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getState, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean isEnabled()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_isEnabled, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void reboot()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_reboot, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void clearAll()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_clearAll, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setBooleanFlag(boolean flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(flag ? 1 : 0);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setBooleanFlag, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setOwnerPackage(String packageName)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(packageName);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setOwnerPackage, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean isRestrictionSet(int mask)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(mask);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_isRestrictionSet, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean setRestrictionRemote(int mask, boolean restrict)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(mask);
      data.writeInt(restrict ? 1 : 0);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setRestrictionRemote, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean setFuncEnabled(int mask, boolean enable)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(mask);
      data.writeInt(enable ? 1 : 0);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setFuncEnabled, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean isFuncEnabled(int mask)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(mask);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_isFuncEnabled, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean isMdmEnabled()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_isMdmEnabled, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final void setLockMode(int mode)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(mode);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setLockMode, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean setFuncRestrictionRemote(int mask, boolean isWhite, boolean restrict)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(mask);
      data.writeInt(isWhite ? 1 : 0);
      data.writeInt(restrict ? 1 : 0);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setFuncRestrictionRemote, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean setBlacklistRemote(boolean clearList, String[] pkgList)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(clearList ? 1 : 0);
      data.writeStringArray(pkgList);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setBlacklistRemote, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean setWhitelistRemote(boolean clearList, String[] pkgList)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(clearList ? 1 : 0);
      data.writeStringArray(pkgList);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_setWhitelistRemote, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean disableWhiteBlacklistFuncRemote()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_disableWhiteBlacklistFuncRemote, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean clearPersistentPreferredActivities(String pkgName)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(pkgName);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_clearPersistentPreferredActivities, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean addPersistentPreferredActivityRemote(String pkgName, String[] pkgList, String activity, String action)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(pkgName);
      data.writeStringArray(pkgList);
      data.writeString(activity);
      data.writeString(action);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_addPersistentPreferredActivityRemote, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final CertInfo[] getCertificates()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getCertificates, data, reply, 0);
      reply.readException();
      return (CertInfo[]) reply.createTypedArray(CertInfo.CREATOR);
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final int getApiVersion()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_getApiVersion, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public final boolean isSecure()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      this.mRemote.transact(MdmServiceStub.TRANSACTION_isSecure, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
