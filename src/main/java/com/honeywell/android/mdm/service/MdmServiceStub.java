/*
 * Receives binder transactions for a device-management service API and turns each one into a call
 * on an abstract method that a concrete subclass implements. A client gets an MdmServiceApi
 * through asInterface, which hands back the local object when the binder lives in this process and
 * otherwise wraps it in MdmServiceProxy. Each remote call arrives at onTransact with a numeric
 * code, is checked against DESCRIPTOR, has its arguments read from the data parcel in a fixed
 * order, and gets a reply. The reply holds an exception-free header followed by the result, if the
 * method has one.
 */
package com.honeywell.android.mdm.service;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Subclasses supply every MdmServiceApi method, and this class only marshals them. Extending
 * Binder means an instance can be passed across processes, and incoming calls land in onTransact.
 */
public abstract class MdmServiceStub extends Binder implements MdmServiceApi {
  /**
   * Returns null for a null binder. Otherwise it returns the same-process implementation when
   * queryLocalInterface yields one that implements MdmServiceApi, or a new proxy that forwards
   * each call over the binder.
   */
  public static MdmServiceApi asInterface(IBinder binder) {
    if (binder == null) return null;
    IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);

    // The instanceof test keeps a local object of some other interface type from being cast. In
    // that case the proxy path is used instead.
    return localInterface != null && localInterface instanceof MdmServiceApi ?
            (MdmServiceApi) localInterface : new MdmServiceProxy(binder);
  }

  /**
   * This token is written by INTERFACE_TRANSACTION and checked by enforceInterface in every case
   * below. A caller must write the exact same string at the head of each request parcel.
   */
  private static final String DESCRIPTOR = "com.honeywell.android.mdm.service.IHoneywellMdmService";
  /**
   * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, so setWhitelistRemote is
   * FIRST_CALL_TRANSACTION and setPackageFilter is FIRST_CALL_TRANSACTION + 40. The sender and
   * this switch must agree on each number, so inserting or reordering entries changes which method
   * a given code reaches.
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
    switch (code) {
      // Answers the framework's descriptor query by writing the interface token. This needs no
      // enforceInterface check, since the request carries no token.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_setWhitelistRemote:
        // enforceInterface reads the token the caller wrote first and throws a SecurityException
        // if it does not match DESCRIPTOR. The argument reads that follow therefore start just
        // past the token.
        data.enforceInterface(DESCRIPTOR);
        // Booleans travel as ints where any nonzero value means true. A sent 1 or 2 both become
        // true, and only 0 becomes false. Java evaluates arguments left to right, so the flag is
        // read before the string array.
        boolean whitelistSet = setWhitelistRemote(data.readInt() != 0, data.createStringArray());
        // The no-exception header must come before the result, because the reading side checks
        // that header before it reads the value. The boolean result is then written as 1 or 0.
        reply.writeNoException();
        reply.writeInt(whitelistSet ? 1 : 0);
        return true;
      case TRANSACTION_setBlacklistRemote:
        data.enforceInterface(DESCRIPTOR);
        boolean blacklistSet = setBlacklistRemote(data.readInt() != 0, data.createStringArray());
        reply.writeNoException();
        reply.writeInt(blacklistSet ? 1 : 0);
        return true;
      case TRANSACTION_disableWhiteBlacklistFuncRemote:
        data.enforceInterface(DESCRIPTOR);
        boolean listsDisabled = disableWhiteBlacklistFuncRemote();
        reply.writeNoException();
        reply.writeInt(listsDisabled ? 1 : 0);
        return true;
      case TRANSACTION_setRestrictionRemote:
        data.enforceInterface(DESCRIPTOR);
        // Reads an int and then a flag. A request holding 7 then 0 calls setRestrictionRemote(7,
        // false).
        boolean restrictionSet = setRestrictionRemote(data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(restrictionSet ? 1 : 0);
        return true;
      case TRANSACTION_setFuncEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean funcEnabledSet = setFuncEnabled(data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(funcEnabledSet ? 1 : 0);
        return true;
      case TRANSACTION_setFuncRestrictionRemote:
        data.enforceInterface(DESCRIPTOR);
        // Three sequential reads. Data ints 5, 1, 0 become setFuncRestrictionRemote(5, true,
        // false).
        boolean funcRestrictionSet =
                setFuncRestrictionRemote(data.readInt(), data.readInt() != 0, data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(funcRestrictionSet ? 1 : 0);
        return true;
      case TRANSACTION_isRestrictionSet:
        data.enforceInterface(DESCRIPTOR);
        boolean restricted = isRestrictionSet(data.readInt());
        reply.writeNoException();
        reply.writeInt(restricted ? 1 : 0);
        return true;
      case TRANSACTION_isFuncEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean funcEnabled = isFuncEnabled(data.readInt());
        reply.writeNoException();
        reply.writeInt(funcEnabled ? 1 : 0);
        return true;
      case TRANSACTION_addWhitelistPackages:
        data.enforceInterface(DESCRIPTOR);
        boolean whitelistAdded = addWhitelistPackages(data.createStringArray());
        reply.writeNoException();
        reply.writeInt(whitelistAdded ? 1 : 0);
        return true;
      case TRANSACTION_getIntValue:
        data.enforceInterface(DESCRIPTOR);
        // The int from the implementation is written back unchanged, with no boolean conversion.
        int intValue = getIntValue(data.readInt());
        reply.writeNoException();
        reply.writeInt(intValue);
        return true;
      case TRANSACTION_setOwnerPackage:
        data.enforceInterface(DESCRIPTOR);
        // Methods with no return value reply with only the no-exception header, so the caller
        // reads nothing after it.
        this.setOwnerPackage(data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_getMdmVersion:
        data.enforceInterface(DESCRIPTOR);
        String mdmVersion = this.getMdmVersion();
        reply.writeNoException();
        // writeString also accepts null, so a null version string still yields a well-formed
        // reply.
        reply.writeString(mdmVersion);
        return true;
      case TRANSACTION_setBooleanPolicy:
        data.enforceInterface(DESCRIPTOR);
        this.setBooleanPolicy(data.readInt() != 0);
        reply.writeNoException();
        return true;
      case TRANSACTION_isMdmEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean mdmEnabled = isMdmEnabled();
        reply.writeNoException();
        reply.writeInt(mdmEnabled ? 1 : 0);
        return true;
      case TRANSACTION_setLockMode:
        data.enforceInterface(DESCRIPTOR);
        this.setLockMode(data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_getApiVersion:
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = this.getApiVersion();
        reply.writeNoException();
        reply.writeInt(apiVersion);
        return true;
      case TRANSACTION_setStringPolicy:
        data.enforceInterface(DESCRIPTOR);
        // The argument layout is int, int, string, int, and the same layout is used by
        // clearStringPolicy, setPolicyByName and setPolicyOverride. The sender must write them in
        // that order.
        this.setStringPolicy(data.readInt(), data.readInt(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_clearStringPolicy:
        data.enforceInterface(DESCRIPTOR);
        this.clearStringPolicy(data.readInt(), data.readInt(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_setIntPolicy:
        data.enforceInterface(DESCRIPTOR);
        // Three ints are read in order. setIntPolicy and clearIntPolicy share this shape.
        this.setIntPolicy(data.readInt(), data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_setPolicyByName:
        data.enforceInterface(DESCRIPTOR);
        this.setPolicyByName(data.readInt(), data.readInt(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_setPolicyOverride:
        data.enforceInterface(DESCRIPTOR);
        this.setPolicyOverride(data.readInt(), data.readInt(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_clearIntPolicy:
        data.enforceInterface(DESCRIPTOR);
        this.clearIntPolicy(data.readInt(), data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_setMode:
        data.enforceInterface(DESCRIPTOR);
        this.setMode(data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_reboot:
        data.enforceInterface(DESCRIPTOR);
        // Takes no arguments, so only the token is read before the call.
        this.reboot();
        reply.writeNoException();
        return true;
      case TRANSACTION_setBooleanFlag:
        data.enforceInterface(DESCRIPTOR);
        this.setBooleanFlag(data.readInt() != 0);
        reply.writeNoException();
        return true;
      case TRANSACTION_isSecure:
        data.enforceInterface(DESCRIPTOR);
        boolean secure = this.isSecure();
        reply.writeNoException();
        reply.writeInt(secure ? 1 : 0);
        return true;
      case TRANSACTION_removePackage:
        data.enforceInterface(DESCRIPTOR);
        this.removePackage(data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_clearAll:
        data.enforceInterface(DESCRIPTOR);
        this.clearAll();
        reply.writeNoException();
        return true;
      case TRANSACTION_unsetPackage:
        data.enforceInterface(DESCRIPTOR);
        this.unsetPackage(data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_addBlacklistPackages:
        data.enforceInterface(DESCRIPTOR);
        // Unlike addWhitelistPackages, this case writes no value after the header. A caller must
        // not try to read a result here.
        this.addBlacklistPackages(data.createStringArray());
        reply.writeNoException();
        return true;
      case TRANSACTION_getWhitelist:
        data.enforceInterface(DESCRIPTOR);
        String[] whitelist = this.getWhitelist();
        reply.writeNoException();
        // The array is written with its length first. A null array is written as length -1, which
        // createStringArray on the reading side turns back into null.
        reply.writeStringArray(whitelist);
        return true;
      case TRANSACTION_removeWhitelistPackages:
        data.enforceInterface(DESCRIPTOR);
        boolean whitelistRemoved = this.removeWhitelistPackages(data.createStringArray());
        reply.writeNoException();
        reply.writeInt(whitelistRemoved ? 1 : 0);
        return true;
      case TRANSACTION_getCertificates:
        data.enforceInterface(DESCRIPTOR);
        CertInfo[] certificates = this.getCertificates();
        reply.writeNoException();
        // The certificate array is written as typed parcelables, with the return-value flag
        // telling each element it is being written as a call result.
        reply.writeTypedArray(certificates, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        return true;
      case TRANSACTION_getBlacklist:
        data.enforceInterface(DESCRIPTOR);
        String[] blacklist = this.getBlacklist();
        reply.writeNoException();
        reply.writeStringArray(blacklist);
        return true;
      case TRANSACTION_getPackageList:
        data.enforceInterface(DESCRIPTOR);
        String[] packageList = this.getPackageList();
        reply.writeNoException();
        reply.writeStringArray(packageList);
        return true;
      case TRANSACTION_getState:
        data.enforceInterface(DESCRIPTOR);
        int state = this.getState();
        reply.writeNoException();
        reply.writeInt(state);
        return true;
      case TRANSACTION_isEnabled:
        data.enforceInterface(DESCRIPTOR);
        boolean enabled = this.isEnabled();
        reply.writeNoException();
        reply.writeInt(enabled ? 1 : 0);
        return true;
      case TRANSACTION_addPersistentPreferredActivityRemote:
        data.enforceInterface(DESCRIPTOR);
        // Reads a string, a string array, then two strings in that order. Misordered writes on the
        // sender side would put values into the wrong parameters.
        boolean activityAdded = this.addPersistentPreferredActivityRemote(data.readString(), data.createStringArray(), data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(activityAdded ? 1 : 0);
        return true;
      case TRANSACTION_clearPersistentPreferredActivities:
        data.enforceInterface(DESCRIPTOR);
        boolean activitiesCleared = this.clearPersistentPreferredActivities(data.readString());
        reply.writeNoException();
        reply.writeInt(activitiesCleared ? 1 : 0);
        return true;
      case TRANSACTION_setUriPolicy:
        data.enforceInterface(DESCRIPTOR);
        // A nullable Uri is sent as a presence int followed by the Uri's own parcel data. A 0
        // leaves uri null and reads nothing more.
        Uri uri = null;
        if (0 != data.readInt()) {
          // Only a nonzero flag means the Uri's fields follow, so CREATOR is called just in that
          // case.
          uri = Uri.CREATOR.createFromParcel(data);
        }
        this.setUriPolicy(uri);
        reply.writeNoException();
        return true;
      case TRANSACTION_setPackageFilter:
        data.enforceInterface(DESCRIPTOR);
        this.setPackageFilter(data.readString());
        reply.writeNoException();
        return true;
    }
    // Codes not matched above go to Binder's default handling, which deals with framework-defined
    // codes and returns false for codes it does not know.
    return super.onTransact(code, data, reply, flags);
  }
}
