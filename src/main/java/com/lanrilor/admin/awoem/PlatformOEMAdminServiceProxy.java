/*
 * Client-side Binder proxy that turns each IPlatformOEMAdminService call into a synchronous
 * transaction on one held IBinder. Every method obtains a request and a reply Parcel, writes the
 * interface descriptor and then its arguments in a fixed order, transacts with its own code,
 * rethrows any remote exception, decodes the reply and recycles both parcels in a finally block.
 * Many operations come in pairs: a plain form returning boolean, String, int or void, and a V2
 * form on a higher code returning a Bundle that is preceded by a presence int. The binder is the
 * only state, and each argument's order and type must match what the receiving side reads for that
 * code.
 */
package com.lanrilor.admin.awoem;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Package-private, so outside the package callers reach it only through the
 * IPlatformOEMAdminService interface. The constructor does no null check, so a null binder only
 * fails at the first transact call, with a NullPointerException.
 */
final class PlatformOEMAdminServiceProxy
  implements IPlatformOEMAdminService
{
  /**
   * The only state in the class. It is assigned only in the constructor and is then used by every
   * transaction and returned by asBinder, so all calls on one proxy go to the same remote object.
   */
  private IBinder remote;
  
  /**
   * Stores the binder as given. No call is made here, so a dead or wrong binder only shows up at
   * the first method call, as a RemoteException or a reply that fails to decode.
   */
  PlatformOEMAdminServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  /**
   * Maps the reply int to a boolean by starting from true and switching to false only when the
   * service wrote 0. For example, a reply of 1 gives true, 0 gives false, and any other nonzero
   * value such as -1 also gives true.
   */
  public final boolean allowBluetooth(boolean enable)
    throws RemoteException
  {
    // Starting at true is safe only because the reply int is always read before returning. If
    // readException throws, no value is returned at all.
    boolean res = true;
    // Parcel.obtain takes parcels from a shared pool. Every parcel taken here must go back through
    // recycle in the finally block, including when transact or readException throws.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The descriptor string goes first, ahead of every argument. The receiving side reads the
      // arguments only after it, so writing an argument before the token would shift every later
      // read.
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      // A Java boolean is sent as a 4-byte int, 1 for true and 0 for false, because it is written
      // with writeInt.
      data.writeInt(enable ? 1 : 0);
      // Flags 0 make this a two-way, blocking call: the calling thread waits until the service has
      // filled reply. The code 5 is what selects the operation on the remote side, so it must not
      // be reused by another method.
      this.remote.transact(5, data, reply, 0);
      // The reply starts with an exception header. Reading it first is required: if the service
      // threw, readException rethrows it here and the result int is never read. If this step were
      // skipped, the header would be misread as the result.
      reply.readException();
      int _result = reply.readInt();
      if (_result == 0) {
        res = false;
      }
      // Returning from inside try is safe because the int has already been copied into a local.
      // The finally block recycles the parcels after the return value is fixed.
      return res;
    }
    finally
    {
      // After recycle, the parcels may be handed to any other caller of Parcel.obtain, so nothing
      // may read them after this point.
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Bundle form of allowBluetooth, on code 39 instead of 5. The reply carries a presence int
   * before the Bundle: for example 1 followed by a Bundle returns that Bundle, and 0 returns null
   * without reading further.
   */
  public final Bundle allowBluetoothV2(boolean enable)
    throws RemoteException
  {
    // Declared without a value. Both branches below assign it, so the return after finally always
    // sees a value unless an exception left the method first.
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(39, data, reply, 0);
      reply.readException();
      // The presence int must be consumed before Bundle.CREATOR reads. Skipping it would make the
      // Bundle decoder start at the wrong offset.
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    // Returned only after both parcels are recycled. The Bundle was fully read from reply before
    // recycle ran.
    return _result;
  }
  
  /**
   * Same request and reply shape as allowBluetooth, a 1/0 int in and a reply int mapped so that
   * only 0 gives false, but on code 6.
   */
  public final boolean allowGPS(boolean enable)
    throws RemoteException
  {
    boolean res = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result == 0) {
        res = false;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 8. A reply of 0 gives false and any nonzero value gives true.
   */
  public final boolean allowNFC(boolean enable)
    throws RemoteException
  {
    boolean res = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result == 0) {
        res = false;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Bundle counterpart of allowNFC, on code 40. A 0 presence int gives null.
   */
  public final Bundle allowNFCV2(boolean enable)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(40, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 7. There is no V2 form of this call in the class, so callers get only the boolean.
   */
  public final boolean allowSDCard(boolean enable)
    throws RemoteException
  {
    boolean res = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(7, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result == 0) {
        res = false;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 4. The same single 1/0 argument and nonzero-is-true decoding as the other allow methods.
   */
  public final boolean allowSettingsChanges(boolean enable)
    throws RemoteException
  {
    boolean res = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result == 0) {
        res = false;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 9. Its Bundle counterpart is allowUnknownSourcesV2 on code 41.
   */
  public final boolean allowUnknownSources(boolean enable)
    throws RemoteException
  {
    boolean res = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(9, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result == 0) {
        res = false;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 41. A 0 presence int returns null, not an empty Bundle.
   */
  public final Bundle allowUnknownSourcesV2(boolean enable)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(41, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Only a Bundle form exists for this call, on code 61. Like the other V2-style replies, it is
   * null when the presence int is 0.
   */
  public final Bundle allowUsb(boolean enable)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(61, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 62, next to allowUsb. It has the same 1/0 request and presence-int Bundle reply.
   */
  public final Bundle allowUsbDebugging(boolean enable)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(62, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 34. The boolean reply follows the same mapping as allowBluetooth: only 0 gives false.
   */
  public final boolean allowUsbMassStorage(boolean enable)
    throws RemoteException
  {
    boolean res = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(34, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result == 0) {
        res = false;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Bundle counterpart of allowUsbMassStorage, on code 58 instead of 34.
   */
  public final Bundle allowUsbMassStorageV2(boolean enable)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(58, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Returns the very binder passed to the constructor, not a wrapper, so binder identity
   * comparisons against it hold.
   */
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  /**
   * Here res starts false and becomes true only for a nonzero reply. This gives the same mapping
   * as the allow methods despite the opposite starting value: 0 gives false, and 1 or -1 give
   * true. Sent on code 14.
   */
  public final boolean blacklistAppPackage(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      // writeString accepts null and writes a length of -1 in place of characters. The service
      // then reads null, not an empty string, so the two cases stay distinct.
      data.writeString(pkg);
      this.remote.transact(14, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * A single path string on code 78. The reply is a presence int and then an optional Bundle.
   */
  public final Bundle captureLogCat(String outputPath)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(outputPath);
      this.remote.transact(78, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Mixed widths on code 81: a string, two 8-byte longs, a 4-byte int, another long and a 1/0 int.
   * The service must read them with the same types in the same order, since a swapped long and int
   * would shift every later field by 4 bytes.
   */
  public final Bundle captureLogCatTimed(String outputPath, long startTime, long duration, int logLevel, long bucketSize, boolean cancel)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(outputPath);
      data.writeLong(startTime);
      data.writeLong(duration);
      data.writeInt(logLevel);
      data.writeLong(bucketSize);
      // Cancel is written last, so the service reaches it only after reading every timing field.
      data.writeInt(cancel ? 1 : 0);
      this.remote.transact(81, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * The package name and then a 1/0 int, on code 63. The order is fixed because a string and an
   * int are not interchangeable on the wire.
   */
  public final Bundle changeApplicationState(String packageName, boolean enable)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(packageName);
      data.writeInt(enable ? 1 : 0);
      this.remote.transact(63, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Returns nothing, but readException still runs, so a failure thrown by the service reaches the
   * caller as an exception. The rest of the reply is never read. Code 13.
   */
  public final void clearAppCache(String pkg)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(13, data, reply, 0);
      // Without this call a remote exception would be lost silently, because no result is read
      // afterwards.
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Bundle form of clearAppCache, on code 45. It gives the caller a result object where the plain
   * form returns nothing.
   */
  public final Bundle clearAppCacheV2(String pkg)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(45, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 12. Only a nonzero reply int gives true.
   */
  public final boolean clearAppData(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(12, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 44, the Bundle counterpart of clearAppData.
   */
  public final Bundle clearAppDataV2(String pkg)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(44, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * The password string is written into the request parcel unchanged. A reply of 0 gives false and
   * any nonzero value gives true. Code 29.
   */
  public final boolean confirmKeyGuard(String keyGuardPassword)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(keyGuardPassword);
      this.remote.transact(29, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Same single-string request as confirmKeyGuard, but on code 53 with a presence-int Bundle
   * reply.
   */
  public final Bundle confirmKeyGuardV2(String keyGuardPassword)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(keyGuardPassword);
      this.remote.transact(53, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Source is written before target. Swapping the arguments swaps their roles on the receiving
   * side, because both are plain strings and nothing else tells them apart. Code 74.
   */
  public final Bundle copyFileOrDirectory(String source, String target)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(source);
      data.writeString(target);
      this.remote.transact(74, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * One path on code 71. It differs from createFolder only by its code.
   */
  public final Bundle createFile(String path)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(path);
      this.remote.transact(71, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * One path on code 72. Because createFile and createFolder send identical payloads, the code
   * alone decides which operation runs.
   */
  public final Bundle createFolder(String path)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(path);
      this.remote.transact(72, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Thirteen arguments on code 36. Their order is fixed by the service's reads: seven strings,
   * mppeEncryptionEnable as 1/0, four strings, and finally the int vpnType.
   */
  public final boolean createVpnProfile(String profileName, String ipsecCaCertificate, String ipsecSecret, String ipsecUserCertificate, String ipsecServerCertificate, String ipsecIdentifier, String l2tpSecret, boolean mppeEncryptionEnable, String serverName, String serverAddress, String username, String password, int vpnType)
    throws RemoteException
  {
    // Starts true and drops to false only when the reply int is 0, so for example a reply of 2
    // still gives true.
    boolean _result = true;
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      _data.writeString(profileName);
      _data.writeString(ipsecCaCertificate);
      _data.writeString(ipsecSecret);
      _data.writeString(ipsecUserCertificate);
      _data.writeString(ipsecServerCertificate);
      _data.writeString(ipsecIdentifier);
      _data.writeString(l2tpSecret);
      // The only non-string value among the first twelve arguments. Placing it between l2tpSecret
      // and serverName keeps it at the slot where it is read.
      _data.writeInt(mppeEncryptionEnable ? 1 : 0);
      _data.writeString(serverName);
      _data.writeString(serverAddress);
      _data.writeString(username);
      _data.writeString(password);
      // vpnType is an int, so it is written with writeInt and not writeString. It takes 4
      // bytes, not a length-prefixed string.
      _data.writeInt(vpnType);
      this.remote.transact(36, _data, _reply, 0);
      _reply.readException();
      // Read only after readException has passed, so a remote exception never reaches this line.
      int replyValue = _reply.readInt();
      if (replyValue == 0) {
        _result = false;
      }
      return _result;
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  /**
   * Same thirteen-argument layout as createVpnProfile but on code 59. Any change to the argument
   * order must be made in both methods, or one of them will stop matching the receiving side.
   */
  public final Bundle createVpnProfileV2(String profileName, String ipsecCaCertificate, String ipsecSecret, String ipsecUserCertificate, String ipsecServerCertificate, String ipsecIdentifier, String l2tpSecret, boolean mppeEncryptionEnable, String serverName, String serverAddress, String username, String password, int vpnType)
    throws RemoteException
  {
    Bundle _result;
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      _data.writeString(profileName);
      _data.writeString(ipsecCaCertificate);
      _data.writeString(ipsecSecret);
      _data.writeString(ipsecUserCertificate);
      _data.writeString(ipsecServerCertificate);
      _data.writeString(ipsecIdentifier);
      _data.writeString(l2tpSecret);
      _data.writeInt(mppeEncryptionEnable ? 1 : 0);
      _data.writeString(serverName);
      _data.writeString(serverAddress);
      _data.writeString(username);
      _data.writeString(password);
      _data.writeInt(vpnType);
      // The reply is a presence int and then a Bundle, not the bare int that code 36 returns.
      this.remote.transact(59, _data, _reply, 0);
      _reply.readException();
      if (_reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(_reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }
  
  /**
   * A single path on code 75. A presence int of 0 gives null.
   */
  public final Bundle delete(String path)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(path);
      this.remote.transact(75, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * The id is a long written as 8 bytes, on code 67. This differs from getApnList, which sends an
   * APN name as a String.
   */
  public final Bundle deleteApn(long id)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeLong(id);
      this.remote.transact(67, data, reply, 0);
      reply.readException();
      // The presence-int check is the same as in every Bundle reply: 0 gives null and any other
      // value means a Bundle follows.
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 37. Only a nonzero reply gives true.
   */
  public final boolean deleteVpnProfile(String name)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(name);
      this.remote.transact(37, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 60, the Bundle counterpart of deleteVpnProfile.
   */
  public final Bundle deleteVpnProfileV2(String name)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(name);
      this.remote.transact(60, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Sends only the descriptor, with no arguments, on code 3. A reply of 0 gives false and any
   * other value gives true.
   */
  public final boolean disableDeviceAdministration()
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 38. The request is still just the token.
   */
  public final Bundle disableDeviceAdministrationV2()
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(38, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Package name first, then component name, on code 80. Both are nullable strings.
   */
  public final Bundle enableNotificationAccess(String packageName, String componentName)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(packageName);
      data.writeString(componentName);
      this.remote.transact(80, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * One package name on code 82. Only a Bundle form exists for this call.
   */
  public final Bundle enableUsageAccessPermission(String packageName)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(packageName);
      this.remote.transact(82, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * No arguments, on code 18. The reply is a count followed by that many strings.
   */
  public final List getAllBlacklistedAppPackages()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(18, _data, _reply, 0);
      _reply.readException();
      // createStringArrayList returns null when the service wrote a count of -1, and an empty list
      // when it wrote 0. Callers should handle both.
      List _result = _reply.createStringArrayList();
      return _result;
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  /**
   * Same shape as getAllBlacklistedAppPackages, on code 19. A null list is possible here too.
   */
  public final List getAllWhitelistedAppPackages()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(19, _data, _reply, 0);
      _reply.readException();
      List _result = _reply.createStringArrayList();
      return _result;
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  /**
   * The APN name is sent as a String here, on code 66, unlike the long id used by deleteApn.
   */
  public final Bundle getApnList(String apnName)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(apnName);
      // The presence-int Bundle reply on code 66 is the same as for deleteApn on code 67. Only the
      // argument type differs.
      this.remote.transact(66, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 27. The reply string is returned as read and may be null if the service wrote a null
   * string.
   */
  public final String getKeyGourdState()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(27, data, reply, 0);
      reply.readException();
      String _result = reply.readString();
      return _result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 51. It wraps the state in a Bundle in place of a bare string.
   */
  public final Bundle getKeyGourdStateV2()
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(51, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * The reply int is returned as-is, with no boolean mapping, so every value the service writes
   * reaches the caller. Code 32.
   */
  public final int getKeyGuardQuality()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(32, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      return _result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 56, the Bundle counterpart of getKeyGuardQuality.
   */
  public final Bundle getKeyGuardQualityV2()
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(56, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * The lowest code used by this proxy, 1. It sends no arguments and returns the reply string,
   * which may be null.
   */
  public final String getVersion()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      String _result = reply.readString();
      return _result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Package name first, then permission name, on code 68.
   */
  public final Bundle grantRuntimePermission(String packageName, String permission)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(packageName);
      data.writeString(permission);
      this.remote.transact(68, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Sends the password on code 30 and returns the service's reply string unchanged, which may be
   * null.
   */
  public final String handleKeyGourdLockState(String password)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(password);
      this.remote.transact(30, data, reply, 0);
      reply.readException();
      String _result = reply.readString();
      return _result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 54. It has the same single-string request as handleKeyGourdLockState.
   */
  public final Bundle handleKeyGourdLockStateV2(String password)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(password);
      this.remote.transact(54, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * No arguments, on code 28. A reply of 0 gives false and any nonzero value gives true.
   */
  public final boolean handleKeyGourdUninitializedState()
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(28, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 52. The request is only the token.
   */
  public final Bundle handleKeyGourdUninitializedStateV2()
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(52, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 31. The request is only the token, with the same nonzero-is-true mapping as the other
   * plain forms.
   */
  public final boolean handleKeyGourdUnlockState()
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(31, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 55, the Bundle counterpart of handleKeyGourdUnlockState.
   */
  public final Bundle handleKeyGourdUnlockStateV2()
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(55, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * One path string on code 70, with a presence-int Bundle reply.
   */
  public final Bundle initiateOSUpgrade(String path)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(path);
      this.remote.transact(70, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * The app path comes first and the package name second, on code 10. A reply of 0 gives false.
   */
  public final boolean installApp(String appPath, String packageName)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(appPath);
      data.writeString(packageName);
      this.remote.transact(10, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 42. The two strings must be written in the same order as in installApp.
   */
  public final Bundle installAppV2(String appPath, String packageName)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(appPath);
      data.writeString(packageName);
      this.remote.transact(42, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * String, then byte array, then String, on code 79. The array is written with its length ahead
   * of its bytes, so the trailing password is only found if the service reads the array first.
   */
  public final Bundle installCert(String certAlias, byte[] certBytes, String certPassword)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(certAlias);
      // A null array is written as a length of -1 with no bytes, so the password that follows is
      // still found at the expected offset.
      data.writeByteArray(certBytes);
      data.writeString(certPassword);
      this.remote.transact(79, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * No arguments, on code 2. Only a nonzero reply gives true.
   */
  public final boolean isDeviceAdministrator()
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Sends one name string on code 35. A reply of 0 gives false and any other value gives true.
   */
  public final boolean isMethodAvailable(String name)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(name);
      this.remote.transact(35, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * No arguments and no result, on code 76. Only the exception header is read, so a remote failure
   * still surfaces as an exception.
   */
  public final void launchServiceIntentToRemovePackageUninstallerActivity()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(76, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * One file path on code 77, with a presence-int Bundle reply.
   */
  public final Bundle processAPF(String filePath)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(filePath);
      this.remote.transact(77, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * The reason string may be null, in which case it is written as length -1. Code 22, and a reply
   * of 0 gives false.
   */
  public final boolean rebootDevice(String reason)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(reason);
      this.remote.transact(22, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 46. It has the same single reason string as rebootDevice.
   */
  public final Bundle rebootDeviceV2(String reason)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(reason);
      this.remote.transact(46, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 16, next to blacklistAppPackage on 14. Only a nonzero reply gives true.
   */
  public final boolean removePackageFromBlacklist(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(16, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 17, the counterpart of whitelistAppPackage on 15.
   */
  public final boolean removePackageFromWhitelist(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(17, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Old path first, then new path, on code 73. Swapped arguments would reverse the rename, since
   * both are strings.
   */
  public final Bundle rename(String oldPath, String newPath)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(oldPath);
      data.writeString(newPath);
      this.remote.transact(73, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 20. Its counterpart unrequireApp uses 21. The reply is mapped to a boolean in the same
   * way.
   */
  public final boolean requireApp(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(20, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * No arguments, on code 26. A reply of 0 gives false.
   */
  public final boolean resetSystemCredentialStore()
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(26, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 50. The request is only the token.
   */
  public final Bundle resetSystemCredentialStoreV2()
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      this.remote.transact(50, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Fourteen strings and then a 1/0 int, on code 65. Port and mmsPort travel as strings, not ints,
   * so no numeric check is applied here.
   */
  public final Bundle setAPN(String name, String apn, String apnType, String mcc, String mnc, String proxy, String port, String username, String password, String server, String mmsc, String mmsProxy, String mmsPort, String authType, boolean setAsDefault)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(name);
      data.writeString(apn);
      data.writeString(apnType);
      data.writeString(mcc);
      data.writeString(mnc);
      data.writeString(proxy);
      data.writeString(port);
      data.writeString(username);
      data.writeString(password);
      data.writeString(server);
      data.writeString(mmsc);
      data.writeString(mmsProxy);
      data.writeString(mmsPort);
      data.writeString(authType);
      // The only non-string field, written last, so it is read after all fourteen strings.
      data.writeInt(setAsDefault ? 1 : 0);
      this.remote.transact(65, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Package name and then receiver class name, on code 33. Only a nonzero reply gives true.
   */
  public final boolean setAgentAsAdministrator(String packageName, String receiverClassName)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(packageName);
      data.writeString(receiverClassName);
      this.remote.transact(33, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 57. The two strings are written in the same order as in setAgentAsAdministrator.
   */
  public final Bundle setAgentAsAdministratorV2(String packageName, String receiverClassName)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(packageName);
      data.writeString(receiverClassName);
      this.remote.transact(57, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Three strings, two 1/0 ints and an 8-byte long, on code 23. Nothing is returned, but
   * readException still rethrows a remote failure.
   */
  public final void setDateTimeSettings(String dateFormat, String timeFormat, String timeZone, boolean autoDateTime, boolean allowManualDateTimeEdit, long timeMillis)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(dateFormat);
      data.writeString(timeFormat);
      data.writeString(timeZone);
      data.writeInt(autoDateTime ? 1 : 0);
      data.writeInt(allowManualDateTimeEdit ? 1 : 0);
      data.writeLong(timeMillis);
      this.remote.transact(23, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Same six-field layout as setDateTimeSettings but on code 47. Both methods must keep the same
   * field order.
   */
  public final Bundle setDateTimeSettingsV2(String dateFormat, String timeFormat, String timeZone, boolean autoDateTime, boolean allowManualDateTimeEdit, long timeMillis)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(dateFormat);
      data.writeString(timeFormat);
      data.writeString(timeZone);
      data.writeInt(autoDateTime ? 1 : 0);
      data.writeInt(allowManualDateTimeEdit ? 1 : 0);
      data.writeLong(timeMillis);
      this.remote.transact(47, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * One package name on code 64, with a presence-int Bundle reply.
   */
  public final Bundle setDefaultHomeScreen(String packageName)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(packageName);
      this.remote.transact(64, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Alias, two byte arrays and a list, on code 24. Only a nonzero reply gives true.
   */
  public final boolean silentPrivateKeyCertInstall(String certAlias, byte[] certBytes, byte[] privateKeyBytes, List certChain)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(certAlias);
      // Each array may be null. In that case a length of -1 is written and the following fields
      // keep their positions.
      data.writeByteArray(certBytes);
      data.writeByteArray(privateKeyBytes);
      // writeList writes each element through Parcel.writeValue. Each element must be a type Parcel
      // can marshal, or the write throws before anything is sent.
      data.writeList(certChain);
      this.remote.transact(24, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Same alias, two byte arrays and list as silentPrivateKeyCertInstall, but on code 48 with a
   * Bundle reply.
   */
  public final Bundle silentPrivateKeyCertInstallV2(String certAlias, byte[] certBytes, byte[] privateKeyBytes, List certChain)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(certAlias);
      data.writeByteArray(certBytes);
      data.writeByteArray(privateKeyBytes);
      data.writeList(certChain);
      this.remote.transact(48, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Alias and then byte array, on code 25. Its Bundle counterpart is on code 49.
   */
  public final boolean silentPublicKeyCertInstall(String certAlias, byte[] certBytes)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(certAlias);
      // A null certBytes is written as length -1 and is not an error on this side.
      data.writeByteArray(certBytes);
      this.remote.transact(25, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Request layout identical to silentPublicKeyCertInstall. It differs only in the presence-int
   * Bundle reply.
   */
  public final Bundle silentPublicKeyCertInstallV2(String certAlias, byte[] certBytes)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(certAlias);
      data.writeByteArray(certBytes);
      this.remote.transact(49, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 11. A reply of 0 gives false and any nonzero value gives true.
   */
  public final boolean uninstallApp(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(11, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Code 43, the Bundle counterpart of uninstallApp.
   */
  public final Bundle uninstallAppV2(String pkg)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(43, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 21, the counterpart of requireApp on 20. It uses the same single-package request.
   */
  public final boolean unrequireApp(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(21, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  /**
   * Two strings, the OS package path first, on code 69.
   */
  public final Bundle verifyPackage(String osPackagePath, String deviceCertsZipPath)
    throws RemoteException
  {
    Bundle _result;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(osPackagePath);
      data.writeString(deviceCertsZipPath);
      // A presence int of 0 gives null, otherwise a Bundle follows, as in every other Bundle
      // reply.
      this.remote.transact(69, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0) {
        _result = Bundle.CREATOR.createFromParcel(reply);
      } else {
        _result = null;
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return _result;
  }
  
  /**
   * Code 15. Its removal counterpart is removePackageFromWhitelist on 17, and only a nonzero reply
   * gives true.
   */
  public final boolean whitelistAppPackage(String pkg)
    throws RemoteException
  {
    boolean res = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.lanrilor.admin.awoem.IPlatformOEMAdminService");
      data.writeString(pkg);
      this.remote.transact(15, data, reply, 0);
      reply.readException();
      int _result = reply.readInt();
      if (_result != 0) {
        res = true;
      }
      return res;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
