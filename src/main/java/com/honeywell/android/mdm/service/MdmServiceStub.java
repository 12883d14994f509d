package com.honeywell.android.mdm.service;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of the IPC interface. Each case below must read its arguments in exactly the order,
 * and with the same types, that the client proxy writes them. A mismatch silently shifts every
 * later field.
 */
public abstract class MdmServiceStub extends Binder implements MdmServiceApi {
  /**
   * A null binder gives null. In the same process the service object is returned as is, so calls
   * skip parceling. Otherwise the binder is wrapped in a proxy that marshals each call.
   */
  public static MdmServiceApi asInterface(IBinder obj) {
    if (obj == null) return null;
    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

    return iin != null && iin instanceof MdmServiceApi ?
            (MdmServiceApi) iin : new MdmServiceProxy(obj);
  }

  /**
   * This token is what enforceInterface checks on every incoming call. Client and service must use
   * the same string, even though it differs from the class name.
   */
  private static final String DESCRIPTOR = "com.honeywell.android.mdm.service.IHoneywellMdmService";
  /**
   * These codes are the wire protocol shared with the proxy. Add new calls at the end. Renumbering
   * or inserting one would send calls from clients built against the old numbering to the wrong
   * method.
   */
  static final int TRANSACTION_setWhitelistRemote = IBinder.FIRST_CALL_TRANSACTION + 0;
  static final int TRANSACTION_setBlacklistRemote = IBinder.FIRST_CALL_TRANSACTION + 1;
  static final int TRANSACTION_disableWhiteBlacklistFuncRemote =
          IBinder.FIRST_CALL_TRANSACTION + 2;
  static final int TRANSACTION_setRestrictionRemote = IBinder.FIRST_CALL_TRANSACTION + 3;
  static final int TRANSACTION_setFuncEnabled = IBinder.FIRST_CALL_TRANSACTION + 4;
  static final int TRANSACTION_setFuncRestrictionRemote = IBinder.FIRST_CALL_TRANSACTION + 5;
  static final int TRANSACTION_isRestrictionSet = IBinder.FIRST_CALL_TRANSACTION + 6;
  static final int TRANSACTION_isFuncEnabled = IBinder.FIRST_CALL_TRANSACTION + 7;
  static final int TRANSACTION_addWhitelistPackages = IBinder.FIRST_CALL_TRANSACTION + 8;
  static final int TRANSACTION_getIntValue = IBinder.FIRST_CALL_TRANSACTION + 9;
  static final int TRANSACTION_setOwnerPackage = IBinder.FIRST_CALL_TRANSACTION + 10;
  static final int TRANSACTION_getMdmVersion = IBinder.FIRST_CALL_TRANSACTION + 11;
  static final int TRANSACTION_setBooleanPolicy = IBinder.FIRST_CALL_TRANSACTION + 12;
  static final int TRANSACTION_isMdmEnabled = IBinder.FIRST_CALL_TRANSACTION + 13;
  static final int TRANSACTION_setLockMode = IBinder.FIRST_CALL_TRANSACTION + 14;
  static final int TRANSACTION_getApiVersion = IBinder.FIRST_CALL_TRANSACTION + 15;
  static final int TRANSACTION_setStringPolicy = IBinder.FIRST_CALL_TRANSACTION + 16;
  static final int TRANSACTION_clearStringPolicy = IBinder.FIRST_CALL_TRANSACTION + 17;
  static final int TRANSACTION_setIntPolicy = IBinder.FIRST_CALL_TRANSACTION + 18;
  static final int TRANSACTION_setPolicyByName = IBinder.FIRST_CALL_TRANSACTION + 19;
  static final int TRANSACTION_setPolicyOverride = IBinder.FIRST_CALL_TRANSACTION + 20;
  static final int TRANSACTION_clearIntPolicy = IBinder.FIRST_CALL_TRANSACTION + 21;
  static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 22;
  static final int TRANSACTION_reboot = IBinder.FIRST_CALL_TRANSACTION + 23;
  static final int TRANSACTION_setBooleanFlag = IBinder.FIRST_CALL_TRANSACTION + 24;
  static final int TRANSACTION_isSecure = IBinder.FIRST_CALL_TRANSACTION + 25;
  static final int TRANSACTION_removePackage = IBinder.FIRST_CALL_TRANSACTION + 26;
  static final int TRANSACTION_clearAll = IBinder.FIRST_CALL_TRANSACTION + 27;
  static final int TRANSACTION_unsetPackage = IBinder.FIRST_CALL_TRANSACTION + 28;
  static final int TRANSACTION_addBlacklistPackages = IBinder.FIRST_CALL_TRANSACTION + 29;
  static final int TRANSACTION_getWhitelist = IBinder.FIRST_CALL_TRANSACTION + 30;
  static final int TRANSACTION_removeWhitelistPackages = IBinder.FIRST_CALL_TRANSACTION + 31;
  static final int TRANSACTION_getCertificates = IBinder.FIRST_CALL_TRANSACTION + 32;
  static final int TRANSACTION_getBlacklist = IBinder.FIRST_CALL_TRANSACTION + 33;
  static final int TRANSACTION_getPackageList = IBinder.FIRST_CALL_TRANSACTION + 34;
  static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 35;
  static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 36;
  static final int TRANSACTION_addPersistentPreferredActivityRemote = IBinder.FIRST_CALL_TRANSACTION + 37;
  static final int TRANSACTION_clearPersistentPreferredActivities = IBinder.FIRST_CALL_TRANSACTION + 38;
  static final int TRANSACTION_setUriPolicy = IBinder.FIRST_CALL_TRANSACTION + 39;
  static final int TRANSACTION_setPackageFilter = IBinder.FIRST_CALL_TRANSACTION + 40;

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Any code not matched here falls through to the Binder base class, which handles only the
    // platform's own transactions.
    switch (code) {
      // No enforceInterface here, because the caller is asking which interface this is and so
      // sends no token.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_setWhitelistRemote:
        // This throws if the caller's token is not DESCRIPTOR, before any argument is read.
        data.enforceInterface(DESCRIPTOR);
        // Booleans travel as ints, and any nonzero value counts as true. Java evaluates arguments
        // left to right, so the flag is read before the array.
        boolean res = setWhitelistRemote(data.readInt() != 0, data.createStringArray());
        // The exception header always precedes the result, because the proxy reads the exception
        // status first and only then the value.
        reply.writeNoException();
        reply.writeInt(res ? 1 : 0);
        return true;
      case TRANSACTION_setBlacklistRemote:
        data.enforceInterface(DESCRIPTOR);
        boolean res1 = setBlacklistRemote(data.readInt() != 0, data.createStringArray());
        reply.writeNoException();
        reply.writeInt(res1 ? 1 : 0);
        return true;
      case TRANSACTION_disableWhiteBlacklistFuncRemote:
        data.enforceInterface(DESCRIPTOR);
        boolean res2 = disableWhiteBlacklistFuncRemote();
        reply.writeNoException();
        reply.writeInt(res2 ? 1 : 0);
        return true;
      case TRANSACTION_setRestrictionRemote:
        data.enforceInterface(DESCRIPTOR);
        boolean res3 = setRestrictionRemote(data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res3 ? 1 : 0);
        return true;
      case TRANSACTION_setFuncEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean res4 = setFuncEnabled(data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res4 ? 1 : 0);
        return true;
      case TRANSACTION_setFuncRestrictionRemote:
        data.enforceInterface(DESCRIPTOR);
        // Three reads in one call still run in order (int, then the first flag, then the second),
        // so the proxy must write them in that same order.
        boolean res5 =
                setFuncRestrictionRemote(data.readInt(), data.readInt() != 0, data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(res5 ? 1 : 0);
        return true;
      case TRANSACTION_isRestrictionSet:
        data.enforceInterface(DESCRIPTOR);
        boolean res6 = isRestrictionSet(data.readInt());
        reply.writeNoException();
        reply.writeInt(res6 ? 1 : 0);
        return true;
      case TRANSACTION_isFuncEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean res7 = isFuncEnabled(data.readInt());
        reply.writeNoException();
        reply.writeInt(res7 ? 1 : 0);
        return true;
      case TRANSACTION_addWhitelistPackages:
        data.enforceInterface(DESCRIPTOR);
        boolean res8 = addWhitelistPackages(data.createStringArray());
        reply.writeNoException();
        reply.writeInt(res8 ? 1 : 0);
        return true;
      case TRANSACTION_getIntValue:
        data.enforceInterface(DESCRIPTOR);
        int res9 = getIntValue(data.readInt());
        reply.writeNoException();
        reply.writeInt(res9);
        return true;
      case TRANSACTION_setOwnerPackage:
        data.enforceInterface(DESCRIPTOR);
        this.setOwnerPackage(data.readString());
        // Void calls write only the exception header. The proxy must not try to read a result
        // after it.
        reply.writeNoException();
        return true;
      case TRANSACTION_getMdmVersion:
        data.enforceInterface(DESCRIPTOR);
        String _res = this.getMdmVersion();
        reply.writeNoException();
        reply.writeString(_res);
        return true;
      case TRANSACTION_setBooleanPolicy:
        data.enforceInterface(DESCRIPTOR);
        boolean _arg5 = (0 != data.readInt());
        this.setBooleanPolicy(_arg5);
        reply.writeNoException();
        return true;
      case TRANSACTION_isMdmEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean _res2 = isMdmEnabled();
        reply.writeNoException();
        reply.writeInt(((_res2) ? (1) : (0)));
        return true;
      case TRANSACTION_setLockMode:
        data.enforceInterface(DESCRIPTOR);
        int _arg7 = data.readInt();
        this.setLockMode(_arg7);
        reply.writeNoException();
        return true;
      case TRANSACTION_getApiVersion:
        data.enforceInterface(DESCRIPTOR);
        int _res3 = this.getApiVersion();
        reply.writeNoException();
        reply.writeInt(_res3);
        return true;
      // The same layout (int, int, string, int) is used by setStringPolicy, clearStringPolicy,
      // setPolicyByName and setPolicyOverride, but each must still match its own proxy method.
      case TRANSACTION_setStringPolicy:
        data.enforceInterface(DESCRIPTOR);
        int _arg8 = data.readInt();
        int _arg9 = data.readInt();
        String _arg10 = data.readString();
        int _arg11 = data.readInt();
        this.setStringPolicy(_arg8, _arg9, _arg10, _arg11);
        reply.writeNoException();
        return true;
      case TRANSACTION_clearStringPolicy:
        data.enforceInterface(DESCRIPTOR);
        int _arg12 = data.readInt();
        int _arg13 = data.readInt();
        String _arg14 = data.readString();
        int _arg15 = data.readInt();
        this.clearStringPolicy(_arg12, _arg13, _arg14, _arg15);
        reply.writeNoException();
        return true;
      case TRANSACTION_setIntPolicy:
        data.enforceInterface(DESCRIPTOR);
        int _arg16 = data.readInt();
        int _arg17 = data.readInt();
        int _arg18 = data.readInt();
        this.setIntPolicy(_arg16, _arg17, _arg18);
        reply.writeNoException();
        return true;
      case TRANSACTION_setPolicyByName:
        data.enforceInterface(DESCRIPTOR);
        int _arg19 = data.readInt();
        int _arg20 = data.readInt();
        String _arg21 = data.readString();
        int _arg22 = data.readInt();
        this.setPolicyByName(_arg19, _arg20, _arg21, _arg22);
        reply.writeNoException();
        return true;
      case TRANSACTION_setPolicyOverride:
        data.enforceInterface(DESCRIPTOR);
        int _arg23 = data.readInt();
        int _arg24 = data.readInt();
        String _arg25 = data.readString();
        int _arg26 = data.readInt();
        this.setPolicyOverride(_arg23, _arg24, _arg25, _arg26);
        reply.writeNoException();
        return true;
      case TRANSACTION_clearIntPolicy:
        data.enforceInterface(DESCRIPTOR);
        int _arg27 = data.readInt();
        int _arg28 = data.readInt();
        int _arg29 = data.readInt();
        this.clearIntPolicy(_arg27, _arg28, _arg29);
        reply.writeNoException();
        return true;
      case TRANSACTION_setMode:
        data.enforceInterface(DESCRIPTOR);
        int _arg30 = data.readInt();
        this.setMode(_arg30);
        reply.writeNoException();
        return true;
      case TRANSACTION_reboot:
        data.enforceInterface(DESCRIPTOR);
        this.reboot();
        reply.writeNoException();
        return true;
      case TRANSACTION_setBooleanFlag:
        data.enforceInterface(DESCRIPTOR);
        boolean _arg31 = (0 != data.readInt());
        this.setBooleanFlag(_arg31);
        reply.writeNoException();
        return true;
      case TRANSACTION_isSecure:
        data.enforceInterface(DESCRIPTOR);
        boolean _res4 = this.isSecure();
        reply.writeNoException();
        reply.writeInt(((_res4) ? (1) : (0)));
        return true;
      case TRANSACTION_removePackage:
        data.enforceInterface(DESCRIPTOR);
        String _arg33 = data.readString();
        this.removePackage(_arg33);
        reply.writeNoException();
        return true;
      case TRANSACTION_clearAll:
        data.enforceInterface(DESCRIPTOR);
        this.clearAll();
        reply.writeNoException();
        return true;
      case TRANSACTION_unsetPackage:
        data.enforceInterface(DESCRIPTOR);
        String _arg34 = data.readString();
        this.unsetPackage(_arg34);
        reply.writeNoException();
        return true;
      case TRANSACTION_addBlacklistPackages:
        data.enforceInterface(DESCRIPTOR);
        String[] _arg35 = data.createStringArray();
        this.addBlacklistPackages(_arg35);
        reply.writeNoException();
        return true;
      case TRANSACTION_getWhitelist:
        data.enforceInterface(DESCRIPTOR);
        String[] _res5 = this.getWhitelist();
        reply.writeNoException();
        // A null array is written as length -1, so the client receives null rather than an empty
        // array.
        reply.writeStringArray(_res5);
        return true;
      case TRANSACTION_removeWhitelistPackages:
        data.enforceInterface(DESCRIPTOR);
        String[] _arg36 = data.createStringArray();
        boolean _res6 = this.removeWhitelistPackages(_arg36);
        reply.writeNoException();
        reply.writeInt(((_res6) ? (1) : (0)));
        return true;
      case TRANSACTION_getCertificates:
        data.enforceInterface(DESCRIPTOR);
        CertInfo[] _res7 = this.getCertificates();
        reply.writeNoException();
        // The proxy has to read this back with CertInfo's creator. The return-value flag tells
        // each element it is being written as a result.
        reply.writeTypedArray(_res7, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        return true;
      case TRANSACTION_getBlacklist:
        data.enforceInterface(DESCRIPTOR);
        String[] _res8 = this.getBlacklist();
        reply.writeNoException();
        reply.writeStringArray(_res8);
        return true;
      case TRANSACTION_getPackageList:
        data.enforceInterface(DESCRIPTOR);
        String[] _res9 = this.getPackageList();
        reply.writeNoException();
        reply.writeStringArray(_res9);
        return true;
      case TRANSACTION_getState:
        data.enforceInterface(DESCRIPTOR);
        int _res10 = this.getState();
        reply.writeNoException();
        reply.writeInt(_res10);
        return true;
      case TRANSACTION_isEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean _res11 = this.isEnabled();
        reply.writeNoException();
        reply.writeInt(((_res11) ? (1) : (0)));
        return true;
      case TRANSACTION_addPersistentPreferredActivityRemote:
        data.enforceInterface(DESCRIPTOR);
        // Arguments are read left to right: a string, a string array, and then two more strings.
        boolean _arg43 = this.addPersistentPreferredActivityRemote(data.readString(), data.createStringArray(), data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(_arg43 ? 1 : 0);
        return true;
      case TRANSACTION_clearPersistentPreferredActivities:
        data.enforceInterface(DESCRIPTOR);
        boolean _arg47 = this.clearPersistentPreferredActivities(data.readString());
        reply.writeNoException();
        reply.writeInt(_arg47 ? 1 : 0);
        return true;
      case TRANSACTION_setUriPolicy:
        data.enforceInterface(DESCRIPTOR);
        // A leading int marks whether a Uri follows. Zero means null, and in that case no Uri body
        // is read.
        Uri mUri = null;
        if (0 != data.readInt()) {
          mUri = Uri.CREATOR.createFromParcel(data);
        }
        this.setUriPolicy(mUri);
        reply.writeNoException();
        return true;
      case TRANSACTION_setPackageFilter:
        data.enforceInterface(DESCRIPTOR);
        final String mFilter = data.readString();
        this.setPackageFilter(mFilter);
        reply.writeNoException();
        return true;
    }
    // The base class returns false for codes it does not know, which tells the caller the
    // transaction was not handled.
    return super.onTransact(code, data, reply, flags);
  }
}
